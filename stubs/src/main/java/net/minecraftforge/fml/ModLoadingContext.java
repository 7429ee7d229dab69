// Stand-in for Forge's ModLoadingContext: collects the configs the mod being loaded registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
	/**
	 * One context is shared by all threads; Forge keeps one per thread.
	 */
	private static final ModLoadingContext CONTEXT = new ModLoadingContext();
	private final List<ModConfig> configs = new ArrayList<>();
	String modId = "minecraft";

	public static ModLoadingContext get() {
		return CONTEXT;
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
		registerConfig(type, spec, modId + "-" + type.name().toLowerCase() + ".toml");
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
		if (configs.stream().anyMatch(config -> config.fileName().equals(fileName)))
			throw new IllegalStateException("Config file " + fileName + " registered twice");
		configs.add(new ModConfig(type, spec, fileName));
	}

	public List<ModConfig> configs() {
		return List.copyOf(configs);
	}
}
