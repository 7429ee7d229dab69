/*
 * Exercises the server config: correcting bad values, matching block ids and tags, and migrating
 * keys in older configs. Each test rebuilds the host through server(), and after each test an
 * empty in-memory config is loaded so the next one starts from defaults.
 */
package velneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

class VelnenoConfigTest {
	/**
	 * The mod's SERVER-type config is looked up among the configs the loading context holds after
	 * TestHost.level() has loaded the mod.
	 */
	private static ModConfig server() {
		TestHost.level();
		return ModLoadingContext.get().configs().stream().filter(config -> config.type() == ModConfig.Type.SERVER).findFirst().orElseThrow();
	}

	@AfterEach
	void restoreDefaults() {
		server().load(CommentedConfig.inMemory());
	}

	@Test
	void specRefusesOutOfRangeValuesAndMalformedRulesAndCorrectsThem() {
		var data = CommentedConfig.inMemory();
		// Correcting an empty config fills every key, and the result must pass isCorrect.
		VelnenoConfig.SPEC.correct(data);
		assertTrue(VelnenoConfig.SPEC.isCorrect(data));
		// Three bad entries are set: an over-range phial XP, a rule list with one non-numeric XP,
		// and a tag with a space.
		data.set("experience.phialXP", 20000);
		data.set("experience.amnesiacDrainItems", List.of("minecraft:experience_bottle=8", "minecraft:stick=lots"));
		data.set("inventarium.containerBlacklist", List.of("#Bad Tag"));
		assertFalse(VelnenoConfig.SPEC.isCorrect(data));
		// correct returns 3, one for each of the three entries it fixed.
		assertEquals(3, VelnenoConfig.SPEC.correct(data));
		server().load(data);
		assertEquals(10545, VelnenoConfig.PHIAL_XP.get());
		// Only the malformed rule is dropped; the valid rule in the same list survives.
		assertEquals(List.of("minecraft:experience_bottle=8"), VelnenoConfig.AMNESIAC_ITEMS.get());
		assertEquals(List.of(), VelnenoConfig.INVENTORY_BLACKLIST.get());
	}

	@Test
	void matchesBlockIdsAndTags() {
		TestHost.level();
		var tag = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("velneno", "test_shelves"));
		// Binding stone-free block f_50134_ to the test tag lets the "#velneno:test_shelves" entry
		// match it.
		tag.bind(Blocks.f_50134_);
		VelnenoConfig.EXTRA_SHELVES.set(List.of());
		// An empty list matches no block.
		assertFalse(VelnenoConfig.matches(Blocks.f_50069_.m_49966_(), VelnenoConfig.EXTRA_SHELVES));
		VelnenoConfig.EXTRA_SHELVES.set(List.of("minecraft:stone", "#velneno:test_shelves"));
		assertTrue(VelnenoConfig.matches(Blocks.f_50069_.m_49966_(), VelnenoConfig.EXTRA_SHELVES));
		assertTrue(VelnenoConfig.matches(Blocks.f_50134_.m_49966_(), VelnenoConfig.EXTRA_SHELVES));
		// A block that is neither the listed id nor in the tag does not match.
		assertFalse(VelnenoConfig.matches(Blocks.f_50061_.m_49966_(), VelnenoConfig.EXTRA_SHELVES));
		// A new list instance is parsed again.
		VelnenoConfig.EXTRA_SHELVES.set(List.of("minecraft:dispenser"));
		// Setting a new list makes the matcher use the new entries, so stone, which matched
		// before, now fails.
		assertTrue(VelnenoConfig.matches(Blocks.f_50061_.m_49966_(), VelnenoConfig.EXTRA_SHELVES));
		assertFalse(VelnenoConfig.matches(Blocks.f_50069_.m_49966_(), VelnenoConfig.EXTRA_SHELVES));
	}

	@Test
	void existingConfigsMigrateWhileNewOnesTakeTheDefaults() {
		// Loading an empty config counts as new: ignoreSection is written as true and the loonium
		// blacklist defaults to false.
		var fresh = CommentedConfig.inMemory();
		server().load(fresh);
		assertEquals(true, fresh.get("nethermind.ignoreSection"));
		assertEquals(false, VelnenoConfig.LOONIUM_BLACKLIST.get());

		// A config that already holds keys counts as existing, so ignoreSection is written as
		// false and the loonium blacklist turns on, while the values already present (30 and
		// false) are kept.
		var existing = CommentedConfig.inMemory();
		existing.set("nethermind.basicLavaChance", 30);
		existing.set("netherHeart.spawnerDrop", false);
		server().load(existing);
		assertEquals(false, existing.get("nethermind.ignoreSection"));
		assertEquals(true, VelnenoConfig.LOONIUM_BLACKLIST.get());
		assertEquals(30, NetherConfig.basicLavaChance());
		assertFalse(VelnenoConfig.HEART_DROPS.get());
	}
}
