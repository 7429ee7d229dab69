// Stand-in for Minecraft's NonNullList: a list filled with a default.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;

public class NonNullList<E> extends ArrayList<E> {
	public static <E> NonNullList<E> m_122780_(int size, E fill) {
		var list = new NonNullList<E>();
		list.addAll(Collections.nCopies(size, fill));
		return list;
	}
}
