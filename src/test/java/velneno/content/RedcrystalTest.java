/*
 * Tests of redcrystal signal lines, wireless partners and the renderer in the test host level.
 * place sets a crystal block directly at an x offset from the lever, and placeAgainst places one
 * the way a player using its item on a face would. lever sets the lever state and runs three ticks
 * so the change can spread. Assertions read the power, connections, setting and rotation fields of
 * the crystal block entities.
 */
package velneno.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;

import tc4revival.content.ItemMirrorBlockEntity;
import tc4revival.content.TCBlocks;

import velneno.TestHost;
import velneno.VelnenoConfig;
import velneno.client.RedcrystalRenderer;

class RedcrystalTest {
	/**
	 * Lever position; every crystal line in these tests runs east from it along x.
	 */
	private static final BlockPos LEVER = new BlockPos(0, 64, 0);

	/**
	 * Sets the block directly, so nothing that runs only on item use takes part.
	 */
	private static RedcrystalBlockEntity place(ServerLevel level, int x, RedcrystalBlock block) {
		level.m_46597_(LEVER.m_7918_(x, 0, 0), block.m_49966_());
		return (RedcrystalBlockEntity) level.m_7702_(LEVER.m_7918_(x, 0, 0));
	}

	/** A player uses the crystal's item on a face of the block at against. */
	private static RedcrystalBlockEntity placeAgainst(ServerLevel level, BlockPos against, Direction face, RedcrystalBlock block) {
		var player = new Player(level);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(block));
		// The item is used on a face of against, so the new crystal lands on the neighbour in that
		// direction, which is where the entity is read.
		block.m_5456_().m_6225_(new UseOnContext(level, player, InteractionHand.MAIN_HAND, against, face));
		return (RedcrystalBlockEntity) level.m_7702_(against.m_121945_(face));
	}

	private static void lever(ServerLevel level, boolean on) {
		level.m_46597_(LEVER, Blocks.f_50164_.m_49966_().m_61124_(LeverBlock.f_54622_, on));
		// Three ticks let the change cross the whole test line before power is read.
		for (int i = 0; i < 3; i++) level.m_7654_().tick();
	}

	@Test
	void aLineFromALeverLosesOneStepALinkAndFollowsTheLever() {
		var level = TestHost.level();
		var first = place(level, 1, Content.REDCRYSTAL.get());
		var amp = placeAgainst(level, first.m_58899_(), Direction.EAST, Content.REDCRYSTAL_AMP.get());
		// The amp adds its setting: first holds 15, and amp reads 15 - 1 + 10 = 24, with one step
		// lost per link as dense shows at 23.
		amp.setting = 10;
		var dense = place(level, 3, Content.REDCRYSTAL.get());
		level.m_46597_(LEVER.m_7918_(4, 0, 0), Blocks.f_50088_.m_49966_());
		var after = place(level, 5, Content.REDCRYSTAL.get());
		level.m_46597_(LEVER.m_7918_(6, 0, 0), Blocks.f_50069_.m_49966_());
		var beyond = placeAgainst(level, LEVER.m_7918_(6, 0, 0), Direction.EAST, Content.REDCRYSTAL_DIM.get());
		// A dim crystal subtracts its setting: after holds 14, so beyond reads 14 - 1 - 3 = 10.
		beyond.setting = 3;
		lever(level, true);
		assertEquals(List.of(15, 24, 23, 14, 10), List.of(first.power, amp.power, dense.power, after.power, beyond.power));
		// The block state's power stays at 15 even though the entity holds 24.
		assertEquals(15, level.m_8055_(amp.m_58899_()).m_61143_(RedcrystalBlock.POWER));
		IntSupplier light = () -> Content.REDCRYSTAL_AMP.get().getLightEmission(level.m_8055_(amp.m_58899_()), level, amp.m_58899_());
		assertEquals(15, light.getAsInt());
		// Light emission follows the config flag; the finally block restores it so later tests see
		// the default.
		try {
			VelnenoConfig.REDCRYSTAL_LIGHT.set(false);
			assertEquals(0, light.getAsInt());
		} finally {
			VelnenoConfig.REDCRYSTAL_LIGHT.set(true);
		}
		// 0b110000 sets bits 4 and 5, the ordinals of WEST and EAST, so first links only along the
		// line to the lever and the amp.
		assertEquals(0b110000, first.connections);
		lever(level, false);
		assertEquals(List.of(0, 0, 0, 0, 0), List.of(first.power, amp.power, dense.power, after.power, beyond.power));
		assertEquals(0, level.m_8055_(amp.m_58899_()).m_61143_(RedcrystalBlock.POWER));
		assertEquals(0, light.getAsInt());
	}

	@Test
	void wirelessPartnersFollowTheirSenderAndFallWhenItBreaks() {
		var level = TestHost.level();
		lever(level, false);
		// near sits beside the lever and far against out, 13 blocks east; far takes near's power
		// less one and out one less again, 15, 14, 13.
		var near = placeAgainst(level, LEVER, Direction.EAST, Content.REDCRYSTAL_RES.get());
		var out = place(level, 13, Content.REDCRYSTAL.get());
		var far = placeAgainst(level, out.m_58899_(), Direction.WEST, Content.REDCRYSTAL_RES.get());
		lever(level, true);
		assertEquals(List.of(15, 14, 13), List.of(near.power, far.power, out.power));
		// After the sender is broken, the next lever update drops its partner and the partner's
		// line to zero.
		level.m_46961_(near.m_58899_(), false);
		lever(level, true);
		assertEquals(List.of(0, 0), List.of(far.power, out.power));

		// Across dimensions the pair is joined through item mirrors at the same position in the
		// overworld and the nether; the same 15, 14, 13 chain and the same drop apply.
		var nether = level.m_7654_().m_129880_(Level.f_46429_);
		var here = new BlockPos(1, 63, 0);
		level.m_46597_(here, TCBlocks.MIRROR.m_49966_());
		nether.m_46597_(here, TCBlocks.MIRROR.m_49966_());
		((ItemMirrorBlockEntity) level.m_7702_(here)).link((ItemMirrorBlockEntity) nether.m_7702_(here));
		var merc = placeAgainst(level, here, Direction.UP, Content.MERC_CRYSTAL.get());
		var remote = placeAgainst(nether, here, Direction.UP, Content.MERC_CRYSTAL.get());
		nether.m_46597_(here.m_7918_(1, 1, 0), Content.REDCRYSTAL.get().m_49966_());
		var neighbour = (RedcrystalBlockEntity) nether.m_7702_(here.m_7918_(1, 1, 0));
		lever(level, true);
		assertEquals(List.of(15, 14, 13), List.of(merc.power, remote.power, neighbour.power));
		level.m_46961_(merc.m_58899_(), false);
		lever(level, true);
		assertEquals(List.of(0, 0), List.of(remote.power, neighbour.power));
	}

	@Test
	void renderingDrawsTheArmsItsConnectionsNameAndTurnsMercCrystals() {
		var level = TestHost.level();
		RegisterClientReloadListenersEvent.reloadAll(new MultiPackResourceManager("assets", List.of()));
		@SuppressWarnings("unchecked")
		var renderer = (RedcrystalRenderer) ((net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<RedcrystalBlockEntity>)
			EntityRenderersEvent.RegisterRenderers.renderers().get(Content.REDCRYSTAL_TILE.get())).m_173570_(null);
		var buffer = new BufferBuilder();
		// Places a fresh crystal at x 20, forces its connection mask and counts the vertices
		// drawn.
		IntFunction<Integer> drawn = mask -> {
			var crystal = place(level, 20, Content.REDCRYSTAL.get());
			crystal.connections = mask;
			buffer.vertices().clear();
			renderer.m_6922_(crystal, 0F, new PoseStack(), type -> buffer, 15, 0);
			return buffer.vertices().size();
		};
		// A bare crystal draws 4 vertices and each horizontal arm adds 4, so NORTH and EAST give
		// 12, while UP alone on a floor crystal adds nothing.
		assertEquals(4, drawn.apply(0));
		assertEquals(12, drawn.apply(1 << Direction.NORTH.ordinal() | 1 << Direction.EAST.ordinal()));
		assertEquals(4, drawn.apply(1 << Direction.UP.ordinal()));

		var merc = place(level, 22, Content.MERC_CRYSTAL.get());
		merc.connections = 0;
		buffer.vertices().clear();
		renderer.m_6922_(merc, 0F, new PoseStack(), type -> buffer, 15, 0);
		var still = List.copyOf(buffer.vertices());
		// previousRotation is set equal to rotation so the partial tick of 0 gives 810, two turns
		// plus 90; vertex 0 stays where it was while vertex 4 moves, so only part of the eight
		// turns.
		merc.rotation = merc.previousRotation = 810;
		buffer.vertices().clear();
		renderer.m_6922_(merc, 0F, new PoseStack(), type -> buffer, 15, 0);
		assertEquals(8, buffer.vertices().size());
		assertEquals(still.get(0), buffer.vertices().get(0));
		assertNotEquals(still.get(4), buffer.vertices().get(4));
		// Facing NORTH stands this merc crystal against a wall, so its UP bit draws an arm: 8 + 4
		// = 12 vertices, unlike the floor crystal above.
		level.m_46597_(LEVER.m_7918_(24, 0, 0), Content.MERC_CRYSTAL.get().m_49966_().m_61124_(RedcrystalBlock.FACING, Direction.NORTH));
		var wall = (RedcrystalBlockEntity) level.m_7702_(LEVER.m_7918_(24, 0, 0));
		wall.connections = 1 << Direction.UP.ordinal();
		buffer.vertices().clear();
		renderer.m_6922_(wall, 0F, new PoseStack(), type -> buffer, 15, 0);
		assertEquals(12, buffer.vertices().size());
	}
}
