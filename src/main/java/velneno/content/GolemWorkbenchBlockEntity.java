package velneno.content;

import velneno.api.GolemWorkbenchSpeeds;
import velneno.logic.WorkbenchCycle;
import velneno.logic.WorkbenchUpgrades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

import tc4revival.aspect.TCAspects;
import tc4revival.content.EssentiaSources;
import tc4revival.content.GolemConfiguration;
import tc4revival.content.GolemCoreType;
import tc4revival.content.GolemEntity;
import tc4revival.content.GolemFetterBlock;
import tc4revival.content.GolemItemMatching;
import tc4revival.content.TCArcane;

/** Golem workbench: recipe templates, material inventory, upgrade sockets and the golem crafting cycle. */
public final class GolemWorkbenchBlockEntity extends InventoryBlockEntity {
    /** Craft templates stored as ghost items. */
    private final ItemStack[][] templates = new ItemStack[3][9];
    /** installed upgrade id per socket, -1 when empty */
    private int[] upgrades = {-1, -1, -1, -1};
    /**
     * These hold the last substitute slot per recipe, always within 1-8.
     */
    private final int[] replacementSlots = {1, 1, 1};
    private final WorkbenchCycle cycle = new WorkbenchCycle();
    /** Effective rules derived from the installed upgrades. */
    private WorkbenchUpgrades rules = WorkbenchUpgrades.from(upgrades);
    private GolemEntity worker;
    private ItemStack activeOutput = ItemStack.f_41583_;
    private ResourceLocation activeRecipe;
    /** index of the recipe currently being worked */
    private int recipeIndex;
    /**
     * This counter only paces the arm swing and sync intervals.
     */
    private int ticks;
    /** Incremented whenever inventory contents or work configuration can change a craft plan. */
    private long stateRevision = 1;
    /**
     * -1 never equals stateRevision, which starts at 1, so the first lookup always computes.
     */
    private long cachedPlanRevision = -1;
    private long cachedProtectedRevision = -1;
    /** Recipe manager last seen; a change invalidates cached plans. */
    private Object cachedRecipeManager;
    private Optional<WorkbenchCraftPlan> cachedPlan = Optional.empty();
    private final boolean[] cachedProtected = new boolean[9];
    /** last observed contents of each material slot, for detecting external changes */
    private final Item[] snapshotItems = new Item[9];
    private final int[] snapshotCounts = new int[9];

    public GolemWorkbenchBlockEntity(BlockPos pos, BlockState state) {
        super(Content.GOLEM_WORKBENCH_TILE.get(), pos, state, 9);
        for (ItemStack[] row : templates)
            Arrays.fill(row, ItemStack.f_41583_);
    }

    /** invalidates cached craft plans after inventory or work-site state mutation */
    private void bumpRevision() {
        stateRevision++;
    }

    /** bumps the revision when the recipe manager or any material slot changed since the last check */
    private void checkExternalMutations(Level level) {
        Object recipeManager = level == null ? null : level.m_7465_();
        // The recipe manager is compared by identity, so any new manager instance invalidates
        // plans.
        boolean mutated = recipeManager != cachedRecipeManager;
        cachedRecipeManager = recipeManager;
        for (int i = 0; i < 9; i++) {
            ItemStack stack = stored(i);
            Item item = stack.m_41720_();
            int count = stack.m_41613_();
            if (snapshotItems[i] != item || snapshotCounts[i] != count) {
                snapshotItems[i] = item;
                snapshotCounts[i] = count;
                mutated = true;
            }
        }
        // On the first call the null snapshots differ from every stack's item, so the revision is
        // always bumped once.
        if (mutated) stateRevision++;
    }

    @Override
    /** shared inventory mutation hook bumps revision */
    protected void inventoryChanged() {
        super.inventoryChanged();
        bumpRevision();
    }

    /**
     * @return the live nine-slot material inventory handler
     */
    public IItemHandlerModifiable materials() {
        return inventory;
    }

    /**
     * @param recipe zero-based fixed recipe index
     * @param slot zero-based 3x3 pattern cell
     * @return a copy of the stored ghost item
     */
    public ItemStack template(int recipe, int slot) {
        // recipe must be 0-2 and slot 0-8, or the array access throws.
        return templates[recipe][slot].m_41777_();
    }

    /**
     * Replaces a whole recipe pattern; the nine-entry list is a row-major 3x3 pattern
     * and each stored cell is normalized to a single-item ghost stack.
     *
     * @param recipe zero-based fixed recipe index
     * @param values exactly nine row-major pattern cells
     */
    public void templateRecipe(int recipe, List<ItemStack> values) {
        // A bad index or a list that is not exactly nine long is ignored without a change.
        if (recipe < 0 || recipe >= rules.recipes() || values.size() != 9) return;
        for (int i = 0; i < 9; i++)
            templates[recipe][i] = values.get(i).m_41619_() ? ItemStack.f_41583_ : values.get(i).m_255036_(1);
        bumpRevision();
        // Any pattern change drops the worker and progress.
        reset();
        sync();
    }

    /**
     * Sets one pattern cell; the slot is zero-based within the 3x3 template, this
     * method enforces slot bounds, and the stored stack is a single-item ghost copy.
     *
     * @param recipe zero-based fixed recipe index
     * @param slot zero-based 3x3 pattern cell
     * @param value item whose identity becomes the pattern cell
     */
    public void template(int recipe, int slot, ItemStack value) {
        if (recipe < 0 || recipe >= rules.recipes() || slot < 0 || slot >= 9) return;
        ItemStack copy = value.m_41777_();
        // An empty value stays empty with count 0. Anything else is stored with count 1.
        copy.m_41764_(copy.m_41619_() ? 0 : 1);
        templates[recipe][slot] = copy;
        bumpRevision();
        reset();
        sync();
    }

    /**
     * @param recipe zero-based fixed recipe index
     * @return the crafting result for the template, or empty
     */
    public ItemStack preview(int recipe) {
        // recipe must be 0-2, or the array access throws.
        return WorkbenchCraftPlan.preview(f_58857_, Arrays.asList(templates[recipe]));
    }

    /**
     * computes whether a material slot is reserved: the placeholder slot, or an item used
     * by a template directly or as a substitute for the placeholder
     */
    private boolean computeProtectedMaterial(int slot) {
        // With placeholders enabled, slot 0 is always protected, even when empty.
        if (rules.fuzzy() && slot == 0) return true;
        ItemStack item = stored(slot);
        if (item.m_41619_()) return false;
        for (int recipe = 0; recipe < rules.recipes(); recipe++) {
            for (ItemStack template : templates[recipe]) {
                if (ItemStack.m_150942_(template, item)) return true;
            }
            // A material is also protected when putting it in place of the placeholder gives a
            // non-empty preview for some recipe.
            if (rules.fuzzy() && !stored(0).m_41619_()) {
                var replaced = new ArrayList<ItemStack>(9);
                boolean changed = false;
                for (ItemStack template : templates[recipe]) {
                    boolean replace = ItemStack.m_150942_(template, stored(0));
                    replaced.add(replace ? item : template);
                    changed |= replace;
                }
                if (changed && !WorkbenchCraftPlan.preview(f_58857_, replaced).m_41619_())
                    return true;
            }
        }
        return false;
    }

    /** protection flags are recomputed only when the state revision changed */
    private boolean protectedMaterial(int slot) {
        checkExternalMutations(f_58857_);
        if (cachedProtectedRevision != stateRevision) {
            // All nine flags are refreshed together, so one lookup per revision pays for every
            // slot.
            for (int i = 0; i < 9; i++) cachedProtected[i] = computeProtectedMaterial(i);
            cachedProtectedRevision = stateRevision;
        }
        return cachedProtected[slot];
    }

    private LazyOptional<IItemHandler> automation = makeAutomation();

    private LazyOptional<IItemHandler> makeAutomation() {
        return LazyOptional.of(() -> new IItemHandler() {
            @Override
            public int getSlots() {
                return 9;
            }
            @Override
            public ItemStack getStackInSlot(int slot) {
                // A copy is returned so callers cannot change the stored stack.
                return stored(slot).m_41777_();
            }
            @Override
            public int getSlotLimit(int slot) {
                return inventory.getSlotLimit(slot);
            }
            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // With placeholders enabled, automation can never insert into slot 0. Only
                // materials() reaches it.
                return (!rules.fuzzy() || slot != 0)
                    && inventory.isItemValid(slot, stack);
            }
            @Override
            public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                return isItemValid(slot, stack) ? inventory.insertItem(slot, stack, simulate) : stack;
            }
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                // Protected slots yield nothing, in simulate as well, so pipes cannot drain
                // reserved materials.
                return protectedMaterial(slot) ? ItemStack.f_41583_
                    : inventory.extractItem(slot, amount, simulate);
            }
        });
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // An invalidated LazyOptional stays invalid, so a new one is built when capabilities
        // revive.
        automation = makeAutomation();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same handler is returned for every side, including null.
        return cap == ForgeCapabilities.ITEM_HANDLER && !m_58901_()
            ? automation.cast()
            : super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        automation.invalidate();
    }

    /**
     * @return fixed recipe count enabled by upgrades
     */
    public int recipes() {
        return rules.recipes();
    }

    /**
     * returns whether fuzzy placeholder substitution is enabled by upgrades
     *
     * @return true when Golems may use slot zero as a shape-filling placeholder
     */
    public boolean usingPlaceholders() {
        return rules.fuzzy();
    }

    /**
     * @return the current process state of the work cycle
     */
    public WorkbenchCycle.State process() {
        return cycle.state();
    }

    /** installs a known upgrade id into an empty socket */
    public boolean installUpgrade(int id, int socket) {
        // Only ids 0, 1, 3 and 5 are accepted, and an occupied socket is never overwritten.
        if (
            id != 0 && id != 1
                && id != 3 && id != 5
            || socket < 0 || socket >= 4
                || upgrades[socket] >= 0
        ) return false;
        upgrades[socket] = id;
        refresh();
        sync();
        return true;
    }

    public int upgrade(int socket) {
        return upgrades[socket];
    }

    @Override
    /** also drops installed upgrades as items and clears their sockets */
    public void dropContents() {
        super.dropContents();
        // Clients only clear nothing here; sockets are emptied and items spawned on the server.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        for (int i = 0; i < 4; i++) {
            int id = upgrades[i];
            upgrades[i] = -1;
            // Sockets are cleared even when the id has no item mapping.
            if (Content.WORKBENCH_UPGRADES.containsKey(id))
                Block.m_49840_(f_58857_, f_58858_, new ItemStack(Content.WORKBENCH_UPGRADES.get(id).get()));
        }
        refresh();
    }

    /** clears a socket and returns the previously installed id, or -1 */
    public int removeUpgrade(int slot) {
        if (slot < 0 || slot >= 4) return -1;
        int old = upgrades[slot];
        upgrades[slot] = -1;
        refresh();
        sync();
        return old;
    }

    /** reapplies the upgrade rules, clears disabled templates and aborts current work */
    private void refresh() {
        rules = WorkbenchUpgrades.from(upgrades);
        // Templates of recipes the new rules disable are wiped, not just hidden.
        for (int recipe = rules.recipes(); recipe < 3; recipe++)
            Arrays.fill(templates[recipe], ItemStack.f_41583_);
        // The index is kept within the recipes the new rules allow.
        recipeIndex = Math.min(recipeIndex, rules.recipes() - 1);
        bumpRevision();
        reset();
    }

    /** releases the worker and clears the active recipe and cycle progress */
    private void reset() {
        worker = null;
        activeOutput = ItemStack.f_41583_;
        activeRecipe = null;
        cycle.resetProgress();
    }

    /** prepares a craft plan for a template, substituting the placeholder with materials from slots 1-8 when fuzzy */
    private Optional<WorkbenchCraftPlan> plan(int recipe) {
        List<ItemStack> base = Arrays.asList(templates[recipe]);
        if (!rules.fuzzy())
            return WorkbenchCraftPlan.prepare(f_58857_, base, inventory);
        ItemStack placeholder = stored(0);
        if (placeholder.m_41619_()) return WorkbenchCraftPlan.prepare(f_58857_, base, inventory, true);

        // While a craft is in progress only the remembered substitute slot is retried, so the
        // material cannot switch mid-cycle. Otherwise the search starts one past it and wraps, for
        // example 8 % 8 + 1 = 1.
        int start = cycle.state().progress() > 0 ? replacementSlots[recipe]
            : replacementSlots[recipe] % 8 + 1;
        int attempts = cycle.state().progress() > 0 ? 1 : 8;
        for (int offset = 0; offset < attempts; offset++) {
            // This maps any start and offset back into slots 1-8. With start 3 and offset 6, (2 +
            // 6) % 8 + 1 = 1. Slot 0 is never a substitute.
            int slot = (start - 1 + offset) % 8 + 1;
            ItemStack substitute = stored(slot);
            if (substitute.m_41619_()) continue;
            var resolved = new ArrayList<ItemStack>(9);
            for (ItemStack stack : base)
                resolved.add(ItemStack.m_150942_(stack, placeholder) ? substitute : stack);
            var plan = WorkbenchCraftPlan.prepare(f_58857_, resolved, inventory, true);
            if (plan.isPresent()) {
                replacementSlots[recipe] = slot;
                return plan;
            }
        }
        return Optional.empty();
    }

    /** whether a golem may work at this station */
    private boolean eligible(GolemEntity golem, boolean advanced) {
        return golem.m_6084_()
            && golem.m_9236_() == f_58857_
            && golem.workEnabled()
            && golem.configuration().customTask() == null
            && golem.configuration().core() == GolemCoreType.EMPTY
            && golem.carried().m_41619_()
            && (!advanced || golem.configuration().advanced())
            && golem.home().equals(f_58858_.m_121945_(golem.homeFacing()))
            && golem.m_20275_(
                f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_()
            ) <= 9.0;
    }

    /** whether any of the golem's filters matches the output */
    public static boolean acceptsOutput(GolemEntity golem, ItemStack output) {
        // An empty output is never accepted, whatever the filters.
        if (output.m_41619_()) return false;
        for (int slot = 0; slot < golem.filters().size(); slot++)
            if (GolemItemMatching.matches(golem.filters().sample(slot), output, golem.configuration()))
                return true;
        return false;
    }

    /** work speed from material, decorations, upgrades and the advanced flag */
    private static int speed(GolemEntity golem) {
        GolemConfiguration config = golem.configuration();
        int base = GolemWorkbenchSpeeds.base(
            config.customMaterial() == null ? null : config.customMaterial().toString(),
            config.material().name()
        );
        // For example, base 2 with B decoration, no P, upgrades(0) = 1 and advanced gives 2 + 1 +
        // 1 + 1 = 5.
        return base
            + (config.decorated('B') ? 1 : 0)
            - (config.decorated('P') ? 1 : 0)
            + config.upgrades(0)
            + (config.advanced() ? 1 : 0);
    }

    /** server tick; a powered golem fetter below pauses the work */
    public static void tick(Level level, BlockPos pos, BlockState state, GolemWorkbenchBlockEntity tile) {
        if (level.f_46443_) return;
        tile.ticks++;
        WorkbenchCycle.State prevState = tile.cycle.state();
        // The passive step runs before the fetter check, so it still advances while work is
        // paused.
        tile.cycle.passive(tile.worker != null);
        if (!prevState.equals(tile.cycle.state())) tile.m_6596_();
        BlockState below = level.m_8055_(pos.m_7495_());
        // While the fetter is powered, planning and work are skipped entirely.
        if (
            below.m_60713_(TCArcane.GOLEM_FETTER.get()) && below.m_61143_(GolemFetterBlock.POWERED)
        ) return;

        // This catches slot changes that bypass inventoryChanged, so the cache check below sees
        // them.
        tile.checkExternalMutations(level);
        Optional<WorkbenchCraftPlan> found;
        // A cached plan, including an empty one, is reused until stateRevision moves. Every
        // inventory or configuration change must bump it, or a stale plan is used.
        if (tile.cachedPlanRevision == tile.stateRevision) {
            found = tile.cachedPlan;
        } else {
            // A craft in progress keeps its recipe. Otherwise recipes are tried round-robin from
            // the one after recipeIndex.
            found = tile.cycle.state().progress() > 0 ? tile.plan(tile.recipeIndex)
                : Optional.empty();
            if (found.isEmpty() || tile.cycle.state().progress() == 0)
                for (int offset = 1; offset <= tile.rules.recipes(); offset++) {
                    int recipe = (tile.recipeIndex + offset) % tile.rules.recipes();
                    Optional<WorkbenchCraftPlan> candidate = tile.plan(recipe);
                    if (candidate.isPresent()) {
                        tile.recipeIndex = recipe;
                        found = candidate;
                        break;
                    }
                }
            tile.cachedPlan = found;
            tile.cachedPlanRevision = tile.stateRevision;
        }
        // Without a plan the worker is released and progress lost.
        if (found.isEmpty()) {
            tile.reset();
            return;
        }
        // a different recipe or output restarts the cycle
        WorkbenchCraftPlan plan = found.get();
        ItemStack output = plan.output();
        if (
            !Objects.equals(tile.activeRecipe, plan.recipeId())
                || !ItemStack.m_41728_(tile.activeOutput, output)
        ) {
            tile.reset();
            tile.activeRecipe = plan.recipeId();
            tile.activeOutput = output;
        }
        // An ineligible worker is dropped, and a replacement is searched for only on the next
        // tick.
        if (
            tile.worker != null
                && (!tile.eligible(tile.worker, plan.advanced())
                || !acceptsOutput(tile.worker, output))
        ) {
            tile.reset();
            return;
        }
        if (tile.worker == null) {
            // The first eligible golem within 3 blocks of the block box is taken, and work starts
            // from zero progress.
            List<GolemEntity> nearby = level.m_6443_(
                GolemEntity.class,
                new AABB(pos).m_82400_(3.0),
                golem -> tile.eligible(golem, plan.advanced())
                    && acceptsOutput(golem, output)
            );
            if (nearby.isEmpty()) return;
            tile.worker = nearby.get(0);
            tile.cycle.resetProgress();
        }

        GolemEntity worker = tile.worker;
        // Stationary means almost no horizontal motion and a vertical speed below 0.1.
        boolean stationary = worker.m_20184_().m_165925_() < 1.0E-8
            && Math.abs(worker.m_20184_().f_82480_) < 0.1;
        WorkbenchCycle.State beforeWork = tile.cycle.state();
        // Essentia is drained only when the cycle calls for it, up to 8 fabrico from nearby
        // sources.
        boolean done = tile.cycle.work(
            tile.rules,
            speed(worker),
            worker.configuration().strength(),
            stationary,
            () -> TCAspects.catalog().find("fabrico")
                .map(aspect -> EssentiaSources.drain(tile, aspect, null, 8, false).isPresent())
                .orElse(false)
        );
        if (!beforeWork.equals(tile.cycle.state())) tile.m_6596_();
        // The arm swing plays every sixth tick, on a random side, only while the golem stands
        // still.
        if (stationary && tile.ticks % 6 == 0) {
            if (level.f_46441_.m_188499_()) worker.leftArm();
            else worker.rightArm();
        }

        if (tile.cycle.slowsGolem(tile.rules))
            worker.m_7292_(
                new MobEffectInstance(MobEffects.f_19597_, 200, 2)
            );

        if (done) {
            // consume physical inventory only after the completed timer
            Optional<WorkbenchCraftPlan.Result> result = plan.commit(
                level, tile.inventory, worker.configuration().upgrades(4) > 0, pos
            );
            // The revision is bumped even when commit fails, since it may have touched the
            // inventory.
            tile.bumpRevision();
            if (result.isPresent()) {
                for (ItemStack extra : plan.notifyCrafted(
                    (ServerLevel) level, pos, tile.inventory
                )) Block.m_49840_(level, pos, extra);
                ItemStack made = result.get().output();
                // At least one item is carried even when carryLimit is zero or negative. For
                // example, 4 made with a limit of 2 means 2 carried and 2 dropped.
                int held = Math.min(made.m_41613_(), Math.max(1, worker.configuration().carryLimit()));
                ItemStack carry = made.m_41777_();
                carry.m_41764_(held);
                worker.carried(carry);
                // Shrinking happens after copying, so the carried copy keeps its count.
                made.m_41774_(held);
                // output beyond the carry limit is dropped at the workbench
                if (!made.m_41619_()) Block.m_49840_(level, pos, made);
                for (ItemStack rest : result.get().spills())
                    Block.m_49840_(level, pos, rest);
                level.m_5594_(
                    null,
                    pos,
                    SoundEvents.f_12019_,
                    SoundSource.BLOCKS,
                    0.1F,
                    1.5F
                );
            }
            // The worker now holds an item, so eligible rejects it until it unloads.
            tile.reset();
            tile.sync();
        } else if (tile.ticks % 10 == 0) {
            tile.sync();
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Only non-empty template cells are written. Progress is not saved, only heat.
        tag.m_128385_("Upgrades", upgrades);
        tag.m_128385_("ReplacementSlots", replacementSlots);
        ListTag list = new ListTag();
        for (int recipe = 0; recipe < 3; recipe++)
            for (int slot = 0; slot < 9; slot++)
                if (!templates[recipe][slot].m_41619_()) {
                    CompoundTag entry = templates[recipe][slot].m_41739_(new CompoundTag());
                    entry.m_128405_("Recipe", recipe);
                    entry.m_128405_("Cell", slot);
                    list.add(entry);
                }
        tag.m_128365_("Templates", list);
        tag.m_128405_("Heat", cycle.state().heat());
        tag.m_128405_("RecipeIndex", recipeIndex);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        int[] replacements = tag.m_128465_("ReplacementSlots");
        for (int i = 0; i < 3; i++)
            replacementSlots[i] = i < replacements.length
                ? Math.max(1, Math.min(8, replacements[i])) : 1;
        for (ItemStack[] row : templates)
            Arrays.fill(row, ItemStack.f_41583_);
        for (Tag raw : tag.m_128437_("Templates", 10)) {
            CompoundTag entry = (CompoundTag) raw;
            int recipe = entry.m_128451_("Recipe");
            int slot = entry.m_128451_("Cell");
            // Entries outside the 3x9 grid are skipped.
            if (recipe < 0 || recipe >= 3
                || slot < 0 || slot >= 9) continue;
            ItemStack stack = ItemStack.m_41712_(entry);
            // Loaded cells are forced back to single-item ghosts.
            if (!stack.m_41619_()) stack.m_41764_(1);
            templates[recipe][slot] = stack;
        }
        int[] saved = tag.m_128465_("Upgrades");
        upgrades = new int[]{-1, -1, -1, -1};
        // Unknown upgrade ids are dropped on load.
        for (int i = 0; i < Math.min(4, saved.length); i++)
            if (
                saved[i] == 0 || saved[i] == 1
                    || saved[i] == 3 || saved[i] == 5
            ) upgrades[i] = saved[i];
        // This runs before the index clamp below, so rules match the loaded upgrades and disabled
        // templates are wiped.
        refresh();
        // clamp the saved index to the recipes enabled by the loaded upgrades
        recipeIndex = Math.max(0, Math.min(rules.recipes() - 1, tag.m_128451_("RecipeIndex")));
        // Only heat survives a reload. Progress always restarts at 0.
        cycle.restore(new WorkbenchCycle.State(0, tag.m_128451_("Heat"), 0));
    }
}
