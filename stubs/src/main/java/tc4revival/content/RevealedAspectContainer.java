// Stand-in for the TC4 revival's RevealedAspectContainer: what goggles reveal of a container.
package tc4revival.content;

import tc4revival.aspect.AspectAmounts;

public interface RevealedAspectContainer {
	AspectAmounts revealedAspects();
}
