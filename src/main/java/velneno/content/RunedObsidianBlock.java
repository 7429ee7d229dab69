package velneno.content;

import net.minecraft.world.level.block.Block;

/** A rune that always counts as basic. */
public class RunedObsidianBlock extends Block {
	public RunedObsidianBlock(Properties properties) {
		super(properties);
	}
}
