/*
 * Loads the built-in rune definitions once, at class load, from a bundled JSON resource. Each
 * element of its `entries` array is decoded, and a repeated id is rejected, so the map keeps file
 * order with unique keys. `BUILTINS` is that set without the `basic` entry, while `basic(lava)`
 * still reads `lava` or `basic` from the full set. `decode` is public and also validates single
 * JSON objects for other callers.
 */
package velneno.logic;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.util.GsonHelper;

import thaumcraft.api.data.PackFields;

public final class NetherRuneCatalog {
    /**
     * The compact constructor copies both cost maps into unmodifiable insertion-ordered maps, so
     * later edits to the maps passed in do not reach the record.
     */
    public record Definition(String key, boolean creature, boolean speed, String output, int duration, Map<String, Integer> cost,
                             Map<String, Integer> baitCost, int baitUses, int instability, int lureDistance) { public Definition { cost = Collections.unmodifiableMap(new LinkedHashMap<>(cost)); baitCost = Collections.unmodifiableMap(new LinkedHashMap<>(baitCost)); }
        /**
         * Passes the key, speed, creature and lure distance to `NethermindStructure.Rune` in that
         * order, with false always as its second argument.
         */
        public NethermindStructure.Rune structure() { return new NethermindStructure.Rune(key, false, speed, creature, lureDistance); } }
    /**
     * `DEFAULTS` must be declared before the static block, because static initializers run in
     * textual order and `BUILTINS` is built from it.
     */
    private static final Map<String, Definition> DEFAULTS = readDefaults(); public static final Map<String, Definition> BUILTINS;
    static { var values = new LinkedHashMap<>(DEFAULTS); values.remove("basic"); BUILTINS = Collections.unmodifiableMap(values); }
    private NetherRuneCatalog() {}
    /**
     * Returns null if the resource lacks the requested entry.
     */
    public static Definition basic(boolean lava) { return DEFAULTS.get(lava ? "lava" : "basic"); }
    private static Map<String, Definition> readDefaults() { String path = "/data/velneno/velneno/nether_runes/defaults.json";
        // A missing resource fails with the path as the message, and an `IOException` is rethrown
        // unchecked, so either failure stops the class from initializing.
        try (InputStream input = Objects.requireNonNull(NetherRuneCatalog.class.getResourceAsStream(path), path); InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) { var values = new LinkedHashMap<String, Definition>();
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("entries")) { Definition definition = decode(element.getAsJsonObject()); if (values.putIfAbsent(definition.key(), definition) != null) throw new IllegalStateException("Duplicate rune " + definition.key()); }
            return Collections.unmodifiableMap(values); } catch (IOException exception) { throw new UncheckedIOException(exception); } }

    /**
     * `id` must be present as a string, while `creature` and `speed` default to false.
     */
    public static Definition decode(JsonObject json) { String key = GsonHelper.m_13906_(json, "id"); boolean creature = GsonHelper.m_13855_(json, "creature", false), speed = GsonHelper.m_13855_(json, "speed", false);
        if (speed && creature) throw new IllegalArgumentException("speed and creature cannot both be true");
        // Speed runes skip `output` and `duration` and store an empty string and 0. Other runes
        // read an id and a duration bounded to 1 through 1,000,000. Absent optional fields default
        // to 0 bait uses, 0 instability and a lure distance of 6. For example, an entry with only
        // id, output and duration yields empty costs and lure distance 6.
        return new Definition(key, creature, speed, speed ? "" : PackFields.id(json, "output"), speed ? 0 : PackFields.integer(json, "duration", 1, 1_000_000), cost(json, "cost"), cost(json, "bait_cost"),
                json.has("bait_uses") ? PackFields.integer(json, "bait_uses", 0, 65_535) : 0, json.has("instability") ? PackFields.integer(json, "instability", 0, 1_000) : 0, json.has("lure_distance") ? PackFields.integer(json, "lure_distance", 1, 64) : 6); }

    /**
     * A missing cost object gives an empty immutable map. Otherwise each aspect key keeps its file
     * order and its value is read with bounds of 0 and 1,000,000.
     */
    private static Map<String, Integer> cost(JsonObject root, String name) { if (!root.has(name)) return Map.of(); JsonObject json = GsonHelper.m_13930_(root, name); var values = new LinkedHashMap<String, Integer>(); for (String aspect : json.keySet()) values.put(aspect, PackFields.integer(json, aspect, 0, 1_000_000)); return values; } }
