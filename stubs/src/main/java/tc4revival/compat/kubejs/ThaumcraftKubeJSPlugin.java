// Stand-in for the TC4 revival's KubeJS plugin: hands the server's pack tables to listeners after
// each data reload.
package tc4revival.compat.kubejs;

import java.util.Map;
import java.util.function.Consumer;

import dev.latvian.mods.kubejs.script.BindingsEvent;

import thaumcraft.api.data.PackDataTable;

public final class ThaumcraftKubeJSPlugin {
	private ThaumcraftKubeJSPlugin() {
	}

	public static void onServerData(BindingsEvent event, Consumer<Map<String, Map<String, ?>>> listener) {
		PackDataTable.afterReload(listener);
	}
}
