/*
 * Tests the inventarium. A core links unseen scribes, and each powered scribe offers the inventory
 * it faces. The core merges equal stacks into entries sorted by amount. A scribe pointer widens a
 * scribe to chosen block types within its range. A shared slot budget limits each read, and both
 * halves of a double chest are read only once. Registered providers are asked before the default
 * lookup, and provider ids must be unique. The helpers here are also used by the taskmaster tests.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.visnet.VisNetHandler;

import velneno.TestHost;
import velneno.VelnenoConfig;

class InventariumTest {
	private static final class Mockless {
		/**
		 * A provider that offers no inventory. It exists only as the second registration under an
		 * id already in use.
		 */
		static final velneno.api.InventariumProvider PROVIDER = new velneno.api.InventariumProvider() {
			@Override public Optional<ItemStackHandler> inventory(net.minecraft.world.level.block.entity.BlockEntity tile, Direction side) { return Optional.empty(); }
			@Override public Object identity(net.minecraft.world.level.block.entity.BlockEntity tile, Direction side) { return tile; }
		};
	}

	/**
	 * Scribe placement targets the block one south of SCRIBE, which is also where the chests for
	 * it are placed.
	 */
	static final BlockPos CORE = new BlockPos(0, 64, 0), SCRIBE = new BlockPos(0, 64, 5);

	/**
	 * Places a north-facing chest of the given type and fills its slots in order from 0.
	 */
	static ChestBlockEntity chest(ServerLevel level, BlockPos pos, ChestType type, ItemStack... items) {
		level.m_46597_(pos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.NORTH).m_61124_(ChestBlock.f_51479_, type));
		var chest = (ChestBlockEntity) level.m_7702_(pos);
		for (int i = 0; i < items.length; i++) chest.items().setStackInSlot(i, items[i]);
		return chest;
	}

	/** A core with shelves, and a scribe placed with its item against the north side of the chest south of it. */
	static InventariumBlockEntity core(ServerLevel level, int shelves) {
		level.m_46597_(CORE, Content.INVENTARIUM.get().m_49966_());
		// Adds one shelf per count in a row along x, starting two blocks west and two north of the
		// core.
		for (int i = 0; i < shelves; i++) level.m_46597_(CORE.m_7918_(-2 + i, 0, -2), Blocks.f_50078_.m_49966_());
		var player = new Player(level);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.UNSEEN_SCRIBE.get()));
		player.m_21120_(InteractionHand.MAIN_HAND).m_41720_().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, SCRIBE.m_7918_(0, 0, 1), Direction.NORTH));
		return (InventariumBlockEntity) level.m_7702_(CORE);
	}

	/**
	 * Three books with a "Name" tag. They must form an entry apart from untagged books.
	 */
	static ItemStack named(String name) {
		var book = new ItemStack(Items.f_42517_, 3);
		book.m_41784_().m_128359_("Name", name);
		return book;
	}

	@Test
	void aPoweredScribeOffersTheChestItFacesToTheCore() {
		var level = TestHost.level();
		// A double chest: this RIGHT half holds 6 and 4 of f_42416_ plus named books, and the LEFT
		// half holds 2 plain books and more named ones.
		chest(level, SCRIBE.m_7918_(0, 0, 1), ChestType.RIGHT, new ItemStack(Items.f_42416_, 6), named("a"), new ItemStack(Items.f_42416_, 4));
		chest(level, SCRIBE.m_7918_(-1, 0, 1), ChestType.LEFT, new ItemStack(Items.f_42517_, 2), named("a"));
		var core = core(level, 1);
		var scribe = (UnseenScribeBlockEntity) level.m_7702_(SCRIBE);
		assertEquals(CORE, scribe.linkedCore());
		assertTrue(core.hasNode(SCRIBE));
		// With no vis the scribe stays unpowered and the core reads nothing.
		for (int i = 0; i < 5; i++) level.m_7654_().tick();
		assertFalse(scribe.powered());
		assertEquals(List.of(), core.contents().entries());

		// One ORDER vis powers the scribe on the next tick. invalidateSnapshot forces a fresh read
		// rather than a cached one.
		VisNetHandler.addVis(level, Aspect.ORDER, 1);
		level.m_7654_().tick();
		core.invalidateSnapshot();
		var entries = core.contents().entries();
		// Equal stacks merge and entries sort by amount: 6 + 4 = 10, 3 + 3 = 6 named books, then
		// 2. Both 27-slot halves are read, 54 slots.
		assertEquals(List.of(10L, 6L, 2L), entries.stream().map(InventariumContents.Entry::amount).toList());
		assertEquals("a", entries.get(1).item().m_41783_().m_128461_("Name"));
		assertEquals(54, core.contents().slotsRead());
		assertEquals(1, core.readableSources().size());
		try {
			// Blacklisting minecraft:chest hides the chest from the core.
			VelnenoConfig.INVENTORY_BLACKLIST.set(List.of("minecraft:chest"));
			core.invalidateSnapshot();
			assertEquals(List.of(), core.contents().entries());
		} finally {
			VelnenoConfig.INVENTORY_BLACKLIST.set(VelnenoConfig.INVENTORY_BLACKLIST.getDefault());
		}
	}

	@Test
	void aPointerAboveSelectsBlockTypesWithinItsRange() {
		var level = TestHost.level();
		var core = core(level, 1);
		VisNetHandler.addVis(level, Aspect.ORDER, 1);
		// A pointer above the scribe. Chests 3 east and 5 west are not read until the pointer is
		// set.
		level.m_46597_(SCRIBE.m_7494_(), Content.SCRIBE_POINTER.get().m_49966_());
		chest(level, SCRIBE.m_7918_(3, 0, 0), ChestType.SINGLE, new ItemStack(Items.f_42416_, 1));
		chest(level, SCRIBE.m_7918_(-5, 0, 0), ChestType.SINGLE, new ItemStack(Items.f_42416_, 2));
		level.m_7654_().tick();
		assertEquals(List.of(), core.contents().entries());
		var player = new Player(level);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Blocks.f_50087_));
		var hit = new BlockHitResult(Vec3.f_82478_, Direction.UP, SCRIBE.m_7494_(), false);
		// Using the pointer with a chest item in hand lets the core read the chest 3 east (1 item)
		// but not the one 5 west.
		Content.SCRIBE_POINTER.get().m_6227_(level.m_8055_(SCRIBE.m_7494_()), level, SCRIBE.m_7494_(), player, InteractionHand.MAIN_HAND, hit);
		for (int i = 0; i < 20; i++) level.m_7654_().tick();
		core.invalidateSnapshot();
		assertEquals(1L, core.contents().entries().get(0).amount());
		player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		player.m_20260_(true);
		// Two sneaking, empty-handed uses, after which both chests count: 1 + 2 = 3.
		for (int i = 0; i < 2; i++)
			Content.SCRIBE_POINTER.get().m_6227_(level.m_8055_(SCRIBE.m_7494_()), level, SCRIBE.m_7494_(), player, InteractionHand.MAIN_HAND, hit);
		for (int i = 0; i < 20; i++) level.m_7654_().tick();
		core.invalidateSnapshot();
		assertEquals(3L, core.contents().entries().get(0).amount());
	}

	@Test
	void theBudgetIsSharedAndEachInventoryIsReadOnce() {
		var level = TestHost.level();
		var right = SCRIBE.m_7918_(0, 0, 1);
		chest(level, right, ChestType.RIGHT, new ItemStack(Items.f_42416_, 1));
		chest(level, right.m_7918_(-1, 0, 0), ChestType.LEFT);
		chest(level, right.m_7918_(5, 0, 0), ChestType.SINGLE, new ItemStack(Items.f_42416_, 1));
		// Sources 0 and 1 name the two halves of one double chest from different sides. Source 2
		// is a separate single chest.
		var sources = List.of(new InventariumContents.Source(right, null), new InventariumContents.Source(right.m_7918_(-1, 0, 0), Direction.UP),
			new InventariumContents.Source(right.m_7918_(5, 0, 0), null));
		assertTrue(InventariumContents.sameInventory(level, sources.get(0), sources.get(1)));
		assertFalse(InventariumContents.sameInventory(level, sources.get(0), sources.get(2)));
		// 54 slots for the double chest, read once, plus 27 for the single chest fill the 81
		// budget exactly, and the two items merge into 2.
		var all = InventariumContents.read(level, sources, 81);
		assertEquals(81, all.slotsRead());
		assertFalse(all.omitted());
		assertEquals(2L, all.entries().get(0).amount());
		// A budget of 50 stops reading partway, sets omitted, and counts only the first item.
		var cut = InventariumContents.read(level, sources, 50);
		assertEquals(50, cut.slotsRead());
		assertTrue(cut.omitted());
		assertEquals(1L, cut.entries().get(0).amount());
		// Turning the left half into a RIGHT chest breaks the pairing, so the two sources no
		// longer match.
		chest(level, right.m_7918_(-1, 0, 0), ChestType.RIGHT);
		assertFalse(InventariumContents.sameInventory(level, sources.get(0), sources.get(1)));
	}

	@Test
	void registeredProvidersAreAskedFirstAndIdsAreUnique() {
		var level = TestHost.level();
		var pos = new BlockPos(3, 64, 3);
		level.m_46597_(pos, Blocks.f_50061_.m_49966_());
		var handler = new ItemStackHandler(2);
		handler.setStackInSlot(1, new ItemStack(Items.f_42413_, 7));
		var id = new ResourceLocation("velneno", "test_dispensers");
		// This provider answers only for dispensers, with a two-slot handler, so the read covers 2
		// slots and finds the 7 in slot 1.
		InventariumContents.register(id, new velneno.api.InventariumProvider() {
			@Override public Optional<ItemStackHandler> inventory(net.minecraft.world.level.block.entity.BlockEntity tile, Direction side) {
				return tile instanceof DispenserBlockEntity ? Optional.of(handler) : Optional.empty();
			}

			@Override public Object identity(net.minecraft.world.level.block.entity.BlockEntity tile, Direction side) {
				return tile.m_58899_();
			}
		});
		// Registering again under the same id throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> InventariumContents.register(id, 5, Mockless.PROVIDER));
		var read = InventariumContents.read(level, List.of(new InventariumContents.Source(pos, null)), 9);
		assertEquals(7L, read.entries().get(0).amount());
		assertEquals(2, read.slotsRead());
	}
}
