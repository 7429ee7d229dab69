/*
 * Every few ticks on the server, matches the unclaimed delivery requests of a linked Inventarium
 * to idle golems within 5 blocks of this block. Each pass resolves the core first. It then
 * subtracts existing claims from each request and filters and sorts nearby linked golems. Finally
 * it tries to give each eligible golem one claim, drawn from a source inventory that holds the
 * wanted item and sized to the item count, carry limit and destination room. The pass rate depends
 * on what happened: 20 ticks when idle, 10 with pending requests, 2 after an assignment.
 */
package velneno.content;

import velneno.logic.RequestLedger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;

import tc4revival.content.GolemCoreType;
import tc4revival.content.GolemEntity;

public final class GolemTaskmasterBlockEntity extends BlockEntity implements InventariumMemoryUser, GolemLinkDevice {
    /**
     * Position of the linked Inventarium, stored as an immutable copy; null when unlinked.
     */
    private BlockPos core;
    /**
     * Saved with the block. resetLinks replaces it with a new random value.
     */
    private UUID identity = UUID.randomUUID();
    private int cooldown;
    private boolean active;

    public boolean active() { return active; }

    /**
     * Does nothing when the value is unchanged, so marking dirty and the flag-3 block update
     * happen only on real changes.
     */
    private void active(boolean value) {
        if (active == value) return;
        active = value;
        m_6596_();
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    public GolemTaskmasterBlockEntity(BlockPos position, BlockState state) {
        super(Content.TASKMASTER_TILE.get(), position, state);
    }

    public static void tick(
            Level level,
            BlockPos position,
            BlockState state,
            GolemTaskmasterBlockEntity taskmaster
    ) {
        // The countdown is tested before decrementing, so a cooldown of 19 gives a pass every 20
        // ticks, 9 every 10, and 1 every 2.
        if (level.f_46443_ || taskmaster.cooldown-- > 0) return;
        taskmaster.cooldown = 19;
        InventariumBlockEntity core = taskmaster.core();
        taskmaster.active(core != null);
        if (core == null) return;
        List<RequestLedger.Request<RequestedItem, GlobalPos>> requests = core.requests().requests();
        if (requests.isEmpty()) return;
        taskmaster.cooldown = 9;
        List<RequestLedger.Claim<RequestedItem, GlobalPos>> claims = core.requests().claims();
        List<RequestLedger.Request<RequestedItem, GlobalPos>> unclaimed = new ArrayList<>(requests.size());
        for (var request : requests) {
            if (!request.destination().m_122640_().equals(level.m_46472_())) continue;
            // Sums the claims with the same destination and item. A request for 64 with claims of
            // 32 and 16 (48 in total) stays unclaimed, while claims totalling 64 hide it.
            long reserved = 0;
            for (var claim : claims)
                if (claim.destination().equals(request.destination()) && claim.item().equals(request.item()))
                    reserved += claim.amount();
            if (request.amount() > reserved) unclaimed.add(request);
        }
        if (unclaimed.isEmpty()) return;
        List<GolemEntity> golems = level.m_6443_(GolemEntity.class, new AABB(position).m_82400_(5), golem ->
                GolemLinkerItem.linked(golem, taskmaster, taskmaster));
        if (golems.isEmpty()) return;
        // Sorting by UUID string gives a stable order, so the same golems are tried first on each
        // pass.
        golems.sort(Comparator.comparing(golem -> golem.m_20148_().toString()));
        record ResolvedSource(InventariumContents.Source source, int limit, InventariumContents.Resolved resolved) {}

        // Sources are resolved lazily, only once a golem passes the eligibility checks, and then
        // reused for the rest of the pass.
        List<ResolvedSource> resolved = null;
        boolean anyAssigned = false;
        int considered = 0;
        for (GolemEntity golem : golems) {
            // At most 6 golems are looked at per pass, and ineligible ones count toward that
            // limit.
            if (++considered > 6) break;
            // A golem must have work enabled, empty hands, and be nearly still: horizontal speed
            // squared at most 0.0001 and vertical speed at most 0.1.
            if (!golem.state().workEnabled() || !golem.carried().m_41619_()
                    || golem.m_20184_().m_165925_() > 0.0001
                    || Math.abs(golem.m_20184_().f_82480_) > 0.1)
                continue;
            if (golem.configuration().core() != GolemCoreType.FILL
                    || !golem.configuration().addonData(InventariumDeliveryGoal.ID).m_128456_())
                continue;
            ResourceLocation task = golem.configuration().customTask();
            if (task != null && !task.equals(InventariumDeliveryGoal.ID)) continue;
            BlockPos destination = golem.homeInventory();
            Optional<InventariumContents.Resolved> destinationResolved = InventariumContents.resolve(
                    level, new InventariumContents.Source(destination, golem.homeFacing()));
            Optional<IItemHandler> storage = destinationResolved.isPresent()
                    ? Optional.of(destinationResolved.get().handler())
                    : InventoryTransfer.at(level, destination, golem.homeFacing());
            if (storage.isEmpty()) continue;
            // The destination is compared by resolved identity when available, otherwise by
            // position. Sources that are the destination are skipped, so items are never moved
            // into their own inventory.
            Object destinationIdentity = destinationResolved
                    .map(InventariumContents.Resolved::identity).orElse(destination);
            if (resolved == null) {
                resolved = new ArrayList<>();
                for (var entry : core.readableSources().entrySet()) {
                    Optional<InventariumContents.Resolved> value = InventariumContents.resolve(
                            level, entry.getKey());
                    if (value.isPresent())
                        resolved.add(new ResolvedSource(
                                entry.getKey(), entry.getValue(), value.get()));
                }
            }
            boolean assigned = false;
            for (var request : unclaimed) {
                ItemStack wanted = request.item().stack();
                for (var source : resolved) {
                    if (source.source().position().equals(destination)
                            || source.resolved().identity().equals(destinationIdentity)) continue;
                    IItemHandler inventory = source.resolved().handler();
                    // Scans no more slots than the source limit allows. The extraction is
                    // simulated, so it only counts items and removes nothing.
                    int scanLimit = Math.min(source.limit(), inventory.getSlots());
                    long available = 0;
                    for (int slot = 0; slot < scanLimit; slot++) {
                        ItemStack candidate = inventory.getStackInSlot(slot);
                        if (!candidate.m_41619_() && ItemStack.m_150942_(candidate, wanted))
                            available += inventory.extractItem(slot, candidate.m_41613_(), true).m_41613_();
                    }
                    if (available <= 0) continue;
                    // With 100 available, a carry limit of 16 and a stack size of 64, the amount
                    // is 16. If the destination then has room for only 10, the amount becomes 10.
                    int amount = (int) Math.min(available, Math.min(
                            golem.configuration().carryLimit(), wanted.m_41741_()));
                    amount = InventoryTransfer.room(storage.get(), wanted, amount);
                    if (amount <= 0) continue;
                    Optional<RequestLedger.Claim<RequestedItem, GlobalPos>> claim = core.requests()
                            .claim(request.item(), request.destination(), amount);
                    if (claim.isEmpty()) continue;
                    assigned = InventariumDeliveryGoal.assign(golem, core, claim.get().id(),
                            source.source().position(), source.source().side(), source.limit());
                    // A failed assignment releases the claim, so the request becomes available to
                    // the next candidate.
                    if (!assigned) {
                        core.requests().fail(claim.get().id());
                        continue;
                    }
                    anyAssigned = true;
                    core.invalidateSnapshot();
                    // Each golem receives at most one assignment, so both loops stop once it is
                    // assigned.
                    break;
                }
                if (assigned) break;
            }
        }
        if (anyAssigned) taskmaster.cooldown = 1;
    }

    @Override
    public BlockPos linkedCore() { return core; }
    @Override public void linkCore(BlockPos position) { core = position == null ? null : position.m_7949_(); m_6596_(); }
    @Override public UUID linkIdentity() { return identity; }
    @Override public void resetLinks() { identity = UUID.randomUUID(); m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    public CompoundTag m_5995_() { return m_187482_(); }
    public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    /**
     * Returns null unless the core is loaded, is an Inventarium, lists this block as a memory
     * user, and has a loaded capacity.
     */
    public InventariumBlockEntity core() {
        if (f_58857_ == null || core == null || !f_58857_.m_46805_(core)
                || !(f_58857_.m_7702_(core) instanceof InventariumBlockEntity inventarium))
            return null;
        return inventarium.hasMemoryUser(f_58858_) && inventarium.capacity().loaded() ? inventarium : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Active", active);
        tag.m_128362_("Identity", identity);
        if (core != null) tag.m_128365_("Core", NbtUtils.m_129224_(core));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        active = tag.m_128471_("Active");
        // Older data without an identity gets a new random one.
        identity = tag.m_128403_("Identity") ? tag.m_128342_("Identity") : UUID.randomUUID();
        core = tag.m_128425_("Core", 10) ? NbtUtils.m_129239_(tag.m_128469_("Core")) : null;
    }
}
