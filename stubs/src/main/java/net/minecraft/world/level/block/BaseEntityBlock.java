// Stand-in for Minecraft's BaseEntityBlock: hands block events to the block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
	protected BaseEntityBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
		var entity = level.m_7702_(pos);
		return entity != null && entity.m_7531_(id, param);
	}

	/** createTickerHelper: the ticker when the types match. */
	@SuppressWarnings("unchecked")
	protected static <E extends net.minecraft.world.level.block.entity.BlockEntity, A extends net.minecraft.world.level.block.entity.BlockEntity>
	BlockEntityTicker<A> m_152132_(BlockEntityType<A> given, BlockEntityType<E> expected, BlockEntityTicker<? super E> ticker) {
		return given == expected ? (BlockEntityTicker<A>) ticker : null;
	}
}
