// Stand-in for the TC4 revival's GolemItemMatching: whether a filter sample matches an item; tags
// count only for advanced golems.
package tc4revival.content;

import net.minecraft.world.item.ItemStack;

public final class GolemItemMatching {
	private GolemItemMatching() {
	}

	public static boolean matches(ItemStack sample, ItemStack stack, GolemConfiguration configuration) {
		if (sample.m_41619_() || sample.m_41720_() != stack.m_41720_()) return false;
		return !configuration.advanced() || ItemStack.m_150942_(sample, stack);
	}
}
