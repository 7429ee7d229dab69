/*
 * Declares the nethermind section's settings on a builder that the caller passes in, and reads
 * them back after the spec loads. define must run before basicLavaChance or apply, since both read
 * the value handles it assigns. apply returns a rune definition with its duration rescaled and
 * every other field passed through unchanged.
 */
package velneno;

import velneno.logic.NetherRuneCatalog;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The nethermind section of the SERVER config.
 */
public final class NetherConfig {
	/**
	 * Both handles are null until define assigns them, so reading either one earlier fails.
	 */
	private static ForgeConfigSpec.IntValue BASIC_LAVA_CHANCE, DURATION_PERCENT;

	private NetherConfig() {
	}

	static void define(ForgeConfigSpec.Builder builder) {
		// push and pop bracket the entries so their keys sit under nethermind.
		builder.push("nethermind");
		builder.comment("新世界初始 true，已有配置迁移为 false；重启世界。",
			"New worlds default true, existing configs migrate to false; restart the world.").define("ignoreSection", true);
		BASIC_LAVA_CHANCE = builder.comment("基础符文产出岩浆而非下界岩的百分比；初始 20，范围 0..100。",
			"Percent chance that a basic rune conjures lava instead of netherrack; default 20, range 0..100.")
			.defineInRange("basicLavaChance", 20, 0, 100);
		DURATION_PERCENT = builder.comment("符文持续时间的百分比；初始 100，范围 1..1000。",
			"Rune durations in percent of their data value; default 100, range 1..1000.")
			.defineInRange("durationPercent", 100, 1, 1000);
		builder.pop();
	}

	public static int basicLavaChance() {
		return BASIC_LAVA_CHANCE.get();
	}

	/**
	 * The definition with its duration scaled by durationPercent. Null stays null, and speed runes
	 * keep their duration of 0.
	 */
	public static NetherRuneCatalog.Definition apply(NetherRuneCatalog.Definition definition) {
		int percent = DURATION_PERCENT.get();
		// At 100 percent the same object comes back, not a rebuilt one; a zero duration is left at
		// 0 so speed runes are never raised to 1.
		if (definition == null || percent == 100 || definition.duration() == 0) return definition;
		// The product is taken in long so large durations cannot overflow int, then clamped to
		// 1..1,000,000; for example, 300 at 150 percent gives 450, and 1 at 1 percent truncates to
		// 0 and is raised to 1.
		int duration = (int) Math.max(1, Math.min(1_000_000L, (long) definition.duration() * percent / 100));
		return new NetherRuneCatalog.Definition(definition.key(), definition.creature(), definition.speed(), definition.output(), duration,
			definition.cost(), definition.baitCost(), definition.baitUses(), definition.instability(), definition.lureDistance());
	}
}
