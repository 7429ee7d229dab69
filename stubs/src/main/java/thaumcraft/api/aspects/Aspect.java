// Stand-in for the Thaumcraft API's Aspect: the primal aspects vis is drawn in.
package thaumcraft.api.aspects;

public final class Aspect {
	public static final Aspect AIR = new Aspect("aer"), EARTH = new Aspect("terra"), FIRE = new Aspect("ignis"),
		WATER = new Aspect("aqua"), ORDER = new Aspect("ordo"), ENTROPY = new Aspect("perditio");
	private final String tag;

	private Aspect(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	@Override public String toString() {
		return tag;
	}
}
