/*
 * Plays three sounds at an entity's position, raised by its posture value. On a ServerLevel, it
 * then spawns a COM_2 entity at that point with a random yaw. The spawned entity is tagged with
 * the shooter's m_20149_ value as owner and seeded with velx, vely and velz, taken from the
 * shooter's firex, firey and firez plus jitter.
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

public class Railgun2Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Each sound uses one of two level calls, chosen by m_5776_, with the same position,
		// volume and pitch. The three sounds play at volumes 0.4, 0.9 and 1.4, all at pitch 1.25.
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) 0.4, (float) 1.25);
			} else {
				_level.m_7785_((entity.m_20185_()), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), (entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) 0.4, (float) 1.25, false);
			}
		}
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) 0.9, (float) 1.25);
			} else {
				_level.m_7785_((entity.m_20185_()), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), (entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) 0.9, (float) 1.25, false);
			}
		}
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, (float) 1.4, (float) 1.25);
			} else {
				_level.m_7785_((entity.m_20185_()), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), (entity.m_20189_()), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, (float) 1.4, (float) 1.25, false);
			}
		}
		// Spawning needs a ServerLevel; on any other level, only the sounds play.
		if (world instanceof ServerLevel _level) {
			// Milo1Procedure stores 1.25 in posture, so for a Milo the spawn point sits 1.25 above
			// m_20186_.
			Entity entityinstance = LazerModEntities.COM_2.get().m_262451_(_level, null, null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
			if (entityinstance != null) {
				// The yaw is the level's random value times 360.
				entityinstance.m_146922_(world.m_213780_().m_188501_() * 360F);
				entityinstance.getPersistentData().m_128359_("owner", (entity.m_20149_()));
				// grifing is copied, so the spawned entity starts at the shooter's current level.
				entityinstance.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
				entityinstance.getPersistentData().m_128379_("Freedman", (true));
				// Horizontal jitter is plus or minus 0.25 on x and z. Vertical jitter only adds,
				// in the range [0, 0.25).
				entityinstance.getPersistentData().m_128347_("velx", (entity.getPersistentData().m_128459_("firex") + 0.5 * (0.5 - Math.random())));
				entityinstance.getPersistentData().m_128347_("vely", (entity.getPersistentData().m_128459_("firey") + 0.25 * Math.random()));
				entityinstance.getPersistentData().m_128347_("velz", (entity.getPersistentData().m_128459_("firez") + 0.5 * (0.5 - Math.random())));
				// The entity is added only after its data is filled in.
				_level.m_7967_(entityinstance);
			}
		}
	}
}
