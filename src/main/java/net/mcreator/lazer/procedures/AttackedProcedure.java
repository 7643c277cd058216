/*
 * Reacts to every LivingAttackEvent, mostly for attacks that involve LiaEntity, MiloEntity,
 * KassiaEntity or AaEntity. onEntityAttacked hands the event to the private execute, which runs
 * three stages in order: it may cancel some attacks on those four types, then under the
 * ARCHEONCHEATMODE game rule it turns a qualifying hit from one of them into particles and sounds
 * at the target's hurtx/hurty/hurtz point, and finally it queues a delayed stun update on the
 * target. The only shared state is each entity's persistent data. The keys damagelevelx,
 * damagelevelxbase, damagelevelxactive and attacklock2 link hits that come close together and link
 * entities near a blast, and stungatex allows one pending stun update per entity. Resets are
 * deferred through LazerMod.queueServerWork.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.lazer.LazerMod;
import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.mcreator.lazer.init.LazerModMobEffects;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class AttackedProcedure {
	/**
	 * Entry point for each attack on a living entity. The event itself is passed along so that the
	 * private execute can cancel it.
	 */
	@SubscribeEvent
	public static void onEntityAttacked(LivingAttackEvent event) {
		// Guards the unpacking on the next line, which calls methods on the event's entity and
		// source and would throw on a null.
		if (event != null && event.getEntity() != null) {
			// Passes the event, the attacked entity's m_9236_ as the world, the damage source, the
			// entity, the source's m_7639_ as the attacker, and the raw amount. When m_7639_
			// yields null, the private execute returns at once.
			execute(event, event.getEntity().m_9236_(), event.getSource(), event.getEntity(), event.getSource().m_7639_(), event.getAmount());
		}
	}

	/**
	 * Overload for callers that hold no event. It passes a null event, so every cancellation step
	 * further down is skipped, while the effects and stun stages still run.
	 */
	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity, Entity sourceentity, double amount) {
		execute(null, world, damagesource, entity, sourceentity, amount);
	}

	/**
	 * Main body. The event may be null, and it is only ever used to cancel the attack. Cancelling
	 * does not end the method: the effect and stun stages below still run for a cancelled attack.
	 */
	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity, Entity sourceentity, double amount) {
		// Every later stage reads persistent data from both entity and sourceentity. Any attack
		// without an attacking entity therefore does nothing here.
		if (damagesource == null || entity == null || sourceentity == null)
			return;
		double dis4 = 0;
		double x1 = 0;
		double y1 = 0;
		double z1 = 0;
		double vel = 0;
		boolean hit = false;
		boolean hit2 = false;
		double particleDensity = 0;
		double level = 0;
		double rawDamageLevel = 0;
		double previousDamageLevel = 0;
		boolean damageFeedbackAllowed = false;
		boolean damageFeedbackUseParticleGate = false;
		// The cancellation stage applies only when the target is one of the four mod types. It is
		// skipped when the damage source carries either the jujutukaisencheat:tnt or the lazer:tnt
		// damage-type tag, so damage with those tags is never cancelled by this block.
		if ((entity instanceof LiaEntity || entity instanceof MiloEntity || entity instanceof KassiaEntity || entity instanceof AaEntity) && !damagesource.m_269533_(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("jujutukaisencheat:tnt"))) && !damagesource.m_269533_(TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("lazer:tnt")))) {
			// First case: the attacker is a Player whose persistent boolean Freedman is set.
			if (sourceentity instanceof Player) {
				if ((true == sourceentity.getPersistentData().m_128471_("Freedman"))) {
					if (event != null && event.isCancelable()) {
						event.setCanceled(true);
					}
				}
			}
			// Second case: the target is a TamableAnimal whose m_269323_ is non-null and is the
			// very attacker. The pattern match is written twice, and both copies must agree for
			// the check to hold.
			if (null != (entity instanceof TamableAnimal _tamEnt ? _tamEnt.m_269323_() : null) && sourceentity == (entity instanceof TamableAnimal _tamEnt ? _tamEnt.m_269323_() : null)) {
				if (event != null && event.isCancelable()) {
					event.setCanceled(true);
				}
			}
			// Third case: the attacker's persistent string Annaf is read as a UUID and looked up
			// in the ServerLevel. The attack is cancelled when that lookup finds an AaEntity. On a
			// non-server world the lookup gives null. An unparsable or empty string makes
			// UUID.fromString throw, the exception is swallowed, and the result is null, so no
			// cancellation happens.
			if (null != new Object() {
				public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.getEntity(world, sourceentity.getPersistentData().m_128461_("Annaf")) && new Object() {
				public Entity getEntity(LevelAccessor levelAccessor, String uuid) {
					if (levelAccessor instanceof ServerLevel serverLevel) {
						try {
							return serverLevel.m_8791_(UUID.fromString(uuid));
						} catch (Exception e) {
							return null;
						}
					}
					return null;
				}
			}.getEntity(world, sourceentity.getPersistentData().m_128461_("Annaf")) instanceof AaEntity) {
				if (event != null && event.isCancelable()) {
					event.setCanceled(true);
				}
			}
		}
		// The effects stage needs all of these: an amount above 3, the ARCHEONCHEATMODE rule on, a
		// damage source of type DamageTypes.f_268566_, and an attacker of one of the four mod
		// types. The block is not gated by the cancellation stage above, so it can still run for
		// an attack that was just cancelled.
		if (amount > 3 && (true == world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE)) && damagesource.m_276093_(DamageTypes.f_268566_) && (sourceentity instanceof MiloEntity || sourceentity instanceof KassiaEntity || sourceentity instanceof AaEntity || sourceentity instanceof LiaEntity)) {
			// level scales the stored damagelevel by 4.1, for example damagelevel 2 gives level
			// 8.2. Particle counts, spread, speed, sound volume and pitch, and the frozen-effect
			// duration all derive from level.
			rawDamageLevel = (entity.getPersistentData().m_128459_("damagelevel"));
			level = 4.1 * rawDamageLevel;
			// damagemode values below 8 take the particle-and-sound path. Exactly 8 takes the
			// frozen path further down. Other values above 8 do nothing in this stage.
			if (entity.getPersistentData().m_128459_("damagemode") < 8) {
				previousDamageLevel = entity.getPersistentData().m_128459_("damagelevelxbase");
				if (previousDamageLevel <= 0) {
					previousDamageLevel = Math.max(entity.getPersistentData().m_128459_("damagelevelx") - 0.01, 0);
				}
				// Both flags start false on every call. Only the branches below may raise them.
				damageFeedbackAllowed = false;
				damageFeedbackUseParticleGate = false;
				// While a previous hit is still active, or a neighbour's blast holds attacklock2, effects only replay when the damage level grew by at least 25%
				if (rawDamageLevel > entity.getPersistentData().m_128459_("damagelevelx")) {
					// The 25% rule applies while damagelevelxactive or attacklock2 is at least 1
					// and a previous level is known. Example: previous 2 needs raw at least 2.5. A
					// raw of 2.6 passes, and level becomes 4.1 × 0.6 = 2.46, so only the growth is
					// shown. A raw of 2.4 shows nothing.
					if ((!(entity.getPersistentData().m_128459_("damagelevelxactive") < 1) || !(entity.getPersistentData().m_128459_("attacklock2") < 1)) && !(previousDamageLevel <= 0)) {
						if (rawDamageLevel >= previousDamageLevel * 1.25) {
							damageFeedbackAllowed = true;
							damageFeedbackUseParticleGate = true;
							level = 4.1 * Math.max(rawDamageLevel - previousDamageLevel, 0);
						}
					} else {
						damageFeedbackAllowed = true;
					}
				}
				if (damageFeedbackAllowed) {
					// Clears any attacklock2 left by a neighbour's blast: a hit allowed here has
					// passed the 25% rule or came after the blast's copy was cleared.
					entity.getPersistentData().m_128347_("attacklock2", Math.min(entity.getPersistentData().m_128459_("attacklock2"), 0));
				}
				// The particle gate only changes loop counts that would round up from below 1.
				// With the gate a count becomes 0, and without it a count becomes 1. Example:
				// level 1.23 gives 0.35 × 2 × 1.23 = 0.86 flashes, which is 0 with the gate and 1
				// without.
				if (damageFeedbackAllowed && entity.getPersistentData().m_128459_("attacklock2") < 1) {
					// All the loop counts below are particleDensity times a per-kind factor times
					// level. Example at level 4.1: ceil(8.61) = 9 poof commands, ceil(4.305) = 5
					// rounds of cloud, firestar and explosion, and ceil(2.87) = 3 flashes.
					particleDensity = 0.35;
					// Each command runs from a command source placed at a random offset of up to
					// ±level/2 on each axis around the hurt point, with permission level 4. The
					// text vel in the command is replaced by level × 0.6 before dispatch, which
					// sets the particle speed field of the particle command.
					for (int index0 = 0; index0 < (damageFeedbackUseParticleGate && particleDensity * 6 * level < 1 ? 0 : (int) (Math.ceil(particleDensity * 6 * level))); index0++) {
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									("particle minecraft:poof ~ ~ ~ 1 1 1 vel 3 force".replace("vel", "" + (level * 0.6))));
						}
					}
					// Each round of this loop issues three separate commands: cloud,
					// lazer:firestar and explosion. Their speeds are level × 0.6, × 0.7 and × 0.4.
					for (int index1 = 0; index1 < (damageFeedbackUseParticleGate && particleDensity * 3 * level < 1 ? 0 : (int) (Math.ceil(particleDensity * 3 * level))); index1++) {
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									("particle minecraft:cloud ~ ~ ~ 1 1 1 vel 2 force".replace("vel", "" + (level * 0.6))));
						}
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									("particle lazer:firestar ~ ~ ~ 1 1 1 vel 3 force".replace("vel", "" + (level * 0.7))));
						}
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									("particle minecraft:explosion ~ ~ ~ 1 1 1 vel 2 force".replace("vel", "" + (level * 0.4))));
						}
					}
					// Flash particles use a fixed speed of 0.1 and a count of 1, so only the
					// number of rounds and the random offsets grow with level.
					for (int index2 = 0; index2 < (damageFeedbackUseParticleGate && particleDensity * 2 * level < 1 ? 0 : (int) (Math.ceil(particleDensity * 2 * level))); index2++) {
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									"particle minecraft:flash ~ ~ ~ 1 1 1 0.1 1 force");
						}
					}
					// Above level 2, a few explosion_emitter commands are used instead, counted
					// with Math.round rather than ceil. Level 4.1 gives round(0.7175) = 1. At
					// level 2 or below, explosion particles are used instead, with ceil(0.7 ×
					// level) rounds.
					if (level > 2) {
						for (int index3 = 0; index3 < (damageFeedbackUseParticleGate && particleDensity * 0.5 * level < 1 ? 0 : (int) (Math.round(particleDensity * 0.5 * level))); index3++) {
							if (world instanceof ServerLevel _level) {
								_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										"particle minecraft:explosion_emitter ~ ~ ~ 0.01 0.01 0.01 0.01 1 force");
							}
						}
					} else {
						for (int index4 = 0; index4 < (damageFeedbackUseParticleGate && particleDensity * 2 * level < 1 ? 0 : (int) (Math.ceil(particleDensity * 2 * level))); index4++) {
							if (world instanceof ServerLevel _level) {
								_level.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("hurtx") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurty") + (level * (0.5 - Math.random()))), (entity.getPersistentData().m_128459_("hurtz") + (level * (0.5 - Math.random())))), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
										("particle minecraft:explosion ~ ~ ~ 1 1 1 vel 2 force".replace("vel", "" + (level * 0.4))));
							}
						}
					}
					// The sound set depends on damagemode, from 0 to 7. Each sound is played at
					// hurtx/hurty/hurtz through m_5594_ or m_7785_ depending on m_5776_. x1, y1
					// and z1 stay 0 throughout, so the point is exactly the stored hurt point.
					if (entity.getPersistentData().m_128459_("damagemode") == 0) {
						// Volume grows with sqrt(level). Pitch is (1.1 − 0.4 × level)² clamped to
						// [0, 1]. Example at level 4.1: volume is 2.02 × 1.9 ≈ 3.85, and pitch is
						// (−0.54)² ≈ 0.29. At level 1 the pitch is 0.49.
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.9), (float) Math.min(1, Math.max(Math.pow(1.1 - (0.4 * level), 2), 0)));
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.9), (float) Math.min(1, Math.max(Math.pow(1.1 - (0.4 * level), 2), 0)), false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.impact")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.9), (float) 0.5);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.impact")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.9), (float) 0.5, false);
						}
					}
					if (entity.getPersistentData().m_128459_("damagemode") == 1) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (1.9 * Math.sqrt(level)), (float) 1);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (1.9 * Math.sqrt(level)), (float) 1, false);
						}
						// Same pitch curve as mode 0, but starting from 1 instead of 1.1, so level
						// 2.5 reaches pitch 0.
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.8), (float) Math.min(1, Math.max(Math.pow(1 - (0.4 * level), 2), 0)));
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.8), (float) Math.min(1, Math.max(Math.pow(1 - (0.4 * level), 2), 0)), false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.8), (float) 0.4);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.8), (float) 0.4, false);
						}
					}
					if (entity.getPersistentData().m_128459_("damagemode") == 2) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2, false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2, false);
						}
					}
					if (entity.getPersistentData().m_128459_("damagemode") == 3) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.fire.ambient")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.fire.ambient")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2, false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.blaze.burn")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 2), (float) 0.9);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.blaze.burn")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 2), (float) 0.9, false);
						}
						// This explode sound in mode 3 uses a much lower volume factor of 0.2, so
						// at level 4.1 the volume is only about 0.4.
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 0.2), (float) 1);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 0.2), (float) 1, false);
						}
					}
					if (entity.getPersistentData().m_128459_("damagemode") == 4) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2, false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.7), (float) Math.min(1, Math.max(Math.pow(1.1 - (0.4 * level), 2), 0)));
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.7), (float) Math.min(1, Math.max(Math.pow(1.1 - (0.4 * level), 2), 0)), false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.8), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.deactivate")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.8), (float) 2, false);
						}
					}
					// Mode 5 plays its two sounds twice through the loop, so both are heard
					// layered.
					if (entity.getPersistentData().m_128459_("damagemode") == 5) {
						for (int index5 = 0; index5 < 2; index5++) {
							if (world instanceof Level _level) {
								if (!_level.m_5776_())
									_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
											ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.5), (float) Math.min(1, Math.max(Math.pow(1.1 - (0.4 * level), 2), 0)));
								else
									_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
											ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.5), (float) Math.min(1, Math.max(Math.pow(1.1 - (0.4 * level), 2), 0)), false);
							}
							if (world instanceof Level _level) {
								if (!_level.m_5776_())
									_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
											ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:hit2")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 2), (float) 1);
								else
									_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
											ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:hit2")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 2), (float) 1, false);
							}
						}
					}
					if (entity.getPersistentData().m_128459_("damagemode") == 6) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.6), (float) 0.5);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 1.6), (float) 0.5, false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 2), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (Math.sqrt(level) * 2), (float) 2, false);
						}
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.power_select")), SoundSource.NEUTRAL, (float) (2 * Math.sqrt(level)), (float) 2, false);
						}
					}
					if (entity.getPersistentData().m_128459_("damagemode") == 7) {
						if (world instanceof Level _level) {
							if (!_level.m_5776_())
								_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1)),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (1 * Math.sqrt(level)), (float) 1);
							else
								_level.m_7785_((entity.getPersistentData().m_128459_("hurtx") + x1), (entity.getPersistentData().m_128459_("hurty") + y1), (entity.getPersistentData().m_128459_("hurtz") + z1),
										ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (1 * Math.sqrt(level)), (float) 1, false);
						}
					}
					// Records this hit for the next 25% comparison. damagelevelx never drops
					// during the window because of the max, damagelevelxactive marks a hit in
					// progress, and damagelevelxbase keeps the exact raw level.
					entity.getPersistentData().m_128347_("damagelevelx", Math.max(entity.getPersistentData().m_128459_("damagelevelx"), 0.01 + rawDamageLevel));
					entity.getPersistentData().m_128347_("damagelevelxactive", 1);
					entity.getPersistentData().m_128347_("damagelevelxbase", rawDamageLevel);
					// All three keys are cleared by queued work with a delay of 2. Once that has
					// run, the next hit meets damagelevelx 0 and a base of 0, takes the
					// no-previous branch, and shows at full level.
					LazerMod.queueServerWork(2, () -> {
						entity.getPersistentData().m_128347_("damagelevelx", 0);
						entity.getPersistentData().m_128347_("damagelevelxactive", 0);
						entity.getPersistentData().m_128347_("damagelevelxbase", 0);
					});
					entity.getPersistentData().m_128347_("damagemode", 0);
					// Collects every entity in a box around the hurt point that is grown by half
					// the SOUNDDAMPER game rule, sorted nearest first. Because the loop body marks
					// each entity on its own, the sort order does not change the outcome.
					Vec3 _center = new Vec3((entity.getPersistentData().m_128459_("hurtx")), (entity.getPersistentData().m_128459_("hurty")), (entity.getPersistentData().m_128459_("hurtz")));
					List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_((world.m_6106_().m_5470_().m_46215_(LazerModGameRules.SOUNDDAMPER)) / 2.0), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
					for (Entity entityiterator : _entfound) {
						// dis4 is the gap from the hurt point to the entity's extent. On each axis
						// it is the centre distance minus half of m_20205_ horizontally or half of
						// m_20206_ vertically, clamped to [0, 999]. Example: an entity 3 blocks
						// away in x with m_20205_ 0.6 gives 2.7. Any overlap on an axis counts as
						// 0.
						dis4 = Math.min(Double.POSITIVE_INFINITY, Math.max(Math.sqrt(Math.pow(Math.min(999, Math.max(Math.abs(entityiterator.m_20185_() - (entity.getPersistentData().m_128459_("hurtx"))) - 0.5 * entityiterator.m_20205_(), 0)), 2)
								+ Math.pow(Math.min(999, Math.max(Math.abs(entityiterator.m_20186_() + 0.5 * entityiterator.m_20206_() - (entity.getPersistentData().m_128459_("hurty"))) - 0.5 * entityiterator.m_20206_(), 0)), 2)
								+ Math.pow(Math.min(999, Math.max(Math.abs(entityiterator.m_20189_() - (entity.getPersistentData().m_128459_("hurtz"))) - 0.5 * entityiterator.m_20205_(), 0)), 2)), 0));
						// Entities within SOUNDDAMPER / 2 get attacklock2 = 1 and a copy of this
						// hit's damagelevelx. Their own blast effects in this window then show
						// only when their raw level exceeds that copy by at least 25%. The
						// attacked entity can be among them.
						if (dis4 < (world.m_6106_().m_5470_().m_46215_(LazerModGameRules.SOUNDDAMPER)) / 2) {
							entityiterator.getPersistentData().m_128347_("attacklock2", 1);
							entityiterator.getPersistentData().m_128347_("damagelevelx", entity.getPersistentData().m_128459_("damagelevelx"));
							LazerMod.queueServerWork(2, () -> {
								entityiterator.getPersistentData().m_128347_("damagelevelx", 0);
							});
						}
					}
					// Sets hurty to −999 once the hurt point has been used.
					entity.getPersistentData().m_128347_("hurty", -999);
				} else {
					entity.getPersistentData().m_128347_("damagemode", 0);
					entity.getPersistentData().m_128347_("hurty", -999);
				}
			} else if (entity.getPersistentData().m_128459_("damagemode") == 8) {
				// Mode 8 applies the mod's FROZEN effect for 450 × level, with amplifier 0 and no
				// ambient or particle flags. Example: damagelevel 1 gives level 4.1 and a duration
				// of 1845. A damagelevel of 0 gives a duration of 0. This branch does not reset
				// damagemode.
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
					_entity.m_7292_(new MobEffectInstance(LazerModMobEffects.FROZEN.get(), (int) (450 * level), 0, false, false));
			}
		}
		// Stun stage, first case: the attacker is one of the four mod types. stungatex lets only
		// one update wait per target. Whichever case runs first sets it, and the queued work
		// clears it. So when both attacker and target are mod types, only this block runs.
		if ((sourceentity instanceof MiloEntity || sourceentity instanceof KassiaEntity || sourceentity instanceof AaEntity || sourceentity instanceof LiaEntity) && !entity.getPersistentData().m_128471_("stungatex")) {
			// health1 snapshots m_21223_ before the damage lands, or −1 for a non-living entity.
			// The queued work compares it with the value after the delay to measure the loss.
			entity.getPersistentData().m_128347_("health1", (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1));
			entity.getPersistentData().m_128347_("invinctick3", 1);
			entity.getPersistentData().m_128379_("stungatex", true);
			// The stun term t is (1.6 − clamp(m_21223_ / m_21233_, 0, 1)) × min(m_21233_, loss) /
			// m_21233_, where loss is health1 minus m_21223_, floored at 0. It is larger when the
			// target ends low and the hit was big. Example: m_21233_ 20, health 20 down to 12
			// gives (1.6 − 0.6) × 8/20 = 0.4.
			LazerMod.queueServerWork(1, () -> {
				// stundelta adds up t over hits, while stundelta2 on the next statement holds only
				// this hit's t.
				entity.getPersistentData()
						.m_128347_("stundelta",
								((entity.getPersistentData().m_128459_("stundelta"))
										+ (1.6
												- Math.min(1,
														Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) / Math.min(99999, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), 0.01)), 0)))
												* ((Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), Math.max(((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)), 0)))
														/ ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)))));
				entity.getPersistentData()
						.m_128347_(
								"stundelta2",
								(1.6
										- Math.min(1,
												Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) / Math.min(99999, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), 0.01)), 0)))
										* ((Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), Math.max(((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)), 0)))
												/ ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1))));
				// The stunlevel and effect steps run only for a real health loss above 0.01.
				// stundelta and stundelta2 above are updated even for a zero loss, where t is 0.
				if (((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) > 0.01) {
					// stunlevel grows by 600 × t and is clamped to [0, 600]. In the example, t =
					// 0.4 adds 240.
					entity.getPersistentData().m_128347_("stunlevel", Math.min(600, Math.max(((entity.getPersistentData().m_128459_("stunlevel"))
							+ (600
									* (1.6
											- Math.min(1, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) / Math.min(99999, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), 0.01)), 0)))
									* ((Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), Math.max(((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)), 0)))
											/ ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1))))),
							0)));
					// Above 0.1, both MobEffects are applied for (t − 0.1) × 600 with amplifier
					// round((t − 0.1) × 6). With t = 0.4 that is a duration of 180 and an
					// amplifier of 2. Any t of 0.1 or less applies nothing.
					if (entity.getPersistentData().m_128459_("stundelta2") > 0.1) {
						if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (int) ((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 600), (int) Math.round((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 6), false, false));
						if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, (int) ((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 600), (int) Math.round((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 6), false, false));
						// Above 0.2, skills is forced to 999, status is capped at 99 and status2
						// at −1, unless the unstoppedable flag is set. In every case compensate
						// and compensate2 are raised to at least (t − 0.2) × 600, which is 120 for
						// t = 0.4 and never lowered.
						if (entity.getPersistentData().m_128459_("stundelta2") > 0.2) {
							if ((false == entity.getPersistentData().m_128471_("unstoppedable"))) {
								entity.getPersistentData().m_128347_("skills", 999);
								if (entity.getPersistentData().m_128459_("status") > 99) {
									entity.getPersistentData().m_128347_("status", 99);
								}
								if (entity.getPersistentData().m_128459_("status2") > -1) {
									entity.getPersistentData().m_128347_("status2", -1);
								}
							}
							entity.getPersistentData().m_128347_("compensate", Math.max(entity.getPersistentData().m_128459_("compensate"), (entity.getPersistentData().m_128459_("stundelta2") - 0.2) * 600));
							entity.getPersistentData().m_128347_("compensate2", Math.max(entity.getPersistentData().m_128459_("compensate2"), (entity.getPersistentData().m_128459_("stundelta2") - 0.2) * 600));
						}
					}
				}
				// Reopens the gate so that the next qualifying attack can snapshot health and
				// queue a new update.
				entity.getPersistentData().m_128379_("stungatex", false);
			});
		}
		// Second case: the target itself is one of the four types. The calculation is the same,
		// but the effect durations and compensate values use 500 instead of 600, so t = 0.4 gives
		// a duration of 150 and compensate 100. stunlevel is still capped at 600.
		if ((entity instanceof MiloEntity || entity instanceof KassiaEntity || entity instanceof AaEntity || entity instanceof LiaEntity) && !entity.getPersistentData().m_128471_("stungatex")) {
			entity.getPersistentData().m_128347_("health1", (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1));
			entity.getPersistentData().m_128347_("invinctick3", 1);
			entity.getPersistentData().m_128379_("stungatex", true);
			LazerMod.queueServerWork(1, () -> {
				entity.getPersistentData()
						.m_128347_("stundelta",
								((entity.getPersistentData().m_128459_("stundelta"))
										+ (1.6
												- Math.min(1,
														Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) / Math.min(99999, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), 0.01)), 0)))
												* ((Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), Math.max(((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)), 0)))
														/ ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)))));
				// Same per-hit t as in the attacker case, and it is stored in stundelta2 for the
				// thresholds below.
				entity.getPersistentData()
						.m_128347_(
								"stundelta2",
								(1.6
										- Math.min(1,
												Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) / Math.min(99999, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), 0.01)), 0)))
										* ((Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), Math.max(((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)), 0)))
												/ ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1))));
				// As in the first case, this is skipped unless health actually fell by more than
				// 0.01 between the snapshot and the queued work.
				if (((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) > 0.01) {
					entity.getPersistentData().m_128347_("stunlevel", Math.min(600, Math.max(((entity.getPersistentData().m_128459_("stunlevel"))
							+ (600
									* (1.6
											- Math.min(1, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)) / Math.min(99999, Math.max(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), 0.01)), 0)))
									* ((Math.min(((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1)), Math.max(((entity.getPersistentData().m_128459_("health1")) - (entity instanceof LivingEntity _livEnt ? _livEnt.m_21223_() : -1)), 0)))
											/ ((entity instanceof LivingEntity _livEnt ? _livEnt.m_21233_() : -1))))),
							0)));
					if (entity.getPersistentData().m_128459_("stundelta2") > 0.1) {
						if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (int) ((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 500), (int) Math.round((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 6), false, false));
						if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
							_entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, (int) ((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 500), (int) Math.round((entity.getPersistentData().m_128459_("stundelta2") - 0.1) * 6), false, false));
						// The 0.2 threshold has the same effect as in the attacker case: skills,
						// status and status2 are forced unless unstoppedable is set, and
						// compensate is scaled by 500.
						if (entity.getPersistentData().m_128459_("stundelta2") > 0.2) {
							if ((false == entity.getPersistentData().m_128471_("unstoppedable"))) {
								entity.getPersistentData().m_128347_("skills", 999);
								if (entity.getPersistentData().m_128459_("status") > 99) {
									entity.getPersistentData().m_128347_("status", 99);
								}
								if (entity.getPersistentData().m_128459_("status2") > -1) {
									entity.getPersistentData().m_128347_("status2", -1);
								}
							}
							entity.getPersistentData().m_128347_("compensate", Math.max(entity.getPersistentData().m_128459_("compensate"), (entity.getPersistentData().m_128459_("stundelta2") - 0.2) * 500));
							entity.getPersistentData().m_128347_("compensate2", Math.max(entity.getPersistentData().m_128459_("compensate2"), (entity.getPersistentData().m_128459_("stundelta2") - 0.2) * 500));
						}
					}
				}
				// Clears the shared gate, so either stun case can run again on this entity's next
				// attack.
				entity.getPersistentData().m_128379_("stungatex", false);
			});
		}
	}
}
