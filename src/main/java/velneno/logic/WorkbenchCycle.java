package velneno.logic;

import java.util.function.BooleanSupplier;

/**
 * The workbench's craft. Work needs heat, which one fabrico gives for 100 ticks (200 insulated);
 * a fabrico is drawn only when the heat has run out. A stationary golem adds its speed each
 * tick; a craft is 100 work. Heat cools a tick at a time while no golem works.
 */
public final class WorkbenchCycle {
	/** strain counts the overdriven steps of the current craft. */
	public record State(int progress, int heat, int strain) {}

	static final int WORK = 100, HEAT_PER_FABRICO = 100;

	private State state = new State(0, 0, 0);

	public State state() {
		return state;
	}

	public void restore(State state) {
		this.state = state;
	}

	public void resetProgress() {
		state = new State(0, state.heat(), 0);
	}

	public void passive(boolean hasWorker) {
		if (!hasWorker && state.heat() > 0) state = new State(state.progress(), state.heat() - 1, state.strain());
	}

	/** True when the craft completes; progress then starts again from 0. */
	public boolean work(WorkbenchUpgrades rules, int speed, int strength, boolean stationary, BooleanSupplier drainFabrico) {
		if (!stationary) return false;
		int heat = state.heat();
		if (heat <= 0 && drainFabrico.getAsBoolean()) heat = HEAT_PER_FABRICO * (rules.insulated() ? 2 : 1);
		if (heat <= 0) return false;
		int progress = state.progress() + Math.max(1, speed) + (rules.overdrive() ? Math.max(0, strength) : 0);
		int strain = state.strain() + (rules.overdrive() ? 1 : 0);
		boolean done = progress >= WORK;
		state = done ? new State(0, heat - 1, 0) : new State(progress, heat - 1, strain);
		return done;
	}

	/** Every 20 overdriven steps the golem is slowed. */
	public boolean slowsGolem(WorkbenchUpgrades rules) {
		return rules.overdrive() && state.strain() > 0 && state.strain() % 20 == 0;
	}
}
