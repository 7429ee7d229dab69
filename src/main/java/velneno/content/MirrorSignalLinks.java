package velneno.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;

import tc4revival.content.ItemMirrorBlockEntity;

/**
 * A merc crystal set on a linked mirror reaches every merc crystal set on the mirror it is linked
 * to, in whatever dimension that is.
 */
final class MirrorSignalLinks {
	private MirrorSignalLinks() {
	}

	static Iterable<GlobalPos> contacts(ServerLevel level, RedcrystalBlockEntity crystal) {
		var contacts = new ArrayList<GlobalPos>();
		if (!(level.m_7702_(crystal.m_58899_().m_121945_(crystal.face().m_122424_())) instanceof ItemMirrorBlockEntity mirror) || !mirror.linked())
			return List.of();
		var remote = level.m_7654_().m_129880_(mirror.destination().m_122640_());
		if (remote == null) return List.of();
		for (Direction side : Direction.values()) {
			var position = mirror.destination().m_122646_().m_121945_(side);
			if (remote.m_46805_(position) && remote.m_7702_(position) instanceof RedcrystalBlockEntity other && other.kind().equals("merc")
				&& other.face() == side) contacts.add(GlobalPos.m_122643_(remote.m_46472_(), position));
		}
		return contacts;
	}
}
