// Stand-in for Minecraft's DispenserBlockEntity: nine slots.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class DispenserBlockEntity extends BlockEntity {
	private static final BlockEntityType<DispenserBlockEntity> TYPE =
		BlockEntityType.Builder.m_155273_(DispenserBlockEntity::new).m_58966_(null);
	private final ItemStack[] items = new ItemStack[9];

	public DispenserBlockEntity(BlockPos pos, BlockState state) {
		super(TYPE, pos, state);
		Arrays.fill(items, ItemStack.f_41583_);
	}

	public ItemStack m_8020_(int slot) { return items[slot]; }
	/**
	 * Stores the stack only; Minecraft's setItem also caps the stack size and marks the block
	 * entity changed.
	 */
	public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

	/** getRandomSlot: one of the non-empty slots, or -1. */
	public int m_222761_(RandomSource random) {
		int chosen = -1, seen = 0;
		for (int i = 0; i < items.length; i++)
			if (!items[i].m_41619_() && random.m_188503_(++seen) == 0) chosen = i;
		return chosen;
	}
}
