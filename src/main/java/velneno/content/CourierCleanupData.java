/*
 * Keeps a per-level list of removed tomes, each with the core position and book identity it
 * belonged to, saved with the level under velneno_courier_cleanup. removeTerminal adds an entry
 * and marks the data dirty. apply, given a core, removes every entry for that core's position and
 * marks dirty only if one matched. The save method and load write and read the same three keys for
 * each entry.
 */
package velneno.content;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Tomes removed while their core was away. At the next request against that core, their rows
 * are cancelled if the core still holds the book they requested from.
 */
public final class CourierCleanupData extends SavedData {
	private record Terminal(BlockPos core, UUID book, BlockPos tome) {}

	private final List<Terminal> terminals = new ArrayList<>();

	public static CourierCleanupData get(ServerLevel level) {
		return level.m_8895_().m_164861_(CourierCleanupData::load, CourierCleanupData::new, "velneno_courier_cleanup");
	}

	public void removeTerminal(BlockPos core, UUID book, BlockPos tome) {
		terminals.add(new Terminal(core.m_7949_(), book, tome.m_7949_()));
		m_77762_();
	}

	public void apply(InventariumBlockEntity core) {
		var dimension = core.m_58904_().m_46472_();
		if (!terminals.removeIf(terminal -> {
			if (!terminal.core().equals(core.m_58899_())) return false;
			// An entry whose book differs from the core's current book is still removed, but
			// cancels nothing, since its rows belonged to a different book.
			if (terminal.book().equals(core.requests().identity())) {
				core.requests().cancelDestination(GlobalPos.m_122643_(dimension, terminal.tome()));
				core.unlinkMemory(terminal.tome());
			}
			// Returning true removes the entry once it has been handled, so each entry acts at
			// most once.
			return true;
		})) return;
		// Reached only when removeIf removed something; with no match for this core, the data
		// stays clean and is not rewritten.
		m_77762_();
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		var list = new ListTag();
		for (var terminal : terminals) {
			var entry = new CompoundTag();
			entry.m_128365_("Core", NbtUtils.m_129224_(terminal.core()));
			entry.m_128362_("Book", terminal.book());
			entry.m_128365_("Tome", NbtUtils.m_129224_(terminal.tome()));
			list.add(entry);
		}
		tag.m_128365_("Terminals", list);
		return tag;
	}

	private static CourierCleanupData load(CompoundTag tag) {
		var data = new CourierCleanupData();
		// Type 10 selects compound elements; a missing Terminals list reads as empty, giving no
		// entries.
		var list = tag.m_128437_("Terminals", 10);
		for (int i = 0; i < list.size(); i++) {
			var entry = list.m_128728_(i);
			data.terminals.add(new Terminal(NbtUtils.m_129239_(entry.m_128469_("Core")), entry.m_128342_("Book"), NbtUtils.m_129239_(entry.m_128469_("Tome"))));
		}
		return data;
	}
}
