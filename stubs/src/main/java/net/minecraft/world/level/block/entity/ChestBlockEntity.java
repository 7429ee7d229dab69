// Stand-in for Minecraft's ChestBlockEntity with Forge's item handler: a double chest's halves
// share one 54-slot handler, the right half's slots first.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public class ChestBlockEntity extends BlockEntity {
	/**
	 * Valid for no block here, unlike Minecraft's chest type.
	 */
	private static final BlockEntityType<ChestBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(ChestBlockEntity::new).m_58966_(null);
	private final ItemStackHandler items = new ItemStackHandler(27);

	public ChestBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
	}

	public ItemStackHandler items() {
		return items;
	}

	/**
	 * Unlike Forge's chest, this still gives the item handler after m_7651_ marks it removed.
	 */
	@Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
		if (capability != ForgeCapabilities.ITEM_HANDLER || f_58857_ == null) return super.getCapability(capability, side);
		BlockState state = f_58857_.m_8055_(f_58858_);
		ChestType type = state.m_61143_(ChestBlock.f_51479_);
		if (type != ChestType.SINGLE && f_58857_.m_7702_(f_58858_.m_121945_(ChestBlock.m_51584_(state))) instanceof ChestBlockEntity other) {
			var partner = f_58857_.m_8055_(other.f_58858_);
			if (partner.m_60713_(state.m_60734_()) && partner.m_61143_(ChestBlock.f_51479_) != type) {
				var combined = type == ChestType.RIGHT ? new CombinedInvWrapper(items, other.items) : new CombinedInvWrapper(other.items, items);
				return LazyOptional.of(() -> combined).cast();
			}
		}
		return LazyOptional.of(() -> items).cast();
	}
}
