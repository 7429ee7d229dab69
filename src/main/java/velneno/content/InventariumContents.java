package velneno.content;

import velneno.VelnenoConfig;
import velneno.api.InventariumProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraftforge.items.IItemHandler;

/** Aggregating reads with an explicit budget. */
public final class InventariumContents {

    /** Blocks in this tag are never read as inventories. */
    public static final TagKey<Block> BLACKLIST = TagKey.m_203882_(Registries.f_256747_, ResourceLocation.parse("velneno:inventarium_container_blacklist"));

    public record Source(BlockPos position, Direction side) {
        public Source { position = position.m_7949_(); }
    }

    public record Entry(ItemStack item, long amount) {
        // The stack is only an exemplar; the total lives in amount.
        public Entry {
            item = item.m_255036_(1);
        }

        @Override
        public ItemStack item() {
            return item.m_41777_();
        }

        /** Aliasing the stored stack lets sorting avoid per-comparison copies. */
        ItemStack rawItem() {
            return item;
        }
    }

    public record Snapshot(List<Entry> entries, int slotsRead, boolean omitted) {
        public Snapshot {
            // The snapshot does not follow later changes to the caller's list.
            entries = List.copyOf(entries);
        }
    }

    private record ItemKey(Item item, CompoundTag tag) {
        ItemKey(ItemStack s) {
            this(s.m_41720_(), s.m_41782_() ? s.m_41783_().m_6426_() : null);
        }
    }

    private record Registration(int priority, InventariumProvider provider) {
    }

    // Insertion order breaks ties at an equal priority. The id-keyed map gives a clear duplicate
    // error before a rebuild can mask it.
    private static final Map<ResourceLocation, Registration> PROVIDERS = new LinkedHashMap<>();
    /**
     * Each register call replaces the whole list, so readers iterate an unmodifiable list without
     * taking the lock.
     */
    private static volatile List<Map.Entry<ResourceLocation, InventariumProvider>> SORTED_PROVIDERS = List.of();

    public static void register(ResourceLocation id, InventariumProvider provider) {
        register(id, 0, provider);
    }

    public static synchronized void register(ResourceLocation id, int priority, InventariumProvider provider) {
        // A duplicate id throws, leaves the first registration in place and skips the rebuild.
        if (PROVIDERS.putIfAbsent(Objects.requireNonNull(id), new Registration(priority, Objects.requireNonNull(provider))) != null) {
            throw new IllegalArgumentException("Duplicate Inventarium provider: " + id);
        }

        // The stream sort is stable, so equal priorities keep registration order. Lower priority
        // values are asked first.
        SORTED_PROVIDERS = PROVIDERS.entrySet().stream()
                .sorted(Comparator.comparingInt(entry -> entry.getValue().priority()))
                .map(entry -> Map.entry(entry.getKey(), entry.getValue().provider()))
                .toList();
    }

    public record Resolved(IItemHandler handler, Object identity) {
    }

    private record ProviderIdentity(ResourceLocation provider, Object key) {} // namespaced by provider id so keys of different providers never collide

    // Empty when the position is unloaded, blacklisted or holds no inventory.
    public static Optional<IItemHandler> inventory(Level level, Source source) {
        return resolve(level, source).map(Resolved::handler);
    }

    // Finds the inventory at a block face together with an identity shared by every view of that inventory.
    public static Optional<Resolved> resolve(Level level, Source source) {
        if (!level.m_46805_(source.position)) return Optional.empty();
        BlockState state = level.m_8055_(source.position);
        // Blacklisted blocks are rejected before the block entity lookup, so every provider is covered.
        if (state.m_204336_(BLACKLIST) || VelnenoConfig.matches(state, VelnenoConfig.INVENTORY_BLACKLIST)) return Optional.empty();

        BlockEntity tile = level.m_7702_(source.position);
        if (tile == null) return Optional.empty();

        // Registered providers are asked first, in priority order.
        for (var entry : SORTED_PROVIDERS) {
            var inventory = entry.getValue().inventory(tile, source.side);
            if (inventory.isPresent()) {
                // A handler advertising a negative or implausible slot count is rejected.
                return inventory.filter(handler -> handler.getSlots() >= 0 && handler.getSlots() <= 65536)
                        .map(handler -> new Resolved(handler, new ProviderIdentity(entry.getKey(),
                                Objects.requireNonNull(entry.getValue().identity(tile, source.side)))));
            }
        }
        // A double chest resolves to the identity of its lower-positioned half, so both halves share one identity.
        BlockPos identity = source.position;
        if (state.m_60734_() instanceof ChestBlock
                && state.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE) {
            // If the partner half is not loaded the pairing cannot be checked.
            BlockPos partner = source.position.m_121945_(ChestBlock.m_51584_(state));
            // Empty rather than a single-half read.
            if (!level.m_46805_(partner)) return Optional.empty();
            BlockState partnerState = level.m_8055_(partner);
            // The partner must be the same block and the other non-single half, with an equal
            // f_51478_ value. Only then does the lower position by compareTo become the identity.
            if (partnerState.m_60713_(state.m_60734_())
                    && partnerState.m_61143_(ChestBlock.f_51479_) != ChestType.SINGLE
                    && partnerState.m_61143_(ChestBlock.f_51479_) != state.m_61143_(ChestBlock.f_51479_)
                    && partnerState.m_61143_(ChestBlock.f_51478_) == state.m_61143_(ChestBlock.f_51478_)
                    && partner.compareTo(identity) < 0) {
                identity = partner;
            }
        }
        var view = InventoryTransfer.at(level, source.position, source.side);
        if (view.isEmpty()) return Optional.empty();
        // Only a combined 54-slot double chest view shares the partner's identity.
        if (view.get().getSlots() != 54) identity = source.position;
        return Optional.of(new Resolved(view.get(), identity));
    }

    // Compares identities from the same resolver as reads.
    public static boolean sameInventory(Level level, Source a, Source b) {
        // An equal position counts as the same inventory without resolving, even when it is
        // unloaded or blacklisted.
        if (a.position.equals(b.position)) return true;
        var ra = resolve(level, a);
        var rb = resolve(level, b);
        return ra.isPresent() && rb.isPresent() && ra.get().identity().equals(rb.get().identity());
    }

    public static Snapshot read(Level level, List<Source> sources, int budget) {
        // The budget is shared by all sources, not applied per source.
        return readResolved(sources, budget, source -> resolve(level, source));
    }

    /**
     * Aggregates items by exact item and tag, reading at most {@code budget} slots in total and
     * each inventory identity only once.
     */
    static Snapshot readResolved(List<Source> sources, int budget, Function<Source, Optional<Resolved>> resolver) {
        // A negative budget reads nothing.
        int remaining = Math.max(0, budget);
        int readTotal = 0;
        boolean omitted = false;
        // Insertion order makes entries follow first-seen order. The first stack met becomes the
        // exemplar for its key.
        Map<ItemKey, ItemStack> exemplars = new LinkedHashMap<>();
        Map<ItemKey, long[]> counts = new HashMap<>();
        Set<Object> seen = new HashSet<>();
        for (Source source : sources) {
            var resolved = resolver.apply(source);
            // An identity already read is skipped, so two faces of one inventory, or both halves
            // of a double chest, count once. A skipped source uses no budget and never sets
            // omitted.
            if (resolved.isEmpty() || !seen.add(resolved.get().identity())) continue;
            IItemHandler inventory = resolved.get().handler();
            // The resolver may be any function, so a negative slot count is read as zero here.
            int total = Math.max(0, inventory.getSlots());
            int read = Math.min(total, remaining);
            // Once the budget runs out, every later inventory with slots sets omitted. Example:
            // budget 100 over two 54-slot chests reads 54 and then 46, so slotsRead is 100 and
            // omitted is true.
            omitted |= total > read;
            for (int slot = 0; slot < read; slot++) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (stack.m_41619_()) continue;
                ItemKey key = new ItemKey(stack);
                // A one-element long array is a mutable counter, so adding to it needs no second
                // map write. The long total cannot overflow where many int stack sizes are summed.
                long[] count = counts.get(key);
                if (count == null) {
                    exemplars.put(key, stack);
                    counts.put(key, new long[] {stack.m_41613_()});
                } else {
                    count[0] += stack.m_41613_();
                }
            }
            remaining -= read;
            readTotal += read;
        }
        var entries = new ArrayList<Entry>(exemplars.size());
        exemplars.forEach((key, stack) -> entries.add(new Entry(stack, counts.get(key)[0])));
        return new Snapshot(entries, readTotal, omitted);
    }

    private InventariumContents() {
    }
}
