/*
 * Runs a repeated dash-and-teleport attack for AaEntity and LiaEntity, keeping all of its state in
 * the entity's persistent data and pacing itself by status2. At status2 90, execute sets up the
 * run. For status2 between 2 and 89 it cycles through three phases: waiting until status2 reaches
 * a scheduled value, dashing up to 8 blocks per call toward a stored target while damaging along
 * the path, and teleporting to a reposition point. Targets come from 300 random samples ahead of
 * the fire direction, filtered for collisions and spacing and scored against nearby enemies. A
 * six-slash cap and a no-dash watchdog can end the run, which sets status2 to 1.
 */
package net.mcreator.lazer.procedures;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Has no instance fields and no mutable statics. Anything that must last between calls is kept in
 * entity persistent data, mostly under attack06 keys, plus shared keys such as status2, ban5,
 * ban6, posture and the fire vector.
 */
public class Attack06Procedure {
	/**
	 * The status2 value that triggers setup. Phase logic only runs for status2 from 2 up to one
	 * below this value.
	 */
	private static final int START_STATUS = 90;

	/**
	 * Each of the three finders draws this many random points per call. The best-scoring point
	 * that passes every filter wins.
	 */
	private static final int PROBE_SAMPLES = 300;
	/**
	 * The sampling sphere for dash targets is centred this far along the fire direction and has
	 * this horizontal radius. The search box for targets and threats is 2.25 times this (36
	 * blocks) around that centre.
	 */
	private static final double SEARCH_DISTANCE = 16.0;
	private static final double SEARCH_RADIUS = SEARCH_DISTANCE;
	/**
	 * Sampled points get half the vertical radius (16 becomes 8). Front tests also double vertical
	 * components before taking dot products, so steep directions count as less frontal.
	 */
	private static final double VERTICAL_SQUASH = 2.0;

	private static final double REFERENCE_DASH_SPEED = 4.0;
	/**
	 * Works out to 4 × 2 = 8 blocks per dash call. This is both the per-call step cap and the
	 * divisor used to estimate dash length in calls.
	 */
	private static final double DASH_SPEED =REFERENCE_DASH_SPEED *(40.0 /20.0);
	private static final double PATH_STEP = 1.0;
	private static final double DAMAGE_POWER = 33.0;
	private static final double DAMAGE_RANGE = 3.8;
	private static final double DAMAGE_VEL = 3.0;
	private static final double PARTICLE_VELOCITY_MULTIPLIER = 2.0;
	private static final double PARTICLE_RANDOM_SPREAD = 0.675;
	private static final double START_SPEED_GATE = 1.6;
	/**
	 * The total number of dashes per run. beginSlash refuses a seventh, and the wait and dash-end
	 * paths finish the run once six are recorded.
	 */
	private static final int MAX_SLASHES = 6;
	/**
	 * FAR_INTERVAL and CLOSE_INTERVAL bound the status2 gap between dashes.
	 * prepIntervalForDistance maps enemy distance into this 7 to 15 range.
	 */
	private static final int FAR_INTERVAL = 15;
	private static final int CLOSE_INTERVAL = 7;
	/**
	 * Each dash call raises ban5 by 6, up to 120, which is reached after 20 calls from a fresh
	 * start.
	 */
	private static final int BAN5_STEP = 6;
	private static final int BAN5_MAX = 120;
	private static final double CLOSE_DISTANCE = 7.0;
	/**
	 * Enemy distances beyond 15 all yield the longest interval of 15.
	 */
	private static final double PREP_MAX_DISTANCE = FAR_INTERVAL;
	/**
	 * If the nearest enemy box is farther than this from the entity, the run is refused or ended.
	 * The nearest-enemy search box reaches 40 blocks, so anything between 36 and 40 is seen but
	 * still rejected.
	 */
	private static final double MAX_TARGET_DISTANCE = 36.0;
	/**
	 * A dash target must lie between 16 and 31 blocks from the entity. From these,
	 * MAX_ESTIMATED_DASH_TICKS = ceil(31 / 8) = 4 is the fallback estimate when no target exists.
	 */
	private static final double MIN_DASH_DISTANCE = 16.0;
	private static final double MAX_DASH_DISTANCE = 31.0;
	private static final int MAX_ESTIMATED_DASH_TICKS =(int)Math.ceil(MAX_DASH_DISTANCE / DASH_SPEED);
	/**
	 * Dash targets must stay at least 6 blocks from every enemy box. Reposition points must stay
	 * at least 9 blocks away, and 9 is also the spacing that reposition scoring favours most.
	 */
	private static final double END_ENEMY_MIN_DISTANCE = 6.0;
	private static final double SAFE_REPOSITION_DISTANCE = 9.0;
	/**
	 * A primary target ending a dash closer than 9 blocks is penalised. Ending 11 blocks away
	 * earns the full 520 bonus.
	 */
	private static final double PRIMARY_TARGET_MIN_DISTANCE = 9.0;
	private static final double PRIMARY_TARGET_FAVOR_DISTANCE = 11.0;
	private static final double PRIMARY_TARGET_DISTANCE_BONUS = 520.0;
	private static final double SECONDARY_MIN_DISTANCE = 4.0;
	/**
	 * Any new target within 6 blocks of the previous dash's start or end is discarded, which
	 * spreads successive slashes apart.
	 */
	private static final double LAST_START_MIN_DISTANCE = END_ENEMY_MIN_DISTANCE;
	private static final double LAST_END_MIN_DISTANCE = END_ENEMY_MIN_DISTANCE;
	/**
	 * Reposition scoring adds up to 360 for points near the line through the last dash end that
	 * runs sideways to it. It adds up to 360 more for points about 30 blocks from the entity.
	 */
	private static final double REPOSITION_TANGENT_RADIUS = 20.0;
	private static final double REPOSITION_TANGENT_BONUS = 360.0;
	private static final double REPOSITION_IDEAL_DISTANCE = 30.0;
	private static final double REPOSITION_DISTANCE_WINDOW = 10.0;
	private static final double REPOSITION_DISTANCE_BONUS = 360.0;
	/**
	 * Chase mode starts when the chase target's box is more than 24 blocks from the entity's hand
	 * point.
	 */
	private static final double CHASE_DISTANCE = 24.0;

	/**
	 * Phase codes are stored as doubles in attack06Phase and compared exactly. A missing or
	 * cleared key reads as 0, which is PHASE_WAIT.
	 */
	private static final double PHASE_WAIT = 0.0;
	private static final double PHASE_DASH = 1.0;
	private static final double PHASE_REPOSITION = 2.0;
	/**
	 * REPOSITION_INVIS_TICKS = max(1, ceil(2 × 4 / 8)) = 1 and MIN_VISIBLE_TICKS = ceil(7 × 4 / 8)
	 * = 4. After a reposition, the next dash waits at least 5 status2 units.
	 */
	private static final int REPOSITION_INVIS_TICKS = scaleDashTicks(2);
	private static final int MIN_VISIBLE_TICKS = scaleDashTicks(7);
	/**
	 * Evaluates to max(15, 8) + 2 = 17 consecutive calls without a dash step before the watchdog
	 * ends the run.
	 */
	private static final int ATTACK_DASH_WATCHDOG_TICKS = Math.max(FAR_INTERVAL, (int)Math.ceil(7.75))+2;

	/**
	 * Rescales a tick count tuned for speed 4 to the current dash speed, rounding up and never
	 * returning less than 1. For example, 7 becomes ceil(3.5) = 4.
	 */
	private static int scaleDashTicks(int referenceTicks) {
		return Math.max(1, (int)Math.ceil(referenceTicks * REFERENCE_DASH_SPEED / DASH_SPEED));
	}

	/**
	 * A scored destination. In every construction in this class, next holds the same point as
	 * target, and dir is the unit direction from the entity. chase marks candidates from the chase
	 * search, which are revalidated under chase rules.
	 */
	private static class Candidate {
		Vec3 target;
		Vec3 next;
		Vec3 dir;
		double score;
		boolean chase;

		Candidate(Vec3 target, Vec3 next, Vec3 dir, double score) {
			this(target, next, dir, score, false);
		}

		Candidate(Vec3 target, Vec3 next, Vec3 dir, double score, boolean chase) {
			this.target = target;
			this.next = next;
			this.dir = dir;
			this.score = score;
			this.chase = chase;
		}
	}

	/**
	 * Checks whether a run can start now. On success it stores a target and sets attack06Prepared
	 * so hasPreparedStart returns true. It returns false for a non-level world, a disallowed
	 * entity, speed of 1.6 or more, no enemy within 36 blocks, or no valid target.
	 */
	public static boolean prepareStart(LevelAccessor world, Entity entity) {
		if (entity != null)
			clearUnstoppedable(entity);
		if (!(world instanceof Level level) || entity == null || !allowedUser(entity))
			return false;

		// The flag is cleared before any test so that every rejection below leaves it false.
		entity.getPersistentData().m_128379_("attack06Prepared", false);
		if (entity.m_20184_().m_82553_() >= START_SPEED_GATE)
			return false;
		if (!canStart(entity))
			return false;
		// nearestEnemyDistance returns infinity when no enemy is found, which is always greater
		// than 36, so an empty area rejects the start.
		if (nearestEnemyDistance(level, entity, SEARCH_RADIUS * 2.5) > MAX_TARGET_DISTANCE)
			return false;

		// The stored candidate lets the first wait phase reuse this target through
		// loadStoredCandidate instead of sampling again.
		Candidate candidate = findCandidate(level, entity);
		if (candidate == null)
			return false;

		storeCandidate(entity, candidate);
		entity.getPersistentData().m_128379_("attack06Prepared", true);
		return true;
	}

	/**
	 * Accepts any speed under 1.6. A faster entity is accepted only when its velocity lies within
	 * 3 blocks per tick of 4 blocks per tick along the fire direction, because the test compares
	 * squared length with 9.
	 */
	public static boolean canStart(Entity entity) {
		if (entity == null)
			return false;
		if (entity.m_20184_().m_82553_() < START_SPEED_GATE)
			return true;

		Vec3 wantedVelocity = fireDirection(entity).m_82490_(REFERENCE_DASH_SPEED);
		// Example: fire along +X gives a wanted velocity of (4,0,0). A velocity of (2,0,0) differs
		// by length 2, squared 4, which is under 9 and is accepted. A velocity of (0,2,0) gives 16
		// + 4 = 20 and is rejected.
		return wantedVelocity.m_82546_(entity.m_20184_()).m_82556_() < 9.0;
	}

	public static boolean hasPreparedStart(Entity entity) {
		return entity != null && entity.getPersistentData().m_128471_("attack06Prepared");
	}

	/**
	 * Called repeatedly while status2 holds the attack's value. Does nothing for status2 of 1 or
	 * less, or above 89 other than exactly 90. Each active call performs at most one phase step,
	 * except that a wait ending in a dash runs the first dash step in the same call.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The unstoppedable key is removed on every call, even when the entity is not an allowed
		// user or the run is idle.
		clearUnstoppedable(entity);

		if (!allowedUser(entity))
			return;

		double status2 = entity.getPersistentData().m_128459_("status2");
		// ban6 is written to 15 on each call by an allowed entity, whatever status2 holds.
		entity.getPersistentData().m_128347_("ban6", 15.0);
		// Setup call. It schedules the first dash, or ends the run at once if no enemy is within
		// 36 blocks.
		if (status2 == START_STATUS) {
			initializeBan5(entity);
			int initialInterval = FAR_INTERVAL;
			if (world instanceof Level level) {
				double enemyDistance = nearestEnemyDistance(level, entity, SEARCH_RADIUS * 2.5);
				if (enemyDistance > MAX_TARGET_DISTANCE) {
					finish(entity);
					return;
				}
				// A nearby enemy or damagechange2 above 2 gives interval 1, so the first dash is
				// due at status2 89. Otherwise, an enemy 10.3 blocks away gives ceil(10.3) = 11,
				// so the first dash is due at 79.
				initialInterval = (enemyDistance < CLOSE_DISTANCE || entity.getPersistentData().m_128459_("damagechange2") > 2)
						? 1:prepIntervalForDistance(enemyDistance);
			}
			entity.getPersistentData().m_128347_("attack06SlashCount", 0.0);
			entity.getPersistentData().m_128347_("attack06NextStatus", START_STATUS - initialInterval);
			entity.getPersistentData().m_128347_("attack06Phase", PHASE_WAIT);
			// The last-end position is set to the current position, but HasLastDash stays false,
			// so tooCloseToLastDashPoints ignores it until a dash is recorded.
			entity.getPersistentData().m_128347_("attack06LastEndX", entity.m_20185_());
			entity.getPersistentData().m_128347_("attack06LastEndY", entity.m_20186_());
			entity.getPersistentData().m_128347_("attack06LastEndZ", entity.m_20189_());
			entity.getPersistentData().m_128379_("attack06HasLastDash", false);
			entity.getPersistentData().m_128379_("attack06Abnormal", false);
			entity.getPersistentData().m_128347_("attack06AbnormalNoDashTicks", 0.0);
			resetDashWatchdog(entity);
			return;
		}

		// Only status2 from 2 to 89 is active. Finish routines set 1, which stops any further work
		// here.
		if (status2 <= 1.0 || status2 > START_STATUS - 1)
			return;

		if (!(world instanceof Level level)) {
			finish(entity);
			return;
		}
		// Activity flags are cleared before the phase runs, so only a dash step in this same call
		// counts as activity for the watchdog.
		beginDashWatchdogTick(entity);

		double phase = entity.getPersistentData().m_128459_("attack06Phase");
		// Dash phase is excluded so that the sixth dash can still run to completion after the
		// count reaches six.
		if (phase != PHASE_DASH && entity.getPersistentData().m_128459_("attack06SlashCount") >= MAX_SLASHES) {
			finishCompleted(entity);
			return;
		}

		if (phase == PHASE_DASH) {
			runDashTick(world, level, entity);
			updateDashWatchdog(entity);
			return;
		}
		if (phase == PHASE_REPOSITION) {
			runRepositionTick(level, entity);
			updateDashWatchdog(entity);
			return;
		}

		// A missing or zero schedule falls back to 89, which makes the dash due at once.
		double nextStatus = entity.getPersistentData().m_128459_("attack06NextStatus");
		if (nextStatus <= 0)
			nextStatus = START_STATUS - 1;
		double visibleReadyStatus = entity.getPersistentData().m_128459_("attack06VisibleReadyStatus");
		// visibleReadyStatus is set after each reposition. Lowering nextStatus to it enforces the
		// minimum wait after a teleport, even when a shorter interval was scheduled.
		if (visibleReadyStatus > 0 && nextStatus > visibleReadyStatus)
			nextStatus = visibleReadyStatus;

		// The stored target is revalidated against the current position, and replaced if a fresh
		// sample scores higher. If nothing valid remains, the run ends.
		updateBestCandidate(level, entity);
		if (loadStoredCandidate(level, entity) == null) {
			finish(entity);
			return;
		}

		double enemyDistance = nearestEnemyDistance(level, entity, SEARCH_RADIUS * 2.5);
		if (enemyDistance > MAX_TARGET_DISTANCE) {
			finish(entity);
			return;
		}

		// Being close to an enemy or ring threat, or damagechange2 above 2, skips the remaining
		// wait. The schedule is moved to the current status2 so the dash starts this call.
		boolean closeNow = enemyDistance < CLOSE_DISTANCE || isCloseToTarget(level, entity);
		boolean forceNextDash = closeNow || entity.getPersistentData().m_128459_("damagechange2") > 2;
		if (forceNextDash) {
			entity.getPersistentData().m_128347_("attack06PendingClose", closeNow ? 1.0 : 0.0);
			entity.getPersistentData().m_128347_("attack06NextStatus", status2);
			entity.getPersistentData().m_128347_("attack06VisibleReadyStatus", status2);
			nextStatus = status2;
		} else if (status2 > nextStatus) {
			applyWaitEffects(entity);
			updateDashWatchdog(entity);
			return;
		}

		// The candidate is loaded again after the checks above. Sampling is only a fallback if
		// that revalidation fails.
		Candidate candidate = loadStoredCandidate(level, entity);
		if (candidate == null)
			candidate = findCandidate(level, entity);
		if (candidate == null) {
			finish(entity);
			return;
		}
		storeCandidate(entity, candidate);
		entity.getPersistentData().m_128347_("attack06PendingClose", isCloseToTarget(level, entity) ? 1.0 : 0.0);
		entity.getPersistentData().m_128347_("attack06CycleStartStatus", status2);

		// A false result means six slashes are already recorded, which ends the run as completed.
		if (!beginSlash(entity)){
			finishCompleted(entity);
			return;
		}

		// The start must be recorded before the first step moves the entity, because recordDashEnd
		// derives the dash direction from it.
		recordDashStart(entity);
		entity.getPersistentData().m_128347_("attack06Phase", PHASE_DASH);
		runDashTick(world, level, entity);
		updateDashWatchdog(entity);
	}

	private static boolean allowedUser(Entity entity) {
		return entity instanceof AaEntity || entity instanceof LiaEntity;
	}

	/**
	 * Increments the slash count only while it is below 6. It returns false without changing
	 * anything at the cap.
	 */
	private static boolean beginSlash(Entity entity) {
		double slashCount = entity.getPersistentData().m_128459_("attack06SlashCount");
		if (slashCount >= MAX_SLASHES)
			return false;

		entity.getPersistentData().m_128347_("attack06SlashCount", slashCount + 1.0);
		return true;
	}

	/**
	 * Moves the entity one step of up to 8 blocks toward the stored target. It damages every
	 * sample point along the step at hand height, and ends the dash when the target is reached or
	 * the step would collide. Example: a target 20 blocks away takes steps of 8, 8 and 4, and the
	 * third step completes the dash.
	 */
	private static void runDashTick(LevelAccessor world, Level level, Entity entity) {
		// A 2-tick effect without particles is reapplied on every dash call, and only when the
		// level is not client side.
		if (entity instanceof LivingEntity living && !living.m_9236_().m_5776_())
			living.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 2, 0, false, false));

		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 target = new Vec3(entity.getPersistentData().m_128459_("attack06TargetX"), entity.getPersistentData().m_128459_("attack06TargetY"),
				entity.getPersistentData().m_128459_("attack06TargetZ"));
		Vec3 delta = target.m_82546_(from);
		double dist = delta.m_82553_();
		// Already within 0.05 of the target: the dash completes without moving and without damage.
		if (dist < 0.05) {
			completeDash(entity, level);
			return;
		}

		Vec3 dir = delta.m_82490_(1.0 / dist);
		double step = Math.min(DASH_SPEED, dist);
		Vec3 next = from.m_82549_(dir.m_82490_(step));
		// Steps that leave 0.05 or less remaining also count as final, so a dash never needs an
		// extra call just to cover a tiny remainder.
		boolean finalStep = dist <= DASH_SPEED + 0.05;
		// Only the box sweep for this one step is tested. A blocked step skips damage and activity
		// marking, and goes straight to reposition.
		if (!dashPathClear(level, entity, from, next)) {
			endDashToReposition(entity, level);
			return;
		}

		// posture raises the damage line above the entity's feet. Targets are feet positions,
		// while scoring and damage use these hand points.
		double posture = entity.getPersistentData().m_128459_("posture");
		Vec3 handFrom = new Vec3(from.f_82479_, from.f_82480_ + posture, from.f_82481_);
		Vec3 handTo = new Vec3(next.f_82479_, next.f_82480_ + posture, next.f_82481_);

		// The step's start and direction are written to these shared keys before damage runs. Both
		// the old and current look keys receive the same direction.
		entity.getPersistentData().m_128347_("oldx", handFrom.f_82479_);
		entity.getPersistentData().m_128347_("oldy", handFrom.f_82480_);
		entity.getPersistentData().m_128347_("oldz", handFrom.f_82481_);
		entity.getPersistentData().m_128347_("oldlookvectorx", dir.f_82479_);
		entity.getPersistentData().m_128347_("oldlookvectory", dir.f_82480_);
		entity.getPersistentData().m_128347_("oldlookvectorz", dir.f_82481_);
		entity.getPersistentData().m_128347_("lookvectorx", dir.f_82479_);
		entity.getPersistentData().m_128347_("lookvectory", dir.f_82480_);
		entity.getPersistentData().m_128347_("lookvectorz", dir.f_82481_);

		entity.m_6021_(next.f_82479_, next.f_82480_, next.f_82481_);
		// Fall distance is reset after each teleport step.
		entity.f_19789_ = 0;

		damageAndParticles(world, entity, handFrom, handTo, dir);
		playTeleportSounds(world, handTo.f_82479_, handTo.f_82480_, handTo.f_82481_);

		if (finalStep)
			completeDash(entity, level);
	}

	/**
	 * Records the end point and direction, and stamps the status2 at which the dash ended, which
	 * reposition uses as the base for the next interval. It clears the target so the next one must
	 * be chosen again, and finishes the run if six slashes are done.
	 */
	private static void completeDash(Entity entity, Level level) {
		double slashCount = entity.getPersistentData().m_128459_("attack06SlashCount");

		entity.getPersistentData().m_128347_("attack06LastEndX", entity.m_20185_());
		entity.getPersistentData().m_128347_("attack06LastEndY", entity.m_20186_());
		entity.getPersistentData().m_128347_("attack06LastEndZ", entity.m_20189_());
		recordDashEnd(entity);
		entity.getPersistentData().m_128347_("attack06DashEndStatus", entity.getPersistentData().m_128459_("status2"));
		entity.getPersistentData().m_128347_("attack06PendingClose", isCloseToTarget(level, entity) ? 1.0 : 0.0);
		clearStoredCandidate(entity);

		if (slashCount >= MAX_SLASHES) {
			finishCompleted(entity);
			return;
		}

		entity.getPersistentData().m_128347_("attack06Phase", PHASE_REPOSITION);
	}

	/**
	 * Used when a dash step would collide. It stores the same end data as completeDash, from the
	 * current position short of the target, so the blocked dash still counts toward the six.
	 */
	private static void endDashToReposition(Entity entity, Level level) {
		entity.getPersistentData().m_128347_("attack06LastEndX", entity.m_20185_());
		entity.getPersistentData().m_128347_("attack06LastEndY", entity.m_20186_());
		entity.getPersistentData().m_128347_("attack06LastEndZ", entity.m_20189_());
		recordDashEnd(entity);
		entity.getPersistentData().m_128347_("attack06DashEndStatus", entity.getPersistentData().m_128459_("status2"));
		entity.getPersistentData().m_128347_("attack06PendingClose", isCloseToTarget(level, entity) ? 1.0 : 0.0);
		clearStoredCandidate(entity);

		if (entity.getPersistentData().m_128459_("attack06SlashCount") >= MAX_SLASHES) {
			finishCompleted(entity);
			return;
		}

		entity.getPersistentData().m_128347_("attack06Phase", PHASE_REPOSITION);
	}

	/**
	 * Teleports to the best reposition point and then schedules the next dash. The next dash is
	 * due immediately if something is close. Otherwise it is due at the dash-end status minus an
	 * interval from enemy distance, and never sooner than 5 units after this teleport. The run
	 * ends if no point, target or enemy remains, or too little status2 is left.
	 */
	private static void runRepositionTick(Level level, Entity entity) {
		Candidate candidate = findRepositionCandidate(level, entity);
		if (candidate == null) {
			finish(entity);
			return;
		}

		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 to = candidate.target;
		// findRepositionCandidate already tested this box, so this repeats the check right before
		// the teleport.
		if (!destinationClear(level, entity, from, to)) {
			finish(entity);
			return;
		}

		entity.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
		entity.f_19789_ = 0;
		applyRepositionEffects(entity);
		entity.getPersistentData().m_128347_("attack06LastRepositionX", to.f_82479_);
		entity.getPersistentData().m_128347_("attack06LastRepositionY", to.f_82480_);
		entity.getPersistentData().m_128347_("attack06LastRepositionZ", to.f_82481_);
		clearStoredCandidate(entity);

		// A fresh dash target must exist from the new position. Without one the run ends here,
		// rather than waiting for nothing.
		updateBestCandidate(level, entity);
		if (loadStoredCandidate(level, entity) == null) {
			finish(entity);
			return;
		}
		double enemyDistance = nearestEnemyDistance(level, entity, SEARCH_RADIUS * 2.5);
		if (enemyDistance > MAX_TARGET_DISTANCE) {
			finish(entity);
			return;
		}
		if (enemyDistance < CLOSE_DISTANCE || isCloseToTarget(level, entity)) {
			entity.getPersistentData().m_128347_("attack06PendingClose", 1.0);
			entity.getPersistentData().m_128347_("attack06NextStatus", entity.getPersistentData().m_128459_("status2"));
			entity.getPersistentData().m_128347_("attack06VisibleReadyStatus", entity.getPersistentData().m_128459_("status2"));
			entity.getPersistentData().m_128347_("attack06Phase", PHASE_WAIT);
			return;
		}
		int estimatedDashTicks = estimateNextDashTicks(level, entity);
		if (estimatedDashTicks <= 0)
			estimatedDashTicks = MAX_ESTIMATED_DASH_TICKS;
		// A null estimate falls back to 4 calls. Example: status2 7 with an estimate of 3 gives 6
		// ≤ 6, so the run completes now instead of scheduling a dash that could not finish before
		// status2 reaches its end.
		if (entity.getPersistentData().m_128459_("status2") - 1.0 <= estimatedDashTicks + 3) {
			finishCompleted(entity);
			return;
		}
		int interval = chooseNextInterval(enemyDistance);
		double dashEndStatus = entity.getPersistentData().m_128459_("attack06DashEndStatus");
		if (dashEndStatus <= 0)
			dashEndStatus = entity.getPersistentData().m_128459_("status2");
		// Example: the dash ended at 70 and the nearest enemy is 12.4 away, giving interval 13 and
		// a next dash at 57. With status2 now 69, the visible cap is 69 − 5 = 64, and 57 stays.
		double nextStatus = dashEndStatus - interval;
		double visibleReadyStatus = entity.getPersistentData().m_128459_("status2") - (REPOSITION_INVIS_TICKS + MIN_VISIBLE_TICKS);
		entity.getPersistentData().m_128347_("attack06VisibleReadyStatus", visibleReadyStatus);
		if (nextStatus > visibleReadyStatus)
			nextStatus = visibleReadyStatus;
		// A schedule below the last active status (2) could never fire, so the attack ends as
		// completed.
		if (nextStatus < 2.0) {
			finishCompleted(entity);
			return;
		}
		entity.getPersistentData().m_128347_("attack06NextStatus", nextStatus);
		entity.getPersistentData().m_128347_("attack06Phase", PHASE_WAIT);
	}

	/**
	 * Reapplied for 2 ticks on every waiting call, at amplifier 2 and without particles.
	 */
	private static void applyWaitEffects(Entity entity) {
		if (entity instanceof LivingEntity living && !living.m_9236_().m_5776_())
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 2, false, false));
	}

	/**
	 * The first effect lasts REPOSITION_INVIS_TICKS, which is the 1-tick hidden span that
	 * visibleReadyStatus builds on.
	 */
	private static void applyRepositionEffects(Entity entity) {
		if (entity instanceof LivingEntity living && !living.m_9236_().m_5776_()) {
			living.m_7292_(new MobEffectInstance(MobEffects.f_19609_, REPOSITION_INVIS_TICKS, 0, false, false));
			living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 2, false, false));
		}
	}

	private static void recordDashStart(Entity entity) {
		entity.getPersistentData().m_128347_("attack06LastStartX", entity.m_20185_());
		entity.getPersistentData().m_128347_("attack06LastStartY", entity.m_20186_());
		entity.getPersistentData().m_128347_("attack06LastStartZ", entity.m_20189_());
	}

	/**
	 * Stores the unit direction from the recorded start to the current position. It does nothing
	 * if the two are within about 0.03 blocks, and in that case HasLastDash keeps its previous
	 * value.
	 */
	private static void recordDashEnd(Entity entity) {
		Vec3 start = lastDashStart(entity);
		Vec3 end = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 dir = end.m_82546_(start);
		if (dir.m_82556_() < 0.001)
			return;
		dir = dir.m_82541_();
		entity.getPersistentData().m_128347_("attack06LastDirX", dir.f_82479_);
		entity.getPersistentData().m_128347_("attack06LastDirY", dir.f_82480_);
		entity.getPersistentData().m_128347_("attack06LastDirZ", dir.f_82481_);
		entity.getPersistentData().m_128379_("attack06HasLastDash", true);
	}

	private static int chooseNextInterval(double enemyDistance) {
		return prepIntervalForDistance(enemyDistance);
	}

	/**
	 * Clamps the distance to 7–15, rounds up and clamps again. For example, 9.2 gives 10, 3 gives
	 * 7, and 40 gives 15. A non-finite distance gives 15.
	 */
	private static int prepIntervalForDistance(double enemyDistance) {
		if (!Double.isFinite(enemyDistance))
			return FAR_INTERVAL;
		double clamped = Math.max(CLOSE_INTERVAL, Math.min(PREP_MAX_DISTANCE, enemyDistance));
		return Math.max(CLOSE_INTERVAL, Math.min(FAR_INTERVAL, (int)Math.ceil(clamped)));
	}

	private static boolean hasLastDash(Entity entity) {
		return entity.getPersistentData().m_128471_("attack06HasLastDash");
	}

	private static Vec3 lastDashStart(Entity entity) {
		return new Vec3(entity.getPersistentData().m_128459_("attack06LastStartX"), entity.getPersistentData().m_128459_("attack06LastStartY"),
				entity.getPersistentData().m_128459_("attack06LastStartZ"));
	}

	private static Vec3 lastDashEnd(Entity entity) {
		return new Vec3(entity.getPersistentData().m_128459_("attack06LastEndX"), entity.getPersistentData().m_128459_("attack06LastEndY"),
				entity.getPersistentData().m_128459_("attack06LastEndZ"));
	}

	private static Vec3 lastDashDirection(Entity entity) {
		return normalize(entity.getPersistentData().m_128459_("attack06LastDirX"), entity.getPersistentData().m_128459_("attack06LastDirY"),
				entity.getPersistentData().m_128459_("attack06LastDirZ"));
	}

	/**
	 * Rejects points within 6 blocks of either end of the previous dash. It returns false for any
	 * point before the first dash of a run is recorded.
	 */
	private static boolean tooCloseToLastDashPoints(Entity entity, Vec3 point) {
		if (!hasLastDash(entity))
			return false;
		return point.m_82554_(lastDashStart(entity)) < LAST_START_MIN_DISTANCE || point.m_82554_(lastDashEnd(entity)) < LAST_END_MIN_DISTANCE;
	}

	/**
	 * The run starts ban5 at one step. updateBan5 then grows it from the attack06Ban5Value copy,
	 * so both keys always hold the same value.
	 */
	private static void initializeBan5(Entity entity) {
		entity.getPersistentData().m_128347_("attack06Ban5Value", BAN5_STEP);
		entity.getPersistentData().m_128347_("ban5", BAN5_STEP);
	}

	/**
	 * A stored value of zero or less restarts at 6, so the first dash after finish (which zeroes
	 * it) writes 6. From 6, three dash calls give 12, 18 and 24.
	 */
	private static void updateBan5(Entity entity) {
		double next = entity.getPersistentData().m_128459_("attack06Ban5Value") + BAN5_STEP;
		if (next <= BAN5_STEP)
			next = BAN5_STEP;
		next = Math.min(BAN5_MAX, next);
		entity.getPersistentData().m_128347_("attack06Ban5Value", next);
		entity.getPersistentData().m_128347_("ban5", next);
	}

	/**
	 * Returns the number of dash calls needed to reach the stored or freshly sampled target, at
	 * least 1, or −1 when no target exists. A target 20 blocks away gives ceil(20 / 8) = 3.
	 */
	private static int estimateNextDashTicks(Level level, Entity entity) {
		Candidate candidate = loadStoredCandidate(level, entity);
		if (candidate == null)
			candidate = findCandidate(level, entity);
		if (candidate == null)
			return -1;

		double dist = candidate.target.m_82554_(new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
		return Math.max(1, (int)Math.ceil(dist / DASH_SPEED));
	}

	/**
	 * The stored target is dropped first if it no longer passes candidateStillUsable. A new sample
	 * replaces it only when nothing is stored or the sample scores strictly higher, so an earlier
	 * target is kept on ties.
	 */
	private static void updateBestCandidate(Level level, Entity entity) {
		if (entity.getPersistentData().m_128471_("attack06HasCandidate") && loadStoredCandidate(level, entity) == null)
			clearStoredCandidate(entity);

		Candidate candidate = findCandidate(level, entity);
		if (candidate == null)
			return;

		if (!entity.getPersistentData().m_128471_("attack06HasCandidate") || candidate.score > entity.getPersistentData().m_128459_("attack06Score"))
			storeCandidate(entity, candidate);
	}

	/**
	 * Rebuilds the stored target from persistent data and runs the current validity rules on it.
	 * It clears the stored data and returns null when the stored target fails them, so callers
	 * never get a target that is out of range, blocked or badly placed.
	 */
	private static Candidate loadStoredCandidate(Level level, Entity entity) {
		if (!entity.getPersistentData().m_128471_("attack06HasCandidate"))
			return null;

		Vec3 target = new Vec3(entity.getPersistentData().m_128459_("attack06TargetX"), entity.getPersistentData().m_128459_("attack06TargetY"),
				entity.getPersistentData().m_128459_("attack06TargetZ"));
		Vec3 dir = normalize(entity.getPersistentData().m_128459_("attack06LookX"), entity.getPersistentData().m_128459_("attack06LookY"),
				entity.getPersistentData().m_128459_("attack06LookZ"));
		// A zero stored look falls back to the direction toward the target. If the entity already
		// stands on the target, no direction exists and the candidate is treated as invalid.
		if (dir.m_82556_() < 0.001) {
			Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
			Vec3 delta = target.m_82546_(from);
			if (delta.m_82556_() < 0.001)
				return null;
			dir = delta.m_82541_();
		}

		Candidate candidate = new Candidate(target, target, dir, entity.getPersistentData().m_128459_("attack06Score"),
				entity.getPersistentData().m_128471_("attack06ChaseCandidate"));
		if (candidateStillUsable(level, entity, candidate))
			return candidate;

		clearStoredCandidate(entity);
		return null;
	}

	/**
	 * Repeats the finder filters from the entity's current position and fire direction, so turning
	 * or moving can invalidate a stored target. Chase targets also need a clear ray and a sight
	 * line to the chase target. Normal targets need at least one enemy, 6 blocks of clearance from
	 * enemies and 4 from ring threats.
	 */
	private static boolean candidateStillUsable(Level level, Entity entity, Candidate candidate) {
		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 delta = candidate.target.m_82546_(from);
		double dist = delta.m_82553_();
		if (dist < MIN_DASH_DISTANCE || dist > MAX_DASH_DISTANCE)
			return false;

		Vec3 fire = fireDirection(entity);
		Vec3 flatFire = normalize(fire.f_82479_, fire.f_82480_ * VERTICAL_SQUASH, fire.f_82481_);
		Vec3 flatDir = normalize(delta.f_82479_, delta.f_82480_ * VERTICAL_SQUASH, delta.f_82481_);
		// Example: fire (1,0,0) and target direction (0.8,0.6,0). With vertical components doubled
		// this becomes (0.8,1.2,0)/1.44, whose dot with the fire is about 0.55, which passes the
		// 0.15 front test.
		if (!candidate.chase && flatDir.m_82526_(flatFire) < 0.15)
			return false;
		if (!dashPathClear(level, entity, from, candidate.target))
			return false;
		if (candidate.chase && !solidLineClear(level, entity, from, candidate.target))
			return false;

		// Targets and threats are gathered around a point 16 blocks ahead along the fire
		// direction, matching the search in findCandidate.
		Vec3 center = from.m_82549_(fire.m_82490_(SEARCH_DISTANCE));
		double posture = entity.getPersistentData().m_128459_("posture");
		Vec3 handTarget = new Vec3(candidate.target.f_82479_, candidate.target.f_82480_ + posture, candidate.target.f_82481_);
		List<Entity> enemies = attackTargets(level, entity, center);
		if (candidate.chase) {
			Entity chaseTarget = chaseTarget(entity, enemies);
			return chaseTarget != null && hasTargetLos(level, entity, handTarget, chaseTarget);
		}
		if (enemies.isEmpty())
			return false;
		if (!farEnoughFrom(enemies, handTarget, END_ENEMY_MIN_DISTANCE))
			return false;
		return farEnoughFrom(ringThreats(level, entity, center), handTarget, SECONDARY_MIN_DISTANCE);
	}

	/**
	 * Picks a dash target from random samples ahead of the entity. When a living chase target is
	 * more than 24 blocks away it delegates to findChaseCandidate. Otherwise each sample must be
	 * 16–31 blocks away, roughly in front, reachable without collision, away from the last dash
	 * and clear of enemies and ring threats, and the best score wins. It returns null when no
	 * enemy is found or no sample passes.
	 */
	private static Candidate findCandidate(Level level, Entity entity) {
		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 fire = fireDirection(entity);
		Vec3 flatFire = normalize(fire.f_82479_, fire.f_82480_ * VERTICAL_SQUASH, fire.f_82481_);
		Vec3 center = from.m_82549_(fire.m_82490_(SEARCH_DISTANCE));
		double posture = entity.getPersistentData().m_128459_("posture");
		Vec3 handFrom = new Vec3(from.f_82479_, from.f_82480_ + posture, from.f_82481_);

		Vec3 lastDir = lastDashDirection(entity);
		boolean hasLastDash = hasLastDash(entity) && lastDir.m_82556_() >= 0.001;
		List<Entity> enemies = attackTargets(level, entity, center);
		List<Entity> secondaryThreats = ringThreats(level, entity, center);
		Entity chaseTarget = chaseTarget(entity, enemies);
		// chaseTarget prefers the mob's own live target, which can lie outside the enemy list.
		// Otherwise it takes the nearest listed enemy.
		boolean chaseMode = chaseTarget != null && bboxDist(chaseTarget, handFrom) > CHASE_DISTANCE;

		if (chaseMode)
			return findChaseCandidate(level, entity, from, fire, flatFire, center, posture, chaseTarget);
		if (enemies.isEmpty())
			return null;

		Candidate best = null;
		for (int i = 0; i < PROBE_SAMPLES; i++) {
			Vec3 target = randomPointInFlattenedSphere(center);
			Vec3 delta = target.m_82546_(from);
			double dist = delta.m_82553_();
			if (dist < MIN_DASH_DISTANCE || dist > MAX_DASH_DISTANCE)
				continue;

			Vec3 dir = delta.m_82490_(1.0 / dist);
			Vec3 flatDir = normalize(dir.f_82479_, dir.f_82480_ * VERTICAL_SQUASH, dir.f_82481_);
			double frontScore = flatDir.m_82526_(flatFire);
			if (frontScore < 0.15)
				continue;
			if (!dashPathClear(level, entity, from, target))
				continue;
			if (tooCloseToLastDashPoints(entity, target))
				continue;

			Vec3 handTarget = new Vec3(target.f_82479_, target.f_82480_ + posture, target.f_82481_);
			if (!farEnoughFrom(enemies, handTarget, END_ENEMY_MIN_DISTANCE))
				continue;
			if (!farEnoughFrom(secondaryThreats, handTarget, SECONDARY_MIN_DISTANCE))
				continue;

			boolean behindEnemy = behindAnyEnemy(enemies, handFrom, handTarget, fire);
			// The score is front alignment times 220 plus the best per-enemy score from
			// scoreAgainstTargets, which is never below zero.
			double score = frontScore * 220.0 + scoreAgainstTargets(enemies, chaseTarget, handFrom, handTarget, fire, target, chaseMode);
			// A path that ends more than a block past an enemy along the fire direction, while
			// passing within damage range of it, earns 900.
			if (behindEnemy)
				score += 900.0;
			if (chaseMode && frontScore >= 0.95)
				score += 420.0;
			// Only near-parallel repeats are penalised. An absolute dot of 0.8 or less costs
			// nothing, while a straight repeat or reversal (absolute dot 1) loses 0.2 × 900 = 180.
			if (hasLastDash)
				score -= Math.max(0.0, Math.abs(dir.m_82526_(lastDir)) - 0.8) * 900.0;
			// Ground weight runs from 2 for a point resting on a surface down to 0.5 for points
			// with nothing within 12 blocks below.
			score *= groundAttractionWeight(level, entity, target);

			if (best == null || score > best.score)
				best = new Candidate(target, target, dir, score);
		}
		return best;
	}

	/**
	 * Chase variant for a far target. It has no front cutoff, but needs a clear ray to the point
	 * and a sight line from the hand point to the target's middle. It scores mainly on front
	 * alignment (1200), progress toward the target, dash length and end distance.
	 */
	private static Candidate findChaseCandidate(Level level, Entity entity, Vec3 from, Vec3 fire, Vec3 flatFire, Vec3 center, double posture,
			Entity chaseTarget) {
		Candidate best = null;
		Vec3 targetCenter = new Vec3(chaseTarget.m_20185_(), chaseTarget.m_20186_() + chaseTarget.m_20206_() * 0.5, chaseTarget.m_20189_());
		double currentTargetDist = from.m_82554_(targetCenter);
		Vec3 lastDir = lastDashDirection(entity);
		boolean hasLastDash = hasLastDash(entity) && lastDir.m_82556_() >= 0.001;

		for (int i = 0; i < PROBE_SAMPLES; i++) {
			Vec3 target = randomPointInFlattenedSphere(center);
			Vec3 delta = target.m_82546_(from);
			double dist = delta.m_82553_();
			if (dist < MIN_DASH_DISTANCE || dist > MAX_DASH_DISTANCE)
				continue;
			if (!dashPathClear(level, entity, from, target))
				continue;
			if (tooCloseToLastDashPoints(entity, target))
				continue;
			if (!solidLineClear(level, entity, from, target))
				continue;

			Vec3 handTarget = new Vec3(target.f_82479_, target.f_82480_ + posture, target.f_82481_);
			if (!hasTargetLos(level, entity, handTarget, chaseTarget))
				continue;

			Vec3 dir = delta.m_82490_(1.0 / dist);
			double frontScore = normalize(dir.f_82479_, dir.f_82480_ * VERTICAL_SQUASH, dir.f_82481_).m_82526_(flatFire);
			// Approach is how much closer the hand end gets to the target's centre than the entity
			// is now, clamped to −8 to 16. For example, going from 40 to 25 away gives 15 × 45 =
			// 675.
			double approach = currentTargetDist - handTarget.m_82554_(targetCenter);
			double endDist = bboxDist(chaseTarget, handTarget);
			double score = frontScore * 1200.0 + Math.max(-8.0, Math.min(16.0, approach)) * 45.0 + dist * 18.0
					+ primaryTargetDistanceScore(endDist);
			if (hasLastDash)
				score -= Math.max(0.0, Math.abs(dir.m_82526_(lastDir)) - 0.8) * 900.0;
			score *= groundAttractionWeight(level, entity, target);

			if (best == null || score > best.score)
				best = new Candidate(target, target, dir, score, true);
		}
		return best;
	}

	/**
	 * Living enemies found in a 72-block cube around the search centre, sorted by squared distance
	 * to the entity and cut to the nearest 12. The first element is what chaseTarget falls back
	 * to.
	 */
	private static List<Entity> attackTargets(Level level, Entity entity, Vec3 center) {
		List<Entity> found = level.m_6443_(Entity.class, new AABB(center, center).m_82400_(SEARCH_DISTANCE * 2.25),
				e -> e != entity && e.m_6084_() && e instanceof LivingEntity && isEnemy(entity, e)).stream()
				.sorted(Comparator.comparingDouble(e -> e.m_20280_(entity))).toList();
		int max = 12;
		return found.size() <= max ? found : new ArrayList<>(found.subList(0, max));
	}

	/**
	 * Same search as attackTargets, but it selects living entities whose persistent Ring value
	 * exceeds 16, whether or not they are enemies.
	 */
	private static List<Entity> ringThreats(Level level, Entity entity, Vec3 center) {
		List<Entity> found = level.m_6443_(Entity.class, new AABB(center, center).m_82400_(SEARCH_DISTANCE * 2.25),
				e -> e != entity && e.m_6084_() && e instanceof LivingEntity && e.getPersistentData().m_128459_("Ring") > 16).stream()
				.sorted(Comparator.comparingDouble(e -> e.m_20280_(entity))).toList();
		int max = 12;
		return found.size() <= max ? found : new ArrayList<>(found.subList(0, max));
	}

	/**
	 * True when an enemy or ring threat has its box within 7 blocks of the entity's hand point.
	 * The 10-block query box only limits which entities are checked.
	 */
	private static boolean isCloseToTarget(Level level, Entity entity) {
		Vec3 self = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_());
		Vec3 center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		List<Entity> found = level.m_6443_(Entity.class, new AABB(center, center).m_82400_(CLOSE_DISTANCE + 3.0),
				e -> e != entity && e.m_6084_() && e instanceof LivingEntity
						&& (isEnemy(entity, e) || e.getPersistentData().m_128459_("Ring") > 16));
		for (Entity target : found) {
			if (bboxDist(target, self) < CLOSE_DISTANCE)
				return true;
		}
		return false;
	}

	/**
	 * Smallest box distance from the hand point to any enemy inside the query cube. It is positive
	 * infinity when there are none.
	 */
	private static double nearestEnemyDistance(Level level, Entity entity, double searchDistance) {
		Vec3 self = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_());
		Vec3 center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		List<Entity> found = level.m_6443_(Entity.class, new AABB(center, center).m_82400_(searchDistance),
				e -> e != entity && e.m_6084_() && e instanceof LivingEntity && isEnemy(entity, e));
		double nearest = Double.POSITIVE_INFINITY;
		for (Entity target : found)
			nearest = Math.min(nearest, bboxDist(target, self));
		return nearest;
	}

	/**
	 * Hostility is judged only by targeting: the entity targets it, it targets the entity, or, for
	 * a tamable entity, a mob that targets the entity's owner. A tamable entity facing a mob
	 * returns the owner test directly.
	 */
	private static boolean isEnemy(Entity entity, Entity target) {
		if (entity instanceof Mob mob && mob.m_5448_() == target)
			return true;
		if (target instanceof Mob targetMob && targetMob.m_5448_() == entity)
			return true;
		if (entity instanceof TamableAnimal tamable && target instanceof Mob targetMob) {
			return tamable.m_269323_() != null && targetMob.m_5448_() == tamable.m_269323_();
		}
		return false;
	}

	/**
	 * Uses the mob's live target distance when there is one, else the nearest listed enemy. An
	 * empty list yields infinity and therefore true.
	 */
	private static boolean isChaseMode(Entity entity, List<Entity> enemies, Vec3 handFrom) {
		if (entity instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_())
			return bboxDist(mob.m_5448_(), handFrom) > CHASE_DISTANCE;
		return nearestBboxDist(enemies, handFrom) > CHASE_DISTANCE;
	}

	/**
	 * Recomputes the chase-mode decision from the entity's current position and fire direction, as
	 * findCandidate does.
	 */
	private static boolean isCurrentChaseMode(Level level, Entity entity) {
		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 center = from.m_82549_(fireDirection(entity).m_82490_(SEARCH_DISTANCE));
		Vec3 handFrom = new Vec3(from.f_82479_, from.f_82480_ + entity.getPersistentData().m_128459_("posture"), from.f_82481_);
		List<Entity> enemies = attackTargets(level, entity, center);
		Entity chaseTarget = chaseTarget(entity, enemies);
		return chaseTarget != null && bboxDist(chaseTarget, handFrom) > CHASE_DISTANCE;
	}

	private static Entity chaseTarget(Entity entity, List<Entity> enemies) {
		if (entity instanceof Mob mob && mob.m_5448_() != null && mob.m_5448_().m_6084_())
			return mob.m_5448_();
		return enemies.isEmpty() ? null : enemies.get(0);
	}

	/**
	 * A block-collider ray from the given point to the target's vertical middle, ignoring fluids.
	 * Anything other than a block hit counts as visible.
	 */
	private static boolean hasTargetLos(Level level, Entity entity, Vec3 from, Entity target) {
		Vec3 to = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
		return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() != HitResult.Type.BLOCK;
	}

	private static boolean solidLineClear(Level level, Entity entity, Vec3 from, Vec3 to) {
		return level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() != HitResult.Type.BLOCK;
	}

	/**
	 * Scores one dash against each listed enemy and returns the highest result, with 0 as the
	 * floor because best starts at 0. Passing close to an enemy dominates: a path touching a box
	 * earns about 1086 + 988 + 900. A path 2 blocks off earns about 162.
	 */
	private static double scoreAgainstTargets(List<Entity> targets, Entity primaryTarget, Vec3 handFrom, Vec3 handTarget, Vec3 fire, Vec3 targetPoint,
			boolean chaseMode) {
		double best = 0.0;
		for (Entity target : targets) {
			Vec3 targetCenter = new Vec3(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
			double currentDist = bboxDist(target, handFrom);
			double endDist = bboxDist(target, handTarget);
			double pathDist = segmentBboxDist(target, handFrom, handTarget);
			double approach = currentDist - endDist;
			// The pass-through bonus grows linearly from 0 at 1.9 blocks of clearance to 988 when
			// the path touches the box.
			double passThrough = Math.max(0.0, 1.9 - pathDist);
			double targetDirDot = 0.0;
			Vec3 toTarget = targetCenter.m_82546_(handFrom);
			double toTargetLen = toTarget.m_82553_();
			if (toTargetLen > 0.001)
				targetDirDot = fire.m_82526_(toTarget.m_82490_(1.0 / toTargetLen));

			double score = 0.0;
			score += Math.max(0.0, targetDirDot) * 220.0;
			score += Math.max(-4.0, Math.min(8.0, approach)) * (chaseMode ? 70.0 : 25.0);
			score += 380.0 / (0.35 + pathDist);
			score += passThrough * 520.0;
			if (pathDist <= 1.9)
				score += 900.0;
			// The primary target gets the distance-shaped bonus plus up to 90 when it lies almost
			// straight along the fire. Other enemies earn up to 360 for ending exactly 9 blocks
			// away.
			if (target == primaryTarget) {
				score += primaryTargetDistanceScore(endDist);
				score += Math.max(0.0, targetDirDot - 0.95) * 1800.0;
			} else {
				score += 180.0 / (0.5 + Math.abs(endDist - SAFE_REPOSITION_DISTANCE));
			}
			// Starting within 7 blocks and ending more than 2 blocks farther away earns 420.
			if (currentDist < CLOSE_DISTANCE && endDist > currentDist + 2.0)
				score += 420.0;
			if (endDist < END_ENEMY_MIN_DISTANCE)
				score -= 1000.0;
			// The target point lies within 6 blocks of the enemy's centre (squared distance 36),
			// measured without posture.
			if (targetPoint.m_82557_(targetCenter) < 36.0)
				score -= 250.0;
			best = Math.max(best, score);
		}
		return best;
	}

	/**
	 * Returns a penalty below 9 blocks, for example 5 gives −520 × 5 = −2600. From 9 up it returns
	 * a bonus that peaks at 11 with 520 and falls by 26 per block: 21 gives 260, and 31 or more
	 * gives 0.
	 */
	private static double primaryTargetDistanceScore(double endDist) {
		if (endDist < PRIMARY_TARGET_MIN_DISTANCE)
			return -PRIMARY_TARGET_DISTANCE_BONUS * (PRIMARY_TARGET_MIN_DISTANCE - endDist + 1.0);

		double falloff = Math.abs(endDist - PRIMARY_TARGET_FAVOR_DISTANCE) / Math.max(1.0, 20.0);
		return Math.max(0.0, 1.0 - falloff) * PRIMARY_TARGET_DISTANCE_BONUS;
	}

	/**
	 * Samples around a point 8 blocks ahead and keeps points 3–31 blocks away that leave 9 blocks
	 * to every enemy and 4 to ring threats and are not near the last dash. It tests only the
	 * destination box, because the move is a teleport. The score favours sitting about 9 blocks
	 * from the nearest enemy and lying beside the last dash end.
	 */
	private static Candidate findRepositionCandidate(Level level, Entity entity) {
		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		Vec3 fire = fireDirection(entity);
		Vec3 center = from.m_82549_(fire.m_82490_(8.0));

		Vec3 lastEnd = lastDashEnd(entity);
		Vec3 lastDir = lastDashDirection(entity);
		double tangentDirX = 0.0;
		double tangentDirZ = 0.0;
		boolean hasTangent = hasLastDash(entity) && lastDir.m_82556_() >= 0.001;
		if (hasTangent) {
			// The horizontal perpendicular (−z, x) of the last dash. A purely vertical last dash
			// has no horizontal part, so the tangent bonus is skipped.
			tangentDirX = -lastDir.f_82481_;
			tangentDirZ = lastDir.f_82479_;
			double tangentLen = Math.sqrt(tangentDirX * tangentDirX + tangentDirZ * tangentDirZ);
			if (tangentLen < 0.001) {
				hasTangent = false;
			} else {
				tangentDirX /= tangentLen;
				tangentDirZ /= tangentLen;
			}
		}

		List<Entity> enemies = attackTargets(level, entity, center);
		List<Entity> secondaryThreats = ringThreats(level, entity, center);
		if (enemies.isEmpty())
			return null;
		Candidate best = null;
		for (int i = 0; i < PROBE_SAMPLES; i++) {
			Vec3 point = randomPointInFlattenedSphere(center);
			double dist = point.m_82554_(from);
			if (dist < 3 || dist > MAX_DASH_DISTANCE)
				continue;
			Vec3 handPoint = new Vec3(point.f_82479_, point.f_82480_ + entity.getPersistentData().m_128459_("posture"), point.f_82481_);
			if (!farEnoughFrom(enemies, handPoint, SAFE_REPOSITION_DISTANCE))
				continue;
			if (!farEnoughFrom(secondaryThreats, handPoint, SECONDARY_MIN_DISTANCE))
				continue;
			if (tooCloseToLastDashPoints(entity, point))
				continue;

			if (!destinationClear(level, entity, from, point))
				continue;

			double nearest = nearestBboxDist(enemies, handPoint);
			// With no ring threats the term is capped at 12 × 15 = 180, the same as a threat 12 or
			// more blocks away.
			double secondaryNearest = secondaryThreats.isEmpty() ? 99.0 : nearestBboxDist(secondaryThreats, handPoint);
			double lastEndDist = point.m_82554_(lastEnd);
			double fireDot = normalize(point.f_82479_ - from.f_82479_, (point.f_82480_ - from.f_82480_) * VERTICAL_SQUASH, point.f_82481_ - from.f_82481_)
					.m_82526_(normalize(fire.f_82479_, fire.f_82480_ * VERTICAL_SQUASH, fire.f_82481_));
			// Example: nearest enemy 10 away gives 300 / 1.5 = 200. A threat 5 away adds 75, and a
			// point 16 or more from the last end adds 288.
			double score = Math.max(0.0, fireDot) * 60.0 + 300.0 / (0.5 + Math.abs(nearest - SAFE_REPOSITION_DISTANCE))
					+ Math.min(secondaryNearest, 12.0) * 15.0 + Math.min(lastEndDist, 16.0) * 18.0;
			if (hasTangent) {
				double lastToPointX = point.f_82479_ - lastEnd.f_82479_;
				double lastToPointZ = point.f_82481_ - lastEnd.f_82481_;
				// This cross product equals the point's offset from the last end along the last
				// dash direction. A 5-block offset earns (20 − 5) / 20 × 360 = 270.
				double tangentDistance = Math.abs(tangentDirX * lastToPointZ - tangentDirZ * lastToPointX);
				score += Math.max(0.0, REPOSITION_TANGENT_RADIUS - tangentDistance) / REPOSITION_TANGENT_RADIUS * REPOSITION_TANGENT_BONUS;
			}
			// A point 25 blocks away earns (10 − 5) / 10 × 360 = 180. Points 20 or less, or 40 or
			// more, away earn nothing.
			score += Math.max(0.0, REPOSITION_DISTANCE_WINDOW - Math.abs(dist - REPOSITION_IDEAL_DISTANCE)) / REPOSITION_DISTANCE_WINDOW
					* REPOSITION_DISTANCE_BONUS;
			score *= groundAttractionWeight(level, entity, point);
			if (best == null || score > best.score)
				best = new Candidate(point, point, normalize(point.f_82479_ - from.f_82479_, point.f_82480_ - from.f_82480_, point.f_82481_ - from.f_82481_), score);
		}
		return best;
	}

	/**
	 * True for an empty list. Any box closer than the minimum rejects the point.
	 */
	private static boolean farEnoughFrom(List<Entity> targets, Vec3 point, double minDistance) {
		for (Entity target : targets) {
			if (bboxDist(target, point) < minDistance)
				return false;
		}
		return true;
	}

	/**
	 * Needs the end point more than 1 block past the enemy's centre along the fire direction, and
	 * the path within damage range 3.8 of its box. An enemy whose centre coincides with the start
	 * is ignored.
	 */
	private static boolean behindAnyEnemy(List<Entity> enemies, Vec3 handFrom, Vec3 handTarget, Vec3 fire) {
		for (Entity enemy : enemies) {
			Vec3 enemyCenter = new Vec3(enemy.m_20185_(), enemy.m_20186_() + enemy.m_20206_() * 0.5, enemy.m_20189_());
			Vec3 enemyToEnd = handTarget.m_82546_(enemyCenter);
			Vec3 selfToEnemy = enemyCenter.m_82546_(handFrom);
			if (selfToEnemy.m_82553_() > 0.001 && enemyToEnd.m_82526_(fire) > 1.0
					&& segmentBboxDist(enemy, handFrom, handTarget) <= DAMAGE_RANGE)
				return true;
		}
		return false;
	}

	private static double nearestBboxDist(List<Entity> targets, Vec3 point) {
		double best = Double.POSITIVE_INFINITY;
		for (Entity target : targets)
			best = Math.min(best, bboxDist(target, point));
		return best;
	}

	/**
	 * Rejection-samples a uniform point in the unit ball, accepting about 52% of tries, then
	 * scales it to 16 horizontally and 8 vertically around the centre.
	 */
	private static Vec3 randomPointInFlattenedSphere(Vec3 center) {
		double x, y, z;
		do {
			x = Math.random() * 2.0 - 1.0;
			y = Math.random() * 2.0 - 1.0;
			z = Math.random() * 2.0 - 1.0;
		} while (x * x + y * y + z * z > 1.0);
		return center.m_82520_(x * SEARCH_RADIUS, y * SEARCH_RADIUS / VERTICAL_SQUASH, z * SEARCH_RADIUS);
	}

	/**
	 * Uses the stored fire vector, then the view vector, then +Z, so the result is always a unit
	 * vector.
	 */
	private static Vec3 fireDirection(Entity entity) {
		Vec3 fire = normalize(entity.getPersistentData().m_128459_("firex"), entity.getPersistentData().m_128459_("firey"),
				entity.getPersistentData().m_128459_("firez"));
		if (fire.m_82556_() < 0.001)
			fire = entity.m_20252_(1.0f);
		if (fire.m_82556_() < 0.001)
			fire = new Vec3(0, 0, 1);
		return fire.m_82541_();
	}

	/**
	 * Vectors shorter than 0.001 become the zero vector instead of being divided, and callers test
	 * for that length.
	 */
	private static Vec3 normalize(double x, double y, double z) {
		double len = Math.sqrt(x * x + y * y + z * z);
		if (len < 0.001)
			return Vec3.f_82478_;
		return new Vec3(x / len, y / len, z / len);
	}

	/**
	 * Writes the whole candidate, including its score, which updateBestCandidate compares against
	 * later.
	 */
	private static void storeCandidate(Entity entity, Candidate candidate) {
		entity.getPersistentData().m_128379_("attack06HasCandidate", true);
		entity.getPersistentData().m_128347_("attack06TargetX", candidate.target.f_82479_);
		entity.getPersistentData().m_128347_("attack06TargetY", candidate.target.f_82480_);
		entity.getPersistentData().m_128347_("attack06TargetZ", candidate.target.f_82481_);
		entity.getPersistentData().m_128347_("attack06NextX", candidate.next.f_82479_);
		entity.getPersistentData().m_128347_("attack06NextY", candidate.next.f_82480_);
		entity.getPersistentData().m_128347_("attack06NextZ", candidate.next.f_82481_);
		entity.getPersistentData().m_128347_("attack06LookX", candidate.dir.f_82479_);
		entity.getPersistentData().m_128347_("attack06LookY", candidate.dir.f_82480_);
		entity.getPersistentData().m_128347_("attack06LookZ", candidate.dir.f_82481_);
		entity.getPersistentData().m_128347_("attack06Score", candidate.score);
		entity.getPersistentData().m_128379_("attack06ChaseCandidate", candidate.chase);
	}

	/**
	 * Only the flag, chase mark and score are reset. The stored coordinates stay, but
	 * loadStoredCandidate ignores them while the flag is false.
	 */
	private static void clearStoredCandidate(Entity entity) {
		entity.getPersistentData().m_128379_("attack06HasCandidate", false);
		entity.getPersistentData().m_128379_("attack06ChaseCandidate", false);
		entity.getPersistentData().m_128347_("attack06Score", 0.0);
	}

	/**
	 * True when the entity's box, shifted to the destination, touches no block collision shape.
	 */
	private static boolean destinationClear(Level level, Entity entity, Vec3 from, Vec3 to) {
		AABB destBox = entity.m_20191_().m_82386_(to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_);
		return !level.m_186434_(entity, destBox).iterator().hasNext();
	}

	/**
	 * Sweeps the entity's box along the segment at intervals of at most one block, skipping the
	 * start and including the end. A 20-block path checks 20 boxes.
	 */
	private static boolean dashPathClear(Level level, Entity entity, Vec3 from, Vec3 to) {
		Vec3 delta = to.m_82546_(from);
		double dist = delta.m_82553_();
		int samples = Math.max(1, (int)Math.ceil(dist / PATH_STEP));
		AABB baseBox = entity.m_20191_();
		for (int i = 1; i <= samples; i++) {
			double t = i / (double)samples;
			Vec3 sample = from.m_82549_(delta.m_82490_(t));
			AABB sampleBox = baseBox.m_82386_(sample.f_82479_ - from.f_82479_, sample.f_82480_ - from.f_82480_, sample.f_82481_ - from.f_82481_);
			if (level.m_186434_(entity, sampleBox).iterator().hasNext())
				return false;
		}
		return true;
	}

	/**
	 * Walks the entity box down from the point in quarter-block steps for up to 12 blocks.
	 * Example: support first found 3 blocks down gives 2 − 0.5 = 1.5, and support found 9 down
	 * gives 0.75.
	 */
	private static double groundAttractionWeight(Level level, Entity entity, Vec3 point) {
		AABB baseBox = entity.m_20191_();
		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		for (int step = 0; step <= 48; step++) {
			double down = step * 0.25;
			Vec3 sample = point.m_82492_(0, down, 0);
			AABB sampleBox = baseBox.m_82386_(sample.f_82479_ - from.f_82479_, sample.f_82480_ - from.f_82480_, sample.f_82481_ - from.f_82481_);
			if (level.m_186434_(entity, sampleBox).iterator().hasNext()) {
				if (down <= 6.0)
					return 2.0 - down / 6.0;
				return 1.0 - (down - 6.0) / 12.0;
			}
		}
		return 0.5;
	}

	/**
	 * Approximates the closest approach of a segment to a box, sampling both ends and points at
	 * most a block apart.
	 */
	private static double segmentBboxDist(Entity target, Vec3 from, Vec3 to) {
		double dist = from.m_82554_(to);
		int steps = Math.max(1, (int)Math.ceil(dist / PATH_STEP));
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i <= steps; i++) {
			double t = i / (double)steps;
			Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_(t));
			best = Math.min(best, bboxDist(target, point));
		}
		return best;
	}

	/**
	 * Clamps the point into the box on each axis and measures the remainder, giving zero for
	 * points inside the box.
	 */
	private static double bboxDist(Entity target, Vec3 point) {
		AABB box = target.m_20191_();
		double closestX = Math.max(box.f_82288_, Math.min(point.f_82479_, box.f_82291_));
		double closestY = Math.max(box.f_82289_, Math.min(point.f_82480_, box.f_82292_));
		double closestZ = Math.max(box.f_82290_, Math.min(point.f_82481_, box.f_82293_));
		double dx = point.f_82479_ - closestX;
		double dy = point.f_82480_ - closestY;
		double dz = point.f_82481_ - closestZ;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * Marks watchdog activity, raises ban5, then runs the damage and block procedures once per
	 * sample point of the hand segment. Before each call it rewrites posx/posy/posz, attvel (the
	 * move direction times 3), power 33 and range 3.8. An 8-block step gives 9 points and 297
	 * particle commands.
	 */
	private static void damageAndParticles(LevelAccessor world, Entity entity, Vec3 from, Vec3 to, Vec3 move) {
		markDashActivity(entity);
		updateBan5(entity);
		double dist = from.m_82554_(to);
		int steps = Math.max(1, (int)Math.ceil(dist / PATH_STEP));
		for (int i = 0; i <= steps; i++) {
			double t = i / (double)steps;
			Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_(t));
			entity.getPersistentData().m_128347_("posx", point.f_82479_);
			entity.getPersistentData().m_128347_("posy", point.f_82480_);
			entity.getPersistentData().m_128347_("posz", point.f_82481_);
			entity.getPersistentData().m_128347_("attvelx", move.f_82479_ * DAMAGE_VEL);
			entity.getPersistentData().m_128347_("attvely", move.f_82480_ * DAMAGE_VEL);
			entity.getPersistentData().m_128347_("attvelz", move.f_82481_ * DAMAGE_VEL);
			entity.getPersistentData().m_128347_("power", DAMAGE_POWER);
			entity.getPersistentData().m_128347_("range", DAMAGE_RANGE);
			Dodamage1Procedure.execute(world, entity);
			Blockdam4Procedure.execute(world, entity);
			for (int p = 0; p < 18; p++)
				particle(world, point.f_82479_, point.f_82480_, point.f_82481_, "lazer:lighting_2", randomized(move.f_82479_, 1.0, 0.6), randomized(move.f_82480_, 1.0, 0.6),
						randomized(move.f_82481_, 1.0, 0.6), 1, 0);
			for (int p = 0; p < 9; p++)
				particle(world, point.f_82479_, point.f_82480_, point.f_82481_, "minecraft:soul_fire_flame", randomized(move.f_82479_, 0.5, 0.2), randomized(move.f_82480_, 0.5, 0.2),
						randomized(move.f_82481_, 0.5, 0.2), 0.5, 0);
			for (int p = 0; p < 6; p++)
				particle(world, point.f_82479_, point.f_82480_, point.f_82481_, "minecraft:end_rod", randomized(move.f_82479_, 0.2, 0.05), randomized(move.f_82480_, 0.2, 0.05),
						randomized(move.f_82481_, 0.2, 0.05), 2, 0);
		}
	}

	/**
	 * Run at the start of each active call, so activity flags describe only the current call.
	 */
	private static void beginDashWatchdogTick(Entity entity) {
		entity.getPersistentData().m_128379_("attack06DashTickFlag", false);
		entity.getPersistentData().m_128379_("attack06DashFlag", false);
	}

	private static void markDashActivity(Entity entity) {
		entity.getPersistentData().m_128379_("attack06DashTickFlag", true);
		entity.getPersistentData().m_128379_("attack06DashFlag", true);
		entity.getPersistentData().m_128347_("attack06NoDashTicks", 0.0);
	}

	/**
	 * Counts consecutive active calls without a dash step and ends the run abnormally on the 17th.
	 * A run that is already finished (status2 ≤ 1) is left alone.
	 */
	private static boolean updateDashWatchdog(Entity entity) {
		if (entity.getPersistentData().m_128459_("status2") <= 1.0)
			return false;

		if (entity.getPersistentData().m_128471_("attack06DashTickFlag")) {
			entity.getPersistentData().m_128347_("attack06NoDashTicks", 0.0);
			return false;
		}

		double noDashTicks = entity.getPersistentData().m_128459_("attack06NoDashTicks") + 1.0;
		entity.getPersistentData().m_128347_("attack06NoDashTicks", noDashTicks);
		if (noDashTicks >= ATTACK_DASH_WATCHDOG_TICKS) {
			finishAbnormal(entity, noDashTicks);
			return true;
		}
		return false;
	}

	private static void resetDashWatchdog(Entity entity) {
		entity.getPersistentData().m_128379_("attack06DashTickFlag", false);
		entity.getPersistentData().m_128379_("attack06DashFlag", false);
		entity.getPersistentData().m_128347_("attack06NoDashTicks", 0.0);
	}

	/**
	 * Example: direction 1 with scales 1.0 and 0.6 gives 2 ± 0.2025.
	 */
	private static double randomized(double value, double directionScale, double randomScale) {
		return value * PARTICLE_VELOCITY_MULTIPLIER * directionScale + (Math.random() - 0.5) * PARTICLE_RANDOM_SPREAD * randomScale;
	}

	private static void playTeleportSounds(LevelAccessor world, double x, double y, double z) {
		playSound(world, x, y, z, "lazer:laz", 2.5f, 1.0f);
		playSound(world, x, y, z, "entity.lightning_bolt.thunder", 2.0f, 2.0f);
		playSound(world, x, y, z, "entity.enderman.teleport", 2.5f, 1.0f);
		playSound(world, x, y, z, "block.beacon.activate", 2.5f, 1.0f);
	}

	/**
	 * The sound is played only when the level is not client side, and it is looked up by its ID in
	 * the Forge sound registry.
	 */
	private static void playSound(LevelAccessor world, double x, double y, double z, String soundId, float volume, float pitch) {
		if (world instanceof Level level && !level.m_5776_()) {
			level.m_5594_(null, BlockPos.m_274561_(x, y, z),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(soundId)), SoundSource.NEUTRAL, volume, pitch);
		}
	}

	private static void particle(LevelAccessor world, double x, double y, double z, String particleName, double vx, double vy, double vz,
			double speed, int count) {
		if (world instanceof ServerLevel level) {
			// With count 0, the particle command reads the three delta values as a motion vector
			// scaled by speed. BigDecimal.toPlainString keeps small values from being written in E
			// notation. The command runs at the given position at permission level 4, with its
			// output suppressed.
			String command = "particle " + particleName + " ~ ~ ~ " + BigDecimal.valueOf(vx).toPlainString() + " " + BigDecimal.valueOf(vy).toPlainString() + " " + BigDecimal.valueOf(vz).toPlainString() + " " + speed + " " + count + " force";
			level.m_7654_().m_129892_().m_230957_(
					new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, level, 4, "", Component.m_237113_(""),
							level.m_7654_(), null).m_81324_(),
					command);
		}
	}

	/**
	 * Ends the run by setting status2 to 1 and zeroing the run's schedule, phase, ban5 copy,
	 * last-dash data, watchdog and stored target.
	 */
	private static void finish(Entity entity) {
		clearUnstoppedable(entity);
		entity.getPersistentData().m_128379_("attack06Prepared", false);
		entity.getPersistentData().m_128347_("status2", 1.0);
		entity.getPersistentData().m_128347_("attack06SlashCount", 0.0);
		entity.getPersistentData().m_128347_("attack06NextStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06Phase", PHASE_WAIT);
		entity.getPersistentData().m_128347_("attack06CycleStartStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06DashEndStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06VisibleReadyStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06Ban5Value", 0.0);
		clearLastDashData(entity);
		resetDashWatchdog(entity);
		clearStoredCandidate(entity);
	}

	/**
	 * Performs the same resets as finish. Used when the run ends by reaching its slash cap or
	 * running out of status2.
	 */
	private static void finishCompleted(Entity entity) {
		clearUnstoppedable(entity);
		entity.getPersistentData().m_128379_("attack06Prepared", false);
		entity.getPersistentData().m_128347_("status2", 1.0);
		entity.getPersistentData().m_128347_("attack06SlashCount", 0.0);
		entity.getPersistentData().m_128347_("attack06NextStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06Phase", PHASE_WAIT);
		entity.getPersistentData().m_128347_("attack06CycleStartStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06DashEndStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06VisibleReadyStatus", 0.0);
		entity.getPersistentData().m_128347_("attack06Ban5Value", 0.0);
		clearLastDashData(entity);
		resetDashWatchdog(entity);
		clearStoredCandidate(entity);
	}

	/**
	 * Resets like finish, then records that the watchdog fired and after how many idle calls.
	 * These two keys are cleared again only at the next setup.
	 */
	private static void finishAbnormal(Entity entity, double noDashTicks) {
		finish(entity);
		entity.getPersistentData().m_128379_("attack06Abnormal", true);
		entity.getPersistentData().m_128347_("attack06AbnormalNoDashTicks", noDashTicks);
	}

	private static void clearUnstoppedable(Entity entity) {
		entity.getPersistentData().m_128473_("unstoppedable");
	}

	/**
	 * Clears the start point and direction and the HasLastDash flag. The last end point is left in
	 * place and is overwritten at the next setup.
	 */
	private static void clearLastDashData(Entity entity) {
		entity.getPersistentData().m_128379_("attack06HasLastDash", false);
		entity.getPersistentData().m_128347_("attack06LastStartX", 0.0);
		entity.getPersistentData().m_128347_("attack06LastStartY", 0.0);
		entity.getPersistentData().m_128347_("attack06LastStartZ", 0.0);
		entity.getPersistentData().m_128347_("attack06LastDirX", 0.0);
		entity.getPersistentData().m_128347_("attack06LastDirY", 0.0);
		entity.getPersistentData().m_128347_("attack06LastDirZ", 0.0);
	}
}
