/*
 * Runs one tick of a projectile that flies at its owner's current target, anchors, and then
 * becomes a gravity well. All state lives in the entity's persistent data: life2 counts calls,
 * phase selects the stage, and timers, the anchor and the pull deadline are stored there too. Each
 * counter advances once per call, so every duration below is in calls, and the caller must invoke
 * execute once per tick. On the first call, solveBallisticAngles and probeTrajectory pick a launch
 * pitch that clears terrain. Phase 1 then homes and gravity-steps until a landing rule fires,
 * phase 2 grows a ring for 32 ticks, and phase 3 pulls, pulses damage and slows until a tick cap
 * removes the entity. From phase 2 or 3 the entity may drop back to phase 1 if the target stays
 * out of range.
 */
package net.mcreator.lazer.procedures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class StasisAnchorProcedure {

    /**
     * Launch speed in blocks per tick; 0.9 of it (1.8) is also the homing speed above which
     * velocity is scaled down.
     */
    private static final double LAUNCH_SPEED = 2.0;
    /**
     * Subtracted from vertical velocity on every phase-1 tick, also used by the arc math, and
     * reused as the per-tick speed drag in phases 2 and 3.
     */
    private static final double GRAVITY = 0.05;
    /**
     * Sets the phase-3 damage reach, the final ring radius, the landing distance (0.375 × 12 =
     * 4.5) and the pull search box (12 × 6 = 72).
     */
    private static final double WELL_RADIUS = 12.0;
    /**
     * Peak damage value, written as "power" only for a target whose factor is 1.
     */
    private static final double DAMAGE_POWER = 58.0;
    private static final double PULL_ACCEL = 0.5;
    /**
     * Pull strength rises linearly from 0 at 6 blocks to full at 12, then falls back to 0 at 32
     * blocks.
     */
    private static final double PULL_INNER_R = 6.0;
    private static final double PULL_PEAK_R = 12.0;
    private static final double PULL_OUTER_R = 32.0;
    /**
     * Ticks after landing during which the pull runs even before phase 3 starts.
     */
    private static final int PULL_DURATION = 40;

    /**
     * Returns null when the world is not a ServerLevel or when the string is not a valid UUID,
     * because UUID.fromString throws and the exception is swallowed; callers must handle a null
     * owner.
     */
    private static Entity resolveEntity(LevelAccessor world, String uuid) {
        if (world instanceof ServerLevel serverLevel) {
            try { return serverLevel.m_8791_(UUID.fromString(uuid)); } catch (Exception ignored) {}
        }
        return null;
    }

    /**
     * Distance from a point to the entity's bounding box, with each axis clamped to 0 outside the
     * box. Example: width 0.6 at x=10 and a point at x=12 at the same height as the box centre
     * gives dx = 2 − 0.3 = 1.7, dy = 0, distance 1.7.
     */
    private static double bboxDist(Entity t, double px, double py, double pz) {
        double dx = Math.min(999, Math.max(Math.abs(t.m_20185_() - px) - 0.5 * t.m_20205_(), 0));
        double dy = Math.min(999, Math.max(Math.abs(t.m_20186_() + 0.5 * t.m_20206_() - py) - 0.5 * t.m_20206_(), 0));
        double dz = Math.min(999, Math.max(Math.abs(t.m_20189_() - pz) - 0.5 * t.m_20205_(), 0));
        // The 0.01 floor keeps callers that divide by this distance away from zero, and the 999
        // cap bounds far values.
        return Math.min(999, Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 0.01));
    }

    /**
     * Always 1.0, so dividing by it leaves the pull acceleration unchanged.
     */
    private static double massResistance(Entity e) {
        return 1.0;
    }

    /**
     * Runs the given text as a server command at (x,y,z) with permission level 4 and suppressed
     * output, so "~ ~ ~" in the text resolves to that point; on a non-server world nothing
     * happens.
     */
    private static void particle(LevelAccessor world, double x, double y, double z, String cmd) {
        if (world instanceof ServerLevel level) {
            level.m_7654_().m_129892_().m_230957_(
                    new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, level, 4, "", Component.m_237113_(""), level.m_7654_(), null)
                            .m_81324_(),
                    cmd
            );
        }
    }

    /**
     * Draws a horizontal ring of particles, each launched outward along its radius.
     */
    private static void spawnRingParticles(LevelAccessor world, double cx, double cy, double cz, double radius) {
        if (radius < 0.1) return;
        // Roughly one particle per 0.25 blocks of circumference, clamped to 8..512. Radius 12
        // gives ceil(75.4/0.25) = 302; radius 0.2 gives 6, raised to 8.
        int n = Math.min(512, Math.max(8, (int)Math.ceil(radius * 2.0 * Math.PI / 0.25)));
        for (int i = 0; i < n; i++) {
            // The small random jitter of up to 0.05 rad keeps successive rings from lining up
            // exactly.
            double a = (double)i / n * 2.0 * Math.PI + Math.random() * 0.05;
            double outX = Math.cos(a);
            double outZ = Math.sin(a);

            String pType;
            double spd;
            if (i % 2 == 0) {
                pType = "minecraft:enchanted_hit";
                spd = 0.5;
            } else {
                pType = "minecraft:enchant";
                spd = 0.2;
            }

            // With count 0 the particle command treats the three numbers after the position as a
            // direction, so (outX, 0, outZ) scaled by spd sends each particle straight out from
            // the centre.
            particle(world, cx + outX * radius, cy, cz + outZ * radius,
                    "particle " + pType + " ~ ~ ~ " + outX + " 0 " + outZ + " " + spd + " 0 force");
        }
    }

    /**
     * Launch angles (degrees) that reach a point dh blocks away horizontally and dv blocks up,
     * for launch speed LAUNCH_SPEED (blocks/tick) and gravity GRAVITY (blocks/tick per tick).
     *
     * With k = GRAVITY*dh^2/(2*LAUNCH_SPEED^2) and t = tan(a):
     *   k*t^2 - dh*t + k + dv = 0
     *   t = [dh ± sqrt(dh^2 - 4k(k+dv))] / (2k)
     *
     * Returns {low, high}; -1 marks an angle that is unreachable or outside 0..90.
     */
    private static double[] solveBallisticAngles(double dh, double dv) {
        // Near-vertical case: below 0.5 blocks horizontal the quadratic divides by a tiny k, so a
        // direct aim angle is used for both entries instead. Example: dh 0.2, dv 5 gives atan2(5,
        // 0.2) ≈ 87.7°; any target below gives 0°.
        if (dh < 0.5) {
            double a = Math.toDegrees(Math.atan2(Math.max(dv, 0), Math.max(dh, 0.1)));
            a = Math.min(89.0, a);
            return new double[]{a, a};
        }

        // k = GRAVITY * dh^2 / (2 * LAUNCH^2)
        double k = GRAVITY * dh * dh / (2.0 * LAUNCH_SPEED * LAUNCH_SPEED);
        // Worked example dh=10, dv=0: k = 0.05·100/8 = 0.625, disc = 100 − 1.5625 = 98.44. At
        // dh=100 on level ground k = 62.5 and disc goes negative, so both angles are −1 (out of
        // reach).
        double disc = dh * dh - 4.0 * k * (k + dv);
        if (disc < 0) return new double[]{-1, -1};

        double sqD = Math.sqrt(disc);
        // Continuing dh=10: low = atan((10 − 9.92)/1.25) ≈ 3.6°, high = atan(19.92/1.25) ≈ 86.4°.
        double angLow  = Math.toDegrees(Math.atan((dh - sqD) / (2.0 * k)));
        double angHigh = Math.toDegrees(Math.atan((dh + sqD) / (2.0 * k)));

        // A negative low angle (when dv < −k, a target well below) is replaced by −1, so callers
        // test >= 0 to mean usable.
        if (angLow  < 0 || angLow  > 90) angLow  = -1;
        if (angHigh < 0 || angHigh > 90) angHigh = -1;

        return new double[]{angLow, angHigh};
    }

    /**
     * Steps the launch arc tick by tick. Returns true if it stays clear for maxTicks, or if the
     * first block it meets is hit while descending at most 1.5 blocks above the start after tick 3.
     */
    private static boolean probeTrajectory(LevelAccessor world,
                                           double sx, double sy, double sz,
                                           double hdirX, double hdirZ,
                                           double angleDeg, int maxTicks) {
        // The heading (hdirX, hdirZ) must be a unit horizontal vector, otherwise the simulated
        // speed differs from LAUNCH_SPEED.
        double cosA = Math.cos(Math.toRadians(angleDeg));
        double sinA = Math.sin(Math.toRadians(angleDeg));
        double vx = hdirX * cosA * LAUNCH_SPEED;   // blocks/tick
        double vy = sinA * LAUNCH_SPEED;            // initial vertical, blocks/tick
        double vz = hdirZ * cosA * LAUNCH_SPEED;   // blocks/tick

        double px = sx, py = sy, pz = sz;

        for (int t = 1; t <= maxTicks; t++) {
            // Gravity is applied before the move, matching the order execute uses, so the probe
            // steps the same path the projectile will fly.
            vy -= GRAVITY;         // gravity per tick
            px += vx; py += vy; pz += vz;
            // Only the single block containing each new point is tested, and a positive result
            // from the world query counts as hitting an obstacle.
            if (world.m_45573_(BlockPos.m_274561_(px, py, pz)) > 0) {
                // A hit counts as an acceptable landing only after tick 3, while falling, and no
                // higher than 1.5 blocks above the start; rising into a wall or striking a ledge
                // fails the angle.
                if (vy <= 0 && py <= sy + 1.5 && t > 3) return true;
                return false;
            }
        }
        // Also returned when maxTicks is 0 or less, since the loop never runs.
        return true;
    }

    /**
     * Nudges every eligible entity within the 6..32-block band toward the well centre by up to
     * PULL_ACCEL per call.
     */
    private static void applyGravityPull(LevelAccessor world, Entity self, Entity owner,
                                         double cx, double cy, double cz) {
        Vec3 center = new Vec3(cx, cy, cz);
        // The query box reaches 72 blocks, far larger than PULL_OUTER_R, so the distance check
        // below does the actual limiting.
        List<Entity> found = world
                .m_6443_(Entity.class, new AABB(center, center).m_82400_(WELL_RADIUS * 6), e -> true)
                .stream().toList();

        for (Entity ent : found) {
            if (ent == self || ent == owner) continue;
            if (ent instanceof ItemEntity) continue;
            // Only entities whose "Ring" value is above 16 are pulled; entities without the key
            // read 0 and are skipped.
            if (ent.getPersistentData().m_128459_("Ring") <= 16) continue;
            if (!ent.m_6084_()) continue;

            double dist = bboxDist(ent, cx, cy, cz);
            // Inside 6 blocks there is no pull at all, which leaves a calm core around the anchor.
            if (dist <= PULL_INNER_R || dist > PULL_OUTER_R) continue;

            double distFactor;
            // Triangular profile: distance 9 → (9−6)/6 = 0.5, 12 → 1.0, 22 → (32−22)/20 = 0.5, 32
            // → 0.
            if (dist <= PULL_PEAK_R)
                distFactor = (dist - PULL_INNER_R) / (PULL_PEAK_R - PULL_INNER_R);
            else
                distFactor = (PULL_OUTER_R - dist) / (PULL_OUTER_R - PULL_PEAK_R);

            // Example at distance 9: accel = 0.5 × 0.5 = 0.25 blocks per tick added this call.
            double accel = PULL_ACCEL * distFactor;
            double resist = massResistance(ent);
            accel /= resist;

            double ex = ent.m_20185_();
            double ey = ent.m_20186_() + 0.5 * ent.m_20206_();
            double ez = ent.m_20189_();
            // Direction uses the entity's centre, not the box distance, so the push always points
            // at the anchor; the 0.01 floor avoids dividing by zero for an entity centred on it.
            double cDist = Math.max(0.01, Math.sqrt(
                    (ex - cx) * (ex - cx) + (ey - cy) * (ey - cy) + (ez - cz) * (ez - cz)));

            double dirX = (cx - ex) / cDist;
            double dirY = (cy - ey) / cDist;
            double dirZ = (cz - ez) / cDist;

            // The pull is added to current velocity rather than replacing it, so it accumulates
            // over successive calls.
            ent.m_20256_(new Vec3(
                    ent.m_20184_().m_7096_() + dirX * accel,
                    ent.m_20184_().m_7098_() + dirY * accel,
                    ent.m_20184_().m_7094_() + dirZ * accel
            ));
        }
    }

    /**
     * Returns at once for a null entity; otherwise every call ends by returning from the phase-1
     * block, the re-launch block or the phase-2/3 tail.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;

        // First call turns an unset life2 (read as 0) into 1, which is what marks the one-time
        // launch setup below.
        entity.getPersistentData().m_128347_("life2", 1.0 + entity.getPersistentData().m_128459_("life2"));
        entity.getPersistentData().m_128379_("Freedman", true);

        // phase is read before any write this call, so a phase change only takes effect on the
        // next call.
        double life2 = entity.getPersistentData().m_128459_("life2");
        double phase = entity.getPersistentData().m_128459_("phase");

        if (entity instanceof LivingEntity livingEntity) {
            livingEntity.m_147244_(true);
        }

        double phase2StartLife = entity.getPersistentData().m_128459_("phase2StartLife");
        // Hard lifetime: 600 ticks after the first landing the entity is removed on the server
        // side; phase2StartLife stays 0 until landing, so flight time does not count.
        if (phase2StartLife > 0 && life2 > phase2StartLife + 600) {
            if (!(entity.m_9236_().m_5776_()))
                entity.m_146870_();
            return;
        }

        // Owner is re-resolved from its stored UUID every call; a null owner leaves target null
        // and skips the "grifing" copy.
        Entity owner = resolveEntity(world, entity.getPersistentData().m_128461_("owner"));

        Entity target = null;
        if (owner != null) {
            if (owner instanceof Mob mob)
                target = mob.m_5448_();
            // The owner's "grifing" value is copied each call, so changes on the owner carry over.
            entity.getPersistentData().m_128347_("grifing", owner.getPersistentData().m_128459_("grifing"));
        }

        // Covers both the unset phase 0 of the very first call and phase 1 flight, including
        // flights restarted from the anchored phases.
        if (phase <= 1) {
            // Vertical centre of the entity; all aiming, probing and landing tests measure from
            // here rather than from the feet.
            double eCY = entity.m_20186_() + entity.m_20206_() * 0.5;

            // Only on the first call of life; a re-launch sets phase 1 while life2 is already
            // larger, so it skips this ballistic setup and relies on homing.
            if (life2 == 1.0) {
                entity.getPersistentData().m_128347_("phase", 1.0);
                entity.getPersistentData().m_128347_("restartTick", 0.0);

                particle(world, entity.m_20185_(), eCY, entity.m_20189_(),
                        "particle minecraft:flash ~ ~ ~ 0.1 0.1 0.1 0.01 1 force");
                particle(world, entity.m_20185_(), eCY, entity.m_20189_(),
                        "particle minecraft:sonic_boom ~ ~ ~ 0.1 0.1 0.1 0.01 1 force");

                double velx = entity.getPersistentData().m_128459_("velx");
                double velz = entity.getPersistentData().m_128459_("velz");

                // The heading comes from the stored velx/velz, not from the target; the target
                // only decides the pitch. If both are 0 the heading is (0,0) and the launch is
                // purely vertical.
                double hMag = Math.max(0.01, Math.sqrt(velx * velx + velz * velz));
                double hdirX = velx / hMag;
                double hdirZ = velz / hMag;

                // Default pitch when there is no target, or when every probe below fails.
                double chosenAngle = 45.0;

                if (target != null) {
                    double tdx = target.m_20185_() - entity.m_20185_();
                    double dv = target.m_20186_() + 0.5 * target.m_20206_() - eCY;
                    double tdz = target.m_20189_() - entity.m_20189_();

                    // dh is the horizontal distance, dv the vertical offset to the target's center
                    double dh = Math.sqrt(tdx * tdx + tdz * tdz);

                    // dh and dv run from this entity's centre to the target's centre.
                    double[] angles = solveBallisticAngles(dh, dv);
                    double angLow  = angles[0];
                    double angHigh = angles[1];

                    // Probe depth: flight time to cover dh at this angle plus a margin, clamped to 20..200 ticks.
                    int depthLow  = angLow  >= 0 ? Math.min(200, Math.max(20, (int)(dh / (LAUNCH_SPEED * Math.cos(Math.toRadians(angLow))  + 0.01)) + 10)) : 0;
                    // Probe length is the time to cover dh at that pitch plus 10, clamped to
                    // 20..200. Example dh=10: the low 3.6° gives 4+10 = 14 → 20, the high 86.4°
                    // gives 10/0.135 = 73 + 10 = 83.
                    int depthHigh = angHigh >= 0 ? Math.min(200, Math.max(20, (int)(dh / (LAUNCH_SPEED * Math.cos(Math.toRadians(angHigh)) + 0.01)) + 10)) : 0;

                    boolean lowOk  = angLow  >= 0 && probeTrajectory(world, entity.m_20185_(), eCY, entity.m_20189_(), hdirX, hdirZ, angLow,  depthLow);
                    boolean highOk = angHigh >= 0 && probeTrajectory(world, entity.m_20185_(), eCY, entity.m_20189_(), hdirX, hdirZ, angHigh, depthHigh);

                    // The flatter solution is preferred whenever its probe passes.
                    if (lowOk) {
                        chosenAngle = angLow;
                    } else if (highOk) {
                        chosenAngle = angHigh;
                    } else {
                        // Neither exact angle clears, so angles are swept in 2° steps: first down
                        // from the low angle toward 0, then up from the high angle toward 89.
                        boolean found = false;
                        // The longer of the two probe lengths; it stays 0 when both angles were
                        // −1.
                        double baseD = Math.max(depthLow, depthHigh);

                        if (angLow >= 0) {
                            // A flatter pitch overshoots short of the target's height, so these
                            // probes use a little extra depth.
                            for (double sw = angLow; sw >= 0; sw -= 2) {
                                if (probeTrajectory(world, entity.m_20185_(), eCY, entity.m_20189_(),
                                        hdirX, hdirZ, sw, (int)baseD + 5)) {
                                    chosenAngle = sw;
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (!found) {
                            // When both angles were −1 the upward sweep starts at 45°, with depth
                            // 0×1.3+10 = 10.
                            double st = angHigh >= 0 ? angHigh : (angLow >= 0 ? angLow : 45);
                            // Steeper pitches fly longer, hence the 1.3 scale on the probe depth.
                            for (double sw = st; sw <= 89; sw += 2) {
                                if (probeTrajectory(world, entity.m_20185_(), eCY, entity.m_20189_(),
                                        hdirX, hdirZ, sw, (int)(baseD * 1.3) + 10)) {
                                    chosenAngle = sw;
                                    break;
                                }
                            }
                        }
                    }
                }

                // Clamping to 0..89 keeps some horizontal speed and stops a backwards or
                // straight-up launch.
                chosenAngle = Math.min(89.0, Math.max(0.0, chosenAngle));
                entity.getPersistentData().m_128347_("launchAngle", chosenAngle);

                double cosL = Math.cos(Math.toRadians(chosenAngle));
                double sinL = Math.sin(Math.toRadians(chosenAngle));
                // hdirX/Z is a unit direction; multiply by LAUNCH_SPEED for blocks/tick
                entity.m_20256_(new Vec3(
                        hdirX * cosL * LAUNCH_SPEED,
                        sinL * LAUNCH_SPEED,
                        hdirZ * cosL * LAUNCH_SPEED
                ));
            }

            // Applied on every phase-1 call, including the launch call, so the first velocity
            // already has one gravity step taken.
            entity.m_20256_(new Vec3(
                    entity.m_20184_().m_7096_(),
                    entity.m_20184_().m_7098_() - GRAVITY,
                    entity.m_20184_().m_7094_()
            ));

            // Homing starts from the second call so it does not disturb the launch velocity set
            // this call.
            if (target != null && life2 > 1.0) {
                // Center-to-center distance, used to normalize the homing direction
                double hDis = Math.min(99999, Math.max(Math.sqrt(
                        Math.pow(entity.m_20185_() - target.m_20185_(), 2) +
                        Math.pow(target.m_20186_() + 0.5 * target.m_20206_() - eCY, 2) +
                        Math.pow(entity.m_20189_() - target.m_20189_(), 2)), 0.01));

                double hVec1 = (target.m_20185_() - entity.m_20185_()) / hDis;
                double hVec2 = (target.m_20186_() + 0.5 * target.m_20206_() - eCY) / hDis;
                double hVec3 = (target.m_20189_() - entity.m_20189_()) / hDis;

                double hBboxDis = bboxDist(target, entity.m_20185_(), eCY, entity.m_20189_());
                // Homing boost (bboxDist − 20)/20 clamped to 0.1..0.3: at 30 blocks 0.5 → 0.3, at
                // 24 → 0.2, within 22 → 0.1.
                double hAccel = Math.min(0.3, Math.max((hBboxDis - 20.0) / 20.0, 0.1));

                entity.m_20256_(new Vec3(
                        entity.m_20184_().m_7096_() + hAccel * hVec1,
                        entity.m_20184_().m_7098_() + hAccel * hVec2,
                        entity.m_20184_().m_7094_() + hAccel * hVec3
                ));

                // Slow down once speed exceeds LAUNCH_SPEED * 0.9 blocks/tick
                double hVel = Math.sqrt(
                        entity.m_20184_().m_7096_() * entity.m_20184_().m_7096_() +
                        entity.m_20184_().m_7098_() * entity.m_20184_().m_7098_() +
                        entity.m_20184_().m_7094_() * entity.m_20184_().m_7094_());
                double maxHSpeed = LAUNCH_SPEED * 0.9;
                // This is a single 10% cut per call, not a hard cap: speed 2.5 becomes 2.25 and
                // keeps dropping on later calls while above 1.8.
                if (hVel > maxHSpeed) {
                    entity.m_20256_(new Vec3(
                            entity.m_20184_().m_7096_() * 0.9,
                            entity.m_20184_().m_7098_() * 0.9,
                            entity.m_20184_().m_7094_() * 0.9
                    ));
                }

                if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), eCY + 1, entity.m_20189_())) > 0) {
                    entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() - 0.2, entity.m_20184_().m_7094_()));
                }
                if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), eCY - 2, entity.m_20189_())) > 0) {
                    entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() + 0.2, entity.m_20184_().m_7094_()));
                }
            }

            // In water or lava the velocity is multiplied by 1.25 each call.
            if (entity.m_20069_() || entity.m_20077_())
                entity.m_20256_(entity.m_20184_().m_82490_(1.25));

            // Renewed every call for 60 ticks at amplifier 1 without ambient or icon particles, so
            // the effect never lapses while the entity lives.
            if (entity instanceof LivingEntity livingEntity) {
                if (!livingEntity.m_9236_().m_5776_())
                    livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 1, false, false));
            }

            // The unit velocity direction makes the trail particles stream along the flight path;
            // the 0.01 floor handles a stopped entity.
            double mx = entity.m_20184_().m_7096_(), my = entity.m_20184_().m_7098_(), mz = entity.m_20184_().m_7094_();
            double spd = Math.max(Math.sqrt(mx * mx + my * my + mz * mz), 0.01);
            double ux = mx / spd, uy = my / spd, uz = mz / spd;

            particle(world, entity.m_20185_(), eCY, entity.m_20189_(), "particle minecraft:flash ~ ~ ~ 0.1 0.1 0.1 0.01 1 force");
            for (int i = 0; i < 4; i++) {
                particle(world, entity.m_20185_() + (Math.random() - 0.5), eCY + (Math.random() - 0.5),
                        entity.m_20189_() + (Math.random() - 0.5),
                        "particle minecraft:enchanted_hit ~ ~ ~ " + ux + " " + uy + " " + uz + " 0.1 0 force");
            }

            boolean landed = false;

            double restartTick = entity.getPersistentData().m_128459_("restartTick");
            // Ticks since this flight began; restartTick is 0 for the first flight and set to
            // life2 on each re-launch.
            double phaseAge = life2 - restartTick;

            if (target != null) {
                // Distance to the target's bounding box rather than its center
                double td = bboxDist(target, entity.m_20185_(), eCY, entity.m_20189_());
                // Lands when within 4.5 blocks of the target's box.
                if (td <= WELL_RADIUS * 0.375) {
                    landed = true;
                }
            }

            // From phaseAge 101 on, every path reaches landed: with no target directly, and with a
            // target because a distance not already within 4.5 is at least 4.5.
            if (!landed && phaseAge > 100) {
                if (target == null) {
                    landed = true;
                } else {
                    double td = bboxDist(target, entity.m_20185_(), eCY, entity.m_20189_());
                    if (td >= WELL_RADIUS * 0.375) {
                        landed = true;
                    }
                }
            }

            if (phaseAge > 200) {
                landed = true;
            }

            // Landing stops the entity, records the anchor, enters phase 2 with a fresh timer and
            // opens a 40-tick pull window.
            if (landed) {
                entity.m_20256_(Vec3.f_82478_);
                entity.getPersistentData().m_128347_("anchorX", entity.m_20185_());
                entity.getPersistentData().m_128347_("anchorY", eCY);
                entity.getPersistentData().m_128347_("anchorZ", entity.m_20189_());
                entity.getPersistentData().m_128347_("phase", 2.0);
                entity.getPersistentData().m_128347_("phaseTimer", 0.0);
                entity.getPersistentData().m_128347_("pullEndLife", life2 + PULL_DURATION);

                // Only the first landing sets this, so the 600-tick lifetime is not extended by
                // re-launching and landing again.
                if (entity.getPersistentData().m_128459_("phase2StartLife") <= 0)
                    entity.getPersistentData().m_128347_("phase2StartLife", life2);
            }

            return;
        }

        // Phase 2 / 3 — anchored near the landing position
        double speed = Math.max(0.001, Math.sqrt(
                entity.m_20184_().m_7096_() * entity.m_20184_().m_7096_() +
                entity.m_20184_().m_7098_() * entity.m_20184_().m_7098_() +
                entity.m_20184_().m_7094_() * entity.m_20184_().m_7094_()));
        // Drag removes 0.05 of speed along the motion per call above 0.15 blocks per tick (speed
        // 1.0 → 0.95), and a steady 0.01 sink follows.
        if (speed > 0.15) {
            double damp = GRAVITY;
            entity.m_20256_(new Vec3(
                    entity.m_20184_().m_7096_() - damp * (entity.m_20184_().m_7096_() / speed),
                    entity.m_20184_().m_7098_() - damp * (entity.m_20184_().m_7098_() / speed),
                    entity.m_20184_().m_7094_() - damp * (entity.m_20184_().m_7094_() / speed)
            ));
        }
        entity.m_20256_(new Vec3(
                entity.m_20184_().m_7096_(),
                entity.m_20184_().m_7098_() - 0.01,
                entity.m_20184_().m_7094_()
        ));

        // The well is centred on the current position, not on the stored anchorX/Y/Z, so any drift
        // moves the well with it.
        double ax = entity.m_20185_(), ay = entity.m_20186_() + entity.m_20206_() * 0.5, az = entity.m_20189_();

        // Homing re-launch if the target stays too far away
        if (target != null) {
            double eCY = entity.m_20186_() + entity.m_20206_() * 0.5;
            double targetDist = bboxDist(target, entity.m_20185_(), eCY, entity.m_20189_());
            // Re-launch rule: the target must stay more than 16 blocks (half of PULL_OUTER_R) from
            // the box for more than 20 consecutive calls; coming within 16 resets the counter.
            if (targetDist > PULL_OUTER_R * 0.5) {
                double oorTicks = entity.getPersistentData().m_128459_("oorTicks") + 1;
                entity.getPersistentData().m_128347_("oorTicks", oorTicks);
                if (oorTicks > 20) {
                    entity.getPersistentData().m_128347_("phase", 1.0);
                    entity.getPersistentData().m_128347_("phaseTimer", 0.0);
                    // restartTick lets the phase-1 landing timers count from this moment; the
                    // first-call launch setup is not repeated.
                    entity.getPersistentData().m_128347_("restartTick", life2);
                    entity.getPersistentData().m_128347_("oorTicks", 0.0);

                    // Pushes up 0.2 off a floor two blocks below before the homing kick, the same
                    // rule used in flight.
                    if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_(), eCY - 2, entity.m_20189_())) > 0) {
                        entity.m_20256_(new Vec3(entity.m_20184_().m_7096_(), entity.m_20184_().m_7098_() + 0.2, entity.m_20184_().m_7094_()));
                    }

                    double hDis = Math.max(targetDist, 0.01);
                    double hCenterDist = Math.max(0.01, Math.sqrt(
                            Math.pow(target.m_20185_() - entity.m_20185_(), 2) +
                            Math.pow(target.m_20186_() + 0.5 * target.m_20206_() - eCY, 2) +
                            Math.pow(target.m_20189_() - entity.m_20189_(), 2)));

                    double hVec1 = (target.m_20185_() - entity.m_20185_()) / hCenterDist;
                    double hVec2 = (target.m_20186_() + 0.5 * target.m_20206_() - eCY) / hCenterDist;
                    double hVec3 = (target.m_20189_() - entity.m_20189_()) / hCenterDist;

                    // Same boost curve as in flight, but it takes the box distance (always above
                    // 16 here) as hDis, so the kick is at least (16−20)/20 → 0.1.
                    double hAccel = Math.min(0.3, Math.max((hDis - 20.0) / 20.0, 0.1));
                    entity.m_20256_(new Vec3(
                            entity.m_20184_().m_7096_() + hAccel * hVec1,
                            entity.m_20184_().m_7098_() + hAccel * hVec2,
                            entity.m_20184_().m_7094_() + hAccel * hVec3
                    ));

                    double hVel = Math.sqrt(
                            entity.m_20184_().m_7096_() * entity.m_20184_().m_7096_() +
                            entity.m_20184_().m_7098_() * entity.m_20184_().m_7098_() +
                            entity.m_20184_().m_7094_() * entity.m_20184_().m_7094_());
                    if (hVel > LAUNCH_SPEED * 0.9) {
                        entity.m_20256_(new Vec3(
                                entity.m_20184_().m_7096_() * 0.9,
                                entity.m_20184_().m_7098_() * 0.9,
                                entity.m_20184_().m_7094_() * 0.9
                        ));
                    }

                    // Returning skips the pull, effects and damage this call; phase 1 takes over
                    // on the next call.
                    return;
                }
            } else {
                entity.getPersistentData().m_128347_("oorTicks", 0.0);
            }
        }

        if (entity instanceof LivingEntity livingEntity) {
            if (!livingEntity.m_9236_().m_5776_())
                livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 60, 1, false, false));
        }

        // Flash and sonic-boom bursts every third life2 tick, while the small sparks below appear
        // every call.
        if ((int)life2 % 3 == 0) {
            particle(world, ax, ay, az, "particle minecraft:flash ~ ~ ~ 0.1 0.1 0.1 0.01 1 force");
            particle(world, ax, ay, az, "particle minecraft:sonic_boom ~ ~ ~ 0.1 0.1 0.1 0.01 1 force");
        }
        for (int i = 0; i < 4; i++) {
            particle(world, ax + (Math.random() - 0.5), ay + (Math.random() - 0.5), az + (Math.random() - 0.5),
                    "particle minecraft:enchanted_hit ~ ~ ~ 0 0 0 0 1 force");
        }
        // The beacon hum plays on every call; the two low-pitch (0.1) sounds below play only on
        // every third phaseTimer tick.
        if (world instanceof Level level)
            level.m_5594_(null, BlockPos.m_274561_(ax, ay, az),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.ambient")),
                    SoundSource.NEUTRAL, 1, 1);

        double phaseTimer = entity.getPersistentData().m_128459_("phaseTimer") + 1.0;
        entity.getPersistentData().m_128347_("phaseTimer", phaseTimer);

        if (phaseTimer % 3 == 0 && world instanceof Level level) {
            level.m_5594_(null, BlockPos.m_274561_(ax, ay, az),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:saber")),
                    SoundSource.NEUTRAL, 1, 0.1f);
            level.m_5594_(null, BlockPos.m_274561_(ax, ay, az),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")),
                    SoundSource.NEUTRAL, 1, 0.1f);
        }

        // Pull runs while life2 < landing + 40; since phase 3 starts about 33 ticks after landing,
        // the last few ticks before the deadline pull twice, once here and once in phase 3.
        if (life2 < entity.getPersistentData().m_128459_("pullEndLife"))
            applyGravityPull(world, entity, owner, ax, ay, az);

        if (phase == 2.0) {
            // Ring grows linearly to WELL_RADIUS over 32 ticks: timer 1 → 0.375 blocks, 16 → 6, 32
            // → 12.
            double ringR = phaseTimer / 32.0 * WELL_RADIUS;
            spawnRingParticles(world, ax, ay, az, ringR);

            // phaseTimer is reset so phase 3 counts its own ticks from 1.
            if (phaseTimer >= 32) {
                entity.getPersistentData().m_128347_("phase", 3.0);
                entity.getPersistentData().m_128347_("phaseTimer", 0.0);
            }
        }
        else if (phase == 3.0) {
            int pt = (int)phaseTimer;

            // phase3TotalTicks is never reset, so it keeps adding across every anchoring after
            // re-launches and removes the entity after 200 phase-3 ticks in total.
            double phase3Total = entity.getPersistentData().m_128459_("phase3TotalTicks") + 1.0;
            entity.getPersistentData().m_128347_("phase3TotalTicks", phase3Total);
            if (phase3Total >= 200) {
                if (!(entity.m_9236_().m_5776_()))
                    entity.m_146870_();
                return;
            }

            // Unlike phase 2, the pull runs on every phase-3 tick regardless of pullEndLife.
            applyGravityPull(world, entity, owner, ax, ay, az);

            for (int layer = 0; layer < 2; layer++) {
                double layerR = WELL_RADIUS + layer * 0.5;
                // Sparse edge ring of one particle per 4 blocks: radius 12 gives ceil(18.85) = 19,
                // radius 12.5 gives 20; the phaseTimer·0.05 rad offset rotates it each tick.
                int n = Math.min(256, Math.max(8, (int)Math.ceil(layerR * 2.0 * Math.PI / 4.0)));
                for (int i = 0; i < n; i++) {
                    double ang = (double)i / n * 2.0 * Math.PI + phaseTimer * 0.05;
                    double outX = Math.cos(ang);
                    double outZ = Math.sin(ang);

                    String pType;
                    double spd;
                    if (i % 2 == 0) {
                        pType = "minecraft:enchanted_hit";
                        spd = 0.5;
                    } else {
                        pType = "minecraft:sculk_soul";
                        spd = 0.2;
                    }

                    particle(world, ax + outX * layerR, ay, az + outZ * layerR,
                            "particle " + pType + " ~ ~ ~ " + outX + " 0 " + outZ + " " + spd + " 0 force");
                }
            }

            for (int i = 0; i < 13; i++) {
                double theta = Math.random() * 2.0 * Math.PI;
                // Random point within WELL_RADIUS horizontally; maxH is the sphere's half-height
                // at that distance, 12 at the centre and 0 at the rim.
                double rho = WELL_RADIUS * Math.cbrt(Math.random());
                double maxH = Math.sqrt(Math.max(0, WELL_RADIUS * WELL_RADIUS - rho * rho));
                // Height offset spans −maxH to +2·maxH, so the particles, given a downward
                // direction, start up to twice as high above the anchor as below.
                double yOff = (-maxH) + Math.random() * 3.0 * maxH;
                double sx = ax + rho * Math.cos(theta), sy = ay + yOff, sz = az + rho * Math.sin(theta);
                particle(world, sx, sy, sz, "particle lazer:gravity ~ ~ ~ 0 -1 0 3 0 force");
                particle(world, sx, sy, sz, "particle minecraft:sculk_soul ~ ~ ~ 0 -1 0 2 0 force");
            }

            int cycleOff = pt % 40;
            // Falling-enchant windows: ticks 28–40 of the first cycle, then 68–80, 108–120 and so
            // on, each ending on the multiple of 40.
            boolean enchantFall = (pt >= 28) && (cycleOff >= 28 || (cycleOff == 0 && pt > 0));
            if (enchantFall) {
                for (int i = 0; i < 45; i++) {
                    double eTheta = Math.random() * 2.0 * Math.PI;
                    double eRho = WELL_RADIUS * Math.cbrt(Math.random());
                    double eMaxH = Math.sqrt(Math.max(0, WELL_RADIUS * WELL_RADIUS - eRho * eRho));
                    double eYOff = (-eMaxH) + Math.random() * 3.0 * eMaxH;
                    double esx = ax + eRho * Math.cos(eTheta), esy = ay + eYOff, esz = az + eRho * Math.sin(eTheta);
                    particle(world, esx, esy, esz, "particle minecraft:enchant ~ ~ ~ 0 -1 0 5 0 force");
                }
            }

            if (pt >= 24) {
                // Wave A starts at tick 24 and restarts every 32 ticks, its final radius growing
                // 0.5 per cycle: tick 24 → 0.375, tick 55 → 12, tick 56 → 12.5/32 ≈ 0.39.
                int waveAAge = (pt - 24) % 32;
                int waveACycle = (pt - 24) / 32;
                double waveAMaxR = WELL_RADIUS + waveACycle * 0.5;
                double prA = (waveAAge + 1) / 32.0 * waveAMaxR;
                spawnRingParticles(world, ax, ay, az, prA);
                // Wave B is the same pattern 16 ticks later and sets the "pulseB" flag on every
                // tick it runs.
                if (pt >= 40) {
                    entity.getPersistentData().m_128379_("pulseB", true);
                    int waveBAge = (pt - 40) % 32;
                    int waveBCycle = (pt - 40) / 32;
                    double waveBMaxR = WELL_RADIUS + waveBCycle * 0.5;
                    double prB = (waveBAge + 1) / 32.0 * waveBMaxR;
                    spawnRingParticles(world, ax, ay, az, prB);
                }
            }

            // Two damage pulses per 40-tick cycle, on ticks 29 and 40 (then 69, 80, …); tick 0 is
            // never reached since phaseTimer is at least 1 here.
            boolean isDmg = (pt % 40 == 29 || (pt > 0 && pt % 40 == 0));
            if (isDmg) {
                Vec3 center = new Vec3(ax, ay, az);

                // Sorted nearest-first by squared centre distance so that, in the overlap check
                // below, the closer of two stacked entities is the one hit.
                List<Entity> found = world
                        .m_6443_(Entity.class, new AABB(center, center).m_82400_(52.0), e -> true)
                        .stream()
                        .sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
                        .toList();

                // Centres already hit this pulse; any later entity whose centre lies within 1
                // block of one is skipped.
                ArrayList<Vec3> done = new ArrayList<>();

                for (Entity ent : found) {
                    if (ent == entity || ent == owner) continue;
                    if (ent instanceof ItemEntity) continue;
                    // Same eligibility as the pull: "Ring" above 16, not this entity, not its
                    // owner, not an item, alive.
                    if (ent.getPersistentData().m_128459_("Ring") <= 16) continue;
                    if (!ent.m_6084_()) continue;

                    double d4 = bboxDist(ent, ax, ay, az);
                    if (d4 > WELL_RADIUS) continue;

                    Vec3 ec = new Vec3(ent.m_20185_(), ent.m_20186_() + 0.5 * ent.m_20206_(), ent.m_20189_());
                    boolean skip = false;
                    for (Vec3 p : done)
                        if (ec.m_82554_(p) < 1.0) {
                            skip = true;
                            break;
                        }
                    if (skip) continue;
                    done.add(ec);

                    // Strength from box distance: factor = sqrt(clamp((13.5 − d)/12, 0..1)). d ≤
                    // 1.5 → 1, d = 7.5 → 0.71, d = 12 → 0.35.
                    double factor = Math.sqrt(Math.min(1.0, Math.max((WELL_RADIUS + 1.5 - d4) / WELL_RADIUS, 0.0)));

                    Vec3 anchor = new Vec3(ax, ay, az);
                    Vec3 ecClamped = ec;
                    double ecDist = ec.m_82554_(anchor);
                    // A large entity can have its box within 12 while its centre is farther; the
                    // point is then pulled back onto the 12-block sphere along the same direction.
                    if (ecDist > WELL_RADIUS) {
                        ecClamped = anchor.m_82549_(ec.m_82546_(anchor).m_82490_(WELL_RADIUS / ecDist));
                    }

                    Vec3 foot = new Vec3(ent.m_20185_(), ent.m_20186_(), ent.m_20189_());
                    Vec3 footClamped = foot;
                    double footDist = foot.m_82554_(anchor);
                    if (footDist > WELL_RADIUS) {
                        footClamped = anchor.m_82549_(foot.m_82546_(anchor).m_82490_(WELL_RADIUS / footDist));
                    }

                    // power = 58·sqrt(factor): factor 1 → 58, 0.71 → 48.8, 0.35 → 34.5; attvely =
                    // −4·factor. These keys are rewritten for each target just before the calls
                    // below.
                    entity.getPersistentData().m_128347_("range", 3.5);
                    entity.getPersistentData().m_128347_("power", DAMAGE_POWER * Math.sqrt(factor));
                    entity.getPersistentData().m_128347_("posx", ecClamped.f_82479_);
                    entity.getPersistentData().m_128347_("posy", ecClamped.f_82480_);
                    entity.getPersistentData().m_128347_("posz", ecClamped.f_82481_);
                    entity.getPersistentData().m_128347_("attvelx", 0.0);
                    entity.getPersistentData().m_128347_("attvely", -4.0 * factor);
                    entity.getPersistentData().m_128347_("attvelz", 0.0);
                    // Both calls receive this entity, with the keys set above giving this target's
                    // position and strength.
                    Dod3Procedure.execute(world, entity);
                    Blockdam4Procedure.execute(world, entity);

                    // Only the position changes for the second Blockdam4 call, moved to the
                    // target's clamped foot point.
                    entity.getPersistentData().m_128347_("posx", footClamped.f_82479_);
                    entity.getPersistentData().m_128347_("posy", footClamped.f_82480_);
                    entity.getPersistentData().m_128347_("posz", footClamped.f_82481_);
                    Blockdam4Procedure.execute(world, entity);
                }
            }

            // On ticks 20, 60, 100, … (multiples of 40 are damage ticks and excluded) living
            // targets in reach get a 40-tick effect; this list is unsorted and has no overlap
            // skip.
            if (pt % 20 == 0 && !isDmg) {
                Vec3 center = new Vec3(ax, ay, az);
                for (Entity ent : world
                        .m_6443_(Entity.class, new AABB(center, center).m_82400_(52.0), e -> true)) {
                    if (ent == entity || ent == owner) continue;
                    if (ent instanceof ItemEntity) continue;
                    if (ent.getPersistentData().m_128459_("Ring") <= 16) continue;
                    if (!ent.m_6084_()) continue;
                    double d4 = bboxDist(ent, ax, ay, az);
                    if (d4 > WELL_RADIUS) continue;
                    if (ent instanceof LivingEntity living) {
                        // Amplifier floor(3.99·f) clamped to 0..3 with the same factor curve: f 1
                        // → 3, 0.71 → 2, 0.35 → 1.
                        double f = Math.sqrt(Math.min(1.0, Math.max((WELL_RADIUS + 1.5 - d4) / WELL_RADIUS, 0.0)));
                        living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40,
                                (int)Math.min(3, Math.max(0, Math.floor(3.99 * f))), false, true));
                    }
                }
            }

            // A second cap on this anchoring's own phaseTimer reaching 200.
            if (pt >= 200) {
                if (!(entity.m_9236_().m_5776_()))
                    entity.m_146870_();
            }
        }
    }
}
