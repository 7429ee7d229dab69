/*
 * Spawns entities of the type a rune definition names by id. It searches straight up from a point
 * lureDepth blocks below pos for a spot with two empty blocks.
 */
package velneno.content;

import velneno.api.NetherRune;
import velneno.logic.NetherRuneCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Conjures a rune's creatures in the open space above the lure, within the rune's lure distance
 * of it. Returns 0 when they came, or the ticks to wait before trying again.
 */
final class NetherSummoning {
	static final int RETRY = 20;

	private NetherSummoning() {
	}

	static int spawn(ServerLevel level, BlockPos pos, int lureDepth, NetherRuneCatalog.Definition rune, int count) {
		return spawn(level, pos, lureDepth, rune, count, null, null);
	}

	static int spawn(ServerLevel level, BlockPos pos, int lureDepth, NetherRuneCatalog.Definition rune, int count, NetherRune ext, BlockState runeState) {
		var id = rune == null ? null : ResourceLocation.m_135820_(rune.output());
		var type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
		// A missing rune, an unparsable or unregistered id, or a lure depth of 0 or less each asks
		// for a retry after RETRY ticks.
		if (type == null || lureDepth <= 0) return RETRY;
		var lure = pos.m_6625_(lureDepth);
		// Capping at lureDepth - 1 keeps every spot below pos: with lureDepth 5 and lure distance
		// 10, heights 1 to 4 reach pos.below(4) up to pos.below(1).
		int reach = Math.min(rune.lureDistance(), lureDepth - 1);
		for (int spawned = 0, height = 1; spawned < count; height++) {
			if (height > reach) return spawned > 0 ? 0 : RETRY;
			var spot = lure.m_6630_(height);
			if (!level.m_46859_(spot) || !level.m_46859_(spot.m_7494_())) continue;
			var creature = type.m_20615_(level);
			creature.m_6034_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
			level.m_7967_(creature);
			spawned++;
			// Undoing the increment retries the same height, so every creature of one call stands
			// in the first open spot; count 0 returns 0 at once.
			height--;
		}
		return 0;
	}
}
