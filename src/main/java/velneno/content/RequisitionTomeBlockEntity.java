/*
 * Keeps a requisition terminal's link to one Inventarium, two Crystal Eye slots and a Vis-fed
 * power reserve, and turns player actions into request, cancel and deposit calls on that
 * Inventarium. Slot 0 is the mirror deposits go through and slot 1 is the output mirror. Each slot
 * holds either a real eye taken from the player or a configured ghost copy that is never given
 * back. Request, cancel and deposit first pass core() and powered(). core() re-checks that the
 * Inventarium is loaded, still lists this tome and has its capacity loaded. The server tick keeps
 * the link, the Vis drain and the POWERED block state in step, while the client tick only
 * animates.
 */
package velneno.content;

import velneno.logic.RequisitionAnimation;
import velneno.logic.ScribePower;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import tc4revival.content.ItemMirrorBlockEntity;

import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.visnet.VisNetHandler;

/**
 * Server-side state of the requisition tome.
 *
 * The tome owns its one linked Inventarium, the two Crystal Eyes used as delivery mirrors,
 * and the Vis reserve that makes it operable. It does not store request rows itself; the
 * Inventarium owns that shared data and the tome is one terminal presenting it.
 */
public final class RequisitionTomeBlockEntity extends BlockEntity implements InventariumMemoryUser {
    /**
     * Linked Inventarium position, null when unlinked; it survives while that chunk is unloaded
     * and is only cleared by the server tick once the loaded block no longer accepts this tome.
     */
    private BlockPos core;
    /**
     * Per slot, true when the eye came from configureEye as a ghost copy, so removeMirrors and
     * removed discard it instead of returning or dropping it.
     */
    private final boolean[] ghostEyes = {false, false};
    /**
     * The two eye slots, each holding at most one item; index 0 feeds deposit, index 1 is
     * outputMirror.
     */
    private final ItemStack[] mirrorEyes = {ItemStack.f_41583_, ItemStack.f_41583_};
    /**
     * Identity of the Inventarium's request book at the last request; removed() compares it to
     * cancel only rows in that same book, and uses it to key deferred cleanup when the core is
     * unavailable.
     */
    private UUID requestBook;

    /**
     * Vis-backed running time whose remaining count is saved as PoweredTicks.
     */
    private final ScribePower power = new ScribePower();
    public final RequisitionAnimation animation = new RequisitionAnimation();

    public RequisitionTomeBlockEntity(BlockPos position, BlockState state) {
        super(Content.REQUISITION_TOME_TILE.get(), position, state);
    }

    @Override
    public BlockPos linkedCore() {
        return core;
    }

    @Override
    public void linkCore(BlockPos position) {
        // Null unlinks; marked changed so the link is saved.
        core = position == null ? null : position.m_7949_();
        m_6596_();
    }

    /**
     * Returns the block entity behind a slot's eye only on the server, when the eye links to this
     * dimension within squared distance 25 (five blocks) and MirrorDelivery.output accepts what it
     * resolves to; otherwise null. The slot must be 0 or 1 or the array access throws.
     */
    public BlockEntity mirror(int slot) {
        if (!(f_58857_ instanceof ServerLevel server)
                || !(mirrorEyes[slot].m_41720_() instanceof CrystalEyeItem eye)) {
            return null;
        }

        GlobalPos target = eye.linkedPosition(mirrorEyes[slot]).orElse(null);

        if (target == null
                || !target.m_122640_().equals(f_58857_.m_46472_())
                || target.m_122646_().m_123331_(f_58858_) > 25) {
            return null;
        }

        BlockEntity resolved = MirrorDelivery.resolve(server, target);
        return MirrorDelivery.output(resolved) ? resolved : null;
    }

    public ItemStack mirrorEye(int slot) {
        // A copy, so callers cannot alter the stored eye.
        return mirrorEyes[slot].m_41777_();
    }

    /**
     * Puts a ghost copy of one item from the stack into a slot without taking anything from the
     * player; an empty stack clears it. Ignored on the client, for slots outside 0..1, when
     * player.m_36326_() is false, or for items other than Crystal Eyes.
     */
    public void configureEye(int slot, ItemStack stack, Player player) {
        if (f_58857_ == null || f_58857_.f_46443_ || slot < 0 || slot > 1
                || !player.m_36326_()
                || !(stack.m_41619_() || stack.m_41720_() instanceof CrystalEyeItem)) {
            return;
        }

        // A real eye already in the slot is handed back before being overwritten, so only ghosts
        // are ever lost.
        if (!ghostEyes[slot] && !mirrorEyes[slot].m_41619_()) {
            player.m_150109_().m_150079_(mirrorEyes[slot].m_41777_());
        }

        mirrorEyes[slot] = stack.m_255036_(1);
        ghostEyes[slot] = true;
        m_6596_();
    }

    /**
     * Reports the state of the mirror behind the eye in the given slot: 0 no eye, 1 usable,
     * 2 unlinked or out of range, 3 unknown or unsuitable mirror, 4 mirror without a target.
     */
    public int mirrorStatus(int slot) {
        ItemStack stored = mirrorEyes[slot];

        if (stored.m_41619_()) {
            return 0;
        }

        GlobalPos target = stored.m_41720_() instanceof CrystalEyeItem eye
                ? eye.linkedPosition(stored).orElse(null)
                : null;

        if (target == null
                || f_58857_ == null
                || !target.m_122640_().equals(f_58857_.m_46472_())
                || target.m_122646_().m_123331_(f_58858_) > 25) {
            return 2;
        }

        // The range checks can run on a client, but resolving the mirror needs the server level,
        // so a client always sees 3 for an in-range eye.
        if (!(f_58857_ instanceof ServerLevel server)) {
            return 3;
        }

        BlockEntity resolved = MirrorDelivery.resolve(server, target);

        if (resolved instanceof ItemMirrorBlockEntity mirror) {
            return mirror.linked() ? 1 : 4;
        }

        // A multi delivery mirror is reported as unsuitable (3) rather than usable.
        if (resolved instanceof DeliveryMirrorBlockEntity mirror && !mirror.multi()) {
            return mirror.target() != null ? 1 : 4;
        }

        return 3;
    }

    public BlockEntity outputMirror() {
        return mirror(1);
    }

    /**
     * Places the held Crystal Eye as a real item into slot 0, or slot 1 when player.m_6144_() is
     * true, taking one from the hand. Fails without change if the slot is occupied, or the eye is
     * unlinked, in another dimension, out of range, or points at something MirrorDelivery.output
     * rejects.
     */
    public boolean installMirror(Player player, InteractionHand hand) {
        if (!(f_58857_ instanceof ServerLevel server) || !player.m_36326_()) {
            return false;
        }

        ItemStack stack = player.m_21120_(hand);

        if (!(stack.m_41720_() instanceof CrystalEyeItem eye)) {
            return false;
        }

        GlobalPos position = eye.linkedPosition(stack).orElse(null);
        int slot = player.m_6144_() ? 1 : 0;

        if (!mirrorEyes[slot].m_41619_()
                || position == null
                || !position.m_122640_().equals(f_58857_.m_46472_())
                || position.m_122646_().m_123331_(f_58858_) > 25
                || !MirrorDelivery.output(MirrorDelivery.resolve(server, position))) {
            return false;
        }

        mirrorEyes[slot] = stack.m_255036_(1);
        ghostEyes[slot] = false;
        // The stored copy is made before shrinking the hand stack, so the shrink cannot empty it.
        stack.m_41774_(1);
        m_6596_();

        player.m_5661_(
                Component.m_237115_(
                        slot == 0
                                ? "message.velneno.mirror.input"
                                : "message.velneno.mirror.output"),
                true);

        return true;
    }

    /**
     * Gives real eyes back to the player and discards ghosts, leaving both slots empty.
     */
    public void removeMirrors(Player player) {
        for (int index = 0; index < 2; index++) {
            if (!ghostEyes[index]) {
                player.m_150109_().m_150079_(mirrorEyes[index]);
            }
            mirrorEyes[index] = ItemStack.f_41583_;
        }
        m_6596_();
    }

    /**
     * Pushes a stack into storage through the slot 0 mirror and returns what was not accepted.
     * Without a server level, power, a valid core or a usable mirror, a copy of the whole stack
     * comes back, so the caller never receives its own stack.
     */
    public ItemStack deposit(ItemStack stack) {
        InventariumBlockEntity inventarium = core();

        if (!(f_58857_ instanceof ServerLevel server) || !powered() || inventarium == null) {
            return stack.m_41777_();
        }

        BlockEntity output = mirror(0);
        ItemStack remainder;

        if (output instanceof ItemMirrorBlockEntity mirror) {
            BlockEntity destination =
                    MirrorDelivery.resolve(server, mirror.destination());

            // An item mirror is used only when its destination resolves to another item mirror
            // that is linked and whose destination points back at this mirror, a pairing in both
            // directions.
            if (!(destination instanceof ItemMirrorBlockEntity
                            partner)
                    || !partner.linked()
                    || !GlobalPos.m_122643_(f_58857_.m_46472_(), mirror.m_58899_())
                            .equals(partner.destination())) {
                return stack.m_41777_();
            }

            // Real insert into handler slot 0; a mirror exposing no item handler returns the whole
            // stack.
            remainder = mirror.getCapability(ForgeCapabilities.ITEM_HANDLER)
                    .map(handler -> handler.insertItem(0, stack, false))
                    .orElseGet(stack::m_41777_);
        } else if (output instanceof DeliveryMirrorBlockEntity mirror) {
            remainder = mirror.insert(stack, false);
        } else {
            remainder = stack.m_41777_();
        }

        // A changed count means items moved, e.g. 64 sent and 40 returned, so the Inventarium's
        // cached contents are marked stale; an unchanged count leaves them alone.
        if (remainder.m_41613_() != stack.m_41613_()) {
            inventarium.invalidateSnapshot();
        }

        return remainder;
    }

    public boolean powered() {
        return power.powered();
    }

    /**
     * Returns the linked Inventarium only when it is loaded, still an InventariumBlockEntity,
     * lists this tome as a memory user and has its capacity loaded; otherwise null. Unlike tick,
     * an unloaded core gives null here without unlinking.
     */
    public InventariumBlockEntity core() {
        return f_58857_ == null
                ? null
                : core != null
                                && f_58857_.m_46805_(core)
                                && f_58857_.m_7702_(core) instanceof
                                        InventariumBlockEntity inventarium
                                && inventarium.hasMemoryUser(f_58858_)
                                && inventarium.capacity().loaded()
                        ? inventarium
                        : null;
    }

    /**
     * Queues count (1 to 64) of the target item for delivery to this tome's position; server only,
     * with a valid core and power.
     */
    public boolean request(ItemStack target, int count) {
        InventariumBlockEntity inventarium = core();

        if (f_58857_ == null || f_58857_.f_46443_ || inventarium == null || !powered()
                || target.m_41619_() || count <= 0 || count > 64) {
            return false;
        }

        // Pending cleanup for this Inventarium is applied first, then the current book identity is
        // recorded and saved for removed().
        CourierCleanupData.get((ServerLevel) f_58857_).apply(inventarium);
        requestBook = inventarium.requests().identity();
        m_6596_();

        inventarium.requests().request(
                target,
                GlobalPos.m_122643_(f_58857_.m_46472_(), f_58858_),
                count);

        return true;
    }

    /**
     * Runs when the tome goes away: drops real eyes at the block, discards ghosts, and detaches
     * from the Inventarium.
     */
    public void removed() {
        if (!(f_58857_ instanceof ServerLevel server)) return;
        for (int index = 0; index < 2; index++) {
            if (!ghostEyes[index]) {
                Block.m_49840_(f_58857_, f_58858_, mirrorEyes[index]);
            }
            mirrorEyes[index] = ItemStack.f_41583_;
        }

        if (core == null
                || !f_58857_.m_46805_(core)
                || !(f_58857_.m_7702_(core)
                        instanceof InventariumBlockEntity inventarium)) {
            // With the core unloaded or replaced, the tome's removal is recorded in
            // CourierCleanupData under core and request book; request() applies that data to an
            // Inventarium before queuing.
            if (core != null && requestBook != null) CourierCleanupData.get(server).removeTerminal(core, requestBook, f_58858_);
            return;
        }

        // Rows for this tome are cancelled only when no book was recorded or the recorded one is
        // still current; a different identity means the rows belong to another book and are left.
        if (requestBook == null || requestBook.equals(inventarium.requests().identity()))
            inventarium.requests().cancelDestination(
                    GlobalPos.m_122643_(f_58857_.m_46472_(), f_58858_));

        inventarium.unlinkMemory(f_58858_);
    }

    /**
     * Cancels up to count (1 to 64) of the target item queued for this tome, under the same guards
     * as request.
     */
    public void cancel(ItemStack target, int count) {
        InventariumBlockEntity inventarium = core();

        if (f_58857_ == null || f_58857_.f_46443_ || inventarium == null || !powered()
                || target.m_41619_() || count <= 0 || count > 64) {
            return;
        }

        inventarium.requests().cancel(
                new RequestedItem(target),
                GlobalPos.m_122643_(f_58857_.m_46472_(), f_58858_),
                count);
    }

    /**
     * The client side runs the page animation from the POWERED property and plays a quiet page
     * sound when it signals. The server side unlinks a core whose loaded block no longer accepts
     * this tome, then drains ORDER Vis here only while core() is valid.
     */
    public static void tick(
            Level level,
            BlockPos position,
            BlockState state,
            RequisitionTomeBlockEntity station) {
        if (level.f_46443_) {
            if (station.animation.tick(
                    state.m_61143_(RequisitionTomeBlock.POWERED),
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

        if (station.core != null
                && level.m_46805_(station.core)
                && (!(level.m_7702_(station.core)
                                instanceof InventariumBlockEntity inventarium)
                        || !inventarium.hasMemoryUser(position))) {
            station.linkCore(null);
        }
        int before = station.power.remaining();
        station.power.tick(
                station.core() != null,
                amount -> VisNetHandler.drainVis(
                        level,
                        position,
                        Aspect.ORDER,
                        amount));

        // Saved only when the remaining count actually moved.
        if (before != station.power.remaining()) {
            station.m_6596_();
        }

        // POWERED, which the client animation reads, is rewritten with flag 3 only when it
        // disagrees with the power state.
        if (state.m_61143_(RequisitionTomeBlock.POWERED) != station.powered()) {
            level.m_7731_(
                    position,
                    state.m_61124_(
                            RequisitionTomeBlock.POWERED,
                            station.powered()),
                    3);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Both slots and ghost flags are written even when empty; RequestBook and Core only when
        // set.
        for (int index = 0; index < 2; index++) {
            tag.m_128365_("MirrorEye" + index, mirrorEyes[index].m_41739_(new CompoundTag()));
            tag.m_128379_("GhostEye" + index, ghostEyes[index]);
        }
        if (requestBook != null) tag.m_128362_("RequestBook", requestBook);
        if (core != null) tag.m_128365_("Core", NbtUtils.m_129224_(core));
        tag.m_128405_("PoweredTicks", power.remaining());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int index = 0; index < 2; index++) {
            mirrorEyes[index] = ItemStack.m_41712_(tag.m_128469_("MirrorEye" + index));
            ghostEyes[index] = tag.m_128471_("GhostEye" + index);
        }
        // Missing keys load as unlinked with no book, and missing PoweredTicks restores 0.
        requestBook = tag.m_128403_("RequestBook") ? tag.m_128342_("RequestBook") : null;
        core = tag.m_128425_("Core", 10)
                ? NbtUtils.m_129239_(tag.m_128469_("Core"))
                : null;
        power.restore(tag.m_128451_("PoweredTicks"));
    }
}
