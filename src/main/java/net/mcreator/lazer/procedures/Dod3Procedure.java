/*
 * Deals area damage from a caster entity whose persistent data holds an owner UUID, a centre
 * (posx, posy, posz), a range, a power and an attack velocity. Nothing happens unless the owner
 * resolves to a live entity on a server level. Entities near the centre are visited nearest first,
 * and an override flag decides whether each is a target. Hit targets get a recorded hurt point,
 * knockback through Dodamage1Procedure that is reset two ticks later, caster-specific tags, and
 * damage credited to the owner. That damage is scaled by distance falloff, a per-caster
 * hit-frequency multiplier and, for players only, the world difficulty.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import net.mcreator.lazer.LazerMod;
import net.mcreator.lazer.entity.BlackholeEntity;
import net.mcreator.lazer.entity.Com10Entity;
import net.mcreator.lazer.entity.Com11Entity;
import net.mcreator.lazer.entity.Com12Entity;
import net.mcreator.lazer.entity.Com2Entity;
import net.mcreator.lazer.entity.Com3Entity;
import net.mcreator.lazer.entity.Com4Entity;
import net.mcreator.lazer.entity.Com5Entity;
import net.mcreator.lazer.entity.Com6Entity;
import net.mcreator.lazer.entity.Com7Entity;
import net.mcreator.lazer.entity.Com8Entity;
import net.mcreator.lazer.entity.Com9Entity;
import net.mcreator.lazer.entity.ComEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Dod3Procedure {
	/**
	 * Reads every setting from the caster's persistent data, so the caster must be tagged before
	 * this runs; a missing number reads as 0, and range 0 or power 0 fails the check before
	 * damage.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		boolean override = false;
		double dis = 0;
		double powerLevel = 0;
		double dist2 = 0;
		double dis4 = 0;
		double damage = 0;
		double factor = 0;
		double change = 0;
		// Looks up the owner by the UUID string in "owner". The result is null on a non-server
		// level or when the string is not a valid UUID, because the exception is caught, so
		// client-side calls do nothing.
		if (null != new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
		}.apply(world, entity.getPersistentData().m_128461_("owner"))) {
			{
				Vec3 _center = new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz")));
				// Inflating a zero-size box by range/2 gives a cube of side range around the
				// centre; this is only a coarse prefilter, since the real radius test is made
				// later on the box distance. The list is sorted by squared distance, so the
				// nearest entities are handled first.
				List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(entity.getPersistentData().m_128459_("range") / 2), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
				for (Entity entityiterator : _entfound) {
					{
						// Override means "this entity may be hit". It is rebuilt from false for
						// each entity, so no decision carries over from the previous one.
						override = false;
						// A mob whose current target is the owner becomes a target, so anything
						// attacking the owner is hit.
						if (null != (entityiterator instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)) {
							if (new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
							}.apply(world, entity.getPersistentData().m_128461_("owner")) == (entityiterator instanceof Mob _mobEnt1 ? _mobEnt1.m_5448_() : null))
								override = true;
							else
								override = false;
						}
						// These checks apply only when the owner is itself a Mob with a target, so
						// a Player owner skips them. The entity the owner is attacking becomes a
						// target.
						if (null != (new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
						}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt1 ? _mobEnt1.m_5448_() : null)) {
							if (false == override) {
								if (entityiterator == (new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
								}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt2 ? _mobEnt2.m_5448_() : null))
									override = true;
								else
									override = false;
								// If the owner is also a tamed animal, mobs that target the
								// animal's own owner are hit too.
								if (null != (new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
								}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof TamableAnimal _tamEnt ? _tamEnt.m_269323_() : null)) {
									if ((new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
									}.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof TamableAnimal _tamEnt1 ? _tamEnt1.m_269323_() : null) == (entityiterator instanceof Mob _mobEnt3 ? _mobEnt3.m_5448_() : null))
										override = true;
								}
							}
						}
						// When the owner has the "Freedman" flag, any entity with Ring below 16 is
						// spared. A missing Ring reads as 0, which is below 16.
						if (true == (new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
						}.apply(world, entity.getPersistentData().m_128461_("owner")).getPersistentData().m_128471_("Freedman")) && (entityiterator.getPersistentData().m_128459_("Ring")) < 16) {
							override = false;
						}
						// Without the "Freedman" flag, an entity with Ring 16 or more is always a
						// target, whatever it is targeting.
						if ((false == ((entityiterator.getPersistentData().m_128471_("Freedman")))) && ((entityiterator.getPersistentData().m_128459_("Ring")) >= 16)) {
							override = true;
						}
						// The owner is never hit by its own caster. Power must lie strictly
						// between 0 and 9000, and range must exceed 0.1, which also keeps the
						// later division by range/2 away from zero.
						if ((true == override) && ((entityiterator != new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
						}.apply(world, entity.getPersistentData().m_128461_("owner"))) && (entity.getPersistentData().m_128459_("power") > 0) && (9000 > (entity.getPersistentData().m_128459_("power"))) && (0.1 < (entity.getPersistentData().m_128459_("range"))))) {
							{
								/* 距離判定 */ dis4 = Math.min(Double.POSITIVE_INFINITY,
										Math.max(Math.sqrt(Math.pow(Math.min(999, Math.max(Math.abs((entityiterator.m_20205_() > 1 ? (entityiterator.m_20185_()) : (entityiterator.m_20185_())) - (entity.getPersistentData().m_128459_("posx"))) - (0.5) * (entityiterator.m_20205_()), 0)), 2)
												+ Math.pow(Math.min(999, Math.max(Math.abs((entityiterator.m_20186_() + 0.5 * (entityiterator.m_20206_())) - (entity.getPersistentData().m_128459_("posy"))) - (0.5) * (entityiterator.m_20206_()), 0)), 2)
												+ Math.pow(Math.min(999, Math.max(Math.abs((!(entityiterator.m_20205_() > 1) ? (entityiterator.m_20189_()) : (entityiterator.m_20189_())) - (entity.getPersistentData().m_128459_("posz"))) - (0.5) * (entityiterator.m_20205_()), 0)), 2)),
												0.01));
								// Distance from the entity's last stored hurt point to the centre,
								// with a floor of 0.01.
								dist2 = Math.min(Double.POSITIVE_INFINITY, Math.max(Math
										.sqrt(Math.pow((entityiterator.getPersistentData().m_128459_("hurtx")) - (entity.getPersistentData().m_128459_("posx")), 2) + Math.pow((entityiterator.getPersistentData().m_128459_("hurty")) - (entity.getPersistentData().m_128459_("posy")), 2)
												+ Math.pow((entityiterator.getPersistentData().m_128459_("hurtz")) - (entity.getPersistentData().m_128459_("posz")), 2)),
										0.01));
								// dis4 is the per-axis gap from the centre to the entity's
								// bounding box, each axis clamped to 0..999. For a 0.6-wide entity
								// 3 blocks east whose feet are at centre height, x gives 3 - 0.3 =
								// 2.7 and y gives |0.9| - 0.9 = 0, so dis4 = 2.7. Only living
								// entities with dis4 below range/2 are hit.
								if (entityiterator.m_6084_() && (dis4 < (entity.getPersistentData().m_128459_("range")) / 2)) {
									powerLevel = (entity.getPersistentData().m_128459_("power")) / 180;
									// Centre-to-entity distance at mid-height, floored at 0.01 so
									// that the divisions below cannot be by zero.
									dis = Math.min(Double.POSITIVE_INFINITY,
											Math.max(Math.sqrt(Math.pow((entityiterator.m_20185_()) - (entity.getPersistentData().m_128459_("posx")), 2) + Math.pow((entityiterator.m_20186_() + 0.5 * (entityiterator.m_20206_())) - (entity.getPersistentData().m_128459_("posy")), 2)
													+ Math.pow((entityiterator.m_20189_()) - (entity.getPersistentData().m_128459_("posz")), 2)), 0.01));
									// The hurt point is the centre moved toward the entity by
									// min(dis, range/2), so it is clamped to the blast radius.
									// With range 10 and an entity 8 blocks due east, hurtx = posx
									// + 5.
									entityiterator.getPersistentData().m_128347_("hurtx", (entity.getPersistentData().m_128459_("posx")
											+ ((entityiterator.m_20185_()) - (entity.getPersistentData().m_128459_("posx"))) / dis * Math.min(dis, (entity.getPersistentData().m_128459_("range")) / 2)));
									entityiterator.getPersistentData().m_128347_("hurty", (entity.getPersistentData().m_128459_("posy")
											+ (((entityiterator.m_20186_() + 0.5 * (entityiterator.m_20206_())) - (entity.getPersistentData().m_128459_("posy"))) / dis * Math.min(dis, (entity.getPersistentData().m_128459_("range")) / 2))));
									entityiterator.getPersistentData().m_128347_("hurtz", (entity.getPersistentData().m_128459_("posz")
											+ ((entityiterator.m_20189_()) - (entity.getPersistentData().m_128459_("posz"))) / dis * Math.min(dis, (entity.getPersistentData().m_128459_("range")) / 2)));
									/* 上限1下限0 */ factor = Math.sqrt(Math.min(1, Math.max((entity.getPersistentData().m_128459_("range")) / 2 + 1.5 - dis4, 0) / ((entity.getPersistentData().m_128459_("range")) / 2)));
									// The falloff is full within 1.5 blocks of the edge gap and
									// never zero here, because dis4 < range/2. With range 10 and
									// dis4 2 it gives sqrt(4.5 / 5) ≈ 0.949, so power 100 yields
									// damage ≈ 94.9.
									damage = entity.getPersistentData().m_128459_("power") * factor;
									// Knockback is scaled by the same falloff. The reset is queued
									// with a delay of 2, which undoes the protected knockback on
									// the same entity afterwards.
									Dodamage1Procedure.accumulateProtectedKnockback(entityiterator,
											entity.getPersistentData().m_128459_("attvelx"),
											entity.getPersistentData().m_128459_("attvely"),
											entity.getPersistentData().m_128459_("attvelz"),
											factor);
									LazerMod.queueServerWork(2, () -> Dodamage1Procedure.resetProtectedKnockback(entityiterator));
									entityiterator.getPersistentData().m_128347_("damagelevel", damage / 180);
									// damagemode starts at 0 and the checks below overwrite it by
									// caster type; later checks win, so Com6 ends at 8 rather than
									// 1.
									entityiterator.getPersistentData().m_128347_("damagemode", 0);
									entityiterator.getPersistentData().m_128347_("hitbylazer", 2);
									if (entity instanceof Com4Entity) {
										entityiterator.getPersistentData().m_128347_("damagemode", 6);
									}
									if (entity instanceof Com5Entity) {
										entityiterator.getPersistentData().m_128347_("damagemode", 4);
									}
									if (entity instanceof Com3Entity) {
										// Com3 and Com6 casters gain 122 life per entity hit, and
										// Com2 gains 20 life2, so a cast that hits several
										// entities adds that much more.
										entity.getPersistentData().m_128347_("life", (entity.getPersistentData().m_128459_("life") + 122));
										entityiterator.getPersistentData().m_128347_("damagemode", 1);
									}
									if (entity instanceof Com2Entity) {
										entity.getPersistentData().m_128347_("life2", (entity.getPersistentData().m_128459_("life2") + 20));
									}
									if (entity instanceof Com8Entity) {
										entityiterator.getPersistentData().m_128347_("damagemode", 7);
									}
									if (entity instanceof Com6Entity) {
										entity.getPersistentData().m_128347_("life", (entity.getPersistentData().m_128459_("life") + 122));
										entityiterator.getPersistentData().m_128347_("damagemode", 1);
									}
									if (entity instanceof Com7Entity) {
										entity.getPersistentData().m_128379_("hitnow", true);
									}
									if (entity instanceof BlackholeEntity) {
										entity.getPersistentData().m_128379_("hitnow", true);
									}
									if (entity instanceof Com6Entity) {
										entityiterator.getPersistentData().m_128359_("lazermodattacker", ((entity.getPersistentData().m_128461_("owner"))));
										entityiterator.getPersistentData().m_128347_("damagemode", 8);
									}
									if (entity instanceof Com12Entity) {
										entityiterator.getPersistentData().m_128347_("damagemode", 9);
									}
									{
										// Each caster type gets its own hit-flag and frequency
										// slot, numbered 0 to 12. An unmatched caster shares slot
										// 0 with ComEntity.
										int _dmgFreqId = 0;
										if (entity instanceof ComEntity) {
											_dmgFreqId = 0;
										}
										if (entity instanceof Com2Entity) {
											_dmgFreqId = 1;
										}
										if (entity instanceof Com3Entity) {
											_dmgFreqId = 2;
										}
										if (entity instanceof Com4Entity) {
											_dmgFreqId = 3;
										}
										if (entity instanceof Com5Entity) {
											_dmgFreqId = 4;
										}
										if (entity instanceof Com6Entity) {
											_dmgFreqId = 5;
										}
										if (entity instanceof Com7Entity) {
											_dmgFreqId = 6;
										}
										if (entity instanceof Com8Entity) {
											_dmgFreqId = 7;
										}
										if (entity instanceof Com9Entity) {
											_dmgFreqId = 8;
										}
										if (entity instanceof Com10Entity) {
											_dmgFreqId = 9;
										}
										if (entity instanceof Com11Entity) {
											_dmgFreqId = 10;
										}
										if (entity instanceof Com12Entity) {
											_dmgFreqId = 11;
										}
										if (entity instanceof BlackholeEntity) {
											_dmgFreqId = 12;
										}
										entityiterator.getPersistentData().m_128347_("lazerhitflag_" + _dmgFreqId, 1);
										double _currentFreq = entityiterator.getPersistentData().m_128459_("lazerhitfreq_" + _dmgFreqId);
										// The multiplier grows linearly from 1 to 5 as the slot's
										// frequency clamps to 0..10; a frequency of 5 gives 1 +
										// 0.5 × 4 = 3. ComEntity ignores the frequency and always
										// uses 2.
										double _freqMultiplier = (1 + ((Math.min(10, Math.max(0, _currentFreq))) / 10) * 4);
										if (entity instanceof ComEntity) {
											_freqMultiplier = 2;
										}
										// Difficulty scales damage to players only: peaceful and
										// easy give 0.25, normal gives 0.5, hard gives 1.
										if (world.m_46791_() == Difficulty.PEACEFUL) {
											change = 0.25;
										}
										if (world.m_46791_() == Difficulty.EASY) {
											change = 0.25;
										}
										if (world.m_46791_() == Difficulty.NORMAL) {
											change = 0.5;
										}
										if (world.m_46791_() == Difficulty.HARD) {
											change = 1;
										}
										// A player hit for damage 94.9 with multiplier 3 on normal
										// difficulty takes 94.9 × 0.5 × 3 ≈ 142.35. The owner is
										// passed as the attacker of the damage source.
										if (entityiterator instanceof Player) {
											entityiterator.m_6469_(new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268566_), new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
											}.apply(world, entity.getPersistentData().m_128461_("owner"))), (float) (damage * change * _freqMultiplier));
										} else {
											// Non-players take no difficulty scaling: the same hit
											// deals 94.9 × 3 ≈ 284.7.
											entityiterator.m_6469_(new DamageSource(world.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268566_), new java.util.function.BiFunction<LevelAccessor, String, Entity>() {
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
											}.apply(world, entity.getPersistentData().m_128461_("owner"))), (float) (damage * _freqMultiplier));
										}
									}
									// The cooldown is only set to a random 8 to 13 once it has
									// fallen below zero; a missing key reads as 0, so it is left
									// unset.
									if (((entity instanceof Com10Entity) || (entity instanceof Com6Entity)) && (entityiterator.getPersistentData().m_128459_("soundcool2") < 0)) {
										entityiterator.getPersistentData().m_128347_("soundcool2", 8 + Math.random() * 5);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
