/*
 * Moves a blast forward in steps along a stored direction, spawning particles and handing per-step
 * strength values to Dod3Procedure and Blockdam4Procedure. It is meant to be called repeatedly on
 * the same entity, and all state between calls lives in the entity's persistent data. The keys are
 * "life", "posx/y/z", "oldx/y/z", "lookvectorx/y/z" and "owner". Each call bumps "life", may snap
 * the entity to its owner, then walks the sample point five steps. Strength fades as "life" and
 * the step count grow, and the entity gets m_146870_ once life passes 4 or a sampled block
 * position reports a positive m_45573_ value.
 */
package net.mcreator.lazer.procedures;

import java.util.UUID;
import java.util.function.BiFunction;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Windblast2Procedure {
   /**
    * One tick of the blast; the "pos" and "lookvector" keys must already hold the start point and
    * per-step direction, and missing keys read as whatever the stored default is, so an unprepared
    * entity just sits in place.
    */
   public static void execute(LevelAccessor world, Entity entity) {
      if (entity != null) {
         // Set when any of the five sample points lands on a block position whose m_45573_ value
         // is above zero; checked once after the loop.
         boolean hit = false;
         double powerreduce = 0.0;
         double iterator = 0.0;
         double dist5 = 0.0;
         // "life" counts calls: the first call on a fresh entity reads 0 and stores 1, so it runs
         // 1, 2, 3, ... and drives lifetime, falloff and particle placement below.
         entity.getPersistentData().m_128347_("life", 1.0 + entity.getPersistentData().m_128459_("life"));
         entity.getPersistentData().m_128379_("Freedman", true);
         entity.getPersistentData().m_128379_("fedmissile", true);
         // After the increment, life above 4 means the fifth call or later; m_146870_ does not
         // return early, so the rest of this call still runs, with strength already clamped to
         // zero (see the falloff below).
         if (4.0 < entity.getPersistentData().m_128459_("life") && !entity.m_9236_().m_5776_()) {
            entity.m_146870_();
         }

         // A zero vector is passed to m_20256_ on every call, before any repositioning.
         entity.m_20256_(new Vec3(0.0, 0.0, 0.0));
         // follow the owner while it has a target
         if (null != new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner"))
            && null != (new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")) instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)) {
            // The owner is looked up again for each coordinate instead of once; all lookups happen
            // in the same call, so they resolve to the entity the condition just found non-null.
            Entity _ent = entity;
            // The entity is placed at the owner's m_20185_, m_20186_ and m_20189_ values, which
            // makes the blast follow the owner only while that owner has a target.
            _ent.m_6021_(new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")).m_20189_());
            // When the blasting entity is itself a ServerPlayer, the same coordinates are also
            // sent through its f_8906_ connection, keeping its own m_146908_ and m_146909_ values.
            if (_ent instanceof ServerPlayer _serverPlayer) {
               _serverPlayer.f_8906_.m_9774_(new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")).m_20185_(), new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")).m_20186_(), new BiFunction<LevelAccessor, String, Entity>() {
   @Override
   public Entity apply(LevelAccessor level, String uuid) {
      if (level instanceof ServerLevel serverLevel) {
         try {
            return serverLevel.m_8791_(UUID.fromString(uuid));
         } catch (Exception exception) {
            return null;
         }
      } else {
         return null;
      }
   }
}
.apply(world, entity.getPersistentData().m_128461_("owner")).m_20189_(), _ent.m_146908_(), _ent.m_146909_());
            }
         }

         // Five steps per call, so over the calls where life is 1 to 4 the sample point covers
         // twenty steps along the look vector.
         for(int index0 = 0; index0 < 5; ++index0) {
            iterator++;
            // Falloff clamped to [0, 1]: with life 1 and step 1 it is (5 - 1.2) / 4 = 0.95; with
            // life 2, step 3 it is (5 - 2.6) / 4 = 0.6; with life 4, step 5 it is (5 - 5) / 4 = 0.
            powerreduce = Math.min(1.0, Math.max((5.0 - (entity.getPersistentData().m_128459_("life") + 0.2 * iterator)) / 4.0, 0.0));
            // Each step advances the sample point by exactly one look vector. Nothing here
            // rescales it, so its length sets the step size.
            entity.getPersistentData().m_128347_("posx", entity.getPersistentData().m_128459_("posx") + entity.getPersistentData().m_128459_("lookvectorx") * 1.0);
            entity.getPersistentData().m_128347_("posy", entity.getPersistentData().m_128459_("posy") + entity.getPersistentData().m_128459_("lookvectory") * 1.0);
            entity.getPersistentData().m_128347_("posz", entity.getPersistentData().m_128459_("posz") + entity.getPersistentData().m_128459_("lookvectorz") * 1.0);
            dist5 = Math.sqrt(
               Math.pow(entity.getPersistentData().m_128459_("oldx") - entity.getPersistentData().m_128459_("posx"), 2.0)
                  + Math.pow(entity.getPersistentData().m_128459_("oldy") - entity.getPersistentData().m_128459_("posy"), 2.0)
                  + Math.pow(entity.getPersistentData().m_128459_("oldz") - entity.getPersistentData().m_128459_("posz"), 2.0)
            );
            // iterator runs 1 to 5 within a call, so only step 3 passes this test, giving one lava
            // particle per call.
            if (iterator % 3.0 == 0.0 && world instanceof ServerLevel _level) {
               // Particles are spawned by running a particle command through the server with a
               // source built at permission level 4 and an empty name. A count of 0 makes the
               // particle command treat the three offsets as a direction and the next number as
               // speed.
               _level.m_7654_()
                  .m_129892_()
                  .m_230957_(
                     new CommandSourceStack(
                        CommandSource.f_80164_,
                        new Vec3(
                           entity.getPersistentData().m_128459_("oldx") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorx") * 5.0,
                           entity.getPersistentData().m_128459_("oldy") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectory") * 5.0,
                           entity.getPersistentData().m_128459_("oldz") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorz") * 5.0
                        ),
                        Vec2.f_82462_,
                        _level,
                        4,
                        "",
                        Component.m_237113_(""),
                        _level.m_7654_(),
                        null
                     ),
                     "particle minecraft:lava ~ ~ ~ vx vy vz vel 0 force"
                        .replace("vx", "" + entity.getPersistentData().m_128459_("lookvectorx"))
                        .replace("vy", "" + entity.getPersistentData().m_128459_("lookvectory"))
                        .replace("vz", "" + entity.getPersistentData().m_128459_("lookvectorz"))
                        .replace("vel", "" + (1.0 + 0.4 * (0.5 - Math.random())))
                  );
            }

            // This body only does work while life is below 3, i.e. on the first two calls. It
            // spawns four particle kinds twice per step, so 40 commands per call.
            for(int index1 = 0; index1 < 2; ++index1) {
               if (entity.getPersistentData().m_128459_("life") < 3.0) {
                  if (world instanceof ServerLevel _level) {
                     // Same origin as the lava particle; speed falls in (1.8, 2.2], so this kind
                     // trails behind the faster ones below.
                     _level.m_7654_()
                        .m_129892_()
                        .m_230957_(
                           new CommandSourceStack(
                              CommandSource.f_80164_,
                              new Vec3(
                                 entity.getPersistentData().m_128459_("oldx") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorx") * 5.0,
                                 entity.getPersistentData().m_128459_("oldy") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectory") * 5.0,
                                 entity.getPersistentData().m_128459_("oldz") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorz") * 5.0
                              ),
                              Vec2.f_82462_,
                              _level,
                              4,
                              "",
                              Component.m_237113_(""),
                              _level.m_7654_(),
                              null
                           ),
                           "particle minecraft:dragon_breath ~ ~ ~ vx vy vz vel 0 force"
                              .replace("vx", "" + entity.getPersistentData().m_128459_("lookvectorx"))
                              .replace("vy", "" + entity.getPersistentData().m_128459_("lookvectory"))
                              .replace("vz", "" + entity.getPersistentData().m_128459_("lookvectorz"))
                              .replace("vel", "" + (2.0 + 0.4 * (0.5 - Math.random())))
                        );
                  }

                  // Speed in (2.1, 2.5], slightly ahead of the dragon breath particles.
                  if (world instanceof ServerLevel _level) {
                     _level.m_7654_()
                        .m_129892_()
                        .m_230957_(
                           new CommandSourceStack(
                              CommandSource.f_80164_,
                              new Vec3(
                                 entity.getPersistentData().m_128459_("oldx") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorx") * 5.0,
                                 entity.getPersistentData().m_128459_("oldy") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectory") * 5.0,
                                 entity.getPersistentData().m_128459_("oldz") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorz") * 5.0
                              ),
                              Vec2.f_82462_,
                              _level,
                              4,
                              "",
                              Component.m_237113_(""),
                              _level.m_7654_(),
                              null
                           ),
                           "particle lazer:firestar ~ ~ ~ vx vy vz vel 0 force"
                              .replace("vx", "" + entity.getPersistentData().m_128459_("lookvectorx"))
                              .replace("vy", "" + entity.getPersistentData().m_128459_("lookvectory"))
                              .replace("vz", "" + entity.getPersistentData().m_128459_("lookvectorz"))
                              .replace("vel", "" + (2.3 + 0.4 * (0.5 - Math.random())))
                        );
                  }

                  // Each direction component is jittered by up to 0.1 either way, scattering these
                  // particles into a cone around the look vector; speed is in (2.3, 2.7].
                  if (world instanceof ServerLevel _level) {
                     _level.m_7654_()
                        .m_129892_()
                        .m_230957_(
                           new CommandSourceStack(
                              CommandSource.f_80164_,
                              new Vec3(
                                 entity.getPersistentData().m_128459_("oldx") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorx") * 5.0,
                                 entity.getPersistentData().m_128459_("oldy") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectory") * 5.0,
                                 entity.getPersistentData().m_128459_("oldz") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorz") * 5.0
                              ),
                              Vec2.f_82462_,
                              _level,
                              4,
                              "",
                              Component.m_237113_(""),
                              _level.m_7654_(),
                              null
                           ),
                           "particle lazer:fire_2 ~ ~ ~ vx vy vz vel 0 force"
                              .replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.2 * (0.5 - Math.random())))
                              .replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory") + 0.2 * (0.5 - Math.random())))
                              .replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.2 * (0.5 - Math.random())))
                              .replace("vel", "" + (2.5 + 0.4 * (0.5 - Math.random())))
                        );
                  }

                  // Also jittered by up to 0.1 per component, but with a narrower speed band of
                  // (2.9, 3.1], making it the fastest kind.
                  if (world instanceof ServerLevel _level) {
                     _level.m_7654_()
                        .m_129892_()
                        .m_230957_(
                           new CommandSourceStack(
                              CommandSource.f_80164_,
                              new Vec3(
                                 entity.getPersistentData().m_128459_("oldx") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorx") * 5.0,
                                 entity.getPersistentData().m_128459_("oldy") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectory") * 5.0,
                                 entity.getPersistentData().m_128459_("oldz") + (entity.getPersistentData().m_128459_("life") - 1.0) * entity.getPersistentData().m_128459_("lookvectorz") * 5.0
                              ),
                              Vec2.f_82462_,
                              _level,
                              4,
                              "",
                              Component.m_237113_(""),
                              _level.m_7654_(),
                              null
                           ),
                           "particle lazer:lava_2 ~ ~ ~ vx vy vz vel 0 force"
                              .replace("vx", "" + (entity.getPersistentData().m_128459_("lookvectorx") + 0.2 * (0.5 - Math.random())))
                              .replace("vy", "" + (entity.getPersistentData().m_128459_("lookvectory") + 0.2 * (0.5 - Math.random())))
                              .replace("vz", "" + (entity.getPersistentData().m_128459_("lookvectorz") + 0.2 * (0.5 - Math.random())))
                              .replace("vel", "" + (3.0 + 0.2 * (0.5 - Math.random())))
                        );
                  }
               }
            }

            // Stored velocity is 3 times the falloff times the look vector, e.g. 2.85 look vectors
            // at falloff 0.95 and nothing at falloff 0.
            entity.getPersistentData().m_128347_("attvelx", 3.0 * powerreduce * entity.getPersistentData().m_128459_("lookvectorx"));
            entity.getPersistentData().m_128347_("attvely", 3.0 * powerreduce * entity.getPersistentData().m_128459_("lookvectory"));
            entity.getPersistentData().m_128347_("attvelz", 3.0 * powerreduce * entity.getPersistentData().m_128459_("lookvectorz"));
            // range and power are overwritten each step right before the two calls below, so those
            // calls see this step's values; power is 25 times the falloff, e.g. 23.75 at 0.95 and
            // 15 at 0.6.
            entity.getPersistentData().m_128347_("range", 1.9);
            entity.getPersistentData().m_128347_("power", 25.0 * powerreduce);
            // Both procedures get the same entity after the step's position and strength are
            // stored; keep this order, or they would see the previous step's values.
            Dod3Procedure.execute(world, entity);
            Blockdam4Procedure.execute(world, entity);
            // Samples the block position of the advanced point; one positive result is enough, and
            // later steps in this call still run before the check after the loop.
            if (world.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"))) > 0.0) {
               hit = true;
            }
         }

         // The removal happens only after all five steps, so a hit on an early step still lets the
         // remaining steps spawn particles and call both procedures.
         if (hit && !entity.m_9236_().m_5776_()) {
            entity.m_146870_();
         }
      }
   }
}
