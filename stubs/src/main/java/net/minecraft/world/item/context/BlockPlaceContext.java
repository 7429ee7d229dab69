// Stand-in for Minecraft's BlockPlaceContext: a block item placing its block beside the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockPlaceContext(UseOnContext use) {
	public BlockPos m_8083_() { return use.pos().m_121945_(use.face()); }
	public Direction m_43719_() { return use.face(); }

	/** getHorizontalDirection: the way the player looks at the clicked block, on the ground plane. */
	public Direction m_8125_() {
		var player = use.player();
		return Direction.m_122372_((float) (use.pos().m_123341_() + 0.5 - player.m_20185_()), 0, (float) (use.pos().m_123343_() + 0.5 - player.m_20189_()));
	}
}
