/*
 * Runs one step of a charged shot, driven by the shooter's "status" value; any status above 130
 * does nothing. For status up to 130 it sets "unstoppedable" and plays a sound. On a ServerLevel
 * it also spawns two COM_4 entities, each given a start point and a direction. At exactly 130 it
 * also rolls "punchvar" and plays two more sounds. Each spawned entity gets its own random spread,
 * picked by rejection sampling against the shooter's fire vector.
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

public class Railgun6Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double normal = 0;
		double dotpro = 0;
		double z1 = 0;
		double y1 = 0;
		double iteration = 0;
		double x1 = 0;
		// Example: status 125 sets "unstoppedable" true, status 100 sets it false, and status 131
		// skips the whole block and leaves the flag as it was.
		if (130 >= entity.getPersistentData().m_128459_("status")) {
			if (120 <= entity.getPersistentData().m_128459_("status")) {
				entity.getPersistentData().m_128379_("unstoppedable", true);
			} else {
				entity.getPersistentData().m_128379_("unstoppedable", false);
			}
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null,
							BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL,
							(float) 1, (float) 1.25);
				} else {
					_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL,
							(float) 1, (float) 1.25, false);
				}
			}
			if (130 == entity.getPersistentData().m_128459_("status")) {
				// Math.round of a value in [0, 1) gives 0 or 1, each about half the time, stored
				// as a double. The value stays in persistent data, so later calls below 130 reuse
				// the last roll.
				entity.getPersistentData().m_128347_("punchvar", Math.round(Math.random()));
				if (world instanceof Level _level) {
					if (!_level.m_5776_()) {
						_level.m_5594_(null,
								BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")),
								SoundSource.NEUTRAL, (float) 1, (float) 0.7);
					} else {
						_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")),
								SoundSource.NEUTRAL, (float) 1, (float) 0.7, false);
					}
				}
				if (world instanceof Level _level) {
					if (!_level.m_5776_()) {
						_level.m_5594_(null,
								BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, (float) 1,
								(float) 0.7);
					} else {
						_level.m_7785_(entity.m_20185_(), entity.m_20186_() + (entity.getPersistentData().m_128459_("posture")), entity.m_20189_(),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, (float) 1,
								(float) 0.7, false);
					}
				}
			}
			// The two entities are spawned at the shooter's unraised position, while "posy" below
			// records the height raised by "posture". Each entity runs its own spread attempts, so
			// the pair can leave in different directions.
			for (int index0 = 0; index0 < 2; index0++) {
				if (world instanceof ServerLevel _level) {
					Entity entityToSpawn = LazerModEntities.COM_4.get().m_262451_(_level, null, null,
							BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
					if (entityToSpawn != null) {
						entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
						entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
						entityToSpawn.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
						entityToSpawn.getPersistentData().m_128379_("Freedman", true);
						// "kass" is true only when "punchvar" is exactly 1.
						if ((entity.getPersistentData().m_128459_("punchvar")) == 1) {
							entityToSpawn.getPersistentData().m_128379_("kass", true);
						} else {
							entityToSpawn.getPersistentData().m_128379_("kass", false);
						}
						entityToSpawn.getPersistentData().m_128347_("life", 0);
						entityToSpawn.getPersistentData().m_128347_("posx", (entity.m_20185_()));
						entityToSpawn.getPersistentData().m_128347_("posy", (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))));
						entityToSpawn.getPersistentData().m_128347_("posz", (entity.m_20189_()));
						entityToSpawn.getPersistentData().m_128347_("lookvectorx", (entity.getPersistentData().m_128459_("firex")));
						// The default direction is the fire vector with y raised by min(7,
						// max(dis2 / 10, 0)) * 0.017. For dis2 = 50 this adds 5 * 0.017 = 0.085. A
						// dis2 of 70 or more caps the lift at 0.119, and a negative dis2 adds
						// nothing. This default is not divided by any length, and it is kept when
						// none of the ten attempts passes.
						entityToSpawn.getPersistentData().m_128347_("lookvectory", (entity.getPersistentData().m_128459_("firey") + Math
								.min(7, Math.max((entity.getPersistentData().m_128459_("dis2") / 10), 0)) * 0.017));
						entityToSpawn.getPersistentData().m_128347_("lookvectorz", (entity.getPersistentData().m_128459_("firez")));
						// Try up to 10 random offsets and keep the first whose direction stays close to the fire direction
						for (int index1 = 0; index1 < 10; index1++) {
							// 0.5 - Math.random() lies in (-0.5, 0.5], so each offset component
							// lies in (-0.1, 0.1].
							x1 = 0.2 * (0.5 - Math.random());
							y1 = 0.2 * (0.5 - Math.random());
							z1 = 0.2 * (0.5 - Math.random());
							// dotpro is the cosine of the angle between the offset vector and the
							// fire vector, with the product of their lengths clamped to [0.01,
							// 9999]. A zero fire vector gives 0 / 0.01 = 0, so it never passes.
							dotpro = ((entity.getPersistentData().m_128459_("firex") + x1) * (entity.getPersistentData().m_128459_("firex"))
									+ (entity.getPersistentData().m_128459_("firez") + z1) * (entity.getPersistentData().m_128459_("firez"))
									+ (entity.getPersistentData().m_128459_("firey") + y1) * (entity.getPersistentData().m_128459_("firey")))
									/ Math.min(9999, Math.max(
											Math.sqrt(Math.pow((entity.getPersistentData().m_128459_("firex") + x1), 2)
													+ Math.pow((entity.getPersistentData().m_128459_("firez") + z1), 2)
													+ Math.pow((entity.getPersistentData().m_128459_("firey") + y1), 2))
													* Math.sqrt(Math.pow((entity.getPersistentData().m_128459_("firex")), 2)
															+ Math.pow((entity.getPersistentData().m_128459_("firey")), 2)
															+ Math.pow((entity.getPersistentData().m_128459_("firez")), 2)),
											0.01));
							// normal is the offset vector's length, with the squared length
							// clamped to [0.01, 999]. It therefore lies between 0.1 and about
							// 31.6, so the divisions below never divide by zero.
							normal = Math.sqrt(Math.min(999, Math
									.max(Math.pow((entity.getPersistentData().m_128459_("firex") + x1), 2)
											+ Math.pow((entity.getPersistentData().m_128459_("firez") + z1), 2)
											+ Math.pow((entity.getPersistentData().m_128459_("firey") + y1), 2), 0.01)));
							// A cosine above 0.998 means an angle under about 3.6 degrees. For
							// fire (1, 0, 0) with offsets (0.05, 0.05, 0), the length is about
							// 1.0512 and the cosine about 0.9989, so it passes. A short fire
							// vector such as (0.1, 0, 0) is bent much further by the same offsets
							// and passes less often.
							if (dotpro > 0.998) {
								iteration = iteration + 1;
								// The accepted direction is scaled to unit length before the same
								// dis2 lift is added to y, and the loop stops at the first pass.
								entityToSpawn.getPersistentData().m_128347_("lookvectorx", ((entity.getPersistentData().m_128459_("firex") + x1) / normal));
								entityToSpawn.getPersistentData().m_128347_("lookvectory",
										(((entity.getPersistentData().m_128459_("firey") + y1) / normal)
												+ Math.min(7, Math.max((entity.getPersistentData().m_128459_("dis2") / 10), 0)) * 0.017));
								entityToSpawn.getPersistentData().m_128347_("lookvectorz", ((entity.getPersistentData().m_128459_("firez") + z1) / normal));
								break;
							}
						}
						_level.m_7967_(entityToSpawn);
					}
				}
			}
		}
	}
}
