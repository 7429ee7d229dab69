package velneno.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * The settings a filter stack carries under "Filter". A stack without them has empty settings.
 */
public record ItemFilter(CompoundTag settings) {
	public static ItemFilter load(ItemStack stack) {
		var tag = stack.m_41783_();
		return new ItemFilter(tag == null ? new CompoundTag() : tag.m_128469_("Filter").m_6426_());
	}

	public CompoundTag save() {
		return settings.m_6426_();
	}
}
