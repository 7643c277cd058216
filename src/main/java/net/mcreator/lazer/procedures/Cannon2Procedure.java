/*
 * Moves a projectile's stored position, kept in its persistent data, along its stored velocity in
 * up to twelve steps per call, drawing a three-point particle ring around each step and passing
 * each step to Dod3Procedure and Blockdam4Procedure. A strength factor, powerreduce, falls as the
 * "life" counter rises and as steps add up. It scales the particle speed, the attack values, the
 * sounds and the chance of flash particles. The owner, found from the UUID string in "owner",
 * supplies "soundleader" and "status", and the entity is placed on the owner's coordinates. Among
 * nearby Com8Entity projectiles, one plays the impact sounds and marks the others to stay silent,
 * and a step whose block check returns above zero ends the projectile by setting life to 99.
 */
package net.mcreator.lazer.procedures;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import net.mcreator.lazer.entity.Com8Entity;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only the static execute method and keeps no fields, so everything carried between calls
 * lives in the entity's and the owner's persistent data.
 */
public class Cannon2Procedure {
	/**
	 * Meant to run once per burst on the projectile. Particles are only issued on a ServerLevel,
	 * and on any other level the owner lookup gives null, so there only the life counter and the
	 * two flags change.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		boolean noplay = false;
		double d = 0;
		double nox = 0;
		double noz = 0;
		double noy = 0;
		double iteration = 0;
		double vel = 0;
		double radianArc = 0;
		double ypos = 0;
		double zpos = 0;
		double xpos = 0;
		double verticalOffset = 0;
		double DETECTOR = 0;
		double sign = 0;
		double i = 0;
		double horizontalOffsetMag = 0;
		double rollAngle = 0;
		double horizontalOffsetDir = 0;
		double dMajor = 0;
		double circleDistanceConstant = 0;
		double radianSteps = 0;
		double arcStart = 0;
		double powerreduce = 0;
		double dis3 = 0;
		double soundleader = 0;
		double one = 0;
		double maxLife = 0;
		// Each call adds one to "life"; a missing key reads as 0, so the first call stores 1.
		entity.getPersistentData().m_128347_("life", (1 + entity.getPersistentData().m_128459_("life")));
		entity.getPersistentData().m_128379_("fedmissile", true);
		entity.getPersistentData().m_128379_("Freedman", true);
		one = 1;
		maxLife = 16;
		// With maxLife 16, removal starts on the 17th call, but the rest of this call still runs.
		// At life 17 the step formula below gives powerreduce 0, so no steps are taken.
		if (entity.getPersistentData().m_128459_("life") > maxLife) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		}
		iteration = 0;
		// The velocity is read once here; each step adds it to the stored position and uses it as
		// the direction of the moving particles.
		nox = entity.getPersistentData().m_128459_("velx");
		noy = entity.getPersistentData().m_128459_("vely");
		noz = entity.getPersistentData().m_128459_("velz");
		// the owner is looked up from the UUID string stored under "owner"
		if (null != new BiFunction<LevelAccessor, String, Entity>() {
			@Override
			public Entity apply(LevelAccessor levelAccessor, String uuid) {
				// Outside a server level, or when "owner" is not a valid UUID, the lookup gives
				// null, and the rest of the call is skipped.
				if (levelAccessor instanceof ServerLevel serverLevel) {
					try {
						return serverLevel.m_8791_(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}.apply(world, entity.getPersistentData().m_128461_("owner"))) {
			// Places the entity on the owner's x, y and z; only the entity's own yaw and pitch are
			// reused below.
			Entity _ent = entity;
			_ent.m_6021_(new BiFunction<LevelAccessor, String, Entity>() {
				@Override
				public Entity apply(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.apply(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new BiFunction<LevelAccessor, String, Entity>() {
				@Override
				public Entity apply(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.apply(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new BiFunction<LevelAccessor, String, Entity>() {
				@Override
				public Entity apply(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.apply(world, entity.getPersistentData().m_128461_("owner")).m_20189_());
			// A player entity also gets the owner's position sent through its connection, together
			// with its current yaw and pitch.
			if (_ent instanceof ServerPlayer _serverPlayer)
				_serverPlayer.f_8906_.m_9774_(new BiFunction<LevelAccessor, String, Entity>() {
					@Override
					public Entity apply(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.apply(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new BiFunction<LevelAccessor, String, Entity>() {
					@Override
					public Entity apply(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.apply(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new BiFunction<LevelAccessor, String, Entity>() {
					@Override
					public Entity apply(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.apply(world, entity.getPersistentData().m_128461_("owner")).m_20189_(), _ent.m_146908_(), _ent.m_146909_());
			// The owner's numeric "soundleader" picks the sound branch after the steps: an even
			// value, including 0 when the key is absent, lets this entity take part in choosing
			// the sound leader.
			soundleader = new BiFunction<LevelAccessor, String, Entity>() {
					@Override
					public Entity apply(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.apply(world, entity.getPersistentData().m_128461_("owner"))
					.getPersistentData().m_128459_("soundleader");
			// After the increment, life is at least 1 unless a negative value was stored.
			if ((entity.getPersistentData().m_128459_("life")) >= 1) {
				circleDistanceConstant = 0.35;
				// Two passes of up to six steps give at most twelve position advances per call.
				for (int index0 = 0; index0 < 2; index0++) {
					circleDistanceConstant = (circleDistanceConstant + 0.25);
					i = i + 6.283185307179586;
					for (int index1 = 0; index1 < 6; index1++) {
						// Strength drops by 6/102 per life and by 1/102 per step. With life 1 the
						// twelve steps run from 96/102 ≈ 0.94 down to 85/102 ≈ 0.83. With life 16
						// they give 6/102, 5/102, 4/102 and 3/102, and then 2/102 ≈ 0.0196, which
						// ends the steps.
						powerreduce = (102 - (6 * entity.getPersistentData().m_128459_("life") + iteration)) / 102;
						// The break leaves only the inner loop, but iteration no longer grows, so
						// the second outer pass computes the same value and breaks at once as
						// well.
						if (powerreduce <= 0.02) {
							break;
						} else {
							// iteration counts steps across both outer passes and is never reset
							// between them, which is why each step is weaker than the one before.
							iteration = iteration + 1;
							entity.getPersistentData().m_128347_("posx", entity.getPersistentData().m_128459_("posx") + nox);
							entity.getPersistentData().m_128347_("posy", entity.getPersistentData().m_128459_("posy") + noy);
							entity.getPersistentData().m_128347_("posz", entity.getPersistentData().m_128459_("posz") + noz);
							circleDistanceConstant = 0.5;
							// The ring's roll is the stored pitch plus 90 degrees. A pitch of 0
							// gives a roll of 90 and d = 0.5·cos 90° ≈ 0, so the ring stands
							// upright with no width along the direction of travel.
							rollAngle = entity.getPersistentData().m_128459_("pitchnow") + 90;
							horizontalOffsetMag = 0;
							horizontalOffsetDir = 0;
							verticalOffset = 0;
							dMajor = circleDistanceConstant;
							d = circleDistanceConstant * Math.cos((rollAngle * (Math.PI / 180)));
							// The ring's starting angle comes from the owner's "status": status
							// 100 gives (125 − 100)/25·π = π, and status 125 gives 0.
							i = (125 - new BiFunction<LevelAccessor, String, Entity>() {
								@Override
								public Entity apply(LevelAccessor levelAccessor, String uuid) {
									if (levelAccessor instanceof ServerLevel serverLevel) {
										try {
											return serverLevel.m_8791_(UUID.fromString(uuid));
										} catch (Exception e) {
											return null;
										}
									}
									return null;
								}
							}.apply(world, entity.getPersistentData().m_128461_("owner")).getPersistentData().m_128459_("status")) / 25 * Math.PI / 1;
							radianArc = 12.566370614359172;
							radianSteps = 4.1887902047863905;
							// Yaw example: velx 0 and velz 1 give atan2 = 90°, minus 90 is 0, and
							// the wrap keeps it at 0. arcStart is then 0, so the ring spreads
							// along x and y, across travel along z.
							double yawnow = Math.toDegrees(Math.atan2(entity.getPersistentData().m_128459_("velz"), entity.getPersistentData().m_128459_("velx"))) - (90);
							// wrap the yaw into the range -180..180
							yawnow = (yawnow + 540) % 360 - 180;
							arcStart = Math.toRadians(yawnow);
							// Each step draws three points, adding 4.18879 radians (4π/3) each
							// time, so the angles i, i + 4π/3 and i + 8π/3 fall 120 degrees apart
							// around the ring.
							for (int index2 = 0; index2 < 3; index2++) {
								// The square root in ypos is never negative, so sign decides the
								// side: with the extra factor −1, a point with sin(i) ≥ 0 lands
								// below posy and one with negative sin(i) lands above it.
								if (0 > Math.sin(i)) {
									sign = -1;
								} else {
									sign = 1;
								}
								if (rollAngle > 90) {
									DETECTOR = -1;
									rollAngle = 180 - rollAngle;
								} else {
									DETECTOR = -1;
								}
								// Example with i = 0 and arcStart = 0: xpos = 0.5·1·1·2 + posx =
								// posx + 1, zpos = posz, and ypos = posy because dMajor² −
								// (dMajor·cos 0)² is 0. The factor 2 gives the ring a half-width
								// of 1 block.
								xpos = (dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart)) * 2 + entity.getPersistentData().m_128459_("posx");
								ypos = sign * Math.sqrt(Math.sin((rollAngle * (Math.PI / 180))) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2))) * -1 * 2 + entity.getPersistentData().m_128459_("posy");
								zpos = (dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart)) * 2 + entity.getPersistentData().m_128459_("posz");
								// The number of lighting particles follows strength: powerreduce
								// 0.94 gives ceil(1.88) = 2, and any value at or below 0.5 gives
								// 1.
								for (int index3 = 0; index3 < (int) Math.ceil(2 * powerreduce); index3++) {
									// With count 0, the particle command treats the three numbers
									// after the position as a direction scaled by the speed. Each
									// particle therefore moves along the projectile's velocity at
									// 4 to 5 times powerreduce, and toPlainString keeps small
									// velocity parts out of exponent notation.
									if (world instanceof ServerLevel _level)
										_level.m_7654_().m_129892_()
												.m_230957_(
														new CommandSourceStack(CommandSource.f_80164_, new Vec3(xpos + 0.1 * (0.5 - (Math.random())), ypos + 0.1 * (0.5 - (Math.random())), zpos + 0.1 * (0.5 - (Math.random()))), Vec2.f_82462_, _level, 4, "",
																Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
														("particle lazer:lighting ~ ~ ~ vx vy vz vel 0 force").replace("vx", BigDecimal.valueOf(nox).toPlainString()).replace("vy", BigDecimal.valueOf(noy).toPlainString()).replace("vz", BigDecimal.valueOf(noz).toPlainString()).replace("vel", "" + ((4 + Math.random()) * powerreduce)));
								}
								// One end_rod trails at the stored centre, jittered by up to 0.1
								// block on each axis, and a second sits exactly on the ring point;
								// both move along the velocity at speed 2.
								if (world instanceof ServerLevel _level)
									_level.m_7654_().m_129892_().m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3(entity.getPersistentData().m_128459_("posx") + 0.2 * (0.5 - (Math.random())), entity.getPersistentData().m_128459_("posy") + 0.2 * (0.5 - (Math.random())), entity.getPersistentData().m_128459_("posz") + 0.2 * (0.5 - (Math.random()))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
													_level.m_7654_(), null).m_81324_(),
											("particle minecraft:end_rod ~ ~ ~ vx vy vz 2 0 force").replace("vx", BigDecimal.valueOf(nox).toPlainString()).replace("vy", BigDecimal.valueOf(noy).toPlainString()).replace("vz", BigDecimal.valueOf(noz).toPlainString()));
								if (world instanceof ServerLevel _level)
									_level.m_7654_().m_129892_().m_230957_(
											new CommandSourceStack(CommandSource.f_80164_, new Vec3(xpos, ypos, zpos), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:end_rod ~ ~ ~ vx vy vz 2 0 force").replace("vx", BigDecimal.valueOf(nox).toPlainString()).replace("vy", BigDecimal.valueOf(noy).toPlainString()).replace("vz", BigDecimal.valueOf(noz).toPlainString()));
								// Cherry leaves appear with probability 0.15·powerreduce, about
								// 14% per point at the strongest early step.
								if (Math.random() < 0.15 * powerreduce) {
									if (world instanceof ServerLevel _level)
										_level.m_7654_().m_129892_()
												.m_230957_(
														new CommandSourceStack(CommandSource.f_80164_, new Vec3(xpos + 0.1 * (0.5 - (Math.random())), ypos + 0.1 * (0.5 - (Math.random())), zpos + 0.1 * (0.5 - (Math.random()))), Vec2.f_82462_, _level, 4, "",
																Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
														("particle minecraft:cherry_leaves ~ ~ ~ vx vy vz 0.4 0 force").replace("vx", BigDecimal.valueOf(nox).toPlainString()).replace("vy", BigDecimal.valueOf(noy).toPlainString()).replace("vz", BigDecimal.valueOf(noz).toPlainString()));
								}
								i = i + radianSteps;
							}
							// Attack velocity is the velocity scaled by 4·√powerreduce:
							// powerreduce 0.25 gives twice the velocity, and 0.94 gives about 3.9
							// times.
							entity.getPersistentData().m_128347_("attvelx", 4 * (Math.pow(powerreduce, 0.5)) * entity.getPersistentData().m_128459_("velx"));
							entity.getPersistentData().m_128347_("attvely", 4 * (Math.pow(powerreduce, 0.5)) * entity.getPersistentData().m_128459_("vely"));
							entity.getPersistentData().m_128347_("attvelz", 4 * (Math.pow(powerreduce, 0.5)) * entity.getPersistentData().m_128459_("velz"));
							// range = 3 + 0.4·min(7, max(8 − life, 0)): life 1 gives 5.8, life 5
							// gives 4.2, and life 8 or more gives 3.
							entity.getPersistentData().m_128347_("range", 3 + 0.4 * (Math.min(7, Math.max(8 - entity.getPersistentData().m_128459_("life"), 0))));
							// power follows the same square-root curve, from 94·√0.94 ≈ 91 at the
							// first step down to about 16 at powerreduce 3/102.
							entity.getPersistentData().m_128347_("power", 94 * (Math.pow(powerreduce, 0.5)));
							// The position and attack values are written before these calls, so
							// both procedures get the entity with this step's data already in
							// place.
							Dod3Procedure.execute(world, entity);
							Blockdam4Procedure.execute(world, entity);
							// Any step whose block returns a value above zero sets hit. The
							// remaining steps of this call still run, and hit only takes effect at
							// the end.
							if (world
									.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"))) > 0) {
								hit = true;
							}
						}
					}
				}
				// powerreduce here holds the last value the steps computed, so the sound volumes
				// and pitches and the flash chance match the final step.
				if ((soundleader % 2) == 0) {
					Vec3 _center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
					// Candidates come from a box reaching 8 blocks from the entity's actual
					// coordinates. Sorting by distance only sets the order of visits, since every
					// match is checked.
					List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(8), e -> true).stream()
							.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
					// nearby projectiles of the same kind stay silent so only one plays the impact sounds
					for (Entity entityiterator : _entfound) {
						if (entityiterator instanceof Com8Entity) {
							if (entity != entityiterator) {
								// Neighbours already marked are left alone, and a mark stays until
								// that projectile's own call takes the odd branch below and clears
								// it.
								if (false == entityiterator.getPersistentData().m_128471_("soundleader")) {
									dis3 = Math.sqrt(Math.pow(entityiterator.getPersistentData().m_128459_("posx") - entity.getPersistentData().m_128459_("posx"), 2)
											+ Math.pow(entityiterator.getPersistentData().m_128459_("posy") - entity.getPersistentData().m_128459_("posy"), 2)
											+ Math.pow(entityiterator.getPersistentData().m_128459_("posz") - entity.getPersistentData().m_128459_("posz"), 2));
									// The cutoff grows with strength: 8 blocks at powerreduce 0
									// and about 15.5 at 0.94.
									if (dis3 < 8 + 8 * powerreduce) {
										entityiterator.getPersistentData().m_128379_("soundleader", true);
										noplay = true;
									}
								}
							}
						}
					}
					// A projectile marked by a neighbour skips all three sounds. An unmarked one
					// copies its stored position into oldx, oldy and oldz and then plays them.
					if (false == entity.getPersistentData().m_128471_("soundleader")) {
						entity.getPersistentData().m_128347_("oldx", entity.getPersistentData().m_128459_("posx"));
						entity.getPersistentData().m_128347_("oldy", entity.getPersistentData().m_128459_("posy"));
						entity.getPersistentData().m_128347_("oldz", entity.getPersistentData().m_128459_("posz"));
						if (world instanceof Level _level) {
							// On the server the sound is sent to players near the block position;
							// on the client it plays locally at the exact stored coordinates.
							if (!_level.m_5776_()) {
								// Volume is 2 + 0.7·powerreduce and pitch is 0.25 + 0.5·(1 −
								// powerreduce). At powerreduce 0.94 that is about 2.66 and 0.28,
								// so weaker bursts sound higher.
								_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.impact")), SoundSource.NEUTRAL, (float) (2 + 0.7 * powerreduce), (float) (0.25 + (1 - powerreduce) * 0.5));
							} else {
								_level.m_7785_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.impact")), SoundSource.NEUTRAL, (float) (2 + 0.7 * powerreduce), (float) (0.25 + (1 - powerreduce) * 0.5), false);
							}
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_()) {
								_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (2 + 0.7 * powerreduce), (float) (0.2 + (1 - powerreduce) * 0.5));
							} else {
								_level.m_7785_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (2 + 0.7 * powerreduce), (float) (0.2 + (1 - powerreduce) * 0.5), false);
							}
						}
						// The thunder pitch is random between 0.5 and 1.1 instead of following
						// strength.
						if (world instanceof Level _level) {
							if (!_level.m_5776_()) {
								_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (2 + 0.7 * powerreduce), (float) (0.5 + 0.6 * Math.random()));
							} else {
								_level.m_7785_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (2 + 0.7 * powerreduce), (float) (0.5 + 0.6 * Math.random()), false);
							}
						}
					}
				} else {
					// With an odd owner "soundleader", each call has a 30% chance of a beacon
					// sound at volume powerreduce and pitch 1.25.
					if (Math.random() < 0.3) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_()) {
								_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (1 * powerreduce), 1.25f);
							} else {
								_level.m_7785_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (1 * powerreduce), 1.25f, false);
							}
						}
					}
					// Clearing the flag here lets the projectile play impact sounds again the next
					// time the owner's value is even.
					entity.getPersistentData().m_128379_("soundleader", false);
				}
				// Explosion and flash particles appear with probability powerreduce, three of
				// each, spread over 2 blocks on each axis.
				if (Math.random() < powerreduce) {
					if (world instanceof ServerLevel _level)
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")), Vec2.f_82462_, _level, 4,
										"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
								("particle minecraft:explosion ~ ~ ~ 2 2 2 0.1 3 force"));
					if (world instanceof ServerLevel _level)
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")), Vec2.f_82462_, _level, 4,
										"", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
								("particle minecraft:flash ~ ~ ~ 2 2 2 0.05 3 force"));
				}
				// Life 99 exceeds maxLife, so the next call removes the entity on the server.
				// There, life becomes 100 and powerreduce becomes (102 − 600)/102 ≈ −4.9, so that
				// call takes no steps.
				if (true == hit) {
					entity.getPersistentData().m_128347_("life", 99);
				}
			}
		}
	}
}
