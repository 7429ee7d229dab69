/*
 * Declares the mod's items, blocks, block entity types, menu types and entity types as deferred
 * registry entries, and attaches their five registers to an event bus. Each static field makes its
 * register call while the class initializes, so every entry is queued before register(bus)
 * attaches the registers. The block helpers add a block item under the same name. Each block
 * entity type and menu builds its object only when its registry is filled.
 */
package velneno.content;

import velneno.Velneno;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class Content {
	/**
	 * All five registers use the mod id as namespace, so each name below becomes an id such as
	 * velneno:boiler.
	 */
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, Velneno.ID);
	private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, Velneno.ID);
	private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, Velneno.ID);
	private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, Velneno.ID);
	private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, Velneno.ID);

	/**
	 * Plain items built straight from Item, with no class of their own; the filter uses
	 * FilterItem.
	 */
	public static final RegistryObject<Item> MERCATUS_AMALGAM = ITEMS.register("mercatus_amalgam", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> AVARICE_PEARL = ITEMS.register("avarice_pearl", () -> new Item(new Item.Properties().m_41487_(16)));
	public static final RegistryObject<Item> MISERS_PEARL = ITEMS.register("misers_pearl", () -> new Item(new Item.Properties().m_41487_(16)));
	public static final RegistryObject<FilterItem> ITEM_FILTER = ITEMS.register("item_filter", () -> new FilterItem(new Item.Properties().m_41487_(1)));

	public static final RegistryObject<BoilerBlock> BOILER = block("boiler", () -> new BoilerBlock(BlockBehaviour.Properties.m_284310_()));
	/**
	 * The type's supplier calls BOILER.get() only when block entity types are registered, which
	 * needs the block registry filled first; calling get() during class initialization would fail
	 * because the block does not exist yet.
	 */
	public static final RegistryObject<BlockEntityType<BoilerBlockEntity>> BOILER_TILE = TILES.register("boiler",
		() -> BlockEntityType.Builder.m_155273_(BoilerBlockEntity::new, BOILER.get()).m_58966_(null));

	/**
	 * A plain block with no block entity type, still given a block item by block().
	 */
	public static final RegistryObject<Block> LOCUS_AGGREGATOR = block("locus_aggregator", () -> new Block(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<EssentiaLocusBlock> ESSENTIA_LOCUS = block("essentia_locus",
		() -> new EssentiaLocusBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<EssentiaLocusBlockEntity>> ESSENTIA_LOCUS_TILE = TILES.register("essentia_locus",
		() -> BlockEntityType.Builder.m_155273_(EssentiaLocusBlockEntity::new, ESSENTIA_LOCUS.get()).m_58966_(null));
	public static final RegistryObject<CrystalEyeItem> CRYSTAL_EYE = ITEMS.register("crystal_eye", () -> new CrystalEyeItem(new Item.Properties()));

	/**
	 * The inventarium, unseen scribe and scribe pointer each pair a block from block() with a
	 * block entity type built for that block alone.
	 */
	public static final RegistryObject<InventariumBlock> INVENTARIUM = block("inventarium", () -> new InventariumBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<InventariumBlockEntity>> INVENTARIUM_TILE = TILES.register("inventarium",
		() -> BlockEntityType.Builder.m_155273_(InventariumBlockEntity::new, INVENTARIUM.get()).m_58966_(null));
	public static final RegistryObject<UnseenScribeBlock> UNSEEN_SCRIBE = block("unseen_scribe", () -> new UnseenScribeBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<UnseenScribeBlockEntity>> SCRIBE_TILE = TILES.register("unseen_scribe",
		() -> BlockEntityType.Builder.m_155273_(UnseenScribeBlockEntity::new, UNSEEN_SCRIBE.get()).m_58966_(null));
	public static final RegistryObject<ScribePointerBlock> SCRIBE_POINTER = block("scribe_pointer", () -> new ScribePointerBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<ScribePointerBlockEntity>> SCRIBE_POINTER_TILE = TILES.register("scribe_pointer",
		() -> BlockEntityType.Builder.m_155273_(ScribePointerBlockEntity::new, SCRIBE_POINTER.get()).m_58966_(null));

	/**
	 * The taskmaster follows the same pattern, with a linker item registered right after it.
	 */
	public static final RegistryObject<GolemTaskmasterBlock> TASKMASTER = block("golem_taskmaster",
		() -> new GolemTaskmasterBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<GolemTaskmasterBlockEntity>> TASKMASTER_TILE = TILES.register("golem_taskmaster",
		() -> BlockEntityType.Builder.m_155273_(GolemTaskmasterBlockEntity::new, TASKMASTER.get()).m_58966_(null));
	public static final RegistryObject<GolemLinkerItem> GOLEM_LINKER = ITEMS.register("golem_linker", () -> new GolemLinkerItem(new Item.Properties().m_41487_(1)));

	/**
	 * Six redcrystal blocks are built from one class with different kind strings; for example,
	 * redcrystal_amp gets kind amp.
	 */
	public static final RegistryObject<RedcrystalBlock> REDCRYSTAL = redcrystal("redcrystal", "standard"),
		REDCRYSTAL_AMP = redcrystal("redcrystal_amp", "amp"), REDCRYSTAL_DIM = redcrystal("redcrystal_dim", "dim"),
		REDCRYSTAL_DENSE = redcrystal("redcrystal_dense", "dense"), REDCRYSTAL_RES = redcrystal("redcrystal_res", "res"),
		MERC_CRYSTAL = redcrystal("merc_crystal", "merc");
	/**
	 * One block entity type lists all six redcrystal blocks, so a RedcrystalBlockEntity belongs on
	 * any of them; a variant added above must also be added to this list.
	 */
	public static final RegistryObject<BlockEntityType<RedcrystalBlockEntity>> REDCRYSTAL_TILE = TILES.register("redcrystal",
		() -> BlockEntityType.Builder.m_155273_(RedcrystalBlockEntity::new, REDCRYSTAL.get(), REDCRYSTAL_AMP.get(), REDCRYSTAL_DIM.get(),
			REDCRYSTAL_DENSE.get(), REDCRYSTAL_RES.get(), MERC_CRYSTAL.get()).m_58966_(null));

	/**
	 * The nethermind and the dimension lure get block entity types; runed obsidian and the four
	 * runes below get none here.
	 */
	public static final RegistryObject<NethermindBlock> NETHERMIND = block("nethermind", () -> new NethermindBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<NethermindBlockEntity>> NETHERMIND_TILE = TILES.register("nethermind",
		() -> BlockEntityType.Builder.m_155273_(NethermindBlockEntity::new, NETHERMIND.get()).m_58966_(null));
	public static final RegistryObject<DimensionLureBlock> DIMENSION_LURE = block("dimension_lure",
		() -> new DimensionLureBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<DimensionLureBlockEntity>> DIMENSION_LURE_TILE = TILES.register("dimension_lure",
		() -> BlockEntityType.Builder.m_155273_(DimensionLureBlockEntity::new, DIMENSION_LURE.get()).m_58966_(null));
	public static final RegistryObject<RunedObsidianBlock> RUNED_OBSIDIAN = block("runed_obsidian",
		() -> new RunedObsidianBlock(BlockBehaviour.Properties.m_284310_()));
	/**
	 * rune() names each block key_rune, so lava gives lava_rune, and passes the bare key to the
	 * block.
	 */
	public static final RegistryObject<NetherRuneBlock> LAVA_RUNE = rune("lava"), BLAZE_RUNE = rune("blaze"), WISP_RUNE = rune("wisp"),
		SPEED_RUNE = rune("speed");

	/**
	 * The requisition tome and delivery mirror each get their own block entity type, and the two
	 * menus follow them.
	 */
	public static final RegistryObject<RequisitionTomeBlock> REQUISITION_TOME = block("requisition_tome",
		() -> new RequisitionTomeBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<RequisitionTomeBlockEntity>> REQUISITION_TOME_TILE = TILES.register("requisition_tome",
		() -> BlockEntityType.Builder.m_155273_(RequisitionTomeBlockEntity::new, REQUISITION_TOME.get()).m_58966_(null));
	public static final RegistryObject<DeliveryMirrorBlock> DELIVERY_MIRROR = block("delivery_mirror",
		() -> new DeliveryMirrorBlock(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<BlockEntityType<DeliveryMirrorBlockEntity>> DELIVERY_MIRROR_TILE = TILES.register("delivery_mirror",
		() -> BlockEntityType.Builder.m_155273_(DeliveryMirrorBlockEntity::new, DELIVERY_MIRROR.get()).m_58966_(null));
	/**
	 * The client builds each menu from the extra data sent when it opens, and the value read from
	 * that data is the menu's third argument.
	 */
	public static final RegistryObject<MenuType<InventariumMenu>> INVENTARIUM_MENU = MENUS.register("inventarium",
		() -> new MenuType<>((id, inventory, data) -> new InventariumMenu(id, inventory, data.m_130135_())));
	public static final RegistryObject<MenuType<MirrorSettingsMenu>> MIRROR_SETTINGS_MENU = MENUS.register("mirror_settings",
		() -> new MenuType<>((id, inventory, data) -> new MirrorSettingsMenu(id, inventory, data.m_130135_())));

	public static final RegistryObject<GolemWorkbenchBlock> GOLEM_WORKBENCH = block("golem_workbench",
		() -> new GolemWorkbenchBlock(BlockBehaviour.Properties.m_284310_()));
	/**
	 * Below this type, WORKBENCH_UPGRADES registers its four items while the map is built; Map.of
	 * gives an unmodifiable map with no entry for ids 2 or 4, so looking those up returns null.
	 */
	public static final RegistryObject<BlockEntityType<GolemWorkbenchBlockEntity>> GOLEM_WORKBENCH_TILE = TILES.register("golem_workbench",
		() -> BlockEntityType.Builder.m_155273_(GolemWorkbenchBlockEntity::new, GOLEM_WORKBENCH.get()).m_58966_(null));
	/** The upgrade items by the id the workbench installs them as. */
	public static final Map<Integer, RegistryObject<Item>> WORKBENCH_UPGRADES = Map.of(
		0, ITEMS.register("workbench_template_upgrade", () -> new Item(new Item.Properties())),
		1, ITEMS.register("workbench_placeholder_upgrade", () -> new Item(new Item.Properties())),
		3, ITEMS.register("workbench_insulation_upgrade", () -> new Item(new Item.Properties())),
		5, ITEMS.register("workbench_overdrive_upgrade", () -> new Item(new Item.Properties())));

	/**
	 * Both entity types use their class's constructor as factory; the pearl is in the MISC
	 * category and the wisp in MONSTER.
	 */
	public static final RegistryObject<EntityType<AvaricePearlEntity>> AVARICE_PEARL_ENTITY = ENTITIES.register("avarice_pearl",
		() -> EntityType.Builder.<AvaricePearlEntity>m_20704_(AvaricePearlEntity::new, MobCategory.MISC).m_20712_("avarice_pearl"));
	public static final RegistryObject<EntityType<NetherWispEntity>> NETHER_WISP = ENTITIES.register("nether_wisp",
		() -> EntityType.Builder.<NetherWispEntity>m_20704_(NetherWispEntity::new, MobCategory.MONSTER).m_20712_("nether_wisp"));

	private Content() {
	}

	/**
	 * Registers the block, then a block item of the same name with default item properties; the
	 * item's supplier resolves the block only when items are registered.
	 */
	private static <B extends Block> RegistryObject<B> block(String name, Supplier<B> block) {
		var registered = BLOCKS.register(name, block);
		ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
		return registered;
	}

	/**
	 * Each rune passes its key to NetherRuneBlock so one class serves every rune.
	 */
	private static RegistryObject<NetherRuneBlock> rune(String key) {
		return block(key + "_rune", () -> new NetherRuneBlock(key, BlockBehaviour.Properties.m_284310_()));
	}

	private static RegistryObject<RedcrystalBlock> redcrystal(String name, String kind) {
		return block(name, () -> new RedcrystalBlock(kind, BlockBehaviour.Properties.m_284310_()));
	}

	/**
	 * Calling this first initializes the class, which runs every register call in the field
	 * initializers; the registers then listen on the bus, which has to be the mod bus for the
	 * registry events to reach them.
	 */
	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
		TILES.register(bus);
		ITEMS.register(bus);
		ENTITIES.register(bus);
		MENUS.register(bus);
	}
}
