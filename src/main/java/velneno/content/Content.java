package velneno.content;

import velneno.Velneno;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Content {
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Velneno.ID);
	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Velneno.ID);

	public static final RegistryObject<Item> MERCATUS_AMALGAM = ITEMS.register("mercatus_amalgam", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> AVARICE_PEARL = ITEMS.register("avarice_pearl", () -> new Item(new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> MISERS_PEARL = ITEMS.register("misers_pearl", () -> new Item(new Item.Properties().m_41487_(16)));
	public static final RegistryObject<FilterItem> ITEM_FILTER = ITEMS.register("item_filter", () -> new FilterItem(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<EntityType<AvaricePearlEntity>> AVARICE_PEARL_ENTITY = ENTITIES.register("avarice_pearl",
		() -> EntityType.Builder.<AvaricePearlEntity>m_20704_(AvaricePearlEntity::new, MobCategory.MISC).m_20712_("avarice_pearl"));
	public static final RegistryObject<EntityType<NetherWispEntity>> NETHER_WISP = ENTITIES.register("nether_wisp",
		() -> EntityType.Builder.<NetherWispEntity>m_20704_(NetherWispEntity::new, MobCategory.MONSTER).m_20712_("nether_wisp"));

	private Content() {
	}

	public static void register(IEventBus bus) {
		ITEMS.register(bus);
		ENTITIES.register(bus);
	}
}
