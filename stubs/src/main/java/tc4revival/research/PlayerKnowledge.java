// Stand-in for the TC4 revival's PlayerKnowledge: the scan kinds, and the research a player holds.
package tc4revival.research;

import net.minecraft.world.entity.player.Player;

public final class PlayerKnowledge {
	private PlayerKnowledge() {
	}

	public static boolean isResearchComplete(Player player, String key) {
		return player.getPersistentData().m_128471_("Research:" + key);
	}

	public static void completeResearch(Player player, String key) {
		player.getPersistentData().m_128379_("Research:" + key, true);
	}

	public enum ScanKind { ITEM, ENTITY, BLOCK }
}
