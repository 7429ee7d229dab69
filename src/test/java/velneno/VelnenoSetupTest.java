/*
 * Checks that loading the mod registers its configs, pech trade entries, warp values, scan
 * handlers and network channels. It then exercises hooks those registrations install: node jarring
 * gated by research and a config flag, the velneno:enchanted ingredient, the preserve_filter
 * arcane result transform, pearl dispensing and nether wisp scanning. Each test that changes a
 * VelnenoConfig value puts the old value back in a finally block, because the values are static
 * and would otherwise carry into later tests.
 */
package velneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;

import tc4revival.aspect.TCAspects;
import tc4revival.content.NodeJarring;
import tc4revival.research.PlayerKnowledge;

import thaumcraft.api.ThaumcraftApi;
import thaumcraft.api.crafting.ArcaneResultTransforms;
import thaumcraft.api.entities.PechTradeValues;
import thaumcraft.api.research.ScanRegistry;

import velneno.content.AdvancedNodeJarring;
import velneno.content.AvaricePearlEntity;
import velneno.content.Content;

class VelnenoSetupTest {
	private static final ResourceLocation ID = new ResourceLocation("velneno", "x");

	@Test
	void loadingRegistersConfigsContentAndSetup() {
		var level = TestHost.level();
		// The expected names form an ordered List, so both the set of config files and their
		// registration order (server, common, creative-tools) must match.
		assertEquals(List.of("velneno-server.toml", "velneno-common.toml", "velneno-creative-tools.toml"),
			ModLoadingContext.get().configs().stream().map(config -> config.fileName()).toList());
		// The record fields are compared in order: 0, the amalgam item, then 7.
		assertEquals(new PechTradeValues.Entry(0, Content.MERCATUS_AMALGAM.get(), 7),
			PechTradeValues.entries().get(new ResourceLocation("velneno", "mercatus_amalgam")));
		assertEquals(2, ThaumcraftApi.getWarp(new ResourceLocation("velneno", "dimension_lure")));
		assertEquals(1, ThaumcraftApi.getWarp(new ResourceLocation("velneno", "experience_stone")));
		assertTrue(ScanRegistry.handlers().containsKey(new ResourceLocation("velneno", "nether_wisp")));
		assertTrue(NetworkRegistry.channels().containsKey(new ResourceLocation("velneno", "filter")));
		var player = new Player(level);
		PlayerKnowledge.completeResearch(player, AdvancedNodeJarring.RESEARCH);
		// With the research complete and ADVANCED_JARRING on, passing the player's own m_20148_
		// value returns the full 3. A random UUID gives 2.
		assertEquals(3, NodeJarring.jar(player, 3, player.m_20148_()));
		assertEquals(2, NodeJarring.jar(player, 3, UUID.randomUUID()));
		try {
			// With the flag off, the same call that returned 3 now returns 2. The finally block
			// restores true even if the assertion fails.
			VelnenoConfig.ADVANCED_JARRING.set(false);
			assertEquals(2, NodeJarring.jar(player, 3, player.m_20148_()));
		} finally {
			VelnenoConfig.ADVANCED_JARRING.set(true);
		}
		// The ingredient is built from JSON through CraftingHelper. A bare book stack fails it. It
		// passes once the stack's tag holds an "Enchantments" list, even one whose only entry is
		// an empty compound.
		var enchanted = CraftingHelper.getIngredient(JsonParser.parseString("{\"type\":\"velneno:enchanted\",\"item\":\"minecraft:book\"}").getAsJsonObject());
		var book = new ItemStack(Items.f_42517_);
		assertTrue(!enchanted.test(book));
		var list = new net.minecraft.nbt.ListTag();
		list.add(new CompoundTag());
		book.m_41784_().m_128365_("Enchantments", list);
		assertTrue(enchanted.test(book));
	}

	/**
	 * Marks each filter stack with its own "Mode" string so the tests can tell which input a
	 * crafted result took its settings from.
	 */
	private static ItemStack filter(String setting) {
		var stack = new ItemStack(Content.ITEM_FILTER.get());
		var settings = new CompoundTag();
		settings.m_128359_("Mode", setting);
		stack.m_41784_().m_128365_("Filter", settings);
		return stack;
	}

	/**
	 * Applies whatever transform the recipe JSON names to a 3 by 3 grid, using an empty registry
	 * access and a base result of two filters.
	 */
	private static ItemStack craft(String recipe, List<ItemStack> grid) {
		return ArcaneResultTransforms.result(JsonParser.parseString(recipe).getAsJsonObject(), grid, 3, 3, RegistryAccess.EMPTY,
			new ItemStack(Content.ITEM_FILTER.get(), 2));
	}

	@Test
	void preserveFilterCarriesTheFirstFiltersSettings() {
		TestHost.level();
		// The whitelist filter comes before the blacklist one, so a result reading whitelist with
		// count 2 shows the first filter's settings were copied and the base count was kept.
		var grid = List.of(new ItemStack(Items.f_42416_), filter("whitelist"), filter("blacklist"));
		var result = craft("{\"result_transform\":\"velneno:preserve_filter\"}", grid);
		assertEquals(2, result.m_41613_());
		assertEquals("whitelist", result.m_41783_().m_128469_("Filter").m_128461_("Mode"));

		var coal = new ItemStack(Items.f_42413_);
		// With "copy":true the result is still a filter with the first filter's Mode, even though
		// a non-filter stack sits between the two filters.
		var copied = craft("{\"result_transform\":\"velneno:preserve_filter\",\"copy\":true}", List.of(filter("whitelist"), coal, filter("blacklist")));
		assertEquals(Content.ITEM_FILTER.get(), copied.m_41720_());
		assertEquals("whitelist", copied.m_41783_().m_128469_("Filter").m_128461_("Mode"));
		// A grid with no filter in it gives an empty result.
		assertTrue(craft("{\"result_transform\":\"velneno:preserve_filter\"}", List.of(coal)).m_41619_());
		// The transform must leave its inputs alone: the third grid stack still reads blacklist
		// afterwards.
		assertEquals("blacklist", grid.get(2).m_41783_().m_128469_("Filter").m_128461_("Mode"));
	}

	@Test
	void dispensersFirePearlsCarryingTheDispensedStack() {
		var level = TestHost.level();
		var pos = new BlockPos(4, 70, 4);
		// The dispenser faces east, so each fired pearl should sit at x 4 + 1.2 = 5.2.
		level.m_46597_(pos, Blocks.f_50061_.m_49966_().m_61124_(DispenserBlock.f_52659_, Direction.EAST));
		var dispenser = (DispenserBlockEntity) level.m_7702_(pos);
		// Both pearl items go through the same dispenser. Each starts as a stack of 2 with an
		// "Owner" tag, and one dispense must leave 1 in slot 0.
		for (var pearl : List.of(Content.AVARICE_PEARL.get(), Content.MISERS_PEARL.get())) {
			var stack = new ItemStack(pearl, 2);
			stack.m_41784_().m_128359_("Owner", "steve");
			dispenser.m_6836_(0, stack);
			((DispenserBlock) Blocks.f_50061_).m_5824_(level, pos);
			assertEquals(1, dispenser.m_8020_(0).m_41613_());
			// The newest entity is taken to be the pearl just fired, and it is cast to
			// AvaricePearlEntity for both pearl kinds.
			var fired = (AvaricePearlEntity) level.entities().get(level.entities().size() - 1);
			assertEquals(pearl, fired.m_7846_().m_41720_());
			// The stack carried by the entity is a single item that keeps the dispensed stack's
			// "Owner" tag.
			assertEquals(1, fired.m_7846_().m_41613_());
			assertEquals("steve", fired.m_7846_().m_41783_().m_128461_("Owner"));
			assertEquals(pos.m_123341_() + 1.2, fired.m_20185_(), 1e-9);
		}
		// Two dispenses with one entity each, so exactly two entities exist at the end.
		assertEquals(2, level.entities().size());
	}

	@Test
	void scanningANetherWispAddsTheNetherAspect() {
		var level = TestHost.level();
		var wisp = Content.NETHER_WISP.get().m_20615_(level);
		var ignis = TCAspects.catalog().find("ignis").orElseThrow();
		var auram = TCAspects.catalog().find("auram").orElseThrow();
		try {
			// With the nether aspect set to auram, the wisp scan reports ignis 2, auram 3 and aer
			// 1, under the legacy identity velneno.NetherWisp.
			VelnenoConfig.NETHER_ASPECT.set("auram");
			var target = ScanRegistry.scan(wisp).orElseThrow();
			assertEquals(wisp.m_20148_(), target.entity().uuid());
			assertEquals("velneno.NetherWisp", target.legacyIdentity().orElseThrow());
			assertEquals(Map.of(ignis, 2, auram, 3, TCAspects.catalog().find("aer").orElseThrow(), 1), target.aspects().view());
			assertTrue(ScanRegistry.scan(new AvaricePearlEntity(Content.AVARICE_PEARL_ENTITY.get(), level)).isEmpty());
			// Both "infernus" and an empty string give no scan result for the wisp, so the result
			// depends on which aspect is configured.
			VelnenoConfig.NETHER_ASPECT.set("infernus");
			assertTrue(ScanRegistry.scan(wisp).isEmpty());
			VelnenoConfig.NETHER_ASPECT.set("");
			assertTrue(ScanRegistry.scan(wisp).isEmpty());
		} finally {
			VelnenoConfig.NETHER_ASPECT.set("infernus");
		}
	}
}
