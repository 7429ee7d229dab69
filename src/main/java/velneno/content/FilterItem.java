package velneno.content;

import net.minecraft.world.item.Item;

/**
 * An item that carries ItemFilter settings under its "Filter" tag.
 */
public class FilterItem extends Item {
	public FilterItem(Properties properties) {
		super(properties);
	}
}
