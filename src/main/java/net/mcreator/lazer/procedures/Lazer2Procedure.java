/*
 * Traces a beam from the entity's position along the direction stored in its "firex", "firey" and
 * "firez" data, but only on a ServerLevel and only while its "status" value is above 105. Each
 * step flips any direction component whose neighbouring cell reports a value above zero from
 * m_45573_, advances, draws particles, throttles sound, and writes the beam state into the
 * entity's persistent data before calling Dodamage1Procedure and Blockdam4Procedure. When an
 * entity with "Ring" above 16 is in reach, it is recorded under a "lazerHit" key and the beam
 * turns toward the nearest unrecorded such entity. The trace stops at the eighth bouncing step, at
 * a blocked cell after step 4, at a sixth entity hit, or after 160 steps, and the "lazerHit" keys
 * are then removed.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Lazer2Procedure {
    /**
     * Caps the trace at 160 moves; each move adds the whole current direction vector to the
     * position.
     */
    private static final int MAX_STEPS = 160;
    /**
     * Entity hits allowed per shot; it also sets how many "lazerHit" keys are cleared at the end.
     */
    private static final int MAX_BOUNCES = 5;
    /**
     * Counts bouncing steps, not axes, so a step that flips two components adds only one.
     */
    private static final int MAX_BLOCK_BOUNCES = 8;

    private static final double SEARCH_RADIUS = 24.0;
    private static final double RING_THRESHOLD = 16.0;
    /**
     * Written to "range" for the damage procedures; here half of it, 0.95, is the search box
     * half-width, and a hit needs a gap under 0.85.
     */
    private static final double HIT_RANGE = 1.9;
    private static final double POWER = 22.0;

    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null)
            return;

        // A status of 105 or below returns before any data is written or any effect is shown.
        if (entity.getPersistentData().m_128459_("status") <= 105.0)
            return;

        if (world instanceof ServerLevel sLevel) {
            CompoundTag nbt = entity.getPersistentData();

            double px = entity.m_20185_();
            // The "posture" value raises the starting height above the entity's base position.
            double py = entity.m_20186_() + nbt.m_128459_("posture");
            double pz = entity.m_20189_();

            // The start point is saved before the loop changes px, py and pz.
            nbt.m_128347_("oldx", px);
            nbt.m_128347_("oldy", py);
            nbt.m_128347_("oldz", pz);

            // The direction is not normalized here, so early steps move by its full length until a
            // bounce or a retarget makes it unit length.
            double dirx = nbt.m_128459_("firex");
            double diry = nbt.m_128459_("firey");
            double dirz = nbt.m_128459_("firez");


            // 開始音
            playSound(world, px, py, pz, "block.beacon.ambient", 0.6f, 1.6f);

            double lastSndX = px;
            double lastSndY = py;
            double lastSndZ = pz;
            // Squared distance of 36, so a repeat sound needs the beam to be more than 6 blocks
            // from where the last one played.
            double SND_MIN_DIST_SQ = 6.0 * 6.0;

            int bounceCount = 0;
            int blockBounceCount = 0;

            for (int step = 0; step < MAX_STEPS; step++) {
                // ===== 壁反射 =====
                boolean bounced = false;

                // Each axis is tested from the position before the move, so a corner can flip two
                // or three components in the same step.
                if (world.m_45573_(BlockPos.m_274561_(px + dirx, py, pz)) > 0) {
                    dirx = -dirx;
                    bounced = true;
                }
                if (world.m_45573_(BlockPos.m_274561_(px, py + diry, pz)) > 0) {
                    diry = -diry;
                    bounced = true;
                }
                if (world.m_45573_(BlockPos.m_274561_(px, py, pz + dirz)) > 0) {
                    dirz = -dirz;
                    bounced = true;
                }

                if (bounced) {
                    blockBounceCount++;
                    // On the eighth bouncing step the beam ends with hit effects at its current
                    // point, without moving.
                    if (blockBounceCount >= MAX_BLOCK_BOUNCES) {
                        spawnHitEffects(sLevel, world, px, py, pz);
                        break;
                    }

                    // Flipping signs keeps the length unchanged, so this mainly turns a non-unit
                    // starting direction into a unit one; the 1e-4 floor avoids dividing by zero
                    // for a zero vector.
                    double len = Math.sqrt(dirx * dirx + diry * diry + dirz * dirz);
                    if (len < 1e-4) len = 1e-4;
                    dirx /= len;
                    diry /= len;
                    dirz /= len;
                }

                // ===== 前進 =====
                px += dirx;
                py += diry;
                pz += dirz;

                // The step > 4 test lets the beam pass through blocked cells during steps 0 to 4.
                if (world.m_45573_(BlockPos.m_274561_(px, py, pz)) > 0 && step > 4) {
                    spawnHitEffects(sLevel, world, px, py, pz);
                    break;
                }

                // ===== パーティクル =====
                cmd(sLevel, px, py, pz, "particle lazer:beam_1 ~ ~ ~ 0.1 .1 .1 0 2 force");
                cmd(sLevel, px, py, pz, "particle lazer:beam_2 ~ ~ ~ 0.01 .01 .01 0 2 force");

                // ===== 音（距離制限）=====
                double sdx = px - lastSndX;
                double sdy = py - lastSndY;
                double sdz = pz - lastSndZ;
                if (sdx * sdx + sdy * sdy + sdz * sdz > SND_MIN_DIST_SQ) {
                    playSound(world, px, py, pz, "block.beacon.ambient", 0.6f, 1.6f);
                    lastSndX = px;
                    lastSndY = py;
                    lastSndZ = pz;
                }

                // ===== 攻撃情報 =====
                nbt.m_128347_("posx", px);
                nbt.m_128347_("posy", py);
                nbt.m_128347_("posz", pz);
                nbt.m_128347_("attvelx", dirx);
                nbt.m_128347_("attvely", diry);
                nbt.m_128347_("attvelz", dirz);
                nbt.m_128347_("power", POWER);
                nbt.m_128347_("range", HIT_RANGE);

                Dodamage1Procedure.execute(world, entity);
                Blockdam4Procedure.execute(world, entity);

                // ===== 多段命中 =====
                Entity hitTarget = null;
                Vec3 center = new Vec3(px, py, pz);
                double halfRange = HIT_RANGE / 2.0;

                // Sorted by squared distance to the beam point, so the nearest candidate is
                // checked first.
                List<Entity> found = world
                        .m_6443_(Entity.class,
                                new AABB(center, center).m_82400_(halfRange),
                                e -> true)
                        .stream()
                        .sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
                        .toList();

                for (Entity ent : found) {
                    if (ent == entity)
                        continue;
                    if (ent.getPersistentData().m_128459_("Ring") <= RING_THRESHOLD)
                        continue;
                    // An entity already in this shot's chain is not counted again.
                    boolean alreadyHit = false;
                    // Only keys 1 to bounceCount are compared, which is the chain recorded so far
                    // in this shot.
                    for (int b = 1; b <= bounceCount; b++)
                        alreadyHit |= ent.m_20149_().equals(nbt.m_128461_("lazerHit" + b));
                    if (alreadyHit)
                        continue;

                    // Per-axis gap from the beam point to the entity's box: horizontal half-width,
                    // with y measured from mid-height; e.g. width 0.6 at x offset 0.5 gives 0.5 -
                    // 0.3 = 0.2.
                    double dx = Math.max(Math.abs(ent.m_20185_() - px) - 0.5 * ent.m_20205_(), 0.0);
                    double dy = Math.max(Math.abs(ent.m_20186_() + 0.5 * ent.m_20206_() - py) - 0.5 * ent.m_20206_(), 0.0);
                    double dz = Math.max(Math.abs(ent.m_20189_() - pz) - 0.5 * ent.m_20205_(), 0.0);

                    // With gaps 0.2, 0 and 0 the distance is 0.2, under 0.85, so that entity is
                    // hit.
                    double dis = Math.max(Math.sqrt(dx * dx + dy * dy + dz * dz), 0.01);
                    if (dis < halfRange - 0.1) {
                        hitTarget = ent;
                        break;
                    }
                }

                if (hitTarget != null) {
                    // Tested before incrementing: with five hits recorded, a sixth ends the beam
                    // and is not stored.
                    if (bounceCount >= MAX_BOUNCES) {
                        spawnHitEffects(sLevel, world, px, py, pz);
                        break;
                    }

                    bounceCount++;
                    // Recording the hit before the search below makes findNextTarget skip this
                    // entity.
                    nbt.m_128359_("lazerHit" + bounceCount, hitTarget.m_20149_());

                    // 命中エフェクト
                    cmd(sLevel, px, py, pz, "particle minecraft:flash ~ ~ ~ 0.01 .01 .01 0 1 force");

                    // With no next target the direction is kept and the beam continues straight.
                    Entity nextTarget = findNextTarget(world, entity, nbt, px, py, pz, bounceCount);

                    if (nextTarget != null) {
                        double tx = nextTarget.m_20185_();
                        // Aims at the target's mid-height rather than its base.
                        double ty = nextTarget.m_20186_() + 0.5 * nextTarget.m_20206_();
                        double tz = nextTarget.m_20189_();

                        double ddx = tx - px;
                        double ddy = ty - py;
                        double ddz = tz - pz;

                        double dlen = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
                        // The 0.01 floor avoids dividing by zero when the target's centre sits on
                        // the beam point.
                        if (dlen < 0.01) dlen = 0.01;

                        dirx = ddx / dlen;
                        diry = ddy / dlen;
                        dirz = ddz / dlen;
                    }
                }
            }

            // ===== 後処理 =====
            for (int b = 1; b <= MAX_BOUNCES; b++) {
                nbt.m_128473_("lazerHit" + b);
            }
        }
    }

    // ===== 次ターゲット探索 =====
    private static Entity findNextTarget(
            LevelAccessor world,
            Entity self,
            CompoundTag nbt,
            double px, double py, double pz,
            int bounceCount
    ) {
        // Returns the nearest entity within 24 blocks per axis that is not self, has "Ring" above
        // 16 and is not in lazerHit1 to lazerHit[bounceCount]; returns null if none qualify.
        Vec3 center = new Vec3(px, py, pz);

        List<Entity> nearby = world
                .m_6443_(Entity.class,
                        new AABB(center, center).m_82400_(SEARCH_RADIUS),
                        e -> true)
                .stream()
                .sorted(Comparator.comparingDouble(e -> e.m_20238_(center)))
                .toList();

        for (Entity ent : nearby) {
            if (ent == self)
                continue;
            if (ent.getPersistentData().m_128459_("Ring") <= RING_THRESHOLD)
                continue;

            String entUUID = ent.m_20149_();
            boolean alreadyHit = false;

            for (int b = 1; b <= bounceCount; b++) {
                if (entUUID.equals(nbt.m_128461_("lazerHit" + b))) {
                    alreadyHit = true;
                    break;
                }
            }

            if (!alreadyHit)
                return ent;
        }

        return null;
    }

    // ===== 着弾エフェクト =====
    private static void spawnHitEffects(ServerLevel sLevel, LevelAccessor world, double px, double py, double pz) {
        // Shared ending: flash, explosion particles and thunder at the final beam point.
        cmd(sLevel, px, py, pz, "particle minecraft:flash ~ ~ ~ 0.01 .01 .01 0 1 force");
        cmd(sLevel, px, py, pz, "particle minecraft:explosion ~ ~ ~ 0.01 .01 .01 0 1 force");
        playSound(world, px, py, pz, "entity.lightning_bolt.thunder", 0.6f, 1.6f);
    }

    // ===== 共通関数 =====
    private static void playSound(LevelAccessor world, double x, double y, double z,
                                  String soundId, float volume, float pitch) {
        // Sound plays only when the world is a Level; the position is jittered by up to half a
        // block per axis before becoming a block position.
        if (world instanceof Level lvl) {
            lvl.m_5594_(
                    null,
                    BlockPos.m_274561_(x + 0.5 - Math.random(), y + 0.5 - Math.random(), z + 0.5 - Math.random()),
                    ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(soundId)),
                    SoundSource.NEUTRAL,
                    volume,
                    pitch
            );
        }
    }

    private static void cmd(ServerLevel level, double x, double y, double z, String command) {
        // The source stack is placed at x, y, z, so "~ ~ ~" in the command resolves to the beam
        // point; it runs at permission level 4.
        level.m_7654_().m_129892_().m_230957_(
                new CommandSourceStack(
                        CommandSource.f_80164_,
                        new Vec3(x, y, z),
                        Vec2.f_82462_,
                        level,
                        4,
                        "",
                        Component.m_237113_(""),
                        level.m_7654_(),
                        null
                ).m_81324_(),
                command
        );
    }
}
