/*
 * Defines a second neutral status effect, color value -1, with its own translation key and every
 * tick counted as an effect tick.
 */
package net.mcreator.lazer.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SkillcoolMobEffect extends MobEffect {
	public SkillcoolMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
	}

	@Override
	public String m_19481_() {
		return "effect.lazer.skillcool";
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
