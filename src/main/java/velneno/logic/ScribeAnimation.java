package velneno.logic;

import java.util.function.IntUnaryOperator;

/** The scribe's book: it opens while powered and now and then turns a page. */
public class ScribeAnimation {
	public float open, previousOpen;

	/** True when a page turns, which plays the page sound. */
	public boolean tick(boolean powered, IntUnaryOperator nextInt) {
		previousOpen = open;
		open = Math.max(0F, Math.min(1F, open + (powered ? 0.1F : -0.1F)));
		return powered && open >= 1F && nextInt.applyAsInt(80) == 0;
	}
}
