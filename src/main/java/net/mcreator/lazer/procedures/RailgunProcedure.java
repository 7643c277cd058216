/*
 * Launches a COM_7 projectile from a point "posture" blocks above the entity, with no status
 * check. It plays the beacon-deactivate sound, then on a server creates the projectile. It copies
 * the shooter's UUID, "grifing", launch point and "firex/firey/firez" vector into the projectile's
 * persistent data. The key set is identical to Railgun9Procedure's; this version differs only in
 * entity type, sound, volume and the missing gate.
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

public class RailgunProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Uses the same two-sided pattern: the non-client side plays at the rounded block
		// position, and the client side plays locally at the exact coordinates, at volume 1.6.
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, (float) 1.6, 1);
			} else {
				_level.m_7785_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, (float) 1.6, 1, false);
			}
		}
		// Nothing is spawned on a client.
		if (world instanceof ServerLevel _level) {
			Entity entityToSpawn = LazerModEntities.COM_7.get().m_262451_(_level, null, null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
			if (entityToSpawn != null) {
				// Gives the projectile a random yaw between 0 and 360 degrees.
				entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
				entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
				entityToSpawn.getPersistentData().m_128347_("grifing", entity.getPersistentData().m_128459_("grifing"));
				entityToSpawn.getPersistentData().m_128379_("Freedman", (true));
				entityToSpawn.getPersistentData().m_128379_("fedmissile", true);
				entityToSpawn.getPersistentData().m_128347_("oldx", entity.m_20185_());
				// Stores the raised launch height; for example, feet at Y 64 with posture 1.5 give
				// oldy 65.5.
				entityToSpawn.getPersistentData().m_128347_("oldy", (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")));
				entityToSpawn.getPersistentData().m_128347_("oldz", entity.m_20189_());
				entityToSpawn.getPersistentData().m_128347_("velx", entity.getPersistentData().m_128459_("firex"));
				entityToSpawn.getPersistentData().m_128347_("vely", entity.getPersistentData().m_128459_("firey"));
				// The "firez" value is copied unchanged, like "firex" and "firey".
				entityToSpawn.getPersistentData().m_128347_("velz", entity.getPersistentData().m_128459_("firez"));
				_level.m_7967_(entityToSpawn);
			}
		}
	}
}
