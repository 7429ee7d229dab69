/*
 * Holds a Forge config spec built from an empty builder, so it defines no entries.
 */
package velneno;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The COMMON config in velneno-creative-tools.toml.
 */
final class CreativeToolsConfig {
	static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();

	private CreativeToolsConfig() {
	}
}
