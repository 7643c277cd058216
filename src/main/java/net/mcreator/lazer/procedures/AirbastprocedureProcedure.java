/*
 * Runs one step of a travelling blast whose whole state is kept in the entity's persistent data.
 * While the owner exists and is a mob with a target, the blast is pinned to the owner's position.
 * If it is the sound leader, it also spawns a follower copy on every other call. Each call then
 * ages the blast by one "life" and advances the stored posx/posy/posz eight times along the look
 * vector. Each step recomputes a falloff factor that scales the velocity, range and power handed
 * to Dod3Procedure and Blockdam4Procedure through the same data. Only the sound leader emits
 * particles and sounds. The entity is discarded once life passes 10 or a step reports a hit.
 */
package net.mcreator.lazer.procedures;

import java.util.UUID;

import net.mcreator.lazer.init.LazerModEntities;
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
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds no fields, so each call picks up where the previous one left off purely from the entity's
 * stored data.
 */
public class AirbastprocedureProcedure {
	/**
	 * A null entity returns at once. Otherwise one call performs one full step: follow owner, age,
	 * eight movement steps, sounds, possible discard.
	 */
	public static void execute(LevelAccessor world, final Entity entity) {
		if (entity == null)
			return;
		// Falloff factor p, clamped to 0..1 and recomputed on every step of the loop. Its last
		// value also sets the sound volume after the loop.
		double powerreduce2 = 0;
		// Set when any of the eight steps lands on a position with a positive block reading. It is
		// checked only after the loop, so all eight steps still run.
		boolean hit = false;
		// Counts the steps 1 to 8 so later steps in the same call fall off slightly more than
		// earlier ones.
		double attacktimer = 0;
		double step = 0;
		double count = 0;
		// Zeroes the entity's own motion. The blast's real position is the stored posx/posy/posz,
		// not the entity's physics position.
		entity.m_20256_(new Vec3(0, 0, 0));
		// Follow the owner while it still has a target
		if ((!(new Object() {
			// Resolves a UUID string to an entity. Returns null when the level is not a
			// ServerLevel, or when the string is empty or malformed, because UUID.fromString
			// throws and the exception is caught.
			public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
				if (levelAccessor instanceof ServerLevel serverLevel) {
					try {
						return serverLevel.m_8791_(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}.getEntity(world, entity.getPersistentData().m_128461_("owner")) == null))
				&& (!((new Object() {
					// Second condition: the owner must be a Mob whose target is non-null. An owner
					// that is not a Mob yields null here, so the follow block is skipped.
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null) == null))) {
			// Reads life before this call's increment, so copies spawn on calls where the stored
			// life was 0, 2, 4 and so on.
			if (((true == entity.getPersistentData().m_128471_("soundleader")) && ((entity.getPersistentData().m_128459_("life")) % 2 == 0))) {
				if (world instanceof ServerLevel _serverLevel) {
					// Creates the follower at the blast entity's block position. It is added to
					// the world only after its data is filled in below.
					Entity entityinstance = LazerModEntities.COM_11.get().m_262451_(_serverLevel, null, null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
					if (entityinstance != null) {
						// Gives the copy a random yaw between 0 and 360 degrees.
						entityinstance.m_146922_(world.m_213780_().m_188501_() * 360F);
						// The copy is never a sound leader, so it spawns no further copies and
						// emits no particles or sounds of its own.
						entityinstance.getPersistentData().m_128379_("soundleader", false);
						entityinstance.getPersistentData().m_128359_("owner", entity.getPersistentData().m_128461_("owner"));
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
						}
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128379_("Freedman", true);
						}
						{
							Entity _ent = entityinstance;
							// The copy starts its own life count at 0, so it runs the full falloff
							// curve from p = 1.
							_ent.getPersistentData().m_128347_("life", 0);
						}
						{
							Entity _ent = entityinstance;
							// The copy starts from the leader's oldx/oldy/oldz rather than its
							// current posx, with the same look vector, so it retraces the path
							// from that earlier point.
							_ent.getPersistentData().m_128347_("posx", (entity.getPersistentData().m_128459_("oldx")));
						}
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128347_("posy", (entity.getPersistentData().m_128459_("oldy")));
						}
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128347_("posz", (entity.getPersistentData().m_128459_("oldz")));
						}
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128347_("lookvectorx", (entity.getPersistentData().m_128459_("lookvectorx")));
						}
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128347_("lookvectory", (entity.getPersistentData().m_128459_("lookvectory")));
						}
						{
							Entity _ent = entityinstance;
							_ent.getPersistentData().m_128347_("lookvectorz", (entity.getPersistentData().m_128459_("lookvectorz")));
						}
						// The copy enters the world with all its data already set.
						_serverLevel.m_7967_(entityinstance);
					}
				}
			}
			{
				Entity _ent = entity;
				// Moves the blast entity to the owner's current coordinates, keeping its own
				// rotation. The owner was checked non-null just above.
				_ent.m_6021_(new Object() {
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new Object() {
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new Object() {
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, entity.getPersistentData().m_128461_("owner")).m_20189_());
				// A player entity also needs its connection told of the move, with its current yaw
				// and pitch passed through unchanged.
				if (_ent instanceof ServerPlayer _serverPlayer)
					_serverPlayer.f_8906_.m_9774_(new Object() {
						public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
							if (levelAccessor instanceof ServerLevel serverLevel) {
								try {
									return serverLevel.m_8791_(UUID.fromString(uuid));
								} catch (Exception e) {
									return null;
								}
							}
							return null;
						}
					}.getEntity(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new Object() {
						public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
							if (levelAccessor instanceof ServerLevel serverLevel) {
								try {
									return serverLevel.m_8791_(UUID.fromString(uuid));
								} catch (Exception e) {
									return null;
								}
							}
							return null;
						}
					}.getEntity(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new Object() {
						public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
							if (levelAccessor instanceof ServerLevel serverLevel) {
								try {
									return serverLevel.m_8791_(UUID.fromString(uuid));
								} catch (Exception e) {
									return null;
								}
							}
							return null;
						}
					}.getEntity(world, entity.getPersistentData().m_128461_("owner")).m_20189_(), _ent.m_146908_(), _ent.m_146909_());
			}
		}
		{
			Entity _ent = entity;
			// Life advances by one on every call, whether or not the owner was found.
			_ent.getPersistentData().m_128347_("life", ((entity.getPersistentData().m_128459_("life")) + 1));
		}
		{
			Entity _ent = entity;
			// Both flags are rewritten to true on every call.
			_ent.getPersistentData().m_128379_("Freedman", true);
		}
		{
			Entity _ent = entity;
			_ent.getPersistentData().m_128379_("fedmissile", true);
		}
		// Once life exceeds 10 (the 11th call from 0), the entity is discarded on the server side.
		// The loop below still runs for this call.
		if (((10) < ((entity.getPersistentData().m_128459_("life"))))) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		}
		// Advance the blast along its look vector, weakening with age
		for (int index0 = 0; index0 < 8; index0++) {
			attacktimer = (attacktimer + 1);
			// p = clamp((12 - (life + attacktimer/8)) / 10, 0, 1). At life 1, step 1: (12 -
			// 1.125)/10 = 1.0875, clamped to 1. At life 4, step 8: (12 - 5)/10 = 0.7. At life 11,
			// step 8: (12 - 12)/10 = 0, so that step carries no force.
			powerreduce2 = Math.min(1, Math.max(((12 - ((entity.getPersistentData().m_128459_("life")) + (attacktimer * 0.125))) / 10), 0));
			{
				Entity _ent = entity;
				// Each step moves the stored position by one look vector, so one call advances it
				// eight look vectors. The look vector's length therefore sets the speed.
				_ent.getPersistentData().m_128347_("posx", ((entity.getPersistentData().m_128459_("posx")) + (entity.getPersistentData().m_128459_("lookvectorx"))));
			}
			{
				Entity _ent = entity;
				_ent.getPersistentData().m_128347_("posy", ((entity.getPersistentData().m_128459_("posy")) + (entity.getPersistentData().m_128459_("lookvectory"))));
			}
			{
				Entity _ent = entity;
				_ent.getPersistentData().m_128347_("posz", ((entity.getPersistentData().m_128459_("posz")) + (entity.getPersistentData().m_128459_("lookvectorz"))));
			}
			// A burst fires with probability p * 1.2. That is certain while p is at least about
			// 0.83 and becomes rarer as the blast weakens. Only the leader draws particles.
			if (((Math.random() < powerreduce2 * 1.2) && (true == entity.getPersistentData().m_128471_("soundleader")))) {
				// Six rounds per step. Each round issues the lava, firework and flash particle
				// commands once, and the flame, firestar and fire commands twice.
				for (int index1 = 0; index1 < 6; index1++) {
					// Particles are spawned by running a particle command from a silent source at
					// a jittered point. The term 9 * (1 - p) * (0.5 - random) offsets each axis by
					// up to ±4.5 * (1 - p): at p = 1 every particle lands on the position, at p =
					// 0.7 they spread up to ±1.35. The vx/vy/vz placeholders become the look
					// vector plus jitter, so particles stream along the blast direction.
					if (world instanceof ServerLevel _level)
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
										(entity.getPersistentData().m_128459_("posy") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
										(entity.getPersistentData().m_128459_("posz") + (9 * (1 - powerreduce2) * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
										.m_81324_(),
								("particle lazer:lava ~ ~ ~ vx vy vz vel 0 force"
										.replace("vx",
												("" + (entity.getPersistentData().m_128459_("lookvectorx") + (0.2 * (0.5 - Math.random()))))
										)
										.replace("vy",
												("" + (entity.getPersistentData().m_128459_("lookvectory") + (0.2 * (0.5 - Math.random()))))
										)
										.replace("vz",
												("" + (entity.getPersistentData().m_128459_("lookvectorz") + (0.2 * (0.5 - Math.random()))))
										)
										.replace("vel", (2 + Math.random()) + ""))
							);
					if (world instanceof ServerLevel _level)
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
										(entity.getPersistentData().m_128459_("posy") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
										(entity.getPersistentData().m_128459_("posz") + (9 * (1 - powerreduce2) * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
										.m_81324_(),
								("particle minecraft:firework ~ ~ ~ vx vy vz vel 0 force"
										.replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.5 - Math.random())))
										.replace("vy", ("" + (entity.getPersistentData().m_128459_("lookvectory") + 0.5 - Math.random())))
										.replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.5 - Math.random())))
										.replace("vel", (2 + Math.random()) + ""))
							);
					if (world instanceof ServerLevel _level)
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
										(entity.getPersistentData().m_128459_("posy") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
										(entity.getPersistentData().m_128459_("posz") + (9 * (1 - powerreduce2) * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
										.m_81324_(),
								("particle minecraft:flash ~ ~ ~ vx vy vz vel 0 force"
										.replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.5 - Math.random())))
										.replace("vy", ("" + (entity.getPersistentData().m_128459_("lookvectory") + 0.5 - Math.random())))
										.replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.5 - Math.random())))
										.replace("vel", (2 + Math.random()) + ""))
							);
					for (int index2 = 0; index2 < 2; index2++) {
						if (world instanceof ServerLevel _level)
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
											(entity.getPersistentData().m_128459_("posy") + (9 * (1 - powerreduce2) * (0.5 - Math.random()))),
											(entity.getPersistentData().m_128459_("posz") + (9 * (1 - powerreduce2) * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
											.m_81324_(),
									("particle minecraft:flame ~ ~ ~ vx vy vz vel 0 force"
											.replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.5 - Math.random())))
											.replace("vy", ("" + (entity.getPersistentData().m_128459_("lookvectory") + 0.5 - Math.random())))
											.replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.5 - Math.random())))
											.replace("vel", (2 + Math.random()) + ""))
								);
						// Firestar and fire use a tighter 7-block spread (up to ±3.5 * (1 - p))
						// and a slower speed of 1 to 2 instead of 2 to 3.
						if (world instanceof ServerLevel _level)
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx") + (7 * (1 - powerreduce2) * (0.5 - Math.random()))),
											(entity.getPersistentData().m_128459_("posy") + (7 * (1 - powerreduce2) * (0.5 - Math.random()))),
											(entity.getPersistentData().m_128459_("posz") + (7 * (1 - powerreduce2) * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
											.m_81324_(),
									("particle lazer:firestar ~ ~ ~ vx vy vz vel 0 force"
											.replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.5 - Math.random())))
											.replace("vy", ("" + (entity.getPersistentData().m_128459_("lookvectory") + 0.5 - Math.random())))
											.replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.5 - Math.random())))
											.replace("vel", (1 + Math.random()) + ""))
								);
						if (world instanceof ServerLevel _level)
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx") + (7 * (1 - powerreduce2) * (0.5 - Math.random()))),
											(entity.getPersistentData().m_128459_("posy") + (7 * (1 - powerreduce2) * (0.5 - Math.random()))),
											(entity.getPersistentData().m_128459_("posz") + (7 * (1 - powerreduce2) * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
											.m_81324_(),
									("particle lazer:fire ~ ~ ~ vx vy vz vel 0 force"
											.replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.5 - Math.random())))
											.replace("vy", ("" + (entity.getPersistentData().m_128459_("lookvectory") + 0.5 - Math.random())))
											.replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.5 - Math.random())))
											.replace("vel", (1 + Math.random()) + ""))
								);
					}
				}
			}
			{
				Entity _ent = entity;
				// Attack velocity is four look vectors scaled by p. For example, at p = 0.7 with
				// look vector (1, 0, 0) it is (2.8, 0, 0).
				_ent.getPersistentData().m_128347_("attvelx", (4 * powerreduce2 * (entity.getPersistentData().m_128459_("lookvectorx"))));
			}
			{
				Entity _ent = entity;
				_ent.getPersistentData().m_128347_("attvely", (4 * powerreduce2 * (entity.getPersistentData().m_128459_("lookvectory"))));
			}
			{
				Entity _ent = entity;
				_ent.getPersistentData().m_128347_("attvelz", (4 * powerreduce2 * (entity.getPersistentData().m_128459_("lookvectorz"))));
			}
			{
				Entity _ent = entity;
				// Range runs from 5.7 at p = 0 to 7.7 at p = 1. At p = 0.7 it is 2 * 0.837 + 5.7,
				// about 7.37.
				_ent.getPersistentData().m_128347_("range", ((2 * Math.sqrt(powerreduce2)) + 5.7));
			}
			{
				Entity _ent = entity;
				// Power follows sqrt(p), so it decays more slowly than p: 51 at p = 1, about 42.7
				// at p = 0.7, and 0 at p = 0.
				_ent.getPersistentData().m_128347_("power", (51 * Math.sqrt(powerreduce2)));
			}
			// Both procedures are called per step, after posx/posy/posz, attvel, range and power
			// are written, so they see this step's values through the entity's data.
			Dod3Procedure.execute(world, entity);
			Blockdam4Procedure.execute(world, entity);
			// The stored position is rounded to its containing block. Any positive value there
			// marks a hit, which ends the blast after this call.
			if ((world
					.m_45573_(BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))))) > 0) {
				hit = true;
			}
		}
		// Uses life after the increment, so sounds play on calls where the new life is even, one
		// call offset from the copy spawns above.
		if ((((entity.getPersistentData().m_128459_("life")) % 2 == 0) && (true == entity.getPersistentData().m_128471_("soundleader")))) {
			if (world instanceof Level _level) {
				// Volume is 4 * p from the last step's factor, for example 2.8 at p = 0.7. The
				// custom sound plays at pitch 1.2, the thunder at pitch 1.
				_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ff")), SoundSource.NEUTRAL, (float) (4 * powerreduce2), 1.2f);
			}
			if (world instanceof Level _level) {
				_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (4 * powerreduce2), 1);
			}
		}
		// Discarding after a hit is also server-side only, and a blast that hit has still
		// completed all eight steps and their effects.
		if (hit) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		}
	}
}
