/*
 * Fires an air blast from an entity whose status value is 115 or 135, aimed along the direction
 * held in its firex, firey and firez keys. It plays two sounds and then, through the server's
 * command dispatcher, draws an explosion ahead and a double ring of fire around the firing axis.
 * Last, it copies the direction into the look keys and spawns a COM_11 entity that carries the
 * shooter's UUID, start position and that direction. Every position is raised by the shooter's
 * posture value; missing fire keys read as 0.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.init.LazerModEntities;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class AirbastProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		double step = 0;
		double radianArc = 0;
		double ypos = 0;
		double zpos = 0;
		double d = 0;
		double xpos = 0;
		double verticalOffset = 0;
		double DETECTOR = 0;
		double sign = 0;
		double i = 0;
		double horizontalOffsetMag = 0;
		double rollAngle = 0;
		double horizontalOffsetDir = 0;
		double iteration = 0;
		double dMajor = 0;
		double circleDistanceConstant = 0;
		double radianSteps = 0;
		double arcStart = 0;
		double size = 0;
		// Any other status value leaves the method without doing anything.
		if ((115 == entity.getPersistentData().m_128459_("status") || 135 == entity.getPersistentData().m_128459_("status"))) {
			if (world instanceof Level _level) {
				// On the server the sound is broadcast to nearby players; on the client it only
				// plays locally.
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ff2")), SoundSource.NEUTRAL, 3,
							(float) 0.80);
				} else {
					_level.m_7785_((entity.m_20185_()), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ff2")), SoundSource.NEUTRAL, 3, (float) 0.80, false);
				}
			}
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, 3, (float) 0.7);
				} else {
					_level.m_7785_((entity.m_20185_()), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, 3,
							(float) 0.7, false);
				}
			}
			// dMajor is the ring's semi-axis across the firing direction, and d scales the other
			// axis by cos(rollAngle); pitchnow 0 gives rollAngle 90 and d near 0, a vertical ring,
			// while pitchnow -90 gives d = 3, a level ring.
			circleDistanceConstant = 3;
			rollAngle = entity.getPersistentData().m_128459_("pitchnow") + 90;
			horizontalOffsetMag = 0;
			horizontalOffsetDir = 0;
			verticalOffset = 0;
			dMajor = circleDistanceConstant;
			d = circleDistanceConstant * Math.cos(Math.toRadians(rollAngle));
			// The angle starts at 3π; 144 steps of radianSteps (5 degrees) add up to radianArc,
			// two full turns.
			i = (circleDistanceConstant * Math.PI / 1);
			radianArc = 12.566370614359172;
			radianSteps = 0.08726646259971647;
			// Turns the horizontal fire direction into a yaw in degrees; e.g. firex 0, firez 1
			// gives atan2 = 90 and yawnow = 0.
			double yawnow = Math.toDegrees(Math.atan2(entity.getPersistentData().m_128459_("firez"), entity.getPersistentData().m_128459_("firex"))) - 90;
			// Normalize to the range -180..180
			yawnow = (yawnow + 540) % 360 - 180;
			arcStart = Math.toRadians(yawnow);
			if (world instanceof ServerLevel _level) {
				// Runs as a permission-level-4 command source at a point 3 blocks along the fire
				// vector.
				_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_() + 3 * entity.getPersistentData().m_128459_("firex"), entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 3 * entity.getPersistentData().m_128459_("firey"),
						entity.m_20189_() + 3 * entity.getPersistentData().m_128459_("firez")), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(), "particle minecraft:explosion_emitter ~ ~ ~ 2 2 2 1 3 force");
			}
			// Trace a tilted ring around the firing direction and emit fire particles along it
			for (int index0 = 0; index0 < 144; index0++) {
				iteration = iteration + 1;
				// sign follows sin(i), so ypos below works out to -6·sqrt(sin rollAngle)·sin(i)
				// and swings to both sides of the centre.
				if (0 > (Math.sin(i))) {
					sign = -1;
				} else {
					sign = 1;
				}
				// Mirrors angles above 90 into 0..90 so the square root sees a non-negative sine,
				// which needs pitchnow within -90..90; only the first pass can change it, and d
				// keeps the cosine sign from before the mirroring.
				if (rollAngle > 90) {
					DETECTOR = -1;
					rollAngle = 180 - rollAngle;
				} else {
					DETECTOR = -1;
				}
				// Ellipse point scaled by 2 and rotated by arcStart about the vertical; with
				// pitchnow 0 and arcStart 0 it is x = 6cos(i), z ≈ 0, y = -6sin(i), a circle of
				// radius 6 across the +z firing axis.
				xpos = 2 * (dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart));
				ypos = 2 * (sign * (Math.sqrt(Math.sin(Math.toRadians(rollAngle)) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2)))) * (-1));
				zpos = 2 * (dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart));
				// Random factor that places each flame between the centre and half the ring
				// radius.
				size = Math.random();
				// Particles are drawn on even iterations only, 72 of the 144 points.
				if (iteration % 2 == 0) {
					if (world instanceof ServerLevel _level) {
						// With count 0 the particle command treats vx vy vz as a motion direction:
						// three times the fire vector plus the ring offset (cos(0) is 1), at speed
						// 0.3, with up to ±0.05 jitter on the position.
						_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((xpos + entity.m_20185_()) + 0.1 * (0.5 - Math.random()),
								(ypos + entity.m_20186_() + entity.getPersistentData().m_128459_("posture")) + 0.1 * (0.5 - Math.random()), (zpos + entity.m_20189_()) + 0.1 * (0.5 - Math.random())), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
								.m_81324_(),
								"particle lazer:fire ~ ~ ~ vx vy vz vel 0 force".replace("vx", ("" + (entity.getPersistentData().m_128459_("firex") * 3 + Math.cos(0) * (xpos)))).replace("vy", ("" + (entity.getPersistentData().m_128459_("firey") * 3 + Math.cos(0) * (ypos)))).replace("vz",
										("" + (entity.getPersistentData().m_128459_("firez") * 3 + Math.cos(0) * (zpos)))).replace("vel", "" + (0.3)));
					}
					if (world instanceof ServerLevel _level) {
						// Flame speed ranges from 1 to 2, and its direction is the fire vector
						// with up to ±0.15 per axis.
						_level.m_7654_().m_129892_()
								.m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(xpos * 0.5 * size + entity.m_20185_(), ypos * 0.5 * size + entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), zpos * 0.5 * size + entity.m_20189_()),
										Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										"particle minecraft:flame ~ ~ ~ vx vy vz vel 0 force".replace("vx", ("" + (entity.getPersistentData().m_128459_("firex") + 0.3 * (0.5 - Math.random())))).replace("vy", ("" + (entity.getPersistentData().m_128459_("firey") + 0.3 * (0.5 - Math.random()))))
												.replace("vz", ("" + (entity.getPersistentData().m_128459_("firez") + 0.3 * (0.5 - Math.random())))).replace("vel", "" + (1 + Math.random())));
					}
				}
				i = i + radianSteps;
			}
			// The look keys are filled first because the spawned entity's look vector is copied
			// from them below.
			entity.getPersistentData().m_128347_("lookvx", entity.getPersistentData().m_128459_("firex"));
			entity.getPersistentData().m_128347_("lookvy", entity.getPersistentData().m_128459_("firey"));
			entity.getPersistentData().m_128347_("lookvz", entity.getPersistentData().m_128459_("firez"));
			if (world instanceof ServerLevel _serverLevel) {
				// Created at the shooter's block position but not yet added to the level; the
				// posture-raised height goes only into the pos and old keys.
				Entity entityinstance = LazerModEntities.COM_11.get().m_262451_(_serverLevel, null, null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
				if (entityinstance != null) {
					// Random yaw from 0 to 360 degrees.
					entityinstance.m_146922_(world.m_213780_().m_188501_() * 360);
					entityinstance.getPersistentData().m_128379_("soundleader", true);
					entityinstance.getPersistentData().m_128359_("owner", entity.m_20149_());
					entityinstance.getPersistentData().m_128347_("grifing", entity.getPersistentData().m_128459_("grifing"));
					entityinstance.getPersistentData().m_128379_("Freedman", true);
					entityinstance.getPersistentData().m_128347_("life", 0);
					entityinstance.getPersistentData().m_128347_("posx", entity.m_20185_());
					entityinstance.getPersistentData().m_128347_("posy", entity.m_20186_() + entity.getPersistentData().m_128459_("posture"));
					entityinstance.getPersistentData().m_128347_("posz", entity.m_20189_());
					entityinstance.getPersistentData().m_128347_("oldx", entity.m_20185_());
					entityinstance.getPersistentData().m_128347_("oldy", entity.m_20186_() + entity.getPersistentData().m_128459_("posture"));
					entityinstance.getPersistentData().m_128347_("oldz", entity.m_20189_());
					entityinstance.getPersistentData().m_128347_("lookvectorx", entity.getPersistentData().m_128459_("lookvx"));
					entityinstance.getPersistentData().m_128347_("lookvectory", entity.getPersistentData().m_128459_("lookvy"));
					entityinstance.getPersistentData().m_128347_("lookvectorz", entity.getPersistentData().m_128459_("lookvz"));
					// Added only after every key is written, so the new entity has them from its
					// first tick.
					_serverLevel.m_7967_(entityinstance);
				}
			}
		}
	}
}
