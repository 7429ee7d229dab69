// Stand-in for Minecraft's Level: block states, block entities and entities by position, loaded
// areas, a seeded random, a game time and a client flag.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Level implements BlockGetter {
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

	public final boolean f_46443_;
	public final RandomSource f_46441_;
	private final ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final Set<Long> unloadedChunks = new HashSet<>();
	private final Set<BlockPos> changed = new HashSet<>();
	private final List<String> effects = new ArrayList<>();
	private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();
	private long gameTime;

	public Level(ResourceKey<Level> dimension, boolean client, long seed) {
		this.dimension = dimension;
		this.f_46443_ = client;
		this.f_46441_ = RandomSource.m_216335_(seed);
	}

	public ResourceKey<Level> m_46472_() { return dimension; }
	public long m_46467_() { return gameTime; }
	public MinecraftServer m_7654_() { return null; }
	/**
	 * Fixed limits of -64 and 320 for every dimension; Minecraft reads them from the dimension
	 * type, so the nether differs there.
	 */
	public int m_141937_() { return -64; }
	public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < -64 || pos.m_123342_() >= 320; }

	private static long chunk(BlockPos pos) {
		return (long) (pos.m_123341_() >> 4) << 32 | (pos.m_123343_() >> 4) & 0xFFFFFFFFL;
	}

	/** hasChunkAt: every chunk is loaded unless a caller unloads it. */
	public boolean m_46805_(BlockPos pos) {
		return !m_151570_(pos) && !unloadedChunks.contains(chunk(pos));
	}

	public void setLoaded(BlockPos pos, boolean loaded) {
		if (loaded) unloadedChunks.remove(chunk(pos));
		else unloadedChunks.add(chunk(pos));
	}

	@Override public BlockState m_8055_(BlockPos pos) {
		if (!m_46805_(pos)) return Blocks.f_50016_.m_49966_();
		return states.getOrDefault(pos, Blocks.f_50016_.m_49966_());
	}

	@Override public BlockEntity m_7702_(BlockPos pos) {
		return m_46805_(pos) ? blockEntities.get(pos) : null;
	}

	public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

	/** setBlock: stores the state, replaces the block entity when the block changes, and with flag 1 updates neighbours. */
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		if (m_151570_(pos) || !m_46805_(pos)) return false;
		pos = pos.m_7949_();
		var old = m_8055_(pos);
		if (old == state) return false;
		if (state.m_60795_()) states.remove(pos);
		else states.put(pos, state);
		old.m_60734_().m_6810_(old, this, pos, state, false);
		var entity = blockEntities.get(pos);
		if (entity != null) entity.m_155250_(state);
		else if (state.m_60734_() instanceof EntityBlock block) {
			var created = block.m_142194_(pos, state);
			if (created != null) {
				created.m_142339_(this);
				blockEntities.put(pos, created);
				created.onLoad();
			}
		}
		state.m_60734_().m_6807_(state, this, pos, old, false);
		// Only bit 1 acts here; Minecraft's client sync for bit 2 and its shape and light updates
		// do not happen.
		if ((flags & 1) != 0) m_46672_(pos, state.m_60734_());
		return true;
	}

	public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

	public void m_46747_(BlockPos pos) { removeBlockEntity(pos); }

	public void removeBlockEntity(BlockPos pos) {
		var entity = blockEntities.remove(pos);
		if (entity != null) entity.m_7651_();
	}

	/** destroyBlock: replaces the block with air, dropping its item when asked. */
	public boolean m_46961_(BlockPos pos, boolean drop) {
		var state = m_8055_(pos);
		if (state.m_60795_()) return false;
		// Drops only the block's own item with no break effect, where Minecraft uses loot-table
		// drops and plays the break event.
		if (drop && state.m_60734_().m_5456_() != null) Block.m_49840_(this, pos, new ItemStack(state.m_60734_()));
		return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
	}

	/** updateNeighborsAt: each neighbour's neighborChanged. */
	public void m_46672_(BlockPos pos, Block from) {
		for (Direction direction : Direction.values()) {
			var neighbour = pos.m_121945_(direction);
			var state = m_8055_(neighbour);
			state.m_60734_().m_6861_(state, this, neighbour, from, pos, false);
		}
	}

	public void m_7696_(BlockPos pos, Block block, int id, int param) {
		var state = m_8055_(pos);
		// Runs at once; Minecraft's server queues block events and runs them later in the tick.
		if (state.m_60713_(block)) block.m_8133_(state, this, pos, id, param);
	}

	public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
		changed.add(pos);
	}

	public void markChanged(BlockPos pos) {
		changed.add(pos);
	}

	public void m_5594_(net.minecraft.world.entity.player.Player player, BlockPos pos, net.minecraft.sounds.SoundEvent sound,
						net.minecraft.sounds.SoundSource source, float volume, float pitch) {
		effects.add("sound " + sound.location().m_135815_() + " at " + pos);
	}

	public void m_7785_(double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source,
						float volume, float pitch, boolean delayed) {
		if (f_46443_) effects.add("sound " + sound.location().m_135815_());
	}

	public void m_7106_(net.minecraft.core.particles.ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		if (f_46443_) effects.add("particle " + particle);
	}

	/** The sounds and particles played here, in order. */
	public List<String> effects() {
		return effects;
	}

	public net.minecraft.world.item.crafting.RecipeManager m_7465_() {
		return recipes;
	}

	public net.minecraft.core.RegistryAccess m_9598_() {
		return net.minecraft.core.RegistryAccess.EMPTY;
	}

	public net.minecraft.world.damagesource.DamageSources m_269111_() {
		return net.minecraft.world.damagesource.DamageSources.INSTANCE;
	}

	public enum ExplosionInteraction { NONE, BLOCK, TNT }

	/** explode: recorded; with NONE no block is broken. */
	public Object m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		// Nothing is broken or damaged for any interaction, and null replaces the Explosion
		// Minecraft returns.
		effects.add("explosion " + radius);
		return null;
	}

	public boolean m_7967_(Entity entity) {
		entities.add(entity);
		return true;
	}

	public List<Entity> entities() {
		return List.copyOf(entities);
	}

	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
		// Checks the entity's position point, where Minecraft intersects its bounding box with the
		// box.
		return entities.stream().filter(type::isInstance).map(type::cast)
			.filter(e -> e.m_6084_() && box.m_82393_(e.m_20185_(), e.m_20186_(), e.m_20189_()) && filter.test(e))
			.collect(java.util.stream.Collectors.toCollection(ArrayList::new));
	}

	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
		return m_6443_(type, box, e -> true);
	}

	/** One game tick: every block entity through its block's ticker, then every entity. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void tick() {
		// Block entities tick before entities here, while a Minecraft server tick runs entities
		// first.
		gameTime++;
		for (var entity : List.copyOf(blockEntities.values())) {
			if (entity.m_58901_() || !m_46805_(entity.m_58899_())) continue;
			var state = m_8055_(entity.m_58899_());
			if (!(state.m_60734_() instanceof EntityBlock block)) continue;
			var ticker = block.m_142354_(this, state, entity.m_58903_());
			if (ticker != null) ((net.minecraft.world.level.block.entity.BlockEntityTicker) ticker).m_155252_(this, entity.m_58899_(), state, entity);
		}
		for (var entity : List.copyOf(entities)) entity.m_8119_();
	}
}
