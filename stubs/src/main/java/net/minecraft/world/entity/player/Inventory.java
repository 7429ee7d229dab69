// Stand-in for Minecraft's player Inventory: 36 slots, hotbar first.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
	public final Player f_35978_;

	public Inventory(Player player) {
		// Main slots only; Minecraft's inventory also counts four armor slots and the offhand, 41
		// in all.
		super(36);
		f_35978_ = player;
	}

	/** placeItemBackInInventory: merged into matching stacks, then empty slots; the rest is dropped. */
	public void m_150079_(ItemStack stack) {
		var left = stack.m_41777_();
		for (int pass = 0; pass < 2 && !left.m_41619_(); pass++)
			for (int slot = 0; slot < m_6643_() && !left.m_41619_(); slot++) {
				var here = m_8020_(slot);
				if (pass == 0 ? here.m_41619_() || !ItemStack.m_150942_(here, left) : !here.m_41619_()) continue;
				int moved = Math.min(left.m_41613_(), left.m_41741_() - here.m_41613_());
				m_6836_(slot, here.m_41619_() ? left.m_255036_(moved) : here.m_255036_(here.m_41613_() + moved));
				left.m_41774_(moved);
			}
		if (!left.m_41619_()) f_35978_.m_9236_().m_7967_(new ItemEntity(f_35978_.m_9236_(), f_35978_.m_20185_(), f_35978_.m_20186_(), f_35978_.m_20189_(), left));
	}
}
