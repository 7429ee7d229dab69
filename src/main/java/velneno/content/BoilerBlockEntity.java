package velneno.content;

import velneno.api.AspectReadingProvider;
import velneno.api.EssentiaDistillery;
import velneno.client.BoilerEffects;
import velneno.logic.AspectReading;
import velneno.logic.BoilerCycle;
import velneno.logic.BoilerOutput;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.minecraftforge.items.IItemHandlerModifiable;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.AspectNbt;
import tc4revival.aspect.TCAspects;
import tc4revival.content.AlchemyFurnaceBlockEntity;
import tc4revival.content.AlembicBlockEntity;
import tc4revival.content.BellowsBlockEntity;
import tc4revival.content.RevealedAspectContainer;
import tc4revival.content.TCItems;

/**
 * The boiler as an inventory block entity: fluid in on the sides, essentia out the top into the
 * alembics above, bellows-boosted, fed by burnables in its single fuel slot.
 */
public final class BoilerBlockEntity extends InventoryBlockEntity implements EssentiaDistillery, AspectReadingProvider,
		RevealedAspectContainer {
	private final BoilerCycle cycle = new BoilerCycle();

	/**
	 * Insertion order is kept, so saving and output see aspects in the order they were first
	 * deposited.
	 */
	private final Map<Aspect, Integer> essentia = new LinkedHashMap<>();

	/**
	 * At 16000 mB the tank holds sixteen 1000 mB cycles' worth of fluid.
	 */
	public final FluidTank tank = new FluidTank(16000) {
		@Override
		protected void onContentsChanged() {
			// Every fill or drain pushes the tank to clients.
			sync();
		}
	};

	/** {@link #tank} as a capability. */
	private LazyOptional<IFluidHandler> fluid = LazyOptional.of(() -> tank);

	private int ticks;

	/** Ticks the current recipe takes at this bellows count. */
	private int smeltTime = 100;

	/** Client-only: ticks of {@link #EVENT_VENT} effect left to play. */
	private int clientVenting;

	/** {@link BoilerFluids#aspects} is cached and only re-run when the fluid inside changes. */
	private Fluid cachedFluid;

	private CompoundTag cachedFluidTag;
	private AspectAmounts cachedInputAspects = new AspectAmounts();

	public BoilerBlockEntity(BlockPos pos, BlockState state) {
		super(Content.BOILER_TILE.get(), pos, state, 1);
	}

	@Override
	protected boolean accepts(int slot, ItemStack stack) {
		// Only items with a positive fuel time can enter the single slot.
		return AlchemyFurnaceBlockEntity.fuelTime(stack) > 0;
	}

	/** The fuel slot inventory; insertion is gated by {@link #accepts}. */
	public IItemHandlerModifiable fuelInventory() {
		return inventory;
	}

	public BoilerCycle.State process() {
		return this.cycle.state();
	}

	public int smeltTime() {
		return this.smeltTime;
	}

	/** Event id the block fires when a cycle completes and essentia comes off the tank. */
	public static final int EVENT_VENT = 1;

	/**
	 * On the client, {@link #EVENT_VENT} plays the vent sound and starts the vent particles.
	 */
	@Override
	public boolean m_7531_(int id, int data) {
		if (id == EVENT_VENT) {
			if (this.f_58857_ != null && this.f_58857_.f_46443_) {
				// clientTick counts this down, playing the vent particles once per tick for ten
				// ticks.
				this.clientVenting = 10 /* ticks the vent effect lasts */;
				this.f_58857_.m_7785_(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5,
						this.f_58858_.m_123343_() + 0.5, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.1F,
						1.0F + this.f_58857_.f_46441_.m_188501_() * 0.1F, false);
			}
			return true;
		}
		return super.m_7531_(id, data);
	}

	public static void clientTick(Level level, BlockPos pos, BlockState state, BoilerBlockEntity tile) {
		if (tile.clientVenting > 0) {
			tile.clientVenting--;
			BoilerEffects.vent(level, pos);
		}
	}

	// EssentiaDistillery plumbing -- these route through BoilerCycle, which stays the only source of
	// truth for the burn and cook state.

	@Override
	public int burnTime() {
		return this.cycle.state().burn();
	}

	@Override
	public void burnTime(int ticks) {
		BoilerCycle.State state = this.cycle.state();
		// currentBurn is raised to at least the new burn, so burn never exceeds it; cook and boost
		// are kept as they were.
		this.cycle.restore(new BoilerCycle.State(ticks, Math.max(state.currentBurn(), ticks), state.cook(),
				state.boosted()));
		sync();
	}

	@Override
	public boolean speedBoosted() {
		return this.cycle.state().boosted();
	}

	@Override
	public void speedBoosted(boolean boosted) {
		BoilerCycle.State state = this.cycle.state();
		this.cycle.restore(
				new BoilerCycle.State(state.burn(), state.currentBurn(), state.cook(), boosted)
		);
		sync();
	}

	@Override
	public int storedEssentia() {
		// Summed as long and clamped, so large amounts cannot overflow; two entries of
		// Integer.MAX_VALUE report Integer.MAX_VALUE.
		return (int) Math.min(Integer.MAX_VALUE, this.essentia.values().stream().mapToLong(Integer::longValue).sum());
	}

	@Override
	public int essentiaCapacity() {
		return 50;
	}

	@Override
	public AspectAmounts revealedAspects() {
		AspectAmounts out = new AspectAmounts();
		this.essentia.forEach(out::add);
		return out;
	}

	/**
	 * Shows the stored aspects against this block's fixed capacity.
	 */
	@Override
	public AspectReading aspectReading() {
		return new AspectReading(AspectReadings.map(this.revealedAspects()), Map.of(), essentiaCapacity(),
				essentiaCapacity(), false, true);
	}

	private BoilerCycle.Fuel consumeFuel() {
		ItemStack stack = this.stored(0);
		int duration = AlchemyFurnaceBlockEntity.fuelTime(stack);
		if (duration <= 0) {
			return new BoilerCycle.Fuel(0, false);
		}
		// Alumentum marks this fuel as boosted.
		boolean boosted = stack.m_150930_(TCItems.ALUMENTUM.get());
		ItemStack remainder = stack.hasCraftingRemainingItem() ? stack.getCraftingRemainingItem() : ItemStack.f_41583_;
		// The slot's stack is copied before shrinking, and the copy is what goes back into the
		// slot.
		ItemStack rest = stack.m_41777_();
		rest.m_41774_(1);
		// When the last item is burnt, its crafting remainder (if any) takes the slot.
		this.inventory.setStackInSlot(0, rest.m_41619_() ? remainder : rest);
		// When fuel is left in the slot, the remainder has no room there and is dropped instead.
		if (!rest.m_41619_() && !remainder.m_41619_()) {
			Block.m_49840_(this.f_58857_, this.f_58858_, remainder);
		}
		return new BoilerCycle.Fuel(duration, boosted);
	}

	/** Distributes the stored essentia into the up-to-five alembics stacked directly above. */
	private void distribute() {
		List<BoilerOutput.Vessel<Aspect>> column = new ArrayList<>();
		// Scanning stops at the first unloaded or non-alembic position, so a gap cuts off every
		// alembic above it.
		for (int i = 1; i <= 5; i++) {
			BlockPos pos = this.f_58858_.m_6630_(i);
			if (!this.f_58857_.m_46805_(pos) || !(this.f_58857_.m_7702_(pos) instanceof AlembicBlockEntity alembic)) {
				break;
			}
			column.add(new BoilerOutput.Vessel<Aspect>() {
				@Override
				public Aspect aspect() {
					return alembic.aspect();
				}

				@Override
				public Aspect filter() {
					return alembic.filter();
				}

				@Override
				public int amount() {
					return alembic.amount();
				}

				@Override
				public boolean acceptOne(Aspect aspect) {
					// A full alembic, or one filtered to another aspect, is refused without being
					// touched.
					if (alembic.amount() >= alembic.capacity() || (alembic.filter() != null
							&& !alembic.filter().equals(aspect))) {
						return false;
					}
					// Success means addToContainer left nothing over.
					return alembic.addToContainer(aspect, 1) == 0;
				}
			});
		}
		// A fresh Random seeded from the level's random is drawn each call; clients sync only when
		// something actually moved.
		if (BoilerOutput.distribute(this.essentia, column, new Random(this.f_58857_.f_46441_.m_188505_())) > 0) {
			sync();
		}
	}

	/**
	 * Advances the boiler one server tick: output distribution, fuel and the distilling cycle.
	 */
	public static void tick(Level level, BlockPos pos, BlockState state, BoilerBlockEntity tile) {
		if (level.f_46443_) {
			return;
		}
		tile.ticks++;
		// Output runs once every outputInterval ticks and only while essentia is stored.
		if (tile.ticks % tile.cycle.outputInterval() == 0 && !tile.essentia.isEmpty()) {
			tile.distribute();
		}
		BoilerCycle.State before = tile.cycle.state();
		FluidStack fluidStack = tile.tank.getFluid();
		// Only re-run the aspect lookup when the fluid inside actually changed.
		AspectAmounts input;
		if (fluidStack.isEmpty()) {
			input = new AspectAmounts();
		} else if (fluidStack.getFluid() == tile.cachedFluid && Objects.equals(fluidStack.getTag(), tile.cachedFluidTag)) {
			input = tile.cachedInputAspects;
		} else {
			tile.cachedFluid = fluidStack.getFluid();
			tile.cachedFluidTag = fluidStack.hasTag() ? fluidStack.getTag().m_6426_() : null;
			tile.cachedInputAspects = BoilerFluids.aspects(fluidStack);
			input = tile.cachedInputAspects;
		}
		// Clamped so a very large aspect total still fits the int that BoilerCycle takes.
		int amount = (int) Math.min(Integer.MAX_VALUE, input.total());
		/* Adjacent bellows are counted every tick while burning, otherwise only every tenth tick. */
		int bellows = tile.ticks % 10 != 1 && tile.burnTime() <= 0
				? 0 : BellowsBlockEntity.count(level, pos, List.of(Direction.values()));
		tile.smeltTime = BoilerCycle.duration(amount, bellows);
		// consumeFuel is passed as a callback, so the slot is only used when the cycle asks for
		// fuel; true means a cycle finished.
		if (tile.cycle.tick(tile.tank.getFluidAmount(), tile.storedEssentia(), amount, bellows, tile::consumeFuel)) {
			/* One bucket of fluid -> one essentia cycle: drain the carrier, deposit the aspects that
			   were resolved before the carrier was drained. */
			FluidStack drained = tile.tank.drain(1000, IFluidHandler.FluidAction.EXECUTE);
			// Essentia is deposited only when a full 1000 mB came out of the tank.
			if (drained.getAmount() == 1000) {
				input.view().forEach((aspect, n) -> tile.essentia.merge(aspect, n.intValue(), Integer::sum));
				tile.sync();
				// Tells clients to play the vent effect.
				level.m_7696_(pos, state.m_60734_(), EVENT_VENT, 0);
			}
		}
		if (!before.equals(tile.cycle.state())) {
			// Only mark dirty when the saved cycle state changed.
			tile.m_6596_();
		}
		boolean burning = tile.burnTime() > 0;
		if (state.m_61143_(BoilerBlock.LIT) != burning) {
			// Flag 3 both updates neighbours and sends the new LIT state to clients.
			level.m_7731_(pos, state.m_61124_(BoilerBlock.LIT, burning), 3);
		}
		if (burning && tile.ticks % 20 == 0) {
			// Keeps the client's burn display current while burning.
			tile.sync();
		}
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		if (side == Direction.UP && cap == ForgeCapabilities.FLUID_HANDLER) {
			// The top face exposes no fluid handler.
			return LazyOptional.empty();
		}
		if (cap == ForgeCapabilities.FLUID_HANDLER) {
			return m_58901_() ? LazyOptional.empty() : this.fluid.cast();
		}
		return super.getCapability(cap, side);
	}

	@Override
	public void invalidateCaps() {
		super.invalidateCaps();
		// Holders of the old handler are told it is gone.
		this.fluid.invalidate();
	}

	@Override
	public void reviveCaps() {
		super.reviveCaps();
		// An invalidated LazyOptional cannot be reused, so a fresh one is built.
		this.fluid = LazyOptional.of(() -> this.tank);
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128365_("Tank", this.tank.writeToNBT(new CompoundTag()));
		AspectNbt.write(tag, revealedAspects());
		BoilerCycle.State state = this.cycle.state();
		tag.m_128405_("Burn", state.burn());
		tag.m_128405_("CurrentBurn", state.currentBurn());
		tag.m_128405_("Cook", state.cook());
		tag.m_128379_("Boosted", state.boosted());
		tag.m_128405_("SmeltTime", this.smeltTime);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		this.tank.readFromNBT(tag.m_128469_("Tank"));
		this.essentia.clear();
		// Loaded essentia replaces, rather than adds to, what was held.
		this.essentia.putAll(AspectNbt.read(tag, TCAspects.catalog()).amounts().view());
		this.cycle.restore(new BoilerCycle.State(tag.m_128451_("Burn"), tag.m_128451_("CurrentBurn"),
				tag.m_128451_("Cook"), tag.m_128471_("Boosted")));
		// A missing SmeltTime reads as 0; the floor of 1 keeps the recipe time positive.
		this.smeltTime = Math.max(1, tag.m_128451_("SmeltTime"));
	}
}
