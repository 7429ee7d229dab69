package velneno.logic;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiPredicate;

/**
 * Which slot feeds each grid cell: the first slot, in order, whose stack matches the cell and
 * still has an item left.
 */
public final class CraftingAllocation {
	/** gridSources maps each cell to a slot, negative when unused; slotUse counts the items each slot gives. */
	public record Allocation(int[] gridSources, int[] slotUse) {}

	private CraftingAllocation() {
	}

	/** needed holds null for an empty cell; counts are what each slot may give. */
	public static <S> Optional<Allocation> allocate(List<S> needed, List<S> snapshot, int[] counts, BiPredicate<S, S> matches) {
		int[] sources = new int[needed.size()], uses = new int[snapshot.size()];
		Arrays.fill(sources, -1);
		for (int cell = 0; cell < needed.size(); cell++) {
			if (needed.get(cell) == null) continue;
			for (int slot = 0; slot < snapshot.size() && sources[cell] < 0; slot++)
				if (uses[slot] < counts[slot] && matches.test(needed.get(cell), snapshot.get(slot))) {
					sources[cell] = slot;
					uses[slot]++;
				}
			if (sources[cell] < 0) return Optional.empty();
		}
		return Optional.of(new Allocation(sources, uses));
	}
}
