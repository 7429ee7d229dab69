package velneno.content;

import net.minecraft.core.BlockPos;

/** A block that works with the request book of the Inventarium core it is linked to. */
public interface InventariumMemoryUser {
	BlockPos linkedCore();

	void linkCore(BlockPos position);
}
