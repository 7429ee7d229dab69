// Stand-in for Minecraft's BlockSource: the dispenser being fired.
package net.minecraft.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public record BlockSource(ServerLevel level, BlockPos pos) {
	public ServerLevel m_7727_() { return level; }
	public BlockPos m_7961_() { return pos; }
	public BlockState m_6414_() { return level.m_8055_(pos); }
	@SuppressWarnings("unchecked")
	public <T extends BlockEntity> T m_8118_() { return (T) level.m_7702_(pos); }
}
