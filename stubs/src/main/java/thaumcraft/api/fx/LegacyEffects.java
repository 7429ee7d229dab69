// Stand-in for the Thaumcraft API's LegacyEffects: named effects sent to clients, recorded on the level.
package thaumcraft.api.fx;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LegacyEffects {
	private LegacyEffects() {
	}

	public static void emit(Level level, String effect, Vec3 from, Vec3 to, int color, float scale, int age, int count, float spread, float gravity) {
		level.effects().add("fx " + effect + " " + from + " -> " + to);
	}
}
