/*
 * Runs one step of a sweep entity's life, driven by a "life2" counter that rises by one per call;
 * the entity is discarded once the counter passes 9. If its owner (looked up from the stored UUID)
 * is a mob with a target, the entity moves to the owner's position. Each call traces two opposite
 * rays through an ellipse oriented by the stored yaw and pitch and offset along the stored look
 * vector, sampling 30 radii on each. For every sample it writes two probe positions plus falling
 * attack velocity and power, and calls two damage procedures. It also emits particle commands
 * during the first three calls.
 */
package net.mcreator.lazer.procedures;

import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class LightsweepProcedure {

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		double radianArc = 0;
		double ypos = 0;
		double sign = 0;
		double dist = 0;
		double horizontalOffsetMag = 0;
		double rollAngle = 0;
		double horizontalOffsetDir = 0;
		double circleDistanceConstant = 0;
		double zpos = 0;
		double d = 0;
		double xpos = 0;
		double verticalOffset = 0;
		double DETECTOR = 0;
		double vec3 = 0;
		double i = 0;
		double vec2 = 0;
		double vec1 = 0;
		double dMajor = 0;
		double radianSteps = 0;
		double arcStart = 0;
		double attacktimer = 0;
		double vx = 0;
		double vy = 0;
		double vz = 0;
		// life2 counts calls: it is 1 on the first and 10 on the tenth.
		entity.getPersistentData().m_128347_("life2", 1 + entity.getPersistentData().m_128459_("life2"));
		entity.getPersistentData().m_128379_("Freedman", true);
		if (1 == entity.getPersistentData().m_128459_("life2")) {
			// Math.round of a value in [0,1) gives 0 or 1, so the base angle is 0 or π/2, fixed
			// for the entity's life.
			entity.getPersistentData().m_128347_("oldi", Math.round(Math.random()) * Math.PI / 2);
		}
		// On the tenth call the entity is discarded on the server, but the rest of this call still
		// runs, with power already at 0.
		if (9 < entity.getPersistentData().m_128459_("life2")) {
			if (!entity.m_9236_().m_5776_()) {
				entity.m_146870_();
			}
		}
		// Velocity is zeroed each call, so the entity never drifts; only the teleport below moves
		// it.
		entity.m_20256_(new Vec3(0, 0, 0));
		// follow the owner while it has a target
		if (null != new Object() {
			public Entity getEntityByUUID(LevelAccessor world, String uuid) {
				if (world instanceof ServerLevel _servLevel) {
					try {
						return _servLevel.m_8791_(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")) && null != (new Object() {
			public Entity getEntityByUUID(LevelAccessor world, String uuid) {
				if (world instanceof ServerLevel _servLevel) {
					try {
						return _servLevel.m_8791_(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _entity ? _entity.m_5448_() : null)) {
			Entity _ent = entity;
			_ent.m_6021_(new Object() {
				public Entity getEntityByUUID(LevelAccessor world, String uuid) {
					if (world instanceof ServerLevel _servLevel) {
						try {
							return _servLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new Object() {
				public Entity getEntityByUUID(LevelAccessor world, String uuid) {
					if (world instanceof ServerLevel _servLevel) {
						try {
							return _servLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new Object() {
				public Entity getEntityByUUID(LevelAccessor world, String uuid) {
					if (world instanceof ServerLevel _servLevel) {
						try {
							return _servLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")).m_20189_());
			// The connection update only applies if this entity is itself a server player; its own
			// yaw and pitch are kept.
			if (_ent instanceof ServerPlayer _serverPlayer)
				_serverPlayer.f_8906_.m_9774_(new Object() {
					public Entity getEntityByUUID(LevelAccessor world, String uuid) {
						if (world instanceof ServerLevel _servLevel) {
							try {
								return _servLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new Object() {
					public Entity getEntityByUUID(LevelAccessor world, String uuid) {
						if (world instanceof ServerLevel _servLevel) {
							try {
								return _servLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new Object() {
					public Entity getEntityByUUID(LevelAccessor world, String uuid) {
						if (world instanceof ServerLevel _servLevel) {
							try {
								return _servLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntityByUUID(world, entity.getPersistentData().m_128461_("owner")).m_20189_(), _ent.m_146908_(), _ent.m_146909_());
		}
		// The stored pitch is shifted by 90 degrees, so a pitch of 0 gives a roll of 90 and
		// cos(roll)=0, which flattens the ellipse's minor axis to zero.
		rollAngle = 90 + entity.getPersistentData().m_128459_("pitchnow");
		arcStart = Math.toRadians(entity.getPersistentData().m_128459_("yawnow"));
		i = entity.getPersistentData().m_128459_("oldi");
		horizontalOffsetMag = 0;
		horizontalOffsetDir = 0;
		verticalOffset = 0;
		vx = entity.getPersistentData().m_128459_("lookvx");
		vy = entity.getPersistentData().m_128459_("lookvy");
		vz = entity.getPersistentData().m_128459_("lookvz");
		// two half-arcs, each sampled at 30 radii along the tilted sweep circle
		{
			int _int = 0;
			do {
				// The two outer passes use oldi+π and oldi+2π, two opposite rays. The angle only
				// changes here, not inside the radius loop.
				i = i + Math.PI;
				circleDistanceConstant = -0.1;
				{
					int _int2 = 0;
					do {
						// The radius goes 0.04, 0.18, … up to 0.04+29×0.14 = 4.10.
						circleDistanceConstant = circleDistanceConstant + 0.14;
						dMajor = circleDistanceConstant;
						// d is the minor radius of the ellipse, the major radius scaled by the
						// cosine of the roll.
						d = circleDistanceConstant * Math.cos(Math.toRadians(rollAngle));
						radianArc = Math.PI * 4;
						radianSteps = radianArc / 128;
						// This sign sets which vertical side of the start point the sample falls
						// on.
						if (0 > Math.sin(i)) {
							sign = -1;
						} else {
							sign = 1;
						}
						// A roll above 90 is folded to 180 minus roll, so after the first sample
						// the roll stays at or below 90.
						if (rollAngle > 90) {
							DETECTOR = -1;
							rollAngle = 180 - rollAngle;
						} else {
							DETECTOR = -1;
						}
						// The point is on the ellipse, rotated by arcStart, and pushed forward
						// along the look vector by sqrt(20 - c²). At c=0.04 the push is about
						// 4.47; at c=4.10 it is sqrt(3.19)≈1.79. The combined distance stays near
						// sqrt(20) from the start point, giving a curved blade edge.
						xpos = ((dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart)) * 1 + entity.getPersistentData().m_128459_("oldx") + (Math.sqrt(Math.min(999, Math.max(20 - Math.pow(circleDistanceConstant, 2), 0))))
								* vx);
						// The term under the root reduces to sin(roll)·c²·sin²(i). Its magnitude
						// is c·|sin i|·sqrt(sin(roll)), with the sign applied.
						ypos = (sign * Math.sqrt(Math.sin(Math.toRadians(rollAngle)) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2))) * (-1) * 1 + entity.getPersistentData().m_128459_("oldy")
								+ (Math.sqrt(Math.min(999, Math.max(20 - Math.pow(circleDistanceConstant, 2), 0)))) * vy);
						zpos = ((dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart)) * 1 + entity.getPersistentData().m_128459_("oldz") + (Math.sqrt(Math.min(999, Math.max(20 - Math.pow(circleDistanceConstant, 2), 0))))
								* vz);
						// Clamping to [0.01, 245] keeps the division below finite, so vec1..vec3
						// form the unit direction from the start point to the sample.
						dist = Math.min(245,
								Math.max(Math.sqrt(Math.pow((xpos - entity.getPersistentData().m_128459_("oldx")), 2) + Math.pow((ypos - entity.getPersistentData().m_128459_("oldy")), 2) + Math.pow((zpos - entity.getPersistentData().m_128459_("oldz")), 2)), 0.01));
						vec1 = (xpos - entity.getPersistentData().m_128459_("oldx")) / dist;
						vec2 = (ypos - entity.getPersistentData().m_128459_("oldy")) / dist;
						vec3 = (zpos - entity.getPersistentData().m_128459_("oldz")) / dist;
						attacktimer = 0;
						{
							int _int3 = 0;
							do {
								// The probe moves 2 blocks outward per call along each ray. On
								// call 1 the probes sit at 0 and 1 blocks; on call 5 they sit at 8
								// and 9.
								entity.getPersistentData().m_128347_("posx", entity.getPersistentData().m_128459_("oldx") + attacktimer * vec1 + 2 * vec1 * (entity.getPersistentData().m_128459_("life2") - 1));
								entity.getPersistentData().m_128347_("posy", entity.getPersistentData().m_128459_("oldy") + attacktimer * vec2 + 2 * vec2 * (entity.getPersistentData().m_128459_("life2") - 1));
								entity.getPersistentData().m_128347_("posz", entity.getPersistentData().m_128459_("oldz") + attacktimer * vec3 + 2 * vec3 * (entity.getPersistentData().m_128459_("life2") - 1));
								attacktimer = attacktimer + 1;
								// Speed falls as 3·sqrt((10-life2)/10), clamped to [0,1] inside
								// the root. For example, call 1 gives about 2.85 and call 10 gives
								// 0.
								entity.getPersistentData().m_128347_("attvelx", 3 * Math.sqrt(Math.min(1, Math.max((10 - entity.getPersistentData().m_128459_("life2")) / 10, 0))) * vec1);
								entity.getPersistentData().m_128347_("attvely", 3 * Math.sqrt(Math.min(1, Math.max((10 - entity.getPersistentData().m_128459_("life2")) / 10, 0))) * vec2);
								entity.getPersistentData().m_128347_("attvelz", 3 * Math.sqrt(Math.min(1, Math.max((10 - entity.getPersistentData().m_128459_("life2")) / 10, 0))) * vec3);
								entity.getPersistentData().m_128347_("range", 1.85);
								// Power follows the same curve: 38·sqrt(0.9)≈36.05 on call 1, 0
								// from call 10 on.
								entity.getPersistentData().m_128347_("power", 38 * Math.sqrt(Math.min(1, Math.max((10 - entity.getPersistentData().m_128459_("life2")) / 10, 0))));
								// On call 1 only the second probe (attacktimer 2 after the
								// increment) triggers damage, so the probe at the start point
								// itself never hits. Later calls trigger both probes. The two
								// procedures run after all probe keys are written.
								if (entity.getPersistentData().m_128459_("life2") >= 2 || attacktimer >= 2) {
									Dod3Procedure.execute(world, entity);
									Blockdam4Procedure.execute(world, entity);
								}
								_int3++;
							} while (_int3 < 2);
						}
						// Particles appear only during the first three calls, with one set for
						// each of the 60 samples per call.
						if (entity.getPersistentData().m_128459_("life2") <= 3) {
							// Each command runs at permission level 4 from a point jittered by up
							// to 0.1 around the start point. With a count of 0, the particle
							// command uses the three values as a motion direction at speed 2, so
							// the particles fly along the sampled ray.
							if (world instanceof ServerLevel _level)
								_level.m_7654_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_,
												new Vec3(entity.getPersistentData().m_128459_("oldx") + 0.2 * (0.5 - Math.random()), entity.getPersistentData().m_128459_("oldy") + 0.2 * (0.5 - Math.random()),
														entity.getPersistentData().m_128459_("oldz") + 0.2 * (0.5 - Math.random())),
												Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										("particle minecraft:firework ~ ~ ~ vx vy vz 2 0 force").replace("vx", "" + (vec1)).replace("vy", "" + (vec2)).replace("vz", "" + (vec3)));
							if (world instanceof ServerLevel _level)
								_level.m_7654_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_,
												new Vec3(entity.getPersistentData().m_128459_("oldx") + 0.2 * (0.5 - Math.random()), entity.getPersistentData().m_128459_("oldy") + 0.2 * (0.5 - Math.random()),
														entity.getPersistentData().m_128459_("oldz") + 0.2 * (0.5 - Math.random())),
												Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										("particle lazer:lighting_2 ~ ~ ~ vx vy vz 2 0 force").replace("vx", "" + (vec1)).replace("vy", "" + (vec2)).replace("vz", "" + (vec3)));
							{
								// Three extra "lighting" particles are spawned per sample, with
								// tighter jitter of up to 0.05.
								int _int3 = 0;
								do {
									if (world instanceof ServerLevel _level)
										_level.m_7654_().m_129892_().m_230957_(
												new CommandSourceStack(CommandSource.f_80164_,
														new Vec3(entity.getPersistentData().m_128459_("oldx") + 0.1 * (0.5 - Math.random()), entity.getPersistentData().m_128459_("oldy") + 0.1 * (0.5 - Math.random()),
																entity.getPersistentData().m_128459_("oldz") + 0.1 * (0.5 - Math.random())),
														Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
												("particle lazer:lighting ~ ~ ~ vx vy vz 2 0 force").replace("vx", "" + (vec1)).replace("vy", "" + (vec2)).replace("vz", "" + (vec3)));
									_int3++;
								} while (_int3 < 3);
							}
						}
						_int2++;
					} while (_int2 < 30);
				}
				_int++;
			} while (_int < 2);
		}
	}
}
