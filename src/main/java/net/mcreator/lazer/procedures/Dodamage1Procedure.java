/*
 * Applies an area lazer hit from a source entity whose persistent data holds the center
 * (posx/posy/posz), range, power, skills and attack velocity. execute gathers entities in a box
 * around that center, nearest first, and keeps those that pass the targeting and Ring/Freedman
 * rules. Each one is hurt with damage that falls off with the distance from the center to its
 * bounding box, after a hurt point, hit markers and damage mode are written to its data. Knockback
 * from every hit landing in one tick is merged on the victim by accumulateProtectedKnockback. A
 * task queued two ticks later clears those accumulators through resetProtectedKnockback.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.lazer.LazerMod;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Dodamage1Procedure {
	/**
	 * Upper bound on the length of the merged knockback vector written back to the victim's attvel
	 * keys.
	 */
	private static final double KNOCKBACK_MAX_MAG = 8.0;
	/**
	 * Share of the strongest single hit in the blended direction; the weighted average gets the
	 * remaining 0.25.
	 */
	private static final double KNOCKBACK_BEST_BLEND = 0.75;
	/**
	 * The merged vector is kept at least this fraction of the strongest hit's length, so opposing
	 * hits cannot shrink it below 85% of that hit, within the cap.
	 */
	private static final double KNOCKBACK_MIN_BEST_RATIO = 0.85;
	/**
	 * Threshold below which a hit or blended vector counts as zero, and floor for divisors.
	 */
	private static final double KNOCKBACK_EPSILON = 1.0E-6;

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		boolean target = false;
		boolean override = false;
		double dis = 0;
		double powerLevel = 0;
		double dis4 = 0;
		double choice = 0;
		double damage = 0;
		double dist2 = 0;
		double factor = 0;
		double change = 0;
		// The center comes from the source's stored data, not its current position; keys that were
		// never set read as 0.
		Vec3 center = new Vec3(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"));
		// Candidates are sorted nearest first by squared distance to center. Knockback
		// accumulates in that order, and on equal strength the first hit stays the "best".
		List<Entity> entitiesFound = world.m_6443_(Entity.class, new AABB(center, center).m_82400_(entity.getPersistentData().m_128459_("range") / 2),
				e -> true).stream().sorted(Comparator.comparingDouble(candidate -> candidate.m_20238_(center))).toList();
		// The search box is a cube with side equal to range around the center; the dis4 test below
		// narrows hits to a distance of range/2 measured to each hitbox.
		for (Entity entityiterator : entitiesFound) {
			// Reset for each candidate so one candidate's verdict never carries over to the next.
			override = false;
			// A candidate qualifies if it is the source's Mob target, or if it targets the source
			// or the owner of a tamed source. The second branch only runs
			// when the first left override false.
			if (null != (entity instanceof Mob _entUseMov ? _entUseMov.m_5448_() : null)) {
				if (entityiterator == (entity instanceof Mob _entUseMov ? _entUseMov.m_5448_() : null)) {
					override = true;
				} else {
					override = false;
				}
			}
			if (null != (entityiterator instanceof Mob _entUseMov ? _entUseMov.m_5448_() : null)) {
				if (false == override) {
					if (entity == (entityiterator instanceof Mob _entUseMov ? _entUseMov.m_5448_() : null)) {
						override = true;
					} else {
						override = false;
					}
					// For a tamed source, a candidate attacking its owner also qualifies, which
					// can turn the false set just above back to true.
					if (null != (entity instanceof TamableAnimal _enttama ? _enttama.m_269323_() : null)) {
						if ((entity instanceof TamableAnimal _enttama ? _enttama.m_269323_() : null) == (entityiterator instanceof Mob _entUseMov ? _entUseMov.m_5448_() : null)) {
							override = true;
						}
					}
				}
			}
			// A Freedman source never hits candidates with Ring below 16, whatever the targeting
			// checks decided.
			if (true == entity.getPersistentData().m_128471_("Freedman") && entityiterator.getPersistentData().m_128459_("Ring") < 16) {
				override = false;
			}
			// A non-Freedman candidate with Ring of 16 or more is always hit; this never conflicts
			// with the rule above, which only covers Ring below 16.
			if (false == entityiterator.getPersistentData().m_128471_("Freedman") && entityiterator.getPersistentData().m_128459_("Ring") >= 16) {
				override = true;
			}
			// Besides qualifying, the candidate must not be the source, power must lie strictly
			// between 0 and 9000, and range must exceed 0.1.
			if (true == override && entityiterator != entity && entity.getPersistentData().m_128459_("power") > 0 && 9000 > entity.getPersistentData().m_128459_("power")
					&& 0.1 < entity.getPersistentData().m_128459_("range")) {
				// dis4 is the distance from the center to the candidate's bounding box: on each
				// axis the gap shrinks by the half-width (half-height on y, measured from the body
				// middle), is clamped at 0 and capped at 999, and the total is floored at 0.01.
				// Example: width 0.6 and a 2-block gap on x alone give 1.7.
				dis4 = Math.min(Double.POSITIVE_INFINITY,
						Math.max(Math
								.sqrt(Math.pow(
										Math.min(999,
												Math.max(
														Math.abs(entityiterator.m_20185_() - entity.getPersistentData().m_128459_("posx"))
																- 0.5 * entityiterator.m_20205_(),
														0)),
										2) + Math.pow(Math.min(999, Math.max(Math.abs(entityiterator.m_20186_() + 0.5 * entityiterator.m_20206_() - entity.getPersistentData().m_128459_("posy"))
												- 0.5 * entityiterator.m_20206_(), 0)), 2)
										+ Math.pow(Math.min(999,
												Math.max(
														Math.abs(entityiterator.m_20189_() - entity.getPersistentData().m_128459_("posz"))
																- 0.5 * entityiterator.m_20205_(),
														0)),
												2)),
								0.01));
				dist2 = Math.min(Double.POSITIVE_INFINITY, Math
						.max(Math.sqrt(Math.pow(entityiterator.getPersistentData().m_128459_("hurtx") - entity.getPersistentData().m_128459_("posx"), 2)
								+ Math.pow(entityiterator.getPersistentData().m_128459_("hurty") - entity.getPersistentData().m_128459_("posy"), 2)
								+ Math.pow(entityiterator.getPersistentData().m_128459_("hurtz") - entity.getPersistentData().m_128459_("posz"), 2)), 0.01));
				// Only living candidates whose box lies within range/2 of the center are hit.
				if (entityiterator.m_6084_() && dis4 < entity.getPersistentData().m_128459_("range") / 2) {
					powerLevel = entity.getPersistentData().m_128459_("power") / 180;
					// Distance from the center to the candidate's body middle, floored at 0.01 so
					// the divisions below are defined.
					dis = Math.min(Double.POSITIVE_INFINITY,
							Math.max(Math.sqrt(Math.pow(entityiterator.m_20185_() - entity.getPersistentData().m_128459_("posx"), 2)
									+ Math.pow(entityiterator.m_20186_() + 0.5 * entityiterator.m_20206_() - entity.getPersistentData().m_128459_("posy"), 2)
									+ Math.pow(entityiterator.m_20189_() - entity.getPersistentData().m_128459_("posz"), 2)), 0.01));
					// The hurt point is the body middle, pulled back onto the radius range/2 when
					// it lies farther out; for example, range 10 and dis 8 give a point 5 blocks
					// from the center toward the candidate.
					entityiterator.getPersistentData().m_128347_("hurtx",
							(entity.getPersistentData().m_128459_("posx") + (entityiterator.m_20185_() - entity.getPersistentData().m_128459_("posx")) / dis
									* Math.min(dis, entity.getPersistentData().m_128459_("range") / 2)));
					entityiterator.getPersistentData().m_128347_("hurty",
							(entity.getPersistentData().m_128459_("posy")
									+ (entityiterator.m_20186_() + 0.5 * entityiterator.m_20206_() - entity.getPersistentData().m_128459_("posy")) / dis
											* Math.min(dis, entity.getPersistentData().m_128459_("range") / 2)));
					entityiterator.getPersistentData().m_128347_("hurtz",
							(entity.getPersistentData().m_128459_("posz") + (entityiterator.m_20189_() - entity.getPersistentData().m_128459_("posz")) / dis
									* Math.min(dis, entity.getPersistentData().m_128459_("range") / 2)));
					// factor is 1 while dis4 is at most 1.5 and falls with a square root toward 0
					// at range/2 + 1.5. Example: range 10 and dis4 4 give (5 + 1.5 - 4) / 5 = 0.5,
					// sqrt about 0.707, so power 180 deals about 127.
					factor = Math.sqrt(Math.min(1, Math.max(((entity.getPersistentData().m_128459_("range") / 2 + 1.5) - dis4) / (entity.getPersistentData().m_128459_("range") / 2), 0)));
					damage = entity.getPersistentData().m_128459_("power") * factor;
					// The source's attack velocity, scaled by factor, is merged into the
					// candidate's knockback for this tick.
					accumulateProtectedKnockback(entityiterator, entity.getPersistentData().m_128459_("attvelx"), entity.getPersistentData().m_128459_("attvely"),
							entity.getPersistentData().m_128459_("attvelz"), factor);
					{
						// Two ticks later the candidate's accumulators are cleared so the next
						// volley starts from zero; the lambda keeps the candidate reference until
						// then.
						LazerMod.queueServerWork(2, () -> {
							resetProtectedKnockback(entityiterator);
						});
					}
					// Stored in units of 180, so at full factor it equals power/180.
					entityiterator.getPersistentData().m_128347_("damagelevel", damage / 180);
					// Mode is 5 for skills 3 to 5 and 0 otherwise; the checks below replace it for
					// their skills.
					if (entity.getPersistentData().m_128459_("skills") >= 3 && entity.getPersistentData().m_128459_("skills") <= 5) {
						entityiterator.getPersistentData().m_128347_("damagemode", 5);
					} else {
						entityiterator.getPersistentData().m_128347_("damagemode", 0);
					}
					if (entity.getPersistentData().m_128459_("skills") == 0 || entity.getPersistentData().m_128459_("skills") == -5) {
						entityiterator.getPersistentData().m_128347_("damagemode", 2);
					}
					if (entity.getPersistentData().m_128459_("skills") == 2 || entity.getPersistentData().m_128459_("skills") == 7) {
						entityiterator.getPersistentData().m_128347_("damagemode", 4);
					}
					if (entity.getPersistentData().m_128459_("skills") == -3) {
						entityiterator.getPersistentData().m_128347_("damagemode", 6);
					}
					entityiterator.getPersistentData().m_128347_("hitbylazer", 2);
					// choice first selects a per-skill slot, 20 by default, whose lazerhitflag is
					// set to 1 below.
					choice = 20;
					if (entity.getPersistentData().m_128459_("skills") == 0) {
						choice = 13;
					}
					if (entity.getPersistentData().m_128459_("skills") == -5) {
						choice = 14;
					}
					if (entity.getPersistentData().m_128459_("skills") == 2) {
						choice = 15;
					}
					if (entity.getPersistentData().m_128459_("skills") == 3) {
						choice = 16;
					}
					if (entity.getPersistentData().m_128459_("skills") == 4) {
						choice = 17;
					}
					if (entity.getPersistentData().m_128459_("skills") == 5) {
						choice = 18;
					}
					if (entity.getPersistentData().m_128459_("skills") == 7) {
						choice = 19;
					}
					if (entity.getPersistentData().m_128459_("skills") == 9) {
						choice = 21;
					}
					if (entity.getPersistentData().m_128459_("skills") == 10) {
						choice = 22;
					}
					entityiterator.getPersistentData().m_128347_("lazerhitflag_" + (int) choice, 1);
					// choice is then reused as the damage multiplier, rising from 1 to 5 as the
					// slot's lazerhitfreq goes from 0 to 10 (clamped); freq 5 gives 3. Skills 2,
					// 7, 3, 9 and 10 override it with fixed values.
					choice = (1 + (4 * (Math.min(10, Math.max(0, entityiterator.getPersistentData().m_128459_("lazerhitfreq_" + (int) choice))) / 10)));
					if (entity.getPersistentData().m_128459_("skills") == 2) {
						choice = (4.5);
					}
					if (entity.getPersistentData().m_128459_("skills") == 7) {
						choice = (4);
					}
					if (entity.getPersistentData().m_128459_("skills") == 3) {
						choice = (3);
					}
					if (entity.getPersistentData().m_128459_("skills") == 9) {
						choice = (4.8);
					}
					if (entity.getPersistentData().m_128459_("skills") == 10) {
						choice = (2.5);
					}
					// change stays 0 unless one of these difficulties matches, and it only scales
					// damage dealt to players.
					if (world.m_46791_() == Difficulty.PEACEFUL) {
						change = 0.25;
					}
					if (world.m_46791_() == Difficulty.EASY) {
						change = 0.25;
					}
					if (world.m_46791_() == Difficulty.NORMAL) {
						change = 0.5;
					}
					if (world.m_46791_() == Difficulty.HARD) {
						change = 1;
					}
					// Both branches use the same damage type attributed to the source. Players
					// take damage*change*choice and others damage*choice; for example, damage 127
					// with choice 3 on normal deals 190.5 to a player.
					if (entityiterator instanceof Player) {
						entityiterator.m_6469_(new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268566_), entity),
								(float) (damage * change * choice));
					} else {
						entityiterator.m_6469_(new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268566_), entity),
								(float) (damage * choice));
					}
				}
			}
		}
	}

	/**
	 * Merges one hit into the target's knockback for the current tick and writes the blended
	 * result to the target's own attvelx/y/z. Hits in the same tick add up, and a hit in a new
	 * tick first resets every accumulator.
	 */
	public static void accumulateProtectedKnockback(Entity target, double vx, double vy, double vz, double factor) {
		if (target == null) {
			return;
		}

		CompoundTag data = target.getPersistentData();
		double currentTick = target.f_19797_;
		// The target's tick counter identifies the tick; a stored value from any other tick
		// triggers a reset first.
		if (data.m_128459_("knockbackTick") != currentTick) {
			resetProtectedKnockback(target);
			data.m_128347_("knockbackTick", currentTick);
		}

		double hitX = vx * factor;
		double hitY = vy * factor;
		double hitZ = vz * factor;
		double hitMag = vectorMagnitude(hitX, hitY, hitZ);
		// A near-zero hit leaves the sums, counts and attvel untouched.
		if (hitMag < KNOCKBACK_EPSILON) {
			return;
		}

		// 同tickに入ってくる複数ヒットをvector baseで合成する。
		data.m_128347_("storedvectorx", data.m_128459_("storedvectorx") + hitX);
		data.m_128347_("storedvectory", data.m_128459_("storedvectory") + hitY);
		data.m_128347_("storedvectorz", data.m_128459_("storedvectorz") + hitZ);
		data.m_128347_("iterationx", data.m_128459_("iterationx") + 1);

		// 方向は強い命中ほど効く重みで平均する。
		double weight = hitMag * hitMag;
		data.m_128347_("knockbackWeightedX", data.m_128459_("knockbackWeightedX") + hitX * weight);
		data.m_128347_("knockbackWeightedY", data.m_128459_("knockbackWeightedY") + hitY * weight);
		data.m_128347_("knockbackWeightedZ", data.m_128459_("knockbackWeightedZ") + hitZ * weight);
		data.m_128347_("knockbackWeight", data.m_128459_("knockbackWeight") + weight);
		data.m_128347_("knockbackHitCount", data.m_128459_("knockbackHitCount") + 1);

		if (hitMag > data.m_128459_("knockbackBestMag")) {
			data.m_128347_("knockbackBestX", hitX);
			data.m_128347_("knockbackBestY", hitY);
			data.m_128347_("knockbackBestZ", hitZ);
			data.m_128347_("knockbackBestMag", hitMag);
		}

		// The weight sum is floored so the average never divides by zero.
		double totalWeight = Math.max(data.m_128459_("knockbackWeight"), KNOCKBACK_EPSILON);
		double avgX = data.m_128459_("knockbackWeightedX") / totalWeight;
		double avgY = data.m_128459_("knockbackWeightedY") / totalWeight;
		double avgZ = data.m_128459_("knockbackWeightedZ") / totalWeight;

		double bestX = data.m_128459_("knockbackBestX");
		double bestY = data.m_128459_("knockbackBestY");
		double bestZ = data.m_128459_("knockbackBestZ");

		// The direction is 75% strongest hit plus 25% weighted average; with a single hit both
		// terms are equal, so the result is that hit.
		double finalX = bestX * KNOCKBACK_BEST_BLEND + avgX * (1.0 - KNOCKBACK_BEST_BLEND);
		double finalY = bestY * KNOCKBACK_BEST_BLEND + avgY * (1.0 - KNOCKBACK_BEST_BLEND);
		double finalZ = bestZ * KNOCKBACK_BEST_BLEND + avgZ * (1.0 - KNOCKBACK_BEST_BLEND);
		double finalMag = vectorMagnitude(finalX, finalY, finalZ);
		// If the blend cancels out, the strongest hit is used as it stands.
		if (finalMag < KNOCKBACK_EPSILON) {
			finalX = bestX;
			finalY = bestY;
			finalZ = bestZ;
			finalMag = Math.max(data.m_128459_("knockbackBestMag"), KNOCKBACK_EPSILON);
		}

		// Target length is at least 85% of the strongest hit and never above 8. Example: best 10
		// and blend 3 give protected min(8, 8.5) = 8, so scale is 8/3.
		double protectedMag = Math.min(KNOCKBACK_MAX_MAG, data.m_128459_("knockbackBestMag") * KNOCKBACK_MIN_BEST_RATIO);
		double targetMag = Math.min(KNOCKBACK_MAX_MAG, Math.max(finalMag, protectedMag));
		double scale = targetMag / finalMag;

		// The result overwrites attvel on the target itself, the same keys execute reads from a
		// source.
		data.m_128347_("attvelx", finalX * scale);
		data.m_128347_("attvely", finalY * scale);
		data.m_128347_("attvelz", finalZ * scale);
	}

	/**
	 * Zeroes every accumulator plus the x/y/z_knockback keys; knockbackTick and attvel are left as
	 * they are.
	 */
	public static void resetProtectedKnockback(Entity target) {
		if (target == null) {
			return;
		}

		CompoundTag data = target.getPersistentData();
		data.m_128347_("iterationx", 0);
		data.m_128347_("x_knockback", 0);
		data.m_128347_("y_knockback", 0);
		data.m_128347_("z_knockback", 0);
		data.m_128347_("storedvectorx", 0);
		data.m_128347_("storedvectory", 0);
		data.m_128347_("storedvectorz", 0);
		data.m_128347_("knockbackWeightedX", 0);
		data.m_128347_("knockbackWeightedY", 0);
		data.m_128347_("knockbackWeightedZ", 0);
		data.m_128347_("knockbackWeight", 0);
		data.m_128347_("knockbackBestX", 0);
		data.m_128347_("knockbackBestY", 0);
		data.m_128347_("knockbackBestZ", 0);
		data.m_128347_("knockbackBestMag", 0);
		data.m_128347_("knockbackHitCount", 0);
	}

	private static double vectorMagnitude(double x, double y, double z) {
		return Math.sqrt(x * x + y * y + z * z);
	}
}
