/*
 * On each call, while the entity's stored "status2" value lies between 0 and 18, spawns five COM_9
 * entities that carry a shared origin and a jittered direction. At 0, 6, 12 and 18 it first
 * records a new origin (entity position, with "posture" added to height) and copies "firex/y/z"
 * into "lookvx/y/z", then plays two sounds and a flash particle there. Calls between those values
 * reuse the last stored origin and direction, so all spawns in one six-step window aim from the
 * same point.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.init.LazerModEntities;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class WindblastProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double dotpro = 0;
		double z1 = 0;
		double y1 = 0;
		double x1 = 0;
		double normal = 0;
		double it = 0;
		double at = 0;
		double time = 0;
		time = entity.getPersistentData().m_128459_("status2");
		// "status2" is only read here; any value outside 0..18, including negatives, makes the
		// call do nothing.
		if (time >= 0 && time <= 18) {
			// Only multiples of six refresh the origin, so for example a call at 7 spawns from the
			// point saved at 6.
			if (time % 6 == 0) {
				entity.getPersistentData().m_128379_("unstoppedable", true);
				entity.getPersistentData().m_128347_("ban6", 50);
				entity.getPersistentData().m_128347_("oldx", (entity.m_20185_()));
				// The origin height is the entity's Y plus its stored "posture" offset, not its
				// plain feet height.
				entity.getPersistentData().m_128347_("oldy", (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")));
				entity.getPersistentData().m_128347_("oldz", (entity.m_20189_()));
				entity.getPersistentData().m_128347_("lookvx", (entity.getPersistentData().m_128459_("firex")));
				entity.getPersistentData().m_128347_("lookvy", (entity.getPersistentData().m_128459_("firey")));
				entity.getPersistentData().m_128347_("lookvz", (entity.getPersistentData().m_128459_("firez")));
				if (world instanceof Level _level) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("oldx"), entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz")),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) 3, 1);
				}
				// The particle command runs from a source placed at the stored origin with
				// permission level 4, so "~ ~ ~" resolves to that origin.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
							new Vec3((entity.getPersistentData().m_128459_("oldx")), (entity.getPersistentData().m_128459_("oldy")), (entity.getPersistentData().m_128459_("oldz"))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
							_level.m_7654_(), null).m_81324_(),
							"particle minecraft:flash ~ ~ ~ .1 .1 .1 0 1 force");
				if (world instanceof Level _level) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("oldx"), entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz")),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:ff3")), SoundSource.NEUTRAL, (float) 3, 1);
				}
			}
			// Five spawns on every in-range call, not just on the refresh steps.
			for (int index0 = 0; index0 < 5; index0++) {
				if (world instanceof ServerLevel _serverLevel) {
					// The spawn block is the entity's current position, while the spawned entity's
					// "oldx/posx" data below come from the stored origin, so the two can differ
					// after the entity moves.
					Entity entityinstance = (LazerModEntities.COM_9.get()).m_262451_(_serverLevel, null, null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
					if (entityinstance != null) {
						// Each spawned entity gets a random value in [0, 360) passed to m_146922_.
						entityinstance.m_146922_(world.m_213780_().m_188501_() * 360F);
						entityinstance.getPersistentData().m_128359_("owner", (entity.m_20149_()));
						entityinstance.getPersistentData().m_128347_("grifing", (entity.getPersistentData().m_128459_("grifing")));
						entityinstance.getPersistentData().m_128379_("Freedman", true);
						entityinstance.getPersistentData().m_128379_("fedmissile", true);
						entityinstance.getPersistentData().m_128347_("oldx", (entity.getPersistentData().m_128459_("oldx")));
						entityinstance.getPersistentData().m_128347_("oldy", (entity.getPersistentData().m_128459_("oldy")));
						entityinstance.getPersistentData().m_128347_("oldz", (entity.getPersistentData().m_128459_("oldz")));
						// "posx/posy/posz" start equal to "oldx/oldy/oldz"; both pairs get the
						// same origin.
						entityinstance.getPersistentData().m_128347_("posx", (entity.getPersistentData().m_128459_("oldx")));
						entityinstance.getPersistentData().m_128347_("posy", (entity.getPersistentData().m_128459_("oldy")));
						entityinstance.getPersistentData().m_128347_("posz", (entity.getPersistentData().m_128459_("oldz")));
						// Math.random() is in [0, 1), so each offset falls in (-0.1, 0.1].
						x1 = 0.2 * (0.5 - Math.random());
						y1 = 0.2 * (0.5 - Math.random());
						z1 = 0.2 * (0.5 - Math.random());
						dotpro = ((entity.getPersistentData().m_128459_("lookvx") + x1) * (entity.getPersistentData().m_128459_("lookvx")) + (entity.getPersistentData().m_128459_("lookvz") + z1) * (entity.getPersistentData().m_128459_("lookvz"))
								+ (entity.getPersistentData().m_128459_("lookvy") + y1) * (entity.getPersistentData().m_128459_("lookvy")))
								/ Math.min(9999, Math.max(
										Math.sqrt(Math.pow((entity.getPersistentData().m_128459_("lookvx") + x1), 2) + Math.pow((entity.getPersistentData().m_128459_("lookvz") + z1), 2) + Math.pow((entity.getPersistentData().m_128459_("lookvy") + y1), 2))
												* Math.sqrt(Math.pow((entity.getPersistentData().m_128459_("lookvx")), 2) + Math.pow((entity.getPersistentData().m_128459_("lookvy")), 2) + Math.pow((entity.getPersistentData().m_128459_("lookvz")), 2)),
										0.01));
						// The squared length is clamped to [0.01, 999] before the root, so a zero
						// direction divides by 0.1 instead of zero and the length used never
						// exceeds about 31.6.
						normal = Math.sqrt(Math.min(999, Math.max(
								Math.pow((entity.getPersistentData().m_128459_("lookvx") + x1), 2) + Math.pow((entity.getPersistentData().m_128459_("lookvz") + z1), 2) + Math.pow((entity.getPersistentData().m_128459_("lookvy") + y1), 2),
								0.01)));
						// Example: look (1, 0, 0) with offsets (0.1, 0, 0) gives squared length
						// 1.21, normal 1.1 and lookvectorx 1.1 / 1.1 = 1.0.
						entityinstance.getPersistentData().m_128347_("lookvectorx", ((entity.getPersistentData().m_128459_("lookvx") + x1) / normal));
						entityinstance.getPersistentData().m_128347_("lookvectory", ((entity.getPersistentData().m_128459_("lookvy") + y1) / normal));
						entityinstance.getPersistentData().m_128347_("lookvectorz", ((entity.getPersistentData().m_128459_("lookvz") + z1) / normal));
						// The entity is passed to m_7967_ only after all its data has been filled
						// in.
						_serverLevel.m_7967_(entityinstance);
					}
				}
			}
		}
	}
}
