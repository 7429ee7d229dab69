// Stand-in for Minecraft's StateDefinition: a block's properties and its one state per value set.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
	private final Block owner;
	private final List<Property<?>> properties;
	private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new ConcurrentHashMap<>();

	StateDefinition(Block owner, List<Property<?>> properties) {
		this.owner = owner;
		// Keeps the order properties were added in; Minecraft sorts a block's properties by name.
		this.properties = List.copyOf(properties);
	}

	public List<Property<?>> properties() {
		return properties;
	}

	BlockState state(Map<Property<?>, Comparable<?>> values) {
		return states.computeIfAbsent(Map.copyOf(values), key -> new BlockState(owner, this, new LinkedHashMap<>(key)));
	}

	/** any: the state holding each property's first value. */
	public BlockState m_61090_() {
		var values = new LinkedHashMap<Property<?>, Comparable<?>>();
		properties.forEach(property -> values.put(property, property.values().get(0)));
		return state(values);
	}

	public static class Builder<O, S> {
		private final Block owner;
		private final List<Property<?>> properties = new ArrayList<>();

		public Builder(Block owner) {
			this.owner = owner;
		}

		/**
		 * Accepts a repeated property here; Minecraft's builder throws on one.
		 */
		public Builder<O, S> m_61104_(Property<?>... added) {
			properties.addAll(List.of(added));
			return this;
		}

		public StateDefinition<O, S> m_61101_() {
			return new StateDefinition<>(owner, properties);
		}
	}
}
