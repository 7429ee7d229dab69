/*
 * Keeps a set of linked items ("eyes") in this block, each pointing at a position in the same
 * dimension within the structure's distance. It uses them to find nearby jars and exposes what
 * those jars hold, both as a reading and as an aspect source. On the server, tick rechecks the
 * structure about every 61 ticks and rescans for jars on a backing-off interval. It also
 * re-observes the jars every 10 game ticks and syncs to clients only when the reading changes.
 * Clients rebuild the reading, validity and capacity from the update tag in load. Essentia is
 * handed out one unit at a time, and only while canSupply holds.
 */
package velneno.content;

import velneno.api.AspectReadingProvider;
import velneno.api.LocationLink;
import velneno.logic.AspectReading;
import velneno.logic.EssentiaLocusStructure;
import velneno.logic.PreferredSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.AspectOrbEntity;
import tc4revival.content.EssentiaSource;
import tc4revival.content.RevealedAspectContainer;

import thaumcraft.api.aspects.EssentiaStorageApi;
import thaumcraft.api.aspects.IAspectSource;
import thaumcraft.api.fx.LegacyEffects;

public final class EssentiaLocusBlockEntity extends BlockEntity implements AspectReadingProvider, RevealedAspectContainer, IAspectSource {
    /**
     * Used by takeFromContainer to pick which jar position yields a requested aspect, given the
     * current jar list and a per-jar take callback.
     */
    private final PreferredSource<BlockPos, Aspect> preferred = new PreferredSource<>();
    private final List<ItemStack> eyes = new ArrayList<>();
    /**
     * Result of the last discovery scan, empty until the first scan. observe, contains,
     * availabilitySources and takeFromContainer all work from this list.
     */
    private List<BlockPos> jars = List.of();
    /**
     * Default of 12 jars, 1 eye and distance 20 (the component order follows load), used until
     * refreshCapacity replaces it.
     */
    private EssentiaLocusStructure.Capacity capacity = new EssentiaLocusStructure.Capacity(
            12, 1, 20, false
    );
    /**
     * Last jar reading; on clients it comes from the update tag.
     */
    private AspectReading observed = AspectReading.MISSING;
    /**
     * Countdown to the next structure check. Reset to 60 and tested before decrementing, so the
     * check runs once every 61 ticks.
     */
    private int validity;
    private int scan;
    /**
     * Current rescan delay, kept between 20 and 200 ticks by tick.
     */
    private int scanInterval = 40;
    private boolean valid;

    public EssentiaLocusBlockEntity(BlockPos position, BlockState state) {
        super(Content.ESSENTIA_LOCUS_TILE.get(), position, state);
    }

    /**
     * Squared distances are compared, so a distance of 20 admits targets up to 400 squared blocks
     * away, a 20-block radius. Empty results come from a missing level, an item that is not a
     * LocationLink, another dimension, or a link to this block itself.
     */
    private Optional<GlobalPos> target(ItemStack eye) {
        if (f_58857_ == null || !(eye.m_41720_() instanceof LocationLink link)) return Optional.empty();
        return link.linkedPosition(eye).filter(position ->
                position.m_122640_().equals(f_58857_.m_46472_())
                        && !position.m_122646_().equals(f_58858_)
                        && position.m_122646_().m_123331_(f_58858_) <= (double) capacity.distance() * capacity.distance());
    }

    /**
     * Refreshes capacity first, so the eye limit and target range reflect the structure as it is
     * now. Only a one-item copy is stored, and resetting scan makes the next tick rediscover jars
     * for the new target.
     */
    public boolean insert(ItemStack eye) {
        refreshCapacity();
        if (!valid || !capacity.loaded() || eyes.size() >= capacity.eyes() || target(eye).isEmpty()) return false;
        eyes.add(eye.m_255036_(1));
        scan = 0;
        sync();
        return true;
    }

    /**
     * Removes the most recently inserted eye, so removals run last in, first out.
     */
    public ItemStack remove() {
        if (eyes.isEmpty()) return ItemStack.f_41583_;
        ItemStack removed = eyes.remove(eyes.size() - 1);
        scan = 0;
        sync();
        return removed;
    }

    /**
     * Clients skip this so items are dropped only once, by the server.
     */
    public void dropEyes() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        for (ItemStack eye : eyes) Block.m_49840_(f_58857_, f_58858_, eye);
        eyes.clear();
    }

    /**
     * When the area is not loaded, the new capacity is stored but no eyes are pruned, so unloaded
     * chunks do not cause drops. A changed capacity forces a rescan. Pruning walks backwards so
     * removals do not shift unvisited indices. With 3 eyes and a new limit of 1, indices 2 and
     * then 1 are dropped.
     */
    private void refreshCapacity() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        EssentiaLocusEnvironment environment = new EssentiaLocusEnvironment(f_58857_, f_58858_);
        valid = EssentiaLocusStructure.validate(environment, false) == EssentiaLocusStructure.Validity.VALID;
        EssentiaLocusStructure.Capacity next = EssentiaLocusStructure.capacity(environment);
        if (!next.loaded()) {
            capacity = next;
            return;
        }
        if (!next.equals(capacity)) scan = 0;
        capacity = next;
        if (!valid) return;
        for (int index = eyes.size() - 1; index >= 0; index--) {
            if (index >= capacity.eyes() || target(eyes.get(index)).isEmpty()) {
                Block.m_49840_(f_58857_, f_58858_, eyes.remove(index));
                scan = 0;
                sync();
            }
        }
    }

    public static void tick(
            Level level,
            BlockPos position,
            BlockState state,
            EssentiaLocusBlockEntity blockEntity
    ) {
        // All logic is server-only; client instances do nothing here.
        if (!(level instanceof ServerLevel server)) return;
        if (blockEntity.validity-- <= 0) {
            blockEntity.validity = 60;
            var structure = EssentiaLocusStructure.validate(
                    new EssentiaLocusEnvironment(level, position), false
            );
            // Only INVALID destroys the block. Any other result goes to refreshCapacity, which
            // marks the block valid only for VALID.
            if (structure == EssentiaLocusStructure.Validity.INVALID) {
                level.m_46961_(position, true);
                return;
            }
            blockEntity.refreshCapacity();
        }
        if (!blockEntity.valid || !blockEntity.capacity.loaded()) return;
        // Roughly a 1-in-1000 chance each tick to spawn an aqua orb half a block below the block's
        // centre.
        if (level.f_46441_.m_188503_(1000) == 0) {
            TCAspects.catalog().find("aqua").ifPresent(aqua -> level.m_7967_(new AspectOrbEntity(
                    level, position.m_123341_() + 0.5, position.m_123342_() - 0.5, position.m_123343_() + 0.5, aqua, 1
            )));
        }
        if (blockEntity.scan-- <= 0) {
            // Only eyes whose targets still qualify contribute targets. Starting from the interval
            // of 40, an empty first scan that matches the initial empty list sets the interval to
            // 60, and further unchanged scans add 20 each up to 200.
            var targets = blockEntity.eyes.stream().map(blockEntity::target).flatMap(Optional::stream).toList();
            List<BlockPos> discovered = EssentiaLocusContainers.discover(
                    server, position, targets, blockEntity.capacity.distance(), blockEntity.capacity.jars()
            );
            // Rescans back off while the discovered jars stay the same.
            blockEntity.scanInterval = discovered.equals(blockEntity.jars)
                    ? Math.min(200, blockEntity.scanInterval + 20)
                    : 20;
            blockEntity.jars = discovered;
            blockEntity.scan = blockEntity.scanInterval;
        }
        // Observation runs every 10 game ticks. A sync is sent only on change, which limits client
        // updates.
        if (level.m_46467_() % 10 == 0) {
            AspectReading reading = EssentiaLocusContainers.observe(server, blockEntity.jars);
            if (!reading.equals(blockEntity.observed)) {
                blockEntity.observed = reading;
                blockEntity.sync();
            }
        }
    }

    /**
     * Flag 2 sends the block update to clients without a neighbour update.
     */
    private void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    /**
     * Only the eyes are saved. The reading, validity and capacity are rebuilt by tick after
     * loading.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (ItemStack eye : eyes) list.add(eye.m_41739_(new CompoundTag()));
        tag.m_128365_("Eyes", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        eyes.clear();
        ListTag list = tag.m_128437_("Eyes", 10);
        // Reads at most 40 eyes, skips any that are not LocationLink items, and keeps one item of
        // each.
        for (int index = 0; index < Math.min(40, list.size()); index++) {
            ItemStack eye = ItemStack.m_41712_(list.m_128728_(index));
            if (eye.m_41720_() instanceof LocationLink)
                eyes.add(eye.m_255036_(1));
        }
        // The Observation key is written only by the update tag, so this branch fills client
        // state. Negative amounts are clamped to 0, and the total capacity is summed as a long.
        if (tag.m_128441_("Observation")) {
            Map<String, Integer> contents = new TreeMap<>();
            Map<String, Integer> capacities = new TreeMap<>();
            CompoundTag observed = tag.m_128469_("Observation");
            for (String key : observed.m_128431_()) contents.put(key, Math.max(0, observed.m_128451_(key)));
            CompoundTag maximum = tag.m_128469_("Capacities");
            for (String key : maximum.m_128431_()) capacities.put(key, Math.max(0, maximum.m_128451_(key)));
            this.observed = new AspectReading(
                    contents, capacities, capacities.values().stream().mapToLong(Integer::longValue).sum(),
                    0, true, true
            );
            valid = tag.m_128471_("Valid");
            capacity = new EssentiaLocusStructure.Capacity(
                    tag.m_128451_("Jars"), tag.m_128451_("MaxEyes"), tag.m_128451_("Distance"), valid
            );
        }
    }

    /**
     * Extends the saved data with the reading and capacity. Valid is combined with loaded, and on
     * the client it becomes the capacity's last component.
     */
    public CompoundTag m_5995_() {
        CompoundTag tag = m_187482_();
        CompoundTag contents = new CompoundTag();
        observed.contents().forEach(contents::m_128405_);
        tag.m_128365_("Observation", contents);
        CompoundTag capacities = new CompoundTag();
        observed.capacities().forEach(capacities::m_128405_);
        tag.m_128365_("Capacities", capacities);
        tag.m_128379_("Valid", valid && capacity.loaded());
        tag.m_128405_("Jars", capacity.jars());
        tag.m_128405_("MaxEyes", capacity.eyes());
        tag.m_128405_("Distance", capacity.distance());
        return tag;
    }

    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public AspectReading aspectReading() {
        // Hides the reading whenever the structure is invalid or not loaded.
        return valid && capacity.loaded() ? observed : AspectReading.MISSING;
    }

    @Override
    public AspectAmounts revealedAspects() {
        AspectAmounts values = new AspectAmounts();
        // Keys that the aspect catalog does not know are skipped.
        aspectReading().contents().forEach((key, amount) -> TCAspects.catalog().find(key).ifPresent(aspect ->
                values.add(aspect, amount)
        ));
        return values;
    }

    private boolean canSupply() {
        // Supplying requires the server thread, a valid and loaded structure, and the aggregator
        // block loaded directly below.
        return f_58857_ instanceof ServerLevel server
                && server.m_7654_().m_18695_()
                && valid
                && capacity.loaded()
                && f_58857_.m_46805_(f_58858_.m_7495_())
                && f_58857_.m_8055_(f_58858_.m_7495_()).m_60713_(Content.LOCUS_AGGREGATOR.get());
    }

    public boolean contains(Aspect aspect, int amount) {
        // A negative amount fails. An amount of 0 succeeds whenever supply is possible. Each call
        // takes a fresh observation of the loaded jars that are essentia sources, and an aspect
        // absent from the result counts as 0.
        if (aspect == null || amount < 0 || !canSupply()) return false;
        return EssentiaLocusContainers.observe((ServerLevel) f_58857_, jars.stream()
                .filter(f_58857_::m_46805_)
                .filter(position -> f_58857_.m_7702_(position) instanceof EssentiaSource)
                .toList()).contents().getOrDefault(aspect.tag(), 0) >= amount;
    }

    public List<? extends EssentiaSource> availabilitySources() {
        return canSupply()
                ? jars.stream().filter(f_58857_::m_46805_).map(f_58857_::m_7702_)
                .filter(EssentiaSource.class::isInstance).map(EssentiaSource.class::cast)
                .toList()
                : List.of();
    }

    public boolean takeFromContainer(Aspect aspect, int amount) {
        // Only single-unit requests are served. A jar is used only if it is readable and its own
        // take of one unit succeeds.
        if (aspect == null || amount != 1 || !canSupply()) return false;
        var selected = preferred.take(aspect, jars, (position, requested) -> {
            if (!EssentiaLocusContainers.readable((ServerLevel) f_58857_, position)) return false;
            BlockEntity tile = f_58857_.m_7702_(position);
            return tile instanceof EssentiaSource source && source.takeFromContainer(requested, 1);
        });
        if (selected.isEmpty()) return false;
        if (f_58857_.m_7702_(selected.get()) != null) {
            f_58857_.m_7702_(selected.get()).m_6596_();
            EssentiaStorageApi.changed(f_58857_.m_7702_(selected.get()));
        }
        // Re-observes immediately so clients see the lowered amount without waiting for the
        // 10-tick cycle. The sparkle then runs from below the block to above it.
        observed = EssentiaLocusContainers.observe((ServerLevel) f_58857_, jars);
        sync();
        LegacyEffects.emit(f_58857_, "sparkle_path", f_58858_.m_252807_().m_82520_(0.0, -1.7, 0.0),
                f_58858_.m_252807_().m_82520_(0.0, 1.0, 0.0), 0x3388EE, 1F, 21, 2, 0.25F, 0F);
        return true;
    }
}
