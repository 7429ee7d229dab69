package velneno.api;

import velneno.logic.NetherRuneCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A block that serves the nethermind as a rune. Other mods' runes may choose their own output. */
public interface NetherRune {
	NetherRuneCatalog.Definition netherRune(BlockState state);

	void setNetherRuneActive(Level level, BlockPos pos, BlockState state, boolean active);

	int creatureCount(BlockState state);

	BlockState conjuredBlock(BlockState rune, ServerLevel level, BlockPos target);
}
