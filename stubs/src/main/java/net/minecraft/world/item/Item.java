// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
	static final Map<Block, Item> BY_BLOCK = new ConcurrentHashMap<>();
	private final int maxStackSize;
	private final Item craftingRemainder;

	public Item(Properties properties) {
		maxStackSize = properties.maxStackSize;
		craftingRemainder = properties.craftingRemainder;
	}

	public Item m_41469_() {
		return craftingRemainder;
	}

	public static Item byBlock(Block block) {
		// Null when the block has no item, where Minecraft falls back to air.
		return BY_BLOCK.get(block);
	}

	public int m_41459_() {
		return maxStackSize;
	}

	/** useOn: the item used on a block. */
	public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	/** interactLivingEntity: the item used on an entity. */
	public net.minecraft.world.InteractionResult m_6880_(ItemStack stack, net.minecraft.world.entity.player.Player player,
			net.minecraft.world.entity.LivingEntity target, net.minecraft.world.InteractionHand hand) {
		return net.minecraft.world.InteractionResult.PASS;
	}

	@Override public Item m_5456_() {
		return this;
	}

	@Override public String toString() {
		var id = ForgeRegistries.ITEMS.getKey(this);
		return id == null ? getClass().getSimpleName() : id.toString();
	}

	public static class Properties {
		int maxStackSize = 64;
		Item craftingRemainder;

		public Properties m_41495_(Item remainder) {
			craftingRemainder = remainder;
			return this;
		}

		public Properties m_41487_(int size) {
			maxStackSize = size;
			return this;
		}
	}
}
