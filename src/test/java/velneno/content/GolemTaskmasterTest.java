/*
 * Tests the taskmaster, which lets golems linked to it deliver open inventarium requests to their
 * home. Setup builds a powered core with a stocked chest and a pending request, then places the
 * taskmaster. A linked, idle golem with room at home claims the request, carries the items and
 * completes it. Full, unlinked or work-disabled golems must add no claims.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.ChestType;

import tc4revival.content.GolemConfiguration;
import tc4revival.content.GolemCoreType;
import tc4revival.content.GolemEntity;

import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.visnet.VisNetHandler;

import velneno.TestHost;

class GolemTaskmasterTest {
	private static final BlockPos TASKMASTER = new BlockPos(0, 64, -3), HOME = new BlockPos(3, 64, -3);

	/**
	 * Makes a FILL golem based at HOME and facing east. When link is true, the golem linker is
	 * used first on the taskmaster block and then on the golem.
	 */
	private static GolemEntity golem(ServerLevel level, boolean link) {
		var golem = new GolemEntity(level, new GolemConfiguration(GolemCoreType.FILL, 16), HOME, Direction.EAST);
		level.m_7967_(golem);
		if (!link) return golem;
		var player = new Player(level);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.GOLEM_LINKER.get()));
		Content.GOLEM_LINKER.get().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, TASKMASTER, Direction.UP));
		Content.GOLEM_LINKER.get().m_6880_(player.m_21120_(InteractionHand.MAIN_HAND), player, golem, InteractionHand.MAIN_HAND);
		return golem;
	}

	/**
	 * Builds a one-shelf core, puts 20 of f_42416_ in the chest the scribe reads, adds 5 ORDER vis
	 * and places the taskmaster. It then opens a request for 10 toward 9,64,9.
	 */
	private static InventariumBlockEntity setup(ServerLevel level) {
		var core = InventariumTest.core(level, 1);
		InventariumTest.chest(level, InventariumTest.SCRIBE.m_7918_(0, 0, 1), ChestType.SINGLE, new ItemStack(Items.f_42416_, 20));
		VisNetHandler.addVis(level, Aspect.ORDER, 5);
		level.m_46597_(TASKMASTER, Content.TASKMASTER.get().m_49966_());
		core.requests().request(new ItemStack(Items.f_42416_), GlobalPos.m_122643_(Level.f_46428_, new BlockPos(9, 64, 9)), 10);
		return core;
	}

	@Test
	void aLinkedIdleGolemDeliversAnOpenRequestHome() {
		var level = TestHost.level();
		var core = setup(level);
		// The home chest sits east of HOME, the side the golem faces.
		var home = InventariumTest.chest(level, HOME.m_121945_(Direction.EAST), ChestType.SINGLE);
		var golem = golem(level, true);
		// Linking registers the taskmaster position as a memory user of the core.
		assertTrue(core.hasMemoryUser(TASKMASTER));
		for (int i = 0; i < 120; i++) level.m_7654_().tick();
		// After 120 ticks 10 items moved from the source chest to home, and no request, carried
		// item or delivery addon data is left.
		assertEquals(10, home.items().getStackInSlot(0).m_41613_());
		assertEquals(10, ((net.minecraft.world.level.block.entity.ChestBlockEntity) level.m_7702_(InventariumTest.SCRIBE.m_7918_(0, 0, 1)))
			.items().getStackInSlot(0).m_41613_());
		assertEquals(List.of(), core.requests().requests());
		assertTrue(golem.carried().m_41619_());
		assertTrue(golem.configuration().addonData(InventariumDeliveryGoal.ID).m_128456_());
	}

	@Test
	void busyUnlinkedOrFullGolemsGetNothing() {
		var level = TestHost.level();
		var core = setup(level);
		var home = InventariumTest.chest(level, HOME.m_121945_(Direction.EAST), ChestType.SINGLE);
		// Fills all 27 home slots with full stacks, so a linked golem has nowhere to put a
		// delivery.
		for (int slot = 0; slot < 27; slot++) home.items().setStackInSlot(slot, new ItemStack(Items.f_42413_, 64));
		golem(level, true);
		golem(level, false).carried(ItemStack.f_41583_);
		for (int i = 0; i < 40; i++) level.m_7654_().tick();
		// Neither the golem with a full home nor the unlinked one makes a claim.
		assertEquals(List.of(), core.requests().claims());
		home.items().setStackInSlot(0, ItemStack.f_41583_);
		// Slot 0 is freed, but the new linked golem has work disabled and the request is claimed
		// by hand. The claim count must stay at that one claim.
		var busy = golem(level, true);
		busy.workEnabled(false);
		core.requests().claim(core.requests().requests().get(0).item(), core.requests().requests().get(0).destination(), 10).orElseThrow();
		for (int i = 0; i < 40; i++) level.m_7654_().tick();
		assertEquals(1, core.requests().claims().size());
	}
}
