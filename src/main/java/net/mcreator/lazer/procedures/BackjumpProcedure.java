/*
 * Pushes an entity backward, against its "firex" and "firez" values and scaled down by Slowness,
 * once "backjump" is below 1 and "aa03" is above 20, then sets the "flashdrive" and "backjump"
 * values. Half the time it queues a second horizontal push 10 ticks later.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.LazerMod;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class BackjumpProcedure {

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		double vel = 0;
		double lift = 0;
		double sloweffect = 0;
		// "backjump" is set to 20 below, so the jump runs only after it has fallen back under 1.
		if (entity.getPersistentData().m_128459_("backjump") < 1 && entity.getPersistentData().m_128459_("aa03") > 20) {
			vel = Math
					.min(1.5,
							Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.001));
			// The push happens only while current speed is under 1.5; faster entities just get the
			// values set below.
			if (Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)) < 1.5) {
				if (entity.m_20096_()) {
					lift = 0.1;
				} else {
					lift = 0;
				}
				if ((entity instanceof LivingEntity _slow ? _slow.m_21023_(MobEffects.f_19597_) : false)) {
					// The factor is 1 minus 0.2 times (amplifier + 1), clamped to 0..1: amplifier
					// 0 gives 0.8, and amplifier 4 or more gives 0, which cancels the push.
					sloweffect = Math.min(1, Math.max(1 - 0.2
							* (1 + ((entity instanceof LivingEntity _amp && _amp.m_21023_(MobEffects.f_19597_)) ? _amp.m_21124_(MobEffects.f_19597_).m_19564_() : 0)), 0));
				} else {
					sloweffect = 1;
				}
				// Each horizontal part is -1.2 times the fire value plus a random jitter within
				// ±0.1 before scaling.
				entity.getPersistentData().m_128347_("backjumpx",
						-1.2 * sloweffect * (entity.getPersistentData().m_128459_("firex") + 0.2 * (0.5 - Math.random())));
				// The lift applies only on the ground (lift 0.1) and tops vertical speed toward
				// 0.2. At rest this adds 0.1 × 0.2 = 0.02.
				entity.getPersistentData().m_128347_("backjumpy", entity.m_20184_().m_7098_() + lift * sloweffect * Math.min(0.2, Math.max(0.2 - entity.m_20184_().m_7098_(), 0)));
				entity.getPersistentData().m_128347_("backjumpz",
						-1.2 * sloweffect * (entity.getPersistentData().m_128459_("firez") + 0.2 * (0.5 - Math.random())));
				entity.m_20256_(new Vec3(entity.getPersistentData().m_128459_("backjumpx"), entity.getPersistentData().m_128459_("backjumpy"), entity.getPersistentData().m_128459_("backjumpz")));
				if (Math.random() < 0.5) {
					// The queued push reuses the stored x and z but keeps the vertical speed at
					// that time, and runs only if "status" is below 90 and "status2" is negative
					// by then.
					LazerMod.queueServerWork(10, () -> {
						if (entity.getPersistentData().m_128459_("status") < 90 && entity.getPersistentData().m_128459_("status2") < 0) {
							entity.m_20256_(new Vec3(entity.getPersistentData().m_128459_("backjumpx"), entity.m_20184_().m_7098_(), entity.getPersistentData().m_128459_("backjumpz")));
							entity.getPersistentData().m_128347_("flashdrive", 15);
							entity.getPersistentData().m_128347_("backjump", 20);
						}
					});
				}
			}
			entity.getPersistentData().m_128347_("flashdrive", 15);
			entity.getPersistentData().m_128347_("backjump", 20);
		}
	}
}
