package velneno.content;

import velneno.logic.SignalGraph;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A redcrystal set on a face: it takes signal from every side and sends it every way but up off
 * its face. Amps and dims are diodes pointing along their face: they send only that way and take
 * from every other side. A crystal keeps the full solved power, up to 32767.
 */
public final class RedcrystalBlockEntity extends BlockEntity {
	public int power, connections, setting = 1;
	public boolean mirrorInput;
	public long solvedAt = Long.MIN_VALUE;
	public float previousRotation, rotation, previousFloating, floating;

	public RedcrystalBlockEntity(BlockPos position, BlockState state) {
		super(Content.REDCRYSTAL_TILE.get(), position, state);
	}

	public String kind() {
		return ((RedcrystalBlock) m_58900_().m_60734_()).kind;
	}

	/** The face it was placed on, which its block state holds. */
	public Direction face() {
		return m_58900_().m_61143_(RedcrystalBlock.FACING);
	}

	private boolean diode() {
		return kind().equals("amp") || kind().equals("dim");
	}

	public boolean input(Direction side) {
		return !diode() || side != face();
	}

	public boolean output(Direction side) {
		return diode() == (side == face());
	}

	public void changed() {
		m_6596_();
		if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
	}

	/** The merc crystal spins faster the more power it holds, and bobs while powered. */
	public static void clientTick(Level level, BlockPos position, BlockState state, RedcrystalBlockEntity crystal) {
		crystal.previousRotation = crystal.rotation;
		crystal.previousFloating = crystal.floating;
		crystal.rotation = (crystal.rotation + 9 + Math.min(crystal.power, 15) * 3) % 3_240;
		crystal.floating = crystal.power > 0 ? 0.05F + 0.05F * (float) Math.sin(level.m_46467_() / 10.0) : 0;
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128405_("Power", power);
		tag.m_128405_("Connections", connections);
		tag.m_128405_("Setting", setting);
		tag.m_128379_("MirrorInput", mirrorInput);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		power = Math.max(0, Math.min(SignalGraph.MAX, tag.m_128451_("Power")));
		connections = tag.m_128451_("Connections") & 0x3F;
		setting = Math.max(1, Math.min(15, tag.m_128451_("Setting")));
		mirrorInput = tag.m_128471_("MirrorInput");
	}

	@Override
	public CompoundTag m_5995_() {
		return m_187482_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}
}
