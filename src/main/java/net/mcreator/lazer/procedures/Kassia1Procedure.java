/*
 * Runs one behaviour tick for a Kassia-style entity. It damps excessive velocity and moves many
 * persistent-data counters up or down by one. It sets sprinting, then hands off in order to the
 * shared enemy-lock, target-management, skill and flashdrive procedures. These steps pass state
 * through persistent-data keys, many prefixed with "_". The order matters: "_target" is read only
 * after CommonenemylockProcedure runs, the distance and shut keys only after
 * CommontargetmanagementProcedure, and "_sloweffect", "_vel3", "_run" and "_dis6" are written just
 * before CommonflashdriveProcedure, which runs last.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class Kassia1Procedure {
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
		double distancesafe = 0;
		double dis6 = 0;
		double dis2 = 0;
		double vector1 = 0;
		double sloweffect = 0;
		if (world instanceof Level _lvl)
			;
		// The effect lasts only 2 ticks, so it holds only while this procedure keeps running; it
		// is applied only when the level is not client-side.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 2, 0, (false), (false)));
		// The squared speed is floored at 0.001, so vector1 is at least about 0.0316 and the
		// divisions by it below never divide by zero.
		vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY, Math.max(Math.pow((entity.m_20184_().m_7096_()), 2) + Math.pow((entity.m_20184_().m_7098_()), 2) + Math.pow((entity.m_20184_().m_7094_()), 2), 0.001)));
		// vel3 is horizontal speed with the same floor; it is measured before the damping below
		// and stored later as "_vel3".
		vel3 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY, Math.max(Math.pow((entity.m_20184_().m_7096_()), 2) + Math.pow((entity.m_20184_().m_7094_()), 2), 0.001)));
		{
			boolean _setval = true;
			entity.getPersistentData().m_128379_("Freedman", _setval);
		}
		//下面两行是尽力压制不正常的速度变动
		if (vector1 > 1.8) {
			// Above 1.8 blocks per tick, 0.1 is removed along the direction of motion; for
			// example, a speed of 2.0 drops to 1.9 in one tick.
			entity.m_20256_(new Vec3((entity.m_20184_().m_7096_() - 0.1 * (entity.m_20184_().m_7096_() / vector1)), (entity.m_20184_().m_7098_() - 0.1 * (entity.m_20184_().m_7098_() / vector1)), (entity.m_20184_().m_7094_() - 0.1 * (entity.m_20184_().m_7094_() / vector1))));
		}
		if (Math.abs(entity.m_20184_().m_7098_()) > 0.8) {
			// This uses vector1 from before the first damping step. Example: straight motion with
			// vy = 1.0 (vector1 = 1.0) loses (0.1 + 1.0 - 0.8) * 1.0 = 0.3 and ends at 0.7; the
			// cut is at most 1.6.
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), (entity.m_20184_().m_7098_() - Math.min(1.6, Math.max(0.1 + Math.abs(entity.m_20184_().m_7098_()) - 0.8, 0)) * (entity.m_20184_().m_7098_() / vector1)), entity.m_20184_().m_7094_()));
		}
		// With the cheat-mode rule on, magicpower grows by 0.1 per tick up to 350 and a 60-tick
		// effect at amplifier 4 is renewed; with it off, magicpower is reset to 0 every tick.
		if (true == world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE)) {
			{

				double _setval = Math.min(350, Math.max(entity.getPersistentData().m_128459_("magicpower") + 0.1, 0));
				entity.getPersistentData().m_128347_("magicpower", _setval);
			}
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 4, (false), (false)));
		} else {

			double _setval = 0;
			entity.getPersistentData().m_128347_("magicpower", _setval);
		}
		{

			// soundleader counts up and the next counters count down, all without bounds, so other
			// code can test them against fixed values.
			double _setval = entity.getPersistentData().m_128459_("soundleader") + 1;
			entity.getPersistentData().m_128347_("soundleader", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("status") - 1;
			entity.getPersistentData().m_128347_("status", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("status2") - 1;
			entity.getPersistentData().m_128347_("status2", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("ban5") - 1;
			entity.getPersistentData().m_128347_("ban5", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("ban6") - 1;
			entity.getPersistentData().m_128347_("ban6", _setval);
		}
		// Exact matches mean the reset fires only on the tick a counter passes through that value;
		// for example, "status" set to 100 reaches 97 three ticks later if nothing else changes
		// it.
		if (entity.getPersistentData().m_128459_("status") == 97 || entity.getPersistentData().m_128459_("status2") == -3) {
			if (entity instanceof KassiaEntity) {
				((KassiaEntity) entity).setAnimation("empty");
			}
		}
		// Non-living entities read as -1 and skip this. Living ones above 0.02 health regain
		// 0.0025 per call, capped at max health.
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1) > 0.02) {
			if (entity instanceof LivingEntity _entity)
				_entity.m_21153_((float) Math.min(entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1, Math.max(0.0025 + (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1), 0)));
		}
		{

			double _setval = 1.25;
			entity.getPersistentData().m_128347_("posture", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("flashdrive") - 1;
			entity.getPersistentData().m_128347_("flashdrive", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("flashdrive2") - 1;
			entity.getPersistentData().m_128347_("flashdrive2", _setval);
		}
		//在水中或地面上且有水平速度时疾跑
		if ((entity.m_20069_() || entity.m_20096_()) && vel3 > 0.12) {
			entity.m_6858_(true);
			run = true;
		} else {
			entity.m_6858_(false);
			run = false;
		}
		// In water "run" is set even when sprinting was just turned off for slow horizontal
		// movement.
		if (entity.m_20069_()) {
			run = true;
		}
		accelerate = false;
		vel2 = Math.min(2, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		lock02 = false;
		shut = false;
		// The enemy-lock procedure must run first, because it supplies the "_target" flag read on
		// the next line.
		CommonenemylockProcedure.execute(world, entity);
		target = entity.getPersistentData().m_128471_("_target");
		if (target) {
			run = true;
		}
		entity.f_19789_ = (float) (0);
		//按 mobGriefing 规则累计或衰减 grifing
		if (true == world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_)) {
			{

				// grifing moves one step per tick toward 10 while mobGriefing is on and toward 0
				// while it is off, so a full swing takes 10 ticks.
				double _setval = Math.min(10, Math.max(entity.getPersistentData().m_128459_("grifing") + 1, 0));
				entity.getPersistentData().m_128347_("grifing", _setval);
			}
		} else {

			double _setval = Math.min(10, Math.max(entity.getPersistentData().m_128459_("grifing") - 1, 0));
			entity.getPersistentData().m_128347_("grifing", _setval);
		}
		{

			// Both compensate counters fall to a floor of -50; a stored value above 999 is cut to
			// 999 at once.
			double _setval = Math.min(999, Math.max(entity.getPersistentData().m_128459_("compensate2") - 1, -50));
			entity.getPersistentData().m_128347_("compensate2", _setval);
		}
		{

			double _setval = Math.min(999, Math.max(entity.getPersistentData().m_128459_("compensate") - 1, -50));
			entity.getPersistentData().m_128347_("compensate", _setval);
		}
		{

			double _setval = Math.min(51, Math.max(entity.getPersistentData().m_128459_("middle") - 1, 0));
			entity.getPersistentData().m_128347_("middle", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("backjump") - 1;
			entity.getPersistentData().m_128347_("backjump", _setval);
		}
		{

			double _setval = entity.getPersistentData().m_128459_("runattack") - 1;
			entity.getPersistentData().m_128347_("runattack", _setval);
		}
		//速度随着药水等级下降
		if (entity instanceof LivingEntity _livEnt2 && _livEnt2.m_21023_(MobEffects.f_19597_)) {
			// Factor = 1 - 0.2 * (amplifier + 1), clamped to [0, 1]. Amplifier 0 gives 0.8, 3
			// gives 0.2, and 4 or more gives 0; the frozen procedure's amplifiers 0–5 therefore
			// span 0.8 down to 0.
			sloweffect = Math.min(1, Math.max(1 - 0.2 * (1 + (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19597_) ? _livEnt.m_21124_(MobEffects.f_19597_).m_19564_() : 0)), 0)) * 1;
		} else {
			sloweffect = 1;
		}
		// When the entity is no longer alive, it switches to the death animation, parks "skills"
		// at 999 and zeroes both status counters before the skill check below.
		if (!entity.m_6084_()) {
			if (!(((KassiaEntity) entity).animationprocedure.equals("death"))) {
				if (entity instanceof KassiaEntity) {
					((KassiaEntity) entity).setAnimation("empty");
				}
			}
			if (entity instanceof KassiaEntity) {
				((KassiaEntity) entity).setAnimation("death");
			}
			{

				double _setval = 999;
				entity.getPersistentData().m_128347_("skills", _setval);
			}
			{

				double _setval = 0;
				entity.getPersistentData().m_128347_("status", _setval);
			}
			{

				double _setval = 0;
				entity.getPersistentData().m_128347_("status2", _setval);
			}
		}
		// Target management fills the distance and flag keys read in the following lines.
		CommontargetmanagementProcedure.execute(world, entity);
		dis2 = entity.getPersistentData().m_128459_("dis2");
		dis6 = entity.getPersistentData().m_128459_("_dis6");
		distancesafe = entity.getPersistentData().m_128459_("_distancesafe");
		longrangeshut = entity.getPersistentData().m_128471_("_longrangeshut");
		shut = entity.getPersistentData().m_128471_("_shut");
		// The skill procedure runs only while status2 ≥ 0, status ≥ 100, or aattack > 4.
		if (entity.getPersistentData().m_128459_("status2") >= 0 || (entity.getPersistentData().m_128459_("status") >= 100 || entity.getPersistentData().m_128459_("aattack") > 4)) {
			CommonskillProcedure.execute(world, entity);
		}
		{
			// This writes back the value read before the skill step, so any change
			// CommonskillProcedure made to "_shut" is overwritten this tick.
			boolean _setval = (shut);
			entity.getPersistentData().m_128379_("_shut", _setval);
		}
		{

			double _setval = sloweffect;
			entity.getPersistentData().m_128347_("_sloweffect", _setval);
		}
		{

			double _setval = vel3;
			entity.getPersistentData().m_128347_("_vel3", _setval);
		}
		{
			boolean _setval = (run);
			entity.getPersistentData().m_128379_("_run", _setval);
		}
		{

			// These keys are written just before the flashdrive step, which is the last call and
			// reads this tick's values.
			double _setval = dis6;
			entity.getPersistentData().m_128347_("_dis6", _setval);
		}
		//闪击
		CommonflashdriveProcedure.execute(world, entity);
	}
}
