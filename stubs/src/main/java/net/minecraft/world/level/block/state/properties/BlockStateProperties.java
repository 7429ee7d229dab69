// Stand-in for Minecraft's BlockStateProperties: the shared properties velneno's blocks use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
	public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
	public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered");
	public static final IntegerProperty f_61426_ = IntegerProperty.m_61631_("power", 0, 15);
	public static final DirectionProperty f_61372_ = DirectionProperty.m_61549_("facing", Direction.values());
	public static final DirectionProperty f_61374_ = DirectionProperty.m_61549_("facing",
		Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

	private BlockStateProperties() {
	}
}
