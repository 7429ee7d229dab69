/*
 * Tests the essentia locus and its container discovery. A crystal eye linked to a block is put
 * into the locus. The locus then reads nearby jars each tick, syncs that reading to a client copy,
 * and can take essentia from them. It breaks and drops its contents when the aggregator under it
 * is removed. discover orders the jars around the eye's target and applies both a reach and a
 * count limit.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import tc4revival.aspect.TCAspects;
import tc4revival.content.JarBlockEntity;
import tc4revival.content.TCBlocks;

import velneno.TestHost;

class EssentiaLocusBlockEntityTest {
	private static final BlockPos LOCUS = new BlockPos(0, 64, 0);

	/**
	 * Uses a fresh crystal eye on the target block and returns whatever the main hand holds
	 * afterwards. That is the eye as the use left it.
	 */
	static ItemStack eye(Level level, BlockPos target) {
		var player = new Player(level);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Content.CRYSTAL_EYE.get()));
		Content.CRYSTAL_EYE.get().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, target, Direction.UP));
		return player.m_21120_(InteractionHand.MAIN_HAND);
	}

	/**
	 * Places a jar and fills it with amount of the named aspect, which must exist in the catalog.
	 */
	static JarBlockEntity jar(Level level, BlockPos pos, String aspect, int amount) {
		level.m_46597_(pos, TCBlocks.JAR.m_49966_());
		var jar = (JarBlockEntity) level.m_7702_(pos);
		jar.addToContainer(TCAspects.catalog().find(aspect).orElseThrow(), amount);
		return jar;
	}

	/**
	 * True only when the locus block's m_6227_ result is named SUCCESS.
	 */
	private static boolean click(ServerLevel level, Player player) {
		var hit = new BlockHitResult(Vec3.f_82478_, Direction.UP, LOCUS, false);
		return Content.ESSENTIA_LOCUS.get().m_6227_(level.m_8055_(LOCUS), level, LOCUS, player, InteractionHand.MAIN_HAND, hit).name().equals("SUCCESS");
	}

	@Test
	void aLinkedEyeLetsTheLocusReadAndSupplyNearbyJars() {
		var level = TestHost.level();
		// The locus sits on a locus aggregator. Replacing the aggregator later is what makes the
		// locus break.
		level.m_46597_(LOCUS.m_7495_(), Content.LOCUS_AGGREGATOR.get().m_49966_());
		level.m_46597_(LOCUS, Content.ESSENTIA_LOCUS.get().m_49966_());
		// Both jars lie close to the eye's target at 7,64,0.
		var aqua = jar(level, new BlockPos(8, 64, 1), "aqua", 10);
		jar(level, new BlockPos(6, 64, 0), "ignis", 5);
		var player = new Player(level);
		player.m_21008_(InteractionHand.MAIN_HAND, eye(level, new BlockPos(7, 64, 0)));
		var locus = (EssentiaLocusBlockEntity) level.m_7702_(LOCUS);
		// Two eyes must be refused: one aimed at x 30 and one linked in the Level.f_46429_
		// dimension. Each refusal leaves the single eye in the hand.
		for (var refused : List.of(eye(level, new BlockPos(30, 64, 0)), eye(level.m_7654_().m_129880_(Level.f_46429_), new BlockPos(7, 64, 0)))) {
			var hand = new Player(level);
			hand.m_21008_(InteractionHand.MAIN_HAND, refused);
			assertFalse(click(level, hand));
			assertEquals(1, hand.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
		}
		// An accepted eye leaves the hand empty. Once one is installed, a second valid eye is
		// refused and stays in the hand.
		assertTrue(click(level, player));
		assertTrue(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
		player.m_21008_(InteractionHand.MAIN_HAND, eye(level, new BlockPos(7, 64, 0)));
		assertFalse(click(level, player));
		assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());

		// After 20 ticks the reading holds both jars' contents.
		for (int i = 0; i < 20; i++) level.m_7654_().tick();
		assertEquals(Map.of("aqua", 10, "ignis", 5), locus.aspectReading().contents());
		var client = new EssentiaLocusBlockEntity(LOCUS, level.m_8055_(LOCUS));
		// A client copy loaded from the update packet's tag must match the server reading exactly.
		client.m_142466_(locus.m_58483_().m_131708_());
		assertEquals(locus.aspectReading(), client.aspectReading());

		var water = TCAspects.catalog().find("aqua").orElseThrow();
		// Asking for 2 is refused even though the jar holds 10, while 1 succeeds. The jar and the
		// reading both drop to 9 at once.
		assertFalse(locus.takeFromContainer(water, 2));
		assertTrue(locus.takeFromContainer(water, 1));
		assertEquals(9, aqua.amount());
		assertEquals(9, locus.aspectReading().contents().get("aqua"));

		// remove hands back the eye and insert puts it back, so the locus holds it when it breaks.
		var linked = locus.remove();
		assertEquals(Content.CRYSTAL_EYE.get(), linked.m_41720_());
		assertTrue(locus.insert(linked));
		level.m_46597_(LOCUS.m_7495_(), Blocks.f_50069_.m_49966_());
		// Once the aggregator is replaced, the locus block is gone within 62 ticks and drops both
		// the eye and its own block item.
		for (int i = 0; i < 62; i++) level.m_7654_().tick();
		assertTrue(level.m_8055_(LOCUS).m_60795_());
		assertEquals(java.util.Set.of(Content.CRYSTAL_EYE.get(), Content.ESSENTIA_LOCUS.get().m_5456_()), level.entities().stream()
			.filter(ItemEntity.class::isInstance).map(e -> ((ItemEntity) e).m_32055_().m_41720_()).collect(java.util.stream.Collectors.toSet()));
	}

	@Test
	void discoveryTakesTheNearestJarsInReachUpToTheLimit() {
		var level = TestHost.level();
		// One aqua jar at each x from 4 to 10 along z 0.
		for (int x = 4; x <= 10; x++) jar(level, new BlockPos(x, 64, 0), "aqua", 1);
		var target = GlobalPos.m_122643_(Level.f_46428_, new BlockPos(7, 64, 0));
		// With reach 20 and limit 4, jars come back nearest to the target first: 7, then 6 and 8
		// at distance 1, then 5. Of two equally distant jars, the expected order lists the one
		// with the lower x, which is also nearer the locus at x 0.
		assertEquals(List.of(new BlockPos(7, 64, 0), new BlockPos(6, 64, 0), new BlockPos(8, 64, 0), new BlockPos(5, 64, 0)),
			EssentiaLocusContainers.discover(level, LOCUS, List.of(target), 20, 4));
		// With reach 7 and a larger limit, jars past x 7 are left out. Listing the same target
		// twice does not repeat positions, giving 7, 6, 5, 4.
		assertEquals(List.of(new BlockPos(7, 64, 0), new BlockPos(6, 64, 0), new BlockPos(5, 64, 0), new BlockPos(4, 64, 0)),
			EssentiaLocusContainers.discover(level, LOCUS, List.of(target, target), 7, 12));
	}
}
