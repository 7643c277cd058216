/*
 * Runs a multi-tick dash attack: prepareStart searches a cone around the stored fire direction for
 * a collision-free landing point 27.5 to 29.5 blocks away and records it, then execute runs once
 * per tick keyed on the persistent value "status2". All state passes between calls through the
 * entity's persistent data: target, look, line start, wave anchor and the lock flags. The
 * arithmetic treats a lower status2 as a later tick, since line travel and wave age both grow as
 * it drops. Each active tick the entity steps up to 3 blocks toward the target, a damaging
 * particle line advances 3 blocks along the locked look direction, and a half-circle wave expands
 * from the anchor; every sampled point of the line and wave goes through damageAt.
 */
package net.mcreator.lazer.procedures;

import java.math.BigDecimal;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Attack05Procedure {
	private static final int ARC_SAMPLES = 90;
	private static final double HALF_ARC_RAD = Math.toRadians(90.0);
	private static final double DASH_SPEED = 3.0;
	private static final double ARC_SPEED = 3.0;
	private static final double ARC_SECOND_LAYER_OFFSET = 0.25;
	private static final double DAMAGE_VEL = 4.0;
	private static final double CENTER_POWER = 42.0;
	private static final double CENTER_RANGE = 4.0;
	private static final double ARC_RANGE = 2.6;
	private static final int PROBE_SHELL_DISTANCE_STEPS = 3;
	private static final int PROBE_SHELL_DIRECTION_SAMPLES = 100;
	/**
	 * Speed threshold: below it an entity may always start; prepareStart rejects anything at or
	 * above it.
	 */
	private static final double START_SPEED_GATE = 1.6;
	/**
	 * The search probes distances only between these two bounds; MAX_DASH_DISTANCE is also the
	 * line length used when none was recorded.
	 */
	private static final double MIN_DASH_DISTANCE = 27.5;
	private static final double MAX_DASH_DISTANCE = 29.5;
	private static final double CLOSE_CONE_DISTANCE = 4.0;
	private static final double FAR_CONE_DISTANCE = 16.0;
	/**
	 * The cone's half-angle narrows from 90 to 45 degrees as "dis2" grows from CLOSE_CONE_DISTANCE
	 * to FAR_CONE_DISTANCE.
	 */
	private static final double CLOSE_CONE_HALF_ANGLE = Math.toRadians(90.0);
	private static final double FAR_CONE_HALF_ANGLE = Math.toRadians(45.0);
	/**
	 * At 1.0 the squash and unsquash steps in prepareStart leave directions unchanged; other
	 * values would bend the cone vertically.
	 */
	private static final double VERTICAL_SQUASH = 1.0;
	private static final double SWEEP_STEP = 0.5;
	/**
	 * About 2.39996 radians; stepping by it spreads successive samples evenly around the cone axis
	 * without lining them up.
	 */
	private static final double GOLDEN_ANGLE = Math.PI * (3.0 - Math.sqrt(5.0));

	/**
	 * Reports whether the dash may begin: true when nearly still; otherwise true only when the
	 * current motion is within 3 blocks per tick of the wanted dash velocity, since 9.0 is the
	 * squared limit. Example: moving 3 per tick exactly along the fire direction gives a
	 * difference of 0, so true.
	 */
	public static boolean canStart(Entity entity) {
		if (entity == null)
			return false;
		if (entity.m_20184_().m_82553_() < START_SPEED_GATE)
			return true;
		Vec3 wantedVelocity = initialDashVelocity(entity);
		return wantedVelocity.m_82546_(entity.m_20184_()).m_82556_() < 9.0;
	}

	public static boolean prepareStart(LevelAccessor world, Entity entity) {
		if (!(world instanceof Level level) || entity == null)
			return false;
		// Both flags are cleared first, so a rejected or failed search leaves no earlier
		// preparation behind for hasPreparedStart to find.
		entity.getPersistentData().m_128379_("attack05Prepared", false);
		entity.getPersistentData().m_128379_("attack05LineLocked", false);
		if (entity.m_20184_().m_82553_() >= START_SPEED_GATE || !canStart(entity))
			return false;

		Vec3 fire = fireDirection(entity);
		Vec3 squashedFire = normalize(fire.f_82479_, fire.f_82480_ * VERTICAL_SQUASH, fire.f_82481_);
		Vec3 right = perpendicular(squashedFire);
		// Cross product of the fire axis and right, giving the third axis of an orthonormal basis
		// used to place samples around the cone.
		Vec3 up = normalize(squashedFire.f_82480_ * right.f_82481_ - squashedFire.f_82481_ * right.f_82480_, squashedFire.f_82481_ * right.f_82479_ - squashedFire.f_82479_ * right.f_82481_, squashedFire.f_82479_ * right.f_82480_ - squashedFire.f_82480_ * right.f_82479_);
		Vec3 origin = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		// Cosine of the cone half-angle; a sample must point strictly inside it.
		double coneDotLimit = dynamicConeDot(entity);

		// Probe a few distance shells, spreading directions inside the cone with a golden-angle spiral
		double bestScore = -1.0;
		double bestDistance = 0.0;
		Vec3 bestTarget = null;
		Vec3 bestLook = null;
		for (int di = 0; di < PROBE_SHELL_DISTANCE_STEPS; di++) {
			// Shell distances sit at the centres of three equal slices: about 27.83, 28.5 and
			// 29.17 blocks.
			double distance = MIN_DASH_DISTANCE + (MAX_DASH_DISTANCE - MIN_DASH_DISTANCE) * (di + 0.5) / PROBE_SHELL_DISTANCE_STEPS;
			for (int si = 0; si < PROBE_SHELL_DIRECTION_SAMPLES; si++) {
				// Sample 0 is the cone axis itself; the rest run from 0.5/99 to 98.5/99 of the way
				// out, so none lands exactly on the cone edge.
				double shellT = si == 0 ? 0.0 : (si - 0.5) / (PROBE_SHELL_DIRECTION_SAMPLES - 1);
				double coneDot = 1.0 - (1.0 - coneDotLimit) * shellT;
				double coneRadius = Math.sqrt(Math.max(0.0, 1.0 - coneDot * coneDot));
				// The per-shell offset of 0.73 rad rotates each shell's spiral so the three shells
				// do not probe identical directions.
				double angle = si * GOLDEN_ANGLE + di * 0.73;
				double ca = Math.cos(angle);
				double sa = Math.sin(angle);
				Vec3 sqDir = normalize(squashedFire.f_82479_ * coneDot + (right.f_82479_ * ca + up.f_82479_ * sa) * coneRadius, squashedFire.f_82480_ * coneDot + (right.f_82480_ * ca + up.f_82480_ * sa) * coneRadius, squashedFire.f_82481_ * coneDot + (right.f_82481_ * ca + up.f_82481_ * sa) * coneRadius);

				Vec3 dir = normalize(sqDir.f_82479_, sqDir.f_82480_ / VERTICAL_SQUASH, sqDir.f_82481_);
				Vec3 resquashedDir = normalize(dir.f_82479_, dir.f_82480_ * VERTICAL_SQUASH, dir.f_82481_);
				double actualConeDot = resquashedDir.f_82479_ * squashedFire.f_82479_ + resquashedDir.f_82480_ * squashedFire.f_82480_ + resquashedDir.f_82481_ * squashedFire.f_82481_;
				// Rejects samples on or outside the cone, which can happen after the round trip
				// through the squash.
				if (actualConeDot <= coneDotLimit)
					continue;
				Vec3 target = origin.m_82549_(dir.m_82490_(distance));
				// The landing box must be free of block collisions, and then every half-block
				// point along the path must be too.
				if (!destinationClear(level, entity, origin, target))
					continue;
				if (!sweepClear(level, entity, origin, target))
					continue;
				double fireDot = dir.f_82479_ * fire.f_82479_ + dir.f_82480_ * fire.f_82480_ + dir.f_82481_ * fire.f_82481_;
				// Centring dominates, then fire alignment, with distance only a tie-break, all
				// scaled by ground weight. Example: a dead-centre point over nothing scores about
				// 1100 * 0.5 = 550, while a point at dot 0.7 touching ground scores about 770 * 2
				// = 1540 and wins.
				double score = (actualConeDot * 1000.0 + fireDot * 100.0 + distance * 0.001) * groundAttractionWeight(level, entity, target);
				if (score > bestScore) {
					bestScore = score;
					bestDistance = distance;
					bestTarget = target;
					bestLook = dir;
				}
			}
		}

		// Every accepted sample has a positive dot and a weight of at least 0.5, so a positive
		// score beats the -1 start; null means no direction passed the checks.
		if (bestTarget == null || bestLook == null)
			return false;

		entity.getPersistentData().m_128379_("attack05Prepared", true);
		entity.getPersistentData().m_128347_("attack05TargetX", bestTarget.f_82479_);
		entity.getPersistentData().m_128347_("attack05TargetY", bestTarget.f_82480_);
		entity.getPersistentData().m_128347_("attack05TargetZ", bestTarget.f_82481_);
		entity.getPersistentData().m_128347_("attack05LookX", bestLook.f_82479_);
		entity.getPersistentData().m_128347_("attack05LookY", bestLook.f_82480_);
		entity.getPersistentData().m_128347_("attack05LookZ", bestLook.f_82481_);
		entity.getPersistentData().m_128347_("attack05Distance", bestDistance);
		return true;
	}

	/**
	 * A preparation counts only if the flag is set and the stored look vector is not near zero
	 * (squared length above 0.001).
	 */
	public static boolean hasPreparedStart(Entity entity) {
		if (entity != null && entity.getPersistentData().m_128471_("attack05Prepared")) {
			double sx = entity.getPersistentData().m_128459_("attack05LookX");
			double sy = entity.getPersistentData().m_128459_("attack05LookY");
			double sz = entity.getPersistentData().m_128459_("attack05LookZ");
			return sx * sx + sy * sy + sz * sz > 0.001;
		}
		return false;
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double status2 = entity.getPersistentData().m_128459_("status2");

		// Status 12 is a setup tick: it sets "ban5" and locks the line from the current position,
		// without moving or damaging anything.
		if (status2 == 12.0) {
			entity.getPersistentData().m_128347_("ban5", 120.0);
			snapshotAttack05Line(entity);
			return;
		}
		if (status2 < 1.0 || status2 > 11.0) {
			return;
		}

		// Set on every active tick; this file never clears it.
		entity.getPersistentData().m_128379_("unstoppedable", true);

		double sx = entity.getPersistentData().m_128459_("attack05LookX");
		double sy = entity.getPersistentData().m_128459_("attack05LookY");
		double sz = entity.getPersistentData().m_128459_("attack05LookZ");
		double len = Math.sqrt(sx * sx + sy * sy + sz * sz);
		// On status 11, or when no look vector is stored, the direction is chosen again: prepared
		// look first, else the fire direction, else +Z.
		if (status2 == 11.0 || len < 0.001) {
			if (hasPreparedStart(entity)) {
				sx = entity.getPersistentData().m_128459_("attack05LookX");
				sy = entity.getPersistentData().m_128459_("attack05LookY");
				sz = entity.getPersistentData().m_128459_("attack05LookZ");
			} else {
				Vec3 fire = fireDirection(entity);
				sx = fire.f_82479_;
				sy = fire.f_82480_;
				sz = fire.f_82481_;
			}
			len = Math.sqrt(sx * sx + sy * sy + sz * sz);
			if (len < 0.001) {
				sx = 0.0;
				sy = 0.0;
				sz = 1.0;
				len = 1.0;
			}
			sx /= len;
			sy /= len;
			sz /= len;

			// The line is snapshotted only if not already locked, so a lock taken on the status 12
			// tick keeps its start point here.
			if (!entity.getPersistentData().m_128471_("attack05LineLocked"))
				snapshotAttack05Line(entity);
			double baseX = entity.getPersistentData().m_128459_("attack05LineStartX");
			double baseY = entity.getPersistentData().m_128459_("attack05LineStartY");
			double baseZ = entity.getPersistentData().m_128459_("attack05LineStartZ");
			entity.getPersistentData().m_128347_("attack05LookX", sx);
			entity.getPersistentData().m_128347_("attack05LookY", sy);
			entity.getPersistentData().m_128347_("attack05LookZ", sz);
			entity.getPersistentData().m_128347_("attack05ArcLookX", sx);
			entity.getPersistentData().m_128347_("attack05ArcLookY", sy);
			entity.getPersistentData().m_128347_("attack05ArcLookZ", sz);
			// The wave direction and anchor are pinned to the line start, so later ticks expand
			// the same half-circle even if the entity turns.
			entity.getPersistentData().m_128379_("attack05ArcLocked", true);
			entity.getPersistentData().m_128347_("attack05AnchorX", baseX);
			entity.getPersistentData().m_128347_("attack05AnchorY", baseY);
			entity.getPersistentData().m_128347_("attack05AnchorZ", baseZ);
			entity.getPersistentData().m_128347_("attack05PrevCenterX", baseX);
			entity.getPersistentData().m_128347_("attack05PrevCenterY", baseY);
			entity.getPersistentData().m_128347_("attack05PrevCenterZ", baseZ);
			if (entity instanceof LivingEntity le)
				le.m_147244_(true);
			// Each sound pair is played twice.
			playSound(world, baseX, baseY, baseZ, "lazer:laz", 3.0F, 1.0F);
			playSound(world, baseX, baseY, baseZ, "lazer:sword2", 3.0F, 0.5F);
			playSound(world, baseX, baseY, baseZ, "lazer:laz", 3.0F, 1.0F);
			playSound(world, baseX, baseY, baseZ, "lazer:sword2", 3.0F, 0.5F);
		}
		if (status2 == 2.0 && entity instanceof LivingEntity le) {
			le.m_147244_(false);
		}

		// Move the entity toward the prepared target, at most DASH_SPEED per tick
		boolean finishAfterThisTick = false;
		// Movement needs a prepared target and runs from status 10 down to 2; status 1 only draws
		// and damages.
		if (status2 > 1.0 && hasPreparedStart(entity) && world instanceof Level level) {
			Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
			Vec3 target = new Vec3(entity.getPersistentData().m_128459_("attack05TargetX"), entity.getPersistentData().m_128459_("attack05TargetY"), entity.getPersistentData().m_128459_("attack05TargetZ"));
			Vec3 remaining = target.m_82546_(from);
			double remainingLen = remaining.m_82553_();
			if (remainingLen <= 0.05) {
				finishAfterThisTick = true;
			} else {
				Vec3 stepDir = remaining.m_82490_(1.0 / remainingLen);
				double stepLen = Math.min(DASH_SPEED, remainingLen);

				Vec3 next = from.m_82549_(stepDir.m_82490_(stepLen));
				entity.m_6021_(next.f_82479_, next.f_82480_, next.f_82481_);
				// Finishes when this step reaches the target. Example: 5 blocks left moves 3 and
				// continues; next tick 2 blocks left moves 2 and finishes.
				if (remainingLen <= DASH_SPEED + 0.05)
					finishAfterThisTick = true;
			}
		}

		// Square root of the remaining fraction: status 11 gives 1.0, status 6 about 0.707, status
		// 1 gives 0, which turns damage off.
		double attackScale = Math.sqrt(Math.max(0.0, Math.min(1.0, (status2 - 1.0) / 10.0)));
		if (!entity.getPersistentData().m_128471_("attack05LineLocked"))
			snapshotAttack05Line(entity);
		double lineStartX = entity.getPersistentData().m_128459_("attack05LineStartX");
		double lineStartY = entity.getPersistentData().m_128459_("attack05LineStartY");
		double lineStartZ = entity.getPersistentData().m_128459_("attack05LineStartZ");
		double lineDistance = Math.max(0.0, entity.getPersistentData().m_128459_("attack05LineDistance"));
		// The line tip advances 3 blocks per tick, capped at the locked distance. Example with
		// 28.5: status 11 covers 0 to 3, status 10 covers 3 to 6, status 2 covers 27 to 28.5, and
		// status 1 gives a zero-length segment.
		double linePrevTravel = Math.min(lineDistance, Math.max(0.0, 11.0 - status2) * DASH_SPEED);
		double lineTravel = Math.min(lineDistance, Math.max(0.0, 12.0 - status2) * DASH_SPEED);
		double prevCenterX = lineStartX + sx * linePrevTravel;
		double prevCenterY = lineStartY + sy * linePrevTravel;
		double prevCenterZ = lineStartZ + sz * linePrevTravel;
		double centerX = lineStartX + sx * lineTravel;
		double centerY = lineStartY + sy * lineTravel;
		double centerZ = lineStartZ + sz * lineTravel;
		spawnDashParticles(world, prevCenterX, prevCenterY, prevCenterZ, centerX, centerY, centerZ, sx, sy, sz, attackScale);
		playSound(world, centerX, centerY, centerZ, "entity.lightning_bolt.thunder", 3.0F, 2.0F);
		damageLine(world, entity, prevCenterX, prevCenterY, prevCenterZ, centerX, centerY, centerZ, sx * attackScale, sy * attackScale, sz * attackScale, CENTER_POWER * attackScale, CENTER_RANGE);

		// Wave age is 0 on status 11 and 10 on status 1, so the wave ends up to 30 blocks out.
		double age = 11.0 - status2;
		double prevAge = Math.max(0.0, age - 1.0);
		double arcPower = CENTER_POWER * attackScale;
		double anchorX = entity.getPersistentData().m_128459_("attack05AnchorX");
		double anchorY = entity.getPersistentData().m_128459_("attack05AnchorY");
		double anchorZ = entity.getPersistentData().m_128459_("attack05AnchorZ");
		// An anchor that is almost exactly zero is treated as never set, and the line tip is used
		// instead.
		if (Math.abs(anchorX) + Math.abs(anchorY) + Math.abs(anchorZ) < 0.001) {
			anchorX = centerX;
			anchorY = centerY;
			anchorZ = centerZ;
		}
		double arcSx = entity.getPersistentData().m_128459_("attack05ArcLookX");
		double arcSy = entity.getPersistentData().m_128459_("attack05ArcLookY");
		double arcSz = entity.getPersistentData().m_128459_("attack05ArcLookZ");
		double arcLookLen = Math.sqrt(arcSx * arcSx + arcSy * arcSy + arcSz * arcSz);
		// Without a locked wave direction the current look is used; the length is clamped so the
		// division below cannot be by zero.
		if (!entity.getPersistentData().m_128471_("attack05ArcLocked") || arcLookLen < 0.001) {
			arcSx = sx;
			arcSy = sy;
			arcSz = sz;
			arcLookLen = Math.max(Math.sqrt(arcSx * arcSx + arcSy * arcSy + arcSz * arcSz), 0.001);
		}
		arcSx /= arcLookLen;
		arcSy /= arcLookLen;
		arcSz /= arcLookLen;
		double[] right = makeRight(arcSx, arcSy, arcSz);
		double rx = right[0];
		double ry = right[1];
		double rz = right[2];

		// Expanding half-circle wave around the anchor, sweeping from -90 to +90 degrees
		for (int j = 0; j < ARC_SAMPLES; j++) {
			double progress = j / (double) (ARC_SAMPLES - 1);
			// 90 angles from -90 to +90 degrees relative to the look, about 2.02 degrees apart.
			double theta = -HALF_ARC_RAD + HALF_ARC_RAD * 2.0 * progress;
			double cosT = Math.cos(theta);
			double sinT = Math.sin(theta);
			double arcX = cosT * arcSx + sinT * rx;
			double arcY = cosT * arcSy + sinT * ry;
			double arcZ = cosT * arcSz + sinT * rz;
			double arcLen = Math.max(Math.sqrt(arcX * arcX + arcY * arcY + arcZ * arcZ), 0.001);
			arcX /= arcLen;
			arcY /= arcLen;
			arcZ /= arcLen;
			// Each point travels along the bisector of its own direction and the look: straight
			// ahead at 0 degrees, 45 degrees off at the ends, so the half-circle flattens forward
			// as it grows.
			double moveX = arcX + arcSx;
			double moveY = arcY + arcSy;
			double moveZ = arcZ + arcSz;
			double moveLen = Math.max(Math.sqrt(moveX * moveX + moveY * moveY + moveZ * moveZ), 0.001);
			moveX /= moveLen;
			moveY /= moveLen;
			moveZ /= moveLen;
			// Points start one block out from the anchor along their arc direction.
			double startX = anchorX + arcX;
			double startY = anchorY + arcY;
			double startZ = anchorZ + arcZ;
			double px = startX + moveX * ARC_SPEED * age;
			double py = startY + moveY * ARC_SPEED * age;
			double pz = startZ + moveZ * ARC_SPEED * age;
			particle(world, px, py, pz, "lazer:firestar_2", moveX, moveY, moveZ, ARC_SPEED, 0);
			particle(world, px + moveX * ARC_SECOND_LAYER_OFFSET, py + moveY * ARC_SECOND_LAYER_OFFSET, pz + moveZ * ARC_SECOND_LAYER_OFFSET, "lazer:firestar_2", moveX, moveY, moveZ, ARC_SPEED, 0);
			// Damage covers the stretch travelled since the previous tick; on status 11 both ages
			// are 0, so a single point is hit.
			if (arcPower > 0.0) {
				double prevX = anchorX + arcX + moveX * ARC_SPEED * prevAge;
				double prevY = anchorY + arcY + moveY * ARC_SPEED * prevAge;
				double prevZ = anchorZ + arcZ + moveZ * ARC_SPEED * prevAge;
				damageLine(world, entity, prevX, prevY, prevZ, px, py, pz, moveX * attackScale, moveY * attackScale, moveZ * attackScale, arcPower, ARC_RANGE);
			}
		}

		// Clearing happens after the damage, so the final step still draws and hits.
		if (finishAfterThisTick)
			finishAttack05(entity);
	}

	private static Vec3 initialDashVelocity(Entity entity) {
		// The dash velocity is the unit fire direction times DASH_SPEED, 3 blocks per tick.
		return fireDirection(entity).m_82490_(DASH_SPEED);
	}

	private static Vec3 fireDirection(Entity entity) {
		// Reads the stored fire vector; a near-zero vector becomes +Z through normalize.
		return normalize(entity.getPersistentData().m_128459_("firex"), entity.getPersistentData().m_128459_("firey"), entity.getPersistentData().m_128459_("firez"));
	}

	/**
	 * Records where the line and wave begin (the entity's position, raised by "posture") and how
	 * long the line runs, then sets both lock flags.
	 */
	private static void snapshotAttack05Line(Entity entity) {
		if (entity == null)
			return;
		Vec3 look = normalize(entity.getPersistentData().m_128459_("attack05LookX"), entity.getPersistentData().m_128459_("attack05LookY"), entity.getPersistentData().m_128459_("attack05LookZ"));
		double distance = entity.getPersistentData().m_128459_("attack05Distance");
		// With no stored distance, the distance from the current position to the prepared target
		// is used; failing that, MAX_DASH_DISTANCE.
		if (distance <= 0.001 && hasPreparedStart(entity)) {
			Vec3 rawStart = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
			Vec3 target = new Vec3(entity.getPersistentData().m_128459_("attack05TargetX"), entity.getPersistentData().m_128459_("attack05TargetY"), entity.getPersistentData().m_128459_("attack05TargetZ"));
			distance = target.m_82546_(rawStart).m_82553_();
		}
		if (distance <= 0.001)
			distance = MAX_DASH_DISTANCE;
		entity.getPersistentData().m_128347_("attack05LookX", look.f_82479_);
		entity.getPersistentData().m_128347_("attack05LookY", look.f_82480_);
		entity.getPersistentData().m_128347_("attack05LookZ", look.f_82481_);
		entity.getPersistentData().m_128347_("attack05LineStartX", entity.m_20185_());
		entity.getPersistentData().m_128347_("attack05LineStartY", entity.m_20186_() + entity.getPersistentData().m_128459_("posture"));
		entity.getPersistentData().m_128347_("attack05LineStartZ", entity.m_20189_());
		entity.getPersistentData().m_128347_("attack05LineDistance", distance);
		entity.getPersistentData().m_128347_("attack05ArcLookX", look.f_82479_);
		entity.getPersistentData().m_128347_("attack05ArcLookY", look.f_82480_);
		entity.getPersistentData().m_128347_("attack05ArcLookZ", look.f_82481_);
		entity.getPersistentData().m_128347_("attack05AnchorX", entity.m_20185_());
		entity.getPersistentData().m_128347_("attack05AnchorY", entity.m_20186_() + entity.getPersistentData().m_128459_("posture"));
		entity.getPersistentData().m_128347_("attack05AnchorZ", entity.m_20189_());
		entity.getPersistentData().m_128379_("attack05ArcLocked", true);
		entity.getPersistentData().m_128379_("attack05LineLocked", true);
	}

	private static double dynamicConeDot(Entity entity) {
		// Example: "dis2" 10 gives t 0.5 and a 67.5 degree half-angle, cosine about 0.383; any
		// value up to 4 gives 90 degrees, cosine 0.
		double distance = Math.max(CLOSE_CONE_DISTANCE, entity.getPersistentData().m_128459_("dis2"));
		double t = Math.max(0.0, Math.min(1.0, (distance - CLOSE_CONE_DISTANCE) / (FAR_CONE_DISTANCE - CLOSE_CONE_DISTANCE)));
		double halfAngle = CLOSE_CONE_HALF_ANGLE + (FAR_CONE_HALF_ANGLE - CLOSE_CONE_HALF_ANGLE) * t;
		return Math.cos(halfAngle);
	}

	private static Vec3 normalize(double x, double y, double z) {
		double len = Math.sqrt(x * x + y * y + z * z);
		// Near-zero input falls back to +Z rather than dividing by a tiny length.
		if (len < 0.001)
			return new Vec3(0.0, 0.0, 1.0);
		return new Vec3(x / len, y / len, z / len);
	}

	private static Vec3 perpendicular(Vec3 dir) {
		// Crosses with world up, or with +X when the direction is nearly vertical, so the cross
		// product cannot collapse to zero.
		Vec3 ref = Math.abs(dir.f_82480_) > 0.95 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
		return normalize(dir.f_82480_ * ref.f_82481_ - dir.f_82481_ * ref.f_82480_, dir.f_82481_ * ref.f_82479_ - dir.f_82479_ * ref.f_82481_, dir.f_82479_ * ref.f_82480_ - dir.f_82480_ * ref.f_82479_);
	}

	private static boolean destinationClear(Level level, Entity entity, Vec3 from, Vec3 to) {
		// Shifts the entity's current box by the offset to the target, then reports clear only
		// when no block collision shape overlaps it.
		AABB destBox = entity.m_20191_().m_82386_(to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_);
		return !level.m_186434_(entity, destBox).iterator().hasNext();
	}

	private static boolean sweepClear(Level level, Entity entity, Vec3 from, Vec3 to) {
		Vec3 delta = to.m_82546_(from);
		double dist = delta.m_82553_();
		// One box check per half block, at least one. Example: 28.5 blocks gives 57 checks; the
		// start position itself is skipped.
		int samples = Math.max(1, (int) Math.ceil(dist / SWEEP_STEP));
		AABB baseBox = entity.m_20191_();
		for (int i = 1; i <= samples; i++) {
			double t = (double) i / samples;
			Vec3 sample = from.m_82549_(delta.m_82490_(t));
			AABB sampleBox = baseBox.m_82386_(sample.f_82479_ - from.f_82479_, sample.f_82480_ - from.f_82480_, sample.f_82481_ - from.f_82481_);
			if (level.m_186434_(entity, sampleBox).iterator().hasNext())
				return false;
		}
		return true;
	}

	/**
	 * Lowers the entity's box from the point in quarter-block steps down to 12 blocks and weights
	 * by the first collision depth: 2.0 at contact, 1.0 at 6 blocks, 0.5 at 12, and 0.5 when
	 * nothing is found. Example: contact at 3 blocks gives 1.5.
	 */
	private static double groundAttractionWeight(Level level, Entity entity, Vec3 point) {
		AABB baseBox = entity.m_20191_();
		Vec3 from = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		for (int step = 0; step <= 48; step++) {
			double down = step * 0.25;
			Vec3 sample = point.m_82492_(0.0, down, 0.0);
			AABB sampleBox = baseBox.m_82386_(sample.f_82479_ - from.f_82479_, sample.f_82480_ - from.f_82480_, sample.f_82481_ - from.f_82481_);
			if (level.m_186434_(entity, sampleBox).iterator().hasNext()) {
				if (down <= 6.0)
					return 2.0 - down / 6.0;
				return 1.0 - (down - 6.0) / 12.0;
			}
		}
		return 0.5;
	}

	private static void finishAttack05(Entity entity) {
		// The line lock stays set; only prepareStart clears it.
		entity.getPersistentData().m_128379_("attack05Prepared", false);
		entity.getPersistentData().m_128379_("attack05ArcLocked", false);
		if (entity instanceof LivingEntity le)
			le.m_147244_(false);
	}

	private static double[] makeRight(double sx, double sy, double sz) {
		// Same cross product as perpendicular, on raw doubles. Example: look (0,0,1) gives right
		// (-1,0,0).
		double refX = Math.abs(sy) > 0.95 ? 1.0 : 0.0;
		double refY = Math.abs(sy) > 0.95 ? 0.0 : 1.0;
		double refZ = 0.0;
		double rx = sy * refZ - sz * refY;
		double ry = sz * refX - sx * refZ;
		double rz = sx * refY - sy * refX;
		double len = Math.max(Math.sqrt(rx * rx + ry * ry + rz * rz), 0.001);
		return new double[] {rx / len, ry / len, rz / len};
	}

	private static void spawnDashParticles(LevelAccessor world, double prevX, double prevY, double prevZ, double x, double y, double z, double sx, double sy, double sz, double attackScale) {
		double dx = x - prevX;
		double dy = y - prevY;
		double dz = z - prevZ;
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		// Step count follows attackScale squared, which is (status2 - 1) / 10: three steps on
		// status 11, two on status 6, one on status 2.
		int steps = Math.max(1, (int) Math.ceil(DASH_SPEED * Math.pow(Math.max(0.0, Math.min(1.0, attackScale)), 2.0)));
		double lastSonicX = 0.0;
		double lastSonicY = 0.0;
		double lastSonicZ = 0.0;
		double lastCenterParticleX = 0.0;
		double lastCenterParticleY = 0.0;
		double lastCenterParticleZ = 0.0;
		boolean hasLastSonic = false;
		boolean hasLastCenterParticle = false;
		for (int step = 0; step < steps; step++) {
			// Samples start at the line tip (t = 1) and move back toward the previous tip without
			// reaching it. A zero-length segment puts every step on the same point, so only the
			// first step emits.
			double t = dist < 0.001 ? 1.0 : Math.max(0.0, 1.0 - (step / (double) steps));
			double px = prevX + dx * t;
			double py = prevY + dy * t;
			double pz = prevZ + dz * t;
			// Spacing gates: a sonic boom needs more than 1.5 blocks from the last one, a spark
			// cluster more than 0.5. Example: a 3-block segment in 3 steps gets booms at t = 1 and
			// t = 1/3 and a cluster at every step.
			if (!hasLastSonic || Math.sqrt(Math.pow(px - lastSonicX, 2.0) + Math.pow(py - lastSonicY, 2.0) + Math.pow(pz - lastSonicZ, 2.0)) > 1.5) {
				particle(world, px, py, pz, "minecraft:sonic_boom", 0.0, 0.0, 0.0, 0.0, 1);
				lastSonicX = px;
				lastSonicY = py;
				lastSonicZ = pz;
				hasLastSonic = true;
			}
			if (!hasLastCenterParticle || Math.sqrt(Math.pow(px - lastCenterParticleX, 2.0) + Math.pow(py - lastCenterParticleY, 2.0) + Math.pow(pz - lastCenterParticleZ, 2.0)) > 0.5) {
				for (int p = 0; p < 8; p++) {
					double vx = sx + (Math.random() - 0.5) * 0.4;
					double vy = sy + (Math.random() - 0.5) * 0.4;
					double vz = sz + (Math.random() - 0.5) * 0.4;
					particle(world, px + (Math.random() - 0.5) * 0.4, py + (Math.random() - 0.5) * 0.4, pz + (Math.random() - 0.5) * 0.4, "lazer:lighting_4", vx, vy, vz, 0.8, 0);
				}
				for (int p = 0; p < 2; p++)
					particle(world, px + (Math.random() - 0.5) * 0.2, py + (Math.random() - 0.5) * 0.2, pz + (Math.random() - 0.5) * 0.2, "minecraft:firework", sx, sy, sz, 1.2, 0);
				lastCenterParticleX = px;
				lastCenterParticleY = py;
				lastCenterParticleZ = pz;
				hasLastCenterParticle = true;
			}
		}
	}

	private static void damageLine(LevelAccessor world, Entity entity, double x0, double y0, double z0, double x1, double y1, double z1, double vx, double vy, double vz, double power, double range) {
		if (power <= 0.0)
			return;
		double dx = x1 - x0;
		double dy = y1 - y0;
		double dz = z1 - z0;
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (dist < 0.001) {
			damageAt(world, entity, x1, y1, z1, vx, vy, vz, power, range);
			return;
		}

		// Hits ceil(length) + 1 evenly spaced points including both ends. Example: 3 blocks hits t
		// = 0, 1/3, 2/3 and 1. Each tick's end point is the next tick's start, so it is sampled in
		// both ticks.
		int steps = Math.max(1, (int) Math.ceil(dist));
		for (int i = 0; i <= steps; i++) {
			double t = i / (double) steps;
			damageAt(world, entity, x0 + dx * t, y0 + dy * t, z0 + dz * t, vx, vy, vz, power, range);
		}
	}

	private static void damageAt(LevelAccessor world, Entity entity, double x, double y, double z, double vx, double vy, double vz, double power, double range) {
		// The two procedures below get only world and entity, so each sample's position, knock
		// vector (scaled by DAMAGE_VEL, length 4 at full scale), power and range are handed over
		// through these keys, overwriting the previous sample's values.
		entity.getPersistentData().m_128347_("posx", x);
		entity.getPersistentData().m_128347_("posy", y);
		entity.getPersistentData().m_128347_("posz", z);
		entity.getPersistentData().m_128347_("attvelx", vx * DAMAGE_VEL);
		entity.getPersistentData().m_128347_("attvely", vy * DAMAGE_VEL);
		entity.getPersistentData().m_128347_("attvelz", vz * DAMAGE_VEL);
		entity.getPersistentData().m_128347_("power", power);
		entity.getPersistentData().m_128347_("range", range);
		Dodamage1Procedure.execute(world, entity);
		Blockdam4Procedure.execute(world, entity);
	}

	private static void playSound(LevelAccessor world, double x, double y, double z, String soundId, float volume, float pitch) {
		// Plays only on the server side; a bare id like "entity.lightning_bolt.thunder" resolves
		// to the default minecraft namespace.
		if (world instanceof Level lvl && !lvl.m_5776_())
			lvl.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(soundId)), SoundSource.NEUTRAL, volume, pitch);
	}

	private static void particle(LevelAccessor world, double x, double y, double z, String particleName, double vx, double vy, double vz, double speed, int count) {
		if (world instanceof ServerLevel sl) {
			// Vector parts use plain decimal text, avoiding the exponent form Double.toString
			// gives for very small or large values. With count 0 the vector and speed set one
			// particle's motion; with count 1 they act as spread. "force" shows the particles at
			// long range.
			String command = "particle " + particleName + " ~ ~ ~ " + BigDecimal.valueOf(vx).toPlainString() + " " + BigDecimal.valueOf(vy).toPlainString() + " " + BigDecimal.valueOf(vz).toPlainString() + " " + speed + " " + count + " force";
			// The command runs from a source positioned at the sample point at permission level 4,
			// so "~ ~ ~" resolves to that point.
			sl.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, sl, 4, "", Component.m_237113_(""), sl.m_7654_(), null).m_81324_(), command);
		}
	}
}
