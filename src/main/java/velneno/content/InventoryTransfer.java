package velneno.content;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

public final class InventoryTransfer {
	private InventoryTransfer() {
	}

	/** The item handler of the block entity at pos, seen from side; a double chest gives its combined view. */
	public static Optional<IItemHandler> at(Level level, BlockPos pos, Direction side) {
		if (!level.m_46805_(pos)) return Optional.empty();
		var tile = level.m_7702_(pos);
		return tile == null ? Optional.empty() : tile.getCapability(ForgeCapabilities.ITEM_HANDLER, side).resolve();
	}

	/** How many of stack, up to max, the handler would take. */
	public static int room(IItemHandler handler, ItemStack stack, int max) {
		var left = stack.m_255036_(max);
		for (int slot = 0; slot < handler.getSlots() && !left.m_41619_(); slot++) left = handler.insertItem(slot, left, true);
		return max - left.m_41613_();
	}
}
