// Stand-in for the TC4 revival's blocks that velneno's machines work with.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class TCBlocks {
	public static final Block ALEMBIC = register("alembic", AlembicBlockEntity::new);
	public static final Block JAR = register("jar", JarBlockEntity::new);
	public static final Block MIRROR = register("mirror", ItemMirrorBlockEntity::new);
	public static final Block BELLOWS = register("bellows", BellowsBlockEntity::new);

	private TCBlocks() {
	}

	private static Block register(String name, BlockEntityType.BlockEntitySupplier<?> factory) {
		var block = new Holder(factory);
		ForgeRegistries.BLOCKS.register(new ResourceLocation("thaumcraft", name), block);
		return block;
	}

	private static final class Holder extends Block implements EntityBlock {
		private final BlockEntityType.BlockEntitySupplier<?> factory;

		Holder(BlockEntityType.BlockEntitySupplier<?> factory) {
			super(BlockBehaviour.Properties.m_284310_());
			this.factory = factory;
		}

		@Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
			return factory.m_155267_(pos, state);
		}
	}
}
