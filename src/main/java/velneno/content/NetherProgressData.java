/*
 * Converts the nethermind cycle's saved snapshot to and from one NBT compound. The first method
 * writes each snapshot field under its own key, with the needed counts in a nested compound. The
 * second rebuilds a snapshot from such a tag and hands it to the cycle's restore.
 */
package velneno.content;

import velneno.logic.NethermindCycle;

import java.util.LinkedHashMap;

import net.minecraft.nbt.CompoundTag;

/** The nethermind's cycle in NBT. */
final class NetherProgressData {
	private NetherProgressData() {
	}

	static CompoundTag cycle(NethermindCycle cycle) {
		var saved = cycle.saved();
		var tag = new CompoundTag();
		tag.m_128405_("Age", saved.age());
		tag.m_128405_("Power", saved.power());
		tag.m_128359_("Rune", saved.rune());
		tag.m_128379_("Selected", saved.selected());
		tag.m_128379_("DoubleBlaze", saved.doubleBlaze());
		tag.m_128405_("Duration", saved.duration());
		tag.m_128405_("Progress", saved.progress());
		tag.m_128405_("Delay", saved.delay());
		tag.m_128379_("InstabilityChecked", saved.instabilityChecked());
		var needed = new CompoundTag();
		saved.needed().forEach(needed::m_128405_);
		tag.m_128365_("Needed", needed);
		return tag;
	}

	static void cycle(NethermindCycle cycle, CompoundTag tag) {
		var needed = new LinkedHashMap<String, Integer>();
		var list = tag.m_128469_("Needed");
		// Only positive counts come back, so an entry saved as 0 or below is dropped rather than
		// restored.
		for (String key : list.m_128431_()) if (list.m_128451_(key) > 0) needed.put(key, list.m_128451_(key));
		// Power and Delay are raised to at least 0, while a missing key reads as 0, false or an
		// empty string.
		cycle.restore(new NethermindCycle.Saved(tag.m_128451_("Age"), Math.max(0, tag.m_128451_("Power")), tag.m_128461_("Rune"),
			tag.m_128471_("Selected"), tag.m_128471_("DoubleBlaze"), tag.m_128451_("Duration"), tag.m_128451_("Progress"),
			Math.max(0, tag.m_128451_("Delay")), tag.m_128471_("InstabilityChecked"), needed));
	}
}
