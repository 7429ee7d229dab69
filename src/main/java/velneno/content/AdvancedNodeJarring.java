package velneno.content;

import velneno.VelnenoConfig;

import tc4revival.content.NodeJarring;
import tc4revival.research.PlayerKnowledge;

/**
 * Advanced node jarring, registered at common setup and gated by the advancedNodeJarring setting:
 * a player with its research who owns the warded structure around a node keeps its brightness.
 */
public final class AdvancedNodeJarring {
	public static final String RESEARCH = "velneno:advanced_node_jarring";

	private AdvancedNodeJarring() {
	}

	public static void register() {
		NodeJarring.register((player, wardOwner) -> VelnenoConfig.ADVANCED_JARRING.get() && player.m_20148_().equals(wardOwner)
			&& PlayerKnowledge.isResearchComplete(player, RESEARCH));
	}
}
