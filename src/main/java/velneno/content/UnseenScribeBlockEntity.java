/*
 * Makes the scribe a powered Inventarium node that reports which nearby block positions the
 * Inventarium may draw from. sources() takes block types from the scribe pointer above, or from
 * the first inventory up to three blocks ahead along FACING. It then lists every loaded position
 * of those types in a cube around the scribe and caches that list for 20 ticks. The server tick
 * keeps the core link valid and spends ORDER Vis to stay powered. The update tag and packet carry
 * the saved state to clients, whose tick animates from powered().
 */
package velneno.content;

import velneno.logic.ScribeAnimation;
import velneno.logic.ScribePower;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.visnet.VisNetHandler;

/**
 * Scribe's passive Inventarium node. While it holds Vis it offers the inventories around it,
 * chosen by a scribe pointer above or by the first inventory it faces, as sources.
 */
public final class UnseenScribeBlockEntity extends BlockEntity implements InventariumNode {
    /**
     * Linked Inventarium position, null when unlinked; kept while its chunk is unloaded.
     */
    private BlockPos core;

    private final ScribePower power = new ScribePower();

    public final ScribeAnimation animation =
            new ScribeAnimation();

    /**
     * Immutable result of the last scan, paired with cachedSourcesTick.
     */
    private List<InventariumContents.Source> cachedSources = List.of();

    /**
     * Game time of the last scan; Long.MIN_VALUE marks the cache empty so the next call rescans.
     */
    private long cachedSourcesTick = Long.MIN_VALUE;

    public UnseenScribeBlockEntity(BlockPos position, BlockState state) {
        super(Content.SCRIBE_TILE.get(), position, state);
    }

    @Override
    public BlockPos linkedCore() {
        return core;
    }

    @Override
    public void linkCore(BlockPos position) {
        core = position == null ? null : position.m_7949_();
        // Resets the cache so a new link never sees the old scan.
        cachedSourcesTick = Long.MIN_VALUE;
        m_6596_();
    }

    public boolean powered() {
        return power.powered();
    }

    @Override
    public List<InventariumContents.Source> sources() {
        // Client calls, lack of power or no core give no sources and leave the cache untouched.
        if (f_58857_ == null || f_58857_.f_46443_ || !power.powered()
                || core == null) return List.of();
        long now = f_58857_.m_46467_();
        // The scanned source list is reused for up to 20 ticks.
        if (cachedSourcesTick != Long.MIN_VALUE
                && now >= cachedSourcesTick && now - cachedSourcesTick < 20)
            return cachedSources;

        Direction facing = m_58900_().m_61143_(UnseenScribeBlock.FACING);
        Set<Block> selected = new HashSet<>();
        int range = 3;
        // Without a loaded scribe pointer above, the scribe looks ahead along FACING. An unloaded
        // position ends the search, positions without an inventory are skipped, and the first
        // inventory's block type is the only one selected.
        if (!f_58857_.m_46805_(f_58858_.m_7494_())
                || !(f_58857_.m_7702_(f_58858_.m_7494_())
                        instanceof ScribePointerBlockEntity pointer)) {
            for (int distance = 1; distance <= range; distance++) {
                BlockPos target = f_58858_.m_5484_(facing, distance);
                if (!f_58857_.m_46805_(target)) break;
                if (InventariumContents.inventory(f_58857_,
                        new InventariumContents.Source(target, null)).isEmpty()) continue;
                selected.add(f_58857_.m_8055_(target).m_60734_());
                break;
            }
        } else {
            // A pointer widens the cube by its range boosters and supplies its own block types.
            range += pointer.rangeBoosters();
            selected.addAll(pointer.selectedBlocks());
        }
        // An empty selection is cached too, so the look-ahead is not repeated on every call.
        if (selected.isEmpty()) {
            cachedSources = List.of();
            cachedSourcesTick = now;
            return cachedSources;
        }
        List<InventariumContents.Source> sources = new ArrayList<>();
        // Checks a cube of side 2*range+1 centred on the scribe, 7x7x7 = 343 positions for range
        // 3; every loaded block of a selected type becomes a source, not only the one found ahead.
        for (BlockPos position : BlockPos.m_121940_(
                f_58858_.m_7918_(-range, -range, -range),
                f_58858_.m_7918_(range, range, range))) {
            if (f_58857_.m_46805_(position)
                    && selected.contains(f_58857_.m_8055_(position).m_60734_()))
                sources.add(new InventariumContents.Source(position, null));
        }
        cachedSources = List.copyOf(sources);
        cachedSourcesTick = now;
        return cachedSources;
    }

    public static void tick(
            Level level,
            BlockPos position,
            BlockState state,
            UnseenScribeBlockEntity scribe) {
        if (level.f_46443_) {
            if (scribe.animation.tick(
                    scribe.powered(),
                    bound -> level.f_46441_.m_188503_(bound))) {
                level.m_7785_(
                        position.m_123341_() + 0.5,
                        position.m_123342_() + 1,
                        position.m_123343_() + 0.5,
                        SoundEvent.m_262824_(
                                new ResourceLocation(
                                        "thaumcraft",
                                        "page")),
                        SoundSource.BLOCKS,
                        0.1F,
                        0.9F + level.f_46441_.m_188501_() * 0.1F,
                        false);
            }
            return;
        }

        boolean connected = false;
        // connected stays false while the core's chunk is unloaded, without dropping the link; a
        // loaded core that is not an Inventarium or no longer lists this node is unlinked.
        if (scribe.core != null && level.m_46805_(scribe.core)) {
            if (!(level.m_7702_(scribe.core)
                    instanceof InventariumBlockEntity core)
                    || !core.hasNode(position)) {
                scribe.linkCore(null);
            } else {
                // A valid link counts only once the Inventarium's capacity is loaded.
                connected = core.capacity().loaded();
            }
        }

        int previous = scribe.power.remaining();
        // Vis is drawn at the position above, the same place checked for a pointer.
        scribe.power.tick(
                connected,
                amount -> VisNetHandler.drainVis(
                        level,
                        position.m_7494_(),
                        Aspect.ORDER,
                        amount));

        if (previous != scribe.power.remaining()) scribe.m_6596_();
        // When having ticks before differs from powered() now, a block update with flag 3 is sent
        // so clients get the update packet and their animation follows.
        if (previous > 0 != scribe.powered()) level.m_7260_(
                position, state, state, 3);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (core != null) tag.m_128365_("Core", NbtUtils.m_129224_(core));
        tag.m_128405_("PoweredTicks", power.remaining());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        core = tag.m_128425_("Core", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("Core")) : null;
        power.restore(tag.m_128451_("PoweredTicks"));
    }

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
