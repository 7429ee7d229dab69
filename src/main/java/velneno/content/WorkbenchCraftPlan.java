/*
 * Plans and then performs one 3x3 crafting operation that draws its materials from a nine-slot
 * inventory. `prepare` snapshots the inventory and asks `CraftingAllocation` which slot feeds each
 * template cell. It then fills a grid with one item per used cell, looks up a crafting recipe and
 * wraps everything in a plan. `commit` runs with a fake player installed as the crafting player,
 * re-checks that neither the inventory nor the recipe result has changed, then writes the reduced
 * stacks and places or spills remainders. It can succeed once per plan. `notifyCrafted` fires the
 * crafting event once after that, and `preview` only reports a result without touching any
 * inventory.
 */
package velneno.content;

import velneno.logic.CraftingAllocation;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

/**
 * A plan is single-use: the `committed` and `notified` flags only ever go from false to true, so a
 * second commit or notification does nothing.
 */
public final class WorkbenchCraftPlan {
    /**
     * Each call builds a fresh 3x3 grid backed by a throwaway menu with no menu type and id -1.
     * Its validity check returns false and its quick-move returns an empty stack, so the grid only
     * serves recipe matching and is never shown to a player.
     */
    private static CraftingContainer grid() { return new TransientCraftingContainer(new AbstractContainerMenu(null, -1) { public boolean m_6875_(Player p) { return false; } public ItemStack m_7648_(Player p, int s) { return ItemStack.f_41583_; } }, 3, 3); }

    /**
     * Passes `preserveCenter` as false, so all nine slots, slot 0 included, may supply materials.
     */
    public static Optional<WorkbenchCraftPlan> prepare(Level level, List<ItemStack> template, IItemHandler inventory) { return prepare(level, template, inventory, false); }

    // When preserveCenter is set, slot 0 is kept out of the material allocation.
    public static Optional<WorkbenchCraftPlan> prepare(Level level, List<ItemStack> template, IItemHandler inventory, boolean preserveCenter) { if (template.size() != 9 || inventory.getSlots() != 9) throw new IllegalArgumentException("Workbench requires nine cells and slots"); if (level == null) return Optional.empty(); boolean request = false; for (int cell = 0; cell < 9; cell++) if (!template.get(cell).m_41619_()) { request = true; break; } if (!request) return Optional.empty(); List<ItemStack> before = new ArrayList<>(9); int[] counts = new int[9]; boolean usable = false; for (int slot = 0; slot < 9; slot++) { ItemStack existing = inventory.getStackInSlot(slot); before.add(existing.m_41619_() ? ItemStack.f_41583_ : existing.m_41777_()); counts[slot] = existing.m_41613_(); if (counts[slot] > 0 && (slot > 0 || !preserveCenter)) usable = true; } if (!usable) return Optional.empty(); if (preserveCenter) counts[0] = 0; List<ItemStack> needed = new ArrayList<>(9); for (ItemStack stack : template) needed.add(stack.m_41619_() ? null : stack); var allocation = CraftingAllocation.allocate(needed, before, counts, ItemStack::m_150942_); if (allocation.isEmpty()) return Optional.empty(); int[] source = allocation.get().gridSources(); CraftingContainer craft = grid(); for (int cell = 0; cell < 9; cell++) if (source[cell] >= 0) { ItemStack selected = before.get(source[cell]).m_41777_(); selected.m_41764_(1); craft.m_6836_(cell, selected); } var recipe = level.m_7465_().m_44015_(RecipeType.f_44107_, craft, level); if (recipe.isEmpty()) return Optional.empty(); ItemStack result = recipe.get().m_5874_(craft, level.m_9598_()); if (result.m_41619_()) return Optional.empty(); return Optional.of(new WorkbenchCraftPlan(before, allocation.get().slotUse(), source, craft, recipe.get(), result, preserveCenter)); }

    /**
     * Returns an empty stack for a null level or an all-empty template. Otherwise it copies each
     * template cell into the grid at its full count, without cutting it down to one as `prepare`
     * does, and returns the assembled result or empty when no recipe matches.
     */
    public static ItemStack preview(Level level, List<ItemStack> template) { if (level == null) return ItemStack.f_41583_; boolean filled = false; for (int cell = 0; cell < template.size(); cell++) if (!template.get(cell).m_41619_()) { filled = true; break; } if (!filled) return ItemStack.f_41583_; CraftingContainer craft = grid(); for (int cell = 0; cell < 9; cell++) craft.m_6836_(cell, template.get(cell).m_41777_()); return level.m_7465_().m_44015_(RecipeType.f_44107_, craft, level).map(recipe -> recipe.m_5874_(craft, level.m_9598_())).orElse(ItemStack.f_41583_); }

    /**
     * `before` is the inventory snapshot that `commit` must match exactly. `uses` holds the count
     * taken from each slot, and `sources` holds the slot feeding each cell, or a negative value
     * for an unused cell. `firstMaterial` is 1 when the center slot is preserved and 0 otherwise;
     * it is the lowest slot that remainders and spills may be put back into.
     */
    private final List<ItemStack> before; private final int[] uses, sources; private final CraftingContainer grid; private final int firstMaterial; private final CraftingRecipe recipe; private final ItemStack output; private boolean committed, notified;
    /**
     * The plan stores its own copy of the output, so later changes to the caller's stack cannot
     * alter what `commit` compares against.
     */
    private WorkbenchCraftPlan(List<ItemStack> before, int[] uses, int[] sources, CraftingContainer grid, CraftingRecipe recipe, ItemStack output, boolean preserveCenter) { this.firstMaterial = preserveCenter ? 1 : 0; this.before = before; this.uses = uses; this.sources = sources; this.grid = grid; this.recipe = recipe; this.output = output.m_41777_(); }
    /**
     * `spills` holds the items that could not be placed back into the inventory, and the caller
     * must deal with them.
     */
    public record Result(ItemStack output, List<ItemStack> spills) {}

    // Anything event handlers added to the grid beyond the single ingredient is returned to the inventory or spilled.
    public List<ItemStack> notifyCrafted(ServerLevel level, BlockPos pos, IItemHandler inventory) { if (!committed || notified) return List.of(); notified = true; FakePlayer actor = FakePlayerFactory.get(level, new GameProfile(UUID.fromString("7489a048-9d57-4354-a951-aa62c42be5f8"), "VelnenoCraftingGolem")); actor.m_6034_(pos.m_123341_() + .5D, pos.m_123342_() + .5D, pos.m_123343_() + .5D); SimpleContainer event = new SimpleContainer(9); for (int cell = 0; cell < 9; cell++) event.m_6836_(cell, grid.m_8020_(cell).m_41777_()); try { ForgeEventFactory.firePlayerCraftingEvent(actor, output.m_41777_(), event); } catch (RuntimeException exception) { LogUtils.getLogger().error("Velneno workbench crafting event failed at {}", pos, exception); return List.of(); } List<ItemStack> spills = new ArrayList<>(); for (int cell = 0; cell < 9; cell++) { ItemStack stack = event.m_8020_(cell).m_41777_(); if (stack.m_41613_() > 1) { stack.m_41774_(1); for (int slot = 8; slot >= firstMaterial && !stack.m_41619_(); slot--) stack = inventory.insertItem(slot, stack, false); if (!stack.m_41619_()) spills.add(stack); } } return List.copyOf(spills); }

    /**
     * Returns a copy so callers cannot change the stored output that `commit` checks the recipe
     * against.
     */
    public ItemStack output() { return output.m_41777_(); }
    public ResourceLocation recipeId() { return recipe.m_6423_(); }
    /**
     * True when the grid holds at least two distinct kinds of item and the occupied cells span the
     * full width or full height, where x is cell % 3 and y is cell / 3. For example, a plank in
     * cells 0 and 2 plus a stick in cell 1 gives two kinds with minX 0 and maxX 2, so the result
     * is true. Items in cells 0, 1 and 3 span only two columns and two rows, so the result is
     * false.
     */
    public boolean advanced() { int minX = 3, minY = 3, maxX = -1, maxY = -1; List<ItemStack> kinds = new ArrayList<>(); for (int cell = 0; cell < 9; cell++) { ItemStack stack = grid.m_8020_(cell); if (stack.m_41619_()) continue; minX = Math.min(minX, cell % 3); maxX = Math.max(maxX, cell % 3); minY = Math.min(minY, cell / 3); maxY = Math.max(maxY, cell / 3); if (kinds.stream().noneMatch(found -> ItemStack.m_150942_(found, stack))) kinds.add(stack); } return kinds.size() > 1 && (maxX - minX >= 2 || maxY - minY >= 2); }
    /**
     * Returns empty for anything but a server level. The fake player stands at the block's center
     * and is set as the crafting player only while `commitInventory` runs; the `finally` block
     * restores the previous player even when an exception is thrown.
     */
    public Optional<Result> commit(Level level, IItemHandlerModifiable inventory, boolean recycle, BlockPos pos) { if (!(level instanceof ServerLevel server)) return Optional.empty(); FakePlayer actor = FakePlayerFactory.get(server, new GameProfile(UUID.fromString("7489a048-9d57-4354-a951-aa62c42be5f8"), "VelnenoCraftingGolem")); actor.m_6034_(pos.m_123341_() + .5D, pos.m_123342_() + .5D, pos.m_123343_() + .5D); Player previous = ForgeHooks.getCraftingPlayer(); ForgeHooks.setCraftingPlayer(actor); try { return commitInventory(level, inventory, recycle); } finally { ForgeHooks.setCraftingPlayer(previous); } }

    /**
     * Commit fails if the plan was already committed, if any slot differs from the snapshot, or if
     * the stored grid no longer yields the same recipe id and an equal output. A failure at any of
     * these checks leaves the inventory untouched. The working copy subtracts `uses` from each
     * snapshot stack; for example, a slot holding 4 items with `uses` 2 keeps 2. A remainder first
     * returns to its source slot when it is the same item as that cell's ingredient. With
     * `recycle`, it then tries slots 8 down to `firstMaterial`. Whatever is left spills. The real
     * inventory is written only after every remainder has been placed.
     */
    private Optional<Result> commitInventory(Level level, IItemHandlerModifiable inventory, boolean recycle) { if (committed || inventory.getSlots() != 9) return Optional.empty(); for (int slot = 0; slot < 9; slot++) if (!ItemStack.m_41728_(before.get(slot), inventory.getStackInSlot(slot))) return Optional.empty(); var current = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level); if (current.isEmpty() || !current.get().m_6423_().equals(recipe.m_6423_()) || !ItemStack.m_41728_(output, current.get().m_5874_(grid, level.m_9598_()))) return Optional.empty(); NonNullList<ItemStack> remainders = current.get().m_7457_(grid); if (remainders.size() != 9) throw new IllegalStateException("Invalid crafting remainder grid"); ItemStackHandler workingInventory = new ItemStackHandler(9); for (int slot = 0; slot < 9; slot++) { ItemStack stack = before.get(slot).m_41777_(); stack.m_41774_(uses[slot]); workingInventory.setStackInSlot(slot, stack); } List<ItemStack> spills = new ArrayList<>(); for (int cell = 0; cell < 9; cell++) { ItemStack remainder = remainders.get(cell).m_41777_(); if (remainder.m_41619_()) continue; if (sources[cell] >= firstMaterial && remainder.m_150930_(grid.m_8020_(cell).m_41720_())) remainder = workingInventory.insertItem(sources[cell], remainder, false); if (recycle) for (int slot = 8; slot >= firstMaterial && !remainder.m_41619_(); slot--) remainder = workingInventory.insertItem(slot, remainder, false); if (!remainder.m_41619_()) spills.add(remainder); } committed = true; for (int slot = 0; slot < 9; slot++) inventory.setStackInSlot(slot, workingInventory.getStackInSlot(slot)); return Optional.of(new Result(output.m_41777_(), List.copyOf(spills))); }
}
