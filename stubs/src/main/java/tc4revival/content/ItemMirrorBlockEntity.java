// Stand-in for the TC4 revival's ItemMirrorBlockEntity: a mirror linked to another; items put in
// slot 0 of its handler come out at the linked mirror.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.ItemStackHandler;

public class ItemMirrorBlockEntity extends BlockEntity {
	static final BlockEntityType<ItemMirrorBlockEntity> TYPE = BlockEntityType.Builder.m_155273_(ItemMirrorBlockEntity::new).m_58966_(null);
	private final ItemStackHandler output = new ItemStackHandler(1);
	private GlobalPos destination;

	public ItemMirrorBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
	}

	/** Links this mirror and the other one to each other. */
	public void link(ItemMirrorBlockEntity other) {
		destination = GlobalPos.m_122643_(other.f_58857_.m_46472_(), other.f_58858_);
		other.destination = GlobalPos.m_122643_(f_58857_.m_46472_(), f_58858_);
	}

	public boolean linked() { return destination != null; }
	public GlobalPos destination() { return destination; }
	/** What arrived from the linked mirror. */
	public ItemStackHandler output() { return output; }

	@Override public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
		if (capability != ForgeCapabilities.ITEM_HANDLER || destination == null) return super.getCapability(capability, side);
		ItemStackHandler sender = new ItemStackHandler(1) {
			@Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
				var server = f_58857_.m_7654_();
				var level = server == null ? null : server.m_129880_(destination.m_122640_());
				if (level == null || !(level.m_7702_(destination.m_122646_()) instanceof ItemMirrorBlockEntity target)) return stack;
				return target.output.insertItem(0, stack, simulate);
			}
		};
		return LazyOptional.of(() -> sender).cast();
	}
}
