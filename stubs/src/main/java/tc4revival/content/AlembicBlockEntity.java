// Stand-in for the TC4 revival's AlembicBlockEntity: holds up to 32 of one aspect, optionally filtered.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.Aspect;

public class AlembicBlockEntity extends BlockEntity {
	private static final BlockEntityType<AlembicBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(AlembicBlockEntity::new).m_58966_(null);
	private Aspect aspect, filter;
	private int amount;

	public AlembicBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
	}

	public Aspect aspect() { return aspect; }
	public Aspect filter() { return filter; }
	public int amount() { return amount; }
	public int capacity() { return 32; }

	/** Adds what fits and returns the leftover. */
	public int addToContainer(Aspect added, int count) {
		if (amount > 0 && added != aspect || filter != null && filter != added) return count;
		int taken = Math.min(count, capacity() - amount);
		aspect = added;
		amount += taken;
		return count - taken;
	}
}
