// Stand-in for Forge's Capability: a named key for what a block entity exposes.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
	private final String name;

	public Capability(String name) {
		this.name = name;
	}

	@Override public String toString() {
		return name;
	}
}
