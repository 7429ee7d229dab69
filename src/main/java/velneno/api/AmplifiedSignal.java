package velneno.api;

import net.minecraft.core.Direction;

/** A block entity whose signal toward a side may exceed 15; redcrystals read it at full strength. */
public interface AmplifiedSignal {
	int amplifiedSignal(Direction side);
}
