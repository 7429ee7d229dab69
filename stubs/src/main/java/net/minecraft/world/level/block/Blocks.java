// Stand-in for Minecraft's Blocks: the vanilla blocks velneno and its example use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
	public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().m_280170_()), false);
	public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_()), true);
	public static final Block f_50134_ = register("netherrack", new Block(BlockBehaviour.Properties.m_284310_()), true);
	public static final Block f_49991_ = register("lava", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()), false);
	public static final Block f_50078_ = register("bookshelf", new Block(BlockBehaviour.Properties.m_284310_()), true);
	public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_()), true);
	public static final Block f_50088_ = register("redstone_wire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()), false);
	public static final Block f_50164_ = register("lever", new LeverBlock(BlockBehaviour.Properties.m_284310_().m_60910_()), true);
	public static final Block f_50061_ = register("dispenser", new DispenserBlock(BlockBehaviour.Properties.m_284310_()), true);

	private Blocks() {
	}

	private static Block register(String name, Block block, boolean item) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
		// Air and redstone wire get no item, though Minecraft gives air its air item and the wire
		// the redstone item.
		if (item) ForgeRegistries.ITEMS.register(new ResourceLocation(name), new BlockItem(block, new Item.Properties()));
		return block;
	}
}
