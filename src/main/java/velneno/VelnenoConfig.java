/*
 * Builds one config spec in a static initializer: top-level options first, then sections for the
 * thirsty tank, experience, nether heart, whatever NetherConfig adds, worldgen, creative tools,
 * inventarium and compatibility, each push closed by a pop so the next starts at the root. It also
 * tests a block state against a list option of block IDs or #tags, caching each list's parsed form
 * and parsing again whenever the option returns a different list object.
 */
package velneno;

import velneno.logic.ExperienceItemRule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

public final class VelnenoConfig {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.ConfigValue<String> NETHER_ASPECT;
	// 格式：物品ID=经验[,返还物品ID]，或 物品ID=phial,*；空列表禁用转化。
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> AMNESIAC_ITEMS;
	public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INVENTORY_BLACKLIST, EXTRA_SHELVES;
	public static final ForgeConfigSpec.BooleanValue LOONIUM_BLACKLIST, ADVANCED_JARRING, REDCRYSTAL_LIGHT,
		DIMENSION_LURE, TANK_RAIN, TANK_PRESERVE_WATER, HEART_DROPS, HEART_NETHER_ONLY, THINKING_CAP_RECIPE;
	public static final ForgeConfigSpec.IntValue REFINING_SLIVERS, WATER_BOTTLE, COW_MILKING_COOLDOWN,
		PHIAL_XP, NETHER_SPIRE_CHANCE;

	static {
		var builder = new ForgeConfigSpec.Builder();
		// Defined before any push, so this key sits at the root; each later push/pop pair nests
		// its keys under one section name, such as thirstyTank.waterBottleAmount.
		ADVANCED_JARRING = builder.comment("高级节点装罐；初始 true，可选 true/false；需要高级装罐研究和已认主结构，保留节点亮度；重启世界。",
			"Advanced node jarring; default true, true/false; requires its research and owned warded structure, preserves node brightness; restart the world.")
			.define("advancedNodeJarring", true);
		REFINING_SLIVERS = builder.comment("熵解提炼每块蕴魔石的晶屑数；初始 11，范围 0..64；0 禁用研究和配方；重启世界。",
			"Slivers from each infused stone by Entropic Refining; default 11, range 0..64; 0 disables research and recipes; restart the world.")
			.defineInRange("sliversFromInfusedStone", 11, 0, 64);
		REDCRYSTAL_LIGHT = builder.comment("红石水晶有信号时发光；初始 true，可选 true/false；重启世界。",
			"Redcrystals emit light while powered; default true, true/false; restart the world.").define("redcrystalEmitsLight", true);
		DIMENSION_LURE = builder.comment("维度诱饵研究与合成开关；初始 true，可选 true/false；关闭后旧设备停止运行，存量保留；重启世界。",
			"Dimensional Lure research and crafting; default true, true/false. Disabled existing machines pause and retain contents; restart the world.")
			.define("allowDimensionLure", true);
		builder.push("thirstyTank");
		// Values below 1 are modes rather than volumes: anything reading this has to treat 0, -1
		// and -2 as the behaviours in the option text before using the number as mB.
		WATER_BOTTLE = builder.comment("水瓶容量 mB；初始 0（仅在罐内已有水时换瓶，液量不变），-1 禁止，-2 读取水瓶的 Forge 流体容量（无注册时为 0）；正值自定义，范围 -2..1000000；重启世界。",
				"Water bottle amount in mB; default 0 (exchange only when the tank already contains water, without changing its amount), -1 disables, -2 reads the bottle's Forge fluid capacity (0 if unregistered). Positive values customize it; range -2..1000000; restart the world.")
			.defineInRange("waterBottleAmount", 0, -2, 1_000_000);
		TANK_RAIN = builder.comment("暴露于天空的渴水之罐收集雨水；初始 true，可选 true/false；重启世界。",
			"Collect rainwater when exposed to the sky; default true, true/false; restart the world.").define("drinkRain", true);
		TANK_PRESERVE_WATER = builder.comment("保留紧邻渴水之罐的水源；初始 true，可选 true/false；重启世界。",
			"Preserve water sources directly adjacent to the tank; default true, true/false; restart the world.")
			.define("preserveAdjacentWaterSource", true);
		COW_MILKING_COOLDOWN = builder.comment("同一头牛两次自动挤奶的间隔 tick，所有罐共用；初始 2000，范围 0..2147483647；重启世界。",
				"Ticks between automatic milkings of one cow, shared by all tanks; default 2000, range 0..2147483647; restart the world.")
			.defineInRange("cowMilkingCooldown", 2000, 0, Integer.MAX_VALUE);
		builder.pop();
		builder.push("experience");
		PHIAL_XP = builder.comment("每瓶浓缩经验的经验点数，也用于遗忘石；初始 95，范围 1..10545；重启世界。",
				"XP points in a phial, also used by the amnesiac stone; default 95, range 1..10545; restart the world.")
			.defineInRange("phialXP", 95, 1, 10545);
		// The validator accepts only strings that ExperienceItemRule.parse takes, passing the
		// literal 95, equal to the phialXP default, rather than the configured PHIAL_XP value; an
		// entry that parse rejects fails validation.
		AMNESIAC_ITEMS = builder.comment("遗忘石转化列表：物品ID=经验[,返还物品ID]，或物品ID=phial,*；phial 使用上方数值，* 返回容器。初始为经验瓶 8 点和浓缩经验瓶，重复项取最后一个，未知可选物品忽略，空列表禁用转化；重启世界。",
				"Amnesiac conversions: item_id=XP[,remainder_id] or item_id=phial,*; phial uses the setting above, * returns the container. Defaults: XP bottle=8 and the XP phial; last duplicate wins, unknown optional items are ignored, empty disables conversions; restart the world.")
			.defineListAllowEmpty("amnesiacDrainItems", List.of("minecraft:experience_bottle=8,minecraft:glass_bottle",
				Velneno.ID + ":experience_phial=phial,*"), value -> value instanceof String rule && ExperienceItemRule.parse(rule, 95).isPresent());
		builder.pop();
		builder.push("netherHeart");
		HEART_DROPS = builder.comment("烈焰人刷怪笼掉落余烬之心；初始 true，可选 true/false；重启世界。",
			"Blaze spawners drop ember hearts; default true, true/false; restart the world.").define("spawnerDrop", true);
		// The option text ties this to spawnerDrop, but the spec itself does not link the two
		// values.
		HEART_NETHER_ONLY = builder.comment("余烬之心仅在下界掉落；依赖 spawnerDrop；初始 true，可选 true/false；重启世界。",
				"Ember hearts drop only in the Nether; requires spawnerDrop; default true, true/false; restart the world.")
			.define("netherOnly", true);
		builder.pop();
		// Called after the previous pop, so NetherConfig adds its options from the root of the
		// same builder; any section it pushes must be popped again before worldgen is pushed.
		NetherConfig.define(builder);
		builder.push("worldgen");
		NETHER_SPIRE_CHANCE = builder.comment("每 N 个下界区块尝试生成尖塔；初始 140，范围 0..1000000，0 禁用。需大型露天岩浆湖，仅影响新生成区块；重启世界。",
				"One Nether Spire attempt per N Nether chunks; default 140, range 0..1000000, 0 disables. Requires a large exposed lava lake; new chunks only; restart the world.")
			.defineInRange("netherSpireChance", 140, 0, 1_000_000);
		builder.pop();
		builder.push("creativeTools");
		THINKING_CAP_RECIPE = builder.comment("允许用思考之帽制作高级傀儡；初始 true，可选 true/false；重启世界。",
			"Allow the Thinking Cap in advanced golem crafting; default true, true/false; restart the world.").define("thinkingCapCrafting", true);
		builder.pop();
		builder.push("inventarium");
		// Defaults name the three tally blocks by ID and one tag with a leading #; every entry
		// must pass blockRule.
		INVENTORY_BLACKLIST = builder.comment("物品目录和隐形抄写员忽略的容器方块 ID 或 #方块标签；初始为三个计量器及兼容标签；空列表不额外排除，数据包黑名单仍生效；重启世界。",
				"Container block IDs or #block tags ignored by the Inventarium and Unseen Scribes; defaults: three tally blocks and the compatibility tag. Empty adds no exclusions; datapack blacklist still applies; restart the world.")
			.defineListAllowEmpty("containerBlacklist", List.of(Velneno.ID + ":tally_inventory", Velneno.ID + ":tally_world", Velneno.ID + ":tally_drops",
				"#" + Velneno.ID + ":inventarium_container_blacklist"), VelnenoConfig::blockRule);
		// Empty by default, so matches returns false for it at once without touching the cache.
		EXTRA_SHELVES = builder.comment("额外书架方块 ID 或 #方块标签，每个增加 81 槽；初始空列表，数据包书架标签和专用书架 API 始终可用；重启世界。",
			"Additional bookshelf block IDs or #block tags, 81 slots each; default empty. Datapack shelf tags and the custom shelf API remain available; restart the world.")
			.defineListAllowEmpty("otherBookshelves", List.of(), VelnenoConfig::blockRule);
		builder.pop();
		builder.push("compatibility");
		NETHER_ASPECT = builder.comment("可选下界要素标识；初始 infernus，未知标识忽略，空字符串禁用；填写禁忌魔法提供的标识；重启世界。",
				"Optional Nether aspect identifier; default infernus, unknown identifiers ignored, empty disables; use the identifier supplied by Forbidden Magic; restart the world.")
			.define("netherAspect", "infernus");
		LOONIUM_BLACKLIST = builder.comment("禁止咒波之花产出浓缩经验瓶；新世界初始 false，已有现代配置迁移为 true；可选 true/false。数据包显式黑名单不受此开关撤销；重启世界。",
				"Prevent Loonium from producing XP phials; new worlds default false, existing port configs migrate to true; true/false. Explicit datapack blacklists are never removed by this option; restart the world.")
			.define("botaniaBlacklistPhialXP", false);
		builder.pop();
		SPEC = builder.build();
		// Assigned here although declared below: a blank static final may be assigned once in the
		// static block, and it must be ready before matches runs.
		PARSED_RULES = new ConcurrentHashMap<>();
	}

	/**
	 * Maps each list option to its last parsed form; concurrent callers may each parse the same
	 * list, the last put wins, and both results come from the same raw list.
	 */
	private static final ConcurrentHashMap<ForgeConfigSpec.ConfigValue<List<? extends String>>, ParsedRules>
		PARSED_RULES;

	/**
	 * Strips one leading # and accepts the string only if ResourceLocation.m_135820_ returns
	 * non-null for the rest, so "#velneno:inventarium_container_blacklist" and
	 * "velneno:tally_world" both pass; non-strings fail.
	 */
	private static boolean blockRule(Object value) {
		return value instanceof String text
			&& ResourceLocation.m_135820_(text.startsWith("#") ? text.substring(1) : text) != null;
	}

	/**
	 * Returns true when the state's block key is among the listed IDs or state.m_204336_ holds for
	 * any listed tag; an empty list returns false before the cache is read.
	 */
	public static boolean matches(BlockState state,
								  ForgeConfigSpec.ConfigValue<List<? extends String>> rules) {
		var raw = rules.get();
		if (raw.isEmpty()) return false;
		var parsed = PARSED_RULES.get(rules);
		// The cache is keyed on list identity: a missing entry or a different list object from
		// rules.get() triggers a fresh parse, while the same object reuses the stored sets.
		if (parsed == null || parsed.raw() != raw) {
			var ids = new HashSet<ResourceLocation>();
			var tags = new ArrayList<TagKey<Block>>();
			for (String rule : raw) {
				var id = ResourceLocation.m_135820_(rule.startsWith("#") ? rule.substring(1) : rule);
				if (id == null) continue;
				// A leading # makes the entry a block tag key, e.g.
				// "#velneno:inventarium_container_blacklist", while "velneno:tally_drops" stays a
				// plain ID; entries that fail to parse were skipped just above.
				if (rule.startsWith("#"))
					tags.add(TagKey.m_203882_(Registries.f_256747_, id));
				else ids.add(id);
			}
			// Set.copyOf and List.copyOf store unmodifiable snapshots beside the raw reference
			// used for the identity check.
			parsed = new ParsedRules(raw, Set.copyOf(ids), List.copyOf(tags));
			PARSED_RULES.put(rules, parsed);
		}
		// The ID set is checked first; the isEmpty guard skips the registry lookup when the list
		// holds only tags.
		if (!parsed.blocks().isEmpty() && parsed.blocks().contains(
			ForgeRegistries.BLOCKS.getKey(state.m_60734_()))) return true;
		for (var tag : parsed.tags()) if (state.m_204336_(tag)) return true;
		return false;
	}

	/**
	 * raw holds the exact list object the sets were built from, compared by reference in matches.
	 */
	private record ParsedRules(List<? extends String> raw, Set<ResourceLocation> blocks,
							   List<TagKey<Block>> tags) {
	}

	private VelnenoConfig() {
	}
}
