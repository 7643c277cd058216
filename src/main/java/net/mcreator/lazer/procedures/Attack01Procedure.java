/*
 * Carries out one attack pattern for a mob, driven by status2 and by the direction values firex,
 * firey and firez stored in persistent data. At status2 7 it steps a hit point up to four times
 * along the fire direction, calling Dodamage1Procedure and then Blockdam4Procedure at each step.
 * It then plays particles and sounds two steps out. At higher status2 it may instead lunge along
 * the same direction, scaled by slowness and current speed. Both modes mark the entity
 * unstoppedable while status2 is at least 7.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Attack01Procedure {

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		boolean target = false;
		double dis2 = 0;
		double i = 0;
		double block = 0;
		double vel = 0;
		double height = 0;
		double sloweffect = 0;
		double step = 0;
		// Below 7 nothing happens here, and unstoppedable is not cleared either.
		if (entity.getPersistentData().m_128459_("status2") >= 7) {
			entity.getPersistentData().m_128379_("unstoppedable", true);
			if (entity.getPersistentData().m_128459_("status2") == 7) {
				// Hit points sit at 1 to 4 times the fire vector from the feet, raised by posture.
				// Before each damage call the code stores power 50, range 3 and a velocity of 4
				// times the fire vector, since these keys carry the inputs for those procedures.
				for (int index0 = 0; index0 < (int) 4; index0++) {
					i = i + 1;
					entity.getPersistentData().m_128347_("posx", entity.m_20185_() + entity.getPersistentData().m_128459_("firex") * i);
					entity.getPersistentData().m_128347_("posy",
							entity.m_20186_() + entity.getPersistentData().m_128459_("firey") * i + entity.getPersistentData().m_128459_("posture"));
					entity.getPersistentData().m_128347_("posz", entity.m_20189_() + entity.getPersistentData().m_128459_("firez") * i);
					entity.getPersistentData().m_128347_("attvelx", 4 * entity.getPersistentData().m_128459_("firex"));
					entity.getPersistentData().m_128347_("attvely", 4 * entity.getPersistentData().m_128459_("firey"));
					entity.getPersistentData().m_128347_("attvelz", 4 * entity.getPersistentData().m_128459_("firez"));
					entity.getPersistentData().m_128347_("power", 50);
					entity.getPersistentData().m_128347_("range", 3);
					Dodamage1Procedure.execute(world, entity);
					Blockdam4Procedure.execute(world, entity);
					// A result above zero at the hit point's block ends the stepping, so points
					// past that block get no damage or block effects.
					if (world
							.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"),
									entity.getPersistentData().m_128459_("posz"))) > 0) {
						break;
					}
				}
				// Particles are run as server commands at twice the fire vector, with permission
				// level 4 and suppressed output, and only on a ServerLevel.
				if (world instanceof ServerLevel _level) {
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex"),
									entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey"),
									entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez")), Vec2.f_82462_, _level, 4, "",
									Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							"particle minecraft:sonic_boom ~ ~ ~ 1 1 1 0 6 force");
				}
				if (world instanceof ServerLevel _level) {
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex"),
									entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey"),
									entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez")), Vec2.f_82462_, _level, 4, "",
									Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							"particle minecraft:flash ~ ~ ~ .1 .1 .1 0 2 force");
				}
				if (world instanceof ServerLevel _level) {
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex"),
									entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey"),
									entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez")), Vec2.f_82462_, _level, 4, "",
									Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							"particle minecraft:explosion ~ ~ ~ 1 1 1 0 6 force");
				}
				// Three passes, each playing three sounds at points jittered by up to 0.5 per axis
				// around the same spot.
				for (int index1 = 0; index1 < (int) 3; index1++) {
					if (entity.getPersistentData().m_128459_("status2") == 7) {
						if (world instanceof Level) {
							((Level) world).m_5594_(null,
									BlockPos.m_274561_(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex") + 0.5 - Math.random(),
											entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey")
													+ 0.5 - Math.random(),
											entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez") + 0.5 - Math.random()),
									(SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL,
									0.6f, 1.6f);
						}
						if (world instanceof Level) {
							((Level) world).m_5594_(null,
									BlockPos.m_274561_(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex") + 0.5 - Math.random(),
											entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey")
													+ 0.5 - Math.random(),
											entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez") + 0.5 - Math.random()),
									(SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, 1f, 1.6f);
						}
						if (world instanceof Level) {
							((Level) world).m_5594_(null,
									BlockPos.m_274561_(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex") + 0.5 - Math.random(),
											entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey")
													+ 0.5 - Math.random(),
											entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez") + 0.5 - Math.random()),
									(SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.shoot")), SoundSource.NEUTRAL, 1f,
									1.6f);
						}
					}
				}
			} else if (entity.getPersistentData().m_128459_("dis2") > 2 && entity.getPersistentData().m_128459_("dis2") < 9
					&& entity.getPersistentData().m_128459_("aa03") > 20) {
				{
					// The lunge happens only when dis2 is strictly between 2 and 9 and aa03
					// exceeds 20. Speed is capped at 1.2, so the factor 1.8 - vel stays between
					// 0.6 and 1.8 and gives a weaker push when the mob is already fast.
					vel = Math.min(1.2, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2)
							+ Math.pow(entity.m_20184_().m_7094_(), 2)), 0));
					// Same slowness scale as the update procedure: 0.8 at amplifier 0, down to 0
					// at amplifier 4 and above.
					if (entity instanceof LivingEntity _livEnt5 && _livEnt5.m_21023_(MobEffects.f_19597_)) {
						sloweffect = Math.min(1,
								Math.max(
										1 - 0.2
												* (1 + (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19597_)
														? _livEnt.m_21124_(MobEffects.f_19597_).m_19564_()
														: 0)),
										0));
					} else {
						sloweffect = 1;
					}
					// Each axis is fire × slowness × 2 × (1.8 - vel), with the vertical part held
					// to -1.8..0.9; e.g. at rest with firex 0.5 and no slowness, x becomes 1.8.
					Vec3 wantedVelocity = new Vec3(entity.getPersistentData().m_128459_("firex") * sloweffect * 2 * (1.8 - vel),
							Math.min(0.9, Math.max(entity.getPersistentData().m_128459_("firey") * sloweffect * 2 * (1.8 - vel), -1.8)),
							entity.getPersistentData().m_128459_("firez") * sloweffect * 2 * (1.8 - vel));
					// The new velocity is used only if it differs from the current one by less
					// than 3 in length. For example, at rest with firey and firez 0, firex 0.5
					// gives a change of 1.8 and is applied, while firex 1 gives 3.6 and is
					// skipped.
					if (wantedVelocity.m_82546_(entity.m_20184_()).m_82556_() < 9 * 1) {
						entity.m_20256_(wantedVelocity);
					}
				}
			}
		}
	}
}
