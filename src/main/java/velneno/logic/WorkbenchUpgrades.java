package velneno.logic;

/**
 * What the installed upgrades allow. Each 0 adds a recipe template, up to three; 1 lets slot zero
 * hold a placeholder the golems replace; 3 makes each fabrico heat twice as long; 5 drives the
 * golem harder, adding its strength to each step at the cost of slowing it.
 */
public record WorkbenchUpgrades(int recipes, boolean fuzzy, boolean insulated, boolean overdrive) {
	/** -1 marks an empty socket. */
	public static WorkbenchUpgrades from(int[] sockets) {
		int templates = 1;
		boolean fuzzy = false, insulated = false, overdrive = false;
		for (int id : sockets) {
			if (id == 0) templates = Math.min(3, templates + 1);
			fuzzy |= id == 1;
			insulated |= id == 3;
			overdrive |= id == 5;
		}
		return new WorkbenchUpgrades(templates, fuzzy, insulated, overdrive);
	}
}
