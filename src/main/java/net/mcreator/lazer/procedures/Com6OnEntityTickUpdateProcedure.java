/*
 * Per-tick behaviour of a stationary frost blast entity that pins itself to the position of its
 * first tick and is discarded on the 121st call. Each tick it stages its anchor, power 36 and a
 * shrinking range in persistent data for Dod3Procedure. It also freezes nearby living entities
 * whose 'Ring' value exceeds 16 and emits one ice and one snowflake particle along its stored
 * velocity direction. It also removes itself when 'owner' does not resolve to an entity in the
 * server level. Every 20 ticks, when 'grifing' is above 4, it converts blocks in a 3×3×3 cube
 * around the anchor.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.mcreator.lazer.entity.Com6Entity;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Com6OnEntityTickUpdateProcedure {

	/**
	 * Parses 'owner' as a UUID and looks it up in the server level. A string that does not parse
	 * throws and is caught, and on a non-server level the result is always null.
	 */
	private static Entity getOwner(LevelAccessor world, Entity entity) {
		if (world instanceof ServerLevel _server) {
			try {
				return _server.m_8791_(UUID.fromString(entity.getPersistentData().m_128461_("owner")));
			} catch (Exception ignored) {
			}
		}
		return null;
	}

	/**
	 * Every call here passes count 0; with that count the vanilla particle command spawns one
	 * particle and uses dx, dy, dz as its motion direction scaled by speed, not as a spread.
	 */
	private static void particle(LevelAccessor world, double x, double y, double z, String particleName, double dx, double dy, double dz, double speed, int count) {
		if (world instanceof ServerLevel _lvl) {
			String cmd = String.format("particle %s ~ ~ ~ %s %s %s %s %d force", particleName, dx, dy, dz, speed, count);
			_lvl.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, _lvl, 4, "", Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(), cmd);
		}
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null) return;

		// Both flags are set every tick; 'fedmissile' also makes entities of this kind skip one
		// another in the freeze loop below.
		entity.getPersistentData().m_128379_("fedmissile", true);
		entity.getPersistentData().m_128379_("Freedman", true);
		// Motion is zeroed and mob AI disabled every tick, so only the teleport below ever
		// positions it.
		entity.m_20256_(Vec3.f_82478_);
		if (entity instanceof Mob mob) mob.m_21557_(true);

		// cryoLife counts calls from 1. On the 121st call the entity is discarded (server side
		// only) and nothing else runs.
		double life = entity.getPersistentData().m_128459_("cryoLife") + 1;
		entity.getPersistentData().m_128347_("cryoLife", life);
		if (life > 120) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
			return;
		}

		double ax = entity.getPersistentData().m_128459_("anchorX");
		double ay = entity.getPersistentData().m_128459_("anchorY");
		double az = entity.getPersistentData().m_128459_("anchorZ");

		// first tick: remember the spawn position as the fixed anchor
		if (ax == 0 && ay == 0 && az == 0 && life <= 1) {
			ax = entity.m_20185_();
			ay = entity.m_20186_();
			az = entity.m_20189_();
			// Persisting the anchor lets later ticks read it back instead of using a drifted
			// position.
			entity.getPersistentData().m_128347_("anchorX", ax);
			entity.getPersistentData().m_128347_("anchorY", ay);
			entity.getPersistentData().m_128347_("anchorZ", az);
		}
		// Teleporting back every tick keeps the blast centre fixed even if the entity is pushed.
		entity.m_6021_(ax, ay, az);

		// On the first tick only, the glass-break sound plays unless another entity of this kind
		// within an 8-block box of the anchor is still younger than 60 ticks, so clustered spawns
		// share one sound.
		if (life == 1) {
			boolean hasOther = false;
			Vec3 anchorPos = new Vec3(ax, ay, az);
			List<Entity> target_list = world.m_6443_(Entity.class, new AABB(anchorPos, anchorPos).m_82400_(8), ent -> ent instanceof Com6Entity && ent != entity).stream().toList();
			for (Entity ent : target_list) {
				if (ent.getPersistentData().m_128459_("cryoLife") < 60) {
					hasOther = true;
					break;
				}
			}
			if (!hasOther) {
				if (world instanceof Level _level && !_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(ax, ay, az),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.glass.break")),
							SoundSource.NEUTRAL, 1.5f, 0.6f);
				}
			}
		}

		Entity owner = getOwner(world, entity);
		// An unresolvable owner ends the entity early, even on the first tick after the anchor is
		// stored.
		if (owner == null) {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
			return;
		}

		double grifing = entity.getPersistentData().m_128459_("grifing");
		double blastPower = 36;
		// Range shrinks linearly from 3.5 toward 1.0 over the lifetime; e.g. life 60 gives
		// growthFactor 0.5 and range 2.25, and life 120 gives 1.0.
		double growthFactor = life / 120.0;
		double currentRange = 3.5 * (1 - growthFactor) + 1.0 * growthFactor;
		double currentBlastRange = currentRange;

		// Inputs for Dod3Procedure are written to persistent data before the call. 'life' is saved
		// here and written back afterwards, so any change the call makes to it does not persist.
		double savedLifeBeforeDod = entity.getPersistentData().m_128459_("life");
		entity.getPersistentData().m_128347_("posx", ax);
		entity.getPersistentData().m_128347_("posy", ay);
		entity.getPersistentData().m_128347_("posz", az);
		entity.getPersistentData().m_128347_("power", blastPower);
		entity.getPersistentData().m_128347_("range", currentBlastRange);
		entity.getPersistentData().m_128347_("attvelx", entity.getPersistentData().m_128459_("attvelx"));
		entity.getPersistentData().m_128347_("attvely", entity.getPersistentData().m_128459_("attvely"));
		entity.getPersistentData().m_128347_("attvelz", entity.getPersistentData().m_128459_("attvelz"));

		Dod3Procedure.execute(world, entity);

		entity.getPersistentData().m_128347_("life", savedLifeBeforeDod);

		Vec3 blastCenter = new Vec3(ax, ay, az);
		// The freeze radius is half the blast range, e.g. 1.125 at life 60; the box query returns
		// a cube, and the distance check below trims it to a sphere.
		double aoeRadius = currentBlastRange / 2.0;
		Comparator<Entity> byDist = Comparator.comparingDouble(e -> e.m_20238_(blastCenter));
		List<Entity> freezeTargets = world.m_6443_(Entity.class,
				new AABB(blastCenter, blastCenter).m_82400_(aoeRadius),
				e -> true).stream()
				.sorted(byDist)
				.toList();
		for (Entity target : freezeTargets) {
			if (target == entity || target == owner) continue;
			if (target.getPersistentData().m_128471_("fedmissile")) continue;
			// Distance is measured to the target's vertical middle, using half its bounding-box
			// height.
			double dist = Math.sqrt(Math.pow(target.m_20185_() - ax, 2) + Math.pow(target.m_20186_() + 0.5 * target.m_20206_() - ay, 2) + Math.pow(target.m_20189_() - az, 2));
			if (dist < aoeRadius && target instanceof LivingEntity le) {
				double ring = target.getPersistentData().m_128459_("Ring");
				// Freezing raises the frozen-tick count to at least 160 and never lowers a larger
				// value.
				if (ring > 16) {
					le.m_146917_(Math.max(le.m_146888_(), 160));
				}
			}
		}

		double mdx = entity.getPersistentData().m_128459_("velx");
		double mdy = entity.getPersistentData().m_128459_("vely");
		double mdz = entity.getPersistentData().m_128459_("velz");
		// Direction comes from the stored velocity. Below length 0.01 it becomes zero with norm 1,
		// so the divisions stay finite and the particles get no drift.
		double norm = Math.sqrt(mdx * mdx + mdy * mdy + mdz * mdz);
		if (norm < 0.01) {
			mdx = 0;
			mdy = 0;
			mdz = 0;
			norm = 1;
		}
		mdx /= norm;
		mdy /= norm;
		mdz /= norm;

		int particleCount = 1;
		for (int i = 0; i < particleCount; i++) {
			double sx = ax + (Math.random() - 0.5) * 0.2;
			double sy = ay + (Math.random() - 0.5) * 0.2;
			double sz = az + (Math.random() - 0.5) * 0.2;
			// A speed of 0.1–0.2 scales the unit direction passed as the particle motion.
			double speed = 0.1 + Math.random() * 0.1;
			particle(world, sx, sy, sz, "lazer:ice", mdx, mdy, mdz, speed, 0);
			particle(world, sx, sy, sz, "minecraft:snowflake", mdx, mdy, mdz, speed, 0);
		}

		// With life starting at 1, this runs on ticks 1, 21, 41, 61, 81 and 101: six times per
		// lifetime.
		if (life % 20 == 1) {
			iceBlockLogicSmall(world, ax, ay, az, grifing);
		}

		// Plays on ticks 1, 41 and 81. Pitch rises with growthFactor, e.g. about 0.41 at tick 1
		// and 1.08 at tick 81.
		if (life % 40 == 1) {
			if (world instanceof Level _level && !_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(ax, ay, az),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.powder_snow.step")),
						SoundSource.NEUTRAL, 0.5f, 0.4f + (float) growthFactor);
			}
		}
	}

	private static void iceBlockLogicSmall(LevelAccessor world, double cx, double cy, double cz, double grifing) {
		// Block changes need 'grifing' above 4; otherwise the cube is left untouched.
		if (grifing <= 4) return;
		// Each position of the 3×3×3 cube around the anchor is checked on its own.
		for (int x = -1; x <= 1; x++) {
			for (int y = -1; y <= 1; y++) {
				for (int z = -1; z <= 1; z++) {
					BlockPos pos = BlockPos.m_274561_(cx + x, cy + y, cz + z);
					// The first matched block type becomes ice and the second becomes stone with
					// an extinguish sound, both via setblock commands at the block's corner
					// coordinates.
					if (world.m_8055_(pos).m_60734_() == Blocks.f_49990_) {
						if (world instanceof ServerLevel _lvl) {
							String cmd = "setblock ~ ~ ~ minecraft:ice replace";
							_lvl.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec2.f_82462_, _lvl, 4, "", Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(), cmd);
						}
					} else if (world.m_8055_(pos).m_60734_() == Blocks.f_49991_) {
						if (world instanceof ServerLevel _lvl) {
							String cmd = "setblock ~ ~ ~ minecraft:stone replace";
							_lvl.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Vec2.f_82462_, _lvl, 4, "", Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(), cmd);
						}
						if (world instanceof Level _level && !_level.m_5776_()) {
							_level.m_5594_(null, pos, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.lava.extinguish")), SoundSource.BLOCKS, 0.5f, 1.5f);
						}
					} else {
						// Other blocks gain snow only when their destroy hardness is in [0, 0.6),
						// which excludes unbreakable blocks that report a negative value, and when
						// the m_45573_ query is positive here but not one block up.
						float hardness = world.m_8055_(pos).m_60800_(world, pos);
						if (hardness >= 0 && hardness < 0.6 && world.m_45573_(pos) > 0) {
							// Flooring y + 1.5 to a block coordinate checks the block directly
							// above pos.
							boolean canFreeze = world.m_45573_(BlockPos.m_274561_(pos.m_123341_(), pos.m_123342_() + 1.5, pos.m_123343_())) > 0 == false;
							if (canFreeze && world.m_8055_(pos.m_7494_()).m_60795_()) {
								if (world instanceof ServerLevel _lvl) {
									String cmd = "setblock ~ ~ ~ minecraft:snow replace";
									// The snow goes one block above pos, into the air space
									// checked just before.
									_lvl.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_()), Vec2.f_82462_, _lvl, 4, "", Component.m_237113_(""), _lvl.m_7654_(), null).m_81324_(), cmd);
								}
							}
						}
					}
				}
			}
		}
	}
}
