/*
 * Golem task that carries out one claim from a core's request book. assign stores the core
 * position, claim id, source position, side and slot limit in the golem's addon data and sets this
 * task; tick then walks to the source, extracts matching items up to the claimed amount, walks to
 * the home inventory, inserts them there, and settles the claim with the count that fit. Empty
 * addon data means no delivery is running; finish clears that data and returns false so the task
 * stops.
 */
package velneno.content;

import velneno.Velneno;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import tc4revival.content.GolemEntity;

/**
 * A golem's delivery for a claim in an Inventarium's ledger: it fetches the claimed items from the
 * source and puts them into its home inventory, then settles the claim with what it delivered. A
 * claim it cannot fetch for is released. The delivery lives in the golem's addon data.
 */
public final class InventariumDeliveryGoal implements GolemEntity.Task {
	public static final ResourceLocation ID = new ResourceLocation(Velneno.ID, "inventarium_delivery");

	static boolean assign(GolemEntity golem, InventariumBlockEntity core, long claimId, BlockPos sourcePos, Direction sourceSide, int slotLimit) {
		var task = golem.configuration().customTask();
		var data = golem.configuration().addonData(ID);
		// Refused when the golem runs another custom task, already holds delivery data, carries
		// anything, or the claim is not in the book; && binds first, so the task test reads task
		// != null && !task.equals(ID).
		if (task != null && !task.equals(ID) || !data.m_128456_() || !golem.carried().m_41619_() || core.requests().claim(claimId).isEmpty())
			return false;
		data.m_128365_("Core", NbtUtils.m_129224_(core.m_58899_()));
		data.m_128356_("Claim", claimId);
		data.m_128365_("Source", NbtUtils.m_129224_(sourcePos));
		// A null side is stored as -1, and tick turns -1 back into null.
		data.m_128405_("Side", sourceSide == null ? -1 : sourceSide.ordinal());
		data.m_128405_("Limit", slotLimit);
		golem.configuration().customTask(ID);
		return true;
	}

	@Override
	public boolean tick(GolemEntity golem) {
		var data = golem.configuration().addonData(ID);
		if (data.m_128456_()) return false;
		var level = golem.m_9236_();
		long id = data.m_128454_("Claim");
		if (!(level.m_7702_(NbtUtils.m_129239_(data.m_128469_("Core"))) instanceof InventariumBlockEntity core)
			|| core.requests().claim(id).isEmpty()) return finish(data);
		var claim = core.requests().claim(id).get();
		if (golem.carried().m_41619_()) {
			var source = NbtUtils.m_129239_(data.m_128469_("Source"));
			// A false from walkTo means the golem has not arrived yet, so true is returned to keep
			// the task running.
			if (!golem.walkTo(source)) return true;
			int side = data.m_128451_("Side");
			var inventory = InventoryTransfer.at(level, source, side < 0 ? null : Direction.values()[side]);
			ItemStack taken = ItemStack.f_41583_;
			// The scan is capped by both the handler's slot count and the stored limit; with no
			// handler the limit is 0 and nothing is taken.
			int limit = inventory.map(handler -> Math.min(handler.getSlots(), data.m_128451_("Limit"))).orElse(0);
			// Each extraction asks only for the remainder: with a claim of 20, a slot giving 16
			// leaves 4 to ask of the next matching slot.
			for (int slot = 0; slot < limit && taken.m_41613_() < claim.amount(); slot++) {
				if (!claim.item().matches(inventory.get().getStackInSlot(slot))) continue;
				var got = inventory.get().extractItem(slot, (int) claim.amount() - taken.m_41613_(), false);
				if (taken.m_41619_()) taken = got;
				else taken.m_41769_(got.m_41613_());
			}
			// Finding nothing fails the claim in the book and ends the task.
			if (taken.m_41619_()) {
				core.requests().fail(id);
				return finish(data);
			}
			golem.carried(taken);
			// The source inventory changed, so the core's cached contents are dropped and re-read
			// on the next request.
			core.invalidateSnapshot();
			return true;
		}
		if (!golem.walkTo(golem.homeInventory())) return true;
		var left = golem.carried();
		var home = InventoryTransfer.at(level, golem.homeInventory(), golem.homeFacing());
		// Each slot receives what the previous slot returned; the loop stops when nothing is left
		// or there is no home handler.
		for (int slot = 0; home.isPresent() && slot < home.get().getSlots() && !left.m_41619_(); slot++)
			left = home.get().insertItem(slot, left, false);
		// The settled amount is carried minus leftover, which is 0 when there is no home handler;
		// the leftover stays with the golem.
		core.requests().settle(id, golem.carried().m_41613_() - left.m_41613_());
		golem.carried(left);
		return finish(data);
	}

	private static boolean finish(CompoundTag data) {
		// Keys are removed while iterating a copy, so the removals do not change the set being
		// walked.
		for (String key : List.copyOf(data.m_128431_())) data.m_128473_(key);
		return false;
	}
}
