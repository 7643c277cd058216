/*
 * Each call reads the entity's persistent 'status' number and acts only on its current value;
 * nothing here changes 'status', so the sequence only moves on if the caller advances it. From 126
 * to 150 it shows charging effects (sounds, particle puffs and two tilted particle rings) at the
 * muzzle point, which is the entity position plus the 'firex'/'firey'/'firez' offsets and the
 * 'posture' height. From 111 to 124 it fires: it records the origin and look vector in persistent
 * data, plays impact sounds on even values and spawns one projectile per call that inherits owner,
 * direction and pitch.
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

public class CannonProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double radianEnd = 0;
		double radianStart = 0;
		double ysub = 0;
		double yadd = 0;
		double angle = 0;
		double xx1 = 0;
		double yy1 = 0;
		double zz1 = 0;
		double x1 = 0;
		double y1 = 0;
		double z1 = 0;
		double level1 = 0;
		double level2 = 0;
		double level3 = 0;
		double levelp = 0;
		double horizontalOffsetDir = 0;
		double verticalOffset = 0;
		double step = 0;
		double dy = 0;
		double pp = 0;
		double k = 0;
		double horizontalOffsetMag = 0;
		double dd = 0;
		// Charging window is 126–150 inclusive. Status is a double, so non-integer values in the
		// range also match.
		if ((entity.getPersistentData().m_128459_("status") > 125) && (entity.getPersistentData().m_128459_("status") <= 150)) {
			// Only a call where status equals exactly 149 plays the charge sounds, and the loop
			// layers two copies of each.
			if (entity.getPersistentData().m_128459_("status") == 149) {
				for (int index0 = 0; index0 < 2; index0++) {
					if (world instanceof Level _level) {
						_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.activate")), SoundSource.NEUTRAL, (float) 1, (float) 1.4);
					}
					if (world instanceof Level _level) {
						_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), entity.m_20189_()),
								ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")), SoundSource.NEUTRAL, (float) 1, (float) 1.4);
					}
				}
			}
			// Portal and poof puffs at the muzzle point, run as a permission-level-4 server
			// command positioned there, in force mode so distant players also see them.
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
						new Vec3((entity.m_20185_() + entity.getPersistentData().m_128459_("firex")), (entity.m_20186_() + entity.getPersistentData().m_128459_("firey") + entity.getPersistentData().m_128459_("posture")), (entity.m_20189_() + entity.getPersistentData().m_128459_("firez"))),
						Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
						("particle minecraft:portal ~ ~ ~ 0.15 0.15 0.15 0.02 10 force"));
			}
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
						new Vec3((entity.m_20185_() + entity.getPersistentData().m_128459_("firex")), (entity.m_20186_() + entity.getPersistentData().m_128459_("firey") + entity.getPersistentData().m_128459_("posture")), (entity.m_20189_() + entity.getPersistentData().m_128459_("firez"))),
						Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
						("particle minecraft:poof ~ ~ ~ 0.2 0.2 0.2 0.02 5 force"));
			}
			// pp grows from 0 at status 150 to 1 at status 125, clamped to [0,1]; e.g. status 140
			// gives (150-140)/25 = 0.4.
			pp = Math.min(1, Math.max((150 - entity.getPersistentData().m_128459_("status")) / 25, 0));
			// two tilted rings of portal particles, each a bit wider than the previous one
			for (int index1 = 0; index1 < 2; index1++) {
				// Each ring adds 0.3 first, so at status 140 the two rings use radius factors 0.7
				// and 1.0.
				pp = (pp + 0.3);
				k = (entity.getPersistentData().m_128459_("pitchnow") + 90);
				horizontalOffsetMag = 0.0;
				horizontalOffsetDir = 0.0;
				verticalOffset = 0.0;
				dd = pp;
				// At pitch 0, k is 90, so dy is 0 and sin(k) is 1: the ring becomes a vertical
				// circle of radius 2·dd lying in the plane of the yaw direction.
				dy = (pp * Math.cos(Math.toRadians(k)));
				angle = 0;
				// Two full turns (4π) in π/32 steps gives round(4π/(π/32)) = 128 points per ring.
				radianEnd = (4 * (Math.PI));
				step = (Math.PI / 32);
				// Ring orientation is the entity yaw, jittered by up to ±22.5 degrees per ring,
				// since 45·(0.5−random) lies in (−22.5, 22.5].
				radianStart = Math.toRadians(entity.m_146908_() + 45 * (0.5 - Math.random()));
				for (int index2 = 0; index2 < (int) (Math.round(Math.abs(angle - radianEnd) / step)); index2++) {
					// The square root below drops the sign of sin(angle); yadd restores it so the
					// two half turns land on opposite sides of the centre.
					if (0 > Math.sin(angle)) {
						yadd = -1;
					} else {
						yadd = 1;
					}
					// After the first mirror k is at most 90, so later iterations keep the
					// mirrored value and this branch runs at most once per ring.
					if (k > 90) {
						ysub = -1;
						k = (180 - k);
					} else {
						ysub = -1;
					}
					// A rotated ellipse, scaled by 2, around the muzzle point; with
					// horizontalOffsetMag fixed at 0 the sideways yaw term adds nothing.
					xx1 = (dd * Math.cos(angle) * Math.cos(radianStart) - dy * Math.sin(angle) * Math.sin(radianStart)) * 2
							+ entity.m_20185_() + entity.getPersistentData().m_128459_("firex") + horizontalOffsetMag * Math.sin(Math.toRadians(entity.m_146908_() + 90 + horizontalOffsetDir));
					// Height offset is dd·|sin(angle)|·sqrt(sin k)·2, with yadd's sign flipped,
					// centred on the muzzle height.
					yy1 = yadd * Math.sqrt(Math.sin(Math.toRadians(k)) * (Math.pow(dd, 2) - Math.pow(dd * Math.cos(angle), 2))) * -1 * 2
							+ entity.m_20186_() + entity.getPersistentData().m_128459_("firey") + entity.getPersistentData().m_128459_("posture");
					zz1 = (dd * Math.cos(angle) * Math.sin(radianStart) + dy * Math.sin(angle) * Math.cos(radianStart)) * 2
							+ (entity.m_20189_() + entity.getPersistentData().m_128459_("firez")) - horizontalOffsetMag * Math.cos(Math.toRadians(entity.m_146908_() + 90 + horizontalOffsetDir));
					if (world instanceof ServerLevel _level) {
						_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
								new Vec3(xx1, yy1, zz1),
								Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
								("particle minecraft:portal ~ ~ ~ 0.01 0.01 0.01 0.02 10 force"));
					}
					angle = angle + step;
				}
			}
		}
		// Firing window is 111–124. A status of 125 falls in neither window, so that call does
		// nothing.
		if ((entity.getPersistentData().m_128459_("status") >= 111) && (entity.getPersistentData().m_128459_("status") < 125)) {
			// This flag is rewritten on every firing call, and nothing here clears it.
			entity.getPersistentData().m_128379_("unstoppedable", true);
			if (entity.getPersistentData().m_128459_("status") == 124) {
				// Only status 124 resets 'soundleader'.
				entity.getPersistentData().m_128347_("soundleader", -5999);
			}
			// The origin is the entity's feet raised by posture, without the fire offsets, while
			// the fire offsets become the look vector; both are rewritten on every firing call.
			entity.getPersistentData().m_128347_("oldx", entity.m_20185_());
			entity.getPersistentData().m_128347_("oldy", (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")));
			entity.getPersistentData().m_128347_("oldz", entity.m_20189_());
			entity.getPersistentData().m_128347_("lookvx", entity.getPersistentData().m_128459_("firex"));
			entity.getPersistentData().m_128347_("lookvy", entity.getPersistentData().m_128459_("firey"));
			entity.getPersistentData().m_128347_("lookvz", entity.getPersistentData().m_128459_("firez"));
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.getPersistentData().m_128459_("oldx"), entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz")),
								Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
						("particle minecraft:explosion ~ ~ ~ 0.01 0.01 0.01 0.02 10 force"));
			}
			// level1 is the volume for the three firing sounds below.
			level1 = 2;
			level2 = 4;
			level3 = 1;
			levelp = 0.9;
			// Even values only (124, 122, …, 112), which is seven of the fourteen firing calls
			// when status moves in integer steps.
			if ((entity.getPersistentData().m_128459_("status") % 2) == 0) {
				if (world instanceof Level _level) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("oldx"), entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz")),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")), SoundSource.NEUTRAL, (float) level1, 1);
				}
				if (world instanceof Level _level) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("oldx"), entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz")),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.impact")), SoundSource.NEUTRAL, (float) level1, (float) 0.5);
				}
				if (world instanceof Level _level) {
					_level.m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("oldx"), entity.getPersistentData().m_128459_("oldy"), entity.getPersistentData().m_128459_("oldz")),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) level1, 1);
				}
			}
			x1 = entity.m_20185_();
			y1 = (entity.m_20186_() + entity.getPersistentData().m_128459_("posture"));
			z1 = entity.m_20189_();
			if (world instanceof ServerLevel _level) {
				// One projectile per firing call, created at the entity's feet block, while its
				// stored positions use the posture-raised origin x1, y1, z1.
				Entity entityToSpawn = (LazerModEntities.COM_8.get()).m_262451_(_level, null, null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), MobSpawnType.MOB_SUMMONED, false, false);
				if (entityToSpawn != null) {
					// Random yaw in [0, 360) degrees.
					entityToSpawn.m_146922_(world.m_213780_().m_188501_() * 360F);
					// The owner is stored as the shooter's UUID string.
					entityToSpawn.getPersistentData().m_128359_("owner", entity.m_20149_());
					entityToSpawn.getPersistentData().m_128347_("grifing", entity.getPersistentData().m_128459_("grifing"));
					entityToSpawn.getPersistentData().m_128379_("Freedman", true);
					entityToSpawn.getPersistentData().m_128347_("oldx", x1);
					entityToSpawn.getPersistentData().m_128347_("oldy", y1);
					entityToSpawn.getPersistentData().m_128347_("oldz", z1);
					entityToSpawn.getPersistentData().m_128347_("posx", x1);
					entityToSpawn.getPersistentData().m_128347_("posy", y1);
					entityToSpawn.getPersistentData().m_128347_("posz", z1);
					// The projectile gets the raw fire offsets as velx/vely/velz and the current
					// pitch, so it carries the same vector that placed the charging effects.
					entityToSpawn.getPersistentData().m_128347_("pitchnow", entity.getPersistentData().m_128459_("pitchnow"));
					entityToSpawn.getPersistentData().m_128347_("velx", entity.getPersistentData().m_128459_("firex"));
					entityToSpawn.getPersistentData().m_128347_("vely", entity.getPersistentData().m_128459_("firey"));
					entityToSpawn.getPersistentData().m_128347_("velz", entity.getPersistentData().m_128459_("firez"));
					// Every projectile starts with aaenergy 200.
					entityToSpawn.getPersistentData().m_128347_("aaenergy", 200);
					_level.m_7967_(entityToSpawn);
				}
			}
		}
	}
}
