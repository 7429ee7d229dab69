/*
 * A bare entity whose only code is the constructor passing its type and level to Entity.
 */
package velneno.content;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class NetherWispEntity extends Entity {
	public NetherWispEntity(EntityType<? extends NetherWispEntity> type, Level level) {
		super(type, level);
	}
}
