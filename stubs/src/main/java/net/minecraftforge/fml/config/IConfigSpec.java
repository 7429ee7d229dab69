// Stand-in for Forge's IConfigSpec: checks, corrects and accepts loaded config data.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec<T extends IConfigSpec<T>> {
	void acceptConfig(CommentedConfig data);

	boolean isCorrect(CommentedConfig data);

	int correct(CommentedConfig data);
}
