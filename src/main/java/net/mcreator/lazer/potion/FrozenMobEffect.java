package net.mcreator.lazer.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Neutral effect with key effect.lazer.frozen; m_6584_ ignores duration and amplifier.
 */
public class FrozenMobEffect extends MobEffect {
	public FrozenMobEffect() {
		super(MobEffectCategory.NEUTRAL, -1);
	}

	@Override
	public String m_19481_() {
		return "effect.lazer.frozen";
	}

	@Override
	public boolean m_6584_(int duration, int amplifier) {
		return true;
	}
}
