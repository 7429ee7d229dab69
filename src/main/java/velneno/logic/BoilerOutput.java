package velneno.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Moves stored essentia into a column of vessels, one unit of each aspect per call, in the map's
 * order. A vessel already holding the aspect is preferred, bottom-up; otherwise a random empty
 * vessel that takes it.
 */
public final class BoilerOutput {
	public interface Vessel<A> {
		A aspect();

		A filter();

		int amount();

		boolean acceptOne(A aspect);
	}

	private BoilerOutput() {
	}

	/** Removes what it delivers from stored and returns how many units moved. */
	public static <A> int distribute(Map<A, Integer> stored, List<Vessel<A>> column, Random random) {
		int moved = 0;
		for (A aspect : List.copyOf(stored.keySet())) {
			var empty = new ArrayList<Vessel<A>>();
			boolean delivered = false;
			for (Vessel<A> vessel : column) {
				if (vessel.amount() <= 0) empty.add(vessel);
				else if (aspect.equals(vessel.aspect()) && vessel.acceptOne(aspect)) {
					delivered = true;
					break;
				}
			}
			while (!delivered && !empty.isEmpty()) delivered = empty.remove(random.nextInt(empty.size())).acceptOne(aspect);
			if (!delivered) continue;
			moved++;
			stored.computeIfPresent(aspect, (key, amount) -> amount > 1 ? amount - 1 : null);
		}
		return moved;
	}
}
