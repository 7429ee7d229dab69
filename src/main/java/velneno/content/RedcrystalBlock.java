/*
 * Block side of the redcrystals. It records the face each crystal was placed on and keeps each
 * entity's six-bit connection mask current as neighbours change. It queues RedcrystalNetwork to
 * solve again after placement, removal, neighbour updates and setting changes. The entity holds
 * power and setting, and this block reports that power as redstone signal and light. Only merc
 * crystals get a ticker, and only on the client, for their animation.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import velneno.VelnenoConfig;

/**
 * One block for each redcrystal kind. Placing, breaking or a change beside it queues the network
 * around it for solving; a click steps an amp's or dim's setting through 1 to 15.
 */
public class RedcrystalBlock extends BaseEntityBlock {
	public static final IntegerProperty POWER = BlockStateProperties.f_61426_;
	/** The face the crystal was placed on. */
	public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
	final String kind;

	public RedcrystalBlock(String kind, Properties properties) {
		super(properties.m_60910_());
		this.kind = kind;
		// The default state faces up; placement replaces it with the clicked face.
		m_49959_(m_49966_().m_61124_(FACING, Direction.UP));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(POWER, FACING);
	}

	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		return m_49966_().m_61124_(FACING, context.m_43719_());
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new RedcrystalBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
		return level.f_46443_ && kind.equals("merc") ? m_152132_(type, Content.REDCRYSTAL_TILE.get(), RedcrystalBlockEntity::clientTick) : null;
	}

	private static void connect(Level level, BlockPos pos) {
		if (!(level.m_7702_(pos) instanceof RedcrystalBlockEntity crystal)) return;
		// One bit per side at its Direction ordinal, DOWN 0 through EAST 5: a neighbour above and
		// one below give 1 << 1 | 1 << 0 = 3.
		int mask = 0;
		for (Direction side : Direction.values()) {
			var state = level.m_8055_(pos.m_121945_(side));
			if (state.m_60734_() instanceof RedcrystalBlock || state.m_60713_(Blocks.f_50088_) || state.m_60803_()) mask |= 1 << side.ordinal();
		}
		// The entity is marked changed and re-sent only when the mask differs, so repeated
		// neighbour updates with no new connection do nothing.
		if (mask != crystal.connections) {
			crystal.connections = mask;
			crystal.changed();
		}
	}

	@Override
	public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
		// A state change of the same block, such as POWER moving, is not a placement and queues
		// nothing.
		if (old.m_60713_(this)) return;
		connect(level, pos);
		RedcrystalNetwork.markAreaDirty(level, pos);
	}

	@Override
	public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
		// Only removal, or replacement by a different block, queues the area, and it does so
		// before super drops the block entity.
		if (!state.m_60713_(replacement.m_60734_())) RedcrystalNetwork.markAreaDirty(level, pos);
		super.m_6810_(state, level, pos, replacement, moving);
	}

	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
		connect(level, pos);
		// Updates coming from another redcrystal block queue no solve here; placing and removing
		// crystals already queue the area themselves.
		if (!(neighbour instanceof RedcrystalBlock)) RedcrystalNetwork.markDirty(level, pos);
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// Only amps and dims whose entity is present respond; other kinds pass the click on.
		if (!kind.equals("amp") && !kind.equals("dim") || !(level.m_7702_(pos) instanceof RedcrystalBlockEntity crystal)) return InteractionResult.PASS;
		// Steps through 1 to 15 and wraps: 1 gives 2, 14 gives 15 and 15 gives 1.
		crystal.setting = crystal.setting % 15 + 1;
		crystal.changed();
		RedcrystalNetwork.markDirty(level, pos);
		return InteractionResult.SUCCESS;
	}

	@Override
	public boolean m_7899_(BlockState state) {
		return true;
	}

	/** While the setting is on, as bright as the power its state holds. */
	@Override
	public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
		return VelnenoConfig.REDCRYSTAL_LIGHT.get() ? state.m_61143_(POWER) : 0;
	}

	/** At most 15 toward a side the crystal sends to. */
	@Override
	public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// The queried direction points from the neighbour into this block, so its opposite is the
		// side facing that neighbour; power 40 is sent as 15 and power 7 as 7.
		return level.m_7702_(pos) instanceof RedcrystalBlockEntity crystal && crystal.output(direction.m_122424_())
			? Math.min(15, crystal.power) : 0;
	}
}
