/*
 * Runs one update pass for a mob. It damps the mob's motion, counts down timers kept in its
 * persistent data, regenerates health, decides whether it runs, and raises a "Ring" value on
 * nearby mobs that target its owner. The persistent-data keys are the state it shares with the
 * Common procedures it calls in order: enemy lock, target management, skill (only when a status
 * gate passes) and flashdrive. Locals such as target, shut, dis6 and run are read from underscore
 * keys after one call and written back before the next, so each later procedure sees them.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Anna1Procedure {

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean shut = false;
		boolean run = false;
		double vel3 = 0;
		boolean accelerate = false;
		boolean longrangeshut = false;
		double dis3 = 0;
		boolean ground = false;
		double vel2 = 0;
		double block = 0;
		double distancesafe = 0;
		boolean back = false;
		double dis6 = 0;
		double dis2 = 0;
		double sloweffect = 0;
		boolean target = false;
		boolean lock02 = false;
		double vector1 = 0;
		Level _level = null;
		if (world instanceof Level _lvl)
			_level = _lvl;
		// Applied only on the server side and for just 2 ticks, so the effect lasts only while
		// this procedure keeps being called.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 2, 0, false, false));
		// Full speed of the current motion. The 0.001 floor on the squared sum keeps it at least
		// about 0.032, so the divisions by vector1 below never divide by zero.
		vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
				Math.max(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2)
						+ Math.pow(entity.m_20184_().m_7094_(), 2), 0.001)));
		vel3 = Math.sqrt(
				Math.min(Double.POSITIVE_INFINITY,
						Math.max(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2), 0.001)));
		entity.getPersistentData().m_128379_("Freedman", true);
		// Above 1.8 the speed is cut by 0.1 along the motion direction, e.g. 2.0 becomes 1.9, so a
		// fast mob is pulled back toward the cap each call.
		if (vector1 > 1.8) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() - 0.1 * (entity.m_20184_().m_7096_() / vector1),
					entity.m_20184_().m_7098_() - 0.1 * (entity.m_20184_().m_7098_() / vector1),
					entity.m_20184_().m_7094_() - 0.1 * (entity.m_20184_().m_7094_() / vector1)));
		}
		// Vertical speed above 0.8 is cut by 0.1 plus the excess, at most 1.6, scaled by y over
		// the speed measured before the cut above; e.g. y 1.0 with vector1 1.2 loses 0.3 × 1.0 /
		// 1.2 = 0.25, leaving 0.75.
		if (Math.abs(entity.m_20184_().m_7098_()) > 0.8) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(),
					entity.m_20184_().m_7098_() - Math.min(1.6, Math.max(0.1 + Math.abs(entity.m_20184_().m_7098_()) - 0.8, 0)) * (entity.m_20184_().m_7098_() / vector1),
					entity.m_20184_().m_7094_()));
		}
		// With the game rule on, magicpower grows 0.1 per call up to 360, so a full bar takes 3600
		// calls; with the rule off the value is held at 0.
		if (true == world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE)) {
			entity.getPersistentData().m_128347_("magicpower", Math.min(360, Math.max(entity.getPersistentData().m_128459_("magicpower") + 0.1, 0)));
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 4, false, false));
			}
		} else {
			entity.getPersistentData().m_128347_("magicpower", 0);
		}
		entity.getPersistentData().m_128347_("soundleader", entity.getPersistentData().m_128459_("soundleader") + 1);
		// These counters fall by one per call with no floor, so they work as timers that keep
		// going below zero once they expire.
		entity.getPersistentData().m_128347_("status", entity.getPersistentData().m_128459_("status") - 1);
		entity.getPersistentData().m_128347_("status2", entity.getPersistentData().m_128459_("status2") - 1);
		entity.getPersistentData().m_128347_("ban5", entity.getPersistentData().m_128459_("ban5") - 1);
		entity.getPersistentData().m_128347_("ban6", entity.getPersistentData().m_128459_("ban6") - 1);
		// This runs after the decrement, so status reaching 97 means it held 98 when the call
		// began; either case resets the animation to "empty".
		if ((entity.getPersistentData().m_128459_("status") == 97 || entity.getPersistentData().m_128459_("status2") == -3) && entity instanceof AaEntity _datEntSetS)
			_datEntSetS.setAnimation("empty");
		// Regenerates 0.0025 health per call, clamped to max health; health at 0.02 or less is
		// left alone.
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1) > 0.02) {
			if (entity instanceof LivingEntity _entity)
				_entity.m_21153_((float) (Math.min(entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1,
						Math.max(0.0025 + (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1), 0))));
		}
		entity.getPersistentData().m_128347_("posture", 1.25);
		entity.getPersistentData().m_128347_("flashdrive", entity.getPersistentData().m_128459_("flashdrive") - 1);
		entity.getPersistentData().m_128347_("flashdrive2", entity.getPersistentData().m_128459_("flashdrive2") - 1);
		// Sprinting needs water or ground contact plus horizontal speed above 0.12; in the air it
		// is always off, and in water run is forced true below even at low speed.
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
		vel2 = Math.min(2,
				Math.max(
						Math.sqrt(
								Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)),
						0.01));
		lock02 = false;
		shut = false;
		// Mobs nearby that target this entity's owner get their "Ring" value raised
		Vec3 _center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		// Scans a box of 30 blocks around the entity, nearest first; every match is handled the
		// same way, so the order changes nothing here.
		List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(30), e -> true).stream()
				.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
		for (Entity entityiterator : _entfound) {
			// Eye-to-eye distance; the squared sum is clamped to 0.01..9999, so the result lies
			// between 0.1 and about 100.
			dis3 = Math.sqrt(Math.min(9999,
					Math.max(Math.pow(entityiterator.m_20185_() - entity.m_20185_(), 2)
							+ Math.pow(entityiterator.m_20186_() + entityiterator.m_20192_() - (entity.m_20186_() + entity.m_20192_()), 2)
							+ Math.pow(entityiterator.m_20189_() - entity.m_20189_(), 2), 0.01)));
			// A nearby living mob gets Ring +2 per call only when it is not this entity, is not
			// flagged Freedman0, has a target, and that target is the owner of this tamed entity;
			// an untamed or ownerless entity marks none.
			if (entityiterator != entity && entityiterator.m_6084_() && dis3 < 30
					&& (null != (entityiterator instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)
							&& false == entityiterator.getPersistentData().m_128471_("Freedman0"))
					&& null != (entity instanceof TamableAnimal _tamEnt ? _tamEnt.m_269323_() : null)
					&& (entity instanceof TamableAnimal _tamEnt1 ? _tamEnt1.m_269323_() : null) == (entityiterator instanceof Mob _mobEnt1 ? _mobEnt1.m_5448_() : null)) {
				entityiterator.getPersistentData().m_128347_("Ring", entityiterator.getPersistentData().m_128459_("Ring") + 2);
			}
		}
		// target is read from "_target" after this call, so whatever the lock procedure stores
		// there decides whether run is forced on.
		CommonenemylockProcedure.execute(world, entity);
		target = entity.getPersistentData().m_128471_("_target");
		if (target) {
			run = true;
		}
		entity.f_19789_ = 0;
		// grifing follows the mob griefing rule with lag: it climbs by one per call while the rule
		// is on and falls while it is off, staying within 0 to 10.
		if (true == world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_)) {
			entity.getPersistentData().m_128347_("grifing", Math.min(10, Math.max(entity.getPersistentData().m_128459_("grifing") + 1, 0)));
		} else {
			entity.getPersistentData().m_128347_("grifing", Math.min(10, Math.max(entity.getPersistentData().m_128459_("grifing") - 1, 0)));
		}
		// Both compensate counters fall each call but are held between -50 and 999; middle is held
		// between 0 and 51.
		entity.getPersistentData().m_128347_("compensate2",
				Math.min(999, Math.max(entity.getPersistentData().m_128459_("compensate2") - 1, -50)));
		entity.getPersistentData().m_128347_("compensate",
				Math.min(999, Math.max(entity.getPersistentData().m_128459_("compensate") - 1, -50)));
		entity.getPersistentData().m_128347_("middle", Math.min(51, Math.max(entity.getPersistentData().m_128459_("middle") - 1, 0)));
		entity.getPersistentData().m_128347_("backjump", entity.getPersistentData().m_128459_("backjump") - 1);
		entity.getPersistentData().m_128347_("runattack", entity.getPersistentData().m_128459_("runattack") - 1);
		// Slowness scales movement down by 0.2 per level: amplifier 0 gives 0.8, amplifier 2 gives
		// 0.4, and amplifier 4 or more gives 0; without the effect the scale is 1.
		if (entity instanceof LivingEntity _livEnt2 && _livEnt2.m_21023_(MobEffects.f_19597_)) {
			sloweffect = Math.min(1,
					Math.max(1 - 0.2 * (1 + (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19597_)
							? _livEnt.m_21124_(MobEffects.f_19597_).m_19564_()
							: 0)),
							0));
		} else {
			sloweffect = 1;
		}
		// A dead entity is first switched to "empty" unless it already shows "death", then to
		// "death", with skills set to 999 and both status counters zeroed.
		if (!entity.m_6084_()) {
			if (!(((AaEntity) entity).animationprocedure.equals("death"))) {
				if (entity instanceof AaEntity _datEntSetS)
					_datEntSetS.setAnimation("empty");
			}
			if (entity instanceof AaEntity _datEntSetS)
				_datEntSetS.setAnimation("death");
			entity.getPersistentData().m_128347_("skills", 999);
			entity.getPersistentData().m_128347_("status", 0);
			entity.getPersistentData().m_128347_("status2", 0);
		}
		entity.getPersistentData().m_128379_("_target", target);
		// Shared locals are reloaded after target management, so the skill gate and the write-back
		// use whatever values it left in these keys.
		CommontargetmanagementProcedure.execute(world, entity);
		shut = entity.getPersistentData().m_128471_("_shut");
		dis6 = entity.getPersistentData().m_128459_("_dis6");
		distancesafe = entity.getPersistentData().m_128459_("_distancesafe");
		longrangeshut = entity.getPersistentData().m_128471_("_longrangeshut");
		dis2 = entity.getPersistentData().m_128459_("dis2");
		// Skill logic runs when status2 has not gone below 0, when status is at least 100, or when
		// aattack exceeds 4.
		if (entity.getPersistentData().m_128459_("status2") >= 0 || entity.getPersistentData().m_128459_("status") >= 100
				|| entity.getPersistentData().m_128459_("aattack") > 4) {
			CommonskillProcedure.execute(world, entity);
		}
		// Writes the locals back under their underscore keys so the procedures called afterward,
		// flashdrive last, can read them.
		entity.getPersistentData().m_128379_("_shut", shut);
		entity.getPersistentData().m_128347_("_sloweffect", sloweffect);
		entity.getPersistentData().m_128347_("_vel3", vel3);
		entity.getPersistentData().m_128379_("_run", run);
		entity.getPersistentData().m_128347_("_dis6", dis6);
		CommonflashdriveProcedure.execute(world, entity);
	}
}
