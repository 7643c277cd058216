package net.mcreator.lazer.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Neutral effect with key effect.lazer.grey_lung; m_6584_ ignores duration and amplifier.
 */
public class GreyLungMobEffect extends MobEffect {
	public GreyLungMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
	}

	@Override
	public String m_19481_() {
		return "effect.lazer.grey_lung";
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
