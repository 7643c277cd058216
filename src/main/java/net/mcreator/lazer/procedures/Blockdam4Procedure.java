/*
 * Carves a roughly spherical hole of broken blocks and liquids around the position stored in the
 * entity's persistent posx, posy and posz, sized by range and scaled by power. It acts only while
 * grifing is above 4 and blocklock is below 0, and for several entity types it queues work through
 * LazerMod.queueServerWork that writes a positive blocklock, which makes later calls fail that
 * check. Each entity type picks a divisor distConst that weakens the blast. A cell inside the
 * sphere is broken when its hardness, from computeStructuralHardness or a fixed liquid value,
 * times 0.4 plus its destroy speed, is at most power with distance falloff divided by distConst.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.LazerMod;
import net.mcreator.lazer.entity.BlackholeEntity;
import net.mcreator.lazer.entity.Com10Entity;
import net.mcreator.lazer.entity.Com11Entity;
import net.mcreator.lazer.entity.Com2Entity;
import net.mcreator.lazer.entity.Com3Entity;
import net.mcreator.lazer.entity.Com4Entity;
import net.mcreator.lazer.entity.Com7Entity;
import net.mcreator.lazer.entity.Com8Entity;
import net.mcreator.lazer.entity.Com9Entity;
import net.mcreator.lazer.entity.ComEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Blockdam4Procedure {
   /**
    * Multipliers indexed by how many of the four side neighbours count (0 to 4); index 0 also
    * serves liquids and blocks lacking a neighbour above or below.
    */
   private static final double[] STRENGTH_MULT = new double[]{0.1, 0.2, 0.25, 8.0, 12.0};

   public static void execute(LevelAccessor world, Entity entity) {
      if (entity == null) {
         return;
      } else {
         CompoundTag nbt = entity.getPersistentData();
         double grifing = nbt.m_128459_("grifing");
         double blocklock = nbt.m_128459_("blocklock");
         if (grifing > 4.0 && blocklock < 0.0) {
            double distConst = 145.0;
            // The type checks are not exclusive: if an entity matched more than one, the last
            // matching assignment of distConst wins.
            if (entity instanceof Com2Entity) {
               LazerMod.queueServerWork(1, () -> {
                  entity.getPersistentData().m_128347_("blocklock", 1.0);
               });
               distConst = 125.0;
            }

            if (entity instanceof Com3Entity) {
               distConst = 111.0;
            }

            if (entity instanceof ComEntity) {
               LazerMod.queueServerWork(1, () -> {
                  entity.getPersistentData().m_128347_("blocklock", 2.0);
               });
               distConst = 106.0;
            }

            if (entity instanceof Com7Entity) {
               LazerMod.queueServerWork(1, () -> {
                  entity.getPersistentData().m_128347_("blocklock", 2.0);
               });
               distConst = 100.0;
            }

            if (entity instanceof Com9Entity) {
               distConst = 170.0;
            }

            if (entity instanceof Com10Entity) {
               // Uses the unclamped power, so more power shrinks the divisor, down to 1, and
               // strengthens the blast further. A larger distConst means a weaker blast.
               distConst = Math.max(812.0 - nbt.m_128459_("power"), 1.0);
            }

            if (entity instanceof Com8Entity) {
               distConst = 147.0;
            }

            if (entity instanceof Com4Entity) {
               distConst = 190.0;
            }

            if (entity instanceof Com11Entity) {
               distConst = 220.0;
            }

            if (entity instanceof BlackholeEntity) {
               LazerMod.queueServerWork(1, () -> {
                  entity.getPersistentData().m_128347_("blocklock", 1.0);
               });
               distConst = 120.0;
            }

            double posx = nbt.m_128459_("posx");
            double posy = nbt.m_128459_("posy");
            double posz = nbt.m_128459_("posz");
            double range = nbt.m_128459_("range");
            // Clamped to 1..9999, so a zero or missing power still gives a positive blast
            // strength.
            double power = Math.min(9999.0, Math.max(nbt.m_128459_("power"), 1.0));
            double halfRange = range / 2.0;
            double halfRangePlus = halfRange + 0.5;
            // The loops scan a cube of side 2d + 1 around the centre; a range of 0 leaves only the
            // centre cell, which fails the dist < halfRange test, and a negative range makes d
            // negative so no loop body runs.
            int d = (int)Math.floor(halfRange);

            for(int ix = -d; ix <= d; ++ix) {
               double x = posx + (double)ix;

               for(int iy = -d; iy <= d; ++iy) {
                  double y = posy + (double)iy;

                  for(int iz = -d; iz <= d; ++iz) {
                     double z = posz + (double)iz;
                     double dx = posx - x;
                     double dy = posy - y;
                     double dz = posz - z;
                     double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                     // Only cells strictly inside radius halfRange go on, which also keeps
                     // halfRange above zero for the division below.
                     if (!(dist >= halfRange)) {
                        BlockPos pos = BlockPos.m_274561_(x, y, z);
                        BlockState state = world.m_8055_(pos);
                        float destroySpeed = state.m_60800_(world, pos);
                        // Cells with a negative destroy speed are skipped and never broken.
                        if (!(destroySpeed < 0.0F)) {
                           boolean isLiquid = state.m_60734_() instanceof LiquidBlock;
                           double hardness;
                           double effectiveDS;
                           if (isLiquid) {
                              // Liquids get hardness 0.05 and destroy speed 1, so their cost is
                              // 0.05 * 1.4 = 0.07.
                              hardness = 0.5 * STRENGTH_MULT[0];
                              effectiveDS = 1.0;
                           } else {
                              hardness = computeStructuralHardness(world, pos);
                              effectiveDS = (double)destroySpeed;
                           }

                           // Falloff is (halfRange + 0.5 - dist) / halfRange, clamped to 0..1.5.
                           // With range 10, power 1000 and distConst 145, a cell at dist 3 gets
                           // 1000 * 0.5 / 145 ≈ 3.45, enough for destroy speed 1.5 at hardness
                           // 0.125 (cost 0.2375) but not at hardness 9 (cost 17.1).
                           double effectivePower = power * Math.min(1.5, Math.max((halfRangePlus - dist) / halfRange, 0.0));
                           double threshold = effectivePower / distConst;
                           if (grifing > 4.0 && hardness * (0.4 + effectiveDS) <= threshold) {
                              if (isLiquid) {
                                 world.m_46796_(2001, pos, Block.m_49956_(state));
                                 world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                                 // Particle chance is sqrt(power / 2000): power 500 gives 0.5, and
                                 // power 2000 or more always spawns them.
                                 if (world instanceof ServerLevel _level && Math.sqrt(power / 2000.0) > Math.random()) {
                                    _level.m_8767_(ParticleTypes.f_123796_, x, y, z, 4, 0.0, 0.0, 0.0, 0.26);
                                 }
                              } else if (!state.m_60795_()) {
                                 world.m_46796_(2001, pos, Block.m_49956_(state));
                                 world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                                 // Solid blocks use sqrt(power / 1000), so power 1000 or more
                                 // always spawns both bursts.
                                 if (world instanceof ServerLevel _level && Math.sqrt(power / 1000.0) > Math.random()) {
                                    _level.m_8767_(ParticleTypes.f_123813_, x, y, z, 4, 0.0, 0.0, 0.0, 0.26);
                                    _level.m_8767_(ParticleTypes.f_123759_, x, y, z, 9, 0.0, 0.0, 0.0, 0.26);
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
   }

   // Blocks backed by more neighbouring solid blocks count as harder to destroy.
   private static double computeStructuralHardness(LevelAccessor world, BlockPos pos) {
      // A neighbour counts when the level query for its position returns more than zero; the six
      // flags feed the cases below.
      boolean hasBelow = world.m_45573_(pos.m_7495_()) > 0.0;
      boolean hasAbove = world.m_45573_(pos.m_7494_()) > 0.0;
      boolean hasEast = world.m_45573_(pos.m_122029_()) > 0.0;
      boolean hasWest = world.m_45573_(pos.m_122024_()) > 0.0;
      boolean hasSouth = world.m_45573_(pos.m_122019_()) > 0.0;
      boolean hasNorth = world.m_45573_(pos.m_122012_()) > 0.0;
      // Support below and on all four sides gives 4, or 9 with a neighbour above as well.
      if (hasBelow && hasEast && hasWest && hasSouth && hasNorth) {
         return hasAbove ? 9.0 : 4.0;
      } else {
         double hardness = 0.5;
         // Otherwise the base 0.5 is scaled by the side count only when both vertical neighbours
         // count: below, above and three sides gives 0.5 * 8 = 4, while two sides gives 0.5 * 0.25
         // = 0.125.
         if (hasBelow && hasAbove) {
            int strength = 0;
            if (hasEast) {
               ++strength;
            }

            if (hasWest) {
               ++strength;
            }

            if (hasSouth) {
               ++strength;
            }

            if (hasNorth) {
               ++strength;
            }

            hardness *= STRENGTH_MULT[strength];
         } else {
            // Without both vertical neighbours the side count is ignored and hardness is 0.05.
            hardness *= STRENGTH_MULT[0];
         }

         return hardness;
      }
   }
}
