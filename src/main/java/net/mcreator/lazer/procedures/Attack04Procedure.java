/*
 * Runs one slash of an attack on the server: it builds a 120° arc of particle points around the
 * entity, rolled to a random angle about the stored fire direction. At each point it writes the
 * position and a push vector into the entity's persistent data, then calls Dodamage1Procedure and
 * Blockdam4Procedure, which get the values for that point. The movement since the last stored
 * position makes the arc trail behind the entity. A lunge along the fire direction may follow,
 * scaled by current speed and an effect level.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.LazerMod;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Attack04Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
	if (entity == null)
			return;
		entity.getPersistentData().m_128379_("unstoppedable", true);
		// The oldx/oldy/oldz read further down are whatever these keys hold when that code runs,
		// not necessarily the values written by this task.
		LazerMod.queueServerWork(1, () -> {
			entity.getPersistentData().m_128347_("oldx", entity.m_20185_());
			entity.getPersistentData().m_128347_("oldy", entity.m_20186_());
			entity.getPersistentData().m_128347_("oldz", entity.m_20189_());
		});

		double status2 = entity.getPersistentData().m_128459_("status2");
		// Only calls where status2 is a multiple of 4 (0, 4, 8, and so on) go past this point.
		if (!(status2 % 4 == 0))
			return;
		final int ARC_SAMPLES = 30;
		final int RADIAL_LAYERS = 7;
		final double RADIUS_MIN = 3.2;
		final double RADIAL_STEP = 0.5;
		final double ARC_DEG = 120;
		final double HALF_ARC_RAD = Math.toRadians(ARC_DEG / 2);
		double fx = entity.getPersistentData().m_128459_("firex");
		double fy = entity.getPersistentData().m_128459_("firey");
		double fz = entity.getPersistentData().m_128459_("firez");
		double fLen = Math.sqrt(fx * fx + fy * fy + fz * fz);
		// A near-zero fire vector falls back to +z, so the division below never divides by about
		// zero.
		if (fLen < 1e-3) {
			fx = 0;
			fy = 0;
			fz = 1;
			fLen = 1;
		}
		fx /= fLen;
		fy /= fLen;
		fz /= fLen;
		entity.getPersistentData().m_128347_("oldlookvectorx", fx);
		entity.getPersistentData().m_128347_("oldlookvectory", fy);
		entity.getPersistentData().m_128347_("oldlookvectorz", fz);
		double ux, uy, uz;

		// reference axis for the cross product, avoiding one nearly parallel to the fire direction
		if (Math.abs(fy) > 0.95) {
			ux = 1;
			uy = 0;
			uz = 0;
		} else {
			ux = 0;
			uy = 1;
			uz = 0;
		}
		// r = f × u. It is normalised, and then n = r × f, so f, r and n form an orthonormal
		// frame. Rolling r toward n then keeps rr a unit vector perpendicular to f.
		double rx = fy * uz - fz * uy;
		double ry = fz * ux - fx * uz;
		double rz = fx * uy - fy * ux;
		double rLen = Math.sqrt(rx * rx + ry * ry + rz * rz);
		if (rLen < 1e-3) {
			rx = 1;
			ry = 0;
			rz = 0;
			rLen = 1;
		}
		rx /= rLen;
		ry /= rLen;
		rz /= rLen;
		double nx = ry * fz - rz * fy;
		double ny = rz * fx - rx * fz;
		double nz = rx * fy - ry * fx;
		// random roll of the slash plane around the fire direction
		double rollDeg = Math.random() * 180.0;
		double rollRad = Math.toRadians(rollDeg);
		double cosR = Math.cos(rollRad);
		double sinR = Math.sin(rollRad);
		double rrx = cosR * rx + sinR * nx;
		double rry = cosR * ry + sinR * ny;
		double rrz = cosR * rz + sinR * nz;
		double dx = entity.m_20185_() - entity.getPersistentData().m_128459_("oldx");
		double dy = entity.m_20186_() - entity.getPersistentData().m_128459_("oldy");
		double dz = entity.m_20189_() - entity.getPersistentData().m_128459_("oldz");
		double delta = Math.sqrt(dx * dx + dy * dy + dz * dz);
		entity.getPersistentData().m_128347_("deltax", dx);
		entity.getPersistentData().m_128347_("deltay", dy);
		entity.getPersistentData().m_128347_("deltaz", dz);
		// The stored delta is clamped to [0.01, 9], but vn stays zero unless the raw delta exceeds
		// 0.01, so a still entity gets no trail.
		entity.getPersistentData().m_128347_("delta", Math.min(9.0, Math.max(delta, 0.01)));
		double vnx = 0, vny = 0, vnz = 0;
		if (delta > 0.01) {
			vnx = dx / delta;
			vny = dy / delta;
			vnz = dz / delta;
		}
		// A delta of 0.3 gives a stretch of 6. Any delta of 0.45 or more reaches the cap of 9.
		double stretchAmount = Math.min((delta * 20.0), 9);
		double posture = entity.getPersistentData().m_128459_("posture");
		double cx = entity.m_20185_();
		double cy = entity.m_20186_() + posture;
		double cz = entity.m_20189_();
		if (world instanceof Level _level && !_level.m_5776_()) {
			BlockPos _bp = BlockPos.m_274561_(cx, cy, cz);
					_level.m_5594_(null, _bp, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1.5f);
					_level.m_5594_(null, _bp, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.shoot")), SoundSource.NEUTRAL, 0.5f, 1.5f);
					_level.m_5594_(null, _bp, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:saber")), SoundSource.NEUTRAL, 1f, 1.6f);
				}
		for (int j = 0; j < ARC_SAMPLES; j++) {
			// t runs from 0 to 1, so theta runs from -60° at j=0 to +60° at j=29, in steps of
			// about 4.14°.
			double t = (double) j / (ARC_SAMPLES - 1);
			double theta = -HALF_ARC_RAD + t * Math.toRadians(ARC_DEG);
			double cosT = Math.cos(theta);
			double sinT = Math.sin(theta);
			double dirX = cosT * fx + sinT * rrx;
			double dirY = cosT * fy + sinT * rry;
			double dirZ = cosT * fz + sinT * rrz;
			// This is the derivative of dir with respect to theta. It becomes the particle motion,
			// so the particles sweep along the arc.
			double tanX = -sinT * fx + cosT * rrx;
			double tanY = -sinT * fy + cosT * rry;
			double tanZ = -sinT * fz + cosT * rrz;
			// earlier arc samples trail further behind the entity's movement
			double trailFactor = ((1.0 - t) * stretchAmount);
			double scx = cx - (vnx * trailFactor);
			double scy = cy - (vny * trailFactor);
			double scz = cz - (vnz * trailFactor);

			for (int layer = 0; layer < RADIAL_LAYERS; layer++) {
				// The radii are 3.2, 3.7 and so on up to 6.2. The outer two layers (5.7 and 6.2)
				// use end_rod.
				double radius = RADIUS_MIN + layer * RADIAL_STEP;
				double px = scx + radius * dirX;
				double py = scy + radius * dirY;
				double pz = scz + radius * dirZ;

				if (world instanceof ServerLevel serverLevel) {
					String particleId;
					if (layer >= (RADIAL_LAYERS - 2))
						particleId = "minecraft:end_rod";
					else
						particleId = "lazer:lighting_2";

					// With a count of 0, the particle command treats the three delta values as one
					// motion vector times the speed (1.0). The ~ ~ ~ resolve to the command source
					// position set to the point below.
					String cmd = "particle " + particleId + " ~ ~ ~ " + tanX + " " + tanY + " " + tanZ + " 1.0 0 force";
					serverLevel.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3(px, py, pz), Vec2.f_82462_, serverLevel,
									4, "", Component.m_237113_(""), serverLevel.m_7654_(), null)
									.m_81324_(),
							cmd);
				}

				// These keys are overwritten for each of the 210 points (30 × 7) before the two
				// calls. Only the last point's values remain afterwards.
				entity.getPersistentData().m_128347_("posx", px);
				entity.getPersistentData().m_128347_("posy", py);
				entity.getPersistentData().m_128347_("posz", pz);

				double dvx = px - scx, dvy = py - scy, dvz = pz - scz;
				double dvLen = Math.sqrt(dvx * dvx + dvy * dvy + dvz * dvz);
				if (dvLen < 0.01)
					dvLen = 1;
				// The push is the radial direction at 3 blocks per tick of strength, pointing away
				// from the arc centre.
				entity.getPersistentData().m_128347_("attvelx", (dvx / dvLen) * 3.0);
				entity.getPersistentData().m_128347_("attvely", (dvy / dvLen) * 3.0);
				entity.getPersistentData().m_128347_("attvelz", (dvz / dvLen) * 3.0);
				entity.getPersistentData().m_128347_("power", 32.0);
				entity.getPersistentData().m_128347_("range", 2.5);
				Dodamage1Procedure.execute(world, entity);
				Blockdam4Procedure.execute(world, entity);
			}
		}
	
		double speed = Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2));
		double sloweffect = 1;
		// The factor is 1 - 0.15 × (amplifier + 1), clamped to [0, 1]. Amplifier 0 gives 0.85,
		// amplifier 1 gives 0.7, and amplifier 6 or more gives 0. Without the effect the factor
		// stays 1.
		if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19597_))
			sloweffect = Math.min(1, Math.max((1 - 0.15 * (1 + (_livEnt.m_21124_(MobEffects.f_19597_) != null
					? _livEnt.m_21124_(MobEffects.f_19597_).m_19564_()
					: 0))), 0));
		if (entity.getPersistentData().m_128459_("aa03") > 20 && entity.getPersistentData().m_128459_("dis2") > 2) {
			// For a still entity with look (0, 0, 1) and factor 1, this gives (0, 0, 2.8). The
			// vertical part is clamped to [-1.4, 0.7].
			Vec3 wantedVelocity = new Vec3(
					((entity.getPersistentData().m_128459_("oldlookvectorx") * (1.4 - speed) * sloweffect * 2) ),
					Math.min(0.7, Math.max((entity.getPersistentData().m_128459_("oldlookvectory") * (1.4 - speed) * sloweffect * 2), -1.4)),
							(entity.getPersistentData().m_128459_("oldlookvectorz") * (1.4 - speed) * sloweffect * 2) );
			// The new velocity is applied only when it differs from the current motion by less
			// than 3 (squared length under 9). The example above gives 7.84, so it applies.
			if (wantedVelocity.m_82546_(entity.m_20184_()).m_82556_() < 9.0) 
				entity.m_20256_(wantedVelocity);
		}
	}
}
