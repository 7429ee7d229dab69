/*
 * Solves small graphs and checks each node's settled value. A loop holds a value only while a
 * source feeds it, each edge takes off its cost, and an edge's cap bounds what it passes.
 */
package velneno.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class SignalGraphTest {
	private static SignalGraph<String> loop(int source, String kind) {
		var graph = new SignalGraph<String>();
		graph.node("a", source, value -> value);
		graph.node("b", 0, value -> SignalGraph.transform(kind, 4, value));
		graph.node("c", 0, value -> value);
		graph.edge("a", "b", 1, 32767);
		graph.edge("b", "c", 1, 32767);
		graph.edge("c", "a", 1, 32767);
		return graph;
	}

	@Test
	void loopsEndHoldingOnlyWhatASourceFeeds() {
		assertEquals(Map.of("a", 0, "b", 0, "c", 0), loop(0, "amp").solve());
		// Untransformed, each hop loses 1, so 10 becomes 9 at b and 8 at c, and the 7 returning to
		// a stays below a's own 10.
		assertEquals(Map.of("a", 10, "b", 9, "c", 8), loop(10, "standard").solve());
		assertEquals(Map.of("a", 32765, "b", 32767, "c", 32766), loop(10, "amp").solve());
		assertEquals(Map.of("a", 10, "b", 5, "c", 4), loop(10, "dim").solve());
	}

	@Test
	void capsCostsAndTransformsBoundWhatPasses() {
		var graph = new SignalGraph<String>();
		graph.node("source", 40, value -> value);
		graph.node("capped", 0, value -> value);
		graph.node("dense", 0, value -> SignalGraph.transform("dense", 1, value));
		graph.edge("source", "capped", 1, 15);
		graph.edge("source", "dense", 3, 32767);
		// The edge capped at 15 with cost 1 passes 14 of the 40.
		assertEquals(Map.of("source", 40, "capped", 14, "dense", 15), graph.solve());
		assertEquals(0, SignalGraph.transform("amp", 5, 0));
	}
}
