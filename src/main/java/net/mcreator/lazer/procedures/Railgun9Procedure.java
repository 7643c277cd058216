/*
 * Fires a black-hole projectile, but only when the shooter's persistent "status" value is exactly
 * 126. It plays a beacon-activation sound and a mod sound at a point "posture" blocks above the
 * entity's feet. On a server it then creates a BLACKHOLE entity at that point. The new entity
 * receives the shooter's UUID as "owner", its "grifing" value, the launch point as
 * "oldx/oldy/oldz" and the shooter's "firex/firey/firez" as "velx/vely/velz". Any other status
 * value does nothing.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.init.LazerModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class Railgun9Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// This is an exact double comparison, so the caller must have written exactly 126 into
		// "status" before this runs.
		if (entity.getPersistentData().m_128459_("status") == 126) {
			// Each sound is played one of two ways: the non-client side plays it at the rounded
			// block position with no excluded player, and the client side plays it locally at the
			// exact coordinates, so the call works from either side.
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.activate")), SoundSource.NEUTRAL, (float) 1.5, 1);
				} else {
					_level.m_7785_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.activate")),
							SoundSource.NEUTRAL, (float) 1.5, 1, false);
				}
			}
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, (float) 1.5, 1);
				} else {
					_level.m_7785_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")),
							SoundSource.NEUTRAL, (float) 1.5, 1, false);
				}
			}
			// Spawning happens only on a server level; on a client the procedure ends after the
			// two sounds.
			if (world instanceof ServerLevel _level) {
				Entity entityToSpawn = LazerModEntities.BLACKHOLE.get().m_262451_(_level, null, null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
				if (entityToSpawn != null) {
					// Gives the projectile a random yaw between 0 and 360 degrees.
					entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
					// Stores the shooter's UUID as a string under "owner".
					entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
					entityToSpawn.getPersistentData().m_128347_("grifing", entity.getPersistentData().m_128459_("grifing"));
					// Both flags are set true on every spawn; SpawncontrolledProcedure can also
					// set "Freedman" one queued tick after an entity joins, and it never clears
					// the flag.
					entityToSpawn.getPersistentData().m_128379_("Freedman", (true));
					entityToSpawn.getPersistentData().m_128379_("fedmissile", true);
					entityToSpawn.getPersistentData().m_128347_("oldx", entity.m_20185_());
					// "oldy" repeats the posture offset, so the stored origin matches the spawn
					// point rather than the shooter's feet.
					entityToSpawn.getPersistentData().m_128347_("oldy", (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")));
					entityToSpawn.getPersistentData().m_128347_("oldz", entity.m_20189_());
					// The fire vector is copied as-is; this procedure neither normalises nor
					// scales it.
					entityToSpawn.getPersistentData().m_128347_("velx", entity.getPersistentData().m_128459_("firex"));
					entityToSpawn.getPersistentData().m_128347_("vely", entity.getPersistentData().m_128459_("firey"));
					entityToSpawn.getPersistentData().m_128347_("velz", entity.getPersistentData().m_128459_("firez"));
					// The entity is added only after every key has been written.
					_level.m_7967_(entityToSpawn);
				}
			}
		}
	}
}
