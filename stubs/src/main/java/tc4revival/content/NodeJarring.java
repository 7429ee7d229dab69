// Stand-in for the TC4 revival's node jarring: a jarred node loses one step of brightness unless a
// rule that another mod registered keeps it.
package tc4revival.content;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.player.Player;

public final class NodeJarring {
	/** Asks of the jarring player and the owner of the warded blocks around the node (null when none are warded). */
	public interface Rule {
		boolean keepsBrightness(Player player, UUID wardOwner);
	}

	private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

	private NodeJarring() {
	}

	public static void register(Rule rule) {
		RULES.add(rule);
	}

	/** The brightness the jarred node keeps: one step less, down to 0, unless a rule keeps it. */
	public static int jar(Player player, int brightness, UUID wardOwner) {
		return RULES.stream().anyMatch(rule -> rule.keepsBrightness(player, wardOwner)) ? brightness : Math.max(0, brightness - 1);
	}
}
