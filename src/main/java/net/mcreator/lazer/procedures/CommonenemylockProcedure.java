/*
 * Raises a "Ring" score on nearby mobs that show hostility, then lets a mob pick a target. First,
 * entities within 80 blocks gain 2 Ring per matching rule, and vigilance is set. Second, a Mob
 * with no live target picks the nearest candidate with Ring above 16, within an angle-dependent
 * range and a clear line of sight. Finally, the target is dropped if its Ring falls below 12 or
 * cntlost exceeds 300, and the _target and _vigilance flags are written.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class CommonenemylockProcedure {
	/**
	 * dot is clamped before acos so rounding can't yield NaN. Up to 5° gives 72, from 60° on gives
	 * 30, with a linear blend between. For example, 32.5° gives 72 - 27.5/55 × 42 = 51.
	 */
	private static double getMaxLockRange(double dot) {
		dot = Math.max(-1.0, Math.min(1.0, dot));
		double angleRad = Math.acos(dot);
		double angleDeg = Math.toDegrees(angleRad);
		if (angleDeg <= 5.0) {
			return 72.0;
		} else if (angleDeg >= 60.0) {
			return 30.0;
		} else {
			return 72.0-(angleDeg-5.0)/55.0*42.0;
		}
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean vigilance = false;
		boolean target = false;
		// 警戒与索敌
		Vec3 center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		// The box extends 80 along each axis, and the results are sorted ascending by m_20238_
		// from the centre.
		List<Entity> entitiesFound = world.m_6443_(Entity.class,
				new AABB(center, center).m_82400_(80), e1 -> true).stream()
				.sorted(Comparator.comparingDouble(candidate -> candidate.m_20238_(center))).toList();
		for (Entity entityiterator : entitiesFound) {
			// Both y values are offset by m_20192_. The sum is clamped to 0.01..9999 before sqrt,
			// so the < 80 test cuts off the box's corners.
			double dis3 = Math.sqrt(Math.min(9999,
					Math.max(Math.pow(entityiterator.m_20185_() - entity.m_20185_(), 2) + Math.pow(entityiterator.m_20186_() + entityiterator.m_20192_() - (entity.m_20186_() + entity.m_20192_()), 2) + Math.pow(entityiterator.m_20189_() - entity.m_20189_(), 2), 0.01)));
			if (entityiterator != entity && entityiterator.m_6084_() && dis3 < 80
					&& false == entityiterator.getPersistentData().m_128471_("Freedman0")) {
				// The checks are independent, so one mob can gain 4 in one call, for example when
				// it targets this entity, this entity carries Freedman, and the mob itself
				// doesn't.
				if (null != (entityiterator instanceof Mob _mob ? _mob.m_5448_() : null)) {
					if (true == (entityiterator instanceof Mob _mob ? _mob.m_5448_() : null).getPersistentData().m_128471_("Freedman")) {
						if (false == entityiterator.getPersistentData().m_128471_("Freedman")) {
							entityiterator.getPersistentData().m_128347_("Ring", entityiterator.getPersistentData().m_128459_("Ring") + 2);
							vigilance = true;
						}
					}
					if (entity == (entityiterator instanceof Mob _mob ? _mob.m_5448_() : null)) {
						entityiterator.getPersistentData().m_128347_("Ring", entityiterator.getPersistentData().m_128459_("Ring") + 2);
						vigilance = true;
					}
					if (entity instanceof TamableAnimal) {
						Entity owner = entity instanceof TamableAnimal _tamIfTam ? _tamIfTam.m_269323_() : null;
						if (owner != null)
							if (owner == (entityiterator instanceof Mob _mob ? _mob.m_5448_() : null)) {
								entityiterator.getPersistentData().m_128347_("Ring", entityiterator.getPersistentData().m_128459_("Ring") + 2);
								vigilance = true;
							}
					}
				}
			}
		}
		// 锁定目标
		try {
			if (!(entity instanceof Mob mob)) {
				return;
			}
			// 检查是否需要索敌
			if (mob.m_5448_() == null || !mob.m_5448_().m_6084_()) {
				final Vec3 eye = entity.m_20299_(1.0F);
				final AABB box = new AABB(eye, eye).m_82400_(72);
				final Vec3 lookVec = entity.m_20154_();
				// 查找视野内的实体
				List<Entity> found = world.m_6443_(Entity.class, box, e1 -> e1 != entity && e1.m_6084_() && e1 instanceof LivingEntity);
				LivingEntity best = null;
				double bestDist2 = Double.POSITIVE_INFINITY;
				for (Entity cand : found) {
					// 目标是敌人
					if (cand.getPersistentData().m_128459_("Ring") > 16) {
							Vec3 toTarget = cand.m_20299_(1.0F).m_82546_(eye);
							double distance = toTarget.m_82553_();
							if (distance < 0.01)
								continue;
							Vec3 toTargetNorm = toTarget.m_82541_();
							double dot = lookVec.m_82526_(toTargetNorm);
							double maxRange = getMaxLockRange(dot);
							if (distance > maxRange) continue;
							// 视线判定
							boolean losOK = true;
							if (world instanceof Level lvl) {
								// The ray runs eye to eye against block colliders, ignoring
								// fluids, and only a MISS counts as clear. On a non-Level world,
								// losOK stays true.
								var hit = lvl.m_45547_(new ClipContext(eye, cand.m_20299_(1.0F), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
								losOK = hit.m_6662_() == HitResult.Type.MISS;
							}
							if (!losOK) continue;
							// 最近者优先
							double d2 = entity.m_20280_(cand);
							if (d2 < bestDist2) {
								bestDist2 = d2;
								best = (LivingEntity) cand;
							}
						}
				}
				// 锁定目标
				if (best != null && !mob.m_9236_().m_5776_()) {
					mob.m_6710_(best);
					entity.getPersistentData().m_128347_("retarget", 10);
				}
			}
		} catch (Exception e) {}
		// 判定目标
		target = false;
		if (null != (entity instanceof Mob _mob ? _mob.m_5448_() : null)) {
			if ((entity instanceof Mob _mob ? _mob.m_5448_() : null).m_6084_()) {
				target = true;
				if ((entity instanceof Mob _mob ? _mob.m_5448_() : null).getPersistentData().m_128459_("Ring") < 12) {
					if (entity instanceof Mob _entity)
						try {
							_entity.m_6710_((LivingEntity) null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					target = false;
				}
			}
		}
		// cntlost over 300 clears the target no matter what its Ring is.
		if (entity.getPersistentData().m_128459_("cntlost") > 300) {
			// 脱锁时清除目标
			if (entity instanceof Mob _entity)
				try {
					_entity.m_6710_((LivingEntity) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			target = false;
		}
		entity.getPersistentData().m_128379_("_target", target);
		entity.getPersistentData().m_128379_("_vigilance", vigilance);
	}
}
