package velneno.logic;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * One amnesiac conversion: item_id=XP[,remainder_id] or item_id=phial,*. A phial rule takes the
 * phial XP setting, and * returns the item's container. remainder is null when nothing is returned.
 */
public record ExperienceItemRule(ResourceLocation item, int xp, ResourceLocation remainder, boolean container) {
	public static Optional<ExperienceItemRule> parse(String rule, int phialXp) {
		int equals = rule.indexOf('=');
		if (equals < 0) return Optional.empty();
		var item = ResourceLocation.m_135820_(rule.substring(0, equals).trim());
		String[] value = rule.substring(equals + 1).split(",", -1);
		if (item == null || value.length > 2) return Optional.empty();
		String amount = value[0].trim(), rest = value.length > 1 ? value[1].trim() : null;
		if (amount.equals("phial"))
			return "*".equals(rest) ? Optional.of(new ExperienceItemRule(item, phialXp, null, true)) : Optional.empty();
		int xp;
		try {
			xp = Integer.parseInt(amount);
		} catch (NumberFormatException notNumber) {
			return Optional.empty();
		}
		if (xp < 1) return Optional.empty();
		if (rest == null) return Optional.of(new ExperienceItemRule(item, xp, null, false));
		var remainder = ResourceLocation.m_135820_(rest);
		return remainder == null ? Optional.empty() : Optional.of(new ExperienceItemRule(item, xp, remainder, false));
	}
}
