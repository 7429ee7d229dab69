// Stand-in for the TC4 revival's ScanTarget: what one scan reveals.
package tc4revival.research;

import java.util.Optional;
import java.util.UUID;

import tc4revival.aspect.AspectAmounts;

public record ScanTarget(Entity entity, PlayerKnowledge.ScanKind kind, Optional<String> legacyIdentity, AspectAmounts aspects) {
	public record Entity(UUID uuid) {}
}
