// Stand-in for the TC4 revival's GolemConfiguration: a golem's core, carry limit, custom task and
// the data addons keep on it.
package tc4revival.content;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class GolemConfiguration {
	private final GolemCoreType core;
	private final int carryLimit;
	private final Map<ResourceLocation, CompoundTag> addonData = new HashMap<>();
	private ResourceLocation customTask;

	public GolemConfiguration(GolemCoreType core, int carryLimit) {
		this.core = core;
		this.carryLimit = carryLimit;
	}

	public GolemCoreType core() { return core; }
	public int carryLimit() { return carryLimit; }
	public ResourceLocation customTask() { return customTask; }
	public void customTask(ResourceLocation task) { customTask = task; }

	/** The live data an addon keeps under its id; empty until it writes some. */
	public CompoundTag addonData(ResourceLocation addon) {
		return addonData.computeIfAbsent(addon, key -> new CompoundTag());
	}
}
