/*
 * Runs a charged beam attack and keeps all of its state in the entity's persistent data. Each call
 * reads a status value that picks the phase. For status 122 to 146 it records the aim, draws
 * particle rings and lines around the entity, and resets the beam's start, direction, step count
 * and energy. For status 112 to 121 it retraces the beam from that stored start along the stored
 * direction, reaching 30 steps further on each call. Only the newest 30 steps call
 * Dodamage1Procedure and Blockdam4Procedure, play sounds and spawn the main particles. Energy
 * falls with each step, and when it drops below 5 the status becomes 110, which both phases here
 * ignore.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class LazerProcedure {
	/**
	 * Returns at once for a null entity. Keys that were never written read as 0 from the
	 * persistent tag, so a status outside 112 to 146 makes the call do nothing.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		// Counts beam steps from the stored start. It is a local that restarts at 0 on every call,
		// so each call walks the whole beam again from oldx, oldy and oldz.
		double amount = 0;
		double vector1 = 0;
		double vector2 = 0;
		double vector3 = 0;
		double step = 0;
		double dist = 0;
		double WEAPONTYPE = 0;
		double d = 0;
		double z1 = 0;
		double y1 = 0;
		double iteration = 0;
		double x1 = 0;
		double radianArc = 0;
		double ypos = 0;
		double zpos = 0;
		double xpos = 0;
		double verticalOffset = 0;
		double DETECTOR = 0;
		double sign = 0;
		double i = 0;
		double horizontalOffsetMag = 0;
		double rollAngle = 0;
		double horizontalOffsetDir = 0;
		double dMajor = 0;
		double circleDistanceConstant = 0;
		double radianSteps = 0;
		double arcStart = 0;
		double shotX = 0;
		double shotY = 0;
		double shotZ = 0;
		double attackLimit = 0;
		double x = 0;
		double y = 0;
		double range = 0;
		double z = 0;
		double stepFactor = 0;
		double stepDivisor = 0;
		// The status range is exclusive at 111 and inclusive at 146. Statuses 112 to 121 take the
		// beam branch below, and 122 to 146 fall through to the charge branch.
		if (entity.getPersistentData().m_128459_("status") > 111 && entity.getPersistentData().m_128459_("status") <= 146) {
			if (!(entity.getPersistentData().m_128459_("status") > 121)) {
				// beam phase: advance the shot along the stored look vector
				entity.getPersistentData().m_128379_("unstoppedable", true);
				{
					int _index = 0;
					// The bound grows with cnt2, which the charge phase sets to 1 and each beam
					// call raises by 1. For example, cnt2 = 3 walks amount 0 to 89, and only
					// amounts above 60 produce effects.
					for (; _index < (int) (30 * entity.getPersistentData().m_128459_("cnt2")); _index++) {
						hit = false;
						// Tested at the top of every step. When the check further down zeroes the
						// energy, the beam ends on the next step, and status 110 takes the entity
						// out of both phases here.
						if (entity.getPersistentData().m_128459_("aaenergy") < 5) {
							entity.getPersistentData().m_128347_("status", 110);
							break;
						}
						// The beam point is the stored start plus amount times the stored
						// direction, so one step is as long as the fire vector copied during the
						// charge phase.
						entity.getPersistentData().m_128347_("posx", (entity.getPersistentData().m_128459_("oldx") + (amount * entity.getPersistentData().m_128459_("lookvx"))));
						entity.getPersistentData().m_128347_("posy", (entity.getPersistentData().m_128459_("oldy") + (amount * entity.getPersistentData().m_128459_("lookvy"))));
						entity.getPersistentData().m_128347_("posz", (entity.getPersistentData().m_128459_("oldz") + (amount * entity.getPersistentData().m_128459_("lookvz"))));
						shotX = entity.getPersistentData().m_128459_("posx");
						shotY = entity.getPersistentData().m_128459_("posy");
						shotZ = entity.getPersistentData().m_128459_("posz");
						// Sets up seven passes with i from 0 to 2pi in pi/3 steps around the beam
						// point. With a base radius of 1 and the doubling in the formulas, ring
						// points sit 2 blocks from the beam axis.
						circleDistanceConstant = 1;
						// Pitch plus 90 tilts the ring. At pitch 0, d is about 0 and the ring
						// stands upright. At pitch 90, d equals -dMajor and the height term drops
						// to 0, so the ring lies flat.
						rollAngle = entity.getPersistentData().m_128459_("oldpitch") + 90;
						horizontalOffsetMag = 0;
						horizontalOffsetDir = 0;
						verticalOffset = 0;
						dMajor = circleDistanceConstant;
						// d is taken from the roll before any folding, so its sign still follows
						// the pitch after rollAngle is folded below.
						d = circleDistanceConstant * Math.cos(Math.toRadians(rollAngle));
						i = 0;
						radianArc = Math.PI * 4;
						radianSteps = Math.PI / 3;
						arcStart = Math.toRadians(entity.getPersistentData().m_128459_("oldyaw"));
						iteration = 0;
						for (int index0 = 0; index0 < 7; index0++) {
							iteration = 1 + iteration;
							// sign copies the sign of sin(i), which restores the ring side that
							// the never-negative square root below loses.
							if (0 > Math.sin(i)) {
								sign = -1;
							} else {
								sign = 1;
							}
							// Folding maps a roll r above 90 to 180 - r, which leaves
							// sin(rollAngle) unchanged. For example, 120 and 60 both give about
							// 0.866.
							if (rollAngle > 90) {
								DETECTOR = -1;
								rollAngle = 180 - rollAngle;
							} else {
								DETECTOR = -1;
							}
							// The offset is dMajor*cos(i) along (cos yaw, sin yaw) plus d*sin(i)
							// along (-sin yaw, cos yaw), doubled and added to the beam point.
							// horizontalOffsetMag is 0, so its term adds nothing.
							xpos = ((dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart)) * 2
									+ entity.getPersistentData().m_128459_("posx") + horizontalOffsetMag
											* Math.sin(Math.toRadians(entity.getPersistentData().m_128459_("oldyaw") + 90 + horizontalOffsetDir)));
							// dMajor² - (dMajor cos i)² equals (dMajor sin i)², so this is -2 *
							// dMajor * sin(i) * sqrt(sin(roll)). For example, pitch 0, dMajor 1
							// and i = pi/2 give -2.
							ypos = (sign * Math.sqrt(Math.sin(Math.toRadians(rollAngle)) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2))) * -1 * 2
									+ entity.getPersistentData().m_128459_("posy"));
							zpos = ((dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart)) * 2 + entity.getPersistentData().m_128459_("posz")
									- horizontalOffsetMag * Math.cos(Math.toRadians(entity.getPersistentData().m_128459_("oldyaw") + 90 + horizontalOffsetDir)));
							// Written on every pass before Dodamage1Procedure and
							// Blockdam4Procedure run in this step, so any read of these keys there
							// sees 5 times the direction, power 189 and range 5.
							entity.getPersistentData().m_128347_("attvelx", 5 * entity.getPersistentData().m_128459_("lookvx"));
							entity.getPersistentData().m_128347_("attvely", 5 * entity.getPersistentData().m_128459_("lookvy"));
							entity.getPersistentData().m_128347_("attvelz", 5 * entity.getPersistentData().m_128459_("lookvz"));
							entity.getPersistentData().m_128347_("power", 189);
							entity.getPersistentData().m_128347_("range", 5);
							// The first pass (i = 0) is moved onto the beam point itself and
							// carries the sounds, damage, block checks and centre particles.
							// Passes 2 to 7 only add end_rod particles, and pass 7 at i = 2pi
							// lands where the first ring point would have been.
							if (1 == iteration) {
								xpos = entity.getPersistentData().m_128459_("posx");
								ypos = entity.getPersistentData().m_128459_("posy");
								zpos = entity.getPersistentData().m_128459_("posz");
								// Sounds play every tenth step inside the newest segment. With
								// cnt2 = 2 that is amounts 40 and 50, because 30 fails the strict
								// comparison.
								if (amount % 10 == 0 && amount > 30 * (entity.getPersistentData().m_128459_("cnt2") - 1)) {
									if (world instanceof Level) {
										((Level) world).m_5594_(null,
												BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"),
														entity.getPersistentData().m_128459_("posz")),
												ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL,
												3f, 1);
									}
									if (world instanceof Level) {
										((Level) world).m_5594_(null,
												BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"),
														entity.getPersistentData().m_128459_("posz")),
												ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")),
												SoundSource.NEUTRAL, 2.7f, 1);
									}
									if (world instanceof Level) {
										((Level) world).m_5594_(null,
												BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"),
														entity.getPersistentData().m_128459_("posz")),
												ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.wither.shoot")),
												SoundSource.NEUTRAL, 2.6f, 0.9f);
									}
									if (world instanceof Level) {
										((Level) world).m_5594_(null,
												BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"),
														entity.getPersistentData().m_128459_("posz")),
												ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")),
												SoundSource.NEUTRAL, 2f, 5);
									}
									// Thunder is placed up to half a block off the beam point on
									// each axis, since 0.5 - Math.random() lies in (-0.5, 0.5].
									if (world instanceof Level) {
										((Level) world).m_5594_(null, BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx") + 0.5 - Math.random(),
												entity.getPersistentData().m_128459_("posy") + 0.5 - Math.random(), entity.getPersistentData().m_128459_("posz") + 0.5 - Math.random()),
												ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")),
												SoundSource.NEUTRAL, 2.8f, 1);
									}
								}
								// Effects are limited to steps past 30 * (cnt2 - 1), the stretch
								// this call added. Earlier steps are still walked for their energy
								// checks.
								if (amount > 30 * (entity.getPersistentData().m_128459_("cnt2") - 1)) {
									Dodamage1Procedure.execute(world, entity);
									// The particle command runs from a server command source at
									// the beam point with permission level 4 and output
									// suppressed. vx, vy and vz become the stored direction, and
									// with a count of 0 the particle command treats them as a
									// motion scaled by 5.
									if (world instanceof ServerLevel _level)
										_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_,
												new Vec3((entity.getPersistentData().m_128459_("posx") + (0) * entity.getPersistentData().m_128459_("lookvx")),
														(entity.getPersistentData().m_128459_("posy") + (0) * entity.getPersistentData().m_128459_("lookvy")),
														(entity.getPersistentData().m_128459_("posz") + (0) * entity.getPersistentData().m_128459_("lookvz"))),
												Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
												("particle minecraft:sonic_boom ~ ~ ~ vx vy vz 5 0 force")
														.replace("vx", "" + entity.getPersistentData().m_128459_("lookvx")).replace("vy", "" + entity.getPersistentData().m_128459_("lookvy"))
														.replace("vz", "" + entity.getPersistentData().m_128459_("lookvz")));
									{
										int _index1 = 0;
										// Two explosion particles are spawned at each effect step.
										for (; _index1 < 2; _index1++) {
											if (world instanceof ServerLevel _level)
												_level.m_7654_().m_129892_().m_230957_(
														new CommandSourceStack(CommandSource.f_80164_,
																new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")),
																		(entity.getPersistentData().m_128459_("posz"))),
																Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
														("particle minecraft:explosion ~ ~ ~ vx vy vz 5 0 force")
																.replace("vx", "" + entity.getPersistentData().m_128459_("lookvx"))
																.replace("vy", "" + entity.getPersistentData().m_128459_("lookvy"))
																.replace("vz", "" + entity.getPersistentData().m_128459_("lookvz")));
										}
									}
									if (world instanceof ServerLevel _level)
										_level.m_7654_().m_129892_().m_230957_(
												new CommandSourceStack(CommandSource.f_80164_,
														new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")),
																(entity.getPersistentData().m_128459_("posz"))),
														Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
												("particle minecraft:flash ~ ~ ~ vx vy vz 5 0 force").replace("vx", "" + entity.getPersistentData().m_128459_("lookvx"))
														.replace("vy", "" + entity.getPersistentData().m_128459_("lookvy"))
														.replace("vz", "" + entity.getPersistentData().m_128459_("lookvz")));
								}
							}
							// Runs for all seven passes and shifts each point iteration/7 of a
							// step along the beam. For example, pass 4 sits 4/7 of the direction
							// vector ahead of its ring position, which staggers the ring along the
							// axis.
							if (amount > 30 * (entity.getPersistentData().m_128459_("cnt2") - 1) && world instanceof ServerLevel _level)
								_level.m_7654_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_, new Vec3((xpos + (iteration / 7) * entity.getPersistentData().m_128459_("lookvx")),
												(ypos + (iteration / 7) * entity.getPersistentData().m_128459_("lookvy")),
												(zpos + (iteration / 7) * entity.getPersistentData().m_128459_("lookvz"))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
												_level.m_7654_(), null).m_81324_(),
										("particle minecraft:end_rod ~ ~ ~ vx vy vz 5 0 force").replace("vx", "" + entity.getPersistentData().m_128459_("lookvx"))
												.replace("vy", "" + entity.getPersistentData().m_128459_("lookvy"))
												.replace("vz", "" + entity.getPersistentData().m_128459_("lookvz")));
							if (1 == iteration) {
								x = entity.getPersistentData().m_128459_("posx");
								y = entity.getPersistentData().m_128459_("posy");
								z = entity.getPersistentData().m_128459_("posz");
								// energy drain grows with the hardness of the block just ahead
								if (world.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx") + 3 * entity.getPersistentData().m_128459_("lookvx"),
										entity.getPersistentData().m_128459_("posy") + 3 * entity.getPersistentData().m_128459_("lookvy"),
										entity.getPersistentData().m_128459_("posz") + 3 * entity.getPersistentData().m_128459_("lookvz"))) > 0) {
									// The drain is 2 * (0.4 + hardness) per step, so a block with
									// hardness 1.5 costs 3.8 and one with hardness -1 gives -1.2,
									// which raises the energy. It applies to every step walked, so
									// each call pays again for the earlier stretch.
									entity.getPersistentData().m_128347_("aaenergy",
											(entity.getPersistentData().m_128459_("aaenergy") - 2
													* (0.4 + world.m_8055_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx") + 3 * entity.getPersistentData().m_128459_("lookvx"),
															entity.getPersistentData().m_128459_("posy") + 3 * entity.getPersistentData().m_128459_("lookvy"),
															entity.getPersistentData().m_128459_("posz") + 3 * entity.getPersistentData().m_128459_("lookvz"))).m_60800_(
																	world,
																	BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx") + 3 * entity.getPersistentData().m_128459_("lookvx"),
																			entity.getPersistentData().m_128459_("posy") + 3 * entity.getPersistentData().m_128459_("lookvy"),
																			entity.getPersistentData().m_128459_("posz") + 3 * entity.getPersistentData().m_128459_("lookvz"))))));
								}
								// Only steps in the newest segment call Blockdam4Procedure.
								if (amount > 30 * (entity.getPersistentData().m_128459_("cnt2") - 1)) {
									Blockdam4Procedure.execute(world, entity);
								}
								attackLimit = 117;
								stepFactor = 0.375;
								// When the check three steps behind the beam point is positive
								// after step 5, the energy drops to 0. The break leaves only the
								// ring loop, amount still advances, and the next step's energy
								// test sets status 110.
								if (world.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx") - 3 * entity.getPersistentData().m_128459_("lookvx"),
										entity.getPersistentData().m_128459_("posy") - 3 * entity.getPersistentData().m_128459_("lookvy"),
										entity.getPersistentData().m_128459_("posz") - 3 * entity.getPersistentData().m_128459_("lookvz"))) > 0 && amount > 5) {
									entity.getPersistentData().m_128347_("aaenergy", 0);
									break;
								}
							}
							i = i + radianSteps;
						}
						amount = amount + 1;
					}
				}
				// Each call lengthens the beam by 30 steps. This increment also runs when the
				// energy test stopped the beam early.
				entity.getPersistentData().m_128347_("cnt2", (1 + entity.getPersistentData().m_128459_("cnt2")));
				return;
			}
			// charge phase: store aim and draw the charging rings
			entity.getPersistentData().m_128347_("oldyaw", entity.m_146908_());
			// The aim is refreshed on every charge call, so the beam uses the yaw and pitch from
			// the last charge call before it starts.
			entity.getPersistentData().m_128347_("oldpitch", entity.getPersistentData().m_128459_("pitchnow"));
			// Resetting cnt2 to 1 makes the first beam call walk amounts 0 to 29.
			entity.getPersistentData().m_128347_("cnt2", 1);
			// Status 146 clears the ring-point count and picks a random start angle in [0, pi).
			// Later charge calls reuse that angle through oldi.
			if (146 == entity.getPersistentData().m_128459_("status")) {
				entity.getPersistentData().m_128347_("cnt", 0);
				entity.getPersistentData().m_128347_("oldi", Math.random() * Math.PI / 1);
				if (world instanceof Level) {
					((Level) world).m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:saber")), SoundSource.NEUTRAL, 1.5f, 1.4f);
				}
				if (world instanceof Level) {
					((Level) world).m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")), SoundSource.NEUTRAL,
							1.5f, 1);
				}
				if (world instanceof Level) {
					((Level) world).m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.getPersistentData().m_128459_("posture"), entity.m_20189_()),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, 1.5f, 1);
				}
			}
			// cnt rises only on statuses divisible by 3. Statuses 122 to 146 hold eight such
			// values (123 to 144), so at most eight points are drawn, and at pi/4 apart they close
			// one circle.
			if (0 == entity.getPersistentData().m_128459_("status") % 3) {
				entity.getPersistentData().m_128347_("cnt", (1 + entity.getPersistentData().m_128459_("cnt")));
			}
			// A base radius of 3, doubled in the formulas, puts these points up to 6 blocks from
			// the entity's centre.
			circleDistanceConstant = 3;
			rollAngle = entity.getPersistentData().m_128459_("pitchnow") + 90;
			horizontalOffsetMag = 0;
			horizontalOffsetDir = 0;
			verticalOffset = 0;
			dMajor = circleDistanceConstant;
			d = circleDistanceConstant * Math.cos(Math.toRadians(rollAngle));
			// The angle restarts from oldi plus pi/8 on every call, so existing points keep their
			// places and each new cnt adds the next one.
			i = entity.getPersistentData().m_128459_("oldi") + (Math.PI / 8);
			radianArc = 4 * Math.PI;
			radianSteps = Math.PI / 4;
			arcStart = Math.toRadians(entity.m_146908_());
			// One ring point is drawn per cnt, each with its own particle line toward the aim
			// point.
			for (int index1 = 0; index1 < (int) entity.getPersistentData().m_128459_("cnt"); index1++) {
				if (0 > Math.sin(i)) {
					sign = -1;
				} else {
					sign = 1;
				}
				if (rollAngle > 90) {
					DETECTOR = -1;
					rollAngle = 180 - rollAngle;
				} else {
					DETECTOR = -1;
				}
				xpos = ((dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart)) * 2 + entity.m_20185_()
						+ horizontalOffsetMag * Math.sin(Math.toRadians(entity.m_146908_() + 90 + horizontalOffsetDir)));
				ypos = (sign * Math.sqrt(Math.sin(Math.toRadians(rollAngle)) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2))) * -1 * 2 + entity.m_20186_()
						+ entity.getPersistentData().m_128459_("posture") + WEAPONTYPE);
				zpos = ((dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart)) * 2 + entity.m_20189_()
						- horizontalOffsetMag * Math.cos(Math.toRadians(entity.m_146908_() + 90 + horizontalOffsetDir)));
				// This vector runs from the ring point to the aim point, which lies six
				// fire-vector lengths ahead of the entity's centre at posture height.
				vector1 = (entity.m_20185_() + entity.getPersistentData().m_128459_("firex") * 6) - xpos;
				vector2 = ((entity.m_20186_() + entity.getPersistentData().m_128459_("posture")) + entity.getPersistentData().m_128459_("firey") * 6) - ypos;
				vector3 = (entity.m_20189_() + entity.getPersistentData().m_128459_("firez") * 6) - zpos;
				// The squared length is clamped to [0.01, 999], so dist lies between 0.1 and about
				// 31.6 and the divisions below never divide by zero.
				dist = Math.sqrt(Math.min(999, Math.max(Math.pow(vector1, 2) + Math.pow(vector2, 2) + Math.pow(vector3, 2), 0.01)));
				// Ring points get snowflake and lighting particles, and the entity's centre gets a
				// flash and lighting particles.
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3((xpos), (ypos), (zpos)), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(),
									null).m_81324_(),
							("particle minecraft:snowflake ~ ~ ~ 0.05 0.05 0.05 0.05 3 force"));
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_,
									new Vec3((entity.m_20185_()), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), (entity.m_20189_())), Vec2.f_82462_, _level, 4, "",
									Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("particle minecraft:flash ~ ~ ~ 0.05 0.05 0.05 0.05 1 force"));
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_,
									new Vec3((entity.m_20185_()), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")), (entity.m_20189_())), Vec2.f_82462_, _level, 4, "",
									Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("particle lazer:lighting_3 ~ ~ ~ 0.05 0.05 0.05 0.05 2 force"));
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3((xpos), (ypos), (zpos)), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(),
									null).m_81324_(),
							("particle lazer:lighting_3 ~ ~ ~ 0.05 0.05 0.05 0.05 6 force"));
				// particle line from the ring point towards the aim point
				iteration = -1;
				{
					int _index = 0;
					// Places ceil(dist/0.5) points 0.5 apart, starting at the ring point. For
					// example, dist 6 gives 12 points with the last 5.5 along, just short of the
					// aim point.
					for (; _index < (int) Math.ceil(dist / 0.5); _index++) {
						iteration = iteration + 1;
						x1 = xpos + (vector1 / dist) * iteration * 0.5;
						y1 = ypos + (vector2 / dist) * iteration * 0.5;
						z1 = zpos + (vector3 / dist) * iteration * 0.5;
						if (world instanceof ServerLevel _level)
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((x1), (y1), (z1)), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(),
											null).m_81324_(),
									("particle lazer:lighting_3 ~ ~ ~ 0.05 0.05 0.05 0 2 force"));
						if (world instanceof ServerLevel _level)
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((x1), (y1), (z1)), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(),
											null).m_81324_(),
									("particle lazer:water ~ ~ ~ 0 0 0 0 1 force"));
					}
				}
				i = i + radianSteps;
			}
			// The beam's start and direction are overwritten on every charge call, so the beam
			// begins from the entity's position and fire vector at the last charge call.
			entity.getPersistentData().m_128347_("lookvx", entity.getPersistentData().m_128459_("firex"));
			entity.getPersistentData().m_128347_("lookvy", entity.getPersistentData().m_128459_("firey"));
			entity.getPersistentData().m_128347_("lookvz", entity.getPersistentData().m_128459_("firez"));
			entity.getPersistentData().m_128347_("oldx", entity.m_20185_());
			entity.getPersistentData().m_128347_("oldy", (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")));
			entity.getPersistentData().m_128347_("oldz", entity.m_20189_());
			circleDistanceConstant = 2.5;
			// Energy is refilled to 340 on every charge call, and only the beam phase lowers it.
			entity.getPersistentData().m_128347_("aaenergy", 340);
			// Status 122 draws one ring with twice the points. Every other charge status draws two
			// rings.
			if (entity.getPersistentData().m_128459_("status") == 122) {
				stepDivisor = 2;
			} else {
				stepDivisor = 1;
			}
			{
				int _index2 = 0;
				// With stepDivisor 1 there are two rings with base radius 3.5 and 4.5, or 7 and 9
				// blocks after doubling. With stepDivisor 2 there is one ring of base 3.5.
				for (; _index2 < (int) (2 / stepDivisor); _index2++) {
					circleDistanceConstant = circleDistanceConstant + 1;
					rollAngle = entity.getPersistentData().m_128459_("pitchnow") + 90;
					horizontalOffsetMag = 0;
					horizontalOffsetDir = 0;
					verticalOffset = 0;
					dMajor = circleDistanceConstant;
					d = circleDistanceConstant * Math.cos(Math.toRadians(rollAngle));
					i = 0;
					radianArc = 4 * Math.PI;
					radianSteps = Math.PI / (32 * stepDivisor);
					arcStart = Math.toRadians(entity.m_146908_());
					// The count is round(4pi / radianSteps), so the angle runs twice around the
					// circle: 128 points for stepDivisor 1 and 256 for 2.
					for (int index3 = 0; index3 < (int) Math.round(Math.abs(i - radianArc) / radianSteps); index3++) {
						if (0 > Math.sin(i)) {
							sign = -1;
						} else {
							sign = 1;
						}
						if (rollAngle > 90) {
							DETECTOR = -1;
							rollAngle = 180 - rollAngle;
						} else {
							DETECTOR = -1;
						}
						xpos = ((dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart)) * 2 + entity.m_20185_()
								+ horizontalOffsetMag * Math.sin(Math.toRadians(entity.m_146908_() + 90 + horizontalOffsetDir)));
						ypos = (sign * Math.sqrt(Math.sin(Math.toRadians(rollAngle)) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2))) * -1 * 2 + entity.m_20186_()
								+ entity.getPersistentData().m_128459_("posture") + WEAPONTYPE);
						zpos = ((dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart)) * 2 + entity.m_20189_()
								- horizontalOffsetMag * Math.cos(Math.toRadians(entity.m_146908_() + 90 + horizontalOffsetDir)));
						// At status 122 fireworks start at the entity's centre, with the undoubled
						// ring offset as motion at speed 0.5 because the count is 0. They fly
						// outward along the ring directions instead of sitting on the ring.
						if (entity.getPersistentData().m_128459_("status") == 122) {
							if (world instanceof ServerLevel _level)
								_level.m_7654_().m_129892_().m_230957_(
										new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.m_20185_()), (entity.m_20186_() + entity.getPersistentData().m_128459_("posture")),
												(entity.m_20189_())), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										("particle minecraft:firework ~ ~ ~ vx vy vz 0.5 0 force")
												.replace("vx", "" + ((dMajor * Math.cos(i) * Math.cos(arcStart) - d * Math.sin(i) * Math.sin(arcStart)) * 1))
												.replace("vy",
														""
																+ (sign * Math.sqrt(Math.sin(Math.toRadians(rollAngle)) * (Math.pow(dMajor, 2) - Math.pow(dMajor * Math.cos(i), 2)))
																		* -1 * 1))
												.replace("vz",
														"" + ((dMajor * Math.cos(i) * Math.sin(arcStart) + d * Math.sin(i) * Math.cos(arcStart)) * 1)));
						} else {
							// On other charge statuses, lighting particles sit directly on the
							// doubled ring points.
							if (world instanceof ServerLevel _level)
								_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((xpos), (ypos), (zpos)), Vec2.f_82462_, _level,
										4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										("particle lazer:lighting_3 ~ ~ ~ 0.05 0.05 0.05 0 2 force"));
						}
						i = i + radianSteps;
					}
				}
			}
		}
	}
}
