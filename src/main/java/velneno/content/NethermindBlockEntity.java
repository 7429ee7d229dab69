/*
 * Runs a multi-block conjuring altar on the server. A scan of the surrounding blocks yields the
 * cached structure: its runes, speed runes and the depth of a lure below. Once a wand pays to
 * enable it, each server tick draws fire vis, picks a rune, gathers essentia for that rune's cost,
 * then either spawns creatures through the lure or places a conjured block nearby. The cycle
 * object holds selection and progress, validation counts ticks until the next rescan, and
 * instability builds up from creature conjurations and is bled off by random discharges. The
 * conjuring flag and lure depth reach clients through the update tag, while cycle, instability and
 * the active rune are saved.
 */
package velneno.content;

import velneno.NetherConfig;
import velneno.NetherRuneData;
import velneno.api.NetherRune;
import velneno.logic.NetherRuneCatalog;
import velneno.logic.NethermindCycle;
import velneno.logic.NethermindStructure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.TCAspects;
import tc4revival.content.EssentiaSources;
import tc4revival.content.TCArcane;
import tc4revival.network.FocusEffectPacket;

import thaumcraft.api.ThaumcraftApiHelper;
import thaumcraft.api.aspects.Aspect;
import thaumcraft.api.aspects.AspectList;
import thaumcraft.api.visnet.VisNetHandler;

public final class NethermindBlockEntity extends InventoryBlockEntity implements NethermindHost {
  private final NethermindCycle cycle = new NethermindCycle();
  private NethermindStructure.Result structure;
  private BlockPos activeRune;
  /**
   * Starting at 60 makes the first server tick rescan, and requireValidation sets the same value
   * to force a rescan on the next tick.
   */
  private int validation = 60;
  /**
   * Raised only by creature conjurations and lowered by discharge; clamped to 0..1000 on load.
   */
  private int instability;
  /**
   * Recomputed every tick: tick clears it and tickServer sets it only once the cycle reaches its
   * conjuring phase.
   */
  private boolean conjuring;
  /**
   * Lure depth from the cached structure, kept for clients; 0 whenever the altar is disabled or
   * has no structure.
   */
  private int visualLureDepth;

  public NethermindBlockEntity(BlockPos pos, BlockState state) {
    super(Content.NETHERMIND_TILE.get(), pos, state, 0);
  }

  public int age() { return cycle.age(); }
  /**
   * The enabled state lives in the block's ACTIVE property, not in the saved tag.
   */
  public boolean enabled() { return m_58900_().m_61143_(NethermindBlock.ACTIVE); }
  /**
   * Also requires enabled, so a stale flag reads false once the block is switched off.
   */
  @Override public boolean conjuring() { return enabled() && conjuring; }
  public int visualLureDepth() { return visualLureDepth; }
  @Override public void requireValidation() { validation = 60; }

  /**
   * Adapts the level to the structure scanner, with every coordinate taken relative to this block.
   */
  private NethermindStructure.Result scan() {
    return NethermindStructure.scan(new NethermindStructure.World() {
      private BlockPos at(int x, int y, int z) { return f_58858_.m_7918_(x, y, z); }
      @Override public boolean loaded(int x, int y, int z) { var p = at(x, y, z); return !f_58857_.m_151570_(p) && f_58857_.m_46805_(p); }
      @Override public NethermindStructure.Rune rune(int x, int y, int z) {
        var state = f_58857_.m_8055_(at(x, y, z));
        var block = state.m_60734_();
        // Runed obsidian always counts as a fixed basic rune; other NetherRune blocks describe
        // themselves, and any other block is no rune (null).
        if (block instanceof RunedObsidianBlock) return new NethermindStructure.Rune("basic", true, false, false, 6);
        var custom = block instanceof NetherRune runeBlock ? runeBlock.netherRune(state) : null;
        return custom == null ? null : custom.structure();
      }
      // 2 for an enabled lure, 1 for a disabled one, 0 for none
      @Override public int lure(int x, int y, int z) {
        return f_58857_.m_7702_(at(x, y, z)) instanceof DimensionLureBlockEntity lure
            ? lure.enabled() ? 2 : 1
            : 0;
      }
      // Flux goo and flux gas, which discharges place nearby, never count as obstructions, so a
      // discharge cannot invalidate the structure.
      @Override public boolean obstructs(int x, int y, int z) {
        var p = at(x, y, z);
        var state = f_58857_.m_8055_(p);
        return !state.m_60795_()
            && !state.m_60713_(TCArcane.FLUX_GOO.get())
            && !state.m_60713_(TCArcane.FLUX_GAS.get())
            && !state.m_60812_(f_58857_, p).m_83281_();
      }
    });
  }

  /**
   * The lure is looked up lureDepth blocks straight below, using the cached structure, so this
   * stays null before the first scan or while the lure's chunk is unloaded.
   */
  private DimensionLureBlockEntity lure() {
    if (f_58857_ == null || structure == null || structure.lureDepth() == 0) return null;
    var p = f_58858_.m_6625_(structure.lureDepth());
    return f_58857_.m_46805_(p) && f_58857_.m_7702_(p) instanceof DimensionLureBlockEntity lure ? lure : null;
  }

  /**
   * Fails without side effects when already enabled, below y 10, invalid, or unpaid (75 fire, 25
   * order vis). On success it caches the scan and zeroes validation, so the next 60 ticks skip
   * rescanning.
   */
  public boolean enable(ServerPlayer player, ItemStack wand) {
    if (f_58857_ == null || enabled() || f_58858_.m_123342_() < 10) return false;
    var candidate = scan();
    if (!candidate.valid()) return false;
    var cost = new AspectList().add(Aspect.FIRE, 75).add(Aspect.ORDER, 25);
    // When this player ability flag is set the wand is not charged; otherwise a failed vis draw
    // stops here, before any state changes.
    if (!player.m_150110_().f_35937_ && !ThaumcraftApiHelper.consumeVisFromWandCrafting(wand, player, cost, true)) return false;
    structure = candidate;
    validation = 0;
    cycle.clear();
    f_58857_.m_46597_(f_58858_, m_58900_().m_61124_(NethermindBlock.ACTIVE, true));
    sync();
    f_58857_.m_5594_(null, f_58858_, SoundEvents.f_11736_, SoundSource.BLOCKS, 1F, 1F);
    return true;
  }

  /**
   * Switches the visual active state of the rune block at activeRune; does nothing if there is
   * none or its chunk is unloaded.
   */
  private void runeLight(boolean active) {
    if (activeRune == null || f_58857_ == null || !f_58857_.m_46805_(activeRune)) return;
    var state = f_58857_.m_8055_(activeRune);
    if (state.m_60734_() instanceof NetherRune block) block.setNetherRuneActive(f_58857_, activeRune, state, active);
  }

  public void cleanup() {
    conjuring = false;
    visualLureDepth = 0;
    // Must run before activeRune is cleared below, since runeLight reads it.
    runeLight(false);
    var lure = lure();
    if (lure != null) lure.clearActive();
    cycle.clear();
    activeRune = null;
  }

  public void disable() {
    // Only the server side changes the block state; the client returns early.
    if (f_58857_ == null || f_58857_.f_46443_) return;
    cleanup();
    f_58857_.m_46597_(f_58858_, m_58900_().m_61124_(NethermindBlock.ACTIVE, false));
    sync();
  }

  /**
   * Maps the cycle's rune key back to a definition. Basic keys read shared data, while any other
   * key must still match the block at activeRune. A null result makes tickServer disable the
   * altar.
   */
  private NetherRuneCatalog.Definition selected() {
    if (cycle.rune().equals("basic_rock")) return NetherConfig.apply(NetherRuneData.get("basic"));
    if (cycle.rune().equals("basic_lava")) return NetherConfig.apply(NetherRuneData.get("lava"));
    if (activeRune == null || !f_58857_.m_46805_(activeRune)) return null;
    var state = f_58857_.m_8055_(activeRune);
    if (!(state.m_60734_() instanceof NetherRune block)) return null;
    var definition = block.netherRune(state);
    return definition == null || !definition.key().equals(cycle.rune()) ? null : NetherConfig.apply(definition);
  }

  /**
   * Pauses the altar while rune data for the current selection is not yet available. Third-party
   * NetherRune blocks that are not NetherRuneBlock never wait.
   */
  private boolean waitingForData() {
    if (!cycle.selected()) return false;
    if (cycle.rune().equals("basic_rock")) return NetherRuneData.get("basic") == null;
    if (cycle.rune().equals("basic_lava")) return NetherRuneData.get("lava") == null;
    if (activeRune == null || !f_58857_.m_46805_(activeRune)) return false;
    var block = f_58857_.m_8055_(activeRune).m_60734_();
    return block instanceof NetherRuneBlock rune && rune.definition() == null;
  }

  /**
   * Chooses either a basic conjuration or a random rune from the structure, then starts the cycle
   * with its scaled duration and cost.
   */
  private void select() {
    runeLight(false);
    activeRune = null;
    String key;
    NetherRuneCatalog.Definition definition;
    if (NethermindStructure.chooseBasic(structure.selected().size(), f_58857_.f_46441_.m_188503_(4))) {
      // Lava is chosen when a roll of 0..99 is below the configured chance; a chance of 25 gives
      // lava on rolls 0..24, one time in four.
      var lava = f_58857_.f_46441_.m_188503_(100) < NetherConfig.basicLavaChance();
      definition = NetherRuneData.get(lava ? "lava" : "basic");
      key = lava ? "basic_lava" : "basic_rock";
    } else {
      var offset = structure.selected().get(f_58857_.f_46441_.m_188503_(structure.selected().size()));
      activeRune = f_58858_.m_7918_(offset.x(), offset.y(), offset.z());
      // A missing or changed rune block forces a rescan and leaves nothing selected, so a later
      // powered tick selects again.
      if (!f_58857_.m_46805_(activeRune) || !(f_58857_.m_8055_(activeRune).m_60734_() instanceof NetherRune block)) { requireValidation(); return; }
      definition = block.netherRune(f_58857_.m_8055_(activeRune));
      if (definition == null) {
        requireValidation();
        return;
      }
      key = definition.key();
    }
    // Only reached when basic rune data is absent; nothing is selected and activeRune stays null.
    if (definition == null) return;
    definition = NetherConfig.apply(definition);
    // A blaze selection has a 1 in 10 chance of the double flag, which later spawns two creatures
    // and adds 200 to the instability base.
    cycle.select(key, key.equals("blaze") && f_58857_.f_46441_.m_188503_(10) == 0,
        NethermindStructure.duration(definition.duration(), structure.speedRunes()),
        definition.cost());
    if (definition.creature()) {
      var lure = lure();
      // A creature rune with no lure completes the cycle at once, so the next powered tick
      // reselects, and it requests a rescan.
      if (lure == null) {
        requireValidation();
        cycle.complete();
        return;
      }
      lure.select(definition);
    }
    runeLight(true);
    sync();
  }

  /**
   * Finds an empty block below the altar within radius 2 (small) or 4 horizontally. At y 64 the
   * large area spans y 53..61. Both bounds are clamped to one above the world floor, and y-11 <
   * y-3, so min never exceeds max and the random bound is at least 1. It makes 33 random tries,
   * then scans the whole box, and returns null only if nothing is empty.
   */
  public BlockPos emptyPosition(boolean small) {
    var radius = small ? 2 : 4;
    var min = Math.max(f_58857_.m_141937_() + 1, f_58858_.m_123342_() - (small ? 6 : 11));
    var max = Math.max(f_58857_.m_141937_() + 1, f_58858_.m_123342_() - 3);
    for (var i = 0; i < 33; i++) {
      var p = new BlockPos(f_58858_.m_123341_() + f_58857_.f_46441_.m_188503_(radius * 2 + 1) - radius,
          min + f_58857_.f_46441_.m_188503_(max - min + 1), f_58858_.m_123343_() + f_58857_.f_46441_.m_188503_(radius * 2 + 1) - radius);
      if (f_58857_.m_46805_(p) && f_58857_.m_46859_(p)) return p;
    }
    for (var x = -radius; x <= radius; x++) for (var y = min; y <= max; y++) for (var z = -radius; z <= radius; z++) {
      var p = new BlockPos(f_58858_.m_123341_() + x, y, f_58858_.m_123343_() + z);
      if (f_58857_.m_46805_(p) && f_58857_.m_46859_(p)) return p;
    }
    return null;
  }

  /**
   * Runs only on the server. The finally block recomputes the visual depth and syncs only when
   * conjuring or depth changed, even after an early return inside tickServer.
   */
  public static void tick(Level level, BlockPos pos, BlockState state, NethermindBlockEntity tile) {
    if (level.f_46443_) return;
    var previous = tile.conjuring;
    var previousDepth = tile.visualLureDepth;
    tile.conjuring = false;
    try {
      tickServer(level, pos, state, tile);
    } finally {
      tile.visualLureDepth = tile.enabled() && tile.structure != null ? tile.structure.lureDepth() : 0;
      if (previous != tile.conjuring || previousDepth != tile.visualLureDepth) tile.sync();
    }
  }

  private static void tickServer(Level level, BlockPos pos, BlockState state, NethermindBlockEntity tile) {
    // While data is pending, everything waits, including the rescan.
    if (!tile.enabled() || tile.waitingForData()) return;
    // The post-increment lets values 0..59 pass, so a rescan runs on the 61st tick after the last
    // one. An unloaded result keeps the old structure and idles this tick.
    if (tile.structure == null || tile.validation++ >= 60) {
      var candidate = tile.scan();
      if (candidate.unloaded()) return;
      if (!candidate.valid()) {
        tile.disable();
        return;
      }
      tile.structure = candidate;
      tile.validation = 0;
    }
    // Idles unless every rune position of the structure is loaded.
    for (var offset : NethermindStructure.RUNES) {
      if (!level.m_46805_(pos.m_7918_(offset.x(), offset.y(), offset.z()))) return;
    }
    var definition = tile.selected();
    var creature = tile.structure.creatureRunes() > 0;
    var lure = tile.lure();
    // A creature structure without an enabled lure idles and requests a rescan rather than
    // disabling.
    if (creature && (lure == null || !lure.enabled())) {
      tile.requireValidation();
      return;
    }
    // An active rune that is no longer one of the structure's rune positions disables the altar.
    if (tile.activeRune != null && NethermindStructure.RUNES.stream()
        .noneMatch(offset -> pos.m_7918_(offset.x(), offset.y(), offset.z()).equals(tile.activeRune))) {
      tile.disable();
      return;
    }
    // Fire vis is drained from the vis net at the block above. The tile is marked changed every
    // tick, since the cycle may have moved, and nothing further happens unless the tick was
    // powered.
    var powered = tile.cycle.powerTick(creature, amount -> VisNetHandler.drainVis(level, pos.m_7494_(), Aspect.FIRE, amount));
    tile.m_6596_();
    if (!powered) return;
    // Every 20 ticks of age, a coin flip and then a roll of 0..4999 below instability trigger a
    // small discharge. At 500 instability that is 1/2 × 500/5000, a 5% chance per check.
    if (tile.instability > 0 && tile.cycle.age() % 20 == 0 && level.f_46441_.m_188499_() && level.f_46441_.m_188503_(5000) < tile.instability) {
      tile.discharge(false);
    }
    if (!tile.cycle.selected()) {
      tile.select();
      return;
    }
    // A selection whose creature kind no longer matches the structure disables the altar.
    if (definition == null || definition.creature() != creature) {
      tile.disable();
      return;
    }
    // The block at activeRune must still report the selected rune's key.
    if (tile.activeRune != null) {
      if (!(level.m_8055_(tile.activeRune).m_60734_() instanceof NetherRune runeBlock)
          || !runeBlock.netherRune(level.m_8055_(tile.activeRune)).key().equals(definition.key())) {
        tile.disable();
        return;
      }
    }
    // Gathering phase: while aspects are still needed or the lure is not ready, each paced
    // acquisition tick advances the lure and tries to drain every needed aspect. Keys with no
    // known aspect count as not drained.
    if (!tile.cycle.needed().isEmpty() || (creature && !lure.ready())) {
      if (tile.cycle.acquisitionTick(tile.structure.speedRunes())) {
        if (creature) lure.acquire();
        tile.cycle.acquire(key -> TCAspects.catalog().find(key)
            .map(aspect -> EssentiaSources.drain(tile, aspect, null, 12, false).isPresent())
            .orElse(false));
        tile.sync();
      }
      return;
    }
    tile.conjuring = true;
    // The conjuration fires only on the tick the cycle reports it finished advancing.
    if (!tile.cycle.advance()) return;
    var runeState = tile.activeRune == null ? null : level.m_8055_(tile.activeRune);
    // Only third-party runes decide their own creature count or conjured block
    var ext = runeState != null && runeState.m_60734_() instanceof NetherRune runeBlock
        && !(runeState.m_60734_() instanceof NetherRuneBlock) ? runeBlock : null;
    if (creature) {
      // Built-in runes spawn 1, or 2 when doubled; third-party runes choose a count clamped to
      // 1..64.
      var count = ext == null ? tile.cycle.doubleBlaze() ? 2 : 1 : Math.max(1, Math.min(64, ext.creatureCount(runeState)));
      // Instability is updated once per conjuration from the rune's base, speed runes, lure
      // stability and a 0..9 roll. A roll of 0..499 below the new value may then discharge and
      // cancel one creature.
      if (tile.cycle.checkInstabilityOnce()) {
        var base = definition.instability() + (tile.cycle.doubleBlaze() ? 200 : 0);
        tile.instability = NethermindStructure.instability(tile.instability, tile.structure.speedRunes(),
            lure.stability(), base, level.f_46441_.m_188503_(10));
        if (tile.instability > 0 && level.f_46441_.m_188503_(500) < tile.instability && tile.discharge(true)) count--;
      }
      var delay = NetherSummoning.spawn((ServerLevel)level, pos, tile.structure.lureDepth(), definition, count, ext, runeState);
      // A positive delay means the spawn did not happen, so the cycle retries later and the bait
      // is kept.
      if (delay > 0) { tile.cycle.retry(delay); return; }
      lure.consumeBait();
      NetherBiomeSpread.apply((ServerLevel)level, pos, true);
      tile.cycle.complete();
      tile.select();
      return;
    }
    // Block conjuration uses the large search area. Built-in runes map their output id through the
    // block registry to the default state.
    var target = tile.emptyPosition(false);
    BlockState blockState = null;
    if (target != null) {
      if (ext != null) blockState = ext.conjuredBlock(runeState, (ServerLevel)level, target);
      else {
        var id = ResourceLocation.m_135820_(definition.output());
        if (id != null && ForgeRegistries.BLOCKS.containsKey(id)) blockState = ForgeRegistries.BLOCKS.getValue(id).m_49966_();
      }
    }
    // Any failure, including a target filled meanwhile or a rejected placement, retries after 60
    // ticks.
    if (blockState == null || blockState.m_60795_() || target == null || !level.m_46859_(target) || !level.m_46597_(target, blockState)) {
      tile.cycle.retry(60);
      return;
    }
    if (level instanceof ServerLevel serverLevel) serverLevel.m_8767_(ParticleTypes.f_123744_,
        target.m_123341_() + .5D, target.m_123342_() + .5D, target.m_123343_() + .5D, 12, .4D, .4D, .4D, .01D);
    // The same biome spread as creatures, but with the block flag.
    NetherBiomeSpread.apply((ServerLevel)level, pos, false);
    tile.cycle.complete();
    tile.select();
  }

  /**
   * Returns true only when a spawn-time discharge cancels a creature. With instability at 400, a
   * roll of 0..399 above 175 (56%) removes 350 plus lure stability, capped at instability-1. With
   * stability 30 that removes 380 and leaves 20, and flux is placed in the small area. Other cases
   * remove 1, or 1..min(instability,10) outside spawning.
   */
  private boolean discharge(boolean spawning) {
    if (instability <= 0) return false;
    boolean prevent = false;
    int amount;
    if (spawning && instability >= 350) {
      if (f_58857_.f_46441_.m_188503_(instability) > 175) {
        amount = 350;
        var lure = lure();
        if (lure != null) amount = Math.min(instability - 1, amount + lure.stability());
        prevent = true;
        var target = emptyPosition(true);
        if (target != null) f_58857_.m_46597_(target, (f_58857_.f_46441_.m_188503_(3) == 0
            ? TCArcane.FLUX_GOO.get() : TCArcane.FLUX_GAS.get()).m_49966_());
      } else amount = 1;
    } else amount = f_58857_.f_46441_.m_188503_(Math.min(instability, 10)) + 1;
    instability = Math.max(0, instability - amount);
    m_6596_();
    // Visible effects happen only when no creature was cancelled.
    if (!prevent) instabilityEffect(false);
    return prevent;
  }

  /**
   * Rolls 0..20. Rolls 0..9 spark. Rolls 10..16 strike players near the column from the lure up to
   * the altar (one random player on 10..14, all of them on 15..16); with no players, 10..14 spark
   * and 15..16 fall through to an explosion. Rolls 17..18 explode, 19 may summon a wisp, and 20
   * runs two more effects. With lowCap set, every roll of 17 or more explodes, so recursion never
   * goes deeper than one level.
   */
  private void instabilityEffect(boolean lowCap) {
    var odds = f_58857_.f_46441_.m_188503_(21);
    if (odds < 10) {
      spark();
      return;
    }
    if (odds < 17) {
      var lure = lure();
      var bottom = lure == null ? f_58858_.m_123342_() : lure.m_58899_().m_123342_();
      var box = new AABB(f_58858_.m_123341_(), bottom, f_58858_.m_123343_(),
          f_58858_.m_123341_() + 1, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 1).m_82400_(10D);
      var players = f_58857_.m_45976_(Player.class, box);
      if (!players.isEmpty()) {
        if (odds < 15) players = List.of(players.get(f_58857_.f_46441_.m_188503_(players.size())));
        for (var player : players) {
          // Deals 4..7 damage and sends a lightning visual from the altar to the player's eye
          // position.
          player.m_6469_(f_58857_.m_269111_().m_269425_(), 4 + f_58857_.f_46441_.m_188503_(4));
          if (f_58857_ instanceof ServerLevel) FocusEffectPacket.lightning(f_58857_, f_58858_.m_252807_(), player.m_146892_());
        }
        return;
      } else if (odds < 15) {
        spark();
        return;
      }
    }
    if (lowCap || odds < 19) {
      var lure = lure();
      // A power-1 explosion with interaction NONE, jittered up to ±3 horizontally, centred midway
      // between the altar and the lure when there is one.
      f_58857_.m_254849_(null, f_58858_.m_123341_() + .5D + f_58857_.f_46441_.m_188503_(4) - f_58857_.f_46441_.m_188503_(4),
          (int) (lure == null ? f_58858_.m_123342_() : (f_58858_.m_123342_() + lure.m_58899_().m_123342_() + 1) / 2D)
              + f_58857_.f_46441_.m_188503_(3) - f_58857_.f_46441_.m_188503_(3),
          f_58858_.m_123343_() + .5D + f_58857_.f_46441_.m_188503_(4) - f_58857_.f_46441_.m_188503_(4),
          1F, Level.ExplosionInteraction.NONE);
    } else if (odds == 19) {
      var lure = lure();
      // Low instability, or a 1 in 4 roll, falls back to a lowCap effect. Otherwise a wisp is
      // summoned only below a lure with stability under 20, and a failed summon falls back as
      // well.
      if (instability < 100 || f_58857_.f_46441_.m_188503_(4) == 0) instabilityEffect(true);
      else if (lure != null && lure.stability() < 20) {
        if (NetherSummoning.spawn((ServerLevel)f_58857_, f_58858_, structure.lureDepth(),
            NetherRuneData.get("wisp"), 1) != 0) instabilityEffect(true);
      }
    } else {
      instabilityEffect(true);
      instabilityEffect(true);
    }
  }

  /**
   * Sends a lightning visual from the block centre to a random point up to 3 blocks away on each
   * axis.
   */
  private void spark() {
    if (f_58857_ instanceof ServerLevel) FocusEffectPacket.lightning(f_58857_, f_58858_.m_252807_(),
        f_58858_.m_252807_().m_82520_(f_58857_.f_46441_.m_188500_() * 6D - 3D,
            f_58857_.f_46441_.m_188500_() * 6D - 3D,
            f_58857_.f_46441_.m_188500_() * 6D - 3D));
  }

  @Override
  public CompoundTag m_5995_() {
    var tag = super.m_5995_();
    tag.m_128379_("Conjuring", conjuring);
    tag.m_128405_("VisualLureDepth", visualLureDepth);
    return tag;
  }

  @Override
  protected void m_183515_(CompoundTag tag) {
    super.m_183515_(tag);
    tag.m_128365_("Cycle", NetherProgressData.cycle(cycle));
    tag.m_128405_("Instability", instability);
    if (activeRune != null) tag.m_128356_("ActiveRune", activeRune.m_121878_());
  }

  @Override
  public void m_142466_(CompoundTag tag) {
    super.m_142466_(tag);
    NetherProgressData.cycle(cycle, tag.m_128469_("Cycle"));
    instability = Math.max(0, Math.min(1000, tag.m_128451_("Instability")));
    activeRune = tag.m_128441_("ActiveRune") ? BlockPos.m_122022_(tag.m_128454_("ActiveRune")) : null;
    structure = null;
    validation = 60;
    conjuring = tag.m_128471_("Conjuring");
    visualLureDepth = Math.max(0, Math.min(10, tag.m_128451_("VisualLureDepth")));
  }
}
