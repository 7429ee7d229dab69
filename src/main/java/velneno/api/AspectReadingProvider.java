package velneno.api;

import velneno.logic.AspectReading;

/** A block entity whose essentia can be read, as goggles or a gauge show it. */
public interface AspectReadingProvider {
	AspectReading aspectReading();
}
