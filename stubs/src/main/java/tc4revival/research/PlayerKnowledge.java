// Stand-in for the TC4 revival's PlayerKnowledge: only the scan kinds.
package tc4revival.research;

public final class PlayerKnowledge {
	private PlayerKnowledge() {
	}

	public enum ScanKind { ITEM, ENTITY, BLOCK }
}
