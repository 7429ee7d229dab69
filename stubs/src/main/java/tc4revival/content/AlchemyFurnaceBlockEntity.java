// Stand-in for the TC4 revival's AlchemyFurnaceBlockEntity: only its fuel times.
package tc4revival.content;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AlchemyFurnaceBlockEntity {
	private AlchemyFurnaceBlockEntity() {
	}

	/** Burn ticks of one item; 0 when it is no fuel. */
	public static int fuelTime(ItemStack stack) {
		if (stack.m_150930_(Items.f_42413_) || stack.m_150930_(TCItems.ALUMENTUM.get())) return 1600;
		if (stack.m_150930_(Items.f_42448_)) return 20000;
		return 0;
	}
}
