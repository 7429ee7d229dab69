// Stand-in for the TC4 revival's TCAspects: the catalog of the classic aspects.
package tc4revival.aspect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class TCAspects {
	private static final Catalog CATALOG = new Catalog(
		"aer", "terra", "ignis", "aqua", "ordo", "perditio", "vacuos", "lux", "tempestas", "motus", "gelum", "vitreus",
		"victus", "venenum", "potentia", "permutatio", "metallum", "mortuus", "volatus", "tenebrae", "spiritus", "sano",
		"iter", "alienis", "praecantatio", "auram", "vitium", "limus", "herba", "arbor", "bestia", "corpus", "exanimis",
		"cognitio", "sensus", "humanus", "messis", "perfodio", "instrumentum", "meto", "telum", "tutamen", "fames",
		"lucrum", "fabrico", "pannus", "machina", "vinculum");

	private TCAspects() {
	}

	public static Catalog catalog() {
		return CATALOG;
	}

	public static final class Catalog {
		private final Map<String, Aspect> aspects = new LinkedHashMap<>();

		Catalog(String... tags) {
			for (String tag : tags) aspects.put(tag, new Aspect(tag));
		}

		public Optional<Aspect> find(String tag) {
			return Optional.ofNullable(aspects.get(tag));
		}
	}
}
