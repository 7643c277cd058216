/*
 * Advances one step of a fading fire blast whose whole state lives in the entity's persistent
 * data. When the stored owner is a Mob with a target, the entity is moved to that owner, and a
 * "soundleader" copy also spawns a fresh follower blast on even life counts. Each call raises
 * "life" and then marches a point eight times along the stored look vector. At each point it works
 * out a strength that fades with life and substep, sprays particles, stores velocity, range and
 * power, and hands the entity to Dod3Procedure and Blockdam4Procedure. The entity is removed once
 * life passes 12 or a march point touches a block floor.
 */
package net.mcreator.lazer.procedures;

import java.util.UUID;

import net.mcreator.lazer.init.LazerModEntities;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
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

public class AirblastProcedureProcedure {
	/**
	 * The entity must already carry "owner", "life", "posx/posy/posz", "lookvectorx/y/z" and
	 * "oldx/oldy/oldz" in its persistent data; missing numbers read as 0.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Set when any of the eight march points lands on a block with a floor height above zero;
		// checked only at the end of the call.
		boolean hit = false;
		double step = 0;
		double attacktimer = 0;
		double vel = 0;
		double powerreduce = 0;
		// The blast's own motion is cleared, so its reach is tracked only through posx/posy/posz
		// and not by moving the entity.
		entity.setDeltaMovement(new Vec3(0, 0, 0));
		// The helper resolves the owner UUID string to a live entity, returning null off the
		// server or when the string is not a valid UUID, since UUID.fromString throws and the
		// exception is caught. The branch needs both a found owner and that owner being a Mob with
		// a current target, so any other owner type skips it.
		if ((new Object() {
			public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
				if (levelAccessor instanceof ServerLevel serverLevel) {
					try {
						return serverLevel.getEntity(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}.getEntity(world, (entity.getPersistentData().getString("owner"))) != null) && (((new Object() {
			public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
				if (levelAccessor instanceof ServerLevel serverLevel) {
					try {
						return serverLevel.getEntity(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}.getEntity(world, (entity.getPersistentData().getString("owner")))) instanceof Mob _entGetTrg7 ? _entGetTrg7.getTarget() : null) != null)) {
			// The check runs before "life" is raised further down, so a leader spawns followers
			// when entering with life 0, 2, 4 and so on.
			if (((entity.getPersistentData().getBoolean("soundleader")) == true) && (((entity.getPersistentData().getDouble("life")) % 2 == 0)) && world instanceof ServerLevel _level) {
				// create can return null, which the next line guards against.
				Entity entityinstance = LazerModEntities.COM_11.get().create(_level, null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), MobSpawnType.MOB_SUMMONED, false, false);
				if (entityinstance != null) {
					// Each follower gets a random yaw in the range 0 to 360 degrees.
					entityinstance.setYRot(world.getRandom().nextFloat() * 360);
					// Followers are not leaders, so they never spawn further blasts, spray
					// particles or play sounds.
					entityinstance.getPersistentData().putBoolean("soundleader", (false));
					entityinstance.getPersistentData().putString("owner", (entity.getPersistentData().getString("owner")));
					entityinstance.getPersistentData().putDouble("grifing", (entity.getPersistentData().getDouble("grifing")));
					entityinstance.getPersistentData().putBoolean("Freedman", (true));
					// A follower restarts at life 0 from this blast's "oldx/oldy/oldz" origin, not
					// from its current march point, while keeping the same look vector.
					entityinstance.getPersistentData().putDouble("life", (0));
					entityinstance.getPersistentData().putDouble("posx", (entity.getPersistentData().getDouble("oldx")));
					entityinstance.getPersistentData().putDouble("posy", (entity.getPersistentData().getDouble("oldy")));
					entityinstance.getPersistentData().putDouble("posz", (entity.getPersistentData().getDouble("oldz")));
					entityinstance.getPersistentData().putDouble("lookvectorx", (entity.getPersistentData().getDouble("lookvectorx")));
					entityinstance.getPersistentData().putDouble("lookvectory", (entity.getPersistentData().getDouble("lookvectory")));
					entityinstance.getPersistentData().putDouble("lookvectorz", (entity.getPersistentData().getDouble("lookvectorz")));
					_level.addFreshEntity(entityinstance);
				}
			}
			Entity _ent = entity;
			{
				Entity _toTeleport = _ent;
				// The owner is looked up three times, once per coordinate; it cannot be null here
				// because the enclosing condition already found it.
				double _tpToX = (new Object() {
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.getEntity(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, (entity.getPersistentData().getString("owner")))).getX();
				double _tpToY = (new Object() {
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.getEntity(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, (entity.getPersistentData().getString("owner")))).getY();
				double _tpToZ = (new Object() {
					public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.getEntity(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}.getEntity(world, (entity.getPersistentData().getString("owner")))).getZ();
				_toTeleport.teleportTo(_tpToX, _tpToY, _tpToZ);
				// Only players need their client connection told about a teleport.
				if (_toTeleport instanceof ServerPlayer _player) {
					_player.connection.teleport(_tpToX, _tpToY, _tpToZ, _toTeleport.getYRot(), _toTeleport.getXRot());
				}
			}
		}
		// Life rises on every call, whether or not the owner branch ran.
		entity.getPersistentData().putDouble("life", ((1) + (entity.getPersistentData().getDouble("life"))));
		entity.getPersistentData().putBoolean("Freedman", (true));
		entity.getPersistentData().putBoolean("fedmissile", (true));
		// Removal happens on the call where life reaches 13, but discard does not return, so the
		// rest of this call still runs.
		if (12 < (entity.getPersistentData().getDouble("life"))) {
			if (!entity.level().isClientSide())
				entity.discard();
		}
		// Eight substeps per call, so the march point moves eight look-vector lengths each call.
		for (int index0 = 0; index0 < 8; index0++) {
			attacktimer = (attacktimer + 1);
			// Strength is (14 - (life + attacktimer * 0.125)) / 12, clamped to 0..1. For example,
			// life 1 and substep 1 give 1.07, clamped to 1; life 5 and substep 4 give 0.708; life
			// 12 and substep 8 give 0.083.
			powerreduce = Math.min(1, Math.max((((14) - ((entity.getPersistentData().getDouble("life")) + ((attacktimer) * 0.125))) / 12), 0));
			// The point advances before effects and damage, so substep one already acts one look
			// vector past the previous call's end.
			entity.getPersistentData().putDouble("posx", ((entity.getPersistentData().getDouble("posx")) + (entity.getPersistentData().getDouble("lookvectorx"))));
			entity.getPersistentData().putDouble("posy", ((entity.getPersistentData().getDouble("posy")) + (entity.getPersistentData().getDouble("lookvectory"))));
			entity.getPersistentData().putDouble("posz", ((entity.getPersistentData().getDouble("posz")) + (entity.getPersistentData().getDouble("lookvectorz"))));
			// Particles appear with chance powerreduce * 1.2, which is certain while strength is
			// at least 0.834, and only for the leader.
			if ((Math.random() < (powerreduce * 1.2)) && (((entity.getPersistentData().getBoolean("soundleader")) == true))) {
				// Each of the six rounds fires lava, firework and flash once, then flame, firestar
				// and fire twice.
				for (int index1 = 0; index1 < 6; index1++) {
					// The command source sits at a jittered spot, so "~ ~ ~" resolves there. Each
					// axis is offset by up to ±4.5 * (1 - powerreduce): at full strength the spray
					// stays on the point, and at strength 0.5 it spreads by up to ±2.25.
					if (world instanceof ServerLevel _level)
						_level.getServer().getCommands().performPrefixedCommand(
								new CommandSourceStack(CommandSource.NULL, new Vec3((entity.getPersistentData().getDouble("posx")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
										(entity.getPersistentData().getDouble("posy")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
										(entity.getPersistentData().getDouble("posz")) + (9 * (1 - powerreduce) * (0.5 - Math.random()))), Vec2.ZERO, _level, 4, "", Component.literal(""),
										_level.getServer(), null).withSuppressedOutput(),
								("particle lazer:lava ~ ~ ~ vx vy vz vel 0 force".replace("vx", "" + (((entity.getPersistentData().getDouble("lookvectorx")) + (0.2 * (0.5 - Math.random()))))))
										.replace("vy", "" + ((entity.getPersistentData().getDouble("lookvectory")) + (0.2 * (0.5 - Math.random())))).replace("vz", "" + ((entity.getPersistentData().getDouble("lookvectorz")) + (0.2 * (0.5 - Math.random()))))
										.replace("vel", "" + (2 + Math.random())));
					if (world instanceof ServerLevel _level)
						_level.getServer().getCommands().performPrefixedCommand(
								new CommandSourceStack(CommandSource.NULL, new Vec3((entity.getPersistentData().getDouble("posx")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
										(entity.getPersistentData().getDouble("posy")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
										(entity.getPersistentData().getDouble("posz")) + (9 * (1 - powerreduce) * (0.5 - Math.random()))), Vec2.ZERO, _level, 4, "", Component.literal(""),
										_level.getServer(), null).withSuppressedOutput(),
								("particle minecraft:firework ~ ~ ~ vx vy vz vel 0 force".replace("vx", "" + (((entity.getPersistentData().getDouble("lookvectorx")) + (0.5 - Math.random())))))
										.replace("vy", "" + ((entity.getPersistentData().getDouble("lookvectory")) + (0.5 - Math.random())))
										.replace("vz", "" + ((entity.getPersistentData().getDouble("lookvectorz")) + (0.5 - Math.random()))).replace("vel", "" + (2 + Math.random())));
					if (world instanceof ServerLevel _level)
						_level.getServer().getCommands().performPrefixedCommand(
								new CommandSourceStack(CommandSource.NULL, new Vec3((entity.getPersistentData().getDouble("posx")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
										(entity.getPersistentData().getDouble("posy")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
										(entity.getPersistentData().getDouble("posz")) + (9 * (1 - powerreduce) * (0.5 - Math.random()))), Vec2.ZERO, _level, 4, "", Component.literal(""),
										_level.getServer(), null).withSuppressedOutput(),
								("particle minecraft:flash ~ ~ ~ vx vy vz vel 0 force".replace("vx", "" + (((entity.getPersistentData().getDouble("lookvectorx")) + (0.5 - Math.random())))))
										.replace("vy", "" + ((entity.getPersistentData().getDouble("lookvectory")) + (0.5 - Math.random())))
										.replace("vz", "" + ((entity.getPersistentData().getDouble("lookvectorz")) + (0.5 - Math.random()))).replace("vel", "" + (2 + Math.random())));
					for (int index2 = 0; index2 < 2; index2++) {
						if (world instanceof ServerLevel _level)
							_level.getServer().getCommands().performPrefixedCommand(
									new CommandSourceStack(CommandSource.NULL, new Vec3((entity.getPersistentData().getDouble("posx")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
											(entity.getPersistentData().getDouble("posy")) + (9 * (1 - powerreduce) * (0.5 - Math.random())),
											(entity.getPersistentData().getDouble("posz")) + (9 * (1 - powerreduce) * (0.5 - Math.random()))), Vec2.ZERO, _level, 4, "", Component.literal(""),
											_level.getServer(), null).withSuppressedOutput(),
									("particle minecraft:flame ~ ~ ~ vx vy vz vel 0 force".replace("vx", "" + (((entity.getPersistentData().getDouble("lookvectorx")) + (0.5 - Math.random())))))
											.replace("vy", "" + ((entity.getPersistentData().getDouble("lookvectory")) + (0.5 - Math.random())))
											.replace("vz", "" + ((entity.getPersistentData().getDouble("lookvectorz")) + (0.5 - Math.random())))
											.replace("vel", "" + (2 + Math.random())));
						if (world instanceof ServerLevel _level)
							_level.getServer().getCommands().performPrefixedCommand(
									new CommandSourceStack(CommandSource.NULL, new Vec3((entity.getPersistentData().getDouble("posx")) + (7 * (1 - powerreduce) * (0.5 - Math.random())),
											(entity.getPersistentData().getDouble("posy")) + (7 * (1 - powerreduce) * (0.5 - Math.random())),
											(entity.getPersistentData().getDouble("posz")) + (7 * (1 - powerreduce) * (0.5 - Math.random()))), Vec2.ZERO, _level, 4, "", Component.literal(""),
											_level.getServer(), null).withSuppressedOutput(),
									("particle lazer:firestar ~ ~ ~ vx vy vz vel 0 force".replace("vx", "" + (((entity.getPersistentData().getDouble("lookvectorx")) + (0.5 - Math.random())))))
											.replace("vy", "" + ((entity.getPersistentData().getDouble("lookvectory")) + (0.5 - Math.random())))
											.replace("vz", "" + ((entity.getPersistentData().getDouble("lookvectorz")) + (0.5 - Math.random())))
											.replace("vel", "" + (1 + Math.random())));
						if (world instanceof ServerLevel _level)
							_level.getServer().getCommands().performPrefixedCommand(
									new CommandSourceStack(CommandSource.NULL, new Vec3((entity.getPersistentData().getDouble("posx")) + (7 * (1 - powerreduce) * (0.5 - Math.random())),
											(entity.getPersistentData().getDouble("posy")) + (7 * (1 - powerreduce) * (0.5 - Math.random())),
											(entity.getPersistentData().getDouble("posz")) + (7 * (1 - powerreduce) * (0.5 - Math.random()))), Vec2.ZERO, _level, 4, "", Component.literal(""),
											_level.getServer(), null).withSuppressedOutput(),
									("particle lazer:fire ~ ~ ~ vx vy vz vel 0 force".replace("vx", "" + (((entity.getPersistentData().getDouble("lookvectorx")) + (0.5 - Math.random())))))
											.replace("vy", "" + ((entity.getPersistentData().getDouble("lookvectory")) + (0.5 - Math.random())))
											.replace("vz", "" + ((entity.getPersistentData().getDouble("lookvectorz")) + (0.5 - Math.random())))
											.replace("vel", "" + (1 + Math.random())));
					}
				}
			}
			// Velocity is 4 * strength times the look vector, so strength 0.5 gives twice the look
			// vector.
			entity.getPersistentData().putDouble("attvelx", ((4 * powerreduce) * (entity.getPersistentData().getDouble("lookvectorx"))));
			entity.getPersistentData().putDouble("attvely", ((4 * powerreduce) * (entity.getPersistentData().getDouble("lookvectory"))));
			entity.getPersistentData().putDouble("attvelz", ((4 * powerreduce) * (entity.getPersistentData().getDouble("lookvectorz"))));
			// Range runs from 7.7 at full strength down to 5.7 at zero, and power from 51 down to
			// 0. The square root keeps both high longer: at strength 0.25, range is 6.7 and power
			// is 25.5.
			entity.getPersistentData().putDouble("range", ((2 * Math.sqrt(powerreduce)) + 5.7));
			entity.getPersistentData().putDouble("power", (51 * Math.sqrt(powerreduce)));
			// These values are written to the entity just before both procedures are handed it, so
			// each substep gets its own position and strength.
			Dod3Procedure.execute(world, entity);
			Blockdam4Procedure.execute(world, entity);
			// A hit does not stop the loop; the remaining substeps still march, spray and call
			// both procedures before removal at the end.
			if (world.getBlockFloorHeight(
					BlockPos.containing(entity.getPersistentData().getDouble("posx"), entity.getPersistentData().getDouble("posy"), entity.getPersistentData().getDouble("posz"))) > 0) {
				hit = (true);
			}
		}
		// This check uses the already raised life, so the leader sounds on calls ending at life 2,
		// 4 and so on. Volume uses the last substep's strength: at life 4, (14 - 5) / 12 = 0.75
		// gives volume 3.
		if (((entity.getPersistentData().getDouble("life")) % 2 == 0) && (((entity.getPersistentData().getBoolean("soundleader")) == true))) {
			if (world instanceof Level _level)
				_level.playSound(null, BlockPos.containing(entity.getPersistentData().getDouble("posx"), entity.getPersistentData().getDouble("posy"), entity.getPersistentData().getDouble("posz")),
						BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("lazer:ff")), SoundSource.NEUTRAL, (float) (4 * powerreduce), 1.2f);
			if (world instanceof Level _level)
				_level.playSound(null, BlockPos.containing(entity.getPersistentData().getDouble("posx"), entity.getPersistentData().getDouble("posy"), entity.getPersistentData().getDouble("posz")),
						BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (4 * powerreduce), 1);
		}
		// Touching a floor ends the blast at once, even if life is still below 13.
		if (hit) {
			if (!entity.level().isClientSide())
				entity.discard();
		}
	}
}
