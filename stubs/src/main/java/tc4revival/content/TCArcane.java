// Stand-in for the TC4 revival's arcane blocks that velneno names.
package tc4revival.content;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class TCArcane {
	private static final Block GOO = register("flux_goo", BlockBehaviour.Properties.m_284310_().m_60910_());
	private static final Block GAS = register("flux_gas", BlockBehaviour.Properties.m_284310_().m_60910_());
	private static final Block FETTER = register("golem_fetter", new GolemFetterBlock(BlockBehaviour.Properties.m_284310_()));
	public static final Supplier<Block> FLUX_GOO = () -> GOO, FLUX_GAS = () -> GAS, GOLEM_FETTER = () -> FETTER;

	private TCArcane() {
	}

	private static Block register(String name, BlockBehaviour.Properties properties) {
		return register(name, new Block(properties));
	}

	private static Block register(String name, Block block) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation("thaumcraft", name), block);
		return block;
	}
}
