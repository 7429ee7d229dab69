// Stand-in for Minecraft's Block: properties, states and the hooks velneno's blocks override.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
	protected final BlockBehaviour.Properties properties;
	protected final StateDefinition<Block, BlockState> f_49792_;
	private BlockState defaultState;

	public Block(BlockBehaviour.Properties properties) {
		this.properties = properties;
		var builder = new StateDefinition.Builder<Block, BlockState>(this);
		m_7926_(builder);
		f_49792_ = builder.m_61101_();
		defaultState = f_49792_.m_61090_();
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void m_49959_(BlockState state) {
		defaultState = state;
	}

	public final BlockState m_49966_() {
		return defaultState;
	}

	public boolean isAir() {
		return properties.air;
	}

	public VoxelShape collisionShape(BlockState state) {
		return properties.air || !properties.collides ? VoxelShape.EMPTY : VoxelShape.BLOCK;
	}

	public boolean conductor(BlockState state) {
		return properties.conductor && collisionShape(state) == VoxelShape.BLOCK && !m_7899_(state);
	}

	/** getStateForPlacement: the state a block item places. */
	public BlockState m_5573_(net.minecraft.world.item.context.BlockPlaceContext context) {
		return m_49966_();
	}

	/** use: a player's right click. */
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
	}

	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		if (state.m_60734_() != replacement.m_60734_()) level.removeBlockEntity(pos);
	}

	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
	}

	public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
		return false;
	}

	public boolean m_7899_(BlockState state) {
		return false;
	}

	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return 0;
	}

	/** Forge's IForgeBlock.getLightEmission: the light the block gives where it stands. */
	public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
		// Always 0 here; Forge's default returns the light level set in the block's properties.
		return 0;
	}

	public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return 0;
	}

	/** popResource: drops the stack as an item entity at the block. */
	public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
		if (level.f_46443_ || stack.m_41619_()) return;
		// Spawns at the exact centre with no doTileDrops check; Minecraft offsets the drop
		// randomly and honours that gamerule.
		level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
	}

	@Override public Item m_5456_() {
		// Null for a block with no item, since Item.byBlock here never falls back to air.
		return Item.byBlock(this);
	}

	@Override public String toString() {
		var id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
		return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
	}
}
