// Stand-in for Minecraft's ResourceLocation: only what velneno calls.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
	private final String namespace, path;

	public ResourceLocation(String namespace, String path) {
		// Invalid text throws IllegalArgumentException in this stub; Minecraft throws its
		// ResourceLocationException.
		if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9/._-]+"))
			throw new IllegalArgumentException("Non [a-z0-9/._-] character in resource location: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}

	public ResourceLocation(String text) {
		this(text.contains(":") ? text.substring(0, text.indexOf(':')) : "minecraft", text.substring(text.indexOf(':') + 1));
	}

	private static boolean valid(String text, String pattern) {
		return text != null && text.matches(pattern);
	}

	public static ResourceLocation parse(String text) {
		return new ResourceLocation(text);
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	/** tryParse: null when the text is not a valid location. */
	public static ResourceLocation m_135820_(String text) {
		try {
			return new ResourceLocation(text);
		} catch (IllegalArgumentException invalid) {
			return null;
		}
	}

	public String m_135827_() { return namespace; }
	public String m_135815_() { return path; }

	@Override public boolean equals(Object other) {
		return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
	}
	@Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
	@Override public String toString() { return namespace + ":" + path; }
	/**
	 * Orders by the whole text, namespace first; Minecraft compares paths first, then namespaces.
	 */
	@Override public int compareTo(ResourceLocation other) { return toString().compareTo(other.toString()); }
}
