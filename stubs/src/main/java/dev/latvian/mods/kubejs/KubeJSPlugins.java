// Stand-in for KubeJS's plugin loading: every class named in a kubejs.plugins.txt on the class
// path is constructed and called.
package dev.latvian.mods.kubejs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;

public final class KubeJSPlugins {
	private KubeJSPlugins() {
	}

	public static List<KubeJSPlugin> load() throws IOException, ReflectiveOperationException {
		var plugins = new ArrayList<KubeJSPlugin>();
		var loader = KubeJSPlugins.class.getClassLoader();
		for (var url : Collections.list(loader.getResources("kubejs.plugins.txt"))) {
			try (var reader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
				for (String line : reader.lines().map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).toList())
					plugins.add((KubeJSPlugin) Class.forName(line, true, loader).getConstructor().newInstance());
			}
		}
		// KubeJS calls more plugin hooks, at other stages; this stub calls only these three, each
		// once, right after construction.
		plugins.forEach(plugin -> plugin.registerRecipeSchemas(new RegisterRecipeSchemasEvent()));
		plugins.forEach(KubeJSPlugin::registerEvents);
		plugins.forEach(plugin -> plugin.registerBindings(new BindingsEvent()));
		return plugins;
	}
}
