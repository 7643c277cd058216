/*
 * Runs one update for a MiloEntity: it damps fast motion, ticks its own persistent-data counters,
 * and derives a run state and a slow factor. Shared procedures then run in a fixed order.
 * CommonenemylockProcedure runs before _target is read, and CommontargetmanagementProcedure before
 * _dis6 and _shut are read. CommonskillProcedure runs only past its thresholds, and
 * CommonflashdriveProcedure runs last.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class Milo1Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean shut = false;
		boolean run = false;
		boolean accelerate = false;
		boolean longrangeshut = false;
		boolean back = false;
		boolean target = false;
		boolean lock02 = false;
		double vel3 = 0;
		double vel2 = 0;
		double height = 0;
		double distancesafe = 0;
		double dis6 = 0;
		double dis2 = 0;
		double vector1 = 0;
		double sloweffect = 0;
		Level level = world instanceof Level ? (Level) world : null;
		// This is reapplied on each call for 2 ticks at amplifier 0, so it lapses soon after the
		// calls stop.
		if (entity instanceof LivingEntity _livEnt0 && !_livEnt0.m_9236_().m_5776_())
			_livEnt0.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 2, 0, false, false));
		// The 0.001 floor under the root keeps vector1 at about 0.032 or more, so the divisions
		// below never divide by zero.
		vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY, Math.max(Math.pow((entity.m_20184_().m_7096_()), 2) + Math.pow((entity.m_20184_().m_7098_()), 2) + Math.pow((entity.m_20184_().m_7094_()), 2), 0.001)));
		vel3 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY, Math.max(Math.pow((entity.m_20184_().m_7096_()), 2) + Math.pow((entity.m_20184_().m_7094_()), 2), 0.001)));
		entity.getPersistentData().m_128379_("Freedman", (true));
		entity.getPersistentData().m_128379_("kass", (true));
		// Above a speed of 1.8, the velocity loses 0.1 along its own direction, so a speed of 2
		// becomes 1.9.
		if (vector1 > 1.8) {
			entity.m_20256_(new Vec3((entity.m_20184_().m_7096_() - 0.1 * (entity.m_20184_().m_7096_() / vector1)), (entity.m_20184_().m_7098_() - 0.1 * (entity.m_20184_().m_7098_() / vector1)), (entity.m_20184_().m_7094_() - 0.1 * (entity.m_20184_().m_7094_() / vector1))));
		}
		// Vertical speed above 0.8 is cut by 0.1 plus the excess (at most 1.6), scaled by vy over
		// the speed from before the cap above. For example, vy 1.2 with no horizontal motion
		// becomes 0.7.
		if (Math.abs(entity.m_20184_().m_7098_()) > 0.8) {
			entity.m_20256_(new Vec3((entity.m_20184_().m_7096_()), (entity.m_20184_().m_7098_() - Math.min(1.6, Math.max(0.1 + (Math.abs(entity.m_20184_().m_7098_()) - 0.8), 0)) * (entity.m_20184_().m_7098_() / vector1)), (entity.m_20184_().m_7094_())));
		}
		// With ARCHEONCHEATMODE on, magicpower climbs 0.1 per call up to 234 and a 60-tick effect
		// is kept up. With it off, magicpower is zeroed.
		if (true == world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE)) {
			entity.getPersistentData().m_128347_("magicpower", Math.min(234, Math.max((entity.getPersistentData().m_128459_("magicpower") + 0.1), 0)));
			if (entity instanceof LivingEntity _livEnt25 && !_livEnt25.m_9236_().m_5776_())
				_livEnt25.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 4, false, false));
		} else {
			entity.getPersistentData().m_128347_("magicpower", 0);
		}
		entity.getPersistentData().m_128347_("soundleader", (entity.getPersistentData().m_128459_("soundleader") + 1));
		entity.getPersistentData().m_128347_("status", (entity.getPersistentData().m_128459_("status") - 1));
		entity.getPersistentData().m_128347_("status2", (entity.getPersistentData().m_128459_("status2") - 1));
		entity.getPersistentData().m_128347_("ban6", (entity.getPersistentData().m_128459_("ban6") - 1));
		// Both statuses fall by one per call, so this reset fires only on the call where status
		// reaches 97 or status2 reaches -3.
		if ((entity.getPersistentData().m_128459_("status") == 97 || entity.getPersistentData().m_128459_("status2") == -3) && entity instanceof MiloEntity _datEntSetS)
			_datEntSetS.setAnimation("empty");
		// slow passive regeneration while alive
		if ((entity instanceof LivingEntity _livEnt63 ? _livEnt63.m_21223_() : -1) > 0.02 && entity instanceof LivingEntity _entity)
			_entity.m_21153_((float) Math.min((entity instanceof LivingEntity _livEnt66 ? _livEnt66.m_21233_() : -1), Math.max((0.0025 + (entity instanceof LivingEntity _livEnt68 ? _livEnt68.m_21223_() : -1)), 0)));
		// Railgun2Procedure raises its sound and spawn height by this value.
		entity.getPersistentData().m_128347_("posture", 1.25);
		entity.getPersistentData().m_128347_("flashdrive", (entity.getPersistentData().m_128459_("flashdrive") - 1));
		entity.getPersistentData().m_128347_("flashdrive2", (entity.getPersistentData().m_128459_("flashdrive2") - 1));
		// run is false when neither m_20069_ nor m_20096_ holds, or when vel3 is at most 0.12.
		// m_6858_ gets the same value, but the overrides below change only run.
		if (!entity.m_20069_() && !entity.m_20096_() || !(vel3 > 0.12)) {
			(entity).m_6858_((false));
			run = (false);
		} else {
			(entity).m_6858_((true));
			run = (true);
		}
		if (entity.m_20069_()) {
			run = (true);
		}
		accelerate = (false);
		vel2 = Math.min(2, Math.max(Math.sqrt(Math.pow((entity.m_20184_().m_7096_()), 2) + Math.pow((entity.m_20184_().m_7094_()), 2)), 0.01));
		lock02 = (false);
		shut = (false);
		CommonenemylockProcedure.execute(world, entity);
		target = (entity.getPersistentData().m_128471_("_target"));
		if (target == (true)) {
			run = (true);
		}
		entity.f_19789_ = (float) 0;
		// grifing steps by one per call toward 10 or 0, following the rule, so a change takes up
		// to ten calls to fully apply.
		if (true == world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_)) {
			entity.getPersistentData().m_128347_("grifing", Math.min(10, Math.max((entity.getPersistentData().m_128459_("grifing") + 1), 0)));
		} else {
			entity.getPersistentData().m_128347_("grifing", Math.min(10, Math.max((entity.getPersistentData().m_128459_("grifing") - 1), 0)));
		}
		// Both values decay by one within [-50, 999]. LivingTickProcedure raises them when
		// stunlevel is above 300.
		entity.getPersistentData().m_128347_("compensate2", Math.min(999, Math.max((entity.getPersistentData().m_128459_("compensate2") - 1), -50)));
		entity.getPersistentData().m_128347_("compensate", Math.min(999, Math.max((entity.getPersistentData().m_128459_("compensate") - 1), -50)));
		entity.getPersistentData().m_128347_("middle", Math.min(51, Math.max((entity.getPersistentData().m_128459_("middle") - 1), 0)));
		entity.getPersistentData().m_128347_("backjump", (entity.getPersistentData().m_128459_("backjump") - 1));
		entity.getPersistentData().m_128347_("runattack", (entity.getPersistentData().m_128459_("runattack") - 1));
		// sloweffect is 0.8 times (1 - 0.2 * (amplifier + 1)), clamped to [0, 1]. Amplifier 0
		// gives 0.64 and amplifier 4 or more gives 0. LivingTickProcedure applies this effect once
		// stunlevel passes 50.
		if (entity instanceof LivingEntity _livEnt198 && _livEnt198.m_21023_(MobEffects.f_19597_)) {
			sloweffect = Math.min(1, Math.max((1 - 0.2 * (1 + ((entity instanceof LivingEntity _livEnt200 && _livEnt200.m_21023_(MobEffects.f_19597_)) ? _livEnt200.m_21124_(MobEffects.f_19597_).m_19564_() : 0))), 0)) * 0.8;
		} else {
			sloweffect = (0.8);
		}
		if (!(entity.m_6084_())) {
			// The cast requires a MiloEntity. The animation passes through empty unless death is
			// already set, and skills and both statuses are overwritten on each call while m_6084_
			// is false.
			if (!(((MiloEntity) entity).animationprocedure.equals("death")) && entity instanceof MiloEntity _datEntSetS)
				_datEntSetS.setAnimation("empty");
			if (entity instanceof MiloEntity _datEntSetS)
				_datEntSetS.setAnimation("death");
			entity.getPersistentData().m_128347_("skills", 999);
			entity.getPersistentData().m_128347_("status", 0);
			entity.getPersistentData().m_128347_("status2", 0);
		}
		CommontargetmanagementProcedure.execute(world, entity);
		dis2 = (entity.getPersistentData().m_128459_("dis2"));
		dis6 = (entity.getPersistentData().m_128459_("_dis6"));
		distancesafe = (entity.getPersistentData().m_128459_("_distancesafe"));
		longrangeshut = (entity.getPersistentData().m_128471_("_longrangeshut"));
		shut = (entity.getPersistentData().m_128471_("_shut"));
		// Skills run only when status2 is 0 or more, status is 100 or more, or aattack is above 4.
		if (entity.getPersistentData().m_128459_("status2") >= 0 || entity.getPersistentData().m_128459_("status") >= 100 || entity.getPersistentData().m_128459_("aattack") > 4) {
			CommonskillProcedure.execute(world, entity);
		}
		// These keys are written before CommonflashdriveProcedure runs, so it sees this call's
		// values.
		entity.getPersistentData().m_128379_("_shut", (shut));
		entity.getPersistentData().m_128347_("_sloweffect", (sloweffect));
		entity.getPersistentData().m_128347_("_vel3", (vel3));
		entity.getPersistentData().m_128379_("_run", (run));
		entity.getPersistentData().m_128347_("_dis6", (dis6));
		CommonflashdriveProcedure.execute(world, entity);
	}
}
