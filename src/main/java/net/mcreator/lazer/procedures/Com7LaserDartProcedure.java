/*
 * Each call moves a homing entity one step and sweeps a ring pattern of particles and damage
 * around it. The entity counts its own lifetime, steers toward its owner's current target and
 * adjusts the vector from m_20184_. It then walks five concentric rings of 60 points. At each
 * point it issues two particle commands and writes position, outward direction, range and power
 * keys into its own persistent data just before calling Dod3Procedure and Blockdam4Procedure. The
 * owner is found through getEntityByUUID, which only resolves on a ServerLevel.
 */
package net.mcreator.lazer.procedures;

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
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Com7LaserDartProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double vec1 = 0;
		double vec2 = 0;
		double vec3 = 0;
		double dis = 0;
		double vel2 = 0;
		if (entity instanceof LivingEntity _entity)
			_entity.m_147244_(true);
		// life2 grows by 1 per call. Once it passes 90 on the non-client side, m_146870_ runs.
		// While it is below 4, so for its values 1, 2 and 3, the vector is reset to 1.5 times the
		// stored velx/vely/velz.
		entity.getPersistentData().m_128347_("life2", 1 + entity.getPersistentData().m_128459_("life2"));
		entity.getPersistentData().m_128379_("Freedman", true);
		entity.getPersistentData().m_128379_("hitnow", false);
		if (90 < entity.getPersistentData().m_128459_("life2") && !entity.m_9236_().m_5776_())
			entity.m_146870_();
		if (4 > entity.getPersistentData().m_128459_("life2"))
			entity.m_20256_(new Vec3(1.5 * entity.getPersistentData().m_128459_("velx"), 1.5 * entity.getPersistentData().m_128459_("vely"), 1.5 * entity.getPersistentData().m_128459_("velz")));
		vel2 = Math.min(9999, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		// A missing or malformed owner string, or a non-server level, gives null. In that case
		// target stays null and vec1..vec3 stay 0, so the steering and push steps below add
		// nothing.
		Entity owner = getEntityByUUID(world, entity.getPersistentData().m_128461_("owner"));
		Entity target = null;
		if (owner != null)
			target = owner instanceof Mob?((Mob)owner).m_5448_():null;
		double tx = entity.m_20185_();
		double ty = entity.m_20186_();
		double tz = entity.m_20189_();
		// 追踪主人的目标
		if (target != null) {
			tx = target.m_20185_();
			// Aims at the target's mid-height by adding half of m_20206_ to its y.
			ty = target.m_20186_() + 0.5 * target.m_20206_();
			tz = target.m_20189_();
			// dis is clamped to at least 0.01 so the division stays finite. vec1..vec3 then form
			// the unit direction toward the target.
			dis = Math.min(99999, Math.max(Math.sqrt(Math.pow(entity.m_20185_() - tx, 2) + Math.pow(entity.m_20186_() - ty, 2) + Math.pow(entity.m_20189_() - tz, 2)), 0.01));
			vec1 = (tx - entity.m_20185_()) / dis;
			vec2 = (ty - entity.m_20186_()) / dis;
			vec3 = (tz - entity.m_20189_()) / dis;
		}
		// steer is (dis - 20) / 20 clamped to 0.1..0.3. For example, dis 24 gives 0.2, dis 10
		// gives 0.1, and dis 30 gives 0.3, so the turn is stronger when the target is farther
		// away.
		double steer = Math.min(0.3, Math.max((dis - 20) / 20, 0.1));
		entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + steer * vec1, entity.m_20184_().m_7098_() + steer * vec2, entity.m_20184_().m_7094_() + steer * vec3));
		// Speed after steering, clamped to 0.01..9999. Both branches below test this same value:
		// above 1.8 scales the vector by 0.9. Between 0.01 and 1 it adds 0.25 * (1 - vel2) toward
		// the target, for example 0.1 at speed 0.6.
		vel2 = Math.min(9999, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		// 阻尼
		if (vel2 > 1.8)
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() * 0.9, entity.m_20184_().m_7098_() * 0.9, entity.m_20184_().m_7094_() * 0.9));
		// 低速时向目标加速
		if (vel2 < 1 && vel2 > 0.01) {
			double push = 0.25 * (1 - vel2);
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + push * vec1, entity.m_20184_().m_7098_() + push * vec2, entity.m_20184_().m_7094_() + push * vec3));
		}
		// When m_45573_ is positive one block above, the y component drops by 0.2. When it is
		// positive one block below, the y component rises by 0.2.
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_())) > 0.0)
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() - 0.2, entity.m_20184_().m_7094_()));
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 1, entity.m_20189_())) > 0.0)
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() + 0.2, entity.m_20184_().m_7094_()));
		if (entity.m_20069_() || entity.m_20077_())
			entity.m_20256_(entity.m_20184_().m_82490_(1.25));
		// Applied only for a LivingEntity on the non-client side, with duration 60 and amplifier
		// 1.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 1, false, false));
		// 激光传播
		double ddx = entity.m_20184_().m_7096_();
		double ddy = entity.m_20184_().m_7098_();
		double ddz = entity.m_20184_().m_7094_();
		// hdist is the horizontal length of the vector and decides whether a horizontal basis can
		// be built.
		double hdist = Math.sqrt(ddx * ddx + ddz * ddz);
		double ax, ay, az, bx, by, bz;
		if (hdist > 0.01) {
			double hfx = ddx / hdist;
			double hfz = ddz / hdist;
			double pitch = -Math.atan2(ddy, hdist);
			double dnx = Math.sin(pitch) * hfx;
			double dny = Math.cos(pitch);
			double dnz = Math.sin(pitch) * hfz;
			// a is the horizontal axis perpendicular to the motion. dn is perpendicular to both
			// the motion and a, so b = dn × a comes out parallel to the motion direction. The
			// rings therefore lie in the plane of a and the motion.
			ax = -hfz;
			ay = 0;
			az = hfx;
			bx = dny * az - dnz * ay;
			by = dnz * ax - dnx * az;
			bz = dnx * ay - dny * ax;
			double bLen = Math.sqrt(bx * bx + by * by + bz * bz);
			if (bLen < 0.001) {
				bx = 1;
				by = 0;
				bz = 0;
				bLen = 1;
			}
			bx /= bLen;
			by /= bLen;
			bz /= bLen;
		} else {
			// For near-vertical or still motion, the rings lie in the x–z plane.
			ax = 1;
			ay = 0;
			az = 0;
			bx = 0;
			by = 0;
			bz = 1;
		}
		final int NUM_RINGS = 5;
		final double OUTER_RADIUS = 3.6;
		// RING_STEP is 0.72, giving radii of 0.72, 1.44, 2.16, 2.88 and 3.6.
		final double RING_STEP = OUTER_RADIUS / NUM_RINGS;
		final int ANGULAR_SAMPLES = 60;
		final double TWO_PI = 2.0 * Math.PI;
		final double cx = entity.m_20185_();
		final double cy = entity.m_20186_();
		final double cz = entity.m_20189_();
		// Commands run only on a ServerLevel, with the source placed at the centre.
		if (world instanceof ServerLevel _level)
			_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(cx, cy, cz), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
					"particle minecraft:sonic_boom ~ ~ ~ 0 0 0 0.01 1 force");
		for (int ring = 0; ring < NUM_RINGS; ring++) {
			double radius = RING_STEP * (ring + 1);
			// speedMultiplier runs 2.0, 1.8, 1.6, 1.4, 1.2 across the rings. Rings 3 and 4 use
			// beam_2 with a random speed of 0.3–0.6. Inner rings use baseSpeeds times the
			// multiplier, for example 1.2 and 0.6 on ring 0.
			double speedMultiplier = 2.0 - 0.2 * ring;
			boolean isOuterRing = (ring >= 3);
			String particleId = isOuterRing ? "lazer:beam_2" : "lazer:lighting_2";
			double[] baseSpeeds = { 0.6, 0.3 };
			for (int j = 0; j < ANGULAR_SAMPLES; j++) {
				double theta = TWO_PI * j / ANGULAR_SAMPLES;
				double cosT = Math.cos(theta);
				double sinT = Math.sin(theta);
				double px = cx + radius * (cosT * ax + sinT * bx);
				double py = cy + radius * (cosT * ay + sinT * by);
				double pz = cz + radius * (cosT * az + sinT * bz);
				// tan is the ring tangent at theta. It is passed as the particle delta with a
				// count of 0, so each particle moves along the tangent at the given speed.
				double tanX = -sinT * ax + cosT * bx;
				double tanY = -sinT * ay + cosT * by;
				double tanZ = -sinT * az + cosT * bz;
				// 每个方向生成两个粒子
				for (int sv = 0; sv < 2; sv++) {
					double speed;
					if (isOuterRing) {
						speed = 0.3 + Math.random() * 0.3;
					} else {
						speed = baseSpeeds[sv] * speedMultiplier;
					}
					if (world instanceof ServerLevel _level)
						_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(px, py, pz), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
								"particle " + particleId + " ~ ~ ~ " + tanX + " " + tanY + " " + tanZ + " " + speed + " 0 force");
				}
				// 杀伤流场
				double dvx = px - cx;
				double dvy = py - cy;
				double dvz = pz - cz;
				double dvLen = Math.sqrt(dvx * dvx + dvy * dvy + dvz * dvz);
				if (dvLen < 0.01)
					dvLen = 1.0;
				// These keys are overwritten for each of the 300 ring points (5 × 60) before the
				// two procedure calls. Each call therefore sees the values of its own point.
				entity.getPersistentData().m_128347_("posx", px);
				entity.getPersistentData().m_128347_("posy", py);
				entity.getPersistentData().m_128347_("posz", pz);
				entity.getPersistentData().m_128347_("attvelx", (dvx / dvLen) * 1);
				entity.getPersistentData().m_128347_("attvely", (dvy / dvLen) * 1);
				entity.getPersistentData().m_128347_("attvelz", (dvz / dvLen) * 1);
				entity.getPersistentData().m_128347_("range", 2.6);
				entity.getPersistentData().m_128347_("power", 28.5);
				Dod3Procedure.execute(world, entity);
				Blockdam4Procedure.execute(world, entity);
			}
		}
		// Sounds play only on the non-client side; the third one plays at pitch 2.
		if (world instanceof Level _level && !_level.m_5776_()) {
			BlockPos soundPos = BlockPos.m_274561_(cx, cy, cz);
			_level.m_5594_(null, soundPos, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.ambient")),
					SoundSource.NEUTRAL, 1, 1);
			_level.m_5594_(null, soundPos, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")),
					SoundSource.NEUTRAL, 1, 1);
			_level.m_5594_(null, soundPos, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.shoot")),
					SoundSource.NEUTRAL, 1, 2);
		}
		// hitnow is cleared near the start of each call, so only a write made during this call can
		// set it. When set, life2 gains 3 in total this call, which reaches the 90 limit sooner.
		if (entity.getPersistentData().m_128471_("hitnow"))
			entity.getPersistentData().m_128347_("life2", entity.getPersistentData().m_128459_("life2") + 2);
	}

	/**
	 * Returns null on a non-server level. Any exception from parsing or lookup, for example from
	 * an empty or malformed string, also gives null.
	 */
	private static Entity getEntityByUUID(LevelAccessor world, String uuid) {
		if (world instanceof ServerLevel _level)
			try {
				return _level.m_8791_(UUID.fromString(uuid));
			} catch (Exception e) {
				return null;
			}
		return null;
	}
}
