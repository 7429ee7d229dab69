// Stand-in for the TC4 revival's FocusEffectPacket: a lightning effect sent to clients, recorded on the level.
package tc4revival.network;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class FocusEffectPacket {
	private FocusEffectPacket() {
	}

	public static void lightning(Level level, Vec3 from, Vec3 to) {
		level.effects().add("fx lightning " + from + " -> " + to);
	}
}
