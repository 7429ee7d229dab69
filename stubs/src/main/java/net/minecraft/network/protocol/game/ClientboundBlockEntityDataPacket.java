// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's tag bound for clients.
package net.minecraft.network.protocol.game;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Unlike Minecraft's packet, this one keeps no block entity type, only position and tag.
 */
public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<ClientGamePacketListener> {
	public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity entity) {
		return new ClientboundBlockEntityDataPacket(entity.m_58899_(), entity.m_5995_());
	}

	public static ClientboundBlockEntityDataPacket m_195642_(BlockEntity entity, Function<BlockEntity, CompoundTag> writer) {
		return new ClientboundBlockEntityDataPacket(entity.m_58899_(), writer.apply(entity));
	}

	public CompoundTag m_131708_() {
		return tag;
	}
}
