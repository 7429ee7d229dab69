// Stand-in for the TC4 revival's GolemConfiguration: a golem's core, material, decorations and
// upgrades, its carry limit and strength, custom task and the data addons keep on it.
package tc4revival.content;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class GolemConfiguration {
	public enum Material { STRAW, WOOD, TALLOW, CLAY, FLESH, STONE, IRON, THAUMIUM }

	private final GolemCoreType core;
	private final int carryLimit, strength;
	private final Material material;
	private final ResourceLocation customMaterial;
	private final boolean advanced;
	private final String decorations;
	private final int[] upgrades;
	private final Map<ResourceLocation, CompoundTag> addonData = new HashMap<>();
	private ResourceLocation customTask;

	public GolemConfiguration(GolemCoreType core, int carryLimit) {
		this(core, carryLimit, Material.WOOD, null, false, "", new int[6], 1);
	}

	/** upgrades counts each of the six upgrade kinds. */
	public GolemConfiguration(GolemCoreType core, int carryLimit, Material material, ResourceLocation customMaterial, boolean advanced,
							  String decorations, int[] upgrades, int strength) {
		this.core = core;
		this.carryLimit = carryLimit;
		this.material = material;
		this.customMaterial = customMaterial;
		this.advanced = advanced;
		this.decorations = decorations;
		this.upgrades = upgrades.clone();
		this.strength = strength;
	}

	public Material material() { return material; }
	public ResourceLocation customMaterial() { return customMaterial; }
	public boolean advanced() { return advanced; }
	public boolean decorated(char decoration) { return decorations.indexOf(decoration) >= 0; }
	public int upgrades(int kind) { return upgrades[kind]; }
	public int strength() { return strength; }

	public GolemCoreType core() { return core; }
	public int carryLimit() { return carryLimit; }
	public ResourceLocation customTask() { return customTask; }
	public void customTask(ResourceLocation task) { customTask = task; }

	/** The live data an addon keeps under its id; empty until it writes some. */
	public CompoundTag addonData(ResourceLocation addon) {
		return addonData.computeIfAbsent(addon, key -> new CompoundTag());
	}
}
