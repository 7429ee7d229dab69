// Stand-in for Forge's ModConfig: one registered config with its type and file name.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public record ModConfig(Type type, IConfigSpec<?> spec, String fileName) {
	public enum Type { COMMON, CLIENT, SERVER }

	/** Loads data read from the config file, as Forge does: corrected against the spec, then accepted. */
	public void load(CommentedConfig data) {
		spec.correct(data);
		spec.acceptConfig(data);
	}
}
