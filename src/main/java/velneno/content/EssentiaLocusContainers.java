package velneno.content;

import velneno.logic.AspectReading;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;

import tc4revival.content.EssentiaSource;

/**
 * Finds the jars within three blocks of each eye's target, nearest first, and reads them.
 */
final class EssentiaLocusContainers {
	static final int RADIUS = 3;

	private EssentiaLocusContainers() {
	}

	/** Jars in reach of the locus, in eye order, without repeats, at most maxJars. */
	static List<BlockPos> discover(ServerLevel level, BlockPos locus, List<GlobalPos> targets, int distance, int maxJars) {
		var found = new LinkedHashSet<BlockPos>();
		for (GlobalPos target : targets) {
			var center = target.m_122646_();
			var near = new ArrayList<BlockPos>();
			for (BlockPos position : BlockPos.m_121940_(center.m_7918_(-RADIUS, -RADIUS, -RADIUS), center.m_7918_(RADIUS, RADIUS, RADIUS)))
				if (position.m_123331_(locus) <= (double) distance * distance && readable(level, position)) near.add(position.m_7949_());
			near.sort(Comparator.comparingDouble(position -> position.m_123331_(center)));
			found.addAll(near);
		}
		return found.stream().limit(maxJars).toList();
	}

	/** The essentia and room by aspect tag; an empty jar adds nothing. */
	static AspectReading observe(ServerLevel level, List<BlockPos> jars) {
		Map<String, Integer> contents = new TreeMap<>(), capacities = new TreeMap<>();
		for (BlockPos position : jars) {
			if (!readable(level, position) || !(level.m_7702_(position) instanceof EssentiaSource jar) || jar.aspect() == null) continue;
			contents.merge(jar.aspect().tag(), jar.amount(), Integer::sum);
			capacities.merge(jar.aspect().tag(), jar.capacity(), Integer::sum);
		}
		return new AspectReading(contents, capacities, capacities.values().stream().mapToLong(Integer::longValue).sum(), 0, true, true);
	}

	static boolean readable(ServerLevel level, BlockPos position) {
		return level.m_46805_(position) && level.m_7702_(position) instanceof EssentiaSource;
	}
}
