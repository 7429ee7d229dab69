// Stand-in for the Thaumcraft API's MigratingConfigSpec: a spec wrapper that gives keys missing
// from an existing config file a migration value instead of the spec default.
package thaumcraft.api.config;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.IConfigSpec;

public class MigratingConfigSpec implements IConfigSpec<MigratingConfigSpec> {
	private record Migration(String path, Object value, String section) {}

	private final ForgeConfigSpec spec;
	private final List<Migration> migrations = new ArrayList<>();

	public MigratingConfigSpec(ForgeConfigSpec spec) {
		this.spec = spec;
	}

	/** A file that already has section but lacks path was written before path existed: it gets value. */
	public MigratingConfigSpec existingDefault(String path, Object value, String section) {
		migrations.add(new Migration(path, value, section));
		return this;
	}

	private void migrate(CommentedConfig data) {
		for (var migration : migrations)
			if (data.contains(migration.section()) && !data.contains(migration.path())) data.set(migration.path(), migration.value());
	}

	@Override public void acceptConfig(CommentedConfig data) {
		spec.acceptConfig(data);
	}

	@Override public boolean isCorrect(CommentedConfig data) {
		return spec.isCorrect(data);
	}

	@Override public int correct(CommentedConfig data) {
		migrate(data);
		return spec.correct(data);
	}
}
