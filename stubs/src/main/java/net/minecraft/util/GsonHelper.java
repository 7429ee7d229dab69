// Stand-in for Minecraft's GsonHelper: typed JSON reads that fail with JsonSyntaxException.
package net.minecraft.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
	private GsonHelper() {
	}

	public static String m_13906_(JsonObject json, String key) {
		// Rejects non-string primitives; Minecraft reads any JSON primitive as text, and likewise
		// below for booleans.
		if (!json.has(key) || !json.get(key).isJsonPrimitive() || !json.getAsJsonPrimitive(key).isString())
			throw new JsonSyntaxException("Expected " + key + " to be a string");
		return json.get(key).getAsString();
	}

	public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
		if (!json.has(key)) return fallback;
		if (!json.get(key).isJsonPrimitive() || !json.getAsJsonPrimitive(key).isBoolean())
			throw new JsonSyntaxException("Expected " + key + " to be a boolean");
		return json.get(key).getAsBoolean();
	}

	public static JsonObject m_13930_(JsonObject json, String key) {
		if (!json.has(key) || !json.get(key).isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be an object");
		return json.getAsJsonObject(key);
	}
}
