/*
 * Advances a fading beam for one call: it counts the entity's life, moves a point five steps along
 * a stored direction, and at each step plays sounds, spawns particles and passes damage settings
 * on to Dod3Procedure and Blockdam4Procedure. The point (posx, posy, posz), its direction
 * (lookvectorx, lookvectory, lookvectorz) and the "kass" flag are kept in the entity's persistent
 * data, so they must be set before the first call and they carry over from one call to the next.
 * Strength falls from almost 1 to 0 across the 25-tick lifetime, which lowers damage, volume and
 * particle odds. The entity is ended once life passes 25 or once any step sets hit.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class FirearrayProcedure {
	/**
	 * Does nothing for a null entity; otherwise each call is one tick of the beam, and all
	 * progress is kept in persistent data, not in locals.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		double attacktimer = 0;
		double dist5 = 0;
		double count = 0;
		double vel = 0;
		double powerreduce = 0;
		// The life counter starts from the stored value, so the first call sees life 1; every
		// strength value and sound interval in this method depends on it.
		entity.getPersistentData().m_128347_("life", (1 + (entity.getPersistentData().m_128459_("life"))));
		entity.getPersistentData().m_128379_("Freedman", true);
		entity.getPersistentData().m_128379_("fedmissile", true);
		// On the 26th call life is 26, so the entity is ended, but the rest of the method still
		// runs once more with strength clamped to 0.
		if (25 < entity.getPersistentData().m_128459_("life")) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		}
		// On the first call only, the old position is taken from the entity itself, with y raised
		// by "posture"; later calls move it to the beam point.
		if (1 == entity.getPersistentData().m_128459_("life")) {
			entity.getPersistentData().m_128347_("oldx", entity.m_20185_());
			entity.getPersistentData().m_128347_("oldy", (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))));
			entity.getPersistentData().m_128347_("oldz", entity.m_20189_());
		}
		// The entity's own motion is set to zero every tick, because the beam travels through the
		// stored pos keys and not by moving the entity.
		entity.m_20256_(new Vec3(0, 0, 0));
		attacktimer = 0;
		// Looks up the "owner" UUID string; the helper gives null on a non-server level or when
		// parsing or lookup throws, so the owner block below is skipped.
		if (null != new Object() {
			public Entity getEntityByUUID(LevelAccessor world, String uuid) {
				try {
					return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
				} catch (Exception e) {
					return null;
				}
			}
		}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner")))) {
			// Only an owner that is a Mob with a non-null m_5448_ pulls the entity along; for any
			// other owner nothing moves.
			if ((null != (new Object() {
				public Entity getEntityByUUID(LevelAccessor world, String uuid) {
					try {
						return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
					} catch (Exception e) {
						return null;
					}
				}
			}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null))) {
				{
					// Passes the owner's x, y and z to m_6021_, doing a fresh UUID lookup for each
					// coordinate.
					Entity _ent = entity;
					_ent.m_6021_(new Object() {
						public Entity getEntityByUUID(LevelAccessor world, String uuid) {
							try {
								return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
							} catch (Exception e) {
								return null;
							}
						}
					}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))).m_20185_(), new Object() {
						public Entity getEntityByUUID(LevelAccessor world, String uuid) {
							try {
								return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
							} catch (Exception e) {
								return null;
							}
						}
					}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))).m_20186_(), new Object() {
						public Entity getEntityByUUID(LevelAccessor world, String uuid) {
							try {
								return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
							} catch (Exception e) {
								return null;
							}
						}
					}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))).m_20189_());
					// For a ServerPlayer the same coordinates also go to f_8906_.m_9774_, together
					// with the entity's own two rotation values.
					if (_ent instanceof ServerPlayer _serverPlayer)
						_serverPlayer.f_8906_.m_9774_(new Object() {
							public Entity getEntityByUUID(LevelAccessor world, String uuid) {
								try {
									return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
								} catch (Exception e) {
									return null;
								}
							}
						}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))).m_20185_(), new Object() {
							public Entity getEntityByUUID(LevelAccessor world, String uuid) {
								try {
									return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
								} catch (Exception e) {
									return null;
								}
							}
						}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))).m_20186_(), new Object() {
							public Entity getEntityByUUID(LevelAccessor world, String uuid) {
								try {
									return world instanceof ServerLevel _servLevel ? _servLevel.m_8791_(java.util.UUID.fromString(uuid)) : null;
								} catch (Exception e) {
									return null;
								}
							}
						}.getEntityByUUID(world, (entity.getPersistentData().m_128461_("owner"))).m_20189_(), _ent.m_146908_(), _ent.m_146909_());
				}
			}
		}
		{
			// Five sub-steps per tick give a smoother trail and five damage checks in place of one
			// long jump.
			for (int index0 = 0; index0 < 5; index0++) {
				// strength fades out over the 25-tick lifetime
				powerreduce = Math.pow(Math.min(1, Math.max(((25 - entity.getPersistentData().m_128459_("life")) / 25), 0)), 0.6);
				// Lowering the y direction by 0.002 before each move bends the path slowly
				// downward, and the change builds up over all steps and ticks.
				entity.getPersistentData().m_128347_("lookvectory", (entity.getPersistentData().m_128459_("lookvectory") - 0.002));
				entity.getPersistentData().m_128347_("posx", (entity.getPersistentData().m_128459_("posx") + (entity.getPersistentData().m_128459_("lookvectorx") * 0.6)));
				entity.getPersistentData().m_128347_("posy", (entity.getPersistentData().m_128459_("posy") + (entity.getPersistentData().m_128459_("lookvectory") * 0.6)));
				entity.getPersistentData().m_128347_("posz", (entity.getPersistentData().m_128459_("posz") + (entity.getPersistentData().m_128459_("lookvectorz") * 0.6)));
				dist5 = Math.sqrt(
						(Math.pow((entity.getPersistentData().m_128459_("oldx") - entity.getPersistentData().m_128459_("posx")), 2) + Math.pow((entity.getPersistentData().m_128459_("oldy") - entity.getPersistentData().m_128459_("posy")), 2) + Math.pow((entity.getPersistentData().m_128459_("oldz") - entity.getPersistentData().m_128459_("posz")), 2)));
				// The divisor is picked again on each sub-step as 3 to 7, so the check may pass
				// zero or several times in one tick; for example, at life 6 a divisor of 3 or 6
				// passes.
				if (0 == (entity.getPersistentData().m_128459_("life")) % (3 + Math.round(4 * (Math.random())))) {
					{
						// Each time a sound plays, the old position is moved to the current beam
						// point.
						double _setval = entity.getPersistentData().m_128459_("posx");
						entity.getPersistentData().m_128347_("oldx", _setval);
					}
					{
						double _setval = entity.getPersistentData().m_128459_("posy");
						entity.getPersistentData().m_128347_("oldy", _setval);
					}
					{
						double _setval = entity.getPersistentData().m_128459_("posz");
						entity.getPersistentData().m_128347_("oldz", _setval);
					}
					// With "kass" set, a second beacon sound is layered on; in both branches the
					// volume 0.8 × strength dies out as the beam fades.
					if ((true == entity.getPersistentData().m_128471_("kass"))) {
						if (world instanceof Level _level)
							_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (0.8 * powerreduce), 0.7f);
						if (world instanceof Level _level)
							_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.ambient")), SoundSource.NEUTRAL, (float) (0.8 * powerreduce), 0.7f);
					} else {
						if (world instanceof Level _level)
							_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (0.8 * powerreduce), 0.7f);
					}
				}
				if ((true == entity.getPersistentData().m_128471_("kass"))) {
					// Particles are gated by a roll against strength, so a beam at 0.381 emits on
					// about 38% of sub-steps.
					if (Math.random() < powerreduce) {
						// Particle commands are run from a source placed at the beam point plus a
						// jitter of up to ±0.5 × (1 − strength), so a fading beam scatters wider;
						// at strength 0.381 that is about ±0.31.
						if (((Math.random()) < 0.08) && world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posy")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:sonic_boom ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + ((1.5 + (Math.random())))));
						}
						;
						if (((Math.random()) < 0.3) && world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posy")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:poof ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + ((1.5 + (Math.random())))));
						}
						;
						if (((Math.random()) < 0.5) && world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posy")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:firework ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + ((1.5 + (Math.random())))));
						}
						;
						// The soul_fire_flame particle is spawned on every gated sub-step with a
						// fixed jitter of ±0.25, whatever the strength.
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + (0.5 * (0.5 - (Math.random())))), (0 + (entity.getPersistentData().m_128459_("posy")) + (0.5 * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + (0.5 * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:soul_fire_flame ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + ((2 * ((1 + (Math.random())))))));
						}
						;
					}
				} else {
					// Without "kass" the beam uses a different set of particles; only the flash
					// jitter uses 1.2 − strength, so flashes still scatter ±0.1 at full strength.
					if (Math.random() < powerreduce) {
						if (((Math.random()) < 0.03) && world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + ((1 * ((1 + 0.2) - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posy")) + ((1 * ((1 + 0.2) - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + ((1 * ((1 + 0.2) - powerreduce)) * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:flash ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + (((1 * ((1 + (Math.random()))))))));
						}
						;
						if (((Math.random()) < 0.2) && world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posy")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + ((1 * (1 - powerreduce)) * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:firework ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + ((1.5 + (Math.random())))));
						}
						;
						// dragon_breath is spawned on every gated sub-step, with a jitter of 0.8 ×
						// (1 − strength).
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_()
									.m_230957_(
											new CommandSourceStack(CommandSource.f_80164_,
													new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + ((0.8 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posy")) + ((0.8 * (1 - powerreduce)) * (0.5 - (Math.random())))),
															(0 + (entity.getPersistentData().m_128459_("posz")) + ((0.8 * (1 - powerreduce)) * (0.5 - (Math.random()))))),
													Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
											("particle minecraft:dragon_breath ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
													.replace("vel", "" + ((1 * ((1 + (Math.random()))))))
											);
						}
						;
						{
							// Two lazer:lighting particles per gated sub-step, held within ±0.15
							// of the beam point.
							for (int index1 = 0; index1 < 2; index1++) {
								if (world instanceof ServerLevel _level) {
									_level.m_7654_().m_129892_()
											.m_230957_(
													new CommandSourceStack(CommandSource.f_80164_,
															new Vec3((0 + (entity.getPersistentData().m_128459_("posx")) + (0.3 * (0.5 - (Math.random())))), (0 + (entity.getPersistentData().m_128459_("posy")) + (0.3 * (0.5 - (Math.random())))),
																	(0 + (entity.getPersistentData().m_128459_("posz")) + (0.3 * (0.5 - (Math.random()))))),
															Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
													("particle lazer:lighting ~ ~ ~ vx vy vz vel 0 force").replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx"))).replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory"))).replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz")))
															.replace("vel", "" + ((1 + (Math.random())))));
								}
								;
							}
						}
					}
				}
				// "kass" raises strength by 10% only after the particles, so it affects the damage
				// values alone; since strength is worked out again at the top of each sub-step,
				// the boost never compounds.
				if ((true == entity.getPersistentData().m_128471_("kass"))) {
					powerreduce = 1.1 * powerreduce;
				}
				// The attvel keys hold the stored direction scaled by 2.5 × strength, so they
				// shrink as the beam fades.
				entity.getPersistentData().m_128347_("attvelx", (2.5 * powerreduce * (entity.getPersistentData().m_128459_("lookvectorx"))));
				entity.getPersistentData().m_128347_("attvely", (2.5 * powerreduce * (entity.getPersistentData().m_128459_("lookvectory"))));
				entity.getPersistentData().m_128347_("attvelz", (2.5 * powerreduce * (entity.getPersistentData().m_128459_("lookvectorz"))));
				entity.getPersistentData().m_128347_("range", 1.8);
				// The power key is 22 × strength; at life 1 that is about 22 × 0.976 ≈ 21.5, or
				// about 23.6 with "kass".
				entity.getPersistentData().m_128347_("power", (22 * powerreduce));
				{
					Entity _ent = entity;
					// The attvel, range and power keys are written just before these calls, which
					// receive the same entity, on every sub-step.
					Dod3Procedure.execute(world, _ent);
				}
				{
					Entity _ent = entity;
					Blockdam4Procedure.execute(world, _ent);
				}
				// A value above zero from m_45573_ at the beam point sets hit; the loop still
				// finishes its five sub-steps before the entity is ended.
				if (0 < world.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz")))) {
					hit = true;
				}
			}
		}
		// A hit in any sub-step ends the entity at the end of the tick, after all damage calls for
		// that tick have run.
		if (hit) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		}
	}
}
