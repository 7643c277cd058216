/*
 * Advances a homing projectile by one call: it ages the entity and removes it after 160 calls,
 * seeds its motion from the stored velx/vely/velz during the first three calls, and steers it
 * toward the current target of the mob whose UUID is stored under "owner". It then damps, nudges
 * and boosts the motion. Afterwards it draws a particle trail through server commands and writes
 * power, range, attvel and pos values into persistent data before handing off to Dod3Procedure and
 * Blockdam4Procedure. All state lives in the entity's persistent data, so counters carry over from
 * one call to the next.
 */
package net.mcreator.lazer.procedures;

import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Railgun2pProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double iteration = 0;
		// vel holds the current speed, clamped to [0.01, 9999], so dividing motion components by
		// it never divides by zero.
		double vel = 0;
		double dis = 0;
		// vel2 is assigned only inside the targeting branch, so with no target it stays 0 and the
		// speed cap below is skipped.
		double vel2 = 0;
		// vec1..vec3 form the unit direction to the target; without a target they stay 0 and the
		// steering step adds nothing.
		double vec1 = 0;
		double vec2 = 0;
		double vec3 = 0;
		double xp = 0;
		double yp = 0;
		double zp = 0;
		if (entity instanceof LivingEntity _entity)
			_entity.m_147244_(true);
		// life2 counts calls and is incremented before both checks below, so the first call
		// already sees 1.
		entity.getPersistentData().m_128347_("life2", (1 + entity.getPersistentData().m_128459_("life2")));
		entity.getPersistentData().m_128379_("Freedman", true);
		// Removal happens only on the server side, on the 161st call; the rest of that call still
		// runs.
		if (160 < entity.getPersistentData().m_128459_("life2") && !entity.m_9236_().m_5776_())
			entity.m_146870_();
		// Because life2 was already incremented, this runs for life2 = 1, 2 and 3, replacing
		// motion with 1.5 times the stored launch velocity; e.g. velx 2 gives an x motion of 3.
		if (4 > entity.getPersistentData().m_128459_("life2")) {
			entity.m_20256_(new Vec3(1.5 * entity.getPersistentData().m_128459_("velx"), 1.5 * entity.getPersistentData().m_128459_("vely"), 1.5 * entity.getPersistentData().m_128459_("velz")));
		}
		vel = Math.min(9999, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		// steer toward the owner's current target, if the owner is a mob that has one
		if (null != new BiFunction<LevelAccessor, String, Entity>() {
			@Override
			public Entity apply(LevelAccessor levelAccessor, String uuid) {
				if (levelAccessor instanceof ServerLevel serverLevel) {
					try {
						return serverLevel.m_8791_(UUID.fromString(uuid));
					} catch (Exception e) {
						return null;
					}
				}
				return null;
			}
		}
				.apply(world, entity.getPersistentData().m_128461_("owner"))
				&& null != (new BiFunction<LevelAccessor, String, Entity>() {
					@Override
					public Entity apply(LevelAccessor levelAccessor, String uuid) {
						if (levelAccessor instanceof ServerLevel serverLevel) {
							try {
								return serverLevel.m_8791_(UUID.fromString(uuid));
							} catch (Exception e) {
								return null;
							}
						}
						return null;
					}
				}
						.apply(world, entity.getPersistentData().m_128461_("owner"))
						instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)) {
			// dis is the distance from the projectile to the target's vertical midpoint (its y
			// plus half its height), clamped to [0.01, 99999] so the divisions below stay finite
			// even when the two points coincide.
			dis = Math.min(99999, Math.max(
					Math.sqrt(Math.pow(entity.m_20185_() - (new BiFunction<LevelAccessor, String, Entity>() {
						@Override
						public Entity apply(LevelAccessor levelAccessor, String uuid) {
							if (levelAccessor instanceof ServerLevel serverLevel) {
								try {
									return serverLevel.m_8791_(UUID.fromString(uuid));
								} catch (Exception e) {
									return null;
								}
							}
							return null;
						}
					}
							.apply(world, entity.getPersistentData().m_128461_("owner"))
							instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_20185_(), 2) + Math.pow(
									(new BiFunction<LevelAccessor, String, Entity>() {
										@Override
										public Entity apply(LevelAccessor levelAccessor, String uuid) {
											if (levelAccessor instanceof ServerLevel serverLevel) {
												try {
													return serverLevel.m_8791_(UUID.fromString(uuid));
												} catch (Exception e) {
													return null;
												}
											}
											return null;
										}
									}
											.apply(world, entity.getPersistentData().m_128461_("owner"))
											instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)
													.m_20186_()
											+ 0.5 * (new BiFunction<LevelAccessor, String, Entity>() {
												@Override
												public Entity apply(LevelAccessor levelAccessor, String uuid) {
													if (levelAccessor instanceof ServerLevel serverLevel) {
														try {
															return serverLevel.m_8791_(UUID.fromString(uuid));
														} catch (Exception e) {
															return null;
														}
													}
													return null;
												}
											}
													.apply(world, entity.getPersistentData().m_128461_("owner"))
													instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)
															.m_20206_()
											- entity.m_20186_(),
											2)
									+ Math.pow((new BiFunction<LevelAccessor, String, Entity>() {
										@Override
										public Entity apply(LevelAccessor levelAccessor, String uuid) {
											if (levelAccessor instanceof ServerLevel serverLevel) {
												try {
													return serverLevel.m_8791_(UUID.fromString(uuid));
												} catch (Exception e) {
													return null;
												}
											}
											return null;
										}
									}
											.apply(world, entity.getPersistentData().m_128461_("owner"))
											instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_20189_()
											- entity.m_20189_(), 2)),
							0.01));
			// vel2 is measured before steering is applied, so the cap below reacts to the speed at
			// the start of this call.
			vel2 = Math.min(9999,
					Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
			// Each target offset divided by dis gives a unit-vector component; e.g. a target 10
			// blocks away purely along +x gives dis 10, vec1 1, and vec2 and vec3 0.
			vec1 = ((new BiFunction<LevelAccessor, String, Entity>() {
				@Override
				public Entity apply(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_20185_() - entity.m_20185_()) / dis;
			vec2 = ((new BiFunction<LevelAccessor, String, Entity>() {
				@Override
				public Entity apply(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_20186_()
					+ 0.5 * (new BiFunction<LevelAccessor, String, Entity>() {
						@Override
						public Entity apply(LevelAccessor levelAccessor, String uuid) {
							if (levelAccessor instanceof ServerLevel serverLevel) {
								try {
									return serverLevel.m_8791_(UUID.fromString(uuid));
								} catch (Exception e) {
									return null;
								}
							}
							return null;
						}
					}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)
							.m_20206_()
					- entity.m_20186_()) / dis;
			vec3 = ((new BiFunction<LevelAccessor, String, Entity>() {
				@Override
				public Entity apply(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_20189_() - entity.m_20189_()) / dis;
		}
		// Adds a quarter of the unit direction, so steering changes the velocity by at most 0.25
		// per call; in the example above the x motion grows by 0.25.
		entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.25 * vec1, entity.m_20184_().m_7098_() + 0.25 * vec2, entity.m_20184_().m_7094_() + 0.25 * vec3));
		// Scales the motion, steering included, by 0.9 only when the speed measured before
		// steering exceeded 1.8; e.g. x motion 2.0 plus 0.25 becomes 2.025.
		if (vel2 > 1.8) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() * 0.9, entity.m_20184_().m_7098_() * 0.9, entity.m_20184_().m_7094_() * 0.9));
		}
		// When the level query at the block one above returns a positive value, motion is pushed
		// down by 0.2; the check one below pushes up by 0.2, and both can apply in the same call.
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_())) > 0) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() - 0.2, entity.m_20184_().m_7094_()));
		}
		if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 1, entity.m_20189_())) > 0) {
			entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() + 0.2, entity.m_20184_().m_7094_()));
		}
		// In water or lava the whole motion vector, after the nudges above, is scaled by 1.25.
		if (entity.m_20069_() || entity.m_20077_()) {
			entity.m_20256_(entity.m_20184_().m_82490_(1.25));
		}
		// vel is recomputed from the final motion so the particle directions below are normalized
		// against the velocity actually applied.
		vel = Math.min(9999, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2) + Math.pow(entity.m_20184_().m_7098_(), 2) + Math.pow(entity.m_20184_().m_7094_(), 2)), 0.01));
		// Lasts 60 ticks at amplifier 1, is not ambient and shows no particles; it is reapplied on
		// every server-side call.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 1, false, false));
		// Commands run at the projectile's position with permission level 4 and suppressed output,
		// and are issued only on a ServerLevel.
		if (world instanceof ServerLevel _level)
			_level.m_7654_().m_129892_().m_230957_(
					new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
							_level.m_7654_(), null).m_81324_(),
					("particle minecraft:flash ~ ~ ~ .1 .1 .1 0.1 1 force"));
		if (world instanceof ServerLevel _level)
			_level.m_7654_().m_129892_().m_230957_(
					new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
							_level.m_7654_(), null).m_81324_(),
					("particle minecraft:explosion ~ ~ ~ .1 .1 .1 0.1 2 force"));
		// Six passes each issue one poof, one firework and three flame commands, 30 in all;
		// position and motion do not change inside the loop, so every particle starts at the same
		// point and only the random jitter differs.
		for (int index0 = 0; index0 < 6; index0++) {
			iteration = iteration + 0.25;
			xp = entity.m_20185_();
			yp = entity.m_20186_();
			zp = entity.m_20189_();
			entity.getPersistentData().m_128347_("power", 24.5);
			entity.getPersistentData().m_128347_("range", 2);
			// With a count of 0, the particle command treats the three delta values as a direction
			// and the next number as speed; the placeholders get the reversed unit motion plus up
			// to ±0.1 jitter per axis, so particles stream backwards at speed 1 to 2. vx, vy and
			// vz are replaced before vel, and a printed double never contains any of these tokens.
			if (world instanceof ServerLevel _level)
				_level
						.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3(xp, yp, zp), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null)
										.m_81324_(),
								("particle minecraft:poof ~ ~ ~ vx vy vz vel 0 force")
										.replace("vx", ("" + (-1 * (entity.m_20184_().m_7096_() / vel) + 0.2 * (0.5 - Math.random()))))
										.replace("vy", ("" + (-1 * (entity.m_20184_().m_7098_() / vel) + 0.2 * (0.5 - Math.random()))))
										.replace("vz", ("" + (-1 * (entity.m_20184_().m_7094_() / vel) + 0.2 * (0.5 - Math.random()))))
										.replace("vel", ("" + (1 + Math.random()))));
			// Same scheme as the poof command, with jitter widened to ±0.15 per axis.
			if (world instanceof ServerLevel _level)
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(xp, yp, zp), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
						("particle minecraft:firework ~ ~ ~ vx vy vz vel 0 force")
								.replace("vx", ("" + (-1 * (entity.m_20184_().m_7096_() / vel) + 0.3 * (0.5 - Math.random()))))
								.replace("vy", ("" + (-1 * (entity.m_20184_().m_7098_() / vel) + 0.3 * (0.5 - Math.random()))))
								.replace("vz", ("" + (-1 * (entity.m_20184_().m_7094_() / vel) + 0.3 * (0.5 - Math.random()))))
								.replace("vel", ("" + (1 + Math.random()))));
			for (int index1 = 0; index1 < 3; index1++) {
				if (world instanceof ServerLevel _level)
					_level.m_7654_().m_129892_().m_230957_(
							new CommandSourceStack(CommandSource.f_80164_, new Vec3(xp, yp, zp), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
							("particle minecraft:flame ~ ~ ~ vx vy vz vel 0 force")
									.replace("vx", ("" + (-1 * (entity.m_20184_().m_7096_() / vel) + 0.3 * (0.5 - Math.random()))))
									.replace("vy", ("" + (-1 * (entity.m_20184_().m_7098_() / vel) + 0.3 * (0.5 - Math.random()))))
									.replace("vz", ("" + (-1 * (entity.m_20184_().m_7094_() / vel) + 0.3 * (0.5 - Math.random()))))
									.replace("vel", ("" + (1 + Math.random()))));
			}
		}
		entity.getPersistentData().m_128347_("range", 3.8);
		entity.getPersistentData().m_128347_("power", 24.5);
		// attvel extends the motion by one unit along its own direction; e.g. motion (2, 0, 0)
		// with vel 2 gives attvelx 3.
		entity.getPersistentData().m_128347_("attvelx", entity.m_20184_().m_7096_() + entity.m_20184_().m_7096_() / vel);
		entity.getPersistentData().m_128347_("attvely", entity.m_20184_().m_7098_() + entity.m_20184_().m_7098_() / vel);
		entity.getPersistentData().m_128347_("attvelz", entity.m_20184_().m_7094_() + entity.m_20184_().m_7094_() / vel);
		// These keys, with range and power, are written before the two calls below, so those
		// procedures find this call's values in persistent data.
		entity.getPersistentData().m_128347_("posx", entity.m_20185_());
		entity.getPersistentData().m_128347_("posy", entity.m_20186_());
		entity.getPersistentData().m_128347_("posz", entity.m_20189_());
		Dod3Procedure.execute(world, entity);
		Blockdam4Procedure.execute(world, entity);
	}
}
