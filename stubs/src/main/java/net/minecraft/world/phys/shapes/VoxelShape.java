// Stand-in for Minecraft's VoxelShape: only whether it is empty.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
	public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

	public boolean m_83281_() {
		return this == EMPTY;
	}
}
