// Stand-in for Minecraft's BlockPos: block coordinates and their arithmetic.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
	public BlockPos m_5484_(Direction direction, int distance) {
		return m_7918_(direction.m_122429_() * distance, direction.m_122430_() * distance, direction.m_122431_() * distance);
	}
	public BlockPos m_121945_(Direction direction) { return m_5484_(direction, 1); }
	public BlockPos m_7494_() { return m_6630_(1); }
	public BlockPos m_6630_(int distance) { return m_7918_(0, distance, 0); }
	public BlockPos m_7495_() { return m_6625_(1); }
	public BlockPos m_6625_(int distance) { return m_7918_(0, -distance, 0); }
	public BlockPos m_7949_() { return this; }
	public Vec3 m_252807_() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

	public long m_121878_() {
		return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
	}

	public static BlockPos m_122022_(long packed) {
		return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
	}

	/** betweenClosed: every position in the box, in x, then z, then y order. */
	public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
		// Minecraft instead steps x, then y, then z, reusing one mutable cursor, while these are
		// fresh positions.
		List<BlockPos> all = new ArrayList<>();
		for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
			for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++)
				for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++) all.add(new BlockPos(x, y, z));
		return all;
	}
}
