package velneno;

import velneno.content.InventariumDeliveryGoal;

import net.minecraft.resources.ResourceLocation;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.aspect.entity.EntityAspects;
import tc4revival.content.GolemEntity;

/**
 * What velneno adds to the TC4 revival's own tables: the Nether Wisp's scanned aspects and the
 * golems' Inventarium delivery task.
 */
final class RevivalFeatures {
	private RevivalFeatures() {
	}

	static void register() {
		var aspects = new AspectAmounts();
		TCAspects.catalog().find("ignis").ifPresent(ignis -> aspects.add(ignis, 2));
		TCAspects.catalog().find("auram").ifPresent(auram -> aspects.add(auram, 2));
		TCAspects.catalog().find("aer").ifPresent(aer -> aspects.add(aer, 1));
		EntityAspects.register(new ResourceLocation(Velneno.ID, "nether_wisp"), "velneno.NetherWisp", aspects);
		GolemEntity.registerTask(InventariumDeliveryGoal.ID, new InventariumDeliveryGoal());
	}
}
