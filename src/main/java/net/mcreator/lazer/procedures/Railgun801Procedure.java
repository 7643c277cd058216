/*
 * Drives a railgun shot whose state is kept in an entity's persistent data, moving it forward one
 * step each time execute runs on the server. Until "exploded" is set, each call traces a ten-block
 * beam segment from the last stored endpoint. It draws that segment with particles and samples it
 * for a block or a qualifying entity, while the carrier entity stays at the owner found by
 * resolveOwner. On a hit it stores the impact point and switches to the explosion phase. Over five
 * more calls that phase plays sounds, pushes nearby entities on the first call, and spreads
 * growing rings and shell blasts, then the entity is discarded. Every particle is spawned by
 * running a command through cmd at the given coordinates.
 */
package net.mcreator.lazer.procedures;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * All shot state lives in the entity's persistent data, so the class keeps nothing between calls
 * and has only static methods.
 */
public class Railgun801Procedure {
	/**
	 * Meant to run once per tick for each carrier entity. A world that isn't a ServerLevel does
	 * nothing, and a dead entity is left untouched.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		if (world instanceof ServerLevel _level) {
			if (!entity.isAlive())
				return;

			// Prevent double-execution in the same game tick
			long gt = _level.getGameTime();

			// The game time is stored on the entity, so a second call in the same tick returns
			// before any counter moves. The cnt and life2 counts below therefore measure ticks,
			// not calls.
			if (entity.getPersistentData().getLong("com12_proc_tick") == gt)
				return;

			entity.getPersistentData().putLong("com12_proc_tick", gt);
			RandomSource rnd = _level.getRandom();

			// =========================
			// PHASE B: already exploded
			// =========================
			if (entity.getPersistentData().getBoolean("exploded")) {
				// cnt was reset to 0 at impact, so the first explosion call sees 1. Calls with cnt
				// 1 to 5 draw effects, and the sixth call discards the entity.
				entity.getPersistentData().putDouble("cnt", entity.getPersistentData().getDouble("cnt") + 1);

				double cnt = entity.getPersistentData().getDouble("cnt");
				if (cnt > 5) {
					if (!entity.level().isClientSide())
						entity.discard();
					return;
				}

				// ====== Shockwave ======
				// IMPORTANT: in command particles, ~ is offset from x y z (not velocity).
				// So movement MUST go in the extra args (vx vy vz).
				double ex = entity.getPersistentData().getDouble("oldx");
				double ey = entity.getPersistentData().getDouble("oldy");
				double ez = entity.getPersistentData().getDouble("oldz");
				// Sounds, knockback and the large particle burst happen only on the first
				// explosion tick. The ring and shell effects after this block repeat on every tick
				// up to cnt 5.
				if (cnt == 1) {
					// Pitch falls between 0.2 and 0.5, and the same value is used for all three
					// sounds.
					float soundPitch = (float) (0.2 + rnd.nextDouble() * 0.3);
					// --- Sounds ---
					if (world instanceof Level _lvl && !_lvl.isClientSide()) {
						_lvl.playSound(null, BlockPos.containing(ex, ey, ez),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.lightning_bolt.impact")), SoundSource.HOSTILE, 5, soundPitch);
						_lvl.playSound(null, BlockPos.containing(ex, ey, ez),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.lightning_bolt.thunder")), SoundSource.HOSTILE, 5, soundPitch);
						_lvl.playSound(null, BlockPos.containing(ex, ey, ez),
								(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.explode")), SoundSource.HOSTILE, 5, soundPitch);
					}

					Entity ownerEnt = resolveOwner(_level, entity);
					// ------------------------------------------------------------
				// Knockback: push all entities in range along storedvector
				// ------------------------------------------------------------
				double kbRange = 5.0;

				// The search area is a cube reaching 5 blocks along each axis from the impact
				// point, so entities in its corners up to about 8.7 blocks away are included. The
				// carrier itself is excluded.
				List<Entity> kbTargets = _level.getEntitiesOfClass(Entity.class, new AABB(ex, ey, ez, ex, ey, ez).inflate(kbRange), e -> e != entity && e.isAlive());

				for (Entity target : kbTargets) {

					// Never hit the summoner
					if (ownerEnt != null && target == ownerEnt)
						continue;

					// Override if the target fights the owner or is the owner's target
					boolean override = false;
					// override lets a Freedman-tagged target be pushed anyway when it is tied to
					// the owner's fight: it targets the owner, it is the owner's target, or, for a
					// tamed owner, it targets the tamer.
					if (target instanceof Mob mob) {
						if (mob.getTarget() != null && ownerEnt != null && mob.getTarget() == ownerEnt)
							override = true;
					}
					if (!override && ownerEnt instanceof Mob ownerMob && ownerMob.getTarget() != null) {
						if (target == ownerMob.getTarget())
							override = true;

						// Tamed owner: target attacking the tamer
						if (!override && ownerEnt instanceof TamableAnimal tamOwner && tamOwner.getOwner() != null) {
							if (target instanceof Mob targetMob) {
								if (targetMob.getTarget() != null && targetMob.getTarget() == tamOwner.getOwner()) {
									override = true;
								}
							}
						}
					}

					// Respect Freedman unless override
					boolean isFreedman = target.getPersistentData().getBoolean("Freedman");
					if (isFreedman && !override)
						continue;

					// ------------------------------------------------------------
					// Launch vector: from knockback center -> entity center
					// ------------------------------------------------------------
					double tx = target.getX();
					double ty = target.getY();
					double tz = target.getZ();
					double th = target.getBbHeight();

					// The direction aims at the target's vertical middle, so an entity level with
					// the impact point is still lifted a little.
					double dvx = tx - ex;
					double dvy = (ty + 0.5 * th) - ey;
					double dvz = tz - ez;

					// normalize
					double dist = Math.sqrt(dvx * dvx + dvy * dvy + dvz * dvz);
					// A target sitting on the impact point would give a zero-length vector, so it
					// is launched straight up instead.
					if (dist > 0.001) {
						dvx /= dist;
						dvy /= dist;
						dvz /= dist;
					} else {
						dvx = 0.0;
						dvy = 1.0;
						dvz = 0.0;
					}

					// speed
					double launchSpeed = 5.0;

					// Accumulate launch vector in persistent data
					target.getPersistentData().putDouble("storedvectorx", target.getPersistentData().getDouble("storedvectorx") + dvx * launchSpeed);

					target.getPersistentData().putDouble("storedvectory", target.getPersistentData().getDouble("storedvectory") + dvy * launchSpeed);

					target.getPersistentData().putDouble("storedvectorz", target.getPersistentData().getDouble("storedvectorz") + dvz * launchSpeed);

					// Nothing here changes the target's motion. The push is only recorded as a
					// length-5 vector added to any stored value, iterationx counts the additions,
					// and hitbylazer2 is set to 2 on every pushed target.
					target.getPersistentData().putDouble("iterationx", target.getPersistentData().getDouble("iterationx") + 1);

					target.getPersistentData().putDouble("hitbylazer2", 2);
				}
			// At this point attvel holds the beam velocity scaled by four.
			entity.getPersistentData().putDouble("attvelx", entity.getPersistentData().getDouble("velx") * 4);
			entity.getPersistentData().putDouble("attvely", entity.getPersistentData().getDouble("vely") * 4);
			entity.getPersistentData().putDouble("attvelz", entity.getPersistentData().getDouble("velz") * 4);

// 1) Vanilla cloud "shockwave" (OUTWARD)
double shockwaveRefSpeed = 1.6;  // scale base speed, not each part

// Each cloud particle uses count 0, where the command treats the three numbers after the position
// as a direction multiplied by the speed argument of 1.
int cloudCount = 300;
for (int i = 0; i < cloudCount; i++) {

    // uniform direction on sphere
    double u = rnd.nextDouble();
    double v = rnd.nextDouble();
    double theta = 2.0 * Math.PI * u;
    // Taking phi as the acos of a uniform value in -1 to 1 spreads directions evenly over the
    // sphere instead of bunching them at the poles.
    double phi = Math.acos(2.0 * v - 1.0);

    double sinPhi = Math.sin(phi);

    // speed variance
    double speedMult = 0.3 + rnd.nextDouble() * 0.7;

    // scale so everything expands
    double cloudFinalSpeed = shockwaveRefSpeed * 0.70 * speedMult;

    // Speeds run from 1.6 × 0.7 × 0.3 = 0.336 up to 1.12. The y and z roles are swapped from the
    // usual formula, which keeps the spread uniform.
    double vx = sinPhi * Math.cos(theta) * cloudFinalSpeed;
    double vy = sinPhi * Math.sin(theta) * cloudFinalSpeed;
    double vz = Math.cos(phi) * cloudFinalSpeed;

    cmd(_level, ex, ey, ez,
        "particle minecraft:cloud ~ ~ ~ " + vx + " " + vy + " " + vz + " 1 0 force");
}

// 2) Explosion clouds
int smokeCount = 8;
double smokeSpawnRadius = 10.0;

for (int i = 0; i < smokeCount; i++) {

    // Raising a uniform value to the 0.333 power spreads the 8 points evenly through a 10-block
    // ball, where a plain uniform radius would crowd them toward the centre.
    double r = smokeSpawnRadius * Math.pow(rnd.nextDouble(), 0.333);
    double theta = rnd.nextDouble() * 2 * Math.PI;
    double phi = Math.acos(2.0 * rnd.nextDouble() - 1.0);

    double ox = r * Math.sin(phi) * Math.cos(theta);
    double oy = r * Math.sin(phi) * Math.sin(theta);
    double oz = r * Math.cos(phi);

    // With count 2 and zero spread, each point shows two explosion particles on the same spot.
    cmd(_level, ex + ox, ey + oy, ez + oz,
        "particle minecraft:explosion ~ ~ ~ 0 0 0 1 2 force");
}
			// =========================
			// (1) Explosion emitter cloud
			// =========================
			for (int k = 0; k < 1; k++) {
				// The loop runs once, and the emitter lands within 2 blocks of the impact point on
				// each axis.
				double ox = (rnd.nextDouble() - 0.5) * 4.0;
				double oy = (rnd.nextDouble() - 0.5) * 4.0;
				double oz = (rnd.nextDouble() - 0.5) * 4.0;
				cmd(_level, ex + ox, ey + oy, ez + oz,
						"particle minecraft:explosion_emitter ~ ~ ~ 0 0 0 1 1 force");
			}

			// =========================
			// (2) Big flash bursts
			// =========================
			for (int k = 0; k < 1; k++) {
				double ox = (rnd.nextDouble() - 0.5) * 4.0;
				double oy = (rnd.nextDouble() - 0.5) * 4.0;
				double oz = (rnd.nextDouble() - 0.5) * 4.0;
				cmd(_level, ex + ox, ey + oy, ez + oz,
						"particle minecraft:flash ~ ~ ~ 0 0 0 1 1 force");
			}

			// =========================
			// (3) Main volumetric cloud (160)
			//    55 explosion / 105 campfire smoke
			// =========================
			int count = 160;
			for (int i = 0; i < count; i++) {
				// Indexes 0 to 54 give 55 explosion particles, and 55 to 159 give the remaining
				// 105 smoke particles.
				String pId = (i < 55) ? "minecraft:explosion" : "minecraft:campfire_smoke_particle";

				double dx = (rnd.nextDouble() - 0.5) * 3.0;
				double dy = (rnd.nextDouble() - 0.5) * 3.0;
				double dz = (rnd.nextDouble() - 0.5) * 3.0;

				// Positions scatter up to 3 blocks from the centre per axis, while velocities stay
				// within 1.5 per axis.
				double jx = (rnd.nextDouble() - 0.5) * 6.0;
				double jy = (rnd.nextDouble() - 0.5) * 6.0;
				double jz = (rnd.nextDouble() - 0.5) * 6.0;

				cmd(_level, ex + jx, ey + jy, ez + jz,
						"particle " + pId + " ~ ~ ~ " + dx + " " + dy + " " + dz + " 1 0 force");
			}

			// =========================
			// (4) Ring: dust
			// =========================
			{
				double ringR = 2.5;
				int count2 = 95;
				double shockwaveRefSpeed1 = 1.6; // scale base only
				double waveXMul = 0.5;          // X different from Z
				double waveZMul = 0.6;          // Z slightly different from X

				for (int i = 0; i < count2; i++) {
					double a = rnd.nextDouble() * 2 * Math.PI;

					// Different x and z multipliers make the ring spread as an ellipse, with speed
					// 0.8 along x against 0.96 along z.
					double vx = Math.cos(a) * (shockwaveRefSpeed1 * waveXMul);
					double vz = Math.sin(a) * (shockwaveRefSpeed1 * waveZMul);

					// Particles start on a 2.5-block circle in the horizontal plane at impact
					// height and move outward along the same angle.
					cmd(_level, ex + Math.cos(a) * ringR, ey, ez + Math.sin(a) * ringR,
							"particle lazer:dust ~ ~ ~ " + vx + " 0 " + vz + " 1 0 force");
				}
			}

			// =========================
			// (5) Ring: firestar
			// =========================
			{
				double ringR = 3.0;
				int count2 = 135;
				double shockwaveRefSpeed2 = 1.6;
				double waveXMul = 0.6;
				double waveZMul = 0.7;

				for (int i = 0; i < count2; i++) {
					double a = rnd.nextDouble() * 2 * Math.PI;

					// Same ellipse scheme with speeds 0.96 along x and 1.12 along z, starting from
					// a 3-block circle.
					double vx = Math.cos(a) * (shockwaveRefSpeed2 * waveXMul);
					double vz = Math.sin(a) * (shockwaveRefSpeed2 * waveZMul);

					cmd(_level, ex + Math.cos(a) * ringR, ey, ez + Math.sin(a) * ringR,
							"particle lazer:firestar ~ ~ ~ " + vx + " 0 " + vz + " 1 0 force");
				}
			}

			// =========================
			// (6) Circular fire sheet (near ground, expanding outward)
			//     small upward drift
			// =========================
			{
				double ringR = 3.0;
				int intensity = 250;

				double outScale = 0.7;

				double upScale = 0.8;

				for (int i = 0; i < intensity; i++) {
					double a = rnd.nextDouble() * 2 * Math.PI;

					// Outward speed ends between 1.12 and 1.33 and upward speed between 0.024 and
					// 0.088, so the sheet stays flat while it spreads.
					double baseOutSpeed = 1.6 + rnd.nextDouble() * 0.3;
					double sp = baseOutSpeed * outScale;
					double vx = Math.cos(a) * sp;
					double vz = Math.sin(a) * sp;
					double baseUp = 0.03 + rnd.nextDouble() * 0.08;
					double vy = baseUp * upScale;

					// About nine in ten particles are firestar and the rest are vanilla flame.
					String pId = (rnd.nextDouble() < 0.90) ? "lazer:firestar" : "minecraft:flame";

					// The start radius is 3.35 blocks, just outside the firestar ring above.
					cmd(_level, ex + Math.cos(a) * (ringR + 0.35), ey, ez + Math.sin(a) * (ringR + 0.35),
							"particle " + pId + " ~ ~ ~ " + vx + " " + vy + " " + vz + " 1 0 force");
				}
			}

			// =========================
			// (7) Random flash bursts near center
			// =========================
			for (int i = 0; i < 2; i++) {
				// Two flashes land within 6 blocks of the centre per axis. Count 0 with zero
				// deltas gives them no motion.
				double jx = (rnd.nextDouble() - 0.5) * 12.0;
				double jy = (rnd.nextDouble() - 0.5) * 12.0;
				double jz = (rnd.nextDouble() - 0.5) * 12.0;
				cmd(_level, ex + jx, ey + jy, ez + jz,
						"particle minecraft:flash ~ ~ ~ 0 0 0 1 0 force");
			}
				}

						// Freeze motion
						entity.setDeltaMovement(new Vec3(0, 0, 0));

						// Snap entity position back to shooter
						Entity ownerEnt = resolveOwner(_level, entity);
						// This owner lookup is separate from the one above, which exists only
						// inside the cnt == 1 block. With no resolvable owner, the entity stays
						// where it is.
						if (ownerEnt != null) {
							entity.teleportTo(ownerEnt.getX(), ownerEnt.getY(), ownerEnt.getZ());
							// A ServerPlayer also has the position sent through its connection,
							// keeping its current rotation.
							if (entity instanceof ServerPlayer sp)
								sp.connection.teleport(ownerEnt.getX(), ownerEnt.getY(), ownerEnt.getZ(), entity.getYRot(), entity.getXRot());
						}

						// -------------------------
						// Expanding ring around the impact point (scaled by cnt)
						// -------------------------
						double angle = 0;
						// Thirty points at 12-degree steps close the circle at 360 degrees.
						// sin(angle + 180) equals -sin(angle), so the points trace a circle of
						// radius 1.5 × cnt: 1.5 blocks at cnt 1 and 7.5 at cnt 5.
						for (int i = 0; i < 30; i++) {
							angle = angle + 12;

							double rx = ex + ((1.5 * Math.sin(Math.toRadians(angle + 180))) * cnt);
							double rz = ez + ((1.5 * Math.cos(Math.toRadians(angle))) * cnt);

							// A spread of 1 on each axis scatters each firework and flame burst
							// around its ring point.
							cmd(_level, rx, ey, rz, "particle minecraft:firework ~ ~ ~ 1 1 1 0.4 1 force");
							cmd(_level, rx, ey, rz, "particle minecraft:flame ~ ~ ~ 1 1 1 0.4 2 force");
						}

						// The spread equals cnt on each axis, so these centre bursts widen along
						// with the ring.
						cmd(_level, ex, ey, ez, "particle minecraft:flash ~ ~ ~ " + (1.00 * cnt) + " " + (1.00 * cnt) + " " + (1.00 * cnt) + " 0.4 3 force");
						cmd(_level, ex, ey, ez, "particle minecraft:explosion_emitter ~ ~ ~ " + (1.00 * cnt) + " " + (1.00 * cnt) + " " + (1.00 * cnt) + " 0.4 3 force");
						cmd(_level, ex, ey, ez, "particle minecraft:flame ~ ~ ~ " + (1.00 * cnt) + " " + (1.00 * cnt) + " " + (1.00 * cnt) + " 0.8 25 force");

						// -------------------------
						// Shell explosions around the impact point, parameterized by "d"
						// -------------------------
						{
							// d follows cnt up to 4: cnt 1 to 4 give d 1 to 4, and cnt 5 is capped
							// at 4.
							double d = Math.min(4.0, Math.max(Math.ceil(cnt), 1.0));
							double size = 1.25;

							// Each axis starts one step above size × d and subtracts size before
							// use, so it visits 1 + 2d values from size × d down to -size × d. For
							// d = 2 these are 2.5, 1.25, 0, -1.25 and -2.5.
							double xp = size * (1.0 + (d));
							for (int ix = 0; ix < (int) (1.0 + (2.0 * d)); ix++) {
								xp = xp - size;

								double yp = size * (1.0 + (d));
								for (int iy = 0; iy < (int) (1.0 + (2.0 * d)); iy++) {
									yp = yp - size;

									double zp = size * (1.0 + (d));
									for (int iz = 0; iz < (int) (1.0 + (2.0 * d)); iz++) {
										zp = zp - size;

										// The 0.01 floor keeps the centre point from dividing by
										// zero in the direction terms below.
										double dis = Math.min(999.0, Math.max(Math.sqrt((xp * xp + yp * yp + zp * zp)), 0.01));

										// Shell-only
										if (((dis > (size * d) - 2.6) && (dis < (size * d) + 0.1))) {
											// The power factor is 1 up to distance 3 and falls
											// linearly to 0 at distance 8, so distance 5 gives
											// 0.6.
											double powerreduce = Math.min(1.0, Math.max((8.0 - dis) / 5.0, 0.0));

											// The chance of drawing these bursts drops with
											// distance: about 0.51 at 1.25 and about 0.064 at 5.
											// At the 0.01 centre the value exceeds 1, so they
											// always appear.
											if (Math.random() < Math.pow((0.8 / dis), 1.5)) {
												cmd(_level, ex + xp, ey + yp, ez + zp, "particle minecraft:flash ~ ~ ~ 2 2 2 0.4 1 force");
												cmd(_level, ex + xp, ey + yp, ez + zp, "particle minecraft:explosion ~ ~ ~ 1.5 1.5 1.5 1 2 force");
												cmd(_level, ex + xp, ey + yp, ez + zp, "particle minecraft:cloud ~ ~ ~ 1.5 1.5 1.5 1.5 3 force");
											}

											// Per-point values are stored on the entity right
											// before the two calls, because those calls receive
											// only world and entity. Each point overwrites the
											// values of the one before.
											entity.getPersistentData().putDouble("posx", ex + xp);
											entity.getPersistentData().putDouble("posy", ey + yp);
											entity.getPersistentData().putDouble("posz", ez + zp);

											// attvel points from the impact point out through this
											// shell point, with length 4.5 × sqrt(powerreduce). At
											// the centre all three parts are 0.
											entity.getPersistentData().putDouble("attvelx", (4.5 * Math.sqrt(powerreduce)) * ((xp) / dis));
											entity.getPersistentData().putDouble("attvely", (4.5 * Math.sqrt(powerreduce)) * ((yp) / dis));
											entity.getPersistentData().putDouble("attvelz", (4.5 * Math.sqrt(powerreduce)) * ((zp) / dis));

											entity.getPersistentData().putDouble("range", 3.9);
											// Power is 70 × sqrt(powerreduce): 70 up to distance 3
											// and about 54 at distance 5.
											entity.getPersistentData().putDouble("power", (70.0 * Math.sqrt(powerreduce)));

											Dod3Procedure.execute(world, entity);
											Blockdam4Procedure.execute(world, entity);
										}
									}
								}
							}
						}

						// Returning here keeps the beam code below from running once exploded is
						// set.
						return;
					}

					// =========================
					// PHASE A: beam travel (life2)
					// =========================
					entity.getPersistentData().putDouble("life2", entity.getPersistentData().getDouble("life2") + 1);
					// life2 counts beam ticks and the sixteenth call discards the shot, so a beam
					// that never hits covers at most 15 segments of 10 blocks.
					if (entity.getPersistentData().getDouble("life2") > 15) {
						entity.discard();
						return;
					}

				// Direction: numeric vel preferred
				Vec3 dir = new Vec3(
						entity.getPersistentData().getDouble("velx"),
						entity.getPersistentData().getDouble("vely"),
						entity.getPersistentData().getDouble("velz"));

				// Stored velocity comes first. A near-zero vector falls back to the look angle and
				// then to +Z, so normalize never sees a zero length.
				if (dir.lengthSqr() < 1e-8)
					dir = entity.getLookAngle();
				if (dir.lengthSqr() < 1e-8)
					dir = new Vec3(0, 0, 1);
				dir = dir.normalize();

				Entity ownerEnt = resolveOwner(_level, entity);

				// Yaw and pitch from the beam direction
				float yaw = (float) (Math.toDegrees(Math.atan2(dir.z, dir.x)) - 90.0);
				// Yaw follows the game's convention where 0 faces +Z: dir (0, 0, 1) gives atan2(1,
				// 0) = 90 degrees, minus 90, which is 0. Pitch is negated, so a beam going up gets
				// a negative pitch.
				float pitch = (float) (-Math.toDegrees(Math.atan2(dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z))));

				entity.setYRot(yaw);
				entity.setXRot(pitch);

				// Beam segment covered this tick
				final double SPEED = 10.0;
				Vec3 from;
				// The first beam tick starts from oldx/y/z. Later ticks start from posx/y/z, which
				// the previous tick set to its endpoint, so the segments chain end to end.
				if (entity.getPersistentData().getDouble("life2") <= 1) {
					from = new Vec3(
							entity.getPersistentData().getDouble("oldx"),
							entity.getPersistentData().getDouble("oldy"),
							entity.getPersistentData().getDouble("oldz"));
				} else {
					from = new Vec3(
							entity.getPersistentData().getDouble("posx"),
							entity.getPersistentData().getDouble("posy"),
							entity.getPersistentData().getDouble("posz"));
				}
				Vec3 to = from.add(dir.scale(SPEED));

				// Render (3 passes)
				for (int layer = 0; layer < 3; layer++) {

					// ---- firework (core) ----
					for (int i = 0; i < 5; i++) {
						// Dividing by 10 places firework samples only in the first half of the
						// segment (t below 0.5). Firestar samples stay below t 0.6, and beam_1
						// samples cover the whole segment.
						double t = (i + rnd.nextDouble()) / 10.0;
						Vec3 pp = from.add(to.subtract(from).scale(t));
						double ox = (rnd.nextDouble() - 0.5) * 0.20;
						double oy = (rnd.nextDouble() - 0.5) * 0.20;
						double oz = (rnd.nextDouble() - 0.5) * 0.20;
						// drift = dir * 0.3 (+ small jitter)
						double sx = dir.x * 0.30 + (rnd.nextDouble() - 0.5) * 0.05;
						double sy = dir.y * 0.30 + (rnd.nextDouble() - 0.5) * 0.05;
						double sz = dir.z * 0.30 + (rnd.nextDouble() - 0.5) * 0.05;
						cmd(_level, pp.x + ox, pp.y + oy, pp.z + oz,
								"particle minecraft:firework ~ ~ ~ " + sx + " " + sy + " " + sz + " 0.05 0 force");
					}

					// ---- firestar (fire bits) ----
					for (int i = 0; i < 15; i++) {
						double t = (i + rnd.nextDouble()) / 25.0;
						Vec3 pp = from.add(to.subtract(from).scale(t));
						double ox = (rnd.nextDouble() - 0.5) * 0.20;
						double oy = (rnd.nextDouble() - 0.5) * 0.20;
						double oz = (rnd.nextDouble() - 0.5) * 0.20;
						double sx = dir.x * 0.15 + (rnd.nextDouble() - 0.5) * 0.08;
						double sy = dir.y * 0.15 + (rnd.nextDouble() - 0.5) * 0.08;
						double sz = dir.z * 0.15 + (rnd.nextDouble() - 0.5) * 0.08;
						cmd(_level, pp.x + ox, pp.y + oy, pp.z + oz,
								"particle lazer:firestar ~ ~ ~ " + sx + " " + sy + " " + sz + " 0.10 0 force");
					}

					// ---- beam_1 (laser core) ----
					for (int i = 0; i < 50; i++) {
						// There is one sample per fiftieth of the segment, 0.2 blocks apart at
						// SPEED 10, each jittered within its slot.
						double t = (i + rnd.nextDouble()) / 50.0;
						Vec3 pp = from.add(to.subtract(from).scale(t));
						double ox = (rnd.nextDouble() - 0.5) * 0.20;
						double oy = (rnd.nextDouble() - 0.5) * 0.20;
						double oz = (rnd.nextDouble() - 0.5) * 0.20;
						double sx = dir.x * 0.10 + (rnd.nextDouble() - 0.5) * 0.12;
						double sy = dir.y * 0.10 + (rnd.nextDouble() - 0.5) * 0.12;
						double sz = dir.z * 0.10 + (rnd.nextDouble() - 0.5) * 0.12;
						cmd(_level, pp.x + ox, pp.y + oy, pp.z + oz,
								"particle lazer:beam_1 ~ ~ ~ " + sx + " " + sy + " " + sz + " 0.08 0 force");
					}
				}
			if (world instanceof Level _lvl && !_lvl.isClientSide()) {
			// mid sits 5 blocks from the start, halfway along the 10-block segment.
			Vec3 mid = from.add(dir.scale(5.0));
			_lvl.playSound(null, BlockPos.containing(mid.x, mid.y, mid.z),
					(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.lightning_bolt.thunder")), SoundSource.HOSTILE, 1.5f, 1.0f);
			}
						// Impact detection
			boolean shouldExplode = false;
			Vec3 explodePos = to;
			// The loop takes 41 samples including both ends, 0.25 blocks apart on a 10-block
			// segment. Samples run from the start, so the recorded impact is the first hit along
			// the beam.
			int STEPS = 40; // sample density along beam; increase if fast shots tunnel through entities
			double DETECT_R = 2.0; // search box is inflated by DETECT_R + 0.25
			for (int i = 0; i <= STEPS; i++) {

				double t = i / (double) STEPS;
				Vec3 ppos = from.add(to.subtract(from).scale(t));

				// 1) Terrain / block hit
				BlockPos bp = BlockPos.containing(ppos.x, ppos.y, ppos.z);
				// Any block with a non-empty collision shape stops the beam, so air and passable
				// blocks let it through.
				if (!_level.getBlockState(bp).getCollisionShape(_level, bp).isEmpty()) {
					shouldExplode = true;
					explodePos = ppos;
					break;
				}

				// 2) Entity hit
				List<Entity> found = _level.getEntitiesOfClass(
						Entity.class,
						new AABB(ppos, ppos).inflate(DETECT_R + 0.25),
						e -> e != null && e.isAlive());

				for (Entity target : found) {

					// Skip self / owner
					if (target == entity || !target.isAlive())
						continue;
					if (ownerEnt != null && target == ownerEnt)
						continue;

					// Distance from the sample point to the target's bounding box
					double dx4 = Math.min(999, Math.max(Math.abs(target.getX() - ppos.x) - (0.5 * target.getBbWidth()), 0));
					// Each axis gives the gap from the sample point to the box face, clamped to 0
					// inside the box. The y gap is measured from the box's vertical centre, getY
					// plus half the height.
					double dy4 = Math.min(999, Math.max(Math.abs((target.getY() + (0.5 * target.getBbHeight())) - ppos.y) - (0.5 * target.getBbHeight()), 0));
					double dz4 = Math.min(999, Math.max(Math.abs(target.getZ() - ppos.z) - (0.5 * target.getBbWidth()), 0));
					double d4 = Math.sqrt(dx4 * dx4 + dy4 * dy4 + dz4 * dz4);

					// An entity stops the beam only when its Ring value exceeds 16. A missing key
					// reads as 0, so entities without it are passed through.
					if (d4 < 1.9 && 16.0 < target.getPersistentData().getDouble("Ring")) {
						shouldExplode = true;
						explodePos = ppos;
						break; // break out of entity loop
					}
				}

				if (shouldExplode)
					break; // break out of beam loop
			}

			// If no impact: advance the beam and keep the entity at the owner
			if (!shouldExplode) {
				// Update posx/posy/posz to endpoint (drift for next tick)
				entity.getPersistentData().putDouble("posx", to.x);
				entity.getPersistentData().putDouble("posy", to.y);
				entity.getPersistentData().putDouble("posz", to.z);

				// Snap back to owner
				if (ownerEnt != null) {
					// The carrier stays at the owner every tick, and the beam's position lives
					// only in posx/y/z.
					entity.teleportTo(ownerEnt.getX(), ownerEnt.getY(), ownerEnt.getZ());
					if (entity instanceof ServerPlayer sp)
						sp.connection.teleport(ownerEnt.getX(), ownerEnt.getY(), ownerEnt.getZ(), entity.getYRot(), entity.getXRot());
				}
				return;
			}

			// -------------------------
			// Impact: enter Phase B next tick
			// -------------------------
			entity.getPersistentData().putBoolean("exploded", true);
			// cnt starts at 0, so the next tick's increment gives 1 and triggers the one-time
			// burst.
			entity.getPersistentData().putDouble("cnt", 0.0);

			// Exact impact point
			entity.getPersistentData().putDouble("oldx", explodePos.x);
			// Phase B reads oldx/y/z as the centre of every effect and of the knockback.
			entity.getPersistentData().putDouble("oldy", explodePos.y);
			entity.getPersistentData().putDouble("oldz", explodePos.z);

			// Reset drift so Phase B doesn't inherit the beam endpoint
			entity.getPersistentData().putDouble("posx", explodePos.x);
			entity.getPersistentData().putDouble("posy", explodePos.y);
			entity.getPersistentData().putDouble("posz", explodePos.z);

			// Explosion config
			entity.getPersistentData().putDouble("range", 12.0);
			// Within this class, these values are overwritten by the per-point range and power in
			// Phase B before Dod3Procedure runs.
			entity.getPersistentData().putDouble("power", 70.0);

			// Snap back to owner for the impact tick
			if (ownerEnt != null) {
				entity.teleportTo(ownerEnt.getX(), ownerEnt.getY(), ownerEnt.getZ());
				if (entity instanceof ServerPlayer sp)
					sp.connection.teleport(ownerEnt.getX(), ownerEnt.getY(), ownerEnt.getZ(), entity.getYRot(), entity.getXRot());
			}

			return;

		}
	}

	// ----------------------------
	// Helpers
	// ----------------------------
	private static Entity resolveOwner(ServerLevel level, Entity entity) {
		// Returns null when the owner key is missing or empty, when the string is not a valid UUID
		// (fromString throws and the exception is caught), or when getEntity finds no such entity
		// in this level.
		String uuid = entity.getPersistentData().getString("owner");
		if (uuid == null || uuid.isEmpty())
			return null;
		try {
			return level.getEntity(UUID.fromString(uuid));
		} catch (Exception ignored) {
			return null;
		}
	}

	/**
	 * Runs a command with a silent, permission-level-4 source positioned at
	 * x y z, so "~ ~ ~" in the command resolves to that point.
	 */
	private static void cmd(ServerLevel level, double x, double y, double z, String command) {
		// A new command source is built for each particle, with no executing entity. Over a
		// thousand such commands run on the first explosion tick.
		level.getServer().getCommands().performPrefixedCommand(
				new CommandSourceStack(CommandSource.NULL, new Vec3(x, y, z), Vec2.ZERO, level, 4, "",
						Component.literal(""), level.getServer(), null)
						.withSuppressedOutput(),
				command);
	}

}
