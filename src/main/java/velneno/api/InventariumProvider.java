package velneno.api;

import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;

/**
 * Lets another mod say how the Inventarium reads its block entities. The identity is shared by
 * every view of one inventory, so it is read once.
 */
public interface InventariumProvider {
	Optional<? extends IItemHandler> inventory(BlockEntity tile, Direction side);

	Object identity(BlockEntity tile, Direction side);
}
