/*
 * Tests the golem workbench. Templates name recipes, materials fill slots, and a nearby fabrico
 * jar supplies essentia. A golem waiting beside the bench takes the outputs its filter allows, and
 * whatever it cannot carry is dropped. A powered fetter below the bench pauses its progress.
 * Upgrades go into sockets and bring template rows with them, and breaking the bench drops them.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import tc4revival.content.GolemConfiguration;
import tc4revival.content.GolemCoreType;
import tc4revival.content.GolemEntity;
import tc4revival.content.GolemFetterBlock;
import tc4revival.content.TCArcane;

import velneno.TestHost;

class GolemWorkbenchTest {
	private static final BlockPos BENCH = new BlockPos(0, 64, 0);

	/**
	 * Lays the given cells out from index 0 and fills the rest of the nine with
	 * ItemStack.f_41583_.
	 */
	private static List<ItemStack> template(ItemStack... cells) {
		var list = new ArrayList<>(Collections.nCopies(9, ItemStack.f_41583_));
		for (int i = 0; i < cells.length; i++) list.set(i, cells[i]);
		return list;
	}

	@Test
	void aGolemCraftsTheTemplateAndCarriesWhatItCan() {
		var level = TestHost.level();
		var iron = Ingredient.m_43929_(Items.f_42416_);
		// Registers a shaped recipe in which two f_42416_ cells make 3 of f_42517_.
		level.m_7465_().add(new ShapedRecipe(new ResourceLocation("test", "books"),
			java.util.Arrays.asList(iron, iron, null, null, null, null, null, null, null), new ItemStack(Items.f_42517_, 3)));
		level.m_46597_(BENCH, Content.GOLEM_WORKBENCH.get().m_49966_());
		var bench = (GolemWorkbenchBlockEntity) level.m_7702_(BENCH);
		var jar = EssentiaLocusBlockEntityTest.jar(level, BENCH.m_7918_(3, 0, 0), "fabrico", 5);
		bench.templateRecipe(0, template(new ItemStack(Items.f_42416_), new ItemStack(Items.f_42416_)));
		bench.materials().insertItem(1, new ItemStack(Items.f_42416_, 4), false);
		var automation = bench.getCapability(ForgeCapabilities.ITEM_HANDLER, Direction.UP).resolve().orElseThrow();
		// The top-side automation handler gives nothing from material slot 1.
		assertTrue(automation.extractItem(1, 1, false).m_41619_());
		var golem = new GolemEntity(level, new GolemConfiguration(GolemCoreType.EMPTY, 1), BENCH.m_121945_(Direction.SOUTH), Direction.SOUTH);
		// The golem's filter holds f_42517_, the recipe output.
		golem.filters(new GolemEntity.Filters(List.of(new ItemStack(Items.f_42517_))));
		level.m_7967_(golem);

		// After 30 ticks the jar has given up 1 fabrico while the 4 materials are still in place.
		for (int i = 0; i < 30; i++) level.m_7654_().tick();
		assertEquals(4, bench.stored(1).m_41613_());
		assertEquals(4, jar.amount());
		// A powered fetter below the bench holds the progress value still for 40 ticks.
		level.m_46597_(BENCH.m_7495_(), TCArcane.GOLEM_FETTER.get().m_49966_().m_61124_(GolemFetterBlock.POWERED, true));
		int paused = bench.process().progress();
		for (int i = 0; i < 40; i++) level.m_7654_().tick();
		assertEquals(paused, bench.process().progress());
		// Unpowered again, one craft uses 2 materials (4 to 2). The golem carries 1 of the 3
		// outputs and the other 2 lie on the ground as item entities.
		level.m_46597_(BENCH.m_7495_(), TCArcane.GOLEM_FETTER.get().m_49966_());
		for (int i = 0; i < 30; i++) level.m_7654_().tick();
		assertEquals(2, bench.stored(1).m_41613_());
		assertEquals(1, golem.carried().m_41613_());
		assertEquals(2, level.entities().stream().filter(ItemEntity.class::isInstance).mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum());
		// prepare gives nothing when the template asks for an item the materials lack.
		assertTrue(WorkbenchCraftPlan.prepare(level, template(new ItemStack(Items.f_42413_)), bench.materials()).isEmpty());
	}

	@Test
	void upgradesGoIntoEmptySocketsAndTakeTheirTemplatesWithThem() {
		var level = TestHost.level();
		level.m_46597_(BENCH, Content.GOLEM_WORKBENCH.get().m_49966_());
		var bench = (GolemWorkbenchBlockEntity) level.m_7702_(BENCH);
		// Of these four install calls only (0, 0) and (1, 1) succeed, after which the bench
		// reports 2 recipes and placeholder use.
		assertFalse(bench.installUpgrade(2, 0));
		assertTrue(bench.installUpgrade(0, 0));
		assertFalse(bench.installUpgrade(1, 0));
		assertTrue(bench.installUpgrade(1, 1));
		assertEquals(2, bench.recipes());
		assertTrue(bench.usingPlaceholders());
		// A template cell keeps a count of 1 even when given a stack of 5.
		bench.template(1, 4, new ItemStack(Items.f_42416_, 5));
		assertEquals(1, bench.template(1, 4).m_41613_());
		// removeUpgrade(0) returns 0, and afterwards the template set at (1, 4) is empty.
		assertEquals(0, bench.removeUpgrade(0));
		assertTrue(bench.template(1, 4).m_41619_());
		// Replacing the bench with air drops the WORKBENCH_UPGRADES item at index 1.
		level.m_46597_(BENCH, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
		assertTrue(level.entities().stream().anyMatch(e -> ((ItemEntity) e).m_32055_().m_41720_() == Content.WORKBENCH_UPGRADES.get(1).get()));
	}
}
