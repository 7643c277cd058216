/*
 * Drives a railgun shot entity on the server in two phases, chosen by the "exploded" flag in its
 * persistent data. While flying, each call moves a virtual 10-block segment tracked in
 * posx/posy/posz, which starts from oldx/oldy/oldz on the first call. It draws a particle trail
 * along that segment and samples it for a solid block or for a nearby entity whose "Ring" value
 * exceeds 16. A hit stores the point in oldx/oldy/oldz and sets "exploded". Each later call bumps
 * "cnt": the first plays the burst and queues knockback, and calls one to five walk a growing
 * shell of points that feed Dod3Procedure and Blockdam4Procedure before the entity ends. The
 * entity itself stays at its owner, found from the "owner" UUID string, and all particles are
 * spawned through server commands.
 */
package net.mcreator.lazer.procedures;

import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * COM12 Railgun with projectile physics + shockwave + multi-layer explosion effects.
 * Entities are resolved via UUID server-side lookup.
 */
public class Rilgun801Procedure {
	/**
	 * Nothing advances unless the caller invokes this repeatedly; all progress between calls lives
	 * in the entity's persistent data, not in fields.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;

		// Only a ServerLevel goes on, because the owner lookup and the command-based particles
		// both need one.
		if (!(world instanceof ServerLevel _level))
			return;
		if (!entity.m_6084_())
			return;

		// Per-entity tick guard
		long gt = _level.m_46467_();
		// Comparing the stored "com12_proc_tick" with the current level time turns a second call
		// in the same tick into a no-op, so cnt and life2 cannot be stepped twice.
		if (entity.getPersistentData().m_128454_("com12_proc_tick") == gt)
			return;
		entity.getPersistentData().m_128356_("com12_proc_tick", gt);

		// One random source feeds every jitter in both phases; the shell-particle chance below
		// uses Math.random instead.
		RandomSource rnd = _level.m_213780_();

		// ─── PHASE 2: Post-explosion shockwave loop ───────────────────────────────
		if (entity.getPersistentData().m_128471_("exploded")) {
			// cnt is reset to 0 at the hit, so the first shockwave call sees 1 and runs the
			// one-off effects; calls 1 to 5 draw the expanding shell, and the sixth ends the
			// entity.
			entity.getPersistentData().m_128347_("cnt", entity.getPersistentData().m_128459_("cnt") + 1);
			double cnt = entity.getPersistentData().m_128459_("cnt");

			// Once cnt passes 5, m_146870_ is called when the entity's level passes the m_5776_
			// check, and no shockwave step runs either way.
			if (cnt > 5) {
				if (!entity.m_9236_().m_5776_())
					entity.m_146870_();
				return;
			}

			// The centre is the stored impact point, not the entity's own position, because the
			// entity is parked at its owner.
			double ex = entity.getPersistentData().m_128459_("oldx");
			double ey = entity.getPersistentData().m_128459_("oldy");
			double ez = entity.getPersistentData().m_128459_("oldz");

			// ─── Explosion effects (first frame only) ──────────────────────────
			if (cnt == 1) {
				// One pitch between 0.2 and 0.5 is shared by all three sounds, so they line up as
				// one blast.
				float soundPitch = (float) (0.2 + rnd.m_188500_() * 0.3);
				if (world instanceof Level _lvl && !_lvl.m_5776_()) {
					_lvl.m_5594_(null, BlockPos.m_274561_(ex, ey, ez),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.impact")),
							SoundSource.HOSTILE, 5.0F, soundPitch);
					_lvl.m_5594_(null, BlockPos.m_274561_(ex, ey, ez),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")),
							SoundSource.HOSTILE, 5.0F, soundPitch);
					_lvl.m_5594_(null, BlockPos.m_274561_(ex, ey, ez),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")),
							SoundSource.HOSTILE, 5.0F, soundPitch);
				}

				// ── Knockback ──────────────────────────────────────────────────
				Entity ownerEnt = resolveOwner(_level, entity);
				double kbRange = 5.0;
				// The search box is a zero-size box at the impact point grown by kbRange; the
				// filter drops the shot entity itself.
				List<Entity> kbTargets = _level.m_6443_(Entity.class,
						new AABB(ex, ey, ez, ex, ey, ez).m_82400_(kbRange), e -> e != entity && e.m_6084_());

				for (Entity target : kbTargets) {
					if (ownerEnt != null && target == ownerEnt)
						continue; // skip owner

					// Hostility override checks
					boolean override = false;
					if (target instanceof Mob mob) {
						// target attacking owner
						if (mob.m_5448_() != null && ownerEnt != null && mob.m_5448_() == ownerEnt)
							override = true;
					}
					if (!override && ownerEnt instanceof Mob ownerMob) {
						if (ownerMob.m_5448_() != null) {
							// owner attacking target
							if (target == ownerMob.m_5448_())
								override = true;
							// target attacking the owner's own owner
							if (!override && ownerEnt instanceof TamableAnimal tamOwner && tamOwner.m_269323_() != null
									&& target instanceof Mob targetMob) {
								if (targetMob.m_5448_() != null && targetMob.m_5448_() == tamOwner.m_269323_())
									override = true;
							}
						}
					}

					boolean isFreedman = target.getPersistentData().m_128471_("Freedman");
					if (isFreedman && !override)
						continue;

					double tx = target.m_20185_(), ty = target.m_20186_(), tz = target.m_20189_();
					double th = target.m_20206_();
					// The direction points at the target's middle, its y plus half of th; for
					// example, a target at y 64 with th 2 and an impact at y 64 gives dvy 1 before
					// normalising.
					double dvx = tx - ex, dvy = (ty + 0.5 * th) - ey, dvz = tz - ez;
					double dist = Math.sqrt(dvx * dvx + dvy * dvy + dvz * dvz);
					// A target sitting at the centre has no usable direction, so it is pushed
					// straight up instead.
					if (dist > 0.001) {
						dvx /= dist;
						dvy /= dist;
						dvz /= dist;
					} else {
						dvx = 0;
						dvy = 1;
						dvz = 0;
					}

					// No motion is applied here: five times the unit direction is only added to
					// the target's storedvector values, with iterationx counted and hitbylazer2
					// set. For example, a target 3 blocks due east gains storedvectorx of 5.
					double knockback = 5.0;
					target.getPersistentData().m_128347_("storedvectorx",
							target.getPersistentData().m_128459_("storedvectorx") + dvx * knockback);
					target.getPersistentData().m_128347_("storedvectory",
							target.getPersistentData().m_128459_("storedvectory") + dvy * knockback);
					target.getPersistentData().m_128347_("storedvectorz",
							target.getPersistentData().m_128459_("storedvectorz") + dvz * knockback);
					target.getPersistentData().m_128347_("iterationx",
							target.getPersistentData().m_128459_("iterationx") + 1);
					target.getPersistentData().m_128347_("hitbylazer2", 2.0);
				}

				// ── Shockwave ──────────────────────────────────────────────────
				entity.getPersistentData().m_128347_("attvelx", entity.getPersistentData().m_128459_("velx") * 4);
				entity.getPersistentData().m_128347_("attvely", entity.getPersistentData().m_128459_("vely") * 4);
				entity.getPersistentData().m_128347_("attvelz", entity.getPersistentData().m_128459_("velz") * 4);

				// Sphere cloud
				double shockwaveRefSpeed = 1.6, shockwaveScale = 0.7;
				for (int i = 0; i < 300; i++) {
					double u = rnd.m_188500_(), v = rnd.m_188500_();
					// Taking phi as acos(2v-1) spreads directions evenly over the sphere, with z
					// as the polar axis; speeds run from 0.336 to 1.12.
					double theta = 2.0 * Math.PI * u;
					double phi = Math.acos(2.0 * v - 1.0);
					double sinPhi = Math.sin(phi);
					double speedMult = 0.3 + rnd.m_188500_() * 0.7;
					double cloudFinalSpeed = shockwaveRefSpeed * shockwaveScale * speedMult;
					double vx = sinPhi * Math.cos(theta) * cloudFinalSpeed;
					double vy = sinPhi * Math.sin(theta) * cloudFinalSpeed;
					double vz = Math.cos(phi) * cloudFinalSpeed;
					cmd(_level, ex, ey, ez,
							"particle minecraft:cloud ~ ~ ~ " + vx + " " + vy + " " + vz + " 1 0 force");
				}

				// Larger puffs
				for (int i = 0; i < 8; i++) {
					// The cube root of a uniform value spreads the puffs evenly through a ball of
					// radius 10 rather than bunching them at the centre.
					double r = 10.0 * Math.pow(rnd.m_188500_(), 0.333);
					double theta = rnd.m_188500_() * 2.0 * Math.PI;
					double phi = Math.acos(2.0 * rnd.m_188500_() - 1.0);
					double ox = r * Math.sin(phi) * Math.cos(theta);
					double oy = r * Math.sin(phi) * Math.sin(theta);
					double oz = r * Math.cos(phi);
					cmd(_level, ex + ox, ey + oy, ez + oz,
							"particle minecraft:explosion ~ ~ ~ 0 0 0 " + 1 + " " + 2 + " force");
				}

				// Explosion emitters
				for (int k = 0; k < 1; k++) {
					// Each of these two blocks runs once, placing a single particle within 2
					// blocks of the centre on each axis.
					double ox = (rnd.m_188500_() - 0.5) * 4.0;
					double oy = (rnd.m_188500_() - 0.5) * 4.0;
					double oz = (rnd.m_188500_() - 0.5) * 4.0;
					cmd(_level, ex + ox, ey + oy, ez + oz,
							"particle minecraft:explosion_emitter ~ ~ ~ 0 0 0 1 1 force");
				}

				// Flash particles
				for (int k = 0; k < 1; k++) {
					double ox = (rnd.m_188500_() - 0.5) * 4.0;
					double oy = (rnd.m_188500_() - 0.5) * 4.0;
					double oz = (rnd.m_188500_() - 0.5) * 4.0;
					cmd(_level, ex + ox, ey + oy, ez + oz, "particle minecraft:flash ~ ~ ~ 0 0 0 1 1 force");
				}

				// 160-particle radial burst
				for (int i = 0; i < 160; i++) {
					// The first 55 of the 160 particles are explosions and the other 105 are
					// smoke.
					String pId = (i < 55) ? "minecraft:explosion" : "minecraft:campfire_smoke_particle";
					double dx = (rnd.m_188500_() - 0.5) * 3;
					double dy = (rnd.m_188500_() - 0.5) * 3;
					double dz = (rnd.m_188500_() - 0.5) * 3;
					double jx = (rnd.m_188500_() - 0.5) * 6.0;
					double jy = (rnd.m_188500_() - 0.5) * 6.0;
					double jz = (rnd.m_188500_() - 0.5) * 6.0;
					cmd(_level, ex + jx, ey + jy, ez + jz,
							"particle " + pId + " ~ ~ ~ " + dx + " " + dy + " " + dz + " 1 0 force");
				}

				// Dust ring
				{
					double ringR = 2.5, shockwaveRefSpeed1 = 1.6, shockwaveScale1 = 0.5;
					for (int i = 0; i < 95; i++) {
						double a = rnd.m_188500_() * 2 * Math.PI;
						double vx = Math.cos(a) * (shockwaveRefSpeed1 * shockwaveScale1);
						// The z speed uses the scale plus 0.1, so this ring spreads at 0.96 along
						// z against 0.8 along x, giving a slightly oval ring.
						double vz = Math.sin(a) * (shockwaveRefSpeed1 * (shockwaveScale1 + 0.1));
						cmd(_level, ex + Math.cos(a) * ringR, ey, ez + Math.sin(a) * ringR,
								"particle lazer:dust ~ ~ ~ " + vx + " 0 " + vz + " 1 0 force");
					}
				}

				// Firestars ring
				{
					double ringR = 3.0, shockwaveRefSpeed2 = 1.6, shockwaveScale2 = 0.6;
					for (int i = 0; i < 135; i++) {
						double a = rnd.m_188500_() * 2 * Math.PI;
						double vx = Math.cos(a) * (shockwaveRefSpeed2 * shockwaveScale2);
						double vz = Math.sin(a) * (shockwaveRefSpeed2 * (shockwaveScale2 + 0.1));
						cmd(_level, ex + Math.cos(a) * ringR, ey, ez + Math.sin(a) * ringR,
								"particle lazer:firestar ~ ~ ~ " + vx + " 0 " + vz + " 1 0 force");
					}
				}

				// Firestar/flame ring
				{
					double ringR = 3.0;
					for (int i = 0; i < 250; i++) {
						double a = rnd.m_188500_() * 2 * Math.PI;
						// Radial speed falls between 1.12 and 1.33, and about nine in ten
						// particles are firestars.
						double sp = (1.6 + rnd.m_188500_() * 0.3) * 0.7;
						double vx = Math.cos(a) * sp;
						double vz = Math.sin(a) * sp;
						double vy = (0.03 + rnd.m_188500_() * 0.08) * 0.8;
						String pId = rnd.m_188500_() < 0.9 ? "lazer:firestar" : "minecraft:flame";
						cmd(_level, ex + Math.cos(a) * (ringR + 0.35), ey, ez + Math.sin(a) * (ringR + 0.35),
								"particle " + pId + " ~ ~ ~ " + vx + " " + vy + " " + vz + " 1 0 force");
					}
				}

				// Flash particles
				for (int i = 0; i < 2; i++) {
					double jx = (rnd.m_188500_() - 0.5) * 12.0;
					double jy = (rnd.m_188500_() - 0.5) * 12.0;
					double jz = (rnd.m_188500_() - 0.5) * 12.0;
					cmd(_level, ex + jx, ey + jy, ez + jz, "particle minecraft:flash ~ ~ ~ 0 0 0 1 0 force");
				}
			}

			// ── Main expanding shockwave ──────────────────────────────────────
			entity.m_20256_(new Vec3(0, 0, 0));

			// Keep the entity at its owner's position
			Entity ownerEnt = resolveOwner(_level, entity);
			if (ownerEnt != null) {
				entity.m_6021_(ownerEnt.m_20185_(), ownerEnt.m_20186_(), ownerEnt.m_20189_());
				if (entity instanceof ServerPlayer sp)
					sp.f_8906_.m_9774_(ownerEnt.m_20185_(), ownerEnt.m_20186_(), ownerEnt.m_20189_(),
							entity.m_146908_(), entity.m_146909_());
			}

			// Thirty steps of 12 degrees close the full circle, with radius 1.5 times cnt, so the
			// ring grows from 1.5 to 7.5 blocks over five frames.
			double angle = 0;
			for (int i = 0; i < 30; i++) {
				angle += 12;
				double rx = ex + 1.5 * Math.sin(Math.toRadians(angle + 180)) * cnt;
				double rz = ez + 1.5 * Math.cos(Math.toRadians(angle)) * cnt;
				cmd(_level, rx, ey, rz, "particle minecraft:firework ~ ~ ~ 1 1 1 0.4 1 force");
				cmd(_level, rx, ey, rz, "particle minecraft:flame ~ ~ ~ 1 1 1 0.4 2 force");
			}
			// The spread passed to these particles grows in step with cnt, matching the ring.
			cmd(_level, ex, ey, ez, "particle minecraft:flash ~ ~ ~ " + 1 * cnt + " " + 1 * cnt + " " + 1 * cnt
					+ " 0.4 3 force");
			cmd(_level, ex, ey, ez, "particle minecraft:explosion_emitter ~ ~ ~ " + 1 * cnt + " " + 1 * cnt + " "
					+ 1 * cnt + " 0.4 3 force");
			cmd(_level, ex, ey, ez, "particle minecraft:flame ~ ~ ~ " + 1 * cnt + " " + 1 * cnt + " " + 1 * cnt
					+ " 0.8 25 force");

			{
				// d is cnt clamped to 1..4, so frame 5 repeats frame 4's radius. The grid has 1+2d
				// points per axis, spaced 1.25 and centred on the impact; for d = 1 the offsets
				// are -1.25, 0 and 1.25.
				double d = Math.min(4.0, Math.max(Math.ceil(cnt), 1.0));
				double size = 1.25;
				double xp = size * (1 + d);
				for (int ix = 0; ix < (1 + 2 * d); ix++) {
					xp -= size;
					double yp = size * (1 + d);
					for (int iy = 0; iy < (1 + 2 * d); iy++) {
						yp -= size;
						double zp = size * (1 + d);
						for (int iz = 0; iz < (1 + 2 * d); iz++) {
							zp -= size;
							// The distance floor of 0.01 keeps the centre point from dividing by
							// zero in the direction math below.
							double dis = Math.min(999.0, Math.max(Math.sqrt(xp * xp + yp * yp + zp * zp), 0.01));
							// Only points in a thin shell are kept, here with distance between
							// 1.25d-1.3 and 1.25d+0.1; for d = 2 that is 1.2 to 2.6.
							if (dis > size * d - 1.3 && dis < size * d + 0.1) {
								// powerreduce is 1 up to distance 3 and falls to 0 at 8. For
								// example, at distance 5 it is 0.6, its root is about 0.775, and
								// that gives power 54.2, range 4.8 and an attvel length of 3.49.
								double powerreduce = Math.min(1.0, Math.max((8.0 - dis) / 5.0, 0));
								// Particles show with chance (0.8/dis)^1.5, which is certain at
								// the centre and about 0.18 at distance 2.5, thinning the outer
								// shell.
								if (Math.random() < Math.pow(0.8 / dis, 1.5)) {
									cmd(_level, ex + xp, ey + yp, ez + zp,
											"particle minecraft:flash ~ ~ ~ 2 2 2 0.4 1 force");
									cmd(_level, ex + xp, ey + yp, ez + zp,
											"particle minecraft:explosion ~ ~ ~ 1.5 1.5 1.5 1 2 force");
									cmd(_level, ex + xp, ey + yp, ez + zp,
											"particle minecraft:cloud ~ ~ ~ 1.5 1.5 1.5 1.5 3 force");
								}
								// These values go into the entity's data just before each call, so
								// each call sees this point's data; the next point overwrites
								// them.
								entity.getPersistentData().m_128347_("posx", ex + xp);
								entity.getPersistentData().m_128347_("posy", ey + yp);
								entity.getPersistentData().m_128347_("posz", ez + zp);
								entity.getPersistentData().m_128347_("attvelx",
										4.5 * Math.sqrt(powerreduce) * (xp / dis));
								entity.getPersistentData().m_128347_("attvely",
										4.5 * Math.sqrt(powerreduce) * (yp / dis));
								entity.getPersistentData().m_128347_("attvelz",
										4.5 * Math.sqrt(powerreduce) * (zp / dis));
								entity.getPersistentData().m_128347_("range", 6.2 * Math.sqrt(powerreduce));
								entity.getPersistentData().m_128347_("power", 70.0 * Math.sqrt(powerreduce));
								Dod3Procedure.execute(world, entity);
								Blockdam4Procedure.execute(world, entity);
							}
						}
					}
				}
			}
			return;
		}
		// ─── PHASE 1: Projectile flight ───────────────────────────────────────────
		entity.getPersistentData().m_128347_("life2", entity.getPersistentData().m_128459_("life2") + 1);
		if (entity.getPersistentData().m_128459_("life2") > 15) {
			entity.m_146870_();
			return;
		}

		// The stored velocity only sets the direction, with m_20154_ and then +z as fallbacks;
		// normalising means the step is always 10 blocks whatever its length.
		Vec3 dir = new Vec3(entity.getPersistentData().m_128459_("velx"), entity.getPersistentData().m_128459_("vely"),
				entity.getPersistentData().m_128459_("velz"));
		if (dir.m_82556_() < 1.0e-8)
			dir = entity.m_20154_();
		if (dir.m_82556_() < 1.0e-8)
			dir = new Vec3(0, 0, 1);
		dir = dir.m_82541_();

		// Resolve owner via UUID
		Entity ownerEnt = resolveOwner(_level, entity);

		// Face travel direction
		{
			// With this formula a direction of (0,0,1) gives yaw 0 and pitch 0, and pointing
			// upward gives a negative pitch.
			float yaw = (float) (Math.toDegrees(Math.atan2(dir.f_82481_, dir.f_82479_)) - 90.0);
			float pitch = (float) -Math.toDegrees(Math.atan2(dir.f_82480_,
					Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));
			entity.m_146922_(yaw);
			entity.m_146926_(pitch);
		}

		// Visual trail
		{
			final double SPEED = 10.0;
			Vec3 from;
			// The first call starts from the launch point; after that, each segment continues from
			// the posx/posy/posz saved at the end of the previous call.
			if (entity.getPersistentData().m_128459_("life2") <= 1) {
				from = new Vec3(entity.getPersistentData().m_128459_("oldx"),
						entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz"));
			} else {
				from = new Vec3(entity.getPersistentData().m_128459_("posx"),
						entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"));
			}

			Vec3 to = from.m_82549_(dir.m_82490_(SPEED));
			// Because of the divisors, firework particles cover the first 5 blocks of the segment,
			// firestars the first 6, and beam particles the whole 10; the set repeats three times.
			for (int layer = 0; layer < 3; layer++) {
				for (int i = 0; i < 5; i++) {
					double t = (i + rnd.m_188500_()) / 10;
					Vec3 pp = from.m_82549_(to.m_82546_(from).m_82490_(t));
					double ox = (rnd.m_188500_() - 0.5) * 0.2;
					double oy = (rnd.m_188500_() - 0.5) * 0.2;
					double oz = (rnd.m_188500_() - 0.5) * 0.2;
					double sx = dir.f_82479_ * 0.3 + (rnd.m_188500_() - 0.5) * 0.05;
					double sy = dir.f_82480_ * 0.3 + (rnd.m_188500_() - 0.5) * 0.05;
					double sz = dir.f_82481_ * 0.3 + (rnd.m_188500_() - 0.5) * 0.05;
					cmd(_level, pp.f_82479_ + ox, pp.f_82480_ + oy, pp.f_82481_ + oz,
							"particle minecraft:firework ~ ~ ~ " + sx + " " + sy + " " + sz + " 0.05 0 force");
				}
				for (int i = 0; i < 15; i++) {
					double t = (i + rnd.m_188500_()) / 25;
					Vec3 pp = from.m_82549_(to.m_82546_(from).m_82490_(t));
					double ox = (rnd.m_188500_() - 0.5) * 0.2;
					double oy = (rnd.m_188500_() - 0.5) * 0.2;
					double oz = (rnd.m_188500_() - 0.5) * 0.2;
					double sx = dir.f_82479_ * 0.15 + (rnd.m_188500_() - 0.5) * 0.08;
					double sy = dir.f_82480_ * 0.15 + (rnd.m_188500_() - 0.5) * 0.08;
					double sz = dir.f_82481_ * 0.15 + (rnd.m_188500_() - 0.5) * 0.08;
					cmd(_level, pp.f_82479_ + ox, pp.f_82480_ + oy, pp.f_82481_ + oz,
							"particle lazer:firestar ~ ~ ~ " + sx + " " + sy + " " + sz + " 0.1 0 force");
				}
				for (int i = 0; i < 50; i++) {
					double t = (i + rnd.m_188500_()) / 50;
					Vec3 pp = from.m_82549_(to.m_82546_(from).m_82490_(t));
					double ox = (rnd.m_188500_() - 0.5) * 0.2;
					double oy = (rnd.m_188500_() - 0.5) * 0.2;
					double oz = (rnd.m_188500_() - 0.5) * 0.2;
					double sx = dir.f_82479_ * 0.1 + (rnd.m_188500_() - 0.5) * 0.12;
					double sy = dir.f_82480_ * 0.1 + (rnd.m_188500_() - 0.5) * 0.12;
					double sz = dir.f_82481_ * 0.1 + (rnd.m_188500_() - 0.5) * 0.12;
					cmd(_level, pp.f_82479_ + ox, pp.f_82480_ + oy, pp.f_82481_ + oz,
							"particle lazer:beam_1 ~ ~ ~ " + sx + " " + sy + " " + sz + " 0.08 0 force");
				}
			}

			// The flight sound plays at the segment's midpoint, 5 blocks ahead of its start.
			Vec3 mid = from.m_82549_(dir.m_82490_(5));
			if (world instanceof Level _lvl && !_lvl.m_5776_()) {
				_lvl.m_5594_(null, BlockPos.m_274561_(mid.f_82479_, mid.f_82480_, mid.f_82481_),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")),
						SoundSource.HOSTILE, 1.5F, 1f);
			}
		}

		// ─── Collision detection ──────────────────────────────────────────────────
		{
			final double STEPS = 40, DETECT_R = 2.0;
			Vec3 from, to;
			if (entity.getPersistentData().m_128459_("life2") <= 1) {
				from = new Vec3(entity.getPersistentData().m_128459_("oldx"),
						entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz"));
			} else {
				from = new Vec3(entity.getPersistentData().m_128459_("posx"),
						entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"));
			}
			to = from.m_82549_(dir.m_82490_(10.0));
			boolean shouldExplode = false;
			Vec3 explodePos = to;

			// Samples i = 0..40 fall every 0.25 blocks. Each sample checks blocks before entities,
			// so the first blocking point wins.
			outer: for (int i = 0; i <= STEPS; i++) {
				double t = i / STEPS;
				Vec3 ppos = from.m_82549_(to.m_82546_(from).m_82490_(t));
				BlockPos bp = BlockPos.m_274561_(ppos.f_82479_, ppos.f_82480_, ppos.f_82481_);
				BlockState stBlk = _level.m_8055_(bp);
				// A block counts as a hit when the shape from m_60812_ is not reported empty by
				// m_83281_.
				if (!stBlk.m_60812_(_level, bp).m_83281_()) {
					shouldExplode = true;
					explodePos = ppos;
					break outer;
				}
				List<Entity> found = _level.m_6443_(Entity.class,
						new AABB(ppos.f_82479_, ppos.f_82480_, ppos.f_82481_, ppos.f_82479_, ppos.f_82480_, ppos.f_82481_)
								.m_82400_(2.25),
						e -> e != null && e.m_6084_());
				for (Entity target : found) {
					if (target == entity)
						continue;
					if (target == null || !target.m_6084_())
						continue;
					if (ownerEnt != null && target == ownerEnt)
						continue;
					// Each axis term is the gap from the sample to the target's box face, floored
					// at 0, so a sample inside the box gives distance 0. A target then counts as
					// touched when d4 is under 1.9.
					double dx4 = Math.min(999, Math.max((Math.abs(target.m_20185_() - ppos.f_82479_) - 0.5 * target.m_20205_()),
							0d));
					double dy4 = Math.min(999,
							Math.max((Math.abs((target.m_20186_() + 0.5 * target.m_20206_()) - ppos.f_82480_)
									- 0.5 * target.m_20206_()), 0d));
					double dz4 = Math.min(999, Math.max((Math.abs(target.m_20189_() - ppos.f_82481_) - 0.5 * target.m_20205_()),
							0d));
					double d4 = Math.sqrt(dx4 * dx4 + dy4 * dy4 + dz4 * dz4);
					if (d4 < DETECT_R - 0.1) {
						// Only targets whose "Ring" value is above 16 stop the shot; any other
						// entity, including one without the key (read as 0), is flown past
						// untouched.
						if (16 < target.getPersistentData().m_128459_("Ring")) {
							shouldExplode = true;
							explodePos = ppos;
							break outer;
						}
					}
				}
			}

			// With no hit, the segment end becomes the next call's start and flight goes on.
			if (!shouldExplode) {
				entity.getPersistentData().m_128347_("posx", to.f_82479_);
				entity.getPersistentData().m_128347_("posy", to.f_82480_);
				entity.getPersistentData().m_128347_("posz", to.f_82481_);
				// Keep the entity at its owner's position
				if (ownerEnt != null) {
					entity.m_6021_(ownerEnt.m_20185_(), ownerEnt.m_20186_(), ownerEnt.m_20189_());
					if (entity instanceof ServerPlayer sp) {
						sp.f_8906_.m_9774_(ownerEnt.m_20185_(), ownerEnt.m_20186_(), ownerEnt.m_20189_(),
								entity.m_146908_(), entity.m_146909_());
					}
				}
				return;
			}

			// Hit — transition to explosion phase
			entity.getPersistentData().m_128379_("exploded", true);
			entity.getPersistentData().m_128347_("cnt", 0);
			entity.getPersistentData().m_128347_("oldx", explodePos.f_82479_);
			entity.getPersistentData().m_128347_("oldy", explodePos.f_82480_);
			entity.getPersistentData().m_128347_("oldz", explodePos.f_82481_);
			entity.getPersistentData().m_128347_("posx", explodePos.f_82479_);
			entity.getPersistentData().m_128347_("posy", explodePos.f_82480_);
			entity.getPersistentData().m_128347_("posz", explodePos.f_82481_);
			entity.getPersistentData().m_128347_("range", 12);
			entity.getPersistentData().m_128347_("power", 70.0);
			if (ownerEnt != null) {
				entity.m_6021_(ownerEnt.m_20185_(), ownerEnt.m_20186_(), ownerEnt.m_20189_());
				if (entity instanceof ServerPlayer sp) {
					sp.f_8906_.m_9774_(ownerEnt.m_20185_(), ownerEnt.m_20186_(), ownerEnt.m_20189_(),
							entity.m_146908_(), entity.m_146909_());
				}
			}
		}
	}

	/**
	 * Returns null when "owner" is empty or cannot be parsed as a UUID, since the parse exception
	 * is caught; the lookup covers only this level.
	 */
	private static Entity resolveOwner(ServerLevel level, Entity entity) {
		String uuid = entity.getPersistentData().m_128461_("owner");
		if (uuid == null || uuid.isEmpty())
			return null;
		try {
			return level.m_8791_(UUID.fromString(uuid));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The command runs from (x, y, z) with permission level 4, so its "~ ~ ~" resolves to that
	 * point; this lets every particle line use relative coordinates.
	 */
	private static void cmd(ServerLevel level, double x, double y, double z, String command) {
		level.m_7654_().m_129892_().m_230957_(
				new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, level, 4, "", Component.m_237113_(""), level.m_7654_(), null)
						.m_81324_(),
				command);
	}
}
