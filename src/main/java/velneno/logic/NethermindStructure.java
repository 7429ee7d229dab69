package velneno.logic;

public final class NethermindStructure {
	private NethermindStructure() {
	}

	/**
	 * A rune as the structure scan sees it. Runed obsidian is basic; catalog runes never are.
	 */
	public record Rune(String key, boolean basic, boolean speed, boolean creature, int lureDistance) {}
}
