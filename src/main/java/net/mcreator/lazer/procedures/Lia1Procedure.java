/*
 * Updates one entity's movement and persistent-data state and then hands off to shared procedures
 * in a fixed order: CommonenemylockProcedure, CommontargetmanagementProcedure,
 * CommonskillProcedure when a status check passes, and CommonflashdriveProcedure. Speed is damped,
 * many counters are decremented, the sprint and run flags are chosen, slowness sets a speed
 * factor, and death switches the animation. Values pass between the steps through persistent-data
 * keys such as "_target", "_shut", "_dis6", "_run" and "_sloweffect".
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class Lia1Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean shut = false;
		boolean run = false;
		boolean accelerate = false;
		boolean longrangeshut = false;
		boolean ground = false;
		boolean back = false;
		boolean target = false;
		boolean lock02 = false;
		double vel3 = 0;
		double vel2 = 0;
		double height = 0;
		double distancesafe = 0;
		double dis6 = 0;
		double dis2 = 0;
		double skill = 0;
		double vector1 = 0;
		double sloweffect = 0;
		Level level = world instanceof Level _lvl ? _lvl : null;
		{
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 2, 0, false, false));
		}
		// Full speed, with the squared value floored at 0.001, so vector1 is at least about 0.0316
		// and the divisions below stay finite.
		vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
				Math.max(
						Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2)
								+ Math.pow(entity.m_20184_().m_7094_(), 2),
						0.001)));
		// Horizontal speed only, with the same floor.
		vel3 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
				Math.max(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2), 0.001)));
		entity.getPersistentData().m_128379_("Freedman", (true));
		entity.getPersistentData().m_128379_("kass", true);
		// Above 1.8, speed drops by 0.1 along its own direction; e.g. 2.0 becomes 1.9.
		if (vector1 > 1.8) {
			entity.m_20256_(new Vec3((entity.m_20184_().m_7096_() - 0.1 * (entity.m_20184_().m_7096_() / vector1)),
					(entity.m_20184_().m_7098_() - 0.1 * (entity.m_20184_().m_7098_() / vector1)),
					(entity.m_20184_().m_7094_() - 0.1 * (entity.m_20184_().m_7094_() / vector1))));
		}
		// Uses vector1 from before the damping above; e.g. straight down at -1.0 removes 0.3 of
		// it, leaving -0.7.
		if (Math.abs(entity.m_20184_().m_7098_()) > 0.8) {
			entity.m_20256_(
					new Vec3((entity.m_20184_().m_7096_()), (entity.m_20184_().m_7098_()
							- Math.min(1.6, Math.max(0.1 + Math.abs(entity.m_20184_().m_7098_()) - 0.8, 0)) * (entity.m_20184_().m_7098_() / vector1)),
							(entity.m_20184_().m_7094_())));
		}
		// With this game rule on, "magicpower" rises 0.1 per call up to 270; otherwise it is reset
		// to 0.
		if ((true) == (world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE))) {
			entity.getPersistentData().m_128347_("magicpower", Math.min(270, Math.max(entity.getPersistentData().m_128459_("magicpower") + 0.1, 0)));
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 4, false, false));
		} else {
			entity.getPersistentData().m_128347_("magicpower", 0);
		}
		entity.getPersistentData().m_128347_("soundleader", (entity.getPersistentData().m_128459_("soundleader") + 1));
		// "status" drops by one per call, and Lazer2Procedure fires only while it is above 105.
		entity.getPersistentData().m_128347_("status", (entity.getPersistentData().m_128459_("status") - 1));
		entity.getPersistentData().m_128347_("status2", (entity.getPersistentData().m_128459_("status2") - 1));
		entity.getPersistentData().m_128347_("ban5", (entity.getPersistentData().m_128459_("ban5") - 1));
		entity.getPersistentData().m_128347_("ban6", (entity.getPersistentData().m_128459_("ban6") - 1));
		// Exact equality holds because these values change in whole steps, so the reset happens on
		// the single call where they land on 97 or -3.
		if (entity.getPersistentData().m_128459_("status") == 97 || entity.getPersistentData().m_128459_("status2") == -3) {
			if (entity instanceof LiaEntity) {
				((LiaEntity) entity).setAnimation("empty");
			}
		}
		// Heals 0.0025 per call, capped at max health, only while health is above 0.02.
		if (((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1) > 0.02) && (entity instanceof LivingEntity _entity)) {
			_entity.m_21153_((float) (Math.min((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1),
					Math.max(0.0025 + (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1), 0))));
		}
		// Lazer2Procedure adds this value to the beam's starting height.
		entity.getPersistentData().m_128347_("posture", 1.25);
		entity.getPersistentData().m_128347_("flashdrive", (entity.getPersistentData().m_128459_("flashdrive") - 1));
		entity.getPersistentData().m_128347_("flashdrive2", (entity.getPersistentData().m_128459_("flashdrive2") - 1));
		// Sprinting needs water or ground contact and horizontal speed above 0.12; being in water
		// sets run regardless.
		if (entity.m_20069_() || entity.m_20096_()) {
			if (vel3 > 0.12) {
				entity.m_6858_(true);
				run = true;
			} else {
				entity.m_6858_(false);
				run = false;
			}
		} else {
			entity.m_6858_(false);
			run = false;
		}
		if (entity.m_20069_()) {
			run = true;
		}
		accelerate = false;
		vel2 = Math.min(2, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		lock02 = false;
		shut = false;
		CommonenemylockProcedure.execute(world, entity);
		// Read after CommonenemylockProcedure so a value set during that call is used.
		target = entity.getPersistentData().m_128471_("_target");
		if (target) {
			run = true;
		}
		entity.f_19789_ = 0;
		if (true == (world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_))) {
			// Moves one step per call toward 10 when rule f_46132_ is on and toward 0 when off,
			// staying within 0 to 10.
			entity.getPersistentData().m_128347_("grifing", Math.min(10, Math.max(entity.getPersistentData().m_128459_("grifing") + 1, 0)));
		} else {
			entity.getPersistentData().m_128347_("grifing", Math.min(10, Math.max(entity.getPersistentData().m_128459_("grifing") - 1, 0)));
		}
		// Both counters are kept between -50 and 999, and "middle" between 0 and 51.
		entity.getPersistentData().m_128347_("compensate2", (Math.min(999, Math.max((entity.getPersistentData().m_128459_("compensate2") - 1), -50))));
		entity.getPersistentData().m_128347_("compensate", (Math.min(999, Math.max((entity.getPersistentData().m_128459_("compensate") - 1), -50))));
		entity.getPersistentData().m_128347_("middle", (Math.min(51, Math.max((entity.getPersistentData().m_128459_("middle") - 1), 0))));
		entity.getPersistentData().m_128347_("backjump", (entity.getPersistentData().m_128459_("backjump") - 1));
		entity.getPersistentData().m_128347_("runattack", (entity.getPersistentData().m_128459_("runattack") - 1));
		if ((entity instanceof LivingEntity _livEnt81 && _livEnt81.m_21023_(MobEffects.f_19597_))) {
			// Slowness amplifier 0 gives 0.64, amplifier 1 gives 0.48, and amplifier 4 or higher
			// gives 0; with no slowness the factor is 0.8.
			sloweffect = Math.min(1,
					Math.max(1.0 - 0.2
							* (1 + (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19597_)
									? _livEnt.m_21124_(MobEffects.f_19597_).m_19564_()
									: 0)),
							0))
					* 0.8;
		} else {
			sloweffect = 0.8;
		}
		if (!entity.m_6084_()) {
			if (!((LiaEntity) entity).animationprocedure.equals("death")) {
				if (entity instanceof LiaEntity) {
					((LiaEntity) entity).setAnimation("empty");
				}
			}
			if (entity instanceof LiaEntity) {
				((LiaEntity) entity).setAnimation("death");
			}
			// A skills value of 999 and zeroed statuses hold the dead entity out of the
			// status-gated branches.
			entity.getPersistentData().m_128347_("skills", 999);
			entity.getPersistentData().m_128347_("status", 0);
			entity.getPersistentData().m_128347_("status2", 0);
		}
		CommontargetmanagementProcedure.execute(world, entity);
		// Read after CommontargetmanagementProcedure so this call's results are used.
		dis2 = entity.getPersistentData().m_128459_("dis2");
		dis6 = entity.getPersistentData().m_128459_("_dis6");
		distancesafe = entity.getPersistentData().m_128459_("_distancesafe");
		longrangeshut = entity.getPersistentData().m_128471_("_longrangeshut");
		shut = entity.getPersistentData().m_128471_("_shut");
		// Skills run when "status2" is at least 0, "status" is at least 100, or "aattack" exceeds
		// 4.
		if ((entity.getPersistentData().m_128459_("status2") >= 0 || (entity.getPersistentData().m_128459_("status") >= 100 || entity.getPersistentData().m_128459_("aattack") > 4))) {
			CommonskillProcedure.execute(world, entity);
		}
		// "_shut" and "_dis6" are written back with the values read before CommonskillProcedure
		// ran, so they end the call holding those values.
		entity.getPersistentData().m_128379_("_shut", shut);
		entity.getPersistentData().m_128347_("_sloweffect", sloweffect);
		entity.getPersistentData().m_128347_("_vel3", vel3);
		entity.getPersistentData().m_128379_("_run", run);
		entity.getPersistentData().m_128347_("_dis6", dis6);
		// Runs last, after every key above has been written.
		CommonflashdriveProcedure.execute(world, entity);
	}
}
