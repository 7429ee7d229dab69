// Stand-in for Minecraft's UseOnContext: an item used on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record UseOnContext(Level level, Player player, InteractionHand hand, BlockPos pos, Direction face) {
	public Level m_43725_() { return level; }
	public Player m_43723_() { return player; }
	public BlockPos m_8083_() { return pos; }
	public Direction m_43719_() { return face; }
	/**
	 * Reads the hand on each call; Minecraft's context keeps the stack it was built with.
	 */
	public ItemStack m_43722_() { return player.m_21120_(hand); }
}
