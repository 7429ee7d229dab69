/*
 * Holds the pointer's selected block types and its booster count. The block's clicks change them
 * through toggle and cycleBoosters, and other code reads them through the two getters. Both values
 * are saved and reloaded with the block entity.
 */
package velneno.content;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** Above an Unseen Scribe, names the block types it offers and how far it reaches. */
public final class ScribePointerBlockEntity extends BlockEntity {
	/**
	 * Keeps insertion order, which sets the order of the numbered keys written on save.
	 */
	private final Set<Block> selected = new LinkedHashSet<>();
	private int boosters;

	public ScribePointerBlockEntity(BlockPos position, BlockState state) {
		super(Content.SCRIBE_POINTER_TILE.get(), position, state);
	}

	public int rangeBoosters() {
		return boosters;
	}

	public Collection<? extends Block> selectedBlocks() {
		// Hands out a copy, so callers can't change the selection.
		return List.copyOf(selected);
	}

	void toggle(Block block) {
		// remove returns false for an absent block, so one call adds a missing block and drops a
		// present one.
		if (!selected.remove(block)) selected.add(block);
		m_6596_();
	}

	void cycleBoosters() {
		// Counts 0, 1, 2, 3, then back to 0.
		boosters = (boosters + 1) % 4;
		m_6596_();
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128405_("Boosters", boosters);
		var ids = new CompoundTag();
		int index = 0;
		for (Block block : selected) ids.m_128359_(String.valueOf(index++), String.valueOf(ForgeRegistries.BLOCKS.getKey(block)));
		tag.m_128365_("Selected", ids);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		boosters = Math.max(0, Math.min(3, tag.m_128451_("Boosters")));
		selected.clear();
		var ids = tag.m_128469_("Selected");
		for (String key : ids.m_128431_()) {
			var id = ResourceLocation.m_135820_(ids.m_128461_(key));
			var block = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
			// Ids that fail to parse or resolve to no block are skipped.
			if (block != null) selected.add(block);
		}
	}
}
