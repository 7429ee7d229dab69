// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final int x, y, z;

	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int m_122429_() { return x; }
	public int m_122430_() { return y; }
	public int m_122431_() { return z; }

	public Direction m_122424_() {
		return values()[ordinal() ^ 1];
	}

	/** getRotation: turns UP onto this direction. */
	public org.joml.Quaternionf m_253075_() {
		float half = (float) Math.PI / 2, pi = (float) Math.PI;
		return switch (this) {
			case DOWN -> new org.joml.Quaternionf().rotationX(pi);
			case UP -> new org.joml.Quaternionf();
			case NORTH -> new org.joml.Quaternionf().rotationXYZ(half, 0.0F, pi);
			case SOUTH -> new org.joml.Quaternionf().rotationX(half);
			case WEST -> new org.joml.Quaternionf().rotationXYZ(half, 0.0F, half);
			case EAST -> new org.joml.Quaternionf().rotationXYZ(half, 0.0F, -half);
		};
	}

	public Axis m_122434_() {
		return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
	}

	/** getNearest: the direction closest to the vector. */
	public static Direction m_122372_(float dx, float dy, float dz) {
		Direction best = NORTH;
		float bestDot = Float.MIN_VALUE;
		for (Direction direction : values()) {
			float dot = dx * direction.x + dy * direction.y + dz * direction.z;
			if (dot > bestDot) {
				bestDot = dot;
				best = direction;
			}
		}
		return best;
	}

	public enum Axis { X, Y, Z }
}
