/*
 * Defines the projectile for thrown pearls. dispensed creates one from the registered entity type
 * at a given position and sets the item it carries from a stack; the accessor returns that item.
 */
package velneno.content;

import net.minecraft.core.Position;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A thrown avarice or miser's pearl, carrying one of the stack it came from.
 */
public class AvaricePearlEntity extends Projectile {
	private ItemStack item = ItemStack.f_41583_;

	public AvaricePearlEntity(EntityType<? extends AvaricePearlEntity> type, Level level) {
		super(type, level);
	}

	public static AvaricePearlEntity dispensed(Level level, Position position, ItemStack stack) {
		// The entity type must already be registered for this get to succeed.
		var pearl = Content.AVARICE_PEARL_ENTITY.get().m_20615_(level);
		pearl.m_6034_(position.m_7096_(), position.m_7098_(), position.m_7094_());
		// The count argument 1 makes the pearl carry a single item whatever the stack size.
		pearl.item = stack.m_255036_(1);
		return pearl;
	}

	public ItemStack m_7846_() {
		return item;
	}
}
