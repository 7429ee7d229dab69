package velneno.content;

import java.util.List;

import net.minecraft.core.BlockPos;

/** A block that offers inventories to the Inventarium core it is linked to. */
public interface InventariumNode {
	BlockPos linkedCore();

	void linkCore(BlockPos position);

	List<InventariumContents.Source> sources();
}
