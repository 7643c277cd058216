/*
 * Runs one movement update for an entity whose settings and counters live in its persistent data.
 * It first picks a heading: a stored fire target, the owner of a tamable entity, or the nearest
 * AaEntity. From that it builds the "aa03" drive value, pushes velocity in fluids, writes a goal
 * for PathfindingProcedure and reads that procedure's direction back. It then either performs a
 * "flashdrive" dash with wall-aware pushes and short collision-checked hops, or tries a step-up
 * onto an obstacle ahead. While the status keys mark a ranged cast, it also keeps a scored pool of
 * evasive teleport spots, stored as a string, and jumps to one of them under pressure.
 */
package net.mcreator.lazer.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds only static members: the per-call entry point and the helpers for ground probing,
 * candidate scoring and pool string encoding.
 */
public class CommonflashdriveProcedure {
    /**
     * Does nothing for a null entity or when m_6084_() is false. Every value it keeps from one
     * call to the next goes through getPersistentData(), so each call carries on from the counters
     * the previous call left behind.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !entity.m_6084_())
            return;
        boolean target = false;
        boolean shut = false;
        boolean sneak = false;
        boolean run = false;
        boolean front = false;
        boolean back = false;
        boolean east = false;
        boolean west = false;
        boolean NE = false;
        boolean NW = false;
        boolean SE = false;
        boolean SW = false;
        double nor1 = 0.0;
        double nor2 = 0.0;
        double acc = 0.0;
        double step2 = 0.0;
        double dis0 = 0.0;
        double vel = 0.0;
        // These three flags are read once here. Later in the method shut and run can only be
        // switched on, and the stored keys themselves are never written back.
        target = entity.getPersistentData().m_128471_("_target");
        shut = entity.getPersistentData().m_128471_("_shut");
        run = entity.getPersistentData().m_128471_("_run");
        double dest1 = 0.0;
        double dest2 = 0.0;
        double dest3 = 0.0;
        boolean follow = false;
        boolean follow2 = false;
        boolean donotfollow = false;
        boolean accelerate = false;
        boolean upblock = false;
        boolean ground = false;
        double sloweffect = 0.0;
        double upblock1 = 0.0;
        // sloweffect multiplies every velocity push and the dash step values below, so a stored
        // zero cancels all of those pushes.
        sloweffect = entity.getPersistentData().m_128459_("_sloweffect");
        double dis2 = 0.0;
        double disa = 0.0;
        double water2 = 0.0;
        double height = 0.0;
        double vector1 = 0.0;
        double vel3 = 0.0;
        // vel3 is read, never written here. It sizes the obstacle lookahead, scales the dash
        // acceleration and gates the step-up.
        vel3 = entity.getPersistentData().m_128459_("_vel3");
        // Direction components are kept as dest1 = x, dest2 = z, dest3 = y, following the key
        // order firex, firez, firey. Every later use pairs dest1 with x, dest2 with z and dest3
        // with y, so keep that mapping when adding code.
        if (target) {
            dest1 = entity.getPersistentData().m_128459_("firex");
            dest2 = entity.getPersistentData().m_128459_("firez");
            dest3 = entity.getPersistentData().m_128459_("firey");
        }
        boolean isLeader = entity.getPersistentData().m_128471_("isLeader");
        double flashdrive_cd = 0;
        double flashdrive_jump = 0;
        double follow_start = 0;
        double sprint_start = 0;
        double flash_start = 0;
        // Tuning thresholds for dash cooldown, jump lockout and the follow, sprint and flash
        // distances. Each can be overridden per entity through persistent data.
        flashdrive_cd = entity.getPersistentData().m_128459_("flashdrive_cd");
        flashdrive_jump = entity.getPersistentData().m_128459_("flashdrive_junp");
        follow_start = entity.getPersistentData().m_128459_("follow_start");
        sprint_start = entity.getPersistentData().m_128459_("sprint_start");
        flash_start = entity.getPersistentData().m_128459_("flash_start");
        // Only positive stored values count. Zero or negative falls back to the default, so a
        // stored follow_start of 0 acts as 32 and one of -5 does too.
        if (flashdrive_cd <= 0)
            flashdrive_cd = 10;
        if (flashdrive_jump <= 0)
            flashdrive_jump = 18;
        if (follow_start <= 0)
            follow_start = 32;
        if (sprint_start <= 0)
            sprint_start = 45;
        if (flash_start <= 0)
            flash_start = 68;
        dis2 = entity.getPersistentData().m_128459_("dis2");
        // Without a target, dis2 is pinned at 4.5. That is above the 4.2 gate for starting a dash,
        // but below 8 for the dash hop and 42 for the far-target checks, so targetless dashes
        // never hop by teleport.
        if (!target)
            dis2 = 4.5;
        Entity fTarget = null;
        // Leaders follow only their owner, and only while their own "following" flag is set and
        // m_269323_() is non-null. Non-leaders use the else branch.
        if (isLeader) {
            if (entity.getPersistentData().m_128471_("following") && entity instanceof TamableAnimal _tamIsLeadFol) {
                if (_tamIsLeadFol.m_269323_() != null) {
                    fTarget = _tamIsLeadFol.m_269323_();
                    // The squared distance is clamped to [0.01, 999], so disa lies between 0.1 and
                    // about 31.6. At 50 blocks, disa is still 31.6, which keeps the disa > 30
                    // branch active at any greater range.
                    disa = Math.sqrt(Math.min(999, Math.max(
                            Math.pow(fTarget.m_20185_() - entity.m_20185_(), 2.0) + Math.pow(fTarget.m_20186_() - entity.m_20186_(), 2.0)
                                    + Math.pow(fTarget.m_20189_() - entity.m_20189_(), 2.0), 0.01)));
                    if (!target) {
                        // A direction toward the owner's feet. Because disa is clamped, at 50
                        // blocks along x dest1 becomes 50 / 31.6 ≈ 1.58 instead of 1, so distant
                        // owners give stronger pushes.
                        dest1 = (fTarget.m_20185_() - entity.m_20185_()) / disa;
                        dest2 = (fTarget.m_20189_() - entity.m_20189_()) / disa;
                        dest3 = (fTarget.m_20186_() - entity.m_20186_()) / disa;
                    }
                    follow = true;
                    // Within 12 blocks, shut blocks the dash start, since that check requires
                    // !shut.
                    if (!target && disa < 12) {
                        shut = true;
                        accelerate = false;
                    }
                    if (!target && disa > 3) {
                        // Beyond 9 blocks the leader gets a 2-tick f_19596_ effect, a fluid push,
                        // a look at the owner's eyes and a path at speed 0.9. Between 3 and 9
                        // blocks it only paths at 0.7. Within 3 blocks it gets no movement order
                        // here.
                        if (disa > 9) {
                            if (entity instanceof LivingEntity _aaLivEntity5 && !_aaLivEntity5.m_9236_().m_5776_())
                                _aaLivEntity5.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2, 0, false, false));
                            if ((entity.m_20069_() || entity.m_20077_()))
                                entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.03 * sloweffect * dest1,
                                        entity.m_20184_().m_7098_() + 0.03 * sloweffect * dest3, entity.m_20184_().m_7094_() + 0.03 * sloweffect * dest2));
                            entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
                                    new Vec3(fTarget.m_20185_(), fTarget.m_20186_() + fTarget.m_20192_(), fTarget.m_20189_()));
                            if (entity instanceof Mob _mobC)
                                _mobC.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.9);
                            // Beyond 30 blocks, follow2 is set and aa03 gains 1.5, capped at 40.
                            // Around 14 such calls lift aa03 from 0 past the dash threshold of 20.
                            if (disa > 30) {
                                follow2 = true;
                                entity.getPersistentData().m_128347_("aa03",
                                        Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") + 1.5), 0)));
                            }
                        } else {
                            if (entity instanceof Mob _mobA)
                                _mobA.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.7);
                        }
                    }
                }
            }
        } else {
            // Non-leaders with followPlayer track the owner of a tamable entity. Distance is
            // measured eye to eye here, and the squared value is clamped to 9999, which limits
            // disa to about 100.
            boolean fPlayer = entity.getPersistentData().m_128471_("followPlayer");
            if (fPlayer) {
                if (entity instanceof TamableAnimal _tamIsLeadFolP) {
                    if (_tamIsLeadFolP.m_269323_() != null) {
                        fTarget = _tamIsLeadFolP.m_269323_();
                        disa = Math.sqrt(Math.min(9999, Math.max(
                                (Math.pow(fTarget.m_20185_() - entity.m_20185_(), 2.0) + Math.pow((fTarget.m_20186_() + fTarget.m_20192_()) - (entity.m_20186_() + entity.m_20192_()), 2.0)
                                        + Math.pow(fTarget.m_20189_() - entity.m_20189_(), 2.0)),
                                0.01)));
                        // Only while aattack is below 2. donotfollow is always true on this path,
                        // so in fluid the "following" flag is set to true.
                        if (entity.m_6084_() && entity.getPersistentData().m_128459_("aattack") < 2 && disa < 8000) {
                            follow = true;
                            donotfollow = true;
                            // The thresholds carry up to 1 block of random jitter, so with default
                            // settings movement starts somewhere past 32–33 blocks. Each of the
                            // three stages adds to the one before it.
                            if (!target && disa > (follow_start + Math.random())) {
                                dest1 = (fTarget.m_20185_() - entity.m_20185_()) / disa;
                                dest3 = (fTarget.m_20186_() + fTarget.m_20192_() - (entity.m_20186_() + entity.m_20192_())) / disa;
                                dest2 = (fTarget.m_20189_() - entity.m_20189_()) / disa;
                                if (!world.m_5776_()) {
                                    entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
                                            new Vec3(fTarget.m_20185_(), fTarget.m_20186_() + fTarget.m_20192_(), fTarget.m_20189_()));
                                }
                                // Past sprint_start (default 45–46) the entity gets a 45-tick
                                // f_19596_ effect and paths at 0.9, and run makes aa03 grow.
                                // Closer in, it paths at 0.65 without run.
                                if (disa > sprint_start + Math.random()) {
                                    if (entity instanceof LivingEntity _aaLivEntity5 && !_aaLivEntity5.m_9236_().m_5776_())
                                        _aaLivEntity5.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 45, 0, false, false));
                                    if (entity instanceof Mob _mobC)
                                        _mobC.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.9);
                                    run = true;
                                } else {
                                    if (entity instanceof Mob _mobA)
                                        _mobA.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.65);
                                }
                                // Past flash_start (default 68–69) follow2 is set, which raises
                                // the water lift factor and allows Backjump1Procedure. aa03 also
                                // gains 1.5 on top of the run increase.
                                if (disa > flash_start + Math.random()) {
                                    follow2 = true;
                                    entity.getPersistentData().m_128347_("aa03",
                                            Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") + 1.5), 0)));
                                    if (entity instanceof Mob _mobC)
                                        _mobC.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.9);
                                    run = true;
                                }
                            }
                            // Copies the owner's m_6144_() state as a crouch request within 16
                            // blocks. It is cancelled whenever the entity's own m_20142_() is
                            // true.
                            if (!target && disa < 16 && fTarget.m_6144_()) {
                                sneak = true;
                            }
                            if (entity.m_20142_())
                                sneak = false;
                        }
                    }
                }
            } else {
                // Otherwise the entity looks for AaEntity instances in a 9999-wide box around
                // itself. The list is fetched once to test for emptiness and again to sort by
                // m_20275_ distance, and the first item is the nearest.
                if (!world.m_6443_(AaEntity.class,
                        AABB.m_165882_(new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), 9999, 9999, 9999),
                        e -> true).isEmpty()) {
                    fTarget = world
                            .m_6443_(AaEntity.class,
                                    AABB.m_165882_(new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), 9999, 9999, 9999),
                                    e -> true)
                            .stream().sorted(new Object() {
                                Comparator<Entity> compareDistOf(double x, double y, double z) {
                                    return Comparator.comparingDouble(_entcnd -> _entcnd.m_20275_(x, y, z));
                                }
                            }.compareDistOf(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())).findFirst().orElse(null);
                    if (fTarget != null) {
                        disa = Math.sqrt(Math.min(9999, Math.max(
                                (Math.pow(fTarget.m_20185_() - entity.m_20185_(), 2.0) + Math.pow((fTarget.m_20186_() + fTarget.m_20192_()) - (entity.m_20186_() + entity.m_20192_()), 2.0)
                                        + Math.pow(fTarget.m_20189_() - entity.m_20189_(), 2.0)),
                                0.01)));
                        // Following AaEntities also needs the CONGREGATE game rule. donotfollow is
                        // set only when the followed entity has its own "following" flag, so the
                        // flag spreads along a chain of followers.
                        if (entity.m_6084_() && entity.getPersistentData().m_128459_("aattack") < 2 && disa < 8000 && true == world
                                .m_6106_().m_5470_().m_46207_(LazerModGameRules.CONGREGATE)) {
                            follow = true;
                            if (true == fTarget.getPersistentData().m_128471_("following"))
                                donotfollow = true;
                            // Same staged thresholds as the owner branch, with distances measured
                            // between eye heights.
                            if (!target && disa > (follow_start + Math.random())) {
                                dest1 = (fTarget.m_20185_() - entity.m_20185_()) / disa;
                                dest3 = (fTarget.m_20186_() + fTarget.m_20192_() - (entity.m_20186_() + entity.m_20192_())) / disa;
                                dest2 = (fTarget.m_20189_() - entity.m_20189_()) / disa;
                                if (!world.m_5776_()) {
                                    entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
                                            new Vec3(fTarget.m_20185_(), fTarget.m_20186_() + fTarget.m_20192_(), fTarget.m_20189_()));
                                }
                                if (disa > sprint_start + Math.random()) {
                                    if (entity instanceof LivingEntity _aaLivEntity5 && !_aaLivEntity5.m_9236_().m_5776_())
                                        _aaLivEntity5.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 45, 0, false, false));
                                    if (entity instanceof Mob _mobC)
                                        _mobC.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.9);
                                    run = true;
                                } else {
                                    if (entity instanceof Mob _mobA)
                                        _mobA.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.65);
                                }
                                if (disa > flash_start + Math.random()) {
                                    follow2 = true;
                                    entity.getPersistentData().m_128347_("aa03",
                                            Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") + 1.5), 0)));
                                    if (entity instanceof Mob _mobC)
                                        _mobC.m_21573_().m_26519_(fTarget.m_20185_(), fTarget.m_20186_(), fTarget.m_20189_(), 0.9);
                                    run = true;
                                }
                            }
                            // Unlike the owner branch, this reads the followed entity's stored
                            // "sneaking" flag. That flag is written at the end of this method, so
                            // a crouch passes from one follower to the next.
                            if (!target && disa < 16 && fTarget.getPersistentData().m_128471_("sneaking")) {
                                sneak = true;
                            }
                            if (entity.m_20142_())
                                sneak = false;
                        }
                    }
                }
            }
        }
        // Records the last dry footing position as the "shore". The watering logic later steers
        // the entity back toward it after long stays in fluid.
        if (entity.m_20096_()) {
            if (!((entity.m_20069_() || entity.m_20077_()))) {
                entity.getPersistentData().m_128347_("shorex", (entity.m_20185_()));
                entity.getPersistentData().m_128347_("shorey", (entity.m_20186_()));
                entity.getPersistentData().m_128347_("shorez", (entity.m_20189_()));
            }
        }
        // For non-leaders, "following" is written on every call: true only when in fluid,
        // following and donotfollow. Each call in fluid also adds 0.03 × sloweffect × dest, e.g.
        // +0.03 on x per call for dest (1, 0, 0) and sloweffect 1.
        if (!isLeader) {
            if ((follow && (entity.m_20069_() || entity.m_20077_()))) {
                if (donotfollow) {
                    entity.getPersistentData().m_128379_("following", (true));
                } else {
                    entity.getPersistentData().m_128379_("following", (false));
                }
                entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.03 * sloweffect * dest1,
                        entity.m_20184_().m_7098_() + 0.03 * sloweffect * dest3, entity.m_20184_().m_7094_() + 0.03 * sloweffect * dest2));
            } else {
                entity.getPersistentData().m_128379_("following", (false));
            }
        }
        // aa03 is kept in [0, 40]. With run it rises by 0.5–1 per call. Without run it falls by
        // 0.5–1 only when on ground or in fluid, so in mid-air it stays unchanged.
        if (run) {
            entity.getPersistentData().m_128347_("aa03", Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") + 0.5 + 0.5 * Math.random()), 0)));
        } else {
            if ((entity.m_20077_() || entity.m_20069_() || entity.m_20096_())) {
                entity.getPersistentData().m_128347_("aa03",
                        Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") - (0.5 + 0.5 * Math.random())), 0)));
            }
        }
        // While f_19597_ is active, aa03 also loses that effect's m_19564_() value, clamped to [0,
        // 12]. A value of 0 takes nothing away.
        if (entity instanceof LivingEntity _livEnt4 && _livEnt4.m_21023_(MobEffects.f_19597_)) {
            entity.getPersistentData().m_128347_("aa03",
                    Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03")
                            - Math.min(12, Math.max(_livEnt4.m_21124_(MobEffects.f_19597_).m_19564_(), 0))),
                    0)));
        }
        // When aa03 is above 5, both 20-tick effects are reapplied on every call, so they stay on
        // as long as aa03 stays high. aa03boost is computed but not used.
        if (entity.getPersistentData().m_128459_("aa03") > 5) {
            double aa03boost = 0;
            aa03boost = entity.getPersistentData().m_128459_("aa03") - 5;
            if (entity instanceof LivingEntity _aaLivEntity11 && !_aaLivEntity11.m_9236_().m_5776_())
                _aaLivEntity11.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 0, false, false));
            if (entity instanceof LivingEntity _aaLivEntity13 && !_aaLivEntity13.m_9236_().m_5776_())
                _aaLivEntity13.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 20, 0, false, false));
        }
        // The lookahead runs only during a dash cooldown (flashdrive > 0), with a LiquidBlock at
        // head height, or with a target. Otherwise accelerate stays false and water2 stays 0.
        if ((entity.getPersistentData().m_128459_("flashdrive") > 0
                || (world.m_8055_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.m_20206_(), entity.m_20189_()))
                        .m_60734_() instanceof LiquidBlock)
                || target)) {
            // The probe walks horizontally along dest in 0.25 steps, at most clamp(4 + round(20 ×
            // vel3), 0, 18) of them. For vel3 = 0.3 that is 10 steps, reaching 2.5 blocks. The
            // first positive m_45573_ result sets accelerate.
            for (int index1 = 0; index1 < (int) Math.min(18, Math.max(4 + Math.round(20 * vel3), 0)); index1++) {
                step2 = 0.25 + step2;
                if (world.m_45573_(
                        BlockPos.m_274561_(entity.m_20185_() + step2 * dest1, entity.m_20186_() + 0.01, entity.m_20189_() + step2 * dest2)) > 0) {
                    accelerate = true;
                    break;
                }
            }
            // water2 scales the vertical lift in cheat mode. With head in liquid and no target it
            // is 0.2 unless follow2 is set. Otherwise it is 1 + aa02 / 40, e.g. 1.5 for aa02 = 20.
            if (((world
                    .m_8055_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.m_20206_(), entity.m_20189_()))
                    .m_60734_() instanceof LiquidBlock)
                    && !target)) {
                if (follow2) {
                    water2 = 1 + entity.getPersistentData().m_128459_("aa02") / 40;
                } else {
                    water2 = 0.2;
                }
            } else {
                water2 = 1 + entity.getPersistentData().m_128459_("aa02") / 40;
            }
        }
        // Probes at 1.76, 2.01 and 2.26 above the feet. A hit cancels accelerate and sets upblock,
        // which later zeroes upblock1 and flattens the vertical part of dash hops.
        height = 1.51;
        for (int index2 = 0; index2 < 3; index2++) {
            height = 0.25 + height;
            if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + height, entity.m_20189_())) > 0) {
                accelerate = false;
                upblock = true;
                break;
            }
        }
        // Speed clamped to [0.01, 1.4]. It sets the wall-dodge strength through velDodge during a
        // dash.
        vel = Math.min(1.4, Math.max(Math.sqrt(Math.pow(entity.m_20184_().m_7096_(), 2.0) + Math.pow(entity.m_20184_().m_7098_(), 2.0)
                + Math.pow(entity.m_20184_().m_7094_(), 2.0)), 0.01));
        if (entity.m_6084_()) {
            if (isLeader) {
                // An idle leader (no follow, no target) counts watering up by 1 per call in fluid
                // and down by 1 elsewhere, within [0, 300]. Starting from 0, it passes 200 after
                // 201 calls in fluid.
                if (!follow && !target) {
                    if (!((entity.m_20069_() || entity.m_20077_()))) {
                        entity.getPersistentData().m_128347_("watering",
                                Math.min(300, Math.max((entity.getPersistentData().m_128459_("watering") - 1), 0)));
                    } else {
                        entity.getPersistentData().m_128347_("watering",
                                Math.min(300, Math.max((entity.getPersistentData().m_128459_("watering") + 1), 0)));
                        if (entity.getPersistentData().m_128459_("watering") > 200) {
                            // Only horizontal distance to the shore is used. dis0 is at least 0.1,
                            // which keeps the divisions below finite.
                            dis0 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
                                    Math.max(Math.pow(entity.getPersistentData().m_128459_("shorex") - entity.m_20185_(), 2.0)
                                            + Math.pow(entity.getPersistentData().m_128459_("shorez") - entity.m_20189_(), 2.0), 0.01)));
                            // More than 5–6 blocks from shore: aa03 gains 1.5, the entity faces
                            // the shore and gets a horizontal push of 0.02 × sloweffect. dest3 is
                            // zeroed so only x and z are steered.
                            if (dis0 > 5 + Math.random()) {
                                entity.getPersistentData().m_128347_("aa03",
                                        Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") + 1.5), 0)));
                                if (!world.m_5776_())
                                    entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
                                            new Vec3(entity.getPersistentData().m_128459_("shorex"),
                                                    entity.getPersistentData().m_128459_("shorey") + entity.m_20192_(),
                                                    entity.getPersistentData().m_128459_("shorez")));
                                dest1 = (entity.getPersistentData().m_128459_("shorex") - entity.m_20185_()) / dis0;
                                dest2 = (entity.getPersistentData().m_128459_("shorez") - entity.m_20189_()) / dis0;
                                dest3 = 0;
                                entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.02 * sloweffect * dest1, entity.m_20184_().m_7098_(),
                                        entity.m_20184_().m_7094_() + 0.02 * sloweffect * dest2));
                            }
                        }
                    }
                } else {
                    // A leader that is following or has a target gets the fluid push only when it
                    // has a target. Following leaders were already pushed in the follow branch.
                    if (target && (entity.m_20069_() || entity.m_20077_())) {
                        entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.03 * sloweffect * dest1,
                                entity.m_20184_().m_7098_() + 0.03 * sloweffect * dest3, entity.m_20184_().m_7094_() + 0.03 * sloweffect * dest2));
                    }
                }
            } else {
                // Non-leaders run the same shore logic, but only when not following. watering
                // drains whenever they are on land or following.
                if (!target) {
                    if (!follow && (entity.m_20069_() || entity.m_20077_())) {
                        entity.getPersistentData().m_128347_("watering",
                                Math.min(300, Math.max((entity.getPersistentData().m_128459_("watering") + 1), 0)));
                        if (entity.getPersistentData().m_128459_("watering") > 200) {
                            dis0 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
                                    Math.max(Math.pow(entity.getPersistentData().m_128459_("shorex") - entity.m_20185_(), 2.0)
                                            + Math.pow(entity.getPersistentData().m_128459_("shorez") - entity.m_20189_(), 2.0), 0.01)));
                            if (dis0 > 5 + Math.random()) {
                                entity.getPersistentData().m_128347_("aa03",
                                        Math.min(40, Math.max((entity.getPersistentData().m_128459_("aa03") + 1.5), 0)));
                                if (!world.m_5776_())
                                    entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
                                            new Vec3(entity.getPersistentData().m_128459_("shorex"),
                                                    entity.getPersistentData().m_128459_("shorey") + entity.m_20192_(),
                                                    entity.getPersistentData().m_128459_("shorez")));
                                dest1 = (entity.getPersistentData().m_128459_("shorex") - entity.m_20185_()) / dis0;
                                dest2 = (entity.getPersistentData().m_128459_("shorez") - entity.m_20189_()) / dis0;
                                dest3 = 0;
                                entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.02 * sloweffect * dest1, entity.m_20184_().m_7098_(),
                                        entity.m_20184_().m_7094_() + 0.02 * sloweffect * dest2));
                            }
                        }
                    } else {
                        entity.getPersistentData().m_128347_("watering",
                                Math.min(300, Math.max((entity.getPersistentData().m_128459_("watering") - 1), 0)));
                    }
                } else {
                    // Non-leaders with a target are pushed along the stored fire direction while
                    // in fluid.
                    if ((entity.m_20069_() || entity.m_20077_())) {
                        entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.03 * sloweffect * dest1,
                                entity.m_20184_().m_7098_() + 0.03 * sloweffect * dest3, entity.m_20184_().m_7094_() + 0.03 * sloweffect * dest2));
                    }
                }
            }
            // Store the follow target as the pathfinding goal while following
            if (!target && follow && fTarget != null && fTarget.m_6084_() && disa > 6) {
                // The goal is set at the followed entity's mid-height and only beyond 6 blocks.
                // Closer in, the flag is cleared and PathfindingProcedure gets no follow goal.
                entity.getPersistentData().m_128379_("pf_hasFollowGoal", true);
                entity.getPersistentData().m_128347_("pf_goalx", fTarget.m_20185_());
                entity.getPersistentData().m_128347_("pf_goaly", fTarget.m_20186_() + 0.5 * fTarget.m_20206_());
                entity.getPersistentData().m_128347_("pf_goalz", fTarget.m_20189_());
            } else {
                entity.getPersistentData().m_128379_("pf_hasFollowGoal", false);
            }
            // Must run after the goal keys above are written so that it sees them on this call.
            // With a target, its pathfinding x/y/z output always replaces dest.
            PathfindingProcedure.execute(world, entity);
            if (target) {
                dest1 = entity.getPersistentData().m_128459_("pathfindingx");
                dest3 = entity.getPersistentData().m_128459_("pathfindingy");
                dest2 = entity.getPersistentData().m_128459_("pathfindingz");
            } else if (!upblock && !target && follow) {
                // While following, use the pathfinding direction if a valid path exists
                if (entity.getPersistentData().m_128471_("path_valid")) {
                    double pfx = entity.getPersistentData().m_128459_("pathfindingx");
                    double pfy = entity.getPersistentData().m_128459_("pathfindingy");
                    double pfz = entity.getPersistentData().m_128459_("pathfindingz");
                    if (pfx * pfx + pfy * pfy + pfz * pfz > 1e-8) {
                        dest1 = pfx;
                        dest3 = pfy;
                        dest2 = pfz;
                    }
                }
            }
            // "nonground" counter in [-1, 60]: decreases near ground, increases with the depth of the nearest ground below
            double ex = entity.m_20185_();
            double ey = entity.m_20186_();
            double ez = entity.m_20189_();
            double ng = entity.getPersistentData().m_128459_("nonground");
            // In the air, eight widening layers are tried. Step 0 checks halfW 1 down to depth 4,
            // and step 7 checks halfW 8 down to depth 32. The first hit gives hitH; no hit leaves
            // 36.
            if (!entity.m_20096_() && !entity.m_20077_() && !entity.m_20069_()) {
                double hitH = 36;
                for (int step = 0; step < 8; step++) {
                    int halfW = 1 + step;
                    int depth = 4 * (1 + step);
                    if (probeLayerBelow(world, ex, ey, ez, halfW, depth)) {
                        hitH = depth;
                        break;
                    }
                }
                double delta;
                // The per-call change follows a curve. hitH 4 gives -1. hitH 8 gives t = 1/3, so
                // -1 + 0.111 = -0.889. hitH 16 gives 0, hitH 24 gives t = 0.5, so 1 - 0.25 = 0.75,
                // and hitH 32 or 36 gives +1.
                if (hitH <= 4) {
                    delta = -1;
                    ground = true;
                } else if (hitH <= 16) {
                    double t = (hitH - 4) / 12.0;
                    delta = (-1) + (t * t);
                } else if (hitH <= 32) {
                    double t = (hitH - 16) / 16.0;
                    delta = 1 - ((1 - t) * (1 - t));
                } else {
                    delta = 1;
                }
                // Clamped to [-1, 60]. Once it reaches 60 the dash start is blocked, since that
                // check needs nonground < 60. On ground or in fluid it drops by 1 per call.
                ng = Math.max(-1, Math.min(60, ng + delta));
            } else {
                ng = Math.max(-1, Math.min(60, ng - 1));
                ground = true;
            }
            entity.getPersistentData().m_128347_("nonground", ng);
            // After more than 5 starts, flashdrive is set to flashdrive_jump. The start check
            // needs flashdrive below 0, so this holds off further dashes.
            if (entity.getPersistentData().m_128459_("junpcnt") > 5) {
                entity.getPersistentData().m_128347_("junpcnt", 0);
                entity.getPersistentData().m_128347_("flashdrive", flashdrive_jump);
            }
            // accelerate is set by the lookahead hit and cleared by a ceiling. The push is the
            // same 0.03 × sloweffect × dest horizontally in both modes.
            if (accelerate) {
                if (Boolean.valueOf(world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE))) {
                    // With the ARCHEONCHEATMODE rule, vy also rises toward 0.6 × water2. For
                    // water2 = 1, vy = 0 and sloweffect 1 the added amount is 0.6 × 0.6 = 0.36. At
                    // vy ≥ 0.6 it adds nothing.
                    entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.03 * sloweffect * dest1,
                            entity.m_20184_().m_7098_()
                                    + Math.min(0.6 * water2, Math.max(0.6 * water2 - entity.m_20184_().m_7098_(), 0)) * 0.6 * sloweffect,
                            entity.m_20184_().m_7094_() + 0.03 * sloweffect * dest2));
                } else {
                    entity.m_20256_(new Vec3(entity.m_20184_().m_7096_() + 0.03 * sloweffect * dest1, entity.m_20184_().m_7098_(),
                            entity.m_20184_().m_7094_() + 0.03 * sloweffect * dest2));
                }
            }
            // Backjump1Procedure is called when a probe teleportcool blocks ahead along dest and
            // 1.25 up is positive, f_19863_ is set, dis2 exceeds _distancesafe, and the entity is
            // in flash follow or has a target.
            if (world.m_45573_(BlockPos.m_274561_(
                    entity.m_20185_() + entity.getPersistentData().m_128459_("teleportcool") * dest1, entity.m_20186_() + 1.25,
                    entity.m_20189_() + entity.getPersistentData().m_128459_("teleportcool") * dest2)) > 0
                    && entity.f_19863_ && (dis2 > entity.getPersistentData().m_128459_("_distancesafe")) && (follow2 || target)) {
                Backjump1Procedure.execute(entity);
            }
            // upblock1 is a 0/1 multiplier on the vertical offsets of the dash search and hop, so
            // a ceiling keeps those hops level.
            if (!upblock) {
                upblock1 = 1;
            } else {
                upblock1 = 0;
            }
            // === Evasive teleport while casting at range ===
            double _evCd = entity.getPersistentData().m_128459_("evasive_tp_cd");
            double _evCh = entity.getPersistentData().m_128459_("evasive_tp_charges");
            boolean _evAr = entity.getPersistentData().m_128471_("evasive_tp_armed");
            double _statVal = entity.getPersistentData().m_128459_("status");
            double _stat2Val = entity.getPersistentData().m_128459_("status2");
            // A ranged cast means status above 100, status2 below 0 and dis2 within 72. Entering
            // it arms 4 charges once. Leaving it disarms, zeroes the charges and empties the pool
            // string.
            boolean _rangedCast = (_statVal > 100 && _stat2Val < 0 && dis2 <= 72);
            if (_rangedCast) {
                if (!_evAr) {
                    entity.getPersistentData().m_128347_("evasive_tp_charges", 4);
                    entity.getPersistentData().m_128379_("evasive_tp_armed", true);
                    // The local copy is updated so a teleport can use the fresh charges on this
                    // same call.
                    _evCh = 4;
                }
            } else if (_evAr) {
                entity.getPersistentData().m_128379_("evasive_tp_armed", false);
                entity.getPersistentData().m_128347_("evasive_tp_charges", 0);
                entity.getPersistentData().m_128359_("evasive_pool", "");
            }
            // The cooldown drops by 1 per call. The local is kept in step, so a stored cooldown of
            // 1 already allows a teleport on this call.
            if (_evCd > 0) { entity.getPersistentData().m_128347_("evasive_tp_cd", _evCd - 1); _evCd -= 1; }
            if (_rangedCast && world instanceof Level _lvPool) {
                // The pool is rebuilt only for a Mob whose m_5448_() target exists and passes
                // m_6084_().
                Entity _poolMain = (entity instanceof Mob _mEntP ? _mEntP.m_5448_() : null);
                if (_poolMain != null && _poolMain.m_6084_()) {
                    // Threats: the main target, plus nearby living entities with Ring > 16 (weighted)
                    java.util.List<double[]> _poolThreats = new java.util.ArrayList<>();
                    // Threat row layout: x, centre y, z, half width, half height, minimum allowed
                    // distance, score weight. The main target needs 12 blocks of clearance and
                    // weight 0, so it affects the score only through the nearest-threat term.
                    _poolThreats.add(new double[]{_poolMain.m_20185_(), _poolMain.m_20186_() + 0.5*_poolMain.m_20206_(),
                            _poolMain.m_20189_(), 0.5*_poolMain.m_20205_(), 0.5*_poolMain.m_20206_(), 12.0, 0.0});
                    Vec3 _poolCenter = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    java.util.List<Entity> _nearEnts = _lvPool.m_6443_(Entity.class,
                            new AABB(_poolCenter, _poolCenter).m_82400_(32.0), e -> true)
                            .stream().sorted(java.util.Comparator.comparingDouble(e -> e.m_20238_(_poolCenter))).toList();
                    for (Entity _ns : _nearEnts) {
                        if (_ns == entity || _ns == _poolMain || !_ns.m_6084_()) continue;
                        if (_ns.getPersistentData().m_128459_("Ring") <= 16) continue;
                        // Secondary threats (Ring above 16 within 32 blocks) need 4 blocks of
                        // clearance and add 0.4 × their capped distance to the score.
                        _poolThreats.add(new double[]{_ns.m_20185_(), _ns.m_20186_() + 0.5*_ns.m_20206_(),
                                _ns.m_20189_(), 0.5*_ns.m_20205_(), 0.5*_ns.m_20206_(), 4.0, 0.4});
                    }
                    // A high nonground value counts as fluid here, so mid-air candidates only need
                    // free body and head space rather than footing.
                    boolean _inFluid = (entity.m_20069_() || entity.m_20077_() || entity.getPersistentData().m_128459_("nonground") > 12);
                    List<double[]> _poolPos = parseEvasivePool(entity.getPersistentData().m_128461_("evasive_pool"));
                    List<double[]> _poolNew = new ArrayList<>();
                    // Stored spots are re-validated at their old x, z and y, with scan depth 2 (0
                    // in fluid). Spots that fail are dropped, and the survivors get a fresh y and
                    // score.
                    for (double[] _pe : _poolPos) {
                        double[] r = validateCandidatePosition(_lvPool, entity, _pe[0], _pe[1], _pe[2], _poolMain, _poolThreats, _inFluid ? 0 : 2, _inFluid);
                        if (r != null) _poolNew.add(new double[]{_pe[0], r[0], _pe[2], r[1]});
                    }
                    for (int _rndCandi = 0; _rndCandi < 16; _rndCandi++) {
                        // The radius sqrt(16 + rand × 308) ranges from 4 to 18 blocks. The square
                        // root spreads samples evenly over the area of the ring rather than
                        // bunching them near the centre. These 16 samples at the current height
                        // scan down 5.
                        double _ang = Math.random() * 2 * Math.PI;
                        double _rad = Math.sqrt(16 + Math.random() * 308);
                        double x = entity.m_20185_() + _rad * Math.cos(_ang);
                        double z = entity.m_20189_() + _rad * Math.sin(_ang);
                        double[] r = validateCandidatePosition(_lvPool, entity, x, entity.m_20186_(), z, _poolMain, _poolThreats, _inFluid ? 0 : 5, _inFluid);
                        if (r != null) _poolNew.add(new double[]{x, r[0], z, r[1]});
                    }
                    // Height offsets 1 to 16 each add 4 samples above and 4 below, which is 128
                    // more, scanned 3 blocks (0 in fluid). Together with the first 16, that makes
                    // up to 144 new candidates per call.
                    for (int _rndHOff = 1; _rndHOff <= 16; _rndHOff++) {
                        for (int j = 0; j < 4; j++) {
                            double ang = Math.random() * 2 * Math.PI;
                            double rad = Math.sqrt(16 + Math.random() * 308);
                            double x = entity.m_20185_() + rad * Math.cos(ang);
                            double z = entity.m_20189_() + rad * Math.sin(ang);
                            double[] r = validateCandidatePosition(_lvPool, entity, x, entity.m_20186_() + _rndHOff, z, _poolMain, _poolThreats, _inFluid ? 0 : 3, _inFluid);
                            if (r != null) _poolNew.add(new double[]{x, r[0], z, r[1]});
                        }
                        for (int k = 0; k < 4; k++) {
                            double ang = Math.random() * 2 * Math.PI;
                            double rad = Math.sqrt(16 + Math.random() * 308);
                            double x = entity.m_20185_() + rad * Math.cos(ang);
                            double z = entity.m_20189_() + rad * Math.sin(ang);
                            double[] r = validateCandidatePosition(_lvPool, entity, x, entity.m_20186_() - _rndHOff, z, _poolMain, _poolThreats, _inFluid ? 0 : 3, _inFluid);
                            if (r != null) _poolNew.add(new double[]{x, r[0], z, r[1]});
                        }
                    }
                    double _eX = entity.m_20185_(), _eZ = entity.m_20189_();
                    double _pX = _poolMain.m_20185_(), _pZ = _poolMain.m_20189_();
                    double _toPDx = _pX - _eX, _toPDz = _pZ - _eZ;
                    double _dToP2D = Math.sqrt(_toPDx*_toPDx + _toPDz*_toPDz);
                    double _r2D = 11.0;
                    // Tangent lines exist only when the target is farther than 11.1 blocks
                    // horizontally from the centre of this entity's 11-block circle.
                    boolean _hasTang = _dToP2D > _r2D + 0.1;
                    // Directions of the two lines from the target through the tangent points of the circle around this entity
                    double _l1DX=0, _l1DZ=0, _l2DX=0, _l2DZ=0;
                    if (_hasTang) {
                        double _uX = _toPDx / _dToP2D, _uZ = _toPDz / _dToP2D;
                        double _pX2 = -_uZ, _pZ2 = _uX;
                        // From the circle centre, a tangent point lies r²/d along the line to the
                        // target and r·sqrt(1 - r²/d²) to the side. For d = 22 that is 5.5 along
                        // and about 9.53 to either side.
                        double _along2 = _r2D * _r2D / _dToP2D;
                        double _perp2 = _r2D * Math.sqrt(1 - (_r2D*_r2D)/(_dToP2D*_dToP2D));
                        double _t1X = _eX + _along2*_uX + _perp2*_pX2, _t1Z = _eZ + _along2*_uZ + _perp2*_pZ2;
                        double _t2X = _eX + _along2*_uX - _perp2*_pX2, _t2Z = _eZ + _along2*_uZ - _perp2*_pZ2;
                        _l1DX = _t1X - _pX; _l1DZ = _t1Z - _pZ;
                        _l2DX = _t2X - _pX; _l2DZ = _t2Z - _pZ;
                    }
                    double _pCenterY = _poolMain.m_20186_() + 0.5 * _poolMain.m_20206_();
                    boolean _useDot = dis2 > 42;
                    // Each candidate's score is rewritten from the distance dd to the nearer
                    // tangent line: base = max(0, 20 - dd). A spot on a line gets 20, and one 20
                    // or more blocks away gets 0.
                    for (double[] _npe : _poolNew) {
                        double _threatScore = _npe[3];
                        if (_hasTang) {
                            double _cpX = _npe[0] - _pX, _cpZ = _npe[2] - _pZ;
                            double _cr1 = _l1DX * _cpZ - _l1DZ * _cpX;
                            double _len1 = Math.sqrt(_l1DX*_l1DX + _l1DZ*_l1DZ);
                            // The cross product over the line length gives the perpendicular
                            // distance. Zero-length lines count as 999 away, so their base is 0.
                            double _d1 = _len1 > 0.001 ? Math.abs(_cr1) / _len1 : 999;
                            double _cr2 = _l2DX * _cpZ - _l2DZ * _cpX;
                            double _len2 = Math.sqrt(_l2DX*_l2DX + _l2DZ*_l2DZ);
                            double _d2 = _len2 > 0.001 ? Math.abs(_cr2) / _len2 : 999;
                            double _dd = Math.min(_d1, _d2);
                            double _base = Math.max(0, 20.0 - _dd);
                            if (_useDot) {
                                // tangent bonus plus signed squared projection onto the move direction
                                double vx = _npe[0] - _eX, vy = _npe[1] - entity.m_20186_(), vz = _npe[2] - _eZ;
                                double _dp = vx*dest1 + vy*dest3 + vz*dest2;
                                double _dp2 = _dp * _dp;
                                // The squared projection keeps its sign, so a spot 3 blocks along
                                // dest adds 9 and one 3 blocks behind subtracts 9.
                                _npe[3] = (_dp > 0) ? _base + _dp2 : _base - _dp2;
                            } else { // tangent bonus plus the threat-distance score
                                _npe[3] = _base + _threatScore;
                            }
                        }
                        // With no tangent lines and a far target, only the signed projection
                        // counts. With no tangent lines and a near target, the validator's threat
                        // score is kept as it is.
                        if (!_hasTang && _useDot) {
                            double vx = _npe[0] - _eX, vy = _npe[1] - entity.m_20186_(), vz = _npe[2] - _eZ;
                            double _dp = vx*dest1 + vy*dest3 + vz*dest2;
                            double _dp2 = _dp * _dp;
                            _npe[3] = (_dp > 0) ? _dp2 : -_dp2;
                        }
                        if (_inFluid) {
                            // In fluid, spots far above or below the target's centre lose 0.2 ×
                            // dY². A 5-block gap costs 5 points.
                            double _dY = _npe[1] - _pCenterY;
                            _npe[3] -= 0.2 * _dY * _dY;
                        }
                    }
                    // The pool is sorted by score, best first, and trimmed to 16 entries before
                    // being stored.
                    _poolNew.sort((a, b) -> Double.compare(b[3], a[3]));
                    int _poolLimit = 16;
                    if (_poolNew.size() > _poolLimit) _poolNew = new ArrayList<>(_poolNew.subList(0, _poolLimit));
                    entity.getPersistentData().m_128359_("evasive_pool", encodeEvasivePool(_poolNew));
                }
            }
            double _distsafeNow = entity.getPersistentData().m_128459_("_distancesafe");
            // A missing or non-positive safe distance means 6.
            if (_distsafeNow <= 0) _distsafeNow = 6;
            double _dc2Now = entity.getPersistentData().m_128459_("damagechange2");
            boolean _secClose2 = BackjumpEvasiveTeleportProcedure.hasCloseSecondaryThreat(world, entity);
            // Teleporting needs a ranged cast, no cooldown, a charge left, and one pressure
            // condition: a target inside the safe distance, damagechange2 above 2, a close
            // secondary threat, cntlost or cntlost2 above 2, or a target beyond 42.
            if (_rangedCast && ((target && dis2 < _distsafeNow) || _dc2Now > 2 || _secClose2
                    || entity.getPersistentData().m_128459_("cntlost") > 2 || entity.getPersistentData().m_128459_("cntlost2") > 2
                    || (target && dis2 > 42))
                    && _evCd <= 0 && _evCh > 0 && world instanceof Level _lvtp) {
                List<double[]> _pl = parseEvasivePool(entity.getPersistentData().m_128461_("evasive_pool"));
                Entity _evasMainEnt = (entity instanceof Mob _se ? _se.m_5448_() : null);
                boolean _teleported = false;
                if (!_pl.isEmpty() && _evasMainEnt != null && _evasMainEnt.m_6084_()) {
                    // The pool is shuffled, so the spot is picked at random from the stored top 16
                    // rather than by score. Each pick is checked again for a free box and a clear
                    // line to the target's centre.
                    Collections.shuffle(_pl);
                    for (int _ti = 0; _ti < _pl.size() && !_teleported; _ti++) {
                        double[] _tp = _pl.get(_ti);
                        AABB _tBox = entity.m_20191_().m_82386_(
                                _tp[0] - entity.m_20185_(), _tp[1] - entity.m_20186_(), _tp[2] - entity.m_20189_());
                        if (!_lvtp.m_45756_(entity, _tBox)) continue;
                        double _postYt = entity.getPersistentData().m_128459_("posture");
                        // line of sight from the destination to the target's center
                        Vec3 _src = new Vec3(_tp[0], _tp[1] + _postYt + entity.m_20192_() * 0.5, _tp[2]);
                        Vec3 _dst = new Vec3(_evasMainEnt.m_20185_(), _evasMainEnt.m_20186_() + 0.5 * _evasMainEnt.m_20206_(), _evasMainEnt.m_20189_());
                        if (_lvtp.m_45547_(new ClipContext(_src, _dst, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.BLOCK) continue;
                        // Only the first spot that passes is used. Setting _teleported ends the
                        // loop right after that entry is removed, so the removal does not shift an
                        // index that is still needed.
                        entity.m_6021_(_tp[0], _tp[1], _tp[2]);
                        // ServerPlayer entities also have the new position sent over their f_8906_
                        // connection.
                        if (entity instanceof ServerPlayer _netPlay) _netPlay.f_8906_.m_9774_(_tp[0], _tp[1], _tp[2], entity.m_146908_(), entity.m_146909_());
                        _teleported = true;
                        // drop the used position from the pool
                        _pl.remove(_ti);
                        entity.getPersistentData().m_128359_("evasive_pool", encodeEvasivePool(_pl));
                    }
                }
                if (_teleported) {
                    // cooldown 12, one charge consumed
                    entity.getPersistentData().m_128347_("evasive_tp_cd", 12);
                    entity.getPersistentData().m_128347_("evasive_tp_charges", _evCh - 1);
                    // Sound / Particle
                    if (world instanceof Level _lv)
                        _lv.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                                SoundEvents.f_12317_, SoundSource.NEUTRAL, 2.0F, 2.0F);
                    if (world instanceof ServerLevel _sl) {
                        // 6 to 10 particles are spread evenly around a circle with up to 0.3 rad
                        // of jitter. The cos/sin pair is passed as the x/z spread with a speed of
                        // 0.2.
                        int _cnt = 6 + (int)(Math.random() * 5);
                        for (int i = 0; i < _cnt; i++) {
                            double _ang = 2 * Math.PI / _cnt * i + Math.random() * 0.3;
                            _sl.m_8767_(ParticleTypes.f_175821_, entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(),
                                    0, Math.cos(_ang), 0, Math.sin(_ang), 0.2);
                        }
                    }
                }
            }
            // Start a flashdrive
            if (entity.getPersistentData().m_128459_("flashdrive") < 0
                    && entity.getPersistentData().m_128459_("status") <= 99
                            && entity.getPersistentData().m_128459_("status2") <= -1
                && entity.getPersistentData().m_128459_("junpcnt") <= 5
                && ((dis2 > 4.2 && entity.getPersistentData().m_128459_("aa03") > 20 && !shut
                        && entity.getPersistentData().m_128459_("nonground") < 60))) {
                // Starting sets the cooldown to flashdrive_cd (default 10) and the dash length
                // flashdrive2 to 7, and adds one to the start count. The sixth start triggers the
                // longer flashdrive_jump lockout on a later call.
                entity.getPersistentData().m_128347_("flashdrive", flashdrive_cd);
                entity.getPersistentData().m_128347_("flashdrive2", 7);
                entity.getPersistentData().m_128347_("junpcnt", (entity.getPersistentData().m_128459_("junpcnt") + 1));
                // A small hop for grounded starts without a lookahead hit. With vy = 0 and
                // sloweffect 1 it adds min(0.2, 0.2) × 0.1 = 0.02.
                if (entity.m_20096_() && !accelerate) {
                    entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(),
                            entity.m_20184_().m_7098_()
                                    + Math.min(0.2, Math.max(0.2 - entity.m_20184_().m_7098_(), 0)) * 0.1 * sloweffect,
                            entity.m_20184_().m_7094_()));
                }
            }
            // The dash phase runs while flashdrive2 ≥ 0. During it, m_274367_ is set to 0.6 + 1.6
            // × sloweffect, e.g. 2.2 at sloweffect 1.
            if (entity.getPersistentData().m_128459_("flashdrive2") >= 0) {
                entity.m_274367_((float) (0.6 + 1.6 * sloweffect));
                double groundScale = 1.0;
                if (world instanceof Level _lvGs) {
                    double _pw = 0.3, _tUp = 1.0;
                    // blocked both above and below: no vertical push
                    AABB _uB = new AABB(entity.m_20185_()-_pw, entity.m_20186_()+entity.m_20206_(),
                            entity.m_20189_()-_pw, entity.m_20185_()+_pw,
                            entity.m_20186_()+entity.m_20206_()+_tUp, entity.m_20189_()+_pw);
                    // The probe boxes are 0.6 wide, one block tall, directly above the head and
                    // directly below the feet.
                    boolean _upBlocked = !_lvGs.m_45756_(entity, _uB);
                    AABB _dB = new AABB(entity.m_20185_()-_pw, entity.m_20186_()-_tUp,
                            entity.m_20189_()-_pw, entity.m_20185_()+_pw, entity.m_20186_(),
                            entity.m_20189_()+_pw);
                    boolean _downBlocked = !_lvGs.m_45756_(entity, _dB);
                    if (_upBlocked && _downBlocked) groundScale = 0.0;
                }
                vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY,
                        Math.max(Math.pow(entity.m_20184_().m_7096_(), 2.0) + Math.pow(entity.m_20184_().m_7098_(), 2.0)
                                + Math.pow(entity.m_20184_().m_7094_(), 2.0), 0.001)));
                // acc = clamp(0.4 × flashdrive2, 0, 2). flashdrive2 = 7 gives 2, 3 gives 1.2, and
                // at exactly 0 the whole block below is skipped.
                acc = Math.min(2, Math.max(0.4 * entity.getPersistentData().m_128459_("flashdrive2"), 0));
                if (entity.getPersistentData().m_128459_("flashdrive2") > 0) {
                    // m_147244_ is held true while flashdrive2 is above 1 and set false in its
                    // last step, (0, 1].
                    if (entity.getPersistentData().m_128459_("flashdrive2") > 1) {
                        if (entity instanceof LivingEntity _entUpdE)
                            _entUpdE.m_147244_(true);
                    } else {
                        if (entity instanceof LivingEntity _entUpdE)
                            _entUpdE.m_147244_(false);
                    }
                    double countP = 0;
                    double nor4 = 0;
                    // With a positive probe under the feet only the layer at 1.75 is checked.
                    // Otherwise a second layer at 0.75 is checked too, since nor4 drops by 1 after
                    // each pass.
                    if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 0.99, entity.m_20189_())) > 0) {
                        countP = 1;
                    } else {
                        countP = 2;
                    }
                    for (int index7 = 0; index7 < (int) countP; index7++) {
                        // front means a hit at +1 x but not at -1 x; back, east and west are the
                        // other three one-sided cases. These branches also set the cross-axis push
                        // to the sign of the current velocity on that axis, so the entity keeps
                        // sliding along the wall.
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + 1, entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_())) > 0)
                                && !(world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + -1, entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_())) > 0)) {
                            if (entity.m_20184_().m_7094_() != 0) {
                                if (entity.m_20184_().m_7094_() > 0) {
                                    nor2 = 1;
                                } else {
                                    nor2 = -1;
                                }
                            }
                            front = true;
                        }
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + -1, entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_())) > 0)
                                && !(world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + 1, entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_())) > 0)) {
                            if (entity.m_20184_().m_7094_() != 0) {
                                if (entity.m_20184_().m_7094_() > 0) {
                                    nor2 = 1;
                                } else {
                                    nor2 = -1;
                                }
                            }
                            back = true;
                        }
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_() + 1)) > 0)
                                && !(world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_() + -1)) > 0)) {
                            if (entity.m_20184_().m_7096_() != 0) {
                                if (entity.m_20184_().m_7096_() > 0) {
                                    nor1 = 1;
                                } else {
                                    nor1 = -1;
                                }
                            }
                            east = true;
                        }
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_() + -1)) > 0)
                                && !(world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_() + 1)) > 0)) {
                            if (entity.m_20184_().m_7096_() != 0) {
                                if (entity.m_20184_().m_7096_() > 0) {
                                    nor1 = 1;
                                } else {
                                    nor1 = -1;
                                }
                            }
                            west = true;
                        }
                        // Corner flags mark two adjacent sides hit at once, e.g. NE for +x and +z.
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + 1, entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_())) > 0)
                                && (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_() + 1)) > 0)) {
                            NE = true;
                        }
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + 1, entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_())) > 0)
                                && (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_() + -1)) > 0)) {
                            NW = true;
                        }
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + -1, entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_())) > 0)
                                && (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_() + 1)) > 0)) {
                            SE = true;
                        }
                        if ((world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + -1, entity.m_20186_() + 1.75 + nor4,
                                entity.m_20189_())) > 0)
                                && (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + 1.75 + nor4,
                                        entity.m_20189_() + -1)) > 0)) {
                            SW = true;
                        }
                        nor4 = nor4 - 1;
                    }
                    // One-sided walls push away: x hits give nor1 = -1 or +1, and z hits give nor2
                    // = -1 or +1.
                    if (front) {
                        nor1 = -1;
                    }
                    if (back) {
                        nor1 = 1;
                    }
                    if (east) {
                        nor2 = -1;
                    }
                    if (west) {
                        nor2 = 1;
                    }
                    // Each corner applies only when the opposite corner is unset, and averages the
                    // push toward the open diagonal. With nor1 = 0, NE gives nor1 = -0.5, and a
                    // value already at -1 stays -1.
                    if (NE && (!NE || !SW)) {
                        nor1 = (nor1 - 1) / 2;
                        nor2 = (nor2 - 1) / 2;
                    }
                    if (NW && (!NW || !SE)) {
                        nor1 = (nor1 - 1) / 2;
                        nor2 = (nor2 + 1) / 2;
                    }
                    if (SE && (!SE || !NW)) {
                        nor1 = (nor1 + 1) / 2;
                        nor2 = (nor2 - 1) / 2;
                    }
                    if (SW && (!SW || !NE)) {
                        nor1 = (nor1 + 1) / 2;
                        nor2 = (nor2 + 1) / 2;
                    }
                    // Across two layers both sides of an axis can be hit, and then that axis gets
                    // no push.
                    if (front && back) {
                        if (nor1 != 0) {
                            nor1 = 0;
                        }
                    }
                    if (east && west) {
                        if (nor2 != 0) {
                            nor2 = 0;
                        }
                    }
                    // velAccel is max(0.2, vel3 × (1.4 - vel3)), which peaks at 0.49 for vel3 =
                    // 0.7 and gives 0.2 at vel3 = 0. It is 0 when a fast entity (vel3 above 1) is
                    // closer to its target than flashdrive2.
                    double velAccel = ((target && vel3 > 1
                            && dis2 < entity.getPersistentData().m_128459_("flashdrive2")) ? 0 : Math.max(0.2, vel3 * (1.4 - vel3)));
                    double velDodge = Math.max(0.2, vel * (1.4 - vel));
                    // The horizontal change is the wall dodge plus acc × dest with ±0.05 jitter.
                    // The vertical change is clamped to ±0.7: with acc 2, vy 0, dest3 0.5 and
                    // sloweffect 1, 2 × 0.5 = 1 is cut to 0.7. groundScale 0 removes it entirely.
                    entity.m_20256_(
                            new Vec3(
                                    entity.m_20184_().m_7096_() + nor1 * sloweffect * velDodge
                                            + acc * (dest1 + 0.1 * (0.5 - Math.random())) * sloweffect * velAccel,
                                    entity.m_20184_().m_7098_() + groundScale * Math.min(0.7, Math.max(
                                            (Math.min(acc, Math.max(Math.abs(acc - entity.m_20184_().m_7098_()), 0))) * dest3 * sloweffect,
                                            -0.7)),
                                    entity.m_20184_().m_7094_() + nor2 * sloweffect * velDodge
                                            + acc * (dest2 + 0.1 * (0.5 - Math.random())) * sloweffect * velAccel));
                    vector1 = Math
                            .sqrt(Math.min(
                                    Double.POSITIVE_INFINITY, Math
                                    .max(
                                            Math.pow(entity.m_20184_().m_7096_(), 2.0) + Math.pow(entity.m_20184_().m_7098_(), 2.0)
                                    + Math.pow(entity.m_20184_().m_7094_(), 2.0),
                                            0.001)));
                    // One unit ahead along the new velocity: a positive probe at foot level with
                    // nothing one block higher gives a step height of 1.01, otherwise 0.
                    if ((world
                            .m_45573_(
                                    BlockPos
                                            .m_274561_(entity.m_20185_() + entity.m_20184_().m_7096_()
                                                    / vector1, entity.m_20186_() + 0.01 + entity.m_20184_().m_7098_() / vector1,
                                                    entity.m_20189_() + entity.m_20184_().m_7094_() / vector1))
                            > 0)
                            && !(world
                                    .m_45573_(BlockPos.m_274561_(entity.m_20185_() + entity.m_20184_().m_7096_() / vector1,
                                            entity.m_20186_() + 1.01 + entity.m_20184_().m_7098_() / vector1,
                                            entity.m_20189_() + entity.m_20184_().m_7094_() / vector1))
                                    > 0)) {
                        height = 1.01;
                    } else {
                        height = 0;
                    }
                    entity.getPersistentData().m_128347_("flashdrive3", 0);
                    // maxSteps = clamp(round(flashdrive2 / 2), 1, 4). flashdrive2 7 gives 4, 3
                    // gives 2, and 1 gives 1.
                    int maxSteps = Math.max(1, Math.min(4, (int) Math.round(entity.getPersistentData().m_128459_("flashdrive2") / 2)));
                    int best = 0;
                    // Longest step (up to maxSteps) along dest whose end box is free of blocks and entities
                    double dMag = Math.sqrt(dest1 * dest1 + dest3 * dest3 + dest2 * dest2);
                    if (world instanceof Level _fdLevel && dMag >= 1e-6) {
                        double _fdUX = dest1 / dMag, _fdUY = dest3 / dMag, _fdUZ = dest2 / dMag;
                        // Checks from the longest step down, so best is the farthest clear
                        // landing. It stays 0 when no step fits or dest has no length.
                        for (int _fS = maxSteps; _fS >= 1; _fS--) {
                            double _fX = entity.m_20185_() + _fdUX * _fS;
                            double _fY = entity.m_20186_() + (height + _fdUY * _fS * 0.5) * upblock1;
                            double _fZ = entity.m_20189_() + _fdUZ * _fS;
                            AABB _fB = entity.m_20191_().m_82386_(
                                    _fX - entity.m_20185_(), _fY - entity.m_20186_(), _fZ - entity.m_20189_()).m_82400_(0.01);
                            boolean _fC = _fdLevel.m_45756_(entity, _fB);
                            boolean _fE = _fdLevel.m_45933_(entity, _fB).isEmpty();
                            if (_fC && _fE) { best = _fS; break; }
                        }
                    }
                    entity.getPersistentData().m_128347_("flashdrive3", best);
                    // The hop moves the entity fd3 blocks along dest when aa03 is above 22,
                    // teleportcool is below 1 and dis2 is above 8. Even with fd3 = 0 the y offset
                    // from height still applies.
                    if (entity.getPersistentData().m_128459_("aa03") > 22 && entity.getPersistentData().m_128459_("teleportcool") < 1
                            && dis2 > 8 && entity.getPersistentData().m_128459_("flashdrive2") > 0) {
                        double fd3 = entity.getPersistentData().m_128459_("flashdrive3");
                        double dMag2 = Math.sqrt(dest1 * dest1 + dest3 * dest3 + dest2 * dest2);
                        if (dMag2 >= 1e-6) {
                            double _fdUX2 = dest1 / dMag2, _fdUY2 = dest3 / dMag2, _fdUZ2 = dest2 / dMag2;
                            double tpX = entity.m_20185_() + _fdUX2 * fd3;
                            // The vertical offset is clamped to ±1.75, unlike in the search above,
                            // and the absolute y is kept within [-63, 9999].
                            double tpY = Math.min(9999, Math.max(
                                    entity.m_20186_() + upblock1 * Math.min(1.75, Math.max(height + _fdUY2 * fd3 * 0.5, -1.75)), -63));
                            double tpZ = entity.m_20189_() + _fdUZ2 * fd3;
                            entity.m_6021_(tpX, tpY, tpZ);
                            if (entity instanceof ServerPlayer _netFd)
                                _netFd.f_8906_.m_9774_(tpX, tpY, tpZ, entity.m_146908_(), entity.m_146909_());
                        }
                    }
                }
            } else {
                // Outside a dash, the box is shifted one unit along the horizontal parts of the 3D
                // unit velocity, so steep vertical motion shortens the reach. blocked is computed
                // but not read afterwards.
                boolean blocked = false;
                vector1 = Math.sqrt(Math.min(Double.POSITIVE_INFINITY, Math.max(Math.pow(entity.m_20184_().m_7096_(), 2.0)
                        + Math.pow(entity.m_20184_().m_7098_(), 2.0) + Math.pow(entity.m_20184_().m_7094_(), 2.0), 0.001)));
                // Step up onto an obstacle one block ahead in the direction of motion
                if (world instanceof Level _lvStep) {
                    double _vx = entity.m_20184_().m_7096_();
                    double _vy = entity.m_20184_().m_7098_();
                    double _vz = entity.m_20184_().m_7094_();
                    double _mag = Math.sqrt(_vx * _vx + _vy * _vy + _vz * _vz);
                    if (_mag >= 1e-6) {
                        double _ux = _vx / _mag, _uz = _vz / _mag;
                        AABB _footAhead = entity.m_20191_().m_82386_(_ux, 0.01, _uz).m_82400_(0.01);
                        boolean _blocked = !_lvStep.m_45756_(entity, _footAhead);
                        if (_blocked) {
                            double _topY = Double.NEGATIVE_INFINITY;
                            // The top of the highest collision box in the path gives the ledge
                            // height. If there are no boxes the value stays at negative infinity
                            // and no step is tried.
                            for (VoxelShape _shape : _lvStep.m_186434_(entity, _footAhead)) {
                                for (AABB _bb : _shape.m_83299_()) {
                                    if (_bb.f_82292_ > _topY)
                                        _topY = _bb.f_82292_;
                                }
                            }
                            if (_topY > -1e30) {
                                // A step needs vel3 / max(0.5 - vy, 0.25) above 1. At vy = 0 that
                                // means vel3 above 0.5, and at vy ≥ 0.25 it means vel3 above 0.25.
                                // It also needs aa03 above 22 and either a target or backjump
                                // above 10.
                                double _stepDenom2 = Math.min(Double.POSITIVE_INFINITY, Math.max(0.5 - _vy, 0.25));
                                double _stepRatio2 = vel3 / _stepDenom2;
                                boolean _fFast = _stepRatio2 > 1.0;
                                boolean _canStep = _fFast && entity.getPersistentData().m_128459_("aa03") > 22
                                        && (target || entity.getPersistentData().m_128459_("backjump") > 10);
                                double _newX = entity.m_20185_() + 1 * _ux;
                                // step height capped at 1.5 above the current feet
                                double _newY = Math.min(9999, Math.max(Math.min(entity.m_20186_() + 1.5, Math.max(entity.m_20186_(), _topY + 0.01)), -63));
                                double _newZ = entity.m_20189_() + 1 * _uz;
                                AABB _destBox = entity.m_20191_().m_82386_(_newX - entity.m_20185_(), _newY - entity.m_20186_(), _newZ - entity.m_20189_()).m_82400_(0.01);
                                boolean _free = _lvStep.m_45756_(entity, _destBox);
                                boolean _entEmpty = _lvStep.m_45933_(entity, _destBox).isEmpty();
                                blocked = !_free || !_entEmpty;
                                // Moves only when the raised box is free of both blocks and
                                // entities.
                                if (_canStep && _free && _entEmpty) {
                                    entity.m_6021_(_newX, _newY, _newZ);
                                    if (entity instanceof ServerPlayer _netStep)
                                        _netStep.f_8906_.m_9774_(_newX, _newY, _newZ, entity.m_146908_(), entity.m_146909_());
                                }
                            }
                        }
                    }
                }
                // Outside a dash, m_274367_ scales with aa03: 0.6 at aa03 = 0 and 1.6 at aa03 = 40
                // with sloweffect 1.
                entity.m_274367_((float) (0.6 + (entity.getPersistentData().m_128459_("aa03") / 40) * sloweffect));
                if (entity.getPersistentData().m_128459_("backjump") > 16) {
                    if (entity instanceof LivingEntity _entUpdE)
                        _entUpdE.m_147244_(true);
                } else {
                    if (entity instanceof LivingEntity _entUpdE)
                        _entUpdE.m_147244_(false);
                }
            }
        }
        // Non-leaders store their crouch state in "sneaking", which is the flag the
        // AaEntity-follow branch reads from the entity being followed.
        if (!isLeader) {
            if ((sneak && !entity.m_20142_())) {
                entity.getPersistentData().m_128379_("sneaking", (true));
                entity.m_20260_(true);
            } else {
                entity.getPersistentData().m_128379_("sneaking", (false));
                entity.m_20260_(false);
            }
        }
        // Stored on every call, including calls where no flash follow happened.
        entity.getPersistentData().m_128379_("_follow2", follow2);
    }

    // True if a solid or fluid block lies within depth blocks below the center or the four points at halfW around it.
    private static boolean probeLayerBelow(LevelAccessor world, double ex, double ey, double ez, int halfW, int depth) {
        // The centre column is scanned from one block below the feet down depth blocks, then each
        // of the four offset columns. Depth 4 covers ey - 1 to ey - 4. Because each call rescans
        // from the top, the widening loop in execute reads the same upper blocks again.
        for (int dy = 0; dy < depth; dy++) {
            BlockPos bp = BlockPos.m_274561_(ex, ey - 1 - dy, ez);
            BlockState bs = world.m_8055_(bp);
            // A block counts when m_280296_() is true or its fluid state is not empty, so water
            // below also ends the search.
            if (bs.m_280296_() || !bs.m_60819_().m_76178_()) return true;
        }
        int[][] offsets = {{halfW, 0}, {-halfW, 0}, {0, halfW}, {0, -halfW}};
        for (int[] off : offsets) {
            for (int dy = 0; dy < depth; dy++) {
                BlockPos bp = BlockPos.m_274561_(ex + off[0], ey - 1 - dy, ez + off[1]);
                BlockState bs = world.m_8055_(bp);
                if (bs.m_280296_() || !bs.m_60819_().m_76178_()) return true;
            }
        }
        return false;
    }

    // Euclidean distance from a point to a box given by its center and half extents.
    private static double bboxDist(double px, double py, double pz,
            double eX, double eYCenter, double eZ, double halfW, double halfH) {
        // Each axis contributes only the part of the gap outside the box, so a point inside gives
        // 0. A point 3 blocks to the side of a box with half width 0.3 gives 2.7.
        double dx = Math.max(Math.abs(px - eX) - halfW, 0.0);
        double dy = Math.max(Math.abs(py - eYCenter) - halfH, 0.0);
        double dz = Math.max(Math.abs(pz - eZ) - halfW, 0.0);
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // Returns {finalY, score} for a reachable, unobstructed candidate with line of sight to the target, or null.
    private static double[] validateCandidatePosition(Level level, Entity entity,
            double candX, double candY, double candZ,
            Entity primaryTgt, List<double[]> threats, int scanDown, boolean inFluid) {
        double finalY = candY;
        if (inFluid) {
            // free body and head space, searching alternately below and above
            boolean foundValid = false;
            // In fluid the order is candY, then one block below and one above, and so on. scanDown
            // 2 gives candY, -1, +1, -2, +2, and scanDown 0 checks only candY.
            for (int dy = 0; dy <= scanDown; dy++) {
                for (int sign = (dy == 0 ? 1 : -1); sign <= 1; sign += 2) {
                    double checkY = candY + sign * dy;
                    BlockPos bodyPos = BlockPos.m_274561_(candX, checkY, candZ);
                    BlockPos headPos = BlockPos.m_274561_(candX, checkY + 1.0, candZ);
                    if (!level.m_8055_(bodyPos).m_280296_() && !level.m_8055_(headPos).m_280296_()) {
                        finalY = checkY;
                        foundValid = true;
                        break;
                    }
                }
                if (foundValid) break;
            }
            if (!foundValid) return null;
        } else {
            // solid ground under free body and head space, searching down first, then up to 2 blocks
            boolean foundGround = false;
            // Out of fluid, footing means m_280296_() is true just under the feet and false at
            // body and head. The search goes down first, then at most 2 blocks up.
            for (int dy = 0; dy <= scanDown; dy++) {
                double checkY = candY - dy;
                BlockPos feetPos = BlockPos.m_274561_(candX, checkY - 0.01, candZ);
                BlockPos bodyPos = BlockPos.m_274561_(candX, checkY, candZ);
                BlockPos headPos = BlockPos.m_274561_(candX, checkY + 1.0, candZ);
                if (level.m_8055_(feetPos).m_280296_()
                        && !level.m_8055_(bodyPos).m_280296_()
                        && !level.m_8055_(headPos).m_280296_()) {
                    finalY = checkY;
                    foundGround = true;
                    break;
                }
            }
            if (!foundGround) {
                for (int dy = 1; dy <= 2; dy++) {
                    double checkY = candY + dy;
                    BlockPos feetPos = BlockPos.m_274561_(candX, checkY - 0.01, candZ);
                    BlockPos bodyPos = BlockPos.m_274561_(candX, checkY, candZ);
                    BlockPos headPos = BlockPos.m_274561_(candX, checkY + 1.0, candZ);
                    if (level.m_8055_(feetPos).m_280296_()
                            && !level.m_8055_(bodyPos).m_280296_()
                            && !level.m_8055_(headPos).m_280296_()) {
                        finalY = checkY;
                        foundGround = true;
                        break;
                    }
                }
            }
            if (!foundGround) return null;
        }
        double tpDist = Math.sqrt(Math.pow(candX - entity.m_20185_(), 2) +
                Math.pow(finalY - entity.m_20186_(), 2) + Math.pow(candZ - entity.m_20189_(), 2));
        // Spots more than 24 blocks from the entity are rejected.
        if (tpDist < 0 || tpDist > 24) return null;
        double minThreatDist = Double.MAX_VALUE;
        double weightedThreatDist = 0;
        for (double[] threat : threats) {
            double dist = bboxDist(candX, finalY, candZ,
                    threat[0], threat[1], threat[2], threat[3], threat[4]);
            // Any threat closer than its clearance rejects the spot. The score is min(nearest, 18)
            // plus the weighted capped distances. For a nearest distance of 15 and one secondary
            // threat at 10 blocks, that is 15 + 0.4 × 10 = 19.
            if (dist < threat[5]) return null;
            if (dist < minThreatDist) minThreatDist = dist;
            weightedThreatDist += Math.min(dist, 24.0) * (threat.length > 6 ? threat[6] : 1.0);
        }
        AABB destBox = entity.m_20191_().m_82386_(
                candX - entity.m_20185_(), finalY - entity.m_20186_(), candZ - entity.m_20189_());
        // The whole bounding box at the spot must be free, not only the probed block columns.
        if (!level.m_45756_(entity, destBox)) return null;
        // line of sight from the candidate to the target's center
        double postureOff = entity.getPersistentData().m_128459_("posture");
        // The sight line starts at the candidate's feet height plus posture plus half the eye
        // height and ends at the target's centre. Only blocks can block it, because fluids are
        // ignored.
        Vec3 shootOrigin = new Vec3(candX, finalY + postureOff + entity.m_20192_() * 0.5, candZ);
        Vec3 enemyCenter = new Vec3(primaryTgt.m_20185_(),
                primaryTgt.m_20186_() + 0.5 * primaryTgt.m_20206_(), primaryTgt.m_20189_());
        if (level.m_45547_(new ClipContext(shootOrigin, enemyCenter,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_()
                == HitResult.Type.BLOCK) return null;
        // Returns the adjusted y and the score. The callers keep their own x and z.
        return new double[]{finalY, Math.min(minThreatDist, 18.0) + weightedThreatDist};
    }

    // evasive_pool format: "x,y,z,score;x,y,z,score;..."
    private static String encodeEvasivePool(java.util.List<double[]> pool) {
        // An empty list encodes to the empty string, which parseEvasivePool reads back as an empty
        // pool.
        if (pool == null || pool.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pool.size(); i++) {
            double[] e = pool.get(i);
            if (i > 0) sb.append(';');
            // Each entry writes only its first four values. Double.toString output parses back
            // unchanged with Double.parseDouble.
            sb.append(e[0]).append(',').append(e[1]).append(',').append(e[2]).append(',').append(e[3]);
        }
        return sb.toString();
    }

    /**
     * Decodes the ";" and "," format into x, y, z, score rows. Entries with fewer than four fields
     * or an unparsable number are skipped, and fields beyond the fourth are ignored.
     */
    private static java.util.List<double[]> parseEvasivePool(String raw) {
        java.util.List<double[]> pool = new java.util.ArrayList<>();
        // A null or empty string yields a new empty list, so callers can iterate, shuffle and
        // remove without checks.
        if (raw == null || raw.isEmpty()) return pool;
        for (String entry : raw.split(";")) {
            String[] p = entry.split(",");
            if (p.length >= 4) try {
                pool.add(new double[]{Double.parseDouble(p[0]),
                        Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3])});
            } catch (NumberFormatException ignored) {}
        }
        return pool;
    }
}
