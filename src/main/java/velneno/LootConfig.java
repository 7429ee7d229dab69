package velneno;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The COMMON config in velneno-common.toml.
 */
final class LootConfig {
	static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();

	private LootConfig() {
	}
}
