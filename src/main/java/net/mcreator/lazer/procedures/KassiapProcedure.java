/*
 * Runs one update of a companion mob's movement, counters and combat state each time it is called,
 * and keeps that state in the entity's persistent data. It limits speed, updates power, health and
 * griefing counters, sets sprinting, and raises a "Ring" value on nearby mobs that target this
 * entity's owner. It then calls the shared Common procedures in a fixed order. Values move between
 * this method and those procedures through persistent data keys that start with an underscore: a
 * key is written before a call and read back after it.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.lazer.entity.Kassia1Entity;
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

public class KassiapProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double vel3 = 0;
		double vel2 = 0;
		double distancesafe = 0;
		double dis6 = 0;
		double dis3 = 0;
		double dis2 = 0;
		double vector1 = 0;
		double sloweffect = 0;
		boolean shut = false;
		boolean run = false;
		boolean accelerate = false;
		boolean longrangeshut = false;
		boolean ground = false;
		boolean back = false;
		boolean target = false;
		boolean lock02 = false;
		Level level = world instanceof Level ? (Level) world : null;
		// The effect lasts 2 ticks and shows no particles, so it stays active only while this
		// method keeps being called.
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 2, 0, false, false));
		// The 0.001 floor keeps vector1 at about 0.0316 or above, so the divisions by vector1
		// below can never divide by zero.
		vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
				Math.max(Math.pow(entity.getDeltaMovement().x(), 2) + Math.pow(entity.getDeltaMovement().y(), 2)
						+ Math.pow(entity.getDeltaMovement().z(), 2), 0.001)));
		vel3 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
				Math.max(Math.pow(entity.getDeltaMovement().x(), 2) + Math.pow(entity.getDeltaMovement().z(), 2), 0.001)));
		entity.getPersistentData().putBoolean("Freedman", true);
		// Above 1.8 total speed, 0.1 is taken off along the direction of motion; for example a
		// velocity of (2.0, 0, 0) becomes (1.9, 0, 0).
		if (vector1 > 1.8) {
			{
				Entity _ent_ = entity;
				_ent_.setDeltaMovement(new Vec3(_ent_.getDeltaMovement().x() - 0.1 * (entity.getDeltaMovement().x() / vector1),
						_ent_.getDeltaMovement().y() - 0.1 * (entity.getDeltaMovement().y() / vector1),
						_ent_.getDeltaMovement().z() - 0.1 * (entity.getDeltaMovement().z() / vector1)));
			}
		}
		// The cut grows with vertical speed and is capped at 1.6. For pure vertical motion with y
		// = -1.0 and vector1 = 1.0, the cut is 0.1 + 1.0 - 0.8 = 0.3 times -1, so y becomes -0.7.
		if (Math.abs(entity.getDeltaMovement().y()) > 0.8) {
			{
				Entity _ent_ = entity;
				_ent_.setDeltaMovement(new Vec3(_ent_.getDeltaMovement().x(),
						_ent_.getDeltaMovement().y() - Math.min(1.6, Math.max(0.1 + Math.abs(entity.getDeltaMovement().y()) - 0.8, 0))
								* (entity.getDeltaMovement().y() / vector1),
						_ent_.getDeltaMovement().z()));
			}
		}
		// With cheat mode on, magicpower rises by 1 per call to a cap of 350, and Resistance with
		// amplifier 4 is applied for 5 ticks; with cheat mode off, magicpower resets to 0.
		if (true == world.getLevelData().getGameRules().getBoolean(LazerModGameRules.ARCHEONCHEATMODE)) {
			entity.getPersistentData().putDouble("magicpower", Math.min(350, Math.max(entity.getPersistentData().getDouble("magicpower") + 1, 0)));
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 5, 4, false, false));
		} else {
			entity.getPersistentData().putDouble("magicpower", 0);
		}
		entity.getPersistentData().putDouble("soundleader", (entity.getPersistentData().getDouble("soundleader") + 1));
		entity.getPersistentData().putDouble("status", (entity.getPersistentData().getDouble("status") - 1));
		entity.getPersistentData().putDouble("status2", (entity.getPersistentData().getDouble("status2") - 1));
		entity.getPersistentData().putDouble("ban5", (entity.getPersistentData().getDouble("ban5") - 1));
		entity.getPersistentData().putDouble("ban6", (entity.getPersistentData().getDouble("ban6") - 1));
		// The test uses exact equality, so it fires only on the call where a counter passes
		// exactly through 97 or -3.
		if (entity.getPersistentData().getDouble("status") == 97 || entity.getPersistentData().getDouble("status2") == -3) {
			if (entity instanceof Kassia1Entity)
				((Kassia1Entity) entity).setAnimation("empty");
		}
		// Adds 0.0025 health per call while health is above 0.02, and never goes above max health;
		// 400 calls restore 1 health.
		if ((entity instanceof LivingEntity _livEnt ? _livEnt.getHealth() : -1) > 0.02) {
			if (entity instanceof LivingEntity _entity) {
				_entity.setHealth((float) Math.min(entity instanceof LivingEntity _livEnt
						? _livEnt.getMaxHealth()
						: -1, Math.max(
								0.0025
										+ (entity instanceof LivingEntity _livEnt1 ? _livEnt1.getHealth() : -1),
								0)));
			}
		}
		entity.getPersistentData().putDouble("posture", 1.25);
		entity.getPersistentData().putDouble("flashdrive", (entity.getPersistentData().getDouble("flashdrive") - 1));
		entity.getPersistentData().putDouble("flashdrive2", (entity.getPersistentData().getDouble("flashdrive2") - 1));
		if (entity.isInWater() || entity.onGround()) {
			if (vel3 > 0.12) {
				{
					Entity _setval = entity;
					_setval.setSprinting(true);
				}
				run = true;
			} else {
				{
					Entity _setval = entity;
					_setval.setSprinting(false);
				}
				run = false;
			}
		} else {
			{
				Entity _setval = entity;
				_setval.setSprinting(false);
			}
			run = false;
		}
		if (entity.isInWater()) {
			run = true;
		}
		{
			boolean _setval = false;
			accelerate = _setval;
		}
		vel2 = Math.min(2, Math.max(Math.sqrt(Math.pow(entity.getDeltaMovement().x(), 2) + Math.pow(entity.getDeltaMovement().z(), 2)), 0.01));
		{
			boolean _setval = false;
			lock02 = _setval;
		}
		{
			boolean _setval = false;
			shut = _setval;
		}
		{
			// The 30-block box is a cube, so its corners reach about 52 blocks; the dis3 < 30
			// check below limits the scan to a sphere.
			Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
			List<Entity> _entfound = world
					.getEntitiesOfClass(Entity.class,
							new AABB(_center, _center).inflate(30), e -> true)
					.stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList();
			for (Entity entityiterator : _entfound) {
				// dis3 is measured from eye to eye and clamped to between 0.1 and about 99.99.
				dis3 = Math.sqrt(Math.min(9999, Math.max(
						Math.pow(entityiterator.getX() - entity.getX(), 2)
								+ Math.pow(entityiterator.getY() + entityiterator.getEyeHeight()
										- (entity.getY() + entity.getEyeHeight()), 2)
								+ Math.pow(entityiterator.getZ() - entity.getZ(), 2),
						0.01)));
				if (entityiterator != entity) {
					if ((entityiterator).isAlive()) {
						if (dis3 < 30) {
							if ((null != (entityiterator instanceof Mob _mobEnt ? _mobEnt.getTarget() : null))
									&& false == entityiterator.getPersistentData().getBoolean("Freedman0")) {
								// This applies only if this entity has an owner and the nearby mob
								// is targeting that owner; each such mob gains 2 Ring per call.
								if ((null != (entity instanceof TamableAnimal _tamEnt ? _tamEnt.getOwner() : null))
										&& ((entity instanceof TamableAnimal _tamEnt1
												? _tamEnt1.getOwner()
												: null) == (entityiterator instanceof Mob _mobEnt2
														? _mobEnt2.getTarget()
														: null))) {
									entityiterator.getPersistentData().putDouble("Ring",
											(entityiterator.getPersistentData().getDouble("Ring") + 2));
								}
							}
						}
					}
				}
			}
		}
		// CommonenemylockProcedure sets "_target", which is read right after; having a target
		// forces run to true.
		CommonenemylockProcedure.execute(world, entity);
		target = entity.getPersistentData().getBoolean("_target");
		if (target == true) {
			run = true;
		}
		entity.fallDistance = 0;
		// grifing moves one step per call toward 10 when mobGriefing is on and toward 0 when it is
		// off, so a change takes up to 10 calls to take full effect.
		if (true == world.getLevelData().getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)) {
			entity.getPersistentData().putDouble("grifing", Math.min(10, Math.max(entity.getPersistentData().getDouble("grifing") + 1, 0)));
		} else {
			entity.getPersistentData().putDouble("grifing", Math.min(10, Math.max(entity.getPersistentData().getDouble("grifing") - 1, 0)));
		}
		// The compensate counters stop at -50, and middle stops at 0, so a long idle time does not
		// drive them down without limit.
		entity.getPersistentData().putDouble("compensate2", Math.min(999, Math.max(entity.getPersistentData().getDouble("compensate2") - 1, -50)));
		entity.getPersistentData().putDouble("compensate", Math.min(999, Math.max(entity.getPersistentData().getDouble("compensate") - 1, -50)));
		entity.getPersistentData().putDouble("middle", Math.min(51, Math.max(entity.getPersistentData().getDouble("middle") - 1, 0)));
		entity.getPersistentData().putDouble("backjump", (entity.getPersistentData().getDouble("backjump") - 1));
		entity.getPersistentData().putDouble("runattack", (entity.getPersistentData().getDouble("runattack") - 1));
		// sloweffect is 1 - 0.2 × (amplifier + 1), clamped to between 0 and 1; amplifier 0 gives
		// 0.8, amplifier 1 gives 0.6, and 4 or higher gives 0.
		if ((entity instanceof LivingEntity _livEnt105 && _livEnt105.hasEffect(MobEffects.MOVEMENT_SLOWDOWN))) {
			sloweffect = Math.min(1, Math.max(
					1 - 0.2 * (1
							+ (entity instanceof LivingEntity _livEnt
									&& _livEnt.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)
											? _livEnt.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier()
											: 0)),
					0));
		} else {
			sloweffect = 1;
		}
		// When dead, the entity switches to the "death" animation, passing through "empty" first
		// if another animation is playing. skills is set to 999 and both status counters are
		// cleared.
		if (!(entity).isAlive()) {
			if (!((Kassia1Entity) entity).animationprocedure.equals("death"))
				if (entity instanceof Kassia1Entity)
					((Kassia1Entity) entity).setAnimation("empty");
			if (entity instanceof Kassia1Entity)
				((Kassia1Entity) entity).setAnimation("death");
			entity.getPersistentData().putDouble("skills", 999);
			entity.getPersistentData().putDouble("status", 0);
			entity.getPersistentData().putDouble("status2", 0);
		}
		// "_target" is written back so that CommontargetmanagementProcedure sees the value after
		// the run logic has used it.
		entity.getPersistentData().putBoolean("_target", target);
		CommontargetmanagementProcedure.execute(world, entity);
		shut = entity.getPersistentData().getBoolean("_shut");
		dis6 = entity.getPersistentData().getDouble("_dis6");
		distancesafe = entity.getPersistentData().getDouble("_distancesafe");
		longrangeshut = entity.getPersistentData().getBoolean("_longrangeshut");
		dis2 = entity.getPersistentData().getDouble("dis2");
		// The values read above are taken before CommonskillProcedure runs and are written back
		// after it, along with sloweffect, vel3 and run, so CommonflashdriveProcedure reads this
		// call's values.
		CommonskillProcedure.execute(world, entity);
		entity.getPersistentData().putBoolean("_shut", shut);
		entity.getPersistentData().putDouble("_sloweffect", sloweffect);
		entity.getPersistentData().putDouble("_vel3", vel3);
		entity.getPersistentData().putBoolean("_run", run);
		entity.getPersistentData().putDouble("_dis6", dis6);
		CommonflashdriveProcedure.execute(world, entity);
	}
}
