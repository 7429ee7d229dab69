// Stand-in for KubeJS's RecipeSchema: the fields a recipe of that type takes.
package dev.latvian.mods.kubejs.recipe.schema;

import java.util.List;

public record RecipeSchema(List<String> keys) {
}
