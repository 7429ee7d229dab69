package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

/**
 * A tome's two mirror eyes, input then output. Clicking one with an eye carried sets a ghost copy
 * there, the carried eye staying with the player; an empty hand clears it.
 */
public final class MirrorSettingsMenu extends AbstractContainerMenu {
	private final BlockPos tome;
	private final Player owner;

	public MirrorSettingsMenu(int windowId, Inventory inventory, BlockPos tomePos) {
		super(Content.MIRROR_SETTINGS_MENU.get(), windowId);
		tome = tomePos;
		owner = inventory.f_35978_;
	}

	private RequisitionTomeBlockEntity tome() {
		return owner.m_9236_().m_7702_(tome) instanceof RequisitionTomeBlockEntity entity ? entity : null;
	}

	@Override
	public void m_150399_(int slot, int button, ClickType type, Player player) {
		if ((slot == 0 || slot == 1) && m_6875_(player)) tome().configureEye(slot, m_142621_().m_41777_(), player);
	}

	@Override
	public boolean m_6875_(Player player) {
		return player == owner && tome() != null && player.m_20238_(tome.m_252807_()) <= 64.0;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		return ItemStack.f_41583_;
	}
}
