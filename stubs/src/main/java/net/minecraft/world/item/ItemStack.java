// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.m_5456_();
		this.count = count;
	}

	public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
	public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int count) { this.count = count; }
	public void m_41774_(int by) { count -= by; }
	public void m_41769_(int by) { count += by; }
	public int m_41741_() { return m_41619_() ? 64 : item.m_41459_(); }
	public boolean m_150930_(Item other) { return m_41720_() == other; }

	public boolean hasCraftingRemainingItem() { return !m_41619_() && item.m_41469_() != null; }
	public ItemStack getCraftingRemainingItem() { return hasCraftingRemainingItem() ? new ItemStack(item.m_41469_()) : f_41583_; }

	public boolean m_41782_() { return tag != null && !tag.m_128456_(); }
	public CompoundTag m_41783_() { return tag; }
	public void m_41751_(CompoundTag tag) { this.tag = tag; }
	public CompoundTag m_41784_() {
		if (tag == null) tag = new CompoundTag();
		return tag;
	}
	public boolean m_41793_() {
		return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty();
	}

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		var copy = new ItemStack(item, count);
		if (tag != null) copy.tag = tag.m_6426_();
		return copy;
	}

	public ItemStack m_255036_(int count) {
		if (m_41619_()) return f_41583_;
		var copy = m_41777_();
		copy.m_41764_(count);
		return copy;
	}

	public Component m_41786_() {
		var id = ForgeRegistries.ITEMS.getKey(m_41720_());
		// Only the registry path with underscores as spaces, or "item"; Minecraft gives the
		// translated name or a custom name from the tag.
		return Component.m_237113_(id == null ? "item" : id.m_135815_().replace('_', ' '));
	}

	public CompoundTag m_41739_(CompoundTag out) {
		var id = ForgeRegistries.ITEMS.getKey(m_41720_());
		out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
		out.m_128405_("Count", m_41613_());
		if (tag != null) out.m_128365_("tag", tag.m_6426_());
		return out;
	}

	public static ItemStack m_41712_(CompoundTag in) {
		var id = ResourceLocation.m_135820_(in.m_128461_("id"));
		var item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
		if (item == null) return f_41583_;
		var stack = new ItemStack(item, in.m_128451_("Count"));
		if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").m_6426_();
		return stack;
	}

	/** isSameItemSameTags */
	public static boolean m_150942_(ItemStack a, ItemStack b) {
		// An empty tag counts as no tag here, while Minecraft compares the two tags as they are.
		return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41782_() ? a.tag : null, b.m_41782_() ? b.tag : null);
	}

	/** matches: same item, count and tag. */
	public static boolean m_41728_(ItemStack a, ItemStack b) {
		return a.m_41619_() && b.m_41619_() || m_150942_(a, b) && a.m_41613_() == b.m_41613_();
	}

	@Override public String toString() {
		return m_41613_() + " " + m_41720_();
	}
}
