// Stand-in for the TC4 revival's TCItems: the items velneno names.
package tc4revival.content;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class TCItems {
	private static final Item ALUMENTUM_ITEM = register("alumentum");
	public static final Supplier<Item> ALUMENTUM = () -> ALUMENTUM_ITEM;

	private TCItems() {
	}

	private static Item register(String name) {
		var item = new Item(new Item.Properties());
		ForgeRegistries.ITEMS.register(new ResourceLocation("thaumcraft", name), item);
		return item;
	}
}
