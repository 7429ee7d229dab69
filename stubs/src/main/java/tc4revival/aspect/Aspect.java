// Stand-in for the TC4 revival's Aspect: one essentia type, named by its tag.
package tc4revival.aspect;

public final class Aspect {
	private final String tag;

	Aspect(String tag) {
		this.tag = tag;
	}

	public String tag() {
		return tag;
	}

	@Override public String toString() {
		return tag;
	}
}
