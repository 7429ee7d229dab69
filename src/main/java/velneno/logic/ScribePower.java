package velneno.logic;

import java.util.function.IntUnaryOperator;

/**
 * Powered ticks bought with order vis: one vis gives 200 ticks. Vis is drawn only while connected
 * and nearly spent, and the ticks run down only while connected.
 */
public final class ScribePower {
	static final int TICKS_PER_VIS = 200, REFILL_BELOW = 20;

	private int remaining;

	public boolean powered() {
		return remaining > 0;
	}

	public int remaining() {
		return remaining;
	}

	public void tick(boolean connected, IntUnaryOperator drainVis) {
		if (!connected) return;
		if (remaining < REFILL_BELOW) remaining += Math.max(0, drainVis.applyAsInt(1)) * TICKS_PER_VIS;
		if (remaining > 0) remaining--;
	}

	public void restore(int remaining) {
		this.remaining = Math.max(0, remaining);
	}
}
