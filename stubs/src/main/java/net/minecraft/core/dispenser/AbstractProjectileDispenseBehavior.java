// Stand-in for Minecraft's AbstractProjectileDispenseBehavior: fires the projectile the subclass makes.
package net.minecraft.core.dispenser;

import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DispenserBlock;

public abstract class AbstractProjectileDispenseBehavior implements DispenseItemBehavior {
	@Override public ItemStack m_6115_(BlockSource source, ItemStack stack) {
		Direction facing = source.m_6414_().m_61143_(DispenserBlock.f_52659_);
		Projectile projectile = m_6895_(source.m_7727_(), DispenserBlock.m_52720_(source), stack);
		// Fixed 1.1 power and 6.0 spread; Minecraft lets subclasses override both and plays a
		// sound.
		projectile.m_6686_(facing.m_122429_(), facing.m_122430_() + 0.1F, facing.m_122431_(), 1.1F, 6.0F);
		source.m_7727_().m_7967_(projectile);
		stack.m_41774_(1);
		return stack;
	}

	protected abstract Projectile m_6895_(Level level, Position position, ItemStack stack);
}
