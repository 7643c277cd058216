/*
 * Steers a mob by picking a unit direction on each call and publishing it in the entity's
 * persistent data as "pathfindingx/y/z" with "path_valid". All state kept between calls lives in
 * that same data. execute first updates timers and motion trackers: the stuck count, the
 * oscillation history, the burst distance and the "aa04" cramped-space score. It then takes one
 * branch: straight at the goal with clear sight, a vanilla-navigation lookahead while sight is not
 * lost, straight when cramped or past 160 blocks, and otherwise a cached or rebuilt voxel chain.
 * buildVoxelPath makes that chain from an octree of air cells, an A* search and a sweep-based
 * smoothing pass, and chains are stored as "x,y,z;..." strings with "FAIL" as a negative cache.
 */
package net.mcreator.lazer.procedures;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ThreadLocalRandom;

import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PathfindingProcedure {
   // ═══════════════════════════════════════════════════════════════════
   // CONSTANTS
   // ═══════════════════════════════════════════════════════════════════
   private static final int HIST_SIZE = 16;
   /**
    * Position samples are written on every HIST_INTERVAL-th call into a ring of HIST_SIZE slots,
    * so a full ring spans 5 × 16 = 80 calls of horizontal movement.
    */
   private static final int HIST_INTERVAL = 5;
   private static final int S_SIZE = 50;
   private static final int S_PX = 0;
   private static final int S_PY = 1;
   private static final int S_PZ = 2;
   private static final int S_STUCK = 3;
   private static final int S_HTICK = 4;
   private static final int S_HIDX = 5;
   private static final int S_HFILL = 6;
   private static final int S_LOS = 7;
   private static final int S_VAGE = 8;
   private static final int S_RCD = 9;
   private static final int S_AA02 = 10;
   private static final int S_AA04 = 11;
   private static final int S_FLAGS = 12;
   private static final int S_BDIST = 13;
   private static final int S_BSX = 14;
   private static final int S_BSY = 15;
   private static final int S_BSZ = 16;
   private static final int S_HX = 17;
   private static final int S_HZ = 33;
   private static final int F_BURST = 1;
   private static final int F_OSCIL = 2;
   private static final int F_SQUEEZE = 4;
   private static final int F_VFAIL = 8;
   private static final double BURST_DIST_DEFAULT = 22.0;
   /**
    * A measured burst distance is clamped into [8, 40] before it is blended into "pf3d_burstDist".
    */
   private static final double BURST_DIST_MIN = 8.0;
   private static final double BURST_DIST_MAX = 40.0;
   /**
    * A stored chain, or the "FAIL" marker, is reused only while "pf_voxel_age" is below this
    * value. A fresh chain is stored with age 1 and is reused on two more calls before a rebuild is
    * considered.
    */
   private static final int VOXEL_CACHE_TICKS = 3;
   /**
    * After a rebuild attempt the counter is set to 3 and counts down once per call, and rebuilding
    * needs a value of 0 or less. Rebuilds therefore happen at most once every four calls.
    */
   private static final int VOXEL_REBUILD_COOLDOWN = 3;
   /**
    * Upper bound on the gap between consecutive output waypoints. Each smoothed segment is split
    * into ceil(length / 8) equal steps.
    */
   private static final double VOXEL_WAYPOINT_SPACING = 8.0;
   /**
    * Radius of the search sphere, centred on the midpoint between mob and goal, whose octree cells
    * become nodes. Cells whose bounding sphere lies fully outside it are culled.
    */
   private static final double VOXEL_MAX_RADIUS = 96.0;
   /**
    * Counts polls from the A* open queue, including stale entries that are skipped. When the count
    * runs out before the goal node is popped, the search returns null.
    */
   private static final int VOXEL_ASTAR_MAX_ITER = 5000;
   /**
    * Once this many 4-block leaf cells have been counted, only cells near the mob or near the
    * previous chain keep subdividing.
    */
   private static final int VOXEL_LEAF4_SOFT_CAP = 5400;
   /**
    * When this many leaves have been counted, the octree walk stops entirely, both at the top-grid
    * loop and inside every recursion.
    */
   private static final int VOXEL_LEAF4_HARD_CAP = 6200;
   private static final double VOXEL_PRIORITY_ENTITY_R = 48.0;
   private static final double VOXEL_PRIORITY_CHAIN_R = 24.0;
   /**
    * Each build shifts the top-grid origin by a random offset in [-32, 32) on every axis, so cell
    * boundaries fall in different places between rebuilds.
    */
   private static final double VOXEL_GRID_JITTER = 32.0;

   /**
    * Runs one steering update for the entity. A null entity does nothing. Every entity gets the
    * timer housekeeping, but only a Mob with a live target, or with "pf_hasFollowGoal" set,
    * reaches direction selection. Whichever branch is taken, a direction is written through
    * publishDirection; the early exits instead clear "path_valid" or leave it untouched.
    */
   public static void execute(LevelAccessor world, final Entity entity) {
      if (entity != null) {
         // When "invinctick2" is zero or below, "damagechange2" is cleared and "invinctick2" is
         // set to 5.
         if (entity.getPersistentData().m_128459_("invinctick2") <= 0.0) {
            entity.getPersistentData().m_128347_("magicpower", entity.getPersistentData().m_128459_("magicpower") - entity.getPersistentData().m_128459_("damagechange2") * 0.0);
            entity.getPersistentData().m_128347_("damagechange2", 0.0);
            entity.getPersistentData().m_128347_("invinctick2", 5.0);
         }

         // With the DEB game rule at 10 or less, the "magicpower" value is broadcast to chat, and
         // DEB is copied into "skills".
         if (world.m_6106_().m_5470_().m_46215_(LazerModGameRules.DEB) <= 10) {
            if (!world.m_5776_() && world.m_7654_() != null) {
               world.m_7654_().m_6846_().m_240416_(Component.m_237113_("" + entity.getPersistentData().m_128459_("magicpower")), false);
            }

            entity.getPersistentData().m_128347_("skills", world.m_6106_().m_5470_().m_46215_(LazerModGameRules.DEB));
         }

         // "teleportcool" drops by 0.25 per call and is held in [0.9, 10]. For example, 5.0
         // becomes 4.75, and 1.0 becomes 0.9 and stays there.
         entity.getPersistentData().m_128347_("teleportcool", Math.min(10.0, Math.max(entity.getPersistentData().m_128459_("teleportcool") - 0.25, 0.9)));
         if (entity.getPersistentData().m_128459_("status2") <= -1.0 && entity.getPersistentData().m_128459_("status") <= 99.0) {
            entity.getPersistentData().m_128379_("unstoppedable", false);
         }

         // The target read here decides only the reset below. Direction selection reads the target
         // again after the Mob check.
         Mob targetingMob = entity instanceof Mob ? (Mob)entity : null;
         Entity mobTarget = targetingMob != null ? targetingMob.m_5448_() : null;
         boolean hasFollowGoal = entity.getPersistentData().m_128471_("pf_hasFollowGoal");
         // With neither a target nor a follow goal, the published direction is zeroed,
         // "path_valid" is cleared and the voxel memory and "pf_vg" are emptied. Later chain
         // lookups therefore start from nothing.
         if (mobTarget == null && !hasFollowGoal) {
            entity.getPersistentData().m_128347_("pathfindingx", 0.0);
            entity.getPersistentData().m_128347_("pathfindingy", 0.0);
            entity.getPersistentData().m_128347_("pathfindingz", 0.0);
            entity.getPersistentData().m_128379_("path_valid", false);
            entity.getPersistentData().m_128359_("pf_voxel_memory", "");
            entity.getPersistentData().m_128385_("pf_vg", new int[0]);
         } else {
            // "aa02" climbs by 2 on each call while entity.f_19862_ is set and falls by 0.5
            // otherwise, within [0, 40]. From 0, ten colliding calls reach 20, and forty free
            // calls then drain it back to 0.
            if (entity.f_19862_) {
               entity.getPersistentData().m_128347_("aa02", Math.min(40.0, Math.max(entity.getPersistentData().m_128459_("aa02") + 2.0, 0.0)));
            } else {
               entity.getPersistentData().m_128347_("aa02", Math.min(40.0, Math.max(entity.getPersistentData().m_128459_("aa02") - 0.5, 0.0)));
            }

            // Any exception inside direction selection is caught here, and it is reported only as
            // a chat line when debug mode is on.
            try {
               if (!(entity instanceof Mob mob)) {
                  return;
               }

               Level lvl = mob.m_9236_();
               if (lvl.m_5776_()) {
                  return;
               }

               if (lvl.m_5776_()) {
                  return;
               }

               Entity tgt = mob.m_5448_();
               // Follow mode applies only when the target is missing or fails m_6084_() and
               // "pf_hasFollowGoal" is set. A usable target always takes precedence over the
               // follow goal.
               boolean followMode = (tgt == null || !tgt.m_6084_()) && entity.getPersistentData().m_128471_("pf_hasFollowGoal");
               if ((tgt == null || !tgt.m_6084_()) && !followMode) {
                  entity.getPersistentData().m_128379_("path_valid", false);
                  return;
               }

               // curr is the body centre, half the entity height above its position. It is the
               // reference point for every distance and direction below, and it is saved as
               // "pf_px/py/pz" for the next call's movement check.
               Vec3 curr = new Vec3(entity.m_20185_(), entity.m_20186_() + 0.5 * entity.m_20206_(), entity.m_20189_());
               Vec3 prevPos = new Vec3(entity.getPersistentData().m_128459_("pf_px"), entity.getPersistentData().m_128459_("pf_py"), entity.getPersistentData().m_128459_("pf_pz"));
               double movedDist = curr.m_82554_(prevPos);
               int stk = entity.getPersistentData().m_128451_("pf_stuck");
               // The stuck counter rises by 1 when the body centre moved less than 0.1 block since
               // the last call, and otherwise falls by 2 without going below 0. For example, 12
               // becomes 10 after a call with movement.
               stk = movedDist < 0.1 ? stk + 1 : Math.max(0, stk - 2);
               entity.getPersistentData().m_128405_("pf_stuck", stk);
               entity.getPersistentData().m_128347_("pf_px", curr.f_82479_);
               entity.getPersistentData().m_128347_("pf_py", curr.f_82480_);
               entity.getPersistentData().m_128347_("pf_pz", curr.f_82481_);
               // Must follow the "pf_stuck" update above, because the detection reads the value
               // written there.
               boolean oscillating = runOscillationDetection(entity);
               // A non-negative "flashdrive2" marks a burst. Its start position is recorded once
               // on entry, and on exit the straight-line distance travelled is clamped to [8, 40]
               // and blended as 30% previous plus 70% new when a previous value above 1 exists. A
               // previous value of 20 and a new value of 30 give 27.
               double fd2 = entity.getPersistentData().m_128459_("flashdrive2");
               boolean burstActive = fd2 >= 0.0;
               if (burstActive && !entity.getPersistentData().m_128471_("pf3d_burstTracking")) {
                  entity.getPersistentData().m_128347_("pf3d_burstStartX", entity.m_20185_());
                  entity.getPersistentData().m_128347_("pf3d_burstStartY", entity.m_20186_());
                  entity.getPersistentData().m_128347_("pf3d_burstStartZ", entity.m_20189_());
                  entity.getPersistentData().m_128379_("pf3d_burstTracking", true);
               }

               if (!burstActive && entity.getPersistentData().m_128471_("pf3d_burstTracking")) {
                  double startX = entity.getPersistentData().m_128459_("pf3d_burstStartX");
                  double startY = entity.getPersistentData().m_128459_("pf3d_burstStartY");
                  double startZ = entity.getPersistentData().m_128459_("pf3d_burstStartZ");
                  double burstDist = Math.sqrt(Math.pow(entity.m_20185_() - startX, 2.0) + Math.pow(entity.m_20186_() - startY, 2.0) + Math.pow(entity.m_20189_() - startZ, 2.0));
                  burstDist = Math.max(BURST_DIST_MIN, Math.min(BURST_DIST_MAX, burstDist));
                  double prev = entity.getPersistentData().m_128459_("pf3d_burstDist");
                  if (prev > 1.0) {
                     burstDist = prev * 0.3 + burstDist * 0.7;
                  }

                  entity.getPersistentData().m_128347_("pf3d_burstDist", burstDist);
                  entity.getPersistentData().m_128379_("pf3d_burstTracking", false);
               }

               double burstDist = entity.getPersistentData().m_128459_("pf3d_burstDist");
               if (burstDist < BURST_DIST_MIN) {
                  double vel3 = entity.getPersistentData().m_128459_("_vel3");
                  burstDist = Math.max(BURST_DIST_MIN, Math.min(BURST_DIST_MAX, 7.0 * (vel3 + 2.3)));
               }

               Vec3 eye = mob.m_20299_(1.0F);
               Vec3 tgtCenter;
               Vec3 fireDir;
               // In follow mode the goal is the stored "pf_goalx/y/z" point, and the fallback
               // direction points at it, or uses m_20252_ when within 1e-6 of it. In combat the
               // goal is the target's body centre, and the stored "firex/y/z" vector, normalised,
               // is the fallback, with m_20252_ used when that vector is nearly zero.
               if (followMode) {
                  tgtCenter = new Vec3(entity.getPersistentData().m_128459_("pf_goalx"), entity.getPersistentData().m_128459_("pf_goaly"), entity.getPersistentData().m_128459_("pf_goalz"));
                  Vec3 toGoal = tgtCenter.m_82546_(curr);
                  double toGoalLen = toGoal.m_82553_();
                  fireDir = toGoalLen > 1.0E-6 ? toGoal.m_82490_(1.0 / toGoalLen) : mob.m_20252_(1.0F);
               } else {
                  tgtCenter = new Vec3(tgt.m_20185_(), tgt.m_20186_() + 0.5 * tgt.m_20206_(), tgt.m_20189_());
                  fireDir = new Vec3(entity.getPersistentData().m_128459_("firex"), entity.getPersistentData().m_128459_("firey"), entity.getPersistentData().m_128459_("firez"));
                  if (fireDir.m_82556_() < 1.0E-8) {
                     fireDir = mob.m_20252_(1.0F);
                  }

                  fireDir = fireDir.m_82541_();
               }

               int stuck = entity.getPersistentData().m_128451_("pf_stuck");
               double aa04 = entity.getPersistentData().m_128459_("aa04");
               double fxH = fireDir.f_82479_;
               double fzH = fireDir.f_82481_;
               double fHLen = Math.sqrt(fxH * fxH + fzH * fzH);
               boolean squeezed = false;
               // Squeeze test: a 1-block ray forward at 0.85 of body height and a 1-block ray
               // straight up from the head. Only when both hit a block does "aa04" gain 2, capped
               // at 10, and the mob count as squeezed. A horizontal fire component under 0.01
               // skips the test.
               if (fHLen > 0.01) {
                  double fxN = fxH / fHLen;
                  double fzN = fzH / fHLen;
                  double eyeY = entity.m_20186_() + entity.m_20206_() * 0.85;
                  Vec3 sqFront = new Vec3(entity.m_20185_(), eyeY, entity.m_20189_());
                  Vec3 sqFrontEnd = new Vec3(entity.m_20185_() + fxN, eyeY, entity.m_20189_() + fzN);
                  HitResult frontHit = lvl.m_45547_(new ClipContext(sqFront, sqFrontEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                  boolean wallClose = frontHit.m_6662_() == HitResult.Type.BLOCK;
                  double headY = entity.m_20186_() + entity.m_20206_();
                  Vec3 sqUp = new Vec3(entity.m_20185_(), headY, entity.m_20189_());
                  Vec3 sqUpEnd = new Vec3(entity.m_20185_(), headY + 1.0, entity.m_20189_());
                  HitResult upHit = lvl.m_45547_(new ClipContext(sqUp, sqUpEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                  boolean ceilClose = upHit.m_6662_() == HitResult.Type.BLOCK;
                  if (wallClose && ceilClose) {
                     aa04 = Math.min(10.0, aa04 + 2.0);
                     squeezed = true;
                  }
               }

               // Ceiling scan along the fire direction at mid-height, with length
               // clamp("nonground" + 2, 2, 12). If that ray hits a wall, upward rays of the same
               // length rise from head height at each whole block before the wall, and any hit
               // raises "aa04" by 2. For example, with "nonground" 3 the scan is 5 blocks, and a
               // wall at 3.4 gives probes at 1, 2 and 3.
               if (!squeezed && fHLen > 0.01) {
                  double fxN = fxH / fHLen;
                  double fzN = fzH / fHLen;
                  double ngVal = entity.getPersistentData().m_128459_("nonground");
                  double scanLen = Math.max(2.0, Math.min(ngVal + 2.0, 12.0));
                  double centerY = entity.m_20186_() + 0.5 * entity.m_20206_();
                  Vec3 hStart = new Vec3(entity.m_20185_(), centerY, entity.m_20189_());
                  Vec3 hEnd = new Vec3(entity.m_20185_() + fxN * scanLen, centerY, entity.m_20189_() + fzN * scanLen);
                  HitResult hHit = lvl.m_45547_(new ClipContext(hStart, hEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                  if (hHit.m_6662_() == HitResult.Type.BLOCK) {
                     double hitDist = hStart.m_82554_(hHit.m_82450_());
                     int steps = Math.max(1, (int)hitDist);
                     boolean ceilingFound = false;

                     for (int m = 1; m <= steps && !ceilingFound; m++) {
                        double probeX = entity.m_20185_() + fxN * m;
                        double probeZ = entity.m_20189_() + fzN * m;
                        Vec3 vStart = new Vec3(probeX, entity.m_20186_() + entity.m_20206_(), probeZ);
                        Vec3 vEnd = new Vec3(probeX, entity.m_20186_() + entity.m_20206_() + scanLen, probeZ);
                        HitResult vHit = lvl.m_45547_(new ClipContext(vStart, vEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
                        if (vHit.m_6662_() == HitResult.Type.BLOCK) {
                           ceilingFound = true;
                        }
                     }

                     if (ceilingFound) {
                        aa04 = Math.min(10.0, aa04 + 2.0);
                     } else {
                        aa04 = Math.max(0.0, aa04 - 2.0);
                     }
                  } else {
                     aa04 = Math.max(0.0, aa04 - 2.0);
                  }
               } else if (!squeezed) {
                  aa04 = Math.max(0.0, aa04 - 2.0);
               }

               // These two values are read back in the collision branch below, so they must be
               // stored before the branch is chosen.
               entity.getPersistentData().m_128347_("aa04", aa04);
               entity.getPersistentData().m_128379_("pf_squeezed", squeezed);
               double cntlost = entity.getPersistentData().m_128459_("cntlost");
               double cntlost2 = entity.getPersistentData().m_128459_("cntlost2");
               // Follow mode always counts as lost sight, so in follow mode only a clear ray can
               // pick the direct branch, never the vanilla-navigation lookahead.
               boolean lostSight = followMode || cntlost > 1.0 || cntlost2 > 1.0;
               // The debug chat lines need DEB below 7, a stricter setting than the threshold of
               // 10 at the top of execute.
               boolean debugMode = world.m_6106_().m_5470_().m_46215_(LazerModGameRules.DEB) < 7;
               // The line-of-sight ray runs from the eye to the goal centre, against block
               // colliders only, with fluids ignored.
               HitResult directHit = lvl.m_45547_(new ClipContext(eye, tgtCenter, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
               boolean directClear = directHit.m_6662_() != HitResult.Type.BLOCK;
               String activeChain = entity.getPersistentData().m_128461_("pf_voxel_chain");
               // "FAIL" is the negative-cache marker, not a chain, so it does not count as an
               // active chain.
               boolean hasActiveChain = !activeChain.isEmpty() && !"FAIL".equals(activeChain);
               // While following a voxel chain, line of sight must hold for several ticks before it is trusted
               if (directClear && hasActiveChain) {
                  // The streak resets to 0 on any blocked ray and also whenever the direct branch
                  // runs. With an active chain, the fifth consecutive clear call is the first one
                  // allowed to leave the chain.
                  int clearStreak = entity.getPersistentData().m_128451_("pf_los_streak") + 1;
                  entity.getPersistentData().m_128405_("pf_los_streak", clearStreak);
                  if (clearStreak < 5) {
                     directClear = false;
                  }
               } else if (!directClear) {
                  entity.getPersistentData().m_128405_("pf_los_streak", 0);
               }

               // The direct and lookahead branches drop the cached voxel chain and the streak. The
               // longer-lived memory chain is discarded only when the goal is actually in sight.
               if (directClear || !lostSight) {
                  clearChainCache(entity);
                  entity.getPersistentData().m_128359_("pf_voxel_chain", "");
                  entity.getPersistentData().m_128405_("pf_los_streak", 0);
                  if (directClear) {
                     entity.getPersistentData().m_128359_("pf_voxel_memory", "");
                  }

                  String branchName;
                  Vec3 chosen;
                  if (directClear) {
                     chosen = tgtCenter.m_82546_(curr);
                     double len = chosen.m_82553_();
                     chosen = len > 1.0E-6 ? chosen.m_82490_(1.0 / len) : fireDir;
                     branchName = "A:directClear";
                  } else {
                     // The lookahead uses the mob's own navigation path. When it yields nothing,
                     // the fire direction is used unchanged.
                     chosen = runGroundFallback(world, lvl, mob, entity, curr, eye, tgtCenter, fireDir, fd2, stuck, oscillating);
                     if (chosen == null) {
                        chosen = fireDir;
                     }

                     branchName = "B:notLostSight";
                  }

                  // The slope clamp is applied only while mob.m_20096_() holds. applyGroundClamp
                  // itself also returns early otherwise.
                  if (mob.m_20096_()) {
                     chosen = applyGroundClamp(world, entity, mob, chosen);
                  }

                  // No landmark is passed, so the "path_tx/ty/tz" values from an earlier chain are
                  // left as they were.
                  publishDirection(entity, chosen, null);
                  if (debugMode && !world.m_5776_() && world.m_7654_() != null) {
                     world.m_7654_()
                        .m_6846_()
                        .m_240416_(
                           Component.m_237113_(
                              "[PF] "
                                 + branchName
                                 + " dir="
                                 + String.format("%.2f,%.2f,%.2f", chosen.f_82479_, chosen.f_82480_, chosen.f_82481_)
                                 + " cntlost="
                                 + cntlost
                                 + "/"
                                 + cntlost2
                           ),
                           false
                        );
                  }
               } else {
                  double aa04Pre = entity.getPersistentData().m_128459_("aa04");
                  boolean squeezedNow = entity.getPersistentData().m_128471_("pf_squeezed");
                  // "aa04" and "pf_squeezed" were written above, so these are this
                  // tick's values.
                  if (entity.f_19862_ && (aa04Pre > 5.0 || squeezedNow)) {
                     clearChainCache(entity);
                     Vec3 chosen;
                     if (followMode) {
                        Vec3 toOwner = tgtCenter.m_82546_(curr);
                        double tol = toOwner.m_82553_();
                        chosen = tol > 1.0E-6 ? toOwner.m_82490_(1.0 / tol) : Vec3.f_82478_;
                     } else {
                        chosen = fireDir;
                     }

                     publishDirection(entity, chosen, null);
                     if (debugMode && !world.m_5776_() && world.m_7654_() != null) {
                        world.m_7654_().m_6846_().m_240416_(Component.m_237113_("[PF] C:caveReverse [FALLBACK]" + (followMode ? " follow" : " combat")), false);
                     }
                  } else {
                     // inAir needs more than 5 of "nonground" besides failing m_20096_(), so a mob
                     // that only just left the ground still counts as onGround and gets the slope
                     // clamp.
                     boolean inFluid = entity.m_20069_() || entity.m_20077_();
                     boolean inAir = !mob.m_20096_() && !inFluid && entity.getPersistentData().m_128459_("nonground") > 5.0;
                     boolean onGround = !inFluid && !inAir;
                     double totalDist = curr.m_82554_(tgtCenter);
                     // Beyond 160 blocks no voxel search is attempted. The mob heads straight for
                     // the goal, or along the fire direction in combat.
                     if (totalDist > 160.0) {
                        Vec3 chosen;
                        if (followMode) {
                           Vec3 toOwner = tgtCenter.m_82546_(curr);
                           double tol = toOwner.m_82553_();
                           chosen = tol > 1.0E-6 ? toOwner.m_82490_(1.0 / tol) : Vec3.f_82478_;
                        } else {
                           chosen = fireDir;
                        }

                        if (onGround) {
                           chosen = applyGroundClamp(world, entity, mob, chosen);
                        }

                        publishDirection(entity, chosen, null);
                        if (debugMode && !world.m_5776_() && world.m_7654_() != null) {
                           world.m_7654_()
                              .m_6846_()
                              .m_240416_(
                                 Component.m_237113_("[PF] F:distCap dist=" + String.format("%.1f", totalDist) + " [FALLBACK]" + (followMode ? " follow" : " combat")), false
                              );
                        }
                     } else {
                        // This clears only the "pf3d_" keys. The "pf_voxel_chain" cache read next
                        // is kept.
                        clearChainCache(entity);
                        String vxChainStr = entity.getPersistentData().m_128461_("pf_voxel_chain");
                        // The raw string is kept because the cache key may be overwritten with
                        // "FAIL" below, while the rebuild step still needs the previous chain for
                        // its direction check, its budget priority and as a fallback.
                        String vxChainBackup = vxChainStr;
                        int vxAge = entity.getPersistentData().m_128451_("pf_voxel_age");
                        double[] vxChain = null;
                        boolean vxValid = false;
                        boolean negativeCache = false;
                        // Reuse happens only while the age is under VOXEL_CACHE_TICKS. A "FAIL"
                        // entry also ages here, and from age 0 it blocks rebuilding for three
                        // calls before the age reaches 3 and a rebuild is allowed again.
                        if (!vxChainStr.isEmpty() && vxAge < VOXEL_CACHE_TICKS) {
                           if ("FAIL".equals(vxChainStr)) {
                              negativeCache = true;
                              entity.getPersistentData().m_128405_("pf_voxel_age", vxAge + 1);
                           } else {
                              vxChain = parseChain(vxChainStr);
                              if (vxChain != null && vxChain.length >= 3) {
                                 // Nodes already passed are dropped first. If every node was
                                 // passed, the result is null, so neither vxValid nor
                                 // negativeCache is set and a rebuild can follow on this same
                                 // call.
                                 vxChain = advanceChainByProjection(lvl, entity, curr, vxChain, tgtCenter, inFluid);
                                 if (vxChain != null && vxChain.length >= 3) {
                                    boolean chainClear = true;
                                    int nodeCount = vxChain.length / 3;
                                    Vec3 n0 = new Vec3(vxChain[0], vxChain[1], vxChain[2]);
                                    // The remaining chain must be ray-clear from the body centre
                                    // to its first node and between every pair of consecutive
                                    // nodes. One blocked segment replaces the cache with "FAIL" at
                                    // age 0.
                                    if (!clipClear(lvl, entity, curr, n0, inFluid)) {
                                       chainClear = false;
                                    }

                                    for (int ci = 0; ci < nodeCount - 1 && chainClear; ci++) {
                                       Vec3 na = new Vec3(vxChain[ci * 3], vxChain[ci * 3 + 1], vxChain[ci * 3 + 2]);
                                       Vec3 nb = new Vec3(vxChain[(ci + 1) * 3], vxChain[(ci + 1) * 3 + 1], vxChain[(ci + 1) * 3 + 2]);
                                       if (!clipClear(lvl, entity, na, nb, inFluid)) {
                                          chainClear = false;
                                       }
                                    }

                                    if (chainClear) {
                                       vxValid = true;
                                    } else {
                                       vxChain = null;
                                       entity.getPersistentData().m_128359_("pf_voxel_chain", "FAIL");
                                       entity.getPersistentData().m_128405_("pf_voxel_age", 0);
                                       negativeCache = true;
                                    }
                                 }
                              }
                           }
                        }

                        // The cooldown counts down on every call that reaches the voxel branch,
                        // including calls that reuse a cached chain.
                        int rebuildCD = entity.getPersistentData().m_128451_("pf_voxel_rebuildCD");
                        if (rebuildCD > 0) {
                           entity.getPersistentData().m_128405_("pf_voxel_rebuildCD", rebuildCD - 1);
                        }

                        // A rebuild needs no valid cached chain, no fresh "FAIL" entry and an
                        // expired cooldown, and it restarts the cooldown at VOXEL_REBUILD_COOLDOWN
                        // whether or not it succeeds.
                        if (!vxValid && !negativeCache && rebuildCD <= 0) {
                           entity.getPersistentData().m_128405_("pf_voxel_rebuildCD", VOXEL_REBUILD_COOLDOWN);
                           // The direction from the body centre to the old chain's first node is
                           // the reference for the reversal check below. The parsed old chain also
                           // guides the octree budget.
                           Vec3 oldChainDir = null;
                           double[] oldChainParsed = null;
                           String oldChainStr = vxChainBackup;
                           if (!oldChainStr.isEmpty() && !"FAIL".equals(oldChainStr)) {
                              oldChainParsed = parseChain(oldChainStr);
                              if (oldChainParsed != null && oldChainParsed.length >= 3) {
                                 Vec3 oldFirst = new Vec3(oldChainParsed[0], oldChainParsed[1], oldChainParsed[2]);
                                 Vec3 od = oldFirst.m_82546_(curr);
                                 double ol = od.m_82553_();
                                 if (ol > 1.0E-6) {
                                    oldChainDir = od.m_82490_(1.0 / ol);
                                 }
                              }
                           }

                           vxChain = buildVoxelPath(lvl, entity, curr, tgtCenter, inFluid, inAir, entity.getPersistentData().m_128459_("nonground"), oldChainParsed);
                           if (vxChain != null && vxChain.length >= 3) {
                              // A rebuilt chain that starts off opposite to the old one is rejected unless the mob is stuck
                              boolean rejected = false;
                              // The check applies only while the stuck counter is under 10. A dot
                              // product below zero means the new first node lies more than 90°
                              // away from the old one, and the unadvanced old chain from the
                              // backup string is restored instead. If that string no longer
                              // parses, nothing is valid and the memory chain is tried.
                              if (oldChainDir != null && stuck < 10) {
                                 Vec3 newFirst = new Vec3(vxChain[0], vxChain[1], vxChain[2]);
                                 Vec3 nd = newFirst.m_82546_(curr);
                                 double nl = nd.m_82553_();
                                 if (nl > 1.0E-6) {
                                    double dot = oldChainDir.m_82526_(nd.m_82490_(1.0 / nl));
                                    if (dot < 0.0) {
                                       rejected = true;
                                       double[] oldChain = parseChain(oldChainStr);
                                       if (oldChain != null && oldChain.length >= 3) {
                                          vxChain = oldChain;
                                          vxValid = true;
                                          vxAge = 0;
                                       }
                                    }
                                 }
                              }

                              if (!rejected) {
                                 vxValid = true;
                                 vxAge = 0;
                              }
                           } else {
                              // When the search fails, the previous chain, if it parses, is kept
                              // as valid at age 0. Otherwise "FAIL" is cached so the next three
                              // calls skip searching.
                              double[] oldChain = parseChain(oldChainStr);
                              if (oldChain != null && oldChain.length >= 3) {
                                 vxChain = oldChain;
                                 vxValid = true;
                                 vxAge = 0;
                              } else {
                                 entity.getPersistentData().m_128359_("pf_voxel_chain", "FAIL");
                                 entity.getPersistentData().m_128405_("pf_voxel_age", 0);
                                 negativeCache = true;
                              }
                           }
                        }

                        Vec3 storedFire = new Vec3(
                           entity.getPersistentData().m_128459_("firex"), entity.getPersistentData().m_128459_("firey"), entity.getPersistentData().m_128459_("firez")
                        );
                        // Used when the body centre sits on the first node, where no direction to
                        // it can be formed.
                        Vec3 fireFallback = storedFire.m_82556_() > 1.0E-8 ? storedFire.m_82541_() : mob.m_20252_(1.0F);
                        if (vxValid) {
                           // A valid chain is stored both as the short-lived cache and as the
                           // memory chain, whose age restarts at 0. The published direction points
                           // at the first node, and that node becomes the landmark
                           // "path_tx/ty/tz".
                           entity.getPersistentData().m_128359_("pf_voxel_chain", encodeChain(vxChain));
                           entity.getPersistentData().m_128405_("pf_voxel_age", vxAge + 1);
                           entity.getPersistentData().m_128359_("pf_voxel_memory", encodeChain(vxChain));
                           entity.getPersistentData().m_128405_("pf_mem_age", 0);
                           Vec3 lm0 = new Vec3(vxChain[0], vxChain[1], vxChain[2]);
                           Vec3 dir = lm0.m_82546_(curr);
                           double len = dir.m_82553_();
                           Vec3 chosen = len > 1.0E-6 ? dir.m_82490_(1.0 / len) : fireFallback;
                           if (onGround) {
                              chosen = applyGroundClamp(world, entity, mob, chosen);
                           }

                           publishDirection(entity, chosen, lm0);
                           // Debug mode spawns one particle at every chain node and reports the
                           // node count, the leaf count from the last build and a tag once the
                           // soft or hard leaf cap was reached.
                           if (debugMode && lvl instanceof ServerLevel serverLevel) {
                              int nodeCount = vxChain.length / 3;

                              for (int di = 0; di < nodeCount; di++) {
                                 double nx = vxChain[di * 3];
                                 double ny = vxChain[di * 3 + 1];
                                 double nz = vxChain[di * 3 + 2];
                                 serverLevel.m_8767_(ParticleTypes.f_123813_, nx, ny, nz, 1, 0.0, 0.0, 0.0, 0.0);
                              }

                              if (!world.m_5776_() && world.m_7654_() != null) {
                                 int dbgLeaf = entity.getPersistentData().m_128451_("pf_voxel_leafCount");
                                 String budgetTag = dbgLeaf >= VOXEL_LEAF4_HARD_CAP ? " §c[HARD CAP 6.2k]" : (dbgLeaf >= VOXEL_LEAF4_SOFT_CAP ? " §e[SOFT CAP 5.4k]" : "");
                                 world.m_7654_()
                                    .m_6846_()
                                    .m_240416_(
                                       Component.m_237113_(
                                          "[PF] D:vxChain nodes="
                                             + nodeCount
                                             + " leaf4="
                                             + dbgLeaf
                                             + budgetTag
                                             + " dir="
                                             + String.format("%.2f,%.2f,%.2f", chosen.f_82479_, chosen.f_82480_, chosen.f_82481_)
                                       ),
                                       false
                                    );
                              }
                           }
                        } else {
                           boolean usedMemory = false;
                           int memAge = entity.getPersistentData().m_128451_("pf_mem_age");
                           // The memory chain outlives the cache: it is used for up to 100 calls
                           // after the last valid chain, and on each use it is advanced, stored
                           // again and aged by one. A clear line of sight empties it.
                           if (memAge < 100) {
                              String memStr = entity.getPersistentData().m_128461_("pf_voxel_memory");
                              if (!memStr.isEmpty()) {
                                 double[] memChain = parseChain(memStr);
                                 if (memChain != null && memChain.length >= 3) {
                                    memChain = advanceChainByProjection(lvl, entity, curr, memChain, tgtCenter, inFluid);
                                    if (memChain != null && memChain.length >= 3) {
                                       entity.getPersistentData().m_128359_("pf_voxel_memory", encodeChain(memChain));
                                       entity.getPersistentData().m_128405_("pf_mem_age", memAge + 1);
                                       Vec3 lm0 = new Vec3(memChain[0], memChain[1], memChain[2]);
                                       Vec3 dir = lm0.m_82546_(curr);
                                       double len = dir.m_82553_();
                                       Vec3 chosen = len > 1.0E-6 ? dir.m_82490_(1.0 / len) : fireFallback;
                                       if (onGround) {
                                          chosen = applyGroundClamp(world, entity, mob, chosen);
                                       }

                                       publishDirection(entity, chosen, lm0);
                                       usedMemory = true;
                                       if (debugMode && !world.m_5776_() && world.m_7654_() != null) {
                                          int dbgLeaf = entity.getPersistentData().m_128451_("pf_voxel_leafCount");
                                          String budgetTag = dbgLeaf >= VOXEL_LEAF4_HARD_CAP ? " §c[HARD CAP 6.2k]" : (dbgLeaf >= VOXEL_LEAF4_SOFT_CAP ? " §e[SOFT CAP 5.4k]" : "");
                                          world.m_7654_()
                                             .m_6846_()
                                             .m_240416_(
                                                Component.m_237113_(
                                                   "[PF] E:memoryChain age="
                                                      + memAge
                                                      + " leaf4="
                                                      + dbgLeaf
                                                      + budgetTag
                                                      + " dir="
                                                      + String.format("%.2f,%.2f,%.2f", chosen.f_82479_, chosen.f_82480_, chosen.f_82481_)
                                                ),
                                                false
                                             );
                                       }
                                    }
                                 }
                              }
                           }

                           // Last resort: head straight for the goal, or along the fire direction
                           // in combat, with the slope clamp on the ground.
                           if (!usedMemory) {
                              Vec3 chosen;
                              if (followMode) {
                                 Vec3 toOwner = tgtCenter.m_82546_(curr);
                                 double tol = toOwner.m_82553_();
                                 chosen = tol > 1.0E-6 ? toOwner.m_82490_(1.0 / tol) : Vec3.f_82478_;
                              } else {
                                 chosen = fireDir;
                              }

                              if (onGround) {
                                 chosen = applyGroundClamp(world, entity, mob, chosen);
                              }

                              publishDirection(entity, chosen, null);
                              if (debugMode && !world.m_5776_() && world.m_7654_() != null) {
                                 int dbgLeaf = entity.getPersistentData().m_128451_("pf_voxel_leafCount");
                                 String budgetTag = dbgLeaf >= VOXEL_LEAF4_HARD_CAP ? " §c[HARD CAP 6.2k]" : (dbgLeaf >= VOXEL_LEAF4_SOFT_CAP ? " §e[SOFT CAP 5.4k]" : "");
                                 world.m_7654_()
                                    .m_6846_()
                                    .m_240416_(
                                       Component.m_237113_(
                                          "[PF] E:noVxChain [FALLBACK] leaf4=" + dbgLeaf + budgetTag + (followMode ? " follow" : " combat")
                                       ),
                                       false
                                    );
                              }
                           }
                        }
                     }
                  }
               }
            } catch (Exception ex) {
               if (!world.m_5776_() && world.m_7654_() != null) {
                  boolean debugMode = world.m_6106_().m_5470_().m_46215_(LazerModGameRules.DEB) < 7;
                  if (debugMode) {
                     world.m_7654_().m_6846_().m_240416_(Component.m_237113_("[PF] EXCEPTION: " + ex.getClass().getSimpleName() + " " + ex.getMessage()), false);
                  }
               }
            }
         }
      }
   }

   /**
    * Drops the chain nodes the entity has already passed. Node i counts as passed when the entity
    * lies strictly ahead of it along the line from the previous point (the entity for i = 0) to
    * the next point (the goal for the last node), or when the entity's box can sweep straight to
    * that next point. The walk stops at the first node that fails both tests. It returns null when
    * all nodes passed or the chain is empty, the same array when none passed, and otherwise a copy
    * of the remaining nodes. For example, passing 2 of 4 nodes returns 6 doubles.
    */
   private static double[] advanceChainByProjection(Level lvl, Entity entity, Vec3 entityPos, double[] chain, Vec3 tgtCenter, boolean inFluid) {
      int count = chain.length / 3;
      if (count == 0) {
         return null;
      } else {
         int advanceToIdx = 0;

         for (int i = 0; i < count; i++) {
            Vec3 point = new Vec3(chain[i * 3], chain[i * 3 + 1], chain[i * 3 + 2]);
            Vec3 nextGoal = i < count - 1 ? new Vec3(chain[(i + 1) * 3], chain[(i + 1) * 3 + 1], chain[(i + 1) * 3 + 2]) : tgtCenter;
            Vec3 prevPt = i > 0 ? new Vec3(chain[(i - 1) * 3], chain[(i - 1) * 3 + 1], chain[(i - 1) * 3 + 2]) : entityPos;
            Vec3 tangent = nextGoal.m_82546_(prevPt);
            double tangentLen = tangent.m_82553_();
            boolean projPassed = false;
            if (tangentLen > 1.0E-6) {
               Vec3 unitTangent = tangent.m_82490_(1.0 / tangentLen);
               Vec3 toEntity = entityPos.m_82546_(point);
               double dotFwd = toEntity.m_82526_(unitTangent);
               // If the previous and next points coincide, the tangent has no length and only the
               // sweep test can mark the node passed.
               projPassed = dotFwd > 0.0;
            }

            boolean clipShort = sweepClear(lvl, entity, entityPos, nextGoal, inFluid);
            if (!projPassed && !clipShort) {
               break;
            }

            advanceToIdx = i + 1;
         }

         if (advanceToIdx >= count) {
            return null;
         } else if (advanceToIdx == 0) {
            return chain;
         } else {
            int newCount = count - advanceToIdx;
            double[] result = new double[newCount * 3];
            System.arraycopy(chain, advanceToIdx * 3, result, 0, newCount * 3);
            return result;
         }
      }
   }

   /**
    * Keeps a ring of horizontal positions and flags oscillation. On every fifth call the x and z
    * position go into slot "pf_histIdx", which then advances modulo 16, and "pf_histFill" grows up
    * to 16. Because the ring fills from slot 0, slots 0 to filled-1 are always written ones. The
    * first sample lands on the fifth call, so the earliest test comes on the fortieth call, with 8
    * samples.
    */
   private static boolean runOscillationDetection(Entity entity) {
      boolean oscillating = false;
      int histTick = entity.getPersistentData().m_128451_("pf_histTick") + 1;
      if (histTick >= HIST_INTERVAL) {
         histTick = 0;
         int histIdx = entity.getPersistentData().m_128451_("pf_histIdx");
         entity.getPersistentData().m_128347_("pf_hx" + histIdx, entity.m_20185_());
         entity.getPersistentData().m_128347_("pf_hz" + histIdx, entity.m_20189_());
         histIdx = (histIdx + 1) % HIST_SIZE;
         entity.getPersistentData().m_128405_("pf_histIdx", histIdx);
         int histFill = entity.getPersistentData().m_128451_("pf_histFill");
         if (histFill < HIST_SIZE) {
            entity.getPersistentData().m_128405_("pf_histFill", histFill + 1);
         }
      }

      entity.getPersistentData().m_128405_("pf_histTick", histTick);
      int filled = entity.getPersistentData().m_128451_("pf_histFill");
      if (filled >= 8) {
         double avgX = 0.0;
         double avgZ = 0.0;

         for (int i = 0; i < filled; i++) {
            avgX += entity.getPersistentData().m_128459_("pf_hx" + i);
            avgZ += entity.getPersistentData().m_128459_("pf_hz" + i);
         }

         avgX /= filled;
         avgZ /= filled;
         double variance = 0.0;

         for (int i = 0; i < filled; i++) {
            double dx = entity.getPersistentData().m_128459_("pf_hx" + i) - avgX;
            double dz = entity.getPersistentData().m_128459_("pf_hz" + i) - avgZ;
            variance += dx * dx + dz * dz;
         }

         variance /= filled;
         int stk = entity.getPersistentData().m_128451_("pf_stuck");
         // sqrt(variance) is the root-mean-square horizontal distance of the samples from their
         // centroid. Oscillation needs a spread under 2 blocks and a stuck counter above 15
         // together, and the result is also stored as "pf_oscillating".
         oscillating = Math.sqrt(variance) < 2.0 && stk > 15;
      }

      entity.getPersistentData().m_128379_("pf_oscillating", oscillating);
      return oscillating;
   }

   /**
    * Picks a direction from the mob's navigation path toward the goal block by looking ahead a
    * distance derived from the burst values and local obstacles. It falls back to the straight
    * line to the goal, and returns null only when even that has no length.
    */
   private static Vec3 runGroundFallback(
      LevelAccessor world, Level lvl, Mob mob, Entity entity, Vec3 curr, Vec3 eye, Vec3 goalPos, Vec3 fire, double fd2, int stuck, boolean oscillating
   ) {
      Path path = mob.m_21573_().m_7864_(BlockPos.m_274446_(goalPos), 1);
      // Steps come from "flashdrive2" thresholds (7 or more gives 4, 6 gives 3, 5 gives 2, else
      // 1), are raised to the rounded "flashdrive3" and are clamped to 1..4. Each step is worth 2
      // blocks of lookahead.
      int stepsFallback = fd2 >= 7.0 ? 4 : (fd2 >= 6.0 ? 3 : (fd2 >= 5.0 ? 2 : 1));
      int teleSteps = Math.max(stepsFallback, (int)Math.round(entity.getPersistentData().m_128459_("flashdrive3")));
      teleSteps = Math.max(1, Math.min(4, teleSteps));
      double baseDist = 2.0 * teleSteps;
      double effDist = baseDist;
      // An obstacle closer than 5 blocks along the fire ray shrinks the lookahead toward 1.5. With
      // a base of 8 and a hit at 2.5 it becomes 1.5 + 6.5 × 0.5 = 4.75, and a stuck counter above
      // 10 then scales that to 2.85.
      HitResult hr = lvl.m_45547_(new ClipContext(eye, eye.m_82549_(fire.m_82490_(Math.max(8.0, baseDist))), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
      if (hr.m_6662_() == HitResult.Type.BLOCK) {
         double dObs = hr.m_82450_().m_82554_(eye);
         if (dObs < 5.0) {
            effDist = Math.min(effDist, 1.5 + (baseDist - 1.5) * Math.max(0.0, dObs / 5.0));
         }
      }

      if (stuck > 10) {
         effDist = Math.max(2.0, effDist * 0.6);
      }

      // When oscillating, the lookahead is pushed to at least 6 blocks but never past 1.8 times
      // the base. With a base of 2 the ceiling is 3.6, so the result is 3.6.
      if (oscillating) {
         effDist = Math.min(baseDist * 1.8, Math.max(effDist, 6.0));
      }

      Vec3 ahead = sampleAheadOnPath(path, curr, effDist);
      Vec3 pathDir = null;
      if (ahead != null) {
         Vec3 toAhead = ahead.m_82546_(curr);
         double aheadLen = toAhead.m_82553_();
         if (aheadLen > 1.0E-6) {
            pathDir = toAhead.m_82490_(1.0 / aheadLen);
         }
      }

      if (pathDir == null) {
         Vec3 toGoal = goalPos.m_82546_(curr);
         double goalLen = toGoal.m_82553_();
         if (goalLen > 1.0E-6) {
            pathDir = toGoal.m_82490_(1.0 / goalLen);
         }
      }

      if (pathDir == null) {
         return null;
      } else {
         double dotPF = pathDir.m_82526_(fire);
         double dotThreshold = -1.0;
         return !mob.f_19862_ && !(dotPF >= dotThreshold) ? fire : pathDir;
      }
   }

   /**
    * True when a block-collider ray from one point to the other hits no block. Fluids never stop
    * the ray.
    */
   private static boolean clipClear(Level lvl, Entity entity, Vec3 from, Vec3 to, boolean inFluid) {
      HitResult hit = lvl.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
      return hit.m_6662_() != HitResult.Type.BLOCK;
   }

   /**
    * Stricter than clipClear: after the ray test, copies of the entity's bounding box are shifted
    * so that the entity position lands on evenly spaced points of the segment. The test fails at
    * the first copy that lvl.m_45756_ rejects. Segments under 0.5 block pass on the ray alone.
    */
   private static boolean sweepClear(Level lvl, Entity entity, Vec3 from, Vec3 to, boolean inFluid) {
      if (!clipClear(lvl, entity, from, to, inFluid)) {
         return false;
      } else {
         Vec3 delta = to.m_82546_(from);
         double dist = delta.m_82553_();
         if (dist < 0.5) {
            return true;
         } else {
            // Spacing follows the entity width, clamped to [0.8, 2.0], and at most 16 divisions
            // are used. Only interior points are tested. A 10-block segment for a 0.6-wide entity
            // gives 13 divisions and 12 box tests.
            double step = Math.max(0.8, Math.min(2.0, entity.m_20205_()));
            int samples = (int)Math.ceil(dist / step);
            samples = Math.min(samples, 16);
            double ex = entity.m_20185_();
            double ey = entity.m_20186_();
            double ez = entity.m_20189_();
            AABB baseBox = entity.m_20191_();

            // Moves the entity's bounding box along the segment and checks each sample for collisions
            for (int i = 1; i < samples; i++) {
               double t = (double)i / samples;
               double sx = from.f_82479_ + delta.f_82479_ * t;
               double sy = from.f_82480_ + delta.f_82480_ * t;
               double sz = from.f_82481_ + delta.f_82481_ * t;
               AABB swept = baseBox.m_82386_(sx - ex, sy - ey, sz - ez);
               if (!lvl.m_45756_(entity, swept)) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   /**
    * Returns the point where the remaining path first crosses the sphere of the given radius
    * around curr, using node centres offset by 0.5. It starts from the path's current index,
    * clamped into range. If no segment crosses, it returns the last node centre, or curr when
    * every node is null, and it returns null for a null path, for one where m_77392_ holds, or for
    * an empty one.
    */
   private static Vec3 sampleAheadOnPath(Path path, Vec3 curr, double radius) {
      if (path != null && !path.m_77392_()) {
         int count = path.m_77398_();
         if (count <= 0) {
            return null;
         } else {
            int idx = Math.min(Math.max(path.m_77399_(), 0), count - 1);
            Vec3 prev = curr;
            double distPrev = 0.0;

            for (int j = idx; j < count; j++) {
               Node node = path.m_77375_(j);
               if (node != null) {
                  Vec3 p = new Vec3(node.f_77271_ + 0.5, node.f_77272_ + 0.5, node.f_77273_ + 0.5);
                  double distP = p.m_82554_(curr);
                  if (distPrev < radius && distP >= radius) {
                     // Intersect the segment prev -> p with the sphere of the given radius around curr
                     Vec3 a = prev.m_82546_(curr);
                     Vec3 b = p.m_82546_(prev);
                     double bA = b.m_82526_(b);
                     double bB = 2.0 * a.m_82526_(b);
                     double bC = a.m_82526_(a) - radius * radius;
                     double t = 1.0;
                     double disc = bB * bB - 4.0 * bA * bC;
                     if (disc >= 0.0 && bA > 1.0E-12) {
                        double sqrt = Math.sqrt(disc);
                        double t1 = (-bB - sqrt) / (2.0 * bA);
                        double t2 = (-bB + sqrt) / (2.0 * bA);
                        boolean v1 = t1 >= 0.0 && t1 <= 1.0;
                        boolean v2 = t2 >= 0.0 && t2 <= 1.0;
                        if (v1 && v2) {
                           t = Math.min(t1, t2);
                        } else if (v1) {
                           t = t1;
                        } else if (v2) {
                           t = t2;
                        }
                     }

                     return new Vec3(prev.f_82479_ + b.f_82479_ * t, prev.f_82480_ + b.f_82480_ * t, prev.f_82481_ + b.f_82481_ * t);
                  }

                  prev = p;
                  distPrev = distP;
               }
            }

            return prev;
         }
      } else {
         return null;
      }
   }

   /**
    * For a mob that passes m_20096_(), limits how far the direction can tilt up or down,
    * based on the terrain height 2 blocks ahead. Then renormalizes, so the horizontal part grows
    * or shrinks with the clamp.
    */
   private static Vec3 applyGroundClamp(LevelAccessor world, Entity entity, Mob mob, Vec3 chosen) {
      if (!mob.m_20096_()) {
         return chosen;
      } else {
         double probeX = entity.m_20185_() + chosen.f_82479_ * 2.0;
         double probeZ = entity.m_20189_() + chosen.f_82481_ * 2.0;
         // Terrain height is read from world.m_45573_ 2 blocks ahead along the chosen direction,
         // and slope is its rise over 2.5. A height of 0 or less is treated as flat. Flat ground
         // bounds y to [-0.1, 0.35], so (0.6, 0.8, 0) becomes (0.6, 0.35, 0) and then about
         // (0.864, 0.504, 0). Terrain 2 blocks up lets y reach 0.55.
         double terrain = world.m_45573_(BlockPos.m_274561_(probeX, entity.m_20186_() + 0.5, probeZ));
         double slope = terrain > 0.0 ? (terrain - entity.m_20186_()) / 2.5 : 0.0;
         double yLow = Math.max(-0.45, Math.min(-0.1, slope - 0.08));
         double yHigh = Math.min(0.55, Math.max(0.35, slope + 0.15));
         chosen = new Vec3(chosen.f_82479_, Math.max(yLow, Math.min(yHigh, chosen.f_82480_)), chosen.f_82481_);
         double ml = chosen.m_82553_();
         if (ml > 1.0E-6) {
            chosen = chosen.m_82490_(1.0 / ml);
         }

         return chosen;
      }
   }

   /**
    * Writes the direction and sets "path_valid". The landmark keys change only when a landmark is
    * given. "flash_estimate_m" is the larger of "flashdrive3" and clamp(round("flashdrive2" / 2),
    * 1, 4), plus horizontal speed. A "flashdrive2" of 6 with "flashdrive3" 2 and speed 0.4 gives
    * 3.4, and a negative "flashdrive2" still counts as 1 step.
    */
   private static void publishDirection(Entity entity, Vec3 chosen, Vec3 firstLm) {
      entity.getPersistentData().m_128347_("pathfindingx", chosen.f_82479_);
      entity.getPersistentData().m_128347_("pathfindingy", chosen.f_82480_);
      entity.getPersistentData().m_128347_("pathfindingz", chosen.f_82481_);
      entity.getPersistentData().m_128379_("path_valid", true);
      if (firstLm != null) {
         entity.getPersistentData().m_128347_("path_tx", firstLm.f_82479_);
         entity.getPersistentData().m_128347_("path_ty", firstLm.f_82480_);
         entity.getPersistentData().m_128347_("path_tz", firstLm.f_82481_);
      }

      double fd2 = entity.getPersistentData().m_128459_("flashdrive2");
      int maxSteps = Math.max(1, Math.min(4, (int)Math.round(fd2 / 2.0)));
      double teleM = Math.max(entity.getPersistentData().m_128459_("flashdrive3"), maxSteps);
      Vec3 vel = entity.m_20184_();
      entity.getPersistentData().m_128347_("flash_estimate_m", teleM + Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_));
   }

   /**
    * Resets only the "pf3d_chain" and "pf3d_age" keys, which are separate from the
    * "pf_voxel_chain" cache and the memory chain.
    */
   private static void clearChainCache(Entity entity) {
      entity.getPersistentData().m_128359_("pf3d_chain", "");
      entity.getPersistentData().m_128405_("pf3d_age", 0);
   }

   /**
    * Builds a voxel waypoint chain from start to goal and returns it as a flat x,y,z array, or
    * null when no route is found. Air cells from an adaptive octree become graph nodes, A* runs
    * between the nodes nearest start and goal, box sweeps drop detours, and the route is resampled
    * to spacing of 8 blocks or less. The node nearest the start is not in the output, so the first
    * entry is already a step ahead. The leaf count is stored in "pf_voxel_leafCount".
    */
   private static double[] buildVoxelPath(Level lvl, Entity entity, Vec3 start, Vec3 goal, boolean inFluid, boolean inAir, double nonground, double[] oldChainForBudget) {
      double midX = (start.f_82479_ + goal.f_82479_) * 0.5;
      double midY = (start.f_82480_ + goal.f_82480_) * 0.5;
      double midZ = (start.f_82481_ + goal.f_82481_) * 0.5;
      start.m_82554_(goal);
      double radius = VOXEL_MAX_RADIUS;
      double rSq = radius * radius;
      ThreadLocalRandom rng = ThreadLocalRandom.current();
      double jitterX = rng.nextDouble(-VOXEL_GRID_JITTER, VOXEL_GRID_JITTER);
      double jitterY = rng.nextDouble(-VOXEL_GRID_JITTER, VOXEL_GRID_JITTER);
      double jitterZ = rng.nextDouble(-VOXEL_GRID_JITTER, VOXEL_GRID_JITTER);
      List<double[]> nodes = new ArrayList<>();
      int topSize = 64;
      int minSize = 4;
      // Top cells are 64 blocks, with one extra cell of padding on each side for the jitter. For a
      // midpoint at x = 0 the range is -3..2, six cells per axis and 216 top cells in all, each
      // with its origin at index × 64 plus the jitter.
      int loX = ifloor(midX - radius, topSize) - 1;
      int hiX = ifloor(midX + radius, topSize) + 1;
      int loY = ifloor(midY - radius, topSize) - 1;
      int hiY = ifloor(midY + radius, topSize) + 1;
      int loZ = ifloor(midZ - radius, topSize) - 1;
      int hiZ = ifloor(midZ + radius, topSize) + 1;
      // A one-element array lets every recursive octreeCollect call add to the same counter.
      int[] leafCount = new int[]{0};

      gridLoop:
      for (int gx = loX; gx <= hiX; gx++) {
         for (int gy = loY; gy <= hiY; gy++) {
            for (int gz = loZ; gz <= hiZ; gz++) {
               if (leafCount[0] >= VOXEL_LEAF4_HARD_CAP) {
                  break gridLoop;
               }

               octreeCollect(
                  lvl,
                  (double)gx * topSize + jitterX,
                  (double)gy * topSize + jitterY,
                  (double)gz * topSize + jitterZ,
                  topSize,
                  minSize,
                  rSq,
                  midX,
                  midY,
                  midZ,
                  start,
                  goal,
                  nodes,
                  leafCount,
                  start,
                  oldChainForBudget
               );
            }
         }
      }

      entity.getPersistentData().m_128405_("pf_voxel_leafCount", leafCount[0]);
      int nodeCount = nodes.size();
      if (nodeCount < 2) {
         return null;
      } else {
         // Spatial hash of nodes in 16-block cells for neighbour lookup
         HashMap<Long, List<Integer>> buckets = new HashMap<>();

         for (int i = 0; i < nodeCount; i++) {
            double[] node = nodes.get(i);
            // Bucket keys are 16-block cell indices, so a node at x = -1 goes to bucket -1 and one
            // at x = 15 to bucket 0.
            long bucketKey = pk(ifloor(node[0], 16), ifloor(node[1], 16), ifloor(node[2], 16));
            buckets.computeIfAbsent(bucketKey, k -> new ArrayList<>()).add(i);
         }

         int startIdx = -1;
         int goalIdx = -1;
         double sBest = Double.MAX_VALUE;
         double gBest = Double.MAX_VALUE;

         // The graph ends are the nodes nearest start and goal by squared distance, and ties keep
         // the earlier node. If both ends are the same node, or fewer than two nodes exist, there
         // is no route.
         for (int i = 0; i < nodeCount; i++) {
            double[] node = nodes.get(i);
            double ds = dsq(node[0] - start.f_82479_, node[1] - start.f_82480_, node[2] - start.f_82481_);
            double dg = dsq(node[0] - goal.f_82479_, node[1] - goal.f_82480_, node[2] - goal.f_82481_);
            if (ds < sBest) {
               sBest = ds;
               startIdx = i;
            }

            if (dg < gBest) {
               gBest = dg;
               goalIdx = i;
            }
         }

         if (startIdx >= 0 && goalIdx >= 0 && startIdx != goalIdx) {
            double[] gScore = new double[nodeCount];
            int[] cameFrom = new int[nodeCount];
            Arrays.fill(gScore, Double.MAX_VALUE);
            Arrays.fill(cameFrom, -1);
            gScore[startIdx] = 0.0;
            double[] goalPos = nodes.get(goalIdx);
            // Queue entries are {f-score, node index}, ordered by f, and the heuristic is the
            // straight distance to the goal node. A node can be queued several times, and repeats
            // that are already closed are skipped when polled.
            PriorityQueue<double[]> open = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
            double[] sp = nodes.get(startIdx);
            open.add(new double[]{Math.sqrt(dsq(sp[0] - goalPos[0], sp[1] - goalPos[1], sp[2] - goalPos[2])), startIdx});
            boolean[] closed = new boolean[nodeCount];
            boolean found = false;
            int iters = 0;

            while (!open.isEmpty() && iters++ < VOXEL_ASTAR_MAX_ITER) {
               double[] top = open.poll();
               int ci = (int)top[1];
               if (ci == goalIdx) {
                  found = true;
                  break;
               }

               if (!closed[ci]) {
                  closed[ci] = true;
                  double[] cn = nodes.get(ci);
                  int bx = ifloor(cn[0], 16);
                  int by = ifloor(cn[1], 16);
                  int bz = ifloor(cn[2], 16);

                  // Neighbours come only from the 5×5×5 block of 16-block buckets around the
                  // current node's bucket.
                  for (int dx = -2; dx <= 2; dx++) {
                     for (int dy = -2; dy <= 2; dy++) {
                        for (int dz = -2; dz <= 2; dz++) {
                           List<Integer> bucket = buckets.get(pk(bx + dx, by + dy, bz + dz));
                           if (bucket != null) {
                              for (int ni : bucket) {
                                 if (!closed[ni]) {
                                    double[] nn = nodes.get(ni);
                                    double maxRes = Math.max(cn[3], nn[3]);
                                    double maxDSq = maxRes * 1.5 * maxRes * 1.5;
                                    double edgeSq = dsq(nn[0] - cn[0], nn[1] - cn[1], nn[2] - cn[2]);
                                    // An edge needs a distance of at most 1.5 times the larger of
                                    // the two cell sizes and a clear ray. Between a 4-block and an
                                    // 8-block cell the limit is 12 blocks.
                                    if (!(edgeSq > maxDSq)) {
                                       Vec3 nFrom = new Vec3(cn[0], cn[1], cn[2]);
                                       Vec3 nTo = new Vec3(nn[0], nn[1], nn[2]);
                                       if (clipClear(lvl, entity, nFrom, nTo, inFluid)) {
                                          double edgeCost = Math.sqrt(edgeSq);
                                          double avgClearance = (cn[4] + nn[4]) * 0.5;
                                          // Open-side ratios set the penalty: a ratio of 1 costs
                                          // ×1, a ratio of 0.5 costs ×2 and a ratio of 0 costs ×3,
                                          // steering the search away from walls.
                                          double wallPenalty = 1.0 + 2.0 * (1.0 - avgClearance);
                                          double groundPull = 1.0;
                                          // Long airborne stretches bias the search toward nodes close to the ground
                                          if (nonground > 12.0) {
                                             double avgDown = (cn[5] + nn[5]) * 0.5;
                                             double avgUp = (cn[6] + nn[6]) * 0.5;
                                             double groundBonus;
                                             if (avgDown <= 3.0) {
                                                // Ground pull: a ground bonus of 0.3 at 1 block of
                                                // drop rises to about 0.77 at 3 and gains 0.15 per
                                                // block after that. A larger up-to-down ratio lowers
                                                // the ratio factor, for example to about 0.77 at
                                                // ratio 10. Strength ramps from 0 at 12 of
                                                // "nonground" to 1 at 36, so at 24 a bonus of 0.3
                                                // with factor 1 gives 1 + 0.5 × (0.3 - 1) = 0.65.
                                                groundBonus = 0.3 + 0.233 * (avgDown - 1.0);
                                                groundBonus = Math.max(0.3, Math.min(1.0, groundBonus));
                                             } else {
                                                groundBonus = 1.0 + 0.15 * (avgDown - 3.0);
                                             }

                                             double ratio = (avgUp + 0.1) / (avgDown + 0.1);
                                             double ratioFactor = 1.0 / (1.0 + 0.3 * Math.log10(Math.max(0.01, ratio)));
                                             double strength = Math.min(1.0, (nonground - 12.0) / 24.0);
                                             groundPull = 1.0 + strength * (groundBonus * ratioFactor - 1.0);
                                          }

                                          double tentG = gScore[ci] + edgeCost * wallPenalty * groundPull;
                                          if (tentG < gScore[ni]) {
                                             cameFrom[ni] = ci;
                                             gScore[ni] = tentG;
                                             double h = Math.sqrt(dsq(nn[0] - goalPos[0], nn[1] - goalPos[1], nn[2] - goalPos[2]));
                                             open.add(new double[]{tentG + h, ni});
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

            // An exhausted queue or an exhausted iteration cap before the goal node is polled both
            // give null.
            if (!found) {
               return null;
            } else {
               // Walks cameFrom back from the goal to the start node, whose entry stays -1, and
               // inserts at the front so the list runs from start to goal.
               List<Vec3> path = new ArrayList<>();
               int pathIdx = goalIdx;

               while (pathIdx >= 0) {
                  double[] node = nodes.get(pathIdx);
                  path.add(0, new Vec3(node[0], node[1], node[2]));
                  pathIdx = cameFrom[pathIdx];
               }

               if (path.size() < 2) {
                  return null;
               } else {
                  // Skip intermediate nodes the entity's bounding box can sweep past directly
                  List<Vec3> smooth = new ArrayList<>();
                  smooth.add(path.get(0));

                  int furthest;
                  // Greedy pass: from node si, the farthest node is tried first and the tries step
                  // back toward si + 2, taking the first one the box can sweep to. Failing all of
                  // them, it moves to the next node. In a 6-node path where 0 → 4 sweeps clear,
                  // nodes 1 to 3 are dropped.
                  for (int si = 0; si < path.size() - 1; si = furthest) {
                     furthest = si + 1;

                     for (int j = path.size() - 1; j > si + 1; j--) {
                        if (sweepClear(lvl, entity, path.get(si), path.get(j), inFluid)) {
                           furthest = j;
                           break;
                        }
                     }

                     smooth.add(path.get(furthest));
                  }

                  List<Vec3> waypoints = new ArrayList<>();

                  // Each smoothed segment yields its start and interior points at t = step /
                  // steps, and the first segment skips t = 0. A 20-block segment gives 3 steps,
                  // about 6.7 blocks apart. The final smoothed point is appended once at the end.
                  for (int s = 0; s < smooth.size() - 1; s++) {
                     Vec3 a = smooth.get(s);
                     Vec3 b = smooth.get(s + 1);
                     double segLen = a.m_82554_(b);
                     int steps = Math.max(1, (int)Math.ceil(segLen / VOXEL_WAYPOINT_SPACING));
                     int startStep = s == 0 ? 1 : 0;

                     for (int step = startStep; step < steps; step++) {
                        double t = (double)step / steps;
                        waypoints.add(
                           new Vec3(
                              a.f_82479_ + (b.f_82479_ - a.f_82479_) * t,
                              a.f_82480_ + (b.f_82480_ - a.f_82480_) * t,
                              a.f_82481_ + (b.f_82481_ - a.f_82481_) * t
                           )
                        );
                     }
                  }

                  waypoints.add(smooth.get(smooth.size() - 1));
                  if (waypoints.isEmpty()) {
                     return null;
                  } else {
                     double[] result = new double[waypoints.size() * 3];

                     for (int i = 0; i < waypoints.size(); i++) {
                        Vec3 v = waypoints.get(i);
                        result[i * 3] = v.f_82479_;
                        result[i * 3 + 1] = v.f_82480_;
                        result[i * 3 + 2] = v.f_82481_;
                     }

                     return result;
                  }
               }
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Recursively visits one cubic cell and either splits it into eight children or, when it stays
    * whole and its centre is air, adds it as a node. Sizes go 64, 32, 16, 8, 4, and 4-block leaves
    * never split. Whole cells with a solid centre add nothing. Once the shared leaf counter
    * reaches the hard cap, every further call returns at once.
    */
   private static void octreeCollect(
      Level lvl,
      double ox,
      double oy,
      double oz,
      int size,
      int minSize,
      double rSq,
      double midX,
      double midY,
      double midZ,
      Vec3 start,
      Vec3 goal,
      List<double[]> nodes,
      int[] leafCount,
      Vec3 entityPos,
      double[] oldChain
   ) {
      if (leafCount[0] < VOXEL_LEAF4_HARD_CAP) {
         double half = size * 0.5;
         double cx = ox + half;
         double cy = oy + half;
         double cz = oz + half;
         // 0.866 × size is half the cube's diagonal, so the cell is culled only when even its
         // farthest corner lies outside the search sphere.
         double halfDiag = size * 0.866;
         double dx = cx - midX;
         double dy = cy - midY;
         double dz = cz - midZ;
         double dist = Math.sqrt(dsq(dx, dy, dz));
         if (dist - halfDiag > Math.sqrt(rSq)) {
            return;
         }

         // The centre counts as air when its block state fails m_280296_(). The same test is used
         // for every air sample below.
         boolean centerAir = !lvl.m_8055_(BlockPos.m_274561_(cx, cy, cz)).m_280296_();
         if (size <= minSize) {
            // Every 4-block cell reached is counted, solid or not, and reaching the hard cap here
            // discards that cell.
            leafCount[0]++;
            if (leafCount[0] >= VOXEL_LEAF4_HARD_CAP) {
               return;
            }
         }

         boolean shouldSub = false;
         if (size > minSize) {
            // Cells with an air centre always split down to 16 blocks. Below that, or with a solid
            // centre, a cell splits only when it has mixed contents or lies near the start or
            // goal.
            if (centerAir && size > 16) {
               shouldSub = true;
            } else {
               boolean mixed = false;
               if (size >= 64) {
                  // Cells of 64 blocks compare 215 sample points on a 6×6×6 grid with the centre.
                  // Cells of 32 use the 26 points of a 3×3×3 grid. Smaller cells test the eight
                  // points half a block inside each corner. Any mismatch marks the cell mixed.
                  double step = size / 6.0;

                  for (int sx = 0; sx < 6 && !mixed; sx++) {
                     for (int sy = 0; sy < 6 && !mixed; sy++) {
                        for (int sz = 0; sz < 6 && !mixed; sz++) {
                           if (sx != 2 || sy != 2 || sz != 2) {
                              boolean sAir = !lvl.m_8055_(BlockPos.m_274561_(ox + step * (sx + 0.5), oy + step * (sy + 0.5), oz + step * (sz + 0.5)))
                                 .m_280296_();
                              if (sAir != centerAir) {
                                 mixed = true;
                              }
                           }
                        }
                     }
                  }
               } else if (size >= 32) {
                  double step = size / 3.0;

                  for (int sx = 0; sx <= 2 && !mixed; sx++) {
                     for (int sy = 0; sy <= 2 && !mixed; sy++) {
                        for (int sz = 0; sz <= 2 && !mixed; sz++) {
                           if (sx != 1 || sy != 1 || sz != 1) {
                              boolean sAir = !lvl.m_8055_(BlockPos.m_274561_(ox + step * (sx + 0.5), oy + step * (sy + 0.5), oz + step * (sz + 0.5)))
                                 .m_280296_();
                              if (sAir != centerAir) {
                                 mixed = true;
                              }
                           }
                        }
                     }
                  }
               } else {
                  double off = half - 0.5;

                  for (int cdx = -1; cdx <= 1 && !mixed; cdx += 2) {
                     for (int cdy = -1; cdy <= 1 && !mixed; cdy += 2) {
                        for (int cdz = -1; cdz <= 1 && !mixed; cdz += 2) {
                           boolean cAir = !lvl.m_8055_(BlockPos.m_274561_(cx + cdx * off, cy + cdy * off, cz + cdz * off)).m_280296_();
                           if (cAir != centerAir) {
                              mixed = true;
                           }
                        }
                     }
                  }
               }

               boolean nearSG = false;
               // Near means within 32 blocks (1024 = 32²) of start or goal for cells of 16 or
               // more, and within 16 blocks (256 = 16²) for 8-block cells.
               if (size > 8) {
                  nearSG = dsq(cx - start.f_82479_, cy - start.f_82480_, cz - start.f_82481_) < 1024.0
                     || dsq(cx - goal.f_82479_, cy - goal.f_82480_, cz - goal.f_82481_) < 1024.0;
               } else {
                  nearSG = dsq(cx - start.f_82479_, cy - start.f_82480_, cz - start.f_82481_) < 256.0 || dsq(cx - goal.f_82479_, cy - goal.f_82480_, cz - goal.f_82481_) < 256.0;
               }

               shouldSub = mixed || nearSG;
            }
         }

         // Past the soft cap only cells near the entity or the previous chain keep subdividing
         if (shouldSub && leafCount[0] >= VOXEL_LEAF4_SOFT_CAP && !isNearBudgetPriority(cx, cy, cz, entityPos, oldChain)) {
            shouldSub = false;
         }

         if (shouldSub) {
            int childSize = size / 2;

            for (int ix = 0; ix <= 1; ix++) {
               for (int iy = 0; iy <= 1; iy++) {
                  for (int iz = 0; iz <= 1; iz++) {
                     octreeCollect(
                        lvl,
                        ox + ix * childSize,
                        oy + iy * childSize,
                        oz + iz * childSize,
                        childSize,
                        minSize,
                        rSq,
                        midX,
                        midY,
                        midZ,
                        start,
                        goal,
                        nodes,
                        leafCount,
                        entityPos,
                        oldChain
                     );
                  }
               }
            }
         } else if (centerAir) {
            // The six probes sit one block beyond each face, 5 blocks from the centre of an
            // 8-block cell. Each air probe adds 1/6 to the open-side ratio.
            double probe = half + 1.0;
            int clAir = 0;
            if (!lvl.m_8055_(BlockPos.m_274561_(cx + probe, cy, cz)).m_280296_()) {
               clAir++;
            }

            if (!lvl.m_8055_(BlockPos.m_274561_(cx - probe, cy, cz)).m_280296_()) {
               clAir++;
            }

            if (!lvl.m_8055_(BlockPos.m_274561_(cx, cy + probe, cz)).m_280296_()) {
               clAir++;
            }

            if (!lvl.m_8055_(BlockPos.m_274561_(cx, cy - probe, cz)).m_280296_()) {
               clAir++;
            }

            if (!lvl.m_8055_(BlockPos.m_274561_(cx, cy, cz + probe)).m_280296_()) {
               clAir++;
            }

            if (!lvl.m_8055_(BlockPos.m_274561_(cx, cy, cz - probe)).m_280296_()) {
               clAir++;
            }

            // The search takes the first block within 24 above or below the centre that passes
            // m_280296_() or fails the m_60819_().m_76178_() check. When none is found, the
            // distance stays 24.
            double downDist = 24.0;

            for (int down = 1; down <= 24; down++) {
               BlockPos bp = BlockPos.m_274561_(cx, cy - down, cz);
               BlockState bs = lvl.m_8055_(bp);
               if (bs.m_280296_() || !bs.m_60819_().m_76178_()) {
                  downDist = down;
                  break;
               }
            }

            double upDist = 24.0;

            for (int up = 1; up <= 24; up++) {
               BlockPos bp = BlockPos.m_274561_(cx, cy + up, cz);
               BlockState bs = lvl.m_8055_(bp);
               if (bs.m_280296_() || !bs.m_60819_().m_76178_()) {
                  upDist = up;
                  break;
               }
            }

            // Node layout: center x, y, z, cell size, open-side ratio, distance down, distance up
            nodes.add(new double[]{cx, cy, cz, size, clAir / 6.0, downDist, upDist});
         }
      }
   }

   /**
    * A cell keeps splitting past the soft cap when its centre is within 48 blocks (2304 = 48²) of
    * the entity position, or within 24 blocks (576 = 24²) of any node of the previous chain. A
    * null position or chain is simply skipped.
    */
   private static boolean isNearBudgetPriority(double cx, double cy, double cz, Vec3 entityPos, double[] oldChain) {
      if (entityPos != null && dsq(cx - entityPos.f_82479_, cy - entityPos.f_82480_, cz - entityPos.f_82481_) < 2304.0) {
         return true;
      } else {
         if (oldChain != null) {
            int count = oldChain.length / 3;

            for (int i = 0; i < count; i++) {
               if (dsq(cx - oldChain[i * 3], cy - oldChain[i * 3 + 1], cz - oldChain[i * 3 + 2]) < 576.0) {
                  return true;
               }
            }
         }

         return false;
      }
   }

   /**
    * Floor division into cell indices, so negative coordinates round down: -1 with a cell size of
    * 16 gives -1, not 0.
    */
   private static int ifloor(double v, int res) {
      return (int)Math.floor(v / res);
   }

   private static double dsq(double x, double y, double z) {
      return x * x + y * y + z * z;
   }

   // Packs three cell coordinates, offset to be non-negative, into 21 bits each
   private static long pk(int x, int y, int z) {
      // The 1048576 offset (2²⁰) maps indices from -2²⁰ to 2²⁰ - 1 into 0 to 2²¹ - 1, so each
      // field fits its 21 bits without overlapping the next.
      return (long)(x + 1048576) << 42 | (long)(y + 1048576) << 21 | z + 1048576;
   }

   private static int[] upk(long key) {
      int z = (int)(key & 2097151L) - 1048576;
      int y = (int)(key >> 21 & 2097151L) - 1048576;
      int x = (int)(key >> 42 & 2097151L) - 1048576;
      return new int[]{x, y, z};
   }

   private static int[] loadS(Entity entity) {
      int[] state = entity.getPersistentData().m_128465_("pf_s");
      return state.length >= S_SIZE ? state : new int[S_SIZE];
   }

   private static void saveS(Entity entity, int[] state) {
      entity.getPersistentData().m_128385_("pf_s", state);
      entity.getPersistentData().m_128347_("aa02", state[S_AA02] * 0.1);
      entity.getPersistentData().m_128347_("aa04", state[S_AA04] * 0.1);
      entity.getPersistentData().m_128379_("pf_squeezed", (state[S_FLAGS] & F_SQUEEZE) != 0);
      entity.getPersistentData().m_128379_("pf_oscillating", (state[S_FLAGS] & F_OSCIL) != 0);
   }

   private static boolean fl(int[] state, int bit) {
      return (state[S_FLAGS] & bit) != 0;
   }

   private static void flSet(int[] state, int bit, boolean value) {
      if (value) {
         state[S_FLAGS] |= bit;
      } else {
         state[S_FLAGS] &= ~bit;
      }
   }

   /**
    * Writes "x,y,z" per node, joined by ';', using Java's default double text. Doubles beyond the
    * last whole triple are ignored, and a null or shorter array gives an empty string.
    */
   private static String encodeChain(double[] chain) {
      if (chain != null && chain.length >= 3) {
         StringBuilder sb = new StringBuilder();
         int count = chain.length / 3;

         for (int i = 0; i < count; i++) {
            if (i > 0) {
               sb.append(';');
            }

            sb.append(chain[i * 3]).append(',').append(chain[i * 3 + 1]).append(',').append(chain[i * 3 + 2]);
         }

         return sb.toString();
      } else {
         return "";
      }
   }

   /**
    * Reads the format written by encodeChain. Entries with fewer than three comma parts are
    * skipped, extra parts are ignored, and any unparsable number makes the whole result null.
    * "FAIL" has a single part, so it parses to null, and so does any string with no usable entry.
    * Skipped entries trim the array to the values actually read.
    */
   private static double[] parseChain(String raw) {
      if (raw != null && !raw.isEmpty()) {
         String[] entries = raw.split(";");
         double[] result = new double[entries.length * 3];
         int idx = 0;

         for (String entry : entries) {
            String[] parts = entry.split(",");
            if (parts.length >= 3) {
               try {
                  result[idx++] = Double.parseDouble(parts[0]);
                  result[idx++] = Double.parseDouble(parts[1]);
                  result[idx++] = Double.parseDouble(parts[2]);
               } catch (NumberFormatException e) {
                  return null;
               }
            }
         }

         if (idx == 0) {
            return null;
         } else if (idx < result.length) {
            double[] trimmed = new double[idx];
            System.arraycopy(result, 0, trimmed, 0, idx);
            return trimmed;
         } else {
            return result;
         }
      } else {
         return null;
      }
   }
}
