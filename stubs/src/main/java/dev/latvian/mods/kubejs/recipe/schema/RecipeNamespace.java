// Stand-in for KubeJS's RecipeNamespace: recipe schemas of one namespace by id.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RecipeNamespace {
	private static final Map<String, RecipeNamespace> ALL = new ConcurrentHashMap<>();
	private final Map<String, RecipeSchema> schemas = new ConcurrentHashMap<>();

	public static RecipeNamespace getOrCreate(String name) {
		return ALL.computeIfAbsent(name, key -> new RecipeNamespace());
	}

	public RecipeNamespace register(String id, RecipeSchema schema) {
		schemas.put(id, schema);
		return this;
	}

	public RecipeSchema get(String id) {
		return schemas.get(id);
	}
}
