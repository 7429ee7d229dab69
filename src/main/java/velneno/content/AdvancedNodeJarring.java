package velneno.content;

import velneno.VelnenoConfig;

/**
 * Advanced node jarring, registered at common setup and gated by the advancedNodeJarring setting.
 */
public final class AdvancedNodeJarring {
	private static volatile boolean registered;

	private AdvancedNodeJarring() {
	}

	public static void register() {
		registered = true;
	}

	public static boolean enabled() {
		return registered && VelnenoConfig.ADVANCED_JARRING.get();
	}
}
