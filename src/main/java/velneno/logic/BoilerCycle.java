package velneno.logic;

import java.util.function.Supplier;

/**
 * The boiler's burn and cook state. Fuel is taken only when nothing burns and a cycle could run: a
 * full 1000 mB of a fluid that yields essentia, with room in the store for what it yields.
 */
public final class BoilerCycle {
	public record State(int burn, int currentBurn, int cook, boolean boosted) {}

	/** One item's burn time and whether it boosts the cook speed. Fuel(0, false) is nothing to burn. */
	public record Fuel(int duration, boolean boosted) {}

	static final int CAPACITY = 50;

	private State state = new State(0, 0, 0, false);

	public State state() {
		return state;
	}

	public void restore(State state) {
		this.state = state;
	}

	public int outputInterval() {
		return 5;
	}

	/** Ten ticks per aspect unit, an eighth less for each bellows up to four, at least one tick. */
	public static int duration(int aspectAmount, int bellows) {
		return Math.max(1, (int) ((long) aspectAmount * 10 * (8 - Math.min(4, Math.max(0, bellows))) / 8));
	}

	/** Returns true when a cycle finished. */
	public boolean tick(int fluidAmountMb, int storedEssentia, int aspectAmount, int bellows, Supplier<Fuel> fuel) {
		int burn = state.burn(), currentBurn = state.currentBurn(), cook = state.cook();
		boolean boosted = state.boosted();
		boolean ready = fluidAmountMb >= 1000 && aspectAmount > 0 && (long) storedEssentia + aspectAmount <= CAPACITY;
		if (burn > 0) burn--;
		if (burn <= 0 && ready) {
			var next = fuel.get();
			if (next.duration() > 0) {
				burn = currentBurn = next.duration();
				boosted = next.boosted();
			}
		}
		boolean finished = false;
		if (burn > 0 && ready) {
			cook += boosted ? 2 : 1;
			if (cook >= duration(aspectAmount, bellows)) {
				cook = 0;
				finished = true;
			}
		} else {
			cook = 0;
		}
		if (burn <= 0) boosted = false;
		state = new State(burn, currentBurn, cook, boosted);
		return finished;
	}
}
