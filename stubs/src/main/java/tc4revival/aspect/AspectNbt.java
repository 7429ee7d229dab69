// Stand-in for the TC4 revival's AspectNbt: aspect amounts stored under "Aspects" by tag, in order.
package tc4revival.aspect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class AspectNbt {
	private AspectNbt() {
	}

	public record Read(AspectAmounts amounts) {}

	public static void write(CompoundTag tag, AspectAmounts amounts) {
		var list = new ListTag();
		amounts.view().forEach((aspect, amount) -> {
			var entry = new CompoundTag();
			entry.m_128359_("key", aspect.tag());
			entry.m_128405_("amount", amount);
			list.add(entry);
		});
		tag.m_128365_("Aspects", list);
	}

	/** Entries naming an aspect the catalog does not hold, or a non-positive amount, are skipped. */
	public static Read read(CompoundTag tag, TCAspects.Catalog catalog) {
		var amounts = new AspectAmounts();
		var list = tag.m_128437_("Aspects", 10);
		for (int i = 0; i < list.size(); i++) {
			var entry = list.m_128728_(i);
			var aspect = catalog.find(entry.m_128461_("key"));
			if (aspect.isPresent() && entry.m_128451_("amount") > 0) amounts.add(aspect.get(), entry.m_128451_("amount"));
		}
		return new Read(amounts);
	}
}
