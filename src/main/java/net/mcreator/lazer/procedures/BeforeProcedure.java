/*
 * Handles each living-entity hurt event from the Forge event bus and, for the MiloEntity,
 * KassiaEntity, AaEntity and LiaEntity types, does three things in order. When the
 * ARCHEONCHEATMODE game rule is on, it applies its own health loss, built from the victim's
 * persistent magicpower, invinctick and damagemax values, and cancels the event. It then marks the
 * attacker and turns the victim and nearby entities of those types against the attacker, throttled
 * by each one's retarget value. Separately, when a player with the call variable set is hurt, the
 * entity whose UUID is stored under Annaf on that player may be set to target the attacker.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.mcreator.lazer.network.LazerModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BeforeProcedure {
	@SubscribeEvent
	public static void onEntityAttacked(LivingHurtEvent event) {
		if (event != null && event.getEntity() != null) {
			// The attacker passed on is the damage source's causing entity, which can be null, in
			// which case execute returns at once.
			execute(event, event.getEntity().m_9236_(), event.getEntity(), event.getSource().m_7639_(), event.getAmount());
		}
	}

	/**
	 * Entry point for callers without an event; passing null means nothing is cancelled at the end
	 * of the cheat-mode branch.
	 */
	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity, double amount) {
		execute(null, world, entity, sourceentity, amount);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity, Entity sourceentity, double amount) {
		// Both a victim and an attacker are required, since every later step writes to or targets
		// sourceentity.
		if (entity == null || sourceentity == null) {
			return;
		}
		{
			boolean hit = false;
			double damage = 0;
			double dis4 = 0;
			// Cheat-mode defence applies only to positive hits on the four types while the game
			// rule is true. Each branch below returns on the client side, so the event is
			// cancelled only on the server.
			if ((entity instanceof MiloEntity || entity instanceof KassiaEntity || entity instanceof AaEntity || entity instanceof LiaEntity) && amount > 0 && (true == world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE))) {
				if ((entity instanceof AaEntity)) {
					if (entity.m_9236_().m_5776_())
						return;
					// 防御效果：生命值减去超出上次最大伤害的部分（首次为超出 magicpower 的部分）* ((360 - magicpower) / 360)^2
					double mp = entity.getPersistentData().m_128459_("magicpower");
					// scale falls quadratically as magicpower nears 360 and is clamped to 0.01..1:
					// magicpower 180 gives (180/360)^2 = 0.25, magicpower 360 gives 0, which is
					// raised to 0.01, and values beyond 360 make the base negative, so squaring
					// brings scale back up (720 gives 1).
					double scale = Math.max(0.01, Math.min(1.0, Math.pow((360 - mp) / 360.0, 2)));
					double inv = entity.getPersistentData().m_128459_("invinctick");
					double lastMax = entity.getPersistentData().m_128459_("damagemax");
					// invinctick at zero or below opens a new window: it is set to 10 and
					// damagemax is cleared, so this hit is measured against magicpower instead of
					// a previous maximum.
					if (inv <= 0) {
						entity.getPersistentData().m_128347_("invinctick", 10);
						entity.getPersistentData().m_128347_("damagemax", 0);
						lastMax = 0;
					}
					// Only a hit larger than the window's biggest so far, by more than 0.02, costs
					// health, and only its excess. With magicpower 180 (scale 0.25), a first hit
					// of 200 costs (200 - 180) * 0.25 = 5, a later hit of 250 in the same window
					// costs (250 - 200) * 0.25 = 12.5, and another hit of 200 costs nothing.
					if (amount > lastMax + 0.02) {
						double eff;
						if (lastMax <= 0) {
							eff = Math.max(0, amount - mp) * scale;
						} else {
							eff = (amount - lastMax) * scale;
						}
						if (eff > 0 && entity instanceof LivingEntity le) {
							// New health is clamped to 0..8787, and invinctick is renewed only
							// when health was actually taken.
							float newHp = (float) Math.max(0, Math.min(8787, le.m_21223_() - eff));
							le.m_21153_(newHp);
							entity.getPersistentData().m_128347_("invinctick", 10);
						}
						// damagemax records the raw amount even when eff was zero, so a first hit
						// below magicpower still raises the bar for later hits in the window.
						entity.getPersistentData().m_128347_("damagemax", amount);
					}
				}
				if ((entity instanceof KassiaEntity)) {
					if (entity.m_9236_().m_5776_())
						return;
					// 防御效果：生命值减去超出上次最大伤害的部分（首次为超出 magicpower 的部分）* ((340 - magicpower) / 340)^2
					double mp = entity.getPersistentData().m_128459_("magicpower");
					// Same scheme as the AaEntity branch with 340 as the reference, so magicpower
					// 170 gives scale 0.25.
					double scale = Math.max(0.01, Math.min(1.0, Math.pow((340 - mp) / 340.0, 2)));
					double inv = entity.getPersistentData().m_128459_("invinctick");
					double lastMax = entity.getPersistentData().m_128459_("damagemax");
					if (inv <= 0) {
						entity.getPersistentData().m_128347_("invinctick", 10);
						entity.getPersistentData().m_128347_("damagemax", 0);
						lastMax = 0;
					}
					if (amount > lastMax + 0.02) {
						double eff;
						if (lastMax <= 0) {
							eff = Math.max(0, amount - mp) * scale;
						} else {
							eff = (amount - lastMax) * scale;
						}
						if (eff > 0 && entity instanceof LivingEntity le) {
							float newHp = (float) Math.max(0, Math.min(8787, le.m_21223_() - eff));
							le.m_21153_(newHp);
							entity.getPersistentData().m_128347_("invinctick", 10);
						}
						entity.getPersistentData().m_128347_("damagemax", amount);
					}
				}
				if ((entity instanceof MiloEntity)) {
					if (entity.m_9236_().m_5776_())
						return;
					// 防御效果：生命值减去超出上次最大伤害的部分（首次为超出 magicpower 的部分）* ((234 - magicpower) / 234)^2
					double mp = entity.getPersistentData().m_128459_("magicpower");
					// Same scheme with 234 as the reference, so magicpower 117 gives scale 0.25.
					double scale = Math.max(0.01, Math.min(1.0, Math.pow((234 - mp) / 234.0, 2)));
					double inv = entity.getPersistentData().m_128459_("invinctick");
					double lastMax = entity.getPersistentData().m_128459_("damagemax");
					if (inv <= 0) {
						entity.getPersistentData().m_128347_("invinctick", 10);
						entity.getPersistentData().m_128347_("damagemax", 0);
						lastMax = 0;
					}
					if (amount > lastMax + 0.02) {
						double eff;
						if (lastMax <= 0) {
							eff = Math.max(0, amount - mp) * scale;
						} else {
							eff = (amount - lastMax) * scale;
						}
						if (eff > 0 && entity instanceof LivingEntity le) {
							float newHp = (float) Math.max(0, Math.min(8787, le.m_21223_() - eff));
							le.m_21153_(newHp);
							entity.getPersistentData().m_128347_("invinctick", 10);
						}
						entity.getPersistentData().m_128347_("damagemax", amount);
					}
				}
				if ((entity instanceof LiaEntity)) {
					if (entity.m_9236_().m_5776_())
						return;
					// 防御效果：生命值减去超出上次最大伤害的部分（首次为超出 magicpower 的部分）* ((270 - magicpower) / 270)^2
					double mp = entity.getPersistentData().m_128459_("magicpower");
					// Same scheme with 270 as the reference, so magicpower 135 gives scale 0.25.
					double scale = Math.max(0.01, Math.min(1.0, Math.pow((270 - mp) / 270.0, 2)));
					double inv = entity.getPersistentData().m_128459_("invinctick");
					double lastMax = entity.getPersistentData().m_128459_("damagemax");
					if (inv <= 0) {
						entity.getPersistentData().m_128347_("invinctick", 10);
						entity.getPersistentData().m_128347_("damagemax", 0);
						lastMax = 0;
					}
					if (amount > lastMax + 0.02) {
						double eff;
						if (lastMax <= 0) {
							eff = Math.max(0, amount - mp) * scale;
						} else {
							eff = (amount - lastMax) * scale;
						}
						if (eff > 0 && entity instanceof LivingEntity le) {
							float newHp = (float) Math.max(0, Math.min(8787, le.m_21223_() - eff));
							le.m_21153_(newHp);
							entity.getPersistentData().m_128347_("invinctick", 10);
						}
						entity.getPersistentData().m_128347_("damagemax", amount);
					}
				}
				// Cancelling stops the normal damage, leaving the branch above as the only health
				// loss in cheat mode; this happens even when no health was taken, such as for a
				// hit not above the window's maximum.
				if ((event != null && event.isCancelable())) {
					event.setCanceled(true);
				}
			}
			// Runs whatever the game rule, and on both sides, because the client-side returns
			// above lie only inside the cheat-mode branch; Ring is written on the attacker, not
			// the victim.
			if ((entity instanceof MiloEntity || entity instanceof KassiaEntity || entity instanceof AaEntity || entity instanceof LiaEntity)) {
				sourceentity.getPersistentData().m_128347_("Ring", 90);
				// retarget works as a cooldown: the victim switches to the attacker only when it
				// is at zero or below, then it is set to 10; a non-Mob victim or non-living
				// attacker still gets the cooldown set.
				if (entity.getPersistentData().m_128459_("retarget") <= 0) {
					if (entity instanceof Mob _entity && sourceentity instanceof LivingEntity _ent)
						_entity.m_6710_(_ent);
					entity.getPersistentData().m_128347_("retarget", 10);
				}
				{
					Vec3 _center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
					// Collects every entity in a box reaching 64 blocks each way from the victim,
					// nearest first by squared distance.
					List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(64), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
					for (Entity entityiterator : _entfound) {
						if ((entityiterator instanceof MiloEntity || entityiterator instanceof KassiaEntity || entityiterator instanceof AaEntity || entityiterator instanceof LiaEntity)) {
							// Euclidean distance floored at 0.01; the outer min with infinity
							// leaves it unchanged. The box corners lie beyond 64, so the dis4 < 64
							// test below trims the box to a sphere.
							dis4 = Math.min(Double.POSITIVE_INFINITY, Math.max(Math.sqrt(Math.pow(entityiterator.m_20185_() - entity.m_20185_(), 2) + Math.pow(entityiterator.m_20186_() - entity.m_20186_(), 2) + Math.pow(entityiterator.m_20189_() - entity.m_20189_(), 2)), 0.01));
							// An ally joins in only if its attack value is at most 2, its own
							// retarget cooldown is at zero or below, and it is not the victim,
							// which was handled above.
							if (entityiterator.getPersistentData().m_128459_("attack") <= 2 && entityiterator.getPersistentData().m_128459_("retarget") <= 0 && dis4 < 64 && entity != entityiterator) {
								if (entityiterator instanceof Mob _entity && sourceentity instanceof LivingEntity _ent)
									_entity.m_6710_(_ent);
								entityiterator.getPersistentData().m_128347_("retarget", 10);
							}
						}
					}
				}
			}
			// Player branch: needs the player's call variable (a fresh default PlayerVariables
			// when the capability is absent) and an Annaf string that resolves to a loaded entity
			// on a server level; a string that is not a valid UUID makes UUID.fromString throw,
			// which the helper turns into null.
			if (entity instanceof Player && true == entity.getCapability(LazerModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new LazerModVariables.PlayerVariables()).call && null != new Object() {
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
			}.getEntity(world, entity.getPersistentData().m_128461_("Annaf"))) {
				// Each helper object below repeats the same UUID lookup. The linked entity is
				// retargeted only when it is not an aggressive Mob and its retarget is -15 or
				// lower, after which retarget is set to 10.
				sourceentity.getPersistentData().m_128347_("Ring", 80);
				if (!(new Object() {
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
				}.getEntity(world, entity.getPersistentData().m_128461_("Annaf")) instanceof Mob _mob && _mob.m_5912_()) && new Object() {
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
				}.getEntity(world, entity.getPersistentData().m_128461_("Annaf")).getPersistentData().m_128459_("retarget") <= -15) {
					if (new Object() {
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
					}.getEntity(world, entity.getPersistentData().m_128461_("Annaf")) instanceof Mob _entity && sourceentity instanceof LivingEntity _ent)
						_entity.m_6710_(_ent);
					new Object() {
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
					}.getEntity(world, entity.getPersistentData().m_128461_("Annaf")).getPersistentData().m_128347_("retarget", 10);
				}
			}
		}
	}
}
