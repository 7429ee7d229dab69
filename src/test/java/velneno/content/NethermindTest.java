/*
 * Integration tests that build a nethermind structure in a test level and drive it with server
 * ticks. build puts the core at MIND, fills the rune offsets with wisp runes or runed obsidian,
 * sets four essentia jars beside it, seeds fire vis and returns the core's block entity. Each test
 * then enables the core with a player holding a wand, or with creative abilities and an empty
 * hand, and checks what the ticks produce.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import tc4revival.content.JarBlockEntity;

import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.visnet.VisNetHandler;

import velneno.TestHost;
import velneno.logic.NethermindStructure;

class NethermindTest {
	/**
	 * Core position; at y 64 it clears the height rule checked in the last test, and the search
	 * for conjured blocks is relative to it.
	 */
	private static final BlockPos MIND = new BlockPos(0, 64, 0);

	/**
	 * The Vis compound is read first and then replaced by a fresh one, so the wand holds only the
	 * given ignis and ordo.
	 */
	private static ItemStack wand(int fire, int order) {
		var wand = new ItemStack(Items.f_42416_);
		wand.m_41784_().m_128469_("Vis");
		var vis = new net.minecraft.nbt.CompoundTag();
		vis.m_128405_("ignis", fire);
		vis.m_128405_("ordo", order);
		wand.m_41784_().m_128365_("Vis", vis);
		return wand;
	}

	private static NethermindBlockEntity build(ServerLevel level, int creatureRunes) {
		level.m_46597_(MIND, Content.NETHERMIND.get().m_49966_());
		int index = 0;
		// The first creatureRunes offsets in RUNES order get wisp runes and the rest runed
		// obsidian, so 4 gives a ring whose only creature runes are those four.
		for (var offset : NethermindStructure.RUNES)
			level.m_46597_(MIND.m_7918_(offset.x(), offset.y(), offset.z()),
				(index++ < creatureRunes ? Content.WISP_RUNE.get() : Content.RUNED_OBSIDIAN.get()).m_49966_());
		var aspects = new String[]{"ignis", "terra", "aqua", "auram"};
		// Four jars of 40 in a row at x + 3 and z + 3 to z + 6, one aspect each, supply the
		// essentia a cycle draws; the ignis jar at (3, 0, 3) is the one checked afterwards.
		for (int i = 0; i < aspects.length; i++) EssentiaLocusBlockEntityTest.jar(level, MIND.m_7918_(3, 0, 3 + i), aspects[i], 40);
		VisNetHandler.addVis(level, Aspect.FIRE, 200);
		return (NethermindBlockEntity) level.m_7702_(MIND);
	}

	@Test
	void anEnabledNethermindConjuresBlocksBelowFromItsRunes() {
		var level = TestHost.level();
		var mind = build(level, 0);
		var player = new ServerPlayer(level);
		// 74 ignis is one short and enabling fails; with 75 it succeeds and the whole 75 is taken,
		// while the ordo left is not checked.
		assertFalse(mind.enable(player, wand(74, 25)));
		var wand = wand(75, 25);
		assertTrue(mind.enable(player, wand));
		assertEquals(0, wand.m_41783_().m_128469_("Vis").m_128451_("ignis"));
		// After 300 ticks exactly one block of the two checked kinds must sit in the 9 by 9 by 9
		// box from 3 to 11 below the core.
		for (int i = 0; i < 300; i++) level.m_7654_().tick();
		int conjured = 0;
		for (BlockPos p : BlockPos.m_121940_(MIND.m_7918_(-4, -11, -4), MIND.m_7918_(4, -3, 4)))
			if (level.m_8055_(p).m_60713_(Blocks.f_50134_) || level.m_8055_(p).m_60713_(Blocks.f_49991_)) conjured++;
		assertEquals(1, conjured);
		assertTrue(((JarBlockEntity) level.m_7702_(MIND.m_7918_(3, 0, 3))).amount() < 40);

		// Saving, loading into a fresh entity and saving again must give equal tags, so every
		// saved field survives the round trip.
		var saved = mind.m_187482_();
		var copy = new NethermindBlockEntity(MIND, level.m_8055_(MIND));
		copy.m_142466_(saved);
		assertEquals(mind.m_187482_(), copy.m_187482_());

		// While a rune position is unloaded the structure cannot be judged and the mind stays
		// enabled for 70 ticks; once reloaded and replaced by another block it is disabled within
		// 70 ticks.
		level.setLoaded(MIND.m_7918_(2, 0, 2), false);
		for (int i = 0; i < 70; i++) level.m_7654_().tick();
		assertTrue(mind.enabled());
		level.setLoaded(MIND.m_7918_(2, 0, 2), true);
		level.m_46597_(MIND.m_7918_(2, 0, 2), Blocks.f_50016_.m_49966_());
		for (int i = 0; i < 70; i++) level.m_7654_().tick();
		assertFalse(mind.enabled());
	}

	@Test
	void creatureRunesSpawnAtAnEnabledLureAndWaitWithoutOne() {
		var level = TestHost.level();
		var mind = build(level, 4);
		var player = new ServerPlayer(level);
		player.m_150110_().f_35937_ = true;
		// The lure sits five below the core and is toggled off before enabling, so with no active
		// lure the creature runes spawn nothing in 200 ticks.
		level.m_46597_(MIND.m_6625_(5), Content.DIMENSION_LURE.get().m_49966_());
		var lure = (DimensionLureBlockEntity) level.m_7702_(MIND.m_6625_(5));
		lure.toggle();
		assertTrue(mind.enable(player, ItemStack.f_41583_));
		for (int i = 0; i < 200; i++) level.m_7654_().tick();
		assertTrue(level.entities().stream().noneMatch(NetherWispEntity.class::isInstance));
		lure.toggle();
		for (int i = 0; i < 600; i++) level.m_7654_().tick();
		var wisps = level.entities().stream().filter(NetherWispEntity.class::isInstance).toList();
		assertEquals(1, wisps.size());
		// The wisp appears 4 below the core, not at the lure's depth of 5.
		assertEquals(MIND.m_123342_() - 4, (int) wisps.get(0).m_20186_());
		// A wisp bait serves two wisps: the next one takes the use left, with no new bait.
		assertEquals(1, lure.m_187482_().m_128451_("Uses"));
		assertTrue(mind.enabled());
	}

	@Test
	void theStructureMustStandAboveY10() {
		var level = TestHost.level();
		level.m_46597_(new BlockPos(0, 9, 0), Content.NETHERMIND.get().m_49966_());
		var player = new ServerPlayer(level);
		player.m_150110_().f_35937_ = true;
		// At y 9 enabling fails even for a creative player; at MIND a lone core with no runes
		// around it also fails.
		assertFalse(((NethermindBlockEntity) level.m_7702_(new BlockPos(0, 9, 0))).enable(player, ItemStack.f_41583_));
		level.m_46597_(MIND, Content.NETHERMIND.get().m_49966_());
		assertFalse(((NethermindBlockEntity) level.m_7702_(MIND)).enable(player, ItemStack.f_41583_));
	}
}
