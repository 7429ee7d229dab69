// Stand-in for Minecraft's CompoundTag: named values kept in insertion order.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
	/**
	 * Keys keep insertion order here, while Minecraft's CompoundTag is backed by a HashMap.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();

	private static int type(Object value) {
		if (value instanceof Byte || value instanceof Boolean) return 1;
		if (value instanceof Short) return 2;
		if (value instanceof Integer) return 3;
		if (value instanceof Long) return 4;
		if (value instanceof Float) return 5;
		if (value instanceof Double) return 6;
		if (value instanceof String) return 8;
		if (value instanceof ListTag) return 9;
		if (value instanceof CompoundTag) return 10;
		if (value instanceof int[]) return 11;
		return 0;
	}

	private Number number(String key) {
		return values.get(key) instanceof Number number ? number : values.get(key) instanceof Boolean b && b ? 1 : 0;
	}

	/**
	 * Returns the tag just stored; Minecraft's put returns the tag the key held before, or null.
	 */
	public Tag m_128365_(String key, Tag value) { values.put(key, value); return value; }
	public void m_128405_(String key, int value) { values.put(key, value); }
	public void m_128356_(String key, long value) { values.put(key, value); }
	public void m_128350_(String key, float value) { values.put(key, value); }
	public void m_128379_(String key, boolean value) { values.put(key, value); }
	public void m_128359_(String key, String value) { values.put(key, value); }
	/**
	 * Stored as a copy, and getIntArray also returns a copy, while Minecraft keeps and hands back
	 * the same array.
	 */
	public void m_128385_(String key, int[] value) { values.put(key, value.clone()); }
	public void m_128362_(String key, UUID value) { m_128385_(key, new int[]{(int) (value.getMostSignificantBits() >> 32),
		(int) value.getMostSignificantBits(), (int) (value.getLeastSignificantBits() >> 32), (int) value.getLeastSignificantBits()}); }

	/**
	 * A stored -1.5f reads as -1 here by truncation; Minecraft floors it to -2.
	 */
	public int m_128451_(String key) { return number(key).intValue(); }
	public long m_128454_(String key) { return number(key).longValue(); }
	public float m_128457_(String key) { return number(key).floatValue(); }
	public boolean m_128471_(String key) { return number(key).intValue() != 0; }
	public String m_128461_(String key) { return values.get(key) instanceof String text ? text : ""; }
	public int[] m_128465_(String key) { return values.get(key) instanceof int[] array ? array.clone() : new int[0]; }
	public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }
	public ListTag m_128437_(String key, int type) {
		return values.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == type) ? list : new ListTag();
	}
	public boolean m_128403_(String key) { return values.get(key) instanceof int[] array && array.length == 4; }
	public UUID m_128342_(String key) {
		int[] a = m_128465_(key);
		return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
	}

	public boolean m_128441_(String key) { return values.containsKey(key); }
	/** contains(key, type); 99 stands for any number. */
	public boolean m_128425_(String key, int type) {
		int actual = type(values.get(key));
		return actual == type || type == 99 && actual >= 1 && actual <= 6;
	}
	public Set<String> m_128431_() { return values.keySet(); }
	public boolean m_128456_() { return values.isEmpty(); }
	public void m_128473_(String key) { values.remove(key); }

	@Override public CompoundTag m_6426_() {
		var copy = new CompoundTag();
		values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_()
			: value instanceof int[] array ? array.clone() : value));
		return copy;
	}

	@Override public boolean equals(Object other) {
		if (!(other instanceof CompoundTag tag) || !tag.values.keySet().equals(values.keySet())) return false;
		for (var entry : values.entrySet()) {
			Object mine = entry.getValue(), theirs = tag.values.get(entry.getKey());
			if (mine instanceof int[] a ? !(theirs instanceof int[] b && Arrays.equals(a, b)) : !mine.equals(theirs)) return false;
		}
		return true;
	}
	@Override public int hashCode() { return values.keySet().hashCode(); }
	@Override public String toString() { return values.toString(); }
}
