package net.mcreator.lazer.potion;

import net.mcreator.lazer.procedures.FrozenEffectStartedappliedProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Neutral effect with key effect.lazer.frozen; m_6584_ ignores duration and amplifier, so the
 * freeze procedure runs on every tick the effect lasts.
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

	@Override
	public void m_6742_(LivingEntity entity, int amplifier) {
		FrozenEffectStartedappliedProcedure.execute(entity);
	}
}
