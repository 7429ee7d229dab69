// Stand-in for Minecraft's BlockEntity with Forge's capability hooks.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
	private final BlockEntityType<?> type;
	protected Level f_58857_;
	protected final BlockPos f_58858_;
	private BlockState blockState;
	protected boolean f_58859_;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.f_58858_ = pos.m_7949_();
		this.blockState = state;
	}

	public BlockEntityType<?> m_58903_() { return type; }
	public Level m_58904_() { return f_58857_; }
	public void m_142339_(Level level) { f_58857_ = level; }
	public BlockPos m_58899_() { return f_58858_; }
	public BlockState m_58900_() { return blockState; }
	public void m_155250_(BlockState state) { blockState = state; }
	public boolean m_58901_() { return f_58859_; }
	public void m_7651_() { f_58859_ = true; invalidateCaps(); }
	public void m_6339_() { f_58859_ = false; }

	/**
	 * Only records the change here; Minecraft's setChanged also updates comparator output to
	 * neighbouring blocks when the block is not air.
	 */
	public void m_6596_() {
		if (f_58857_ != null) f_58857_.markChanged(f_58858_);
	}

	public void m_142466_(CompoundTag tag) {
	}

	protected void m_183515_(CompoundTag tag) {
	}

	public final CompoundTag m_187482_() {
		var tag = new CompoundTag();
		m_183515_(tag);
		return tag;
	}

	public CompoundTag m_5995_() {
		return new CompoundTag();
	}

	public Packet<ClientGamePacketListener> m_58483_() {
		return null;
	}

	/** Forge: the client applies an update tag. */
	public void handleUpdateTag(CompoundTag tag) {
		m_142466_(tag);
	}

	public boolean m_7531_(int id, int param) {
		return false;
	}

	public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
		return LazyOptional.empty();
	}

	public <T> LazyOptional<T> getCapability(Capability<T> capability) {
		return getCapability(capability, null);
	}

	public void invalidateCaps() {
	}

	public void reviveCaps() {
	}

	public void onLoad() {
	}
}
