// Stand-in for the TC4 revival's BellowsBlockEntity: bellows beside a furnace speed it up.
package tc4revival.content;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BellowsBlockEntity extends BlockEntity {
	private static final BlockEntityType<BellowsBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(BellowsBlockEntity::new).m_58966_(null);

	public BellowsBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
	}

	/** The bellows on those sides of pos. */
	public static int count(Level level, BlockPos pos, List<Direction> sides) {
		return (int) sides.stream().filter(side -> level.m_7702_(pos.m_121945_(side)) instanceof BellowsBlockEntity).count();
	}
}
