package velneno.logic;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

/**
 * One conjuring cycle: fire vis keeps it powered, the rune's essentia cost is gathered a unit at
 * a time, then it counts up to the rune's duration.
 */
public final class NethermindCycle {
	static final int TICKS_PER_VIS = 100, REFILL_BELOW = 20;

	/** What a save keeps of the cycle. */
	public record Saved(int age, int power, String rune, boolean selected, boolean doubleBlaze, int duration, int progress,
						int delay, boolean instabilityChecked, Map<String, Integer> needed) {}

	private int age, power, duration, progress, delay;
	private String rune = "";
	private boolean selected, doubleBlaze, instabilityChecked;
	private final Map<String, Integer> needed = new LinkedHashMap<>();

	public int age() { return age; }
	public String rune() { return rune; }
	public boolean selected() { return selected; }
	public boolean doubleBlaze() { return doubleBlaze; }
	public Map<String, Integer> needed() { return Map.copyOf(needed); }

	public void clear() {
		restore(new Saved(0, 0, "", false, false, 0, 0, 0, false, Map.of()));
	}

	public void select(String key, boolean doubleBlaze, int duration, Map<String, Integer> cost) {
		rune = key;
		selected = true;
		this.doubleBlaze = doubleBlaze;
		this.duration = Math.max(1, duration);
		progress = delay = 0;
		instabilityChecked = false;
		needed.clear();
		cost.forEach((aspect, amount) -> { if (amount > 0) needed.put(aspect, amount); });
	}

	public void complete() {
		selected = doubleBlaze = false;
		rune = "";
		needed.clear();
		progress = delay = 0;
	}

	/** Waits delay ticks, then the next advance finishes the cycle. */
	public void retry(int delay) {
		this.delay = delay;
		progress = duration - 1;
	}

	/** One vis gives 100 ticks; a creature cycle draws two at a time. True while powered. */
	public boolean powerTick(boolean creature, IntUnaryOperator drainFireVis) {
		if (power < REFILL_BELOW) power += Math.max(0, drainFireVis.applyAsInt(creature ? 2 : 1)) * TICKS_PER_VIS;
		if (power <= 0) return false;
		power--;
		age++;
		return true;
	}

	/** Gathering runs every 10 ages, two fewer per speed rune, at most every 2. */
	public boolean acquisitionTick(int speedRunes) {
		return age % Math.max(2, 10 - 2 * speedRunes) == 0;
	}

	/** Takes one unit of the first aspect still needed when drainOne succeeds. */
	public void acquire(Predicate<String> drainOne) {
		var first = needed.keySet().stream().findFirst();
		if (first.isEmpty() || !drainOne.test(first.get())) return;
		needed.computeIfPresent(first.get(), (key, amount) -> amount > 1 ? amount - 1 : null);
	}

	public boolean advance() {
		if (delay > 0) {
			delay--;
			return false;
		}
		return ++progress >= duration;
	}

	public boolean checkInstabilityOnce() {
		if (instabilityChecked) return false;
		instabilityChecked = true;
		return true;
	}

	public Saved saved() {
		return new Saved(age, power, rune, selected, doubleBlaze, duration, progress, delay, instabilityChecked, new LinkedHashMap<>(needed));
	}

	public void restore(Saved saved) {
		age = saved.age();
		power = saved.power();
		rune = saved.rune();
		selected = saved.selected();
		doubleBlaze = saved.doubleBlaze();
		duration = saved.duration();
		progress = saved.progress();
		delay = saved.delay();
		instabilityChecked = saved.instabilityChecked();
		needed.clear();
		needed.putAll(saved.needed());
	}
}
