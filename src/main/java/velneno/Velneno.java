/*
 * Sets up the mod in two stages: the constructor registers data, the server config and two common
 * configs, content on the mod event bus and the setup listener; the common-setup event then queues
 * registrations that read that content, including a result transform for filter items, pearl
 * dispensing, an ingredient serializer, a nether wisp scan handler and item warp.
 */
package velneno;

import velneno.content.AdvancedNodeJarring;
import velneno.content.AvaricePearlEntity;
import velneno.content.Content;
import velneno.content.EnchantedIngredient;
import velneno.content.FilterItem;
import velneno.content.FilterNetwork;
import velneno.content.ItemFilter;
import velneno.content.NetherWispEntity;

import java.util.Optional;

import net.minecraft.core.Position;
import net.minecraft.core.dispenser.AbstractProjectileDispenseBehavior;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import tc4revival.aspect.entity.EntityAspects;
import tc4revival.research.PlayerKnowledge;
import tc4revival.research.ScanTarget;

import thaumcraft.api.ThaumcraftApi;
import thaumcraft.api.config.MigratingConfigSpec;
import thaumcraft.api.crafting.ArcaneResultTransforms;
import thaumcraft.api.entities.PechTradeValues;
import thaumcraft.api.research.ScanRegistry;

@Mod(Velneno.ID)
public final class Velneno {
	/**
	 * Namespace for every resource location built here and in the config defaults.
	 */
	public static final String ID = "velneno";

	public Velneno() {
		RevivalFeatures.register();
		NetherRuneData.register();
		// The migrating spec wraps the server spec; its second entry pairs
		// compatibility.botaniaBlacklistPhialXP with true, while the spec's own default for that
		// key stays false.
		var serverSpec = new MigratingConfigSpec(VelnenoConfig.SPEC)
			.existingDefault("nethermind.ignoreSection", false, "nethermind")
			.existingDefault("compatibility.botaniaBlacklistPhialXP", true, "netherHeart");
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, serverSpec);
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LootConfig.SPEC);
		// The explicit file name keeps this second COMMON config from colliding with the default
		// velneno-common.toml, which LootConfig already uses.
		ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON,
			CreativeToolsConfig.SPEC, "velneno-creative-tools.toml");
		var bus = FMLJavaModLoadingContext.get().getModEventBus();
		// setup reads Content entries through get(), so they must be on this bus before that event
		// fires.
		Content.register(bus);
		bus.addListener(this::setup);
		FilterNetwork.register();
	}

	private void setup(FMLCommonSetupEvent event) {
		// enqueueWork defers the body to the main thread instead of running it on the parallel
		// common-setup worker.
		event.enqueueWork(() -> {
			AdvancedNodeJarring.register();
			PechTradeValues.register(ResourceLocation.parse(ID + ":mercatus_amalgam"), 0,
				Content.MERCATUS_AMALGAM.get(), 7);
			ArcaneResultTransforms.register(ResourceLocation.parse(ID + ":preserve_filter"),
				(inputs, width, height, registries, vanilla, recipe) -> {
					// Collects every input whose m_41720_() is a FilterItem; with none, the
					// transform returns ItemStack.f_41583_ instead of the vanilla result.
					var filters = inputs.stream().filter(stack -> stack.m_41720_() instanceof FilterItem).toList();
					if (filters.isEmpty()) return ItemStack.f_41583_;
					// A true copy flag with two or more filters swaps in the second filter's item
					// at the vanilla count; e.g. filters A and B with a vanilla count of 2 give
					// two of B's item.
					var result = recipe.has("copy") && recipe.get("copy").getAsBoolean() && filters.size() > 1
						? new ItemStack(filters.get(1).m_41720_(), vanilla.m_41613_()) : vanilla;
					// The first filter's settings are written under the Filter tag, so its
					// ItemFilter state carries over onto whichever stack is returned.
					result.m_41784_().m_128365_("Filter", ItemFilter.load(filters.get(0)).save());
					return result;
				});
			// One behaviour instance is shared by both pearls; it lets
			// AvaricePearlEntity.dispensed build the projectile from the dispenser position and
			// stack.
			var projectile = new AbstractProjectileDispenseBehavior() {
				@Override protected Projectile m_6895_(Level level, Position position, ItemStack stack) {
					return AvaricePearlEntity.dispensed(level, position, stack);
				}
			};
			DispenserBlock.m_52672_(Content.AVARICE_PEARL.get(), projectile);
			DispenserBlock.m_52672_(Content.MISERS_PEARL.get(), projectile);
			CraftingHelper.register(ResourceLocation.fromNamespaceAndPath(ID, "enchanted"), EnchantedIngredient.SERIALIZER);
			ScanRegistry.register(ResourceLocation.fromNamespaceAndPath(ID, "nether_wisp"), new ScanRegistry.Handler() {
				@Override public Optional<ScanTarget> entity(Entity entity) {
					// Only nether wisps get a target, and only while OptionalAspects.nether()
					// yields an aspect.
					if (!(entity instanceof NetherWispEntity)) return Optional.empty();
					var nether = OptionalAspects.nether();
					if (nether.isEmpty()) return Optional.empty();
					// An entity with no resolved aspects yields empty; otherwise the target keeps
					// the base legacy identity and adds one of the nether aspect to
					// base.aspects().copy().
					return EntityAspects.resolve(entity).map(base ->
						new ScanTarget(new ScanTarget.Entity(entity.m_20148_()), PlayerKnowledge.ScanKind.ENTITY,
							Optional.of(base.legacyIdentity()), base.aspects().copy().add(nether.get(), 1)));
				}
			});
			ThaumcraftApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "nethermind"), 2);
			ThaumcraftApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "mob_lure"), 2);
			ThaumcraftApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "experience_stone"), 1);
			ThaumcraftApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath(ID, "dimension_lure"), 2);
		});
	}
}
