// Stand-in for the TC4 revival's warded jar: up to 64 of one aspect.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.Aspect;

public class JarBlockEntity extends BlockEntity implements EssentiaSource {
	private static final BlockEntityType<JarBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(JarBlockEntity::new).m_58966_(null);
	private Aspect aspect;
	private int amount;

	public JarBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
	}

	@Override public Aspect aspect() { return amount > 0 ? aspect : null; }
	@Override public int amount() { return amount; }
	@Override public int capacity() { return 64; }

	/** Adds what fits and returns the leftover. */
	public int addToContainer(Aspect added, int count) {
		if (amount > 0 && added != aspect) return count;
		int taken = Math.min(count, capacity() - amount);
		aspect = added;
		amount += taken;
		return count - taken;
	}

	@Override public boolean takeFromContainer(Aspect taken, int count) {
		if (amount < count || taken != aspect) return false;
		amount -= count;
		return true;
	}
}
