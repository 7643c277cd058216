/*
 * Fires one fedmissile from the entity: it plays three sounds at the entity's position raised by
 * its "posture" offset, then, on the server only, spawns a COM_3 entity at that point and copies
 * aiming and state data into it. On a server the sound is broadcast with no excluded player, while
 * a client plays it locally, so exactly one branch runs per side. The spawned entity gets a random
 * yaw, the shooter's UUID under "owner", a jittered firing direction and a jittered stored
 * position.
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

public class Railgun3Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double at = 0;
		double ybias = 0;
		double zbias = 0;
		double xbias = 0;
		// Offsets for the stored spawn position: x and z fall in (-1, 1] and y in (-0.3, 0.7], so
		// the missile starts 0.2 above on average.
		xbias = 2 * (0.5 - Math.random());
		ybias = 1 * (0.7 - Math.random());
		zbias = 2 * (0.5 - Math.random());
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, 0.8f, 1.25f);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, 0.8f, 1.25f, false);
			}
		}
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, 1, 1.25f);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")),
						SoundSource.NEUTRAL, 1, 1.25f, false);
			}
		}
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null,
						BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, 1.4f, 1.5f);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, 1.4f, 1.5f, false);
			}
		}
		if (world instanceof ServerLevel _serverLevel) {
			// The spawn block is the shooter's position raised by posture; nothing is spawned on a
			// client level, and a null result skips every data write.
			Entity entityinstance = LazerModEntities.COM_3.get().m_262451_(_serverLevel, null, null,
					BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
			if (entityinstance != null) {
				// Random yaw from 0 up to 360 degrees.
				entityinstance.m_146922_(world.m_213780_().m_188501_() * 360);
				entityinstance.getPersistentData().m_128379_("fedmissile", true);
				// owner holds the shooter's UUID string, the same key Railgun2pProcedure resolves
				// to find the mob whose target it steers toward.
				entityinstance.getPersistentData().m_128359_("owner", entity.m_20149_());
				// Direction jitter: x and z get firex/firez plus a value in (-0.5, 0.5], while y
				// gets firey plus a value in (-0.15, 0.35], biased upward.
				entityinstance.getPersistentData().m_128347_("lookvectorx", (entity.getPersistentData().m_128459_("firex") + 0.5 - Math.random()));
				entityinstance.getPersistentData().m_128347_("lookvectory", (entity.getPersistentData().m_128459_("firey") + 0.5 * (0.7 - Math.random())));
				entityinstance.getPersistentData().m_128347_("lookvectorz", (entity.getPersistentData().m_128459_("firez") + 0.5 - Math.random()));
				entityinstance.getPersistentData().m_128347_("posx", entity.m_20185_() + xbias);
				// posy adds both ybias and the same posture offset used for the spawn point.
				entityinstance.getPersistentData().m_128347_("posy", entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"));
				entityinstance.getPersistentData().m_128347_("posz", entity.m_20189_() + zbias);
				entityinstance.getPersistentData().m_128347_("grifing", entity.getPersistentData().m_128459_("grifing"));
				entityinstance.getPersistentData().m_128347_("pitchnow", entity.getPersistentData().m_128459_("pitchnow"));
				// yawnow takes the shooter's live yaw, whereas pitchnow is copied from the
				// shooter's stored value.
				entityinstance.getPersistentData().m_128347_("yawnow", (entity.m_146908_()));
				_serverLevel.m_7967_(entityinstance);
			}
		}
	}
}
