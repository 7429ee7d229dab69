// Stand-in for the Thaumcraft API's PackDataTable: a keyed table of rows from built-in files and
// data packs, decoded and validated on each reload; rejected rows are dropped with a log line.
package thaumcraft.api.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import org.slf4j.Logger;

public final class PackDataTable<T> {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final Map<String, PackDataTable<?>> TABLES = new LinkedHashMap<>();
	private static final List<Consumer<Map<String, Map<String, ?>>>> RELOADED = new ArrayList<>();

	private final String path;
	private final Function<JsonObject, T> decoder;
	private final List<String> builtins = new ArrayList<>();
	private Consumer<T> validator = row -> {};
	private volatile View<T> server = new View<>(Map.of());

	private PackDataTable(String path, boolean synced, Function<JsonObject, T> decoder) {
		this.path = path;
		this.decoder = decoder;
	}

	/** path names the folder under data/<namespace>/; synced tables would also go to clients, which this host has none of. */
	public static synchronized <T> PackDataTable<T> register(String path, boolean synced, Function<JsonObject, T> decoder) {
		var table = new PackDataTable<>(path, synced, decoder);
		if (TABLES.putIfAbsent(path, table) != null) throw new IllegalStateException("Pack table " + path + " registered twice");
		return table;
	}

	/** Rows shipped in the mod at data/<namespace>/<path>/<name>.json, read before data packs. */
	public PackDataTable<T> builtins(String namespace, String name) {
		builtins.add("/data/" + namespace + "/" + path + "/" + name + ".json");
		return this;
	}

	/** The validator throws IllegalArgumentException to reject a row. */
	public PackDataTable<T> validateOnReload(Consumer<T> validator) {
		this.validator = validator;
		return this;
	}

	public View<T> server() {
		return server;
	}

	/** Reloads every table from the built-in files and then from each data pack folder, in order. */
	public static synchronized void reloadAll(List<Path> packs) {
		TABLES.values().forEach(table -> table.reload(packs));
		var pack = loaded();
		RELOADED.forEach(listener -> listener.accept(pack));
	}

	/** Called with every table's rows after each reload. */
	public static synchronized void afterReload(Consumer<Map<String, Map<String, ?>>> listener) {
		RELOADED.add(listener);
	}

	public static synchronized Map<String, Map<String, ?>> loaded() {
		var all = new LinkedHashMap<String, Map<String, ?>>();
		TABLES.forEach((path, table) -> all.put(path, table.server.rows()));
		return all;
	}

	private void reload(List<Path> packs) {
		var rows = new LinkedHashMap<String, T>();
		for (String builtin : builtins) {
			try (InputStream in = Objects.requireNonNull(PackDataTable.class.getResourceAsStream(builtin), builtin)) {
				read(builtin, new InputStreamReader(in, StandardCharsets.UTF_8), rows);
			} catch (IOException | RuntimeException failure) {
				LOGGER.warn("Pack table {}: could not read {}: {}", path, builtin, failure.toString());
			}
		}
		for (Path pack : packs) {
			try (Stream<Path> namespaces = Files.list(pack.resolve("data"))) {
				for (Path folder : namespaces.map(ns -> ns.resolve(path)).filter(Files::isDirectory).sorted().toList()) {
					try (Stream<Path> files = Files.list(folder)) {
						for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
							try (Reader reader = Files.newBufferedReader(file)) {
								read(file.toString(), reader, rows);
							} catch (IOException | RuntimeException failure) {
								LOGGER.warn("Pack table {}: could not read {}: {}", path, file, failure.toString());
							}
						}
					}
				}
			} catch (IOException missing) {
				// A pack without a data folder adds nothing.
			}
		}
		server = new View<>(Collections.unmodifiableMap(rows));
	}

	private void read(String source, Reader reader, Map<String, T> rows) {
		for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("entries")) {
			try {
				JsonObject json = element.getAsJsonObject();
				T row = decoder.apply(json);
				validator.accept(row);
				rows.put(json.get("id").getAsString(), row);
			} catch (RuntimeException rejected) {
				LOGGER.warn("Pack table {}: dropped a row of {}: {}", path, source, rejected.getMessage());
			}
		}
	}

	public record View<T>(Map<String, T> rows) {
		/** The row with that id, or null when it is absent or data has not loaded. */
		public T get(String key) {
			return rows.get(key);
		}
	}
}
