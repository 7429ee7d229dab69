package velneno.api;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;

/** An item that can be linked to a position. */
public interface LocationLink {
	Optional<GlobalPos> linkedPosition(ItemStack stack);
}
