/*
 * Fires a missile on every sixth value of the shooter's "status". When the value is a multiple of
 * 6, it plays one sound and, on a ServerLevel, spawns a COM_6 entity one fire-vector step ahead of
 * the shooter. The missile's persistent data is filled from the shooter's fire vector, raised
 * position, "grifing", "pitchnow" and yaw before the entity is added to the level.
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

public class Railgun7Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The % works on the double status: 0, 6 and 12 fire, 7 does not, and a fractional value
		// such as 6.5 leaves 0.5 and never fires.
		if (0 == entity.getPersistentData().m_128459_("status") % 6) {
			// As in the other shots, m_5594_ at a block position is used when m_5776_ is false,
			// and m_7785_ at exact coordinates otherwise.
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null,
							BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ice")), SoundSource.NEUTRAL, (float) 2, (float) 1);
				} else {
					_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ice")), SoundSource.NEUTRAL, (float) 2,
							(float) 1, false);
				}
			}
			{
				if (world instanceof ServerLevel _level) {
					// The spawn point is the shooter's position plus the fire vector, with
					// "posture" also added to y. For fire (0, 0, 2) and posture 1.5, it sits 2
					// further along z and 1.5 up.
					Entity entityToSpawn = LazerModEntities.COM_6.get().m_262451_(_level, null, null,
							BlockPos.m_274561_(entity.m_20185_() + (entity.getPersistentData().m_128459_("firex")),
									entity.m_20186_() + (entity.getPersistentData().m_128459_("firey")) + (entity.getPersistentData().m_128459_("posture")),
									entity.m_20189_() + (entity.getPersistentData().m_128459_("firez"))),
							MobSpawnType.MOB_SUMMONED, false, false);
					// A null result from m_262451_ skips the tags and the add.
					if (entityToSpawn != null) {
						entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
						// This missile is marked "fedmissile" but, like Railgun3's shot, not
						// "Freedman".
						entityToSpawn.getPersistentData().m_128379_("fedmissile", true);
						entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
						entityToSpawn.getPersistentData().m_128347_("velx", (entity.getPersistentData().m_128459_("firex")));
						entityToSpawn.getPersistentData().m_128347_("vely", (entity.getPersistentData().m_128459_("firey")));
						entityToSpawn.getPersistentData().m_128347_("velz", (entity.getPersistentData().m_128459_("firez")));
						// "posx"/"posy"/"posz" record the shooter's raised position without the
						// fire-vector offset, not the spawn point.
						entityToSpawn.getPersistentData().m_128347_("posx", (entity.m_20185_()));
						entityToSpawn.getPersistentData().m_128347_("posy", (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))));
						entityToSpawn.getPersistentData().m_128347_("posz", (entity.m_20189_()));
						entityToSpawn.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
						// "pitchnow" is copied from the shooter's persistent data, while "yawnow"
						// comes from the shooter's own m_146908_ value.
						entityToSpawn.getPersistentData().m_128347_("pitchnow", (entity.getPersistentData().m_128459_("pitchnow")));
						entityToSpawn.getPersistentData().m_128347_("yawnow", (entity.m_146908_()));
						_level.m_7967_(entityToSpawn);
					}
				}
			}
		}
	}
}
