// Stand-in for the Thaumcraft API's IAspectSource: a block essentia can be drawn from by tubes and crafting.
package thaumcraft.api.aspects;

import java.util.List;

import tc4revival.aspect.Aspect;
import tc4revival.content.EssentiaSource;

public interface IAspectSource {
	boolean contains(Aspect aspect, int amount);

	List<? extends EssentiaSource> availabilitySources();

	boolean takeFromContainer(Aspect aspect, int amount);
}
