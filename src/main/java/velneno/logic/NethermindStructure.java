package velneno.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * The nethermind stands in a ring of eight runes two blocks out on its own level. Every ring
 * position needs a rune; basic and speed runes are not selectable, and a ring with creature runes
 * holds at least four of them and no other selectable kind, so it never falls back to basic. A dimensional lure may sit up to ten blocks straight below,
 * with nothing obstructing the column above it.
 */
public final class NethermindStructure {
	/** A rune as the structure scan sees it. Runed obsidian is basic; catalog runes never are. */
	public record Rune(String key, boolean basic, boolean speed, boolean creature, int lureDistance) {}

	public record Offset(int x, int y, int z) {}

	public record Result(boolean valid, boolean unloaded, int lureDepth, List<Offset> selected, int speedRunes, int creatureRunes) {
		static final Result UNLOADED = new Result(false, true, 0, List.of(), 0, 0);
		static final Result INVALID = new Result(false, false, 0, List.of(), 0, 0);
	}

	/** Offsets from the nethermind. */
	public interface World {
		boolean loaded(int x, int y, int z);

		Rune rune(int x, int y, int z);

		int lure(int x, int y, int z);

		boolean obstructs(int x, int y, int z);
	}

	public static final List<Offset> RUNES = List.of(new Offset(-2, 0, -2), new Offset(0, 0, -2), new Offset(2, 0, -2), new Offset(-2, 0, 0),
		new Offset(2, 0, 0), new Offset(-2, 0, 2), new Offset(0, 0, 2), new Offset(2, 0, 2));
	static final int MAX_LURE_DEPTH = 10;

	private NethermindStructure() {
	}

	public static Result scan(World world) {
		var selected = new ArrayList<Offset>();
		int speed = 0, creature = 0;
		for (Offset offset : RUNES) {
			if (!world.loaded(offset.x(), offset.y(), offset.z())) return Result.UNLOADED;
			var rune = world.rune(offset.x(), offset.y(), offset.z());
			if (rune == null) return Result.INVALID;
			if (rune.speed()) speed++;
			else if (!rune.basic()) {
				selected.add(offset);
				if (rune.creature()) creature++;
			}
		}
		if (creature > 0 && (creature != selected.size() || creature < 4)) return Result.INVALID;
		int lureDepth = 0;
		for (int depth = 1; depth <= MAX_LURE_DEPTH; depth++) {
			if (!world.loaded(0, -depth, 0)) return Result.UNLOADED;
			if (world.lure(0, -depth, 0) > 0) {
				lureDepth = depth;
				break;
			}
			if (world.obstructs(0, -depth, 0)) break;
		}
		return new Result(true, false, lureDepth, List.copyOf(selected), speed, creature);
	}

	/** A roll of 0..3 picks basic unless it is below the selectable count: always with none, never with four or more. */
	public static boolean chooseBasic(int selectable, int roll) {
		return roll >= selectable;
	}

	/** Each speed rune takes a fifth of the base off, relative: four runes halve it. At least one tick. */
	public static int duration(int base, int speedRunes) {
		return Math.max(1, (int) ((long) base * 4 / (4 + Math.max(0, speedRunes))));
	}

	/** The rune's base, 10 per speed rune and a roll of 0..9 are added; the lure's stability is taken off. Kept in 0..1000. */
	public static int instability(int current, int speedRunes, int lureStability, int base, int roll) {
		return Math.max(0, Math.min(1000, current + Math.max(0, base + 10 * speedRunes + roll - lureStability)));
	}
}
