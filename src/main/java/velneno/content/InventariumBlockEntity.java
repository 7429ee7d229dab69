/*
 * Inventarium core entity: it keeps the positions of linked nodes and memory users, the shared
 * request book, and a cached snapshot of what the nodes' inventories hold. Links arrive through
 * linkNearest when those blocks are placed and are dropped by unlinkAll when the core goes.
 * contents() and readableSources() both draw on sources() and the shelf-based slot budget from
 * capacity(). Saving and loading carry both link sets, the book identity and one row per request.
 * Link changes clear the snapshot; code that moves items, such as the delivery goal, calls
 * invalidateSnapshot itself.
 */
package velneno.content;

import velneno.VelnenoConfig;
import velneno.logic.RequestLedger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Inventarium core. Each bookshelf within two blocks gives it 81 slots to read across the
 * inventories its linked nodes offer. It keeps the request book its memory users share.
 */
public final class InventariumBlockEntity extends BlockEntity {
	/**
	 * slots is the reading budget; loaded is false when some position in the shelf box was not
	 * loaded, and slots is then 0.
	 */
	public record Capacity(int slots, boolean loaded) {}

	/** The core's shared request book; its identity changes with each new core. */
	public static final class Requests extends RequestLedger<RequestedItem, GlobalPos> {
		/**
		 * Each new book starts with a random identity; loading replaces it with the saved "Book"
		 * value when one is present, so the identity survives reloads.
		 */
		private UUID identity = UUID.randomUUID();

		public UUID identity() {
			return identity;
		}

		public void request(ItemStack item, GlobalPos destination, int amount) {
			request(new RequestedItem(item), destination, amount);
		}
	}

	/**
	 * The ranges are the corner offsets of the boxes scanned around a position, so SHELF_RANGE 2
	 * gives a 5 by 5 by 5 box of 125 positions, core included, and LINK_RANGE 16 gives 33 by 33 by
	 * 33.
	 */
	static final int SHELF_SLOTS = 81, SHELF_RANGE = 2, LINK_RANGE = 16;

	/**
	 * Insertion order is link order, which sources() and therefore the slot budget in
	 * readableSources() follow; linking the same position twice adds no second entry.
	 */
	private final Set<BlockPos> nodes = new LinkedHashSet<>(), memoryUsers = new LinkedHashSet<>();
	private final Requests requests = new Requests();
	/**
	 * A null snapshot forces a re-read; snapshotTick holds the m_46467_ value from the last read.
	 */
	private InventariumContents.Snapshot snapshot;
	private long snapshotTick;

	public InventariumBlockEntity(BlockPos position, BlockState state) {
		super(Content.INVENTARIUM_TILE.get(), position, state);
	}

	/** Links a node or memory user placed within 16 blocks to the nearest core. */
	static void linkNearest(Level level, BlockPos position) {
		if (level.f_46443_) return;
		InventariumBlockEntity nearest = null;
		// Every position in the box is checked; a core replaces the current choice only when it is
		// strictly closer by m_123331_, so on a tie the first core found wins.
		for (BlockPos candidate : BlockPos.m_121940_(position.m_7918_(-LINK_RANGE, -LINK_RANGE, -LINK_RANGE),
			position.m_7918_(LINK_RANGE, LINK_RANGE, LINK_RANGE)))
			if (level.m_7702_(candidate) instanceof InventariumBlockEntity core
				&& (nearest == null || candidate.m_123331_(position) < nearest.f_58858_.m_123331_(position))) nearest = core;
		// If the block entity at position is neither a node nor a memory user, link only clears
		// the snapshot and calls m_6596_.
		if (nearest != null) nearest.link(level.m_7702_(position));
	}

	void link(BlockEntity tile) {
		// One block entity can be both kinds and is then recorded in both sets; each gets this
		// core's position so it can point back.
		if (tile instanceof InventariumNode node) {
			nodes.add(tile.m_58899_());
			node.linkCore(f_58858_);
		}
		if (tile instanceof InventariumMemoryUser user) {
			memoryUsers.add(tile.m_58899_());
			user.linkCore(f_58858_);
		}
		invalidateSnapshot();
		m_6596_();
	}

	/** Called when the core is removed: every loaded linked block forgets it. */
	void unlinkAll() {
		// Iterating copies keeps the loops independent of any change linkCore makes to the sets;
		// positions without a matching entity are not told, but the clears below still drop them.
		for (BlockPos position : List.copyOf(nodes)) if (f_58857_.m_7702_(position) instanceof InventariumNode node) node.linkCore(null);
		for (BlockPos position : List.copyOf(memoryUsers))
			if (f_58857_.m_7702_(position) instanceof InventariumMemoryUser user) user.linkCore(null);
		nodes.clear();
		memoryUsers.clear();
	}

	public boolean hasNode(BlockPos position) {
		return nodes.contains(position);
	}

	public boolean hasMemoryUser(BlockPos position) {
		return memoryUsers.contains(position);
	}

	public void unlinkMemory(BlockPos position) {
		// m_6596_ is called only when the position was actually in the set.
		if (memoryUsers.remove(position)) m_6596_();
	}

	public Requests requests() {
		return requests;
	}

	/** 81 slots for each vanilla or configured bookshelf within two blocks; unloaded when any of them is unloaded. */
	public Capacity capacity() {
		if (f_58857_ == null) return new Capacity(0, false);
		int shelves = 0;
		for (BlockPos position : BlockPos.m_121940_(f_58858_.m_7918_(-SHELF_RANGE, -SHELF_RANGE, -SHELF_RANGE),
			f_58858_.m_7918_(SHELF_RANGE, SHELF_RANGE, SHELF_RANGE))) {
			// One unloaded position aborts with no slots, so a partly loaded area never yields a
			// partial count.
			if (!f_58857_.m_46805_(position)) return new Capacity(0, false);
			var state = f_58857_.m_8055_(position);
			// A shelf is a state matching f_50078_ or EXTRA_SHELVES; for example 3 shelves give 3
			// × 81 = 243 slots.
			if (state.m_60713_(Blocks.f_50078_) || VelnenoConfig.matches(state, VelnenoConfig.EXTRA_SHELVES)) shelves++;
		}
		return new Capacity(shelves * SHELF_SLOTS, true);
	}

	/** The sources of every loaded node still linked here, in link order, each once. */
	private List<InventariumContents.Source> sources() {
		var sources = new LinkedHashSet<InventariumContents.Source>();
		// A node counts only when loaded and still naming this core, so a node relinked elsewhere
		// is skipped while it stays in the set; the LinkedHashSet keeps one copy of a source that
		// several nodes offer.
		for (BlockPos position : nodes)
			if (f_58857_.m_46805_(position) && f_58857_.m_7702_(position) instanceof InventariumNode node && f_58858_.equals(node.linkedCore()))
				sources.addAll(node.sources());
		return new ArrayList<>(sources);
	}

	/** What the nodes' inventories hold, read within the slot budget and reused for up to 20 ticks. */
	public InventariumContents.Snapshot contents() {
		long now = f_58857_.m_46467_();
		// A snapshot read at tick 100 is reused through tick 119 and re-read at 120; a clock that
		// moved backwards also forces a re-read.
		if (snapshot == null || now - snapshotTick >= 20 || now < snapshotTick) {
			snapshot = InventariumContents.read(f_58857_, sources(), capacity().slots());
			snapshotTick = now;
		}
		return snapshot;
	}

	public void invalidateSnapshot() {
		snapshot = null;
	}

	/** Each inventory read once, with how many of its first slots the budget leaves to read. */
	public Map<InventariumContents.Source, Integer> readableSources() {
		var readable = new LinkedHashMap<InventariumContents.Source, Integer>();
		// Sources are deduplicated by the resolved identity, so two sources reaching one inventory
		// spend the budget once.
		Set<Object> seen = new HashSet<>();
		int remaining = capacity().slots();
		for (var source : sources()) {
			var resolved = InventariumContents.resolve(f_58857_, source);
			if (resolved.isEmpty() || !seen.add(resolved.get().identity())) continue;
			// With a budget of 162 and inventories of 27, 54 and 108 slots, the grants are 27, 54
			// and then min(108, 81) = 81, leaving 0, so the loop stops at the next source.
			int limit = Math.min(resolved.get().handler().getSlots(), remaining);
			if (limit <= 0) break;
			readable.put(source, limit);
			remaining -= limit;
		}
		return readable;
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128365_("Nodes", positions(nodes));
		tag.m_128365_("MemoryUsers", positions(memoryUsers));
		tag.m_128362_("Book", requests.identity);
		var rows = new ListTag();
		for (var request : requests.requests()) {
			// Each row is the stack's saved tag plus the destination position, its dimension id as
			// a string, and the amount.
			var row = request.item().stack().m_41739_(new CompoundTag());
			row.m_128365_("Destination", NbtUtils.m_129224_(request.destination().m_122646_()));
			row.m_128359_("Dimension", request.destination().m_122640_().m_135782_().toString());
			row.m_128356_("Amount", request.amount());
			rows.add(row);
		}
		tag.m_128365_("Requests", rows);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		read(tag.m_128437_("Nodes", 10), nodes);
		read(tag.m_128437_("MemoryUsers", 10), memoryUsers);
		// Without a "Book" entry the current identity is kept.
		if (tag.m_128403_("Book")) requests.identity = tag.m_128342_("Book");
		// The book is emptied before the rows are replayed, so loading into an existing entity
		// does not duplicate requests.
		requests.clear();
		var rows = tag.m_128437_("Requests", 10);
		for (int i = 0; i < rows.size(); i++) {
			var row = rows.m_128728_(i);
			var dimension = ResourceLocation.m_135820_(row.m_128461_("Dimension"));
			var item = ItemStack.m_41712_(row);
			// A row whose dimension id does not parse, or whose item loads empty, is skipped, and
			// the remaining rows still load.
			if (dimension == null || item.m_41619_()) continue;
			requests.request(new RequestedItem(item), GlobalPos.m_122643_(ResourceKey.m_135785_(Registries.f_256858_, dimension),
				NbtUtils.m_129239_(row.m_128469_("Destination"))), row.m_128454_("Amount"));
		}
	}

	private static ListTag positions(Set<BlockPos> positions) {
		var list = new ListTag();
		positions.forEach(position -> list.add(NbtUtils.m_129224_(position)));
		return list;
	}

	private static void read(ListTag list, Set<BlockPos> into) {
		// The target set is cleared first, so saved links replace the current ones instead of
		// merging with them.
		into.clear();
		for (int i = 0; i < list.size(); i++) into.add(NbtUtils.m_129239_(list.m_128728_(i)));
	}
}
