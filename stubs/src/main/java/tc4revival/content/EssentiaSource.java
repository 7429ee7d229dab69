// Stand-in for the TC4 revival's EssentiaSource: a container essentia can be drawn from.
package tc4revival.content;

import tc4revival.aspect.Aspect;

public interface EssentiaSource {
	Aspect aspect();

	int amount();

	int capacity();

	boolean takeFromContainer(Aspect aspect, int amount);
}
