// Stand-in for the TC4 revival's PackRowsEvent: the rows of one pack table, posted to scripts.
package tc4revival.compat.kubejs;

import java.util.Map;

import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;

public class PackRowsEvent extends EventJS {
	private Map<String, ?> rows = Map.of();

	public Map<String, ?> rows() {
		return rows;
	}

	public void publish(EventHandler handler, Map<String, Map<String, ?>> pack, String tablePath) {
		rows = pack.getOrDefault(tablePath, Map.of());
		handler.post(this);
	}
}
