package velneno.content;

import velneno.content.InventariumContents.Entry;
import velneno.logic.RequestLedger;
import velneno.logic.RequisitionControls;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkHooks;

/** Paged view of an Inventarium's contents, opened from an Unseen Scribe or a Requisition Tome. */
public final class InventariumMenu extends AbstractContainerMenu {
    public static final int PAGE_SIZE = 60;
    public static final int DEMAND_SIZE = 15;
    public static final int DISPLAY_SIZE = PAGE_SIZE + DEMAND_SIZE;
    /** The view state travels server -> client through this one container-data block: page, pages,
     *  flags, the sort mode, 75 x 4 amount words (grid and demand column), the local-view flag,
     *  the demand page and page count, and the mirror flag.
     *  Slot 3 mirrors the player's persisted sort mode. */
    private static final int PAGE = 0, PAGES = 1, FLAGS = 2, SORT = 3, AMOUNTS = 4;
    private static final int AMOUNT_WORDS = DISPLAY_SIZE * 4;
    /**
     * With AMOUNTS at 4 and 300 amount words, LOCAL_VIEW is 304, DEMANDS_PAGE 305, DEMANDS_PAGES
     * 306 and HAS_MIRROR 307.
     */
    private static final int LOCAL_VIEW = AMOUNTS + AMOUNT_WORDS, DEMANDS_PAGE = LOCAL_VIEW + 1,
            DEMANDS_PAGES = DEMANDS_PAGE + 1, HAS_MIRROR = DEMANDS_PAGES + 1;

    private final BlockEntity scribe;
    private final SimpleContainer display = new SimpleContainer(DISPLAY_SIZE);
    /**
     * The trailing 4 covers the four flag and page slots after the amounts. A new field needs this
     * size raised.
     */
    private final ContainerData data = new SimpleContainerData(AMOUNTS + AMOUNT_WORDS + 4);
    // Only this player may use the menu.
    private final Player owner;
    private int refresh;
    private String query = "";

    public InventariumMenu(int id, Inventory inv, BlockPos pos) {
        super(Content.INVENTARIUM_MENU.get(), id);
        this.owner = inv.f_35978_;
        // Any other block entity leaves the menu without a scribe.
        BlockEntity scribe = owner.m_9236_().m_7702_(pos);
        // With no scribe, m_6875_ is false for every player, so no action runs.
        this.scribe = scribe instanceof UnseenScribeBlockEntity || scribe instanceof RequisitionTomeBlockEntity ? scribe : null;
        // The sort mode is seeded only on the server. The client receives it through the data
        // sync.
        if (!owner.m_9236_().f_46443_) data.m_8050_(SORT, owner.getPersistentData().m_128469_("PlayerPersisted").m_128471_("VelnenoInventariumQuantitySort") ? 1 : 0);
        int inset = requestTerminal() ? 30 : 0; // the tome's grid shifts right to make room for the demand column
        for (int slot = 0; slot < DISPLAY_SIZE; slot++) {
            final int cell = slot;
            boolean demand = slot >= PAGE_SIZE;
            // demand slots form a 3-wide column left of the grid
            int x = demand ? -19 + ((slot - PAGE_SIZE) % 3) * 18 : 12 + inset + (slot % 10) * 18 + (slot % 10 >= 5 ? 6 : 0);
            // 15 demand slots at 3 per row make 5 rows.
            int y = demand ? 35 + ((slot - PAGE_SIZE) / 3) * 18 : 8 + (slot / 10) * 18;
            m_38897_(new Slot(display, slot, x, y) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false;
                }

                @Override
                public boolean m_8010_(Player player) {
                    return false;
                }

                @Override
                public boolean m_6659_() {
                    return cell < PAGE_SIZE || requestTerminal(); // the demand column only shows on a tome
                }
            });
        }
        // Menu indices 75 to 101 are player inventory slots 9 to 35. The hotbar follows at 102 to
        // 110.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, 9 + row * 9 + col, 24 + inset + col * 18, 140 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inv, col, 24 + inset + col * 18, 198));
        // Added last, the socket has menu index 111, that is DISPLAY_SIZE + 36.
        m_38897_(new Slot(new SimpleContainer(1), 0, 22, 169) { // the tome's deposit socket

            @Override public boolean m_5857_(ItemStack stack) { return false; }

            @Override public boolean m_8010_(Player player) { return false; }

            @Override public boolean m_6659_() { return requestTerminal(); }
        });
        m_38884_(data);
    }

    public int page() {
        return data.m_6413_(PAGE);
    }

    public int pages() {
        return Math.max(1, data.m_6413_(PAGES));
    }

    public boolean omitted() {
        return data.m_6413_(FLAGS) != 0;
    }

    /** Quantity-descending sort mode; off means the name/id order. */
    public boolean quantitySort() {
        return data.m_6413_(SORT) != 0;
    }

    public boolean requestsView() {
        return false;
    }

    /** Whether the view lists the scribe's own sources rather than the core's contents. */
    public boolean localView() {
        return data.m_6413_(LOCAL_VIEW) != 0;
    }

    /** Only an Unseen Scribe has a local view. */
    public boolean hasLocalView() {
        return scribe instanceof UnseenScribeBlockEntity;
    }

    public int demandPage() {
        return data.m_6413_(DEMANDS_PAGE);
    }

    public int demandPages() {
        return Math.max(1, data.m_6413_(DEMANDS_PAGES));
    }

    /** The quantity a display slot shows, reassembled from its 4 16-bit words. */
    public long amount(int slot) {
        long amount = 0;
        // Each word is masked on read, so a sign-extended value cannot spill into higher bits.
        // Example: 70000 is sent as words 0x1170, 0x0001, 0, 0 and reassembles to 70000.
        for (int word = 0; word < 4; word++) amount |= ((long) data.m_6413_(AMOUNTS + slot * 4 + word) & 0xFFFF) << (16 * word);
        return amount;
    }

    /** Whether the tome's first mirror reports status 1. */
    public boolean hasMirror() {
        return data.m_6413_(HAS_MIRROR) != 0;
    }

    private void update() {
        data.m_8050_(HAS_MIRROR, scribe instanceof RequisitionTomeBlockEntity tome && tome.mirrorStatus(0) == 1 ? 1 : 0);
        List<Entry> entries = new ArrayList<>(), demands = new ArrayList<>();
        boolean omitted = false;
        BlockPos core = scribe instanceof UnseenScribeBlockEntity table ? table.linkedCore()
                : scribe instanceof RequisitionTomeBlockEntity tome ? tome.linkedCore() : null;
        // The core counts only when it is loaded, is an Inventarium and lists this block: a tome
        // as a memory user, a scribe as a node. Otherwise the view stays empty.
        InventariumBlockEntity inventarium = core != null && owner.m_9236_().m_46805_(core)
                && owner.m_9236_().m_7702_(core) instanceof InventariumBlockEntity inv
                && (scribe instanceof RequisitionTomeBlockEntity ? inv.hasMemoryUser(scribe.m_58899_()) : inv.hasNode(scribe.m_58899_()))
                ? inv : null;
        if (inventarium != null) {
            // Only requests destined for this tome are listed.
            GlobalPos destinationIdentity = GlobalPos.m_122643_(owner.m_9236_().m_46472_(), scribe.m_58899_());
            if (requestTerminal()) {
                for (RequestLedger.Request<RequestedItem, GlobalPos> request : inventarium.requests().requests()) {
                    if (request.destination().equals(destinationIdentity))
                        demands.add(new Entry(request.item().stack(), request.amount()));
                }
            }
            // The local view reads the scribe's own sources directly, capped at 65536 slots. A
            // tome always shows the core's snapshot.
            InventariumContents.Snapshot snapshot = localView() && scribe instanceof UnseenScribeBlockEntity table
                    ? InventariumContents.read(owner.m_9236_(), table.sources(), 65536)
                    : inventarium.contents();
            entries.addAll(snapshot.entries());
            omitted = snapshot.omitted();
        }
        // Hover names are matched repeatedly by search and sort; this cache lives for one update.
        IdentityHashMap<Entry, String> names = new IdentityHashMap<>(entries.size() + demands.size());
        Function<Entry, String> name = entry -> names.computeIfAbsent(entry, value -> value.rawItem().m_41786_().getString());
        Comparator<Entry> identity = Comparator.comparing(name, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(entry -> BuiltInRegistries.f_257033_.m_7981_(entry.rawItem().m_41720_()).toString());
        if (!query.isEmpty()) // Full item id and display name are both search targets.
            entries.removeIf(entry -> {
                ItemStack stack = entry.rawItem();
                return !(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().contains(query)
                        || name.apply(entry).toLowerCase(Locale.ROOT).contains(query));
            });
        // Quantity mode sorts by amount, largest first, with the name order breaking ties.
        entries.sort(quantitySort() ? Comparator.comparingLong(Entry::amount).reversed().thenComparing(identity) : identity);
        // Ceiling division with at least one page. Example: 61 entries give 2 pages; 0 entries
        // give 1.
        data.m_8050_(PAGES, Math.max(1, (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        // Clamps the page when the list shrinks, for example after a search. pages() already reads
        // the count set just above.
        data.m_8050_(PAGE, Math.min(page(), pages() - 1));
        data.m_8050_(FLAGS, omitted ? 1 : 0);
        demands.sort(identity);
        data.m_8050_(DEMANDS_PAGES, Math.max(1, (demands.size() + DEMAND_SIZE - 1) / DEMAND_SIZE));
        data.m_8050_(DEMANDS_PAGE, Math.min(demandPage(), demandPages() - 1));
        for (int slot = 0; slot < DISPLAY_SIZE; slot++) {
            boolean demand = slot >= PAGE_SIZE;
            // A demand slot maps to demandPage * 15 + (slot - 60). Example: slot 62 on demand page
            // 1 shows demand 17.
            int index = (demand ? demandPage() * DEMAND_SIZE + slot - PAGE_SIZE : page() * PAGE_SIZE + slot);
            List<Entry> source = demand ? demands : entries;
            Entry entry = index < source.size() ? source.get(index) : null;
            display.m_6836_(slot, entry == null ? ItemStack.f_41583_ : entry.item());
            long amount = entry == null ? 0 : entry.amount();
            // An unsigned shift plus a mask splits the 64-bit amount into four 16-bit words,
            // lowest first.
            for (int word = 0; word < 4; word++) data.m_8050_(AMOUNTS + slot * 4 + word, (int) (amount >>> (16 * word)) & 0xFFFF);
        }
    }

    @Override
    public void m_38946_() {
        // The full index is server work; it is rebuilt about once a second.
        if (!owner.m_9236_().f_46443_ && refresh-- <= 0) {
            refresh = 19;
            update();
        }
        super.m_38946_();
    }

    public void search(Player player, String value) {
        // The length limit applies before stripping. A new query returns to the first page and
        // forces a rebuild.
        if (!player.m_9236_().f_46443_ && m_6875_(player) && value.length() <= 80) {
            query = value.strip().toLowerCase(Locale.ROOT);
            data.m_8050_(PAGE, 0);
            refresh = 0;
        }
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Button ids: 0 and 1 page back and forward, 2 sort, 3 local view, 4 and 5 demand page
        // back and forward, 6 mirror settings.
        if (player.m_9236_().f_46443_ || !m_6875_(player) || id < 0 || id > 6) return false;
        if (id == 6) { // open the tome's mirror settings
            if (!(scribe instanceof RequisitionTomeBlockEntity) || !(player instanceof ServerPlayer serverPlayer)) return false;
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((windowId, inventory, menuPlayer) ->
                    new MirrorSettingsMenu(windowId, inventory, scribe.m_58899_()), Component.m_237115_("Velneno.gui.scribe.mirrors")), scribe.m_58899_());
            return true;
        }
        if (id == 3) { // the local/network flip (scribes only)
            if (!hasLocalView()) return false;
            data.m_8050_(LOCAL_VIEW, localView() ? 0 : 1);
            data.m_8050_(PAGE, 0);
        } else if (id >= 4) {
            if (!requestTerminal()) return false;
            // The demand page is clamped to 0 .. demandPages() - 1.
            data.m_8050_(DEMANDS_PAGE, Math.max(0, Math.min(demandPages() - 1, demandPage() + (id == 4 ? -1 : 1))));
        } else if (id == 2) { // the name/quantity sort, persisted on the player
            data.m_8050_(SORT, quantitySort() ? 0 : 1);
            CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
            persisted.m_128379_("VelnenoInventariumQuantitySort", quantitySort());
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        } else {
            data.m_8050_(PAGE, Math.max(0, Math.min(pages() - 1, page() + (id == 0 ? -1 : 1))));
        }
        refresh = 0; // rebuild the view right away
        m_38946_();
        return true;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validation follows the block rather than one proximity check at open: a view that spans seconds would otherwise outlive it.
        return player == owner && scribe != null && !scribe.m_58901_() && scribe.m_58904_() == player.m_9236_()
                && player.m_9236_().m_7702_(scribe.m_58899_()) == scribe
                && player.m_20238_(scribe.m_58899_().m_252807_()) <= 64.0
                && (player.m_9236_().f_46443_ || (scribe instanceof RequisitionTomeBlockEntity tome
                        ? tome.powered() && tome.core() != null
                        : scribe instanceof UnseenScribeBlockEntity table && table.powered()
                        && table.linkedCore() != null));
    }

    /** Whether the view belongs to a Requisition Tome, which adds the request column and deposits. */
    public boolean requestTerminal() {
        return scribe instanceof RequisitionTomeBlockEntity;
    }

    /** Adds or cancels a request for the item shown in a display slot; the amount is bounded by
     *  {@link RequisitionControls}. */
    public void request(Player player, int slot, ItemStack expected, int direction, boolean control, boolean shift) {
        if (player.m_9236_().f_46443_ || !m_6875_(player) || slot < 0 || slot >= DISPLAY_SIZE
                || !(scribe instanceof RequisitionTomeBlockEntity tome) || direction < 1 || direction > 64) return;
        ItemStack item = display.m_8020_(slot);
        if (item.m_41619_() || !ItemStack.m_150942_(item, expected)) return; // the list scrolled under the cursor
        InventariumBlockEntity core = tome.core();
        if (core == null) return;
            // The limit takes what is already pending for this tome and the stock in the core.
            GlobalPos destinationIdentity = GlobalPos.m_122643_(player.m_9236_().m_46472_(), tome.m_58899_());
            long pending = core.requests().requests().stream()
                    .filter(entry -> entry.destination().equals(destinationIdentity) && entry.item().matches(item))
                    .mapToLong(RequestLedger.Request::amount).sum();
            long available = core.contents().entries().stream()
                    .filter(entry -> ItemStack.m_150942_(entry.item(), item))
                    .mapToLong(InventariumContents.Entry::amount).sum();
            // With control held the direction is negated, asking for a cancel. The slot test tells
            // the limiter whether the demand column was clicked.
            int amount = RequisitionControls.limit(control ? -direction : direction, slot >= PAGE_SIZE, shift, available, pending);
        // The sign of the result picks cancel or request; zero changes nothing.
        if (amount < 0) tome.cancel(item, -amount);
        else if (amount > 0) tome.request(item, amount);
        refresh = 0; // the pending quantity may have moved; the grid must not wait up to a second for it
        m_38946_();
    }

    /** Display slots ignore clicks; the deposit socket hands the carried stack to the tome. */
    @Override
    public void m_150399_(int slot, int button, ClickType type, Player player) {
        if (slot >= 0 && slot < DISPLAY_SIZE) return; // display slots are read-only
        if (slot == DISPLAY_SIZE + 36) {
            if (player.m_9236_().f_46443_ || !m_6875_(player) || !requestTerminal()
                    || !(scribe instanceof RequisitionTomeBlockEntity tome)) return;
            if (type == ClickType.PICKUP && (button == 0 || button == 1) && !m_142621_().m_41619_()) {
                // Button 1 offers one item; button 0 offers the whole carried stack.
                ItemStack deposit = m_142621_().m_255036_(button == 1 ? 1 : m_142621_().m_41613_());
                ItemStack rejected = tome.deposit(deposit);
                // Only the part the tome accepted leaves the carried stack.
                m_142621_().m_41774_(deposit.m_41613_() - rejected.m_41613_());
                m_38946_();
            }
            return;
        }
        super.m_150399_(slot, button, type, player);
    }

    /** Shift-clicking a player inventory stack deposits it into the tome. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (player.m_9236_().f_46443_ || !m_6875_(player)) return ItemStack.f_41583_;
        // Only player inventory slots deposit. Display slots and the socket return empty here.
        if (index >= DISPLAY_SIZE && index < DISPLAY_SIZE + 36 && scribe instanceof RequisitionTomeBlockEntity tome) {
            Slot from = m_38853_(index);
            ItemStack stack = from.m_7993_().m_41777_();
            if (stack.m_41619_()) return ItemStack.f_41583_;
            ItemStack left = tome.deposit(stack);
            // Empty when the tome accepted nothing.
            if (left.m_41613_() == stack.m_41613_()) return ItemStack.f_41583_; // nothing was taken
            from.m_5852_(left);
            // Only the moved part is reported.
            from.m_142406_(player, stack.m_255036_(stack.m_41613_() - left.m_41613_()));
            return stack;
        }
        return ItemStack.f_41583_;
    }
}
