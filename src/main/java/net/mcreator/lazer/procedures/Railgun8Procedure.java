/*
 * Fires a single shot: it plays two sounds at the shooter's position raised by "posture". Then,
 * only on a ServerLevel, it spawns a COM_12 entity at that same point. The new entity's persistent
 * data gets the owner string, "grifing", two boolean flags, its start point as
 * "oldx"/"oldy"/"oldz" and the fire vector as "velx"/"vely"/"velz". All of these are written
 * before the entity is added to the level.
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

public class Railgun8Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		// A null entity ends the call before any sound or spawn.
		if (entity == null)
			return;
		// Each sound uses m_5594_ with a null first argument at a block position when m_5776_ is
		// false, and m_7785_ at exact coordinates otherwise. Both sounds pass 1.5 and 1.
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL,
						(float) 1.5, (float) 1);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL,
						(float) 1.5, (float) 1, false);
			}
		}
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) 1.5,
						(float) 1);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) 1.5,
						(float) 1, false);
			}
		}
		// Nothing is spawned on an accessor that is not a ServerLevel, and the call then ends
		// after the two sounds.
		if (world instanceof ServerLevel _level) {
			Entity entityToSpawn = LazerModEntities.COM_12.get().m_262451_(_level, null, null,
					BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
					MobSpawnType.MOB_SUMMONED, false, false);
			// m_262451_ may return null, and then no tags are written and nothing is added.
			if (entityToSpawn != null) {
				// The yaw is a random float from the world's random source times 360.
				entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
				entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
				entityToSpawn.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
				entityToSpawn.getPersistentData().m_128379_("Freedman", true);
				// This shot sets both "Freedman" and "fedmissile", as Railgun and Railgun9 do; the
				// other railgun shots set only one of them.
				entityToSpawn.getPersistentData().m_128379_("fedmissile", true);
				// The "old" values hold the exact double coordinates of the raised start point,
				// the same point the sounds and the spawn position are built from.
				entityToSpawn.getPersistentData().m_128347_("oldx", (entity.m_20185_()));
				entityToSpawn.getPersistentData().m_128347_("oldy", (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))));
				entityToSpawn.getPersistentData().m_128347_("oldz", (entity.m_20189_()));
				// The fire vector is copied unchanged; m_7967_ runs only after every tag is set,
				// so the entity joins the level already carrying them.
				entityToSpawn.getPersistentData().m_128347_("velx", (entity.getPersistentData().m_128459_("firex")));
				entityToSpawn.getPersistentData().m_128347_("vely", (entity.getPersistentData().m_128459_("firey")));
				entityToSpawn.getPersistentData().m_128347_("velz", (entity.getPersistentData().m_128459_("firez")));
				_level.m_7967_(entityToSpawn);
			}
		}
	}
}
