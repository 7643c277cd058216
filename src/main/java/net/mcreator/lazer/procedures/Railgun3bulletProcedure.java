package net.mcreator.lazer.procedures;

import java.util.UUID;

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

// BULLET ENTITY TICK PROCEDURE — Railgun 3
// 8-branch tracking system
//
// FIRE SEQUENCE:
//   Tick  1:   Compute 2 perpendicular axes in fire-direction plane (u, v) from lookvector.
//   Tick  1–4: Each tick spawns one pair of new branches:
//              tick 1 → branches 1, 2
//              tick 2 → branches 3, 4
//              tick 3 → branches 5, 6
//              tick 4 → branches 7, 8
//   Branches only move and deal damage (Dod3Procedure / Blockdam4Procedure) while the
//   owner's target is alive.
//   life 260→  entity is silently despawned.
//
// ATTRACTION:
//   Each branch is gently pulled toward the owner's current target.
//   The pull rate grows as the branch gets closer to the target.
//
// COORDINATE SYSTEM:
//   A fixed right-handed frame (u, v, w) is built from fire direction at launch:
//     w = normalize(lookvector)          – forward
//     u = normalize(cross(w, worldUp))   – right (also used as branch-1 dir)
//     v = normalize(cross(w, u))         – down  (also used as branch-3 dir)
public class Railgun3bulletProcedure {
    // must be even; pairs are spawned per tick
    private static final int BRANCH_COUNT = 8;
    private static final int BRANCHES_PER_TICK = 2;
    // base attraction force per tick
    private static final double TRACK_RATE = 0.05;
    private static final double POWER = 18.0;
    private static final double RANGE = 1.9;
    private static final int ENTITY_MAX_LIFE = 260;
    private static final int HIT_DELAY_TICKS = 2;

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;
        if (world instanceof ServerLevel sLevel) {
            // ── Increment entity life ────────────────────────────────────────────────────
            double life = entity.getPersistentData().m_128459_("life") + 1.0;
            entity.getPersistentData().m_128347_("life", life);
            entity.getPersistentData().m_128379_("fedmissile", true);
            // ── Silent cleanup ───────────────────────────────────────────────────────────
            if (life > ENTITY_MAX_LIFE) {
                if (!entity.m_9236_().m_5776_())
                    entity.m_146870_();
                return;
            }
            // Motion is cleared every tick because the entity is pinned to the owner. Branch
            // movement lives only in the stored fields.
            entity.m_20256_(Vec3.f_82478_);
            // ── Resolve owner and current target ─────────────────────────────────────────
            Entity owner = resolveUUID(world, entity.getPersistentData().m_128461_("owner"));
            // life was already advanced, so an unresolvable owner still reaches the despawn at
            // 261.
            if (owner == null)
                return;
            // Only a Mob owner supplies a target. Any other owner leaves every branch frozen for
            // the full 260 ticks.
            Entity targetEnt = owner instanceof Mob mob ? mob.m_5448_() : null;
            // Teleport entity onto the owner (keeps it near the caster)
            entity.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            if (entity instanceof ServerPlayer sp)
                sp.f_8906_.m_9774_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), entity.m_146908_(),
                        entity.m_146909_());
            // ── Seed the coordinate frame on first tick ──────────────────────────────────
            if (life == 1.0)
                storeBasis(entity);
            // ── Spawn branches for this tick ─────────────────────────────────────────────
            int lifeInt = (int) life;
            // This runs whether or not a target exists, and only on ticks 1–4. The basis stored
            // just above must already exist.
            if (lifeInt >= 1 && lifeInt <= BRANCH_COUNT / BRANCHES_PER_TICK)
                spawnBranchPair(entity, owner, lifeInt);
            // ── Animate existing branches ────────────────────────────────────────────────
            if (targetEnt != null && targetEnt.m_6084_()) {
                double tx = targetEnt.m_20185_();
                double ty = targetEnt.m_20186_() + 0.5 * targetEnt.m_20206_();
                double tz = targetEnt.m_20189_();
                for (int i = 1; i <= BRANCH_COUNT; i++) {
                    if (!entity.getPersistentData().m_128471_("alive" + i))
                        continue;
                    String si = String.valueOf(i);
                    // Age
                    double bLife = entity.getPersistentData().m_128459_("life" + si) + 1.0;
                    entity.getPersistentData().m_128347_("life" + si, bLife);
                    double bMaxLife = entity.getPersistentData().m_128459_("maxlife" + si);
                    if (bLife > bMaxLife) {
                        // Gracefully expire — no damage on exit
                        entity.getPersistentData().m_128379_("alive" + i, false);
                        continue;
                    }
                    // A branch that has hit something dies once more than HIT_DELAY_TICKS ticks have passed
                    double hitTick = entity.getPersistentData().m_128459_("hit" + si);
                    // hitTick is used as a flag because bLife is at least 1 when a hit is stored.
                    // A branch hit at bLife 10 still flies at 11 and 12 and dies at 13.
                    if (hitTick > 0.0 && bLife - hitTick > HIT_DELAY_TICKS) {
                        entity.getPersistentData().m_128379_("alive" + i, false);
                        continue;
                    }
                    // Once set, no further damage is dealt in later sub-steps or ticks, but the
                    // branch keeps flying until the delay runs out.
                    boolean alreadyHit = hitTick > 0.0;
                    // ── Load branch state ────────────────────────────────────────────────
                    double px = entity.getPersistentData().m_128459_("pos" + si + "x");
                    double py = entity.getPersistentData().m_128459_("pos" + si + "y");
                    double pz = entity.getPersistentData().m_128459_("pos" + si + "z");
                    double vx = entity.getPersistentData().m_128459_("vec" + si + "x");
                    double vy = entity.getPersistentData().m_128459_("vec" + si + "y");
                    double vz = entity.getPersistentData().m_128459_("vec" + si + "z");
                    double spd = entity.getPersistentData().m_128459_("spd" + si);
                    // Stored values below 0.01 fall back to defaults, so a slot missing these keys
                    // still moves.
                    if (spd < 0.01)
                        spd = 0.75;
                    double spdmul = entity.getPersistentData().m_128459_("spdmul" + si);
                    if (spdmul < 0.01)
                        spdmul = 1.0;
                    // ── 3 travel sub-steps ───────────────────────────────────────────────
                    boolean killed = false;
                    for (int step = 0; step < 3; step++) {
                        // Attraction: direction toward target
                        double dis = Math.sqrt(Math.max(
                                Math.pow(tx - px, 2) + Math.pow(ty - py, 2) + Math.pow(tz - pz, 2), 0.01));
                        // Example rates: far away the rate tends to 0.05. At dis 9 it is 0.055. At
                        // the 0.1 floor it is about 0.095.
                        double rate = TRACK_RATE + TRACK_RATE / (1.0 + dis);
                        double dirx = (tx - px) / dis;
                        double diry = (ty - py) / dis;
                        double dirz = (tz - pz) / dis;
                        // Blend velocity toward target direction, then renormalize
                        double nvx = vx + rate * dirx;
                        double nvy = vy + rate * diry;
                        double nvz = vz + rate * dirz;
                        // The velocity is kept at unit length. Travel distance comes only from
                        // moveSpd.
                        double nlen = Math.sqrt(Math.max(nvx * nvx + nvy * nvy + nvz * nvz, 0.0001));
                        vx = nvx / nlen;
                        vy = nvy / nlen;
                        vz = nvz / nlen;
                        // Vertical nudge away from solid blocks directly below/above
                        double groundOffset = 0.0;
                        if (world.m_45573_(BlockPos.m_274561_(px, py - 1.0, pz)) > 0.0)
                            groundOffset = 0.2;
                        // This probe runs second, so when both probes hit, the push is downward.
                        if (world.m_45573_(BlockPos.m_274561_(px, py + 1.0, pz)) > 0.0)
                            groundOffset = -0.2;
                        // Wall bounce: probe direction of travel and reflect that axis
                        boolean bounced = false;
                        // Each axis is probed with its own velocity component and flipped on its
                        // own, so a corner can reflect two or three axes in one step.
                        if (world.m_45573_(BlockPos.m_274561_(px + vx, py, pz)) > 0.0) {
                            vx = -vx;
                            bounced = true;
                        }
                        if (world.m_45573_(BlockPos.m_274561_(px, py + vy, pz)) > 0.0) {
                            vy = -vy;
                            bounced = true;
                        }
                        if (world.m_45573_(BlockPos.m_274561_(px, py, pz + vz)) > 0.0) {
                            vz = -vz;
                            bounced = true;
                        }
                        if (bounced) {
                            // Renormalize after reflection
                            nlen = Math.sqrt(Math.max(vx * vx + vy * vy + vz * vz, 0.0001));
                            vx /= nlen;
                            vy /= nlen;
                            vz /= nlen;
                        }
                        // Move
                        double moveSpd = spd * 0.5 * spdmul;
                        px += vx * moveSpd;
                        py += groundOffset + vy * moveSpd;
                        pz += vz * moveSpd;
                        // Block collision — kill branch immediately
                        if (world.m_45573_(BlockPos.m_274561_(px, py, pz)) > 0.0) {
                            entity.getPersistentData().m_128379_("alive" + i, false);
                            killed = true;
                            break;
                        }
                        // Particles
                        spawnParticles(sLevel, px, py, pz, vx, vy, vz);
                        // Entity hit — sync branch pos/vec to global entity fields and deal damage
                        if (!alreadyHit) {
                            // These shared fields are overwritten for every branch and every
                            // sub-step. After the loop they hold only the last values written.
                            entity.getPersistentData().m_128347_("posx", px);
                            entity.getPersistentData().m_128347_("posy", py);
                            entity.getPersistentData().m_128347_("posz", pz);
                            entity.getPersistentData().m_128347_("attvelx", vx * moveSpd);
                            entity.getPersistentData().m_128347_("attvely", vy * moveSpd);
                            entity.getPersistentData().m_128347_("attvelz", vz * moveSpd);
                            entity.getPersistentData().m_128347_("power", POWER);
                            entity.getPersistentData().m_128347_("range", RANGE);
                            // Run damage sub-procedures; pierce mode: record hit tick but keep flying
                            double lifeBefore = entity.getPersistentData().m_128459_("life");
                            Dod3Procedure.execute(world, entity);
                            Blockdam4Procedure.execute(world, entity);
                            double lifeAfter = entity.getPersistentData().m_128459_("life");
                            if (lifeAfter > lifeBefore + 1.0) {
                                entity.getPersistentData().m_128347_("hit" + si, bLife);
                                entity.getPersistentData().m_128347_("life", lifeBefore);
                                alreadyHit = true;
                            }
                        }
                    }
                    if (killed)
                        continue;
                    // ── Save updated state ───────────────────────────────────────────────
                    entity.getPersistentData().m_128347_("pos" + si + "x", px);
                    entity.getPersistentData().m_128347_("pos" + si + "y", py);
                    entity.getPersistentData().m_128347_("pos" + si + "z", pz);
                    entity.getPersistentData().m_128347_("vec" + si + "x", vx);
                    entity.getPersistentData().m_128347_("vec" + si + "y", vy);
                    entity.getPersistentData().m_128347_("vec" + si + "z", vz);
                }
                // ── Global cleanup if all branches have expired ──────────────────────────
                boolean anyAlive = false;
                for (int i = 1; i <= BRANCH_COUNT; i++) {
                    if (entity.getPersistentData().m_128471_("alive" + i)) {
                        anyAlive = true;
                        break;
                    }
                }
                // The life > 10 guard gives the spawn ticks 1–4 time to fill the slots. Setting
                // life to 261 makes the next tick take the despawn path. This only runs while the
                // target is alive.
                if (!anyAlive && life > 10.0)
                    entity.getPersistentData().m_128347_("life", ENTITY_MAX_LIFE + 1.0);
            }
        }
    }

    // Builds an orthonormal frame (u = right, v = down, w = forward) into entity NBT.
    // Branch 1 fires in u; branch 3 fires in v.
    private static void storeBasis(Entity entity) {
        double fx = entity.getPersistentData().m_128459_("lookvectorx");
        double fy = entity.getPersistentData().m_128459_("lookvectory");
        double fz = entity.getPersistentData().m_128459_("lookvectorz");
        double flen = Math.sqrt(fx * fx + fy * fy + fz * fz);
        // A zero-length look vector falls back to +z instead of dividing by zero.
        if (flen < 0.001) { fx = 0.0; fy = 0.0; fz = 1.0; flen = 1.0; }
        fx /= flen; fy /= flen; fz /= flen;
        // Cross product with world-up (0,1,0) or world-right if lookvector ~vertical
        double ax, ay, az;
        // Choosing the helper axis this way keeps ulen well away from zero. Crossing with up gives
        // length sqrt(1 - fy²), which is over 0.43 when |fy| < 0.9. Crossing with x gives at least
        // 0.9 otherwise.
        if (Math.abs(fy) < 0.9) { ax = 0.0; ay = 1.0; az = 0.0; }
        else                     { ax = 1.0; ay = 0.0; az = 0.0; }
        // u = cross(f, a)
        double ux = fy * az - fz * ay;
        double uy = fz * ax - fx * az;
        double uz = fx * ay - fy * ax;
        double ulen = Math.sqrt(ux * ux + uy * uy + uz * uz);
        ux /= ulen; uy /= ulen; uz /= ulen;
        // v = cross(f, u)
        double vx = fy * uz - fz * uy;
        double vy = fz * ux - fx * uz;
        double vz = fx * uy - fy * ux;
        double vlen = Math.sqrt(vx * vx + vy * vy + vz * vz);
        vx /= vlen; vy /= vlen; vz /= vlen;
        entity.getPersistentData().m_128347_("_basisUx", ux);
        entity.getPersistentData().m_128347_("_basisUy", uy);
        entity.getPersistentData().m_128347_("_basisUz", uz);
        entity.getPersistentData().m_128347_("_basisVx", vx);
        entity.getPersistentData().m_128347_("_basisVy", vy);
        entity.getPersistentData().m_128347_("_basisVz", vz);
        entity.getPersistentData().m_128347_("_fireDx", fx);
        entity.getPersistentData().m_128347_("_fireDy", fy);
        entity.getPersistentData().m_128347_("_fireDz", fz);
    }

    // Spawns two new branches around the owner.
    // Branch directions: cos((i-1)*45°)*u + sin((i-1)*45°)*v  → fan in the u/v plane.
    // Each branch's starting velocity blends its fan direction with the fire axis.
    private static void spawnBranchPair(Entity entity, Entity owner, int tick) {
        double posture = owner.getPersistentData().m_128459_("posture");
        double cx = owner.m_20185_();
        double cy = owner.m_20186_() + posture;
        double cz = owner.m_20189_();
        double ux = entity.getPersistentData().m_128459_("_basisUx");
        double uy = entity.getPersistentData().m_128459_("_basisUy");
        double uz = entity.getPersistentData().m_128459_("_basisUz");
        double vx = entity.getPersistentData().m_128459_("_basisVx");
        double vy = entity.getPersistentData().m_128459_("_basisVy");
        double vz = entity.getPersistentData().m_128459_("_basisVz");
        double fx = entity.getPersistentData().m_128459_("_fireDx");
        double fy = entity.getPersistentData().m_128459_("_fireDy");
        double fz = entity.getPersistentData().m_128459_("_fireDz");
        // Example: tick 3 gives first 5 and last 6.
        int first = (tick - 1) * BRANCHES_PER_TICK + 1;
        int last  = first + BRANCHES_PER_TICK - 1;
        for (int i = first; i <= last && i <= BRANCH_COUNT; i++) {
            String si = String.valueOf(i);
            // Arc direction in the u/v plane
            double angle = (i - 1) * (Math.PI / 4.0);
            double outx = Math.cos(angle) * ux + Math.sin(angle) * vx;
            double outy = Math.cos(angle) * uy + Math.sin(angle) * vy;
            double outz = Math.cos(angle) * uz + Math.sin(angle) * vz;
            // Slight random offset so all branches don't overlap at muzzle
            double spx = cx + outx + 0.1 * (Math.random() - 0.5);
            double spy = cy + outy + 0.1 * (Math.random() - 0.5);
            double spz = cz + outz + 0.1 * (Math.random() - 0.5);
            entity.getPersistentData().m_128347_("pos" + si + "x", spx);
            entity.getPersistentData().m_128347_("pos" + si + "y", spy);
            entity.getPersistentData().m_128347_("pos" + si + "z", spz);
            entity.getPersistentData().m_128347_("old" + si + "x", spx);
            entity.getPersistentData().m_128347_("old" + si + "y", spy);
            entity.getPersistentData().m_128347_("old" + si + "z", spz);
            // Initial velocity: blend arc direction and forward axis
            double dx = outx + fx, dy = outy + fy, dz = outz + fz;
            double dlen = Math.sqrt(Math.max(dx * dx + dy * dy + dz * dz, 0.0001));
            entity.getPersistentData().m_128347_("vec" + si + "x", dx / dlen);
            entity.getPersistentData().m_128347_("vec" + si + "y", dy / dlen);
            entity.getPersistentData().m_128347_("vec" + si + "z", dz / dlen);
            entity.getPersistentData().m_128347_("spd" + si, 0.5 + Math.random() * 0.5);
            entity.getPersistentData().m_128347_("spdmul" + si, 0.75 + Math.random() * 0.75);
            entity.getPersistentData().m_128347_("life" + si, 0.0);
            // Branches live 150–250 animated ticks, but the entity itself is removed after tick
            // 260 regardless.
            entity.getPersistentData().m_128347_("maxlife" + si, 150.0 + Math.random() * 100.0);
            entity.getPersistentData().m_128347_("hit" + si, 0.0);
            entity.getPersistentData().m_128379_("alive" + i, true);
        }
    }

    // Spawns the visual particles for one branch step.
    // Particles are shot forward along the branch direction.
    private static void spawnParticles(ServerLevel level, double px, double py, double pz, double vx, double vy, double vz) {
        String svx = String.valueOf(vx);
        String svy = String.valueOf(vy);
        String svz = String.valueOf(vz);
        for (int p = 0; p < 2; p++)
            cmd(level, px + jitter(), py + jitter(), pz + jitter(), "particle lazer:flame ~ ~ ~ 0.05 0.05 0.05 0.01 1 force");
        for (int p = 0; p < 3; p++)
            cmd(level, px + jitter(), py + jitter(), pz + jitter(), "particle minecraft:flame ~ ~ ~ " + svx + " " + svy + " " + svz + " " + String.valueOf(0.3 + Math.random() * 0.3) + " 0 force");
        cmd(level, px + jitter(), py + jitter(), pz + jitter(), "particle minecraft:firework ~ ~ ~ " + svx + " " + svy + " " + svz + " " + String.valueOf(0.8 + Math.random() * 0.2) + " 0 force");
        for (int p = 0; p < 2; p++)
            cmd(level, px + jitter(), py + jitter(), pz + jitter(), "particle minecraft:dragon_breath ~ ~ ~ " + svx + " " + svy + " " + svz + " " + String.valueOf(0.6 + Math.random() * 0.2) + " 0 force");
    }

    private static double jitter() {
        return 0.1 * (Math.random() - 0.5);
    }

    private static void cmd(ServerLevel level, double x, double y, double z, String command) {
        level.m_7654_().m_129892_().m_230957_(
            new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, level, 4, "", Component.m_237113_(""), level.m_7654_(), null).m_81324_(),
            command);
    }

    private static Entity resolveUUID(LevelAccessor world, String uuid) {
        if (world instanceof ServerLevel sl) {
            try {
                // A malformed or empty owner string throws inside UUID.fromString. It is mapped to
                // null here, like a missing entity.
                return sl.m_8791_(UUID.fromString(uuid));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
