package velneno.logic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntUnaryOperator;

/**
 * Signal strengths over a network. A node takes the best of its own source and what each
 * neighbour gives, min(cap, power) - cost, through its transform. The solve starts from 0 and only
 * raises values, so a loop holds no power that no source feeds; a loop that keeps raising itself
 * saturates at 32767.
 */
public final class SignalGraph<K> {
	public static final int MAX = 32767;

	private record Node(int source, IntUnaryOperator transform) {}

	private record Edge<K>(K from, int cost, int cap) {}

	private final Map<K, Node> nodes = new LinkedHashMap<>();
	private final Map<K, List<Edge<K>>> incoming = new LinkedHashMap<>();

	public void node(K key, int source, IntUnaryOperator transform) {
		nodes.put(key, new Node(source, transform));
	}

	public void edge(K from, K to, int cost, int cap) {
		incoming.computeIfAbsent(to, key -> new ArrayList<>()).add(new Edge<>(from, cost, cap));
	}

	/** The per-kind transform of a redcrystal: amp adds its setting and dim takes it off; dense carries at most 15. */
	public static int transform(String kind, int setting, int value) {
		return switch (kind) {
			case "amp" -> value > 0 ? value + setting : 0;
			case "dim" -> value - setting;
			case "dense" -> Math.min(15, value);
			default -> value;
		};
	}

	private int evaluate(K key, Map<K, Integer> values) {
		var node = nodes.get(key);
		int best = node.source();
		for (var edge : incoming.getOrDefault(key, List.of()))
			if (values.containsKey(edge.from())) best = Math.max(best, Math.min(edge.cap(), values.get(edge.from())) - edge.cost());
		return Math.max(0, Math.min(MAX, node.transform().applyAsInt(Math.max(0, best))));
	}

	public Map<K, Integer> solve() {
		var values = new LinkedHashMap<K, Integer>();
		nodes.keySet().forEach(key -> values.put(key, 0));
		// Every chain settles within one round per node; what still rises after that is fed by a
		// loop that gains power, and is saturated once.
		boolean saturated = false;
		for (int round = 0; ; round++) {
			var risen = new ArrayList<K>();
			for (K key : nodes.keySet()) {
				int value = evaluate(key, values);
				if (value != values.get(key)) {
					values.put(key, value);
					risen.add(key);
				}
			}
			if (risen.isEmpty()) return values;
			if (round >= nodes.size()) {
				if (saturated) return values;
				risen.forEach(key -> values.put(key, MAX));
				saturated = true;
				round = 0;
			}
		}
	}
}
