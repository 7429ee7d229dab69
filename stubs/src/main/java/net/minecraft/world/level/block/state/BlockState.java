// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
	private final Block block;
	private final StateDefinition<?, ?> definition;
	private final Map<Property<?>, Comparable<?>> values;

	BlockState(Block block, StateDefinition<?, ?> definition, Map<Property<?>, Comparable<?>> values) {
		this.block = block;
		this.definition = definition;
		this.values = values;
	}

	public Block m_60734_() { return block; }
	public boolean m_60713_(Block other) { return block == other; }
	public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
	public boolean m_60795_() { return block.isAir(); }

	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>> T m_61143_(Property<T> property) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return (T) values.get(property);
	}

	public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
		if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		if (!property.values().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
		var changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		return definition.state(changed);
	}

	/**
	 * Level and position are ignored here, whereas Minecraft hands both to the block's collision
	 * shape.
	 */
	public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collisionShape(this); }
	public int m_60746_(BlockGetter level, BlockPos pos, Direction direction) { return block.m_6378_(this, level, pos, direction); }
	public int m_60775_(BlockGetter level, BlockPos pos, Direction direction) { return block.m_6376_(this, level, pos, direction); }
	/**
	 * Level and position are ignored here too, whereas Minecraft's conductor test is given both.
	 */
	public boolean m_60796_(BlockGetter level, BlockPos pos) { return block.conductor(this); }
	public boolean m_60803_() { return block.m_7899_(this); }

	@Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
