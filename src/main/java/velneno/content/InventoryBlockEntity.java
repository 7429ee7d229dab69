/*
 * Base class for block entities with a fixed number of item slots. An ItemStackHandler holds them,
 * asks accepts() before taking a stack and calls inventoryChanged() on each change, which by
 * default runs sync(). The handler is offered as the Forge item-handler capability through a
 * LazyOptional that is invalidated along with the caps and rebuilt on revive. The slots are saved
 * under "Items" and also form the whole update tag.
 */
package velneno.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A block entity with item slots, exposed as the item handler capability and saved under "Items".
 * The update tag carries only the slots; sync() pushes the full saved data to clients.
 */
public abstract class InventoryBlockEntity extends BlockEntity {
	/**
	 * slots and inventory are the same handler: subclasses work through inventory, while the
	 * concrete type is kept for setStackInSlot and NBT.
	 */
	private final ItemStackHandler slots;
	protected final IItemHandlerModifiable inventory;
	private LazyOptional<IItemHandler> items;

	protected InventoryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slotCount) {
		super(type, pos, state);
		slots = new ItemStackHandler(slotCount) {
			@Override public boolean isItemValid(int slot, ItemStack stack) {
				return accepts(slot, stack);
			}

			@Override protected void onContentsChanged(int slot) {
				inventoryChanged();
			}
		};
		inventory = slots;
		items = LazyOptional.of(() -> inventory);
	}

	/** The live stack in the slot; callers copy before changing it. */
	public ItemStack stored(int slot) {
		return inventory.getStackInSlot(slot);
	}

	protected boolean accepts(int slot, ItemStack stack) {
		return true;
	}

	protected void inventoryChanged() {
		sync();
	}

	public void dropContents() {
		// Each slot's stack is dropped and then cleared with setStackInSlot, which triggers
		// onContentsChanged and so one inventoryChanged call per slot.
		for (int slot = 0; slot < inventory.getSlots(); slot++) {
			Block.m_49840_(f_58857_, f_58858_, stored(slot));
			slots.setStackInSlot(slot, ItemStack.f_41583_);
		}
	}

	protected void sync() {
		m_6596_();
		// m_6596_ always runs; the m_7260_ call with flag 3 runs only when a level is set and its
		// f_46443_ flag is clear.
		if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		// The handler is offered for every side, including null, but only while m_58901_ is false;
		// otherwise the request goes to super.
		return cap == ForgeCapabilities.ITEM_HANDLER && !m_58901_() ? items.cast() : super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		items.invalidate();
	}

	@Override
	public void reviveCaps() {
		super.reviveCaps();
		// A new LazyOptional is built because the old one stays invalid once invalidated.
		items = LazyOptional.of(() -> inventory);
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128365_("Items", slots.serializeNBT());
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		slots.deserializeNBT(tag.m_128469_("Items"));
	}

	@Override
	public CompoundTag m_5995_() {
		var tag = new CompoundTag();
		tag.m_128365_("Items", slots.serializeNBT());
		return tag;
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		// The packet's tag comes from m_187482_ rather than from m_5995_.
		return ClientboundBlockEntityDataPacket.m_195642_(this, BlockEntity::m_187482_);
	}
}
