package velneno.content;

import velneno.VelnenoConfig;
import velneno.logic.NetherRuneCatalog;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.TCAspects;
import tc4revival.content.EssentiaSources;

/**
 * Below a nethermind, the lure draws the creatures its rune conjures. It gathers the rune's bait
 * essentia from nearby jars; a full bait serves the rune's bait uses, then is gathered again.
 */
public final class DimensionLureBlockEntity extends BlockEntity {
	static final int STABILITY = 25;

	private boolean on = true;
	private final Map<String, Integer> baitNeeded = new LinkedHashMap<>();
	private Map<String, Integer> baitCost = Map.of();
	private int baitUses, uses;

	public DimensionLureBlockEntity(BlockPos position, BlockState state) {
		super(Content.DIMENSION_LURE_TILE.get(), position, state);
	}

	/** Switched on, and allowed by allowDimensionLure. */
	public boolean enabled() {
		return on && VelnenoConfig.DIMENSION_LURE.get();
	}

	void toggle() {
		on = !on;
		m_6596_();
	}

	public int stability() {
		return STABILITY;
	}

	public void select(NetherRuneCatalog.Definition rune) {
		// The same rune keeps a bait that is gathered or still being gathered.
		if ((uses > 0 || !baitNeeded.isEmpty()) && baitCost.equals(rune.baitCost()) && baitUses == rune.baitUses()) return;
		baitCost = rune.baitCost();
		baitUses = rune.baitUses();
		uses = 0;
		rebait();
	}

	private void rebait() {
		baitNeeded.clear();
		baitNeeded.putAll(baitCost);
		if (baitNeeded.isEmpty()) uses = Math.max(1, baitUses);
		m_6596_();
	}

	public void clearActive() {
		baitCost = Map.of();
		baitNeeded.clear();
		uses = 0;
		m_6596_();
	}

	public boolean ready() {
		return uses > 0;
	}

	/** Takes one unit of the first bait aspect still needed; a complete bait gives its uses. */
	public void acquire() {
		var first = baitNeeded.keySet().stream().findFirst();
		if (first.isEmpty() || uses > 0) return;
		var aspect = TCAspects.catalog().find(first.get());
		if (aspect.isEmpty() || EssentiaSources.drain(this, aspect.get(), null, 12, false).isEmpty()) return;
		baitNeeded.computeIfPresent(first.get(), (key, amount) -> amount > 1 ? amount - 1 : null);
		if (baitNeeded.isEmpty()) uses = Math.max(1, baitUses);
		m_6596_();
	}

	public void consumeBait() {
		if (uses > 0 && --uses == 0) rebait();
		m_6596_();
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		tag.m_128379_("On", on);
		tag.m_128405_("Uses", uses);
		tag.m_128405_("BaitUses", baitUses);
		var cost = new CompoundTag();
		baitCost.forEach(cost::m_128405_);
		tag.m_128365_("BaitCost", cost);
		var bait = new CompoundTag();
		baitNeeded.forEach(bait::m_128405_);
		tag.m_128365_("Bait", bait);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		on = !tag.m_128441_("On") || tag.m_128471_("On");
		uses = Math.max(0, tag.m_128451_("Uses"));
		baitUses = Math.max(0, tag.m_128451_("BaitUses"));
		var cost = tag.m_128469_("BaitCost");
		var costs = new LinkedHashMap<String, Integer>();
		for (String key : cost.m_128431_()) costs.put(key, cost.m_128451_(key));
		baitCost = costs;
		baitNeeded.clear();
		var bait = tag.m_128469_("Bait");
		for (String key : bait.m_128431_()) if (bait.m_128451_(key) > 0) baitNeeded.put(key, bait.m_128451_(key));
	}
}
