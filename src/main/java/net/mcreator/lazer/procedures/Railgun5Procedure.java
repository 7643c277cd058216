/*
 * Fires one shot from an entity. It plays two sounds at the entity's position raised by its
 * "posture" value. Then, only on a ServerLevel, it spawns a COM entity at that same point and
 * fills the new entity's persistent data from the shooter's. Every step reads the shooter's
 * persistent data at call time, so the shot follows whatever "posture", "grifing" and
 * "firex"/"firey"/"firez" hold when execute runs; nothing is kept between calls.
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

public class Railgun5Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		// A null entity ends the call before any sound or spawn, since every later step reads its
		// position and data.
		if (entity == null)
			return;
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				// When m_5776_ is false, the sound goes through m_5594_ with a null first argument
				// at a block position built from the raised coordinates. Otherwise m_7785_ plays
				// it at the exact double coordinates with a final false argument. Both branches
				// pass the same 0.9 and 1.25.
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, (float) 0.9, (float) 1.25);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, (float) 0.9,
						(float) 1.25, false);
			}
		}
		// The second sound uses the same two-branch pattern at the same point, with 1.4 in place
		// of 0.9.
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL,
						(float) 1.4, (float) 1.25);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL,
						(float) 1.4, (float) 1.25, false);
			}
		}
		// Spawning happens only on a ServerLevel; on any other accessor the call ends after the
		// sounds.
		if (world instanceof ServerLevel _level) {
			Entity entityToSpawn = LazerModEntities.COM.get().m_262451_(_level, null, null,
					BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
					MobSpawnType.MOB_SUMMONED, false, false);
			// m_262451_ may return null, in which case no tags are written and nothing is added to
			// the level.
			if (entityToSpawn != null) {
				// The yaw is a random float from the world's random source times 360.
				entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
				entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
				entityToSpawn.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
				// The shooter's fire vector is copied unchanged into "velx"/"vely"/"velz". All
				// tags are written before m_7967_ adds the entity, so it carries them from the
				// moment it joins the level.
				entityToSpawn.getPersistentData().m_128347_("velx", (entity.getPersistentData().m_128459_("firex")));
				entityToSpawn.getPersistentData().m_128347_("vely", (entity.getPersistentData().m_128459_("firey")));
				entityToSpawn.getPersistentData().m_128347_("velz", (entity.getPersistentData().m_128459_("firez")));
				entityToSpawn.getPersistentData().m_128379_("Freedman", true);
				_level.m_7967_(entityToSpawn);
			}
		}
	}
}
