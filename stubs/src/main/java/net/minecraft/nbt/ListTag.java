// Stand-in for Minecraft's ListTag: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
	int elementType() {
		return isEmpty() ? 0 : get(0) instanceof CompoundTag ? 10 : get(0) instanceof ListTag ? 9 : 0;
	}

	public CompoundTag m_128728_(int index) {
		return index >= 0 && index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
	}

	@Override public ListTag m_6426_() {
		var copy = new ListTag();
		forEach(tag -> copy.add(tag.m_6426_()));
		return copy;
	}
}
