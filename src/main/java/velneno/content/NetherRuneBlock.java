/*
 * A plain block that acts as a nethermind rune through NetherRune. It looks up its definition by
 * the key given at construction, and shows use through a LIT state property that starts off.
 */
package velneno.content;

import velneno.NetherRuneData;
import velneno.api.NetherRune;
import velneno.logic.NetherRuneCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A built-in rune: the rune data row of its key, lit while the nethermind uses it. */
public class NetherRuneBlock extends Block implements NetherRune {
	public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
	private final String key;

	/**
	 * The key is kept as given and definition() resolves it on every call, so rune data loaded
	 * later is still found.
	 */
	public NetherRuneBlock(String key, Properties properties) {
		super(properties);
		this.key = key;
		m_49959_(m_49966_().m_61124_(LIT, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(LIT);
	}

	/** Null until the rune data has loaded. */
	public NetherRuneCatalog.Definition definition() {
		return NetherRuneData.get(key);
	}

	@Override
	public NetherRuneCatalog.Definition netherRune(BlockState state) {
		return definition();
	}

	@Override
	public void setNetherRuneActive(Level level, BlockPos pos, BlockState state, boolean active) {
		// Writes the state only when LIT differs, so repeated calls with the same flag cause no
		// block update.
		if (state.m_61143_(LIT) != active) level.m_46597_(pos, state.m_61124_(LIT, active));
	}

	/**
	 * Counts one creature per conjuring, for any state.
	 */
	@Override
	public int creatureCount(BlockState state) {
		return 1;
	}

	/**
	 * Gives no conjured block for any rune state or target.
	 */
	@Override
	public BlockState conjuredBlock(BlockState rune, ServerLevel level, BlockPos target) {
		return null;
	}
}
