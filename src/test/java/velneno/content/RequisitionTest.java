/*
 * Tests of the requisition tome and the scribe view over an inventarium network. open puts a
 * server player at z + 2 from a block with an item in hand and uses the block. menu casts the
 * player's open container to InventariumMenu and broadcasts changes so its display slots are
 * filled before they are read. The first test covers requests, deposits through linked mirrors and
 * the cleanup when a tome is removed; the second covers pages, search, sort and amounts larger
 * than a stack.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

import tc4revival.content.ItemMirrorBlockEntity;
import tc4revival.content.JarBlockEntity;
import tc4revival.content.TCBlocks;

import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.visnet.VisNetHandler;

import velneno.TestHost;

class RequisitionTest {
	private static final BlockPos TOME = new BlockPos(3, 64, 3);

	private static ServerPlayer open(ServerLevel level, BlockPos pos, ItemStack held) {
		var player = new ServerPlayer(level);
		player.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_() + 2);
		player.m_21008_(InteractionHand.MAIN_HAND, held);
		return click(player, pos);
	}

	/**
	 * Uses the block as if its top face were clicked, whatever the player holds.
	 */
	private static ServerPlayer click(ServerPlayer player, BlockPos pos) {
		var level = player.m_9236_();
		level.m_8055_(pos).m_60734_().m_6227_(level.m_8055_(pos), level, pos, player, InteractionHand.MAIN_HAND,
			new BlockHitResult(Vec3.f_82478_, Direction.UP, pos, false));
		return player;
	}

	private static InventariumMenu menu(ServerPlayer player) {
		var menu = (InventariumMenu) player.f_36096_;
		// Broadcasting first fills the display slots from the network; reading them without it
		// would see stale contents.
		menu.m_38946_();
		return menu;
	}

	@Test
	void aTomeRequestsCancelsDepositsAndCleansUpWhenBroken() {
		var level = TestHost.level();
		var core = InventariumTest.core(level, 1);
		InventariumTest.chest(level, InventariumTest.SCRIBE.m_7918_(0, 0, 1), ChestType.SINGLE, new ItemStack(Items.f_42416_, 20));
		level.m_46597_(TOME, Content.REQUISITION_TOME.get().m_49966_());
		// Order vis powers the tome; three ticks let it notice and set POWERED.
		VisNetHandler.addVis(level, Aspect.ORDER, 10);
		for (int i = 0; i < 3; i++) level.m_7654_().tick();
		assertTrue(level.m_8055_(TOME).m_61143_(RequisitionTomeBlock.POWERED));
		var player = open(level, TOME, ItemStack.f_41583_);
		var menu = menu(player);
		var iron = menu.m_38853_(0).m_7993_();
		// 30 asked of 20 stored, then a call with the true flag for 4, leaves 16 unclaimed: the
		// request is capped at the 20 stored before the 4 come off.
		menu.request(player, 0, iron, 30, false, false);
		menu.request(player, 0, iron, 4, true, false);
		var destination = GlobalPos.m_122643_(Level.f_46428_, TOME);
		assertEquals(16L, core.requests().unclaimed(new RequestedItem(iron), destination));
		// The demand list is read after the display page, so its first entry is at index
		// PAGE_SIZE.
		assertEquals(16L, menu.amount(InventariumMenu.PAGE_SIZE));
		// Sixteen more named requests fill a second demand page; after buttons 4 and 5 the view
		// reports two pages and sits on index 1.
		for (int i = 0; i < 16; i++) core.requests().request(InventariumTest.named("n" + i), destination, 1);
		menu.m_6366_(player, 4);
		menu.m_6366_(player, 5);
		assertEquals(List.of(2, 1), List.of(menu.demandPages(), menu.demandPage()));

		var a = mirror(level, new BlockPos(5, 64, 3));
		var b = mirror(level, new BlockPos(20, 64, 20));
		a.link(b);
		// Using an eye bound to mirror a on the tome sets it as the input, sends one message and
		// uses up the eye.
		player.m_21008_(InteractionHand.MAIN_HAND, EssentiaLocusBlockEntityTest.eye(level, a.m_58899_()));
		click(player, TOME);
		assertEquals(List.of("message.velneno.mirror.input"), player.messages());
		assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
		player.f_36096_ = menu;
		// Five items dropped from the cursor into slot DISPLAY_SIZE + 36 and three moved out of
		// slot DISPLAY_SIZE both go into the network through mirror a, so b's output collects 5 +
		// 3 = 8.
		menu.m_142503_(new ItemStack(Items.f_42413_, 5));
		menu.m_150399_(InventariumMenu.DISPLAY_SIZE + 36, 0, ClickType.PICKUP, player);
		assertTrue(menu.m_142621_().m_41619_());
		player.m_150109_().m_6836_(9, new ItemStack(Items.f_42413_, 3));
		menu.m_7648_(player, InventariumMenu.DISPLAY_SIZE);
		assertEquals(8, b.output().getStackInSlot(0).m_41613_());
		assertTrue(player.m_150109_().m_8020_(9).m_41619_());
		menu.m_6366_(player, 6);
		assertInstanceOf(MirrorSettingsMenu.class, player.f_36096_);

		// Removing the tome clears its requests, ends its use of the core's memory and drops the
		// eye as an item.
		level.m_46597_(TOME, Blocks.f_50016_.m_49966_());
		assertEquals(List.of(), core.requests().requests());
		assertFalse(core.hasMemoryUser(TOME));
		assertTrue(level.entities().stream().anyMatch(e -> e instanceof ItemEntity item && item.m_32055_().m_41720_() == Content.CRYSTAL_EYE.get()));
	}

	private static ItemMirrorBlockEntity mirror(ServerLevel level, BlockPos pos) {
		level.m_46597_(pos, TCBlocks.MIRROR.m_49966_());
		return (ItemMirrorBlockEntity) level.m_7702_(pos);
	}

	@Test
	void theScribeViewPagesSearchesSortsAndShowsLargeAmounts() {
		var level = TestHost.level();
		// Exposes every jar as a single slot of 70000 items, larger than any stack, to check the
		// amount shown.
		InventariumContents.register(new ResourceLocation("velneno", "test_jars"), -1, new velneno.api.InventariumProvider() {
			@Override public Optional<ItemStackHandler> inventory(BlockEntity tile, Direction side) {
				if (!(tile instanceof JarBlockEntity)) return Optional.empty();
				var handler = new ItemStackHandler(1);
				handler.setStackInSlot(0, new ItemStack(Items.f_42413_, 70000));
				return Optional.of(handler);
			}

			@Override public Object identity(BlockEntity tile, Direction side) { return tile.m_58899_(); }
		});
		var core = InventariumTest.core(level, 2);
		EssentiaLocusBlockEntityTest.jar(level, InventariumTest.SCRIBE.m_7918_(0, 0, 1), "aqua", 1);
		VisNetHandler.addVis(level, Aspect.ORDER, 10);
		level.m_7654_().tick();
		var player = open(level, InventariumTest.SCRIBE, ItemStack.f_41583_);
		var menu = menu(player);
		assertEquals(70000L, menu.amount(0));
		assertTrue(core.hasNode(InventariumTest.SCRIBE));

		menu.m_6366_(player, 2);
		// The quantity sort is kept in the player's persisted data, so reopening the scribe shows
		// it still on.
		assertTrue(player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("VelnenoInventariumQuantitySort"));
		assertTrue(menu(click(player, InventariumTest.SCRIBE)).quantitySort());
		menu.search(player, "iron");
		menu.m_38946_();
		assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
		// A query of 81 characters matches nothing, the same as a name with no match, while the
		// full registry id finds the stored item.
		menu.search(player, "x".repeat(81));
		menu.m_38946_();
		assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
		menu.search(player, "minecraft:coal");
		menu.m_38946_();
		assertEquals(Items.f_42413_, menu.m_38853_(0).m_7993_().m_41720_());
		// Button 3 switches to the local view, which fits on one page.
		assertTrue(menu.m_6366_(player, 3));
		assertTrue(menu.localView());
		assertEquals(1, menu.pages());
	}
}
