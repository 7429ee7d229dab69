/*
 * Checks ExperienceItemRule.parse against each accepted rule form and a set of malformed rules,
 * giving 95 as the phial XP setting except in the phial case.
 */
package velneno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;

import velneno.logic.ExperienceItemRule;

class ExperienceItemRuleTest {
	@Test
	void parsesEachFormOfTheRuleSyntax() {
		assertEquals(new ExperienceItemRule(new ResourceLocation("minecraft:experience_bottle"), 8, new ResourceLocation("minecraft:glass_bottle"), false),
			ExperienceItemRule.parse("minecraft:experience_bottle=8,minecraft:glass_bottle", 95).orElseThrow());
		assertEquals(new ExperienceItemRule(new ResourceLocation("minecraft:book"), 3, null, false),
			ExperienceItemRule.parse("minecraft:book=3", 95).orElseThrow());
		// The phial rule takes the 120 passed in, not a number from the rule text, and has no
		// remainder id.
		assertEquals(new ExperienceItemRule(new ResourceLocation("velneno:experience_phial"), 120, null, true),
			ExperienceItemRule.parse("velneno:experience_phial=phial,*", 120).orElseThrow());
	}

	@Test
	void rejectsMalformedRules() {
		// Each rule fails at a different step: no '=', XP below 1, XP not a number, an id with a
		// space, a bad remainder id, phial without ",*", phial with an id after the comma, and
		// three comma parts.
		for (String rule : new String[]{"minecraft:book", "minecraft:book=0", "minecraft:book=x", "Bad Id=3", "minecraft:book=3,Bad Id",
			"minecraft:book=phial", "minecraft:book=phial,minecraft:glass_bottle", "minecraft:book=3,a,b"})
			assertTrue(ExperienceItemRule.parse(rule, 95).isEmpty(), rule);
	}
}
