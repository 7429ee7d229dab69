package velneno.api;

/** A fuel-burning essentia distillery that other mods may read and drive. */
public interface EssentiaDistillery {
	int burnTime();

	void burnTime(int ticks);

	boolean speedBoosted();

	void speedBoosted(boolean boosted);

	int storedEssentia();

	int essentiaCapacity();
}
