// Stand-in for Minecraft's DispenserBlock: the behaviour map and firing from a dispenser's slots.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block implements EntityBlock {
	public static final DirectionProperty f_52659_ = BlockStateProperties.f_61372_;
	private static final Map<Item, DispenseItemBehavior> BEHAVIOURS = new HashMap<>();

	public DispenserBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Only facing; Minecraft's dispenser also has the triggered property.
		builder.m_61104_(f_52659_);
	}

	public static void m_52672_(ItemLike item, DispenseItemBehavior behaviour) {
		BEHAVIOURS.put(item.m_5456_(), behaviour);
	}

	public static Position m_52720_(BlockSource source) {
		Direction facing = source.m_6414_().m_61143_(f_52659_);
		Vec3 center = source.m_7961_().m_252807_();
		return center.m_82520_(0.7 * facing.m_122429_(), 0.7 * facing.m_122430_(), 0.7 * facing.m_122431_());
	}

	/** dispenseFrom: fires a random non-empty slot through its item's behaviour, if it has one. */
	public void m_5824_(ServerLevel level, BlockPos pos) {
		if (!(level.m_7702_(pos) instanceof DispenserBlockEntity dispenser)) return;
		int slot = dispenser.m_222761_(level.f_46441_);
		// Returns silently; Minecraft plays the dispense-fail level event when every slot is
		// empty.
		if (slot < 0) return;
		var stack = dispenser.m_8020_(slot);
		var behaviour = BEHAVIOURS.get(stack.m_41720_());
		// Unregistered items stay put; Minecraft's default behaviour would drop them.
		if (behaviour != null) dispenser.m_6836_(slot, behaviour.m_6115_(new BlockSource(level, pos), stack));
	}

	@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new DispenserBlockEntity(pos, state);
	}
}
