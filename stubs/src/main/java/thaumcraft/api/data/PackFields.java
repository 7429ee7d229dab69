// Stand-in for the Thaumcraft API's PackFields: checked reads of data-pack row fields.
package thaumcraft.api.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import net.minecraft.resources.ResourceLocation;

public final class PackFields {
	private PackFields() {
	}

	/** A resource id, normalised to namespace:path. */
	public static String id(JsonObject json, String key) {
		if (!(json.get(key) instanceof JsonPrimitive value) || !value.isString()) throw new IllegalArgumentException(key + ": expected an id");
		var id = ResourceLocation.m_135820_(value.getAsString());
		if (id == null) throw new IllegalArgumentException(key + ": invalid id " + value.getAsString());
		return id.toString();
	}

	/** A whole number within min..max. */
	public static int integer(JsonObject json, String key, int min, int max) {
		if (!(json.get(key) instanceof JsonPrimitive value) || !value.isNumber()) throw new IllegalArgumentException(key + ": expected a number");
		double number = value.getAsDouble();
		if (number != Math.rint(number) || number < min || number > max)
			throw new IllegalArgumentException(key + ": " + value + " is not a whole number in " + min + ".." + max);
		return (int) number;
	}
}
