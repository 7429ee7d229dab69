// Stand-in for the Thaumcraft API's ThaumcraftApiHelper: a wand keeps its vis by aspect tag under
// "Vis", and crafting takes from it only when it holds the whole cost.
package thaumcraft.api;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import thaumcraft.api.aspects.AspectList;

public final class ThaumcraftApiHelper {
	private ThaumcraftApiHelper() {
	}

	public static boolean consumeVisFromWandCrafting(ItemStack wand, Player player, AspectList cost, boolean doIt) {
		var vis = wand.m_41783_() == null ? null : wand.m_41783_().m_128469_("Vis");
		if (vis == null) return false;
		for (var entry : cost.amounts().entrySet()) if (vis.m_128451_(entry.getKey().getTag()) < entry.getValue()) return false;
		if (doIt) cost.amounts().forEach((aspect, amount) -> vis.m_128405_(aspect.getTag(), vis.m_128451_(aspect.getTag()) - amount));
		return true;
	}
}
