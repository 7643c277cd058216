/*
 * Runs once per call for a homing projectile entity, keeping all of its state in the entity's
 * persistent data. Each call advances the counter life2, removes the entity once that counter
 * passes 250 or the owner can't be found, and steers the projectile toward the owner's target. It
 * lays evenly spaced trail points along a curve between the last and current positions into a ring
 * buffer, then replays each live point: particles, Dod3Procedure hits, freezing of nearby living
 * entities, block changes and throttled sounds. When m_45573_ at the projectile's own block is
 * above zero after call five, it bursts and is removed.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class NukeProcedure {

	/**
	 * Used three ways in freezeNearby: as the half-size of the search box, as the distance cutoff,
	 * and as the divisor of the freeze falloff.
	 */
	private static final double FREEZE_RADIUS = 3.5;
	/**
	 * Upper bound on the ticks freezeNearby writes through m_146917_; the closest entities get the
	 * full value.
	 */
	private static final int MAX_FREEZE_TICKS = 60;
	private static final int SLOW_DURATION = 80;
	private static final int SLOW_AMP = 2;
	// Up to 8 points are laid per call, so 8 * 81 slots hold every point for its whole lifetime.
	private static final int MAX_ICE_POINTS = 648;
	/**
	 * Measured in calls of execute (life2 units), not in distance; a point of age exactly 80 is
	 * still replayed, and it is cleared once its age exceeds 80.
	 */
	private static final int ICE_POINT_LIFETIME = 80;
	/**
	 * Distance in blocks along the curve between consecutive trail points; the distance left over
	 * between calls is carried in bzResidual.
	 */
	private static final double ICE_POINT_SPACING = 0.5;

	/**
	 * Reads the owner UUID string stored under "owner" and looks it up with m_8791_. Any
	 * exception, such as a malformed UUID string, gives null, and so does any world that is not a
	 * ServerLevel; execute removes the projectile on null.
	 */
	private static Entity getOwner(LevelAccessor world, Entity entity) {
		if (world instanceof ServerLevel _lvl) {
			try {
				return _lvl.m_8791_(UUID.fromString(entity.getPersistentData().m_128461_("owner")));
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Gives the owner's m_5448_ only when the owner is a Mob; any other owner, or no owner, gives
	 * null, and execute then applies no steering.
	 */
	private static Entity getTarget(LevelAccessor world, Entity entity) {
		Entity owner = getOwner(world, entity);
		if (owner instanceof Mob _owner) {
			return _owner.m_5448_();
		}
		return null;
	}

	/**
	 * Runs a /particle command from a permission-4 source placed at (x, y, z), so "~ ~ ~" resolves
	 * to that point; "force" shows the particle to players farther away than normal. With count 0
	 * the command treats the three deltas as a direction scaled by speed; with a count above zero
	 * they are a spread. It does nothing off a ServerLevel.
	 */
	private static void particle(LevelAccessor world, double x, double y, double z, String particleName, double vx, double vy, double vz, double speed, int count) {
		if (world instanceof ServerLevel _lvl) {
			String cmd = String.format("particle %s ~ ~ ~ %s %s %s %s %d force", particleName, vx, vy, vz, speed, count);
			_lvl.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, _lvl, 4, "", Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(), cmd);
		}
	}

	/**
	 * Quadratic Bezier point (1-t)^2*start + 2(1-t)t*control + t^2*end; for example start 0,
	 * control 1, end 0 at t 0.5 gives 0.5.
	 */
	private static double bezierPos(double start, double control, double end, double t) {
		double mt = 1.0 - t;
		return mt * mt * start + 2.0 * mt * t * control + t * t * end;
	}

	/**
	 * Derivative of bezierPos; at t 0 it is 2*(control-start), so the curve leaves its start
	 * heading toward the control point.
	 */
	private static double bezierTangent(double start, double control, double end, double t) {
		return 2.0 * (1.0 - t) * (control - start) + 2.0 * t * (end - control);
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _datEntL)
			_datEntL.m_147244_(true);
		// The counter goes up by one per call, so the first call sees 1; every later phase test,
		// trail point birth and age is measured in these units.
		entity.getPersistentData().m_128347_("life2", 1 + entity.getPersistentData().m_128459_("life2"));
		entity.getPersistentData().m_128379_("Freedman", true);
		// freezeNearby skips any entity carrying this flag, so projectiles run by this procedure
		// never freeze each other.
		entity.getPersistentData().m_128379_("fedmissile", true);

		double life2 = entity.getPersistentData().m_128459_("life2");
		// Hard lifetime of 250 calls; removal happens only where m_5776_ is false, and the method
		// returns either way so nothing else runs.
		if (life2 > 250) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
			return;
		}

		Entity owner = getOwner(world, entity);
		Entity target = getTarget(world, entity);
		double grifing = entity.getPersistentData().m_128459_("grifing");

		if (owner == null) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
			return;
		}

		// Only on the first call: the launch vector comes from the stored velx/vely/velz, with
		// horizontal jitter in [-0.8, 0.8) added to x and z.
		if (life2 < 2) {
			entity.m_20256_(new Vec3(1 * entity.getPersistentData().m_128459_("velx") + (Math.random() - 0.5) * 1.6, 1 * entity.getPersistentData().m_128459_("vely"),
					1 * entity.getPersistentData().m_128459_("velz") + (Math.random() - 0.5) * 1.6));
		}

		// Exactly once, on the second call, and only where m_5776_ is false.
		if (life2 == 2 && world instanceof Level _level && !_level.m_5776_()) {
			_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.activate")), SoundSource.NEUTRAL, (float) 2, (float) 0.5);
			_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
					ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.player.hurt_freeze")), SoundSource.NEUTRAL, (float) 2, (float) 0.3);
		}

		// Without a target the unit vector stays zero, so the steering term adds nothing whatever
		// steer becomes.
		double vec1 = 0, vec2 = 0, vec3 = 0, dis = 9999;
		if (target != null) {
			dis = Math.min(99999, Math.max(Math.sqrt(Math.pow(target.m_20185_() - entity.m_20185_(), 2) + Math.pow(target.m_20186_() + 0.5 * target.m_20206_() - entity.m_20186_(), 2)
					+ Math.pow(target.m_20189_() - entity.m_20189_(), 2)), 0.01));
			vec1 = (target.m_20185_() - entity.m_20185_()) / dis;
			vec2 = (target.m_20186_() + 0.5 * target.m_20206_() - entity.m_20186_()) / dis;
			vec3 = (target.m_20189_() - entity.m_20189_()) / dis;
		}
		// Pull grows with distance: 0.05 up to 21 blocks, for example 0.1 at 22 blocks, and capped
		// at 0.15 from 23 blocks on.
		double steer = Math.min(0.15, Math.max((dis - 20) / 20, 0.05));
		entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + steer * vec1, entity.m_20184_().m_7098_() + steer * vec2, entity.m_20184_().m_7094_() + steer * vec3));

		double vel2 = Math.min(9999, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		// A soft cap: above 1.8 the vector shrinks by 10% per call rather than being clamped, so
		// 2.0 falls to 1.8 in one call and then stops shrinking.
		if (vel2 > 1.8) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() * 0.9, entity.m_20184_().m_7098_() * 0.9, entity.m_20184_().m_7094_() * 0.9));
		}

		// A 0.04 vertical nudge away from a block above or below where m_45573_ is above zero;
		// when both hold, the two nudges cancel.
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_())) > 0) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() - 0.04, entity.m_20184_().m_7094_()));
		}
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 1, entity.m_20189_())) > 0) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() + 0.04, entity.m_20184_().m_7094_()));
		}

		if (entity.m_20069_() || entity.m_20077_()) {
			entity.m_20256_(entity.m_20184_().m_82490_(1.25));
		}

		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
			// Reapplied every call for 60 ticks at amplifier 1, with both ambient and visible
			// false.
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 1, false, false));
		}

		double vmx = entity.m_20184_().m_7096_(), vmy = entity.m_20184_().m_7098_(), vmz = entity.m_20184_().m_7094_();
		// The floor of 0.01 avoids dividing by zero when the projectile is still; the unit vector
		// is saved below as next call's curve direction.
		double vmLen = Math.max(Math.sqrt(vmx * vmx + vmy * vmy + vmz * vmz), 0.01);
		double velUnitX = vmx / vmLen, velUnitY = vmy / vmLen, velUnitZ = vmz / vmLen;

		// State saved at the end of the previous call; all six read as zero before the first save,
		// and the check below treats that as no history.
		double prevX = entity.getPersistentData().m_128459_("bzPrevX");
		double prevY = entity.getPersistentData().m_128459_("bzPrevY");
		double prevZ = entity.getPersistentData().m_128459_("bzPrevZ");
		double prevDirX = entity.getPersistentData().m_128459_("bzPrevDX");
		double prevDirY = entity.getPersistentData().m_128459_("bzPrevDY");
		double prevDirZ = entity.getPersistentData().m_128459_("bzPrevDZ");

		double curX = entity.m_20185_(), curY = entity.m_20186_(), curZ = entity.m_20189_();

		// Lay evenly spaced ice trail points along a quadratic curve from the last position to the current one
		if (life2 > 2 && (prevX != 0 || prevY != 0 || prevZ != 0)) {
			double chordDist = Math.sqrt((curX - prevX) * (curX - prevX) + (curY - prevY) * (curY - prevY) + (curZ - prevZ) * (curZ - prevZ));

			// A move of 0.01 blocks or less lays nothing and leaves bzResidual unchanged.
			if (chordDist > 0.01) {
				// The control point sits half a chord ahead along the previous heading, so the
				// curve leaves the old position tangent to the old direction and bends into the
				// current position.
				double ctrlX = prevX + prevDirX * chordDist * 0.5;
				double ctrlY = prevY + prevDirY * chordDist * 0.5;
				double ctrlZ = prevZ + prevDirZ * chordDist * 0.5;

				// Arc length is estimated as the length of a 16-segment polyline along the curve;
				// it decides how many points to lay.
				double arcLen = 0;
				double segPX = prevX, segPY = prevY, segPZ = prevZ;
				int arcSamples = 16;
				for (int a = 1; a <= arcSamples; a++) {
					double ta = (double) a / arcSamples;
					double segCX = bezierPos(prevX, ctrlX, curX, ta);
					double segCY = bezierPos(prevY, ctrlY, curY, ta);
					double segCZ = bezierPos(prevZ, ctrlZ, curZ, ta);
					arcLen += Math.sqrt((segCX - segPX) * (segCX - segPX) + (segCY - segPY) * (segCY - segPY) + (segCZ - segPZ) * (segCZ - segPZ));
					segPX = segCX;
					segPY = segCY;
					segPZ = segCZ;
				}

				// bzResidual is the distance walked since the last point laid. Example: residual
				// 0.2 plus an arc of 1.1 gives 1.3, so 2 points are due, at curve distances 0.3
				// and 0.8.
				double residual = entity.getPersistentData().m_128459_("bzResidual");
				double totalDist = residual + arcLen;
				int numPoints = (int) (totalDist / ICE_POINT_SPACING);
				// At most 8 points per call; when the cap bites, the larger residual written below
				// makes the next call lay its points sooner.
				numPoints = Math.min(numPoints, 8);

				if (numPoints > 0) {
					double walkedOnCurve = 0;
					// The first point falls where the carried residual plus the walked distance
					// reaches one spacing.
					double nextThreshold = ICE_POINT_SPACING - residual;
					int placed = 0;
					segPX = prevX;
					segPY = prevY;
					segPZ = prevZ;

					// A finer walk of at least 32 samples, or 4 per block of arc; points snap to
					// sample positions, and this walk can come out shorter than arcLen, so fewer
					// than numPoints may be placed.
					int walkSamples = Math.max(32, (int) (arcLen * 4));
					for (int w = 1; w <= walkSamples && placed < numPoints; w++) {
						double tw = (double) w / walkSamples;
						double wx = bezierPos(prevX, ctrlX, curX, tw);
						double wy = bezierPos(prevY, ctrlY, curY, tw);
						double wz = bezierPos(prevZ, ctrlZ, curZ, tw);
						double segDist = Math.sqrt((wx - segPX) * (wx - segPX) + (wy - segPY) * (wy - segPY) + (wz - segPZ) * (wz - segPZ));
						walkedOnCurve += segDist;
						segPX = wx;
						segPY = wy;
						segPZ = wz;

						if (walkedOnCurve >= nextThreshold) {
							// The curve's tangent at the sample, normalised, becomes the stored
							// point direction used for particles and for the attvel values given
							// to Dod3Procedure.
							double tanX = bezierTangent(prevX, ctrlX, curX, tw);
							double tanY = bezierTangent(prevY, ctrlY, curY, tw);
							double tanZ = bezierTangent(prevZ, ctrlZ, curZ, tw);
							double tanLen = Math.max(Math.sqrt(tanX * tanX + tanY * tanY + tanZ * tanZ), 0.01);
							double dirX = tanX / tanLen, dirY = tanY / tanLen, dirZ = tanZ / tanLen;

							// Trail points are stored in a ring buffer in the entity's persistent data
							int idx = entity.getPersistentData().m_128451_("iceIdx");
							String si = String.valueOf(idx);
							entity.getPersistentData().m_128347_("ipX" + si, wx);
							entity.getPersistentData().m_128347_("ipY" + si, wy);
							entity.getPersistentData().m_128347_("ipZ" + si, wz);
							entity.getPersistentData().m_128347_("ipDX" + si, dirX);
							entity.getPersistentData().m_128347_("ipDY" + si, dirY);
							entity.getPersistentData().m_128347_("ipDZ" + si, dirZ);
							// life2 is at least 3 here, so a birth above zero marks an occupied
							// slot; the replay loop treats 0 as empty.
							entity.getPersistentData().m_128347_("ipBirth" + si, life2);
							entity.getPersistentData().m_128405_("iceIdx", (idx + 1) % MAX_ICE_POINTS);
							placed++;
							nextThreshold += ICE_POINT_SPACING;
						}
					}

					if (placed > 0) {
						// Distance past the last placed point. In the 1.3 example nextThreshold
						// ends at 1.3, giving 1.1 - 0.8 = 0.3, the same as 1.3 minus two spacings.
						entity.getPersistentData().m_128347_("bzResidual", arcLen - (nextThreshold - ICE_POINT_SPACING));
					} else {
						entity.getPersistentData().m_128347_("bzResidual", totalDist);
					}
				} else {
					entity.getPersistentData().m_128347_("bzResidual", totalDist);
				}
			}
		}

		// Saved on every call, even when nothing was laid, so the next curve starts where the
		// projectile now is.
		entity.getPersistentData().m_128347_("bzPrevX", curX);
		entity.getPersistentData().m_128347_("bzPrevY", curY);
		entity.getPersistentData().m_128347_("bzPrevZ", curZ);
		entity.getPersistentData().m_128347_("bzPrevDX", velUnitX);
		entity.getPersistentData().m_128347_("bzPrevDY", velUnitY);
		entity.getPersistentData().m_128347_("bzPrevDZ", velUnitZ);

		double lastSndTick = entity.getPersistentData().m_128459_("lastSndTick");
		// Sounds along the trail play at most once per call and only after 20 calls since the last
		// one played.
		boolean sndReady = (life2 - lastSndTick) >= 20;
		boolean sndPlayed = false;
		// NaN means no hit yet this call, so the first live point always triggers Dod3Procedure.
		double lastDodX = Double.NaN, lastDodY = Double.NaN, lastDodZ = Double.NaN;

		// Scans every slot on each call; slot order, not trail order, decides which point counts
		// as the last hit.
		for (int ip = 0; ip < MAX_ICE_POINTS; ip++) {
			String si = String.valueOf(ip);
			double birth = entity.getPersistentData().m_128459_("ipBirth" + si);
			if (birth <= 0)
				continue;
			double age = life2 - birth;
			// Writing 0 frees the slot so later calls skip it.
			if (age > ICE_POINT_LIFETIME) {
				entity.getPersistentData().m_128347_("ipBirth" + si, 0);
				continue;
			}

			double px = entity.getPersistentData().m_128459_("ipX" + si);
			double py = entity.getPersistentData().m_128459_("ipY" + si);
			double pz = entity.getPersistentData().m_128459_("ipZ" + si);
			double dx = entity.getPersistentData().m_128459_("ipDX" + si);
			double dy = entity.getPersistentData().m_128459_("ipDY" + si);
			double dz = entity.getPersistentData().m_128459_("ipDZ" + si);

			// Snowflakes move back along the stored direction and ice particles forward.
			particle(world, px, py, pz, "minecraft:snowflake", -dx, -dy, -dz, 0.34, 0);
			particle(world, px, py, pz, "lazer:ice", dx, dy, dz, 0.23, 0);

			// Only hit again once more than 2 blocks away from the last hit point
			boolean shouldCallDod = Double.isNaN(lastDodX);
			if (!shouldCallDod) {
				double ddx = px - lastDodX, ddy = py - lastDodY, ddz = pz - lastDodZ;
				shouldCallDod = (ddx * ddx + ddy * ddy + ddz * ddz) > 4.0;
			}
			if (shouldCallDod) {
				// These keys are overwritten for every hit, so after the loop they hold the last
				// trail point until the writes that follow the loop reset them to the missile's own position.
				entity.getPersistentData().m_128347_("range", 3.6);
				entity.getPersistentData().m_128347_("power", 10);
				entity.getPersistentData().m_128347_("attvelx", dx * 0.5);
				entity.getPersistentData().m_128347_("attvely", dy * 0.5);
				entity.getPersistentData().m_128347_("attvelz", dz * 0.5);
				entity.getPersistentData().m_128347_("posx", px);
				entity.getPersistentData().m_128347_("posy", py);
				entity.getPersistentData().m_128347_("posz", pz);
				Dod3Procedure.execute(world, entity);
				freezeNearby(world, entity, owner, px, py, pz);
				lastDodX = px;
				lastDodY = py;
				lastDodZ = pz;
			}

			// Runs at ages 0, 20, 40, 60 and 80, so a new point changes blocks on the call it is
			// laid.
			if ((int) age % 20 == 0)
				iceBlockLogic(world, px, py, pz, grifing);

			if (sndReady && !sndPlayed && world instanceof Level _level2 && !_level2.m_5776_()) {
				double sndDist = Math.sqrt((px - entity.m_20185_()) * (px - entity.m_20185_()) + (py - entity.m_20186_()) * (py - entity.m_20186_())
						+ (pz - entity.m_20189_()) * (pz - entity.m_20189_()));
				// Only the first live point more than 8 blocks from the projectile plays the
				// sounds, and it resets the 20-call throttle.
				if (sndDist > 8) {
					_level2.m_5594_(null, BlockPos.m_274561_(px, py, pz),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.powder_snow.step")), SoundSource.NEUTRAL, (float) 2, (float) 0.5);
					_level2.m_5594_(null, BlockPos.m_274561_(px, py, pz),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.glass.break")), SoundSource.NEUTRAL, (float) 2, (float) 0.6);
					_level2.m_5594_(null, BlockPos.m_274561_(px, py, pz),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ice")), SoundSource.NEUTRAL, (float) 2, (float) 0.6);
					sndPlayed = true;
					entity.getPersistentData().m_128347_("lastSndTick", life2);
				}
			}
		}

		particle(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "minecraft:snowflake", 0.3, 0.3, 0.3, 0.05, 1);
		particle(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "lazer:ice", velUnitX, velUnitY, velUnitZ, 0.1, 0);
		particle(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "lazer:ice", velUnitX, velUnitY, velUnitZ, 0.15, 0);

		// Hit parameters for the projectile's own position are written last, so they are what the
		// persistent data holds after this call.
		entity.getPersistentData().m_128347_("range", 3.6);
		entity.getPersistentData().m_128347_("power", 10);
		entity.getPersistentData().m_128347_("attvelx", velUnitX * 0.5);
		entity.getPersistentData().m_128347_("attvely", velUnitY * 0.5);
		entity.getPersistentData().m_128347_("attvelz", velUnitZ * 0.5);
		entity.getPersistentData().m_128347_("posx", entity.m_20185_());
		entity.getPersistentData().m_128347_("posy", entity.m_20186_());
		entity.getPersistentData().m_128347_("posz", entity.m_20189_());
		Dod3Procedure.execute(world, entity);
		freezeNearby(world, entity, owner, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());

		// The projectile's own block changes are throttled to every third call.
		if (life2 % 3 == 0)
			iceBlockLogic(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), grifing);

		// Impact: from call six on, m_45573_ above zero at the projectile's own block triggers a
		// burst, a freeze, block changes and a sound, and then removal where m_5776_ is false.
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())) > 0 && life2 > 5) {
			for (int p = 0; p < 30; p++) {
				particle(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "lazer:ice", (Math.random() - 0.5) * 2, (Math.random() - 0.5) * 2, (Math.random() - 0.5) * 2, 0.333, 0);
			}
			particle(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), "minecraft:snowflake", 1, 1, 1, 0.1, 2);
			freezeNearby(world, entity, owner, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
			iceBlockLogic(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), grifing);
			if (world instanceof Level _level && !_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.glass.break")), SoundSource.NEUTRAL, (float) 2, (float) 0.4);
			}
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		}
	}

	/**
	 * Finds every entity in a cube of half-size FREEZE_RADIUS around the point, nearest first by
	 * m_20238_, and freezes and slows the living ones whose "Ring" value exceeds 16.
	 */
	private static void freezeNearby(LevelAccessor world, Entity missile, Entity owner, double cx, double cy, double cz) {
		Vec3 center = new Vec3(cx, cy, cz);
		List<Entity> nearby = world.m_6443_(Entity.class, new AABB(center, center).m_82400_(FREEZE_RADIUS), e -> true).stream().sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
				.toList();

		for (Entity ent : nearby) {
			// The missile itself, the owner, and anything carrying the fedmissile flag are
			// skipped. Because execute sets that flag, other missiles are skipped too.
			if (ent == missile || ent == owner || ent.getPersistentData().m_128471_("fedmissile"))
				continue;
			// Distance from the point to the entity's bounding box
			double dis4 = Math.min(Double.POSITIVE_INFINITY,
					Math.max(Math.sqrt(Math.pow(Math.min(999, Math.max(Math.abs(ent.m_20185_() - cx) - 0.5 * ent.m_20205_(), 0)), 2)
							+ Math.pow(Math.min(999, Math.max(Math.abs(ent.m_20186_() + 0.5 * ent.m_20206_() - cy) - 0.5 * ent.m_20206_(), 0)), 2)
							+ Math.pow(Math.min(999, Math.max(Math.abs(ent.m_20189_() - cz) - 0.5 * ent.m_20205_(), 0)), 2)), 0.01));

			if (dis4 < FREEZE_RADIUS && ent instanceof LivingEntity _ent) {
				double entRing = ent.getPersistentData().m_128459_("Ring");
				if (entRing > 16) {
					// factor = sqrt(clamp((5 - dis4)/3.5, 0, 1)); dis4 of 1.5 or less gives 60
					// ticks, and dis4 of 3 gives sqrt(0.571) = 0.756, or 45 ticks.
					double factor = Math.sqrt(Math.min(1, Math.max((5 - dis4) / FREEZE_RADIUS, 0)));
					int frozenTicks = (int) (MAX_FREEZE_TICKS * factor);
					// Taking the max with m_146888_ means a weaker hit never lowers an existing
					// value.
					_ent.m_146917_(Math.max(_ent.m_146888_(), frozenTicks));
					if (!_ent.m_9236_().m_5776_())
						_ent.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOW_DURATION, SLOW_AMP, false, true));

					particle(world, ent.m_20185_(), ent.m_20186_() + ent.m_20206_() * 0.5, ent.m_20189_(), "minecraft:snowflake", 0.2, 0.2, 0.2, 0.05, 1);
				}
			}
		}
	}

	/**
	 * True when any of the six face neighbours passes m_60795_; evaluation stops at the first that
	 * does.
	 */
	private static boolean isAdjacentToAir(LevelAccessor world, BlockPos pos) {
		return world.m_8055_(pos.m_7494_()).m_60795_() || world.m_8055_(pos.m_7495_()).m_60795_() || world.m_8055_(pos.m_122012_()).m_60795_()
				|| world.m_8055_(pos.m_122019_()).m_60795_() || world.m_8055_(pos.m_122029_()).m_60795_() || world.m_8055_(pos.m_122024_()).m_60795_();
	}

	/**
	 * Acts only when grifing exceeds 4, and visits the 3x3x3 block cube around the point, changing
	 * blocks through permission-4 setblock commands placed at each block.
	 */
	private static void iceBlockLogic(LevelAccessor world, double cx, double cy, double cz, double grifing) {
		if (grifing <= 4)
			return;
		for (int bx = -1; bx <= 1; bx++) {
			for (int by = -1; by <= 1; by++) {
				for (int bz = -1; bz <= 1; bz++) {
					BlockPos pos = BlockPos.m_274561_(cx + bx, cy + by, cz + bz);
					// Blocks of Blocks.f_49990_ become ice, but only where a face touches a
					// neighbour passing m_60795_, so enclosed blocks stay unchanged.
					if (world.m_8055_(pos).m_60734_() == Blocks.f_49990_) {
						if (isAdjacentToAir(world, pos) && world instanceof ServerLevel _lvl)
							_lvl.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec2.f_82462_, _lvl, 4, "",
											Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(),
									"setblock ~ ~ ~ minecraft:ice replace");
					} else if (world.m_8055_(pos).m_60734_() == Blocks.f_49991_) {
						// Blocks of Blocks.f_49991_ touching such a neighbour become stone, with
						// an extinguish sound played where m_5776_ is false.
						if (isAdjacentToAir(world, pos)) {
							if (world instanceof ServerLevel _lvl)
								_lvl.m_7654_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_, new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec2.f_82462_, _lvl, 4, "",
												Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(),
										"setblock ~ ~ ~ minecraft:stone replace");
							if (world instanceof Level _level && !_level.m_5776_())
								_level.m_5594_(null, pos,
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.lava.extinguish")), SoundSource.BLOCKS, 0.8f, 1.5f);
						}
					} else {
						float hardness = world.m_8055_(pos).m_60800_(world, pos);
						if (hardness >= 0f && hardness < 0.6 && world.m_45573_(pos) > 0) {
							boolean topExposed = !(world.m_45573_(BlockPos.m_274561_(pos.m_123341_(), pos.m_123342_() + 1.5, pos.m_123343_())) > 0);
							if (topExposed && world.m_8055_(pos.m_7494_()).m_60795_() && world instanceof ServerLevel _lvl)
								_lvl.m_7654_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_, new Vec3(pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_()), Vec2.f_82462_, _lvl, 4, "",
												Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(),
										"setblock ~ ~ ~ minecraft:");
						}
					}
				}
			}
		}
	}
}
