/*
 * Fires one randomized lightsaber slash from the caster, but only when its stored "status2"
 * counter is even. It flags the caster, picks a random point near it (raised by its stored
 * "posture" value), and plays two sounds there: broadcast on the server, locally on the client. On
 * a server level it creates one COM_5 entity at that point and tags it with the caster's UUID. It
 * then copies the state the sweep logic reads (look direction, start point, pitch, yaw, "grifing")
 * into the new entity's persistent data, and only then adds it to the world.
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

public class LightsaberProcedure {

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double ybias = 0;
		double zbias = 0;
		double xbias = 0;
		double normal = 0;
		double dotpro = 0;
		double z1 = 0;
		double y1 = 0;
		double x1 = 0;
		// Only an exact even value passes; a negative odd value gives -1 here and a fractional
		// value gives a non-zero remainder, so neither fires.
		if (0 == entity.getPersistentData().m_128459_("status2") % 2) {
			entity.getPersistentData().m_128379_("unstoppedable", true);
			entity.getPersistentData().m_128347_("ban6", 65);
			// Math.random() is in [0,1), so each factor is in (-0.5,0.5]: the spawn point lands
			// within 1.5 blocks horizontally and 0.5 vertically of the caster.
			xbias = 3 * (0.5 - Math.random());
			ybias = 1 * (0.5 - Math.random());
			zbias = 3 * (0.5 - Math.random());
			// The server plays to nearby players, with no player excluded; the client only plays
			// locally. This keeps the sound audible whichever side calls this.
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_() + xbias, entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"), entity.m_20189_() + zbias),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, 1, 1.25f);
				} else {
					_level.m_7785_(entity.m_20185_() + xbias, entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"), entity.m_20189_() + zbias,
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, 1, 1.25f, false);
				}
			}
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_() + xbias, entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"), entity.m_20189_() + zbias),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1.25f);
				} else {
					_level.m_7785_(entity.m_20185_() + xbias, entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"), entity.m_20189_() + zbias,
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.player.attack.sweep")), SoundSource.NEUTRAL, 1, 1.25f, false);
				}
			}
			if (world instanceof ServerLevel _level) {
				// Both extra flags are false, and the spawn position is made from the same biased
				// point used for the sounds.
				Entity entityinstance = LazerModEntities.COM_5.get().m_262451_(_level, null, null, BlockPos.m_274561_(entity.m_20185_() + xbias, entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"), entity.m_20189_() + zbias),
						MobSpawnType.MOB_SUMMONED, false, false);
				if (entityinstance != null) {
					// The yaw is random in [0,360) degrees; the sweep direction comes from the
					// look vector stored below, not from this rotation.
					entityinstance.m_146922_(world.m_213780_().m_188501_() * 360F);
					entityinstance.getPersistentData().m_128379_("Freedman", true);
					// The sweep entity uses this string later to look up its owner again.
					entityinstance.getPersistentData().m_128359_("owner", entity.m_20149_());
					// try random offsets until one stays close to the fire direction, then store it as the sweep direction
					{
						int _int = 0;
						// This tries at most 80 samples. If none passes, the lookv keys are never
						// written on the new entity. A zero fire vector makes the dot product 0
						// every time, so it never passes.
						do {
							x1 = 1.0 * (0.5 - Math.random());
							y1 = 1.0 * (0.5 - Math.random());
							z1 = 1.0 * (0.5 - Math.random());
							// This is the cosine of the angle between the fire vector f and f plus
							// the jitter; the denominator is clamped to [0.01, 9999]. For example,
							// with f=(1,0,0) and jitter (0.3,0.2,-0.1), f+p=(1.3,0.2,-0.1) and
							// |f+p|≈1.319, so dotpro≈0.986.
							dotpro = (((entity.getPersistentData().m_128459_("firex") + x1) * (entity.getPersistentData().m_128459_("firex")) + (entity.getPersistentData().m_128459_("firez") + z1) * (entity.getPersistentData().m_128459_("firez"))
									+ (entity.getPersistentData().m_128459_("firey") + y1) * (entity.getPersistentData().m_128459_("firey")))
									/ Math.min(9999, Math.max(Math.sqrt(Math.pow(entity.getPersistentData().m_128459_("firex") + x1, 2) + Math.pow(entity.getPersistentData().m_128459_("firez") + z1, 2) + Math.pow(entity.getPersistentData().m_128459_("firey") + y1, 2)) * (Math.sqrt(
											Math.pow(entity.getPersistentData().m_128459_("firex"), 2) + Math.pow(entity.getPersistentData().m_128459_("firey"), 2) + Math.pow(entity.getPersistentData().m_128459_("firez"), 2))), 0.01)));
							// This is the length of f plus the jitter, with its square clamped to
							// [0.01, 999] to avoid dividing by zero. The example above gives a
							// stored unit direction of about (0.986, 0.152, -0.076).
							normal = Math.sqrt(Math.min(999, Math.max(Math.pow(entity.getPersistentData().m_128459_("firex") + x1, 2) + Math.pow(entity.getPersistentData().m_128459_("firez") + z1, 2) + Math.pow(entity.getPersistentData().m_128459_("firey") + y1, 2), 0.01)));
							// 0.88 accepts offsets within about 28 degrees of the fire direction.
							if (dotpro > 0.88) {
								entityinstance.getPersistentData().m_128347_("lookvx", (entity.getPersistentData().m_128459_("firex") + x1) / normal);
								entityinstance.getPersistentData().m_128347_("lookvy", (entity.getPersistentData().m_128459_("firey") + y1) / normal);
								entityinstance.getPersistentData().m_128347_("lookvz", (entity.getPersistentData().m_128459_("firez") + z1) / normal);
								break;
							}
							_int++;
						} while (_int < 80);
					}
					// The start point stores the unrounded coordinates, so the sweep is centred
					// exactly where the sounds played, not on a block corner.
					entityinstance.getPersistentData().m_128347_("oldx", entity.m_20185_() + xbias);
					entityinstance.getPersistentData().m_128347_("oldy", entity.m_20186_() + ybias + entity.getPersistentData().m_128459_("posture"));
					entityinstance.getPersistentData().m_128347_("oldz", entity.m_20189_() + zbias);
					entityinstance.getPersistentData().m_128347_("grifing", entity.getPersistentData().m_128459_("grifing"));
					entityinstance.getPersistentData().m_128347_("pitchnow", entity.getPersistentData().m_128459_("pitchnow"));
					entityinstance.getPersistentData().m_128347_("yawnow", entity.m_146908_());
					// Every data key is written before the entity is added, so its first update
					// already sees them.
					_level.m_7967_(entityinstance);
				}
			}
		}
	}
}
