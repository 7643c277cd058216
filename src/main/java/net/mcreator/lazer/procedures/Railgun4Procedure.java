/*
 * Draws two jagged, homing lightning bolts from the entity while its persistent "status" value is
 * between 102 and 144, and stops each bolt where it meets a qualifying entity or a block. All
 * working state sits in the entity's persistent data: the bolt head (posx/posy/posz), its heading
 * (lookvector*), the zigzag offsets (oldlookvector*2) and the last marker point (oldx/oldy/oldz).
 * Each of the 160 steps per bolt runs in a fixed order: steer the heading, move the head, emit
 * effects, then write attvel, range and power and call Dodamage1Procedure. After that it checks
 * for a hit. On a hit it calls Blockdam4Procedure and ends that bolt, and the second bolt still
 * runs. Because the zigzag offsets and var1..var3 stay in persistent data, they carry over between
 * calls.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Railgun4Procedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		boolean target = false;
		double step = 0;
		double vec3 = 0;
		double vec2 = 0;
		double vec1 = 0;
		double attacktimer = 0;
		double dis2 = 0;
		double dist5 = 0;
		double dis = 0;
		double yOffset = 0;
		double shotCount = 0;
		double value2 = 0;
		double unitScale = 0;
		double noiseScale = 0;
		double loopCount = 0;
		double pullStrength = 0;
		double dis4 = 0;
		// Outside this inclusive status window the method does nothing at all.
		if (((102 <= entity.getPersistentData().m_128459_("status")) && ((144) >= (entity.getPersistentData().m_128459_("status"))))) {
			// Status values from 102 to 125 clear the "unstoppedable" flag, and values from 126 to
			// 144 set it.
			if (!((125) < (entity.getPersistentData().m_128459_("status")))) {
				entity.getPersistentData().m_128379_("unstoppedable", false);
			} else {
				entity.getPersistentData().m_128379_("unstoppedable", true);
			}
			// These particle commands run at the bolt origin, which is the entity position raised
			// by its "posture" offset. They are issued only on a ServerLevel, so a client-side
			// world gets no particles from here.
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_(), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), entity.m_20189_()), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
								_level.m_7654_(), null).m_81324_(),
						("particle minecraft:firework ~ ~ ~ 1 1 1 0.1 1 force"));
			}
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_(), (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))), entity.m_20189_()), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
								_level.m_7654_(), null).m_81324_(),
						("particle lazer:lighting_2 ~ ~ ~ .1 .1 .1 0.4 2 force"));
			}
			// Only status values divisible by 4 redraw var1..var3, each a value in [-0.5, 0.5].
			// Calls in between reuse the stored values, so the bolts' starting directions hold
			// steady for those calls.
			if (0 == ((entity.getPersistentData().m_128459_("status")) % 4)) {
				entity.getPersistentData().m_128347_("var1", (1 * ((0.5) - (Math.random()))));
				entity.getPersistentData().m_128347_("var2", (1 * ((0.5) - (Math.random()))));
				entity.getPersistentData().m_128347_("var3", (1 * ((0.5) - (Math.random()))));
			}
			// loopCount sets the number of bolts, and pullStrength sets how hard the heading is
			// bent toward the pull direction each step.
			loopCount = 2;
			value2 = 0;
			unitScale = 1;
			noiseScale = 1;
			pullStrength = 0.5;
			// The stored fire vector is the default pull direction. When the entity is a Mob with
			// a target, the first step overwrites it, and the new value carries into the second
			// bolt.
			vec1 = entity.getPersistentData().m_128459_("firex");
			vec2 = entity.getPersistentData().m_128459_("firey");
			vec3 = entity.getPersistentData().m_128459_("firez");
			// Clamping to at least 1 keeps the later cube root above zero. Without a target, the
			// pull weight is 0.5 / cbrt(dis), so dis2 = 27 gives 0.5 / 3 ≈ 0.167.
			dis = Math.min(999, Math.max(entity.getPersistentData().m_128459_("dis2"), 1));
			// shotCount counts bolts, so the first pass uses the first permutation of var1..var3
			// and the second pass uses the other.
			for (int index0 = 0; index0 < (int) (loopCount); index0++) {
				shotCount = shotCount + 1;
				entity.getPersistentData().m_128347_("posx", entity.m_20185_());
				entity.getPersistentData().m_128347_("posy", (entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))));
				entity.getPersistentData().m_128347_("posz", entity.m_20189_());
				// The marker is reset with y = -999, so at normal world heights the first step
				// lies more than 8 blocks from it and gets a marker at once.
				entity.getPersistentData().m_128347_("oldx", 0);
				entity.getPersistentData().m_128347_("oldy", -999);
				entity.getPersistentData().m_128347_("oldz", 0);
				// The two bolts take different orderings of the same three random values, and each
				// halves its vertical part, so they start off in different, flatter directions.
				if ((1) == shotCount) {
					entity.getPersistentData().m_128347_("lookvectorx", (entity.getPersistentData().m_128459_("var1")));
					entity.getPersistentData().m_128347_("lookvectory", ((0.5) * (entity.getPersistentData().m_128459_("var2"))));
					entity.getPersistentData().m_128347_("lookvectorz", (entity.getPersistentData().m_128459_("var3")));
				}
				if ((2) == shotCount) {
					entity.getPersistentData().m_128347_("lookvectorx", (entity.getPersistentData().m_128459_("var3")));
					entity.getPersistentData().m_128347_("lookvectory", ((0.5) * (entity.getPersistentData().m_128459_("var1"))));
					entity.getPersistentData().m_128347_("lookvectorz", (entity.getPersistentData().m_128459_("var2")));
				}
				attacktimer = 0;
				hit = false;
				// Each step moves the head 0.3 along the unit heading plus jitter, so an unblocked
				// bolt travels about 160 × 0.3 = 48 blocks.
				for (int index1 = 0; index1 < 160; index1++) {
					attacktimer = attacktimer + 1;
					// A Mob with a target is re-aimed each step at the target's mid-height,
					// measured from the current bolt head, so the bolt curves toward a moving
					// target.
					if (null != ((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null))) {
						dis = Math.min(99999, Math
								.max(Math.sqrt(Math.pow((entity.getPersistentData().m_128459_("posx")) - (((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20185_()), 2)
										+ Math.pow((((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20186_()) + (0.5 * (((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20206_()))
												- (entity.getPersistentData().m_128459_("posy")), 2)
										+ Math.pow((((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20189_()) - (entity.getPersistentData().m_128459_("posz")), 2)), 1));
						// Dividing by the clamped distance makes vec1..vec3 a unit direction. For
						// a target 3, 0, 4 blocks away, dis = 5 and the vector is (0.6, 0, 0.8).
						vec1 = ((((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20185_()) - (entity.getPersistentData().m_128459_("posx"))) / dis;
						vec2 = ((((((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20186_()) + ((((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20206_()) * 0.5))
								- (entity.getPersistentData().m_128459_("posy")))) / dis;
						vec3 = ((((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)).m_20189_()) - (entity.getPersistentData().m_128459_("posz"))) / dis;
					}
					// dis2 is the length of heading plus weighted pull. The lower clamp at 0.001
					// keeps the division in the next writes from reaching zero when the two cancel
					// out.
					dis2 = Math.min(999,
							Math.max(Math.sqrt(Math.pow((entity.getPersistentData().m_128459_("lookvectorx")) + (((pullStrength) / Math.cbrt(dis)) * vec1), 2)
									+ Math.pow((entity.getPersistentData().m_128459_("lookvectory")) + (((pullStrength) / Math.cbrt(dis)) * vec2), 2)
									+ Math.pow((entity.getPersistentData().m_128459_("lookvectorz")) + (((pullStrength) / Math.cbrt(dis)) * vec3), 2)), 0.001));
					// The check for the block above runs second, so when blocks are flagged both below
					// and above, the head is pushed down by 0.2.
					yOffset = 0;
					// A positive m_45573_ value below the head lifts it by 0.2 this step, and a
					// positive value above lowers it by 0.2.
					if (((world.m_45573_(BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")) - 1, (entity.getPersistentData().m_128459_("posz")))))) > 0) {
						yOffset = 0.2;
					}
					if (((world.m_45573_(BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")) + 1, (entity.getPersistentData().m_128459_("posz")))))) > 0) {
						yOffset = -0.2;
					}
					// Dividing by dis2 renormalises the heading to unit length. For example,
					// heading (1, 0, 0) plus pull 0.25 × (0, 0, 1) has length ≈ 1.031, giving
					// (0.970, 0, 0.243).
					entity.getPersistentData().m_128347_("lookvectorx",
							((entity.getPersistentData().m_128459_("lookvectorx")) + (((pullStrength) / Math.cbrt(dis)) * vec1)) / dis2);
					entity.getPersistentData().m_128347_("lookvectory",
							((entity.getPersistentData().m_128459_("lookvectory")) + (((pullStrength) / Math.cbrt(dis)) * vec2)) / dis2);
					entity.getPersistentData().m_128347_("lookvectorz",
							((entity.getPersistentData().m_128459_("lookvectorz")) + (((pullStrength) / Math.cbrt(dis)) * vec3)) / dis2);
					// The new head is old head + jitter in [-0.05, 0.05] + 0.4 × zigzag offset +
					// 0.3 × heading. On the first step, the zigzag offsets are the values left
					// from an earlier call, or 0 if none were stored.
					entity.getPersistentData().m_128347_("posx",
							((((entity.getPersistentData().m_128459_("posx")) + ((0.1 * ((0.5) - (Math.random()))) * noiseScale))
									+ (((entity.getPersistentData().m_128459_("oldlookvectorx2")) * 0.4) * noiseScale)) + (((entity.getPersistentData().m_128459_("lookvectorx")) * 0.3))));
					entity.getPersistentData().m_128347_("posy",
							(((((((entity.getPersistentData().m_128459_("posy")) + yOffset) + ((0.1 * ((0.5) - (Math.random()))) * noiseScale))
									+ (((entity.getPersistentData().m_128459_("oldlookvectory2")) * 0.4) * noiseScale))) + (((entity.getPersistentData().m_128459_("lookvectory")) * 0.3)))));
					entity.getPersistentData().m_128347_("posz",
							((((entity.getPersistentData().m_128459_("posz")) + ((0.1 * ((0.5) - (Math.random()))) * noiseScale))
									+ (((entity.getPersistentData().m_128459_("oldlookvectorz2")) * 0.4) * noiseScale)) + (((entity.getPersistentData().m_128459_("lookvectorz")) * 0.3))));
					// This is the distance from the last marker to the new head, measured before
					// this step's zigzag update.
					dist5 = Math
							.sqrt(Math.pow((entity.getPersistentData().m_128459_("oldx")) - (entity.getPersistentData().m_128459_("posx")), 2)
									+ Math.pow((entity.getPersistentData().m_128459_("oldy")) - (entity.getPersistentData().m_128459_("posy")), 2)
									+ Math.pow((entity.getPersistentData().m_128459_("oldz")) - (entity.getPersistentData().m_128459_("posz")), 2));
					// Every 8th step draws new zigzag offsets. Because the flip below also fires
					// on that step, they come out negated. Steps 4, 12, 20 and so on only flip the
					// sign, which gives the back-and-forth kink.
					if (0 == (attacktimer % 8)) {
						entity.getPersistentData().m_128347_("oldlookvectorx2", (1 * ((0.5) - (Math.random()))));
						entity.getPersistentData().m_128347_("oldlookvectory2", (1 * ((0.5) - (Math.random()))));
						entity.getPersistentData().m_128347_("oldlookvectorz2", (1 * ((0.5) - (Math.random()))));
					}
					if (0 == (attacktimer % 4)) {
						entity.getPersistentData().m_128347_("oldlookvectorx2", ((-1) * (entity.getPersistentData().m_128459_("oldlookvectorx2"))));
						entity.getPersistentData().m_128347_("oldlookvectory2", ((-1) * (entity.getPersistentData().m_128459_("oldlookvectory2"))));
						entity.getPersistentData().m_128347_("oldlookvectorz2", ((-1) * (entity.getPersistentData().m_128459_("oldlookvectorz2"))));
					}
					// Once the head is more than 8 blocks past the marker, the marker moves to the
					// head and a thunder sound plays there. Flash particles are added only when
					// status is divisible by 4.
					if ((dist5) > 8) {
						entity.getPersistentData().m_128347_("oldx", (entity.getPersistentData().m_128459_("posx")));
						entity.getPersistentData().m_128347_("oldy", (entity.getPersistentData().m_128459_("posy")));
						entity.getPersistentData().m_128347_("oldz", (entity.getPersistentData().m_128459_("posz")));
						if (0 == ((entity.getPersistentData().m_128459_("status")) % 4)) {
							if (world instanceof ServerLevel _level) {
								_level.m_7654_().m_129892_()
										.m_230957_(
												new CommandSourceStack(CommandSource.f_80164_,
														new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
														Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
												("particle minecraft:flash ~ ~ ~ vx vy vz 0.05 0 force")
														.replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx"))))
														.replace("vy", ("" + (entity.getPersistentData().m_128459_("lookvectory"))))
														.replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz")))));
							}
						}
						if (world instanceof Level _level) {
							_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, (float) (0.7), (float) (1));
						}
					}
					// The three launch sounds play only on the first step of each bolt, and only
					// on the call whose status is exactly 144. With two bolts, each sound plays
					// twice on that call.
					if (((1) == attacktimer) && (entity.getPersistentData().m_128459_("status")) == 144) {
						if (world instanceof Level _level) {
							_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.enchantment_table.use")), SoundSource.NEUTRAL, (float) (0.6), (float) (1));
						}
						if (world instanceof Level _level) {
							_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:laz")), SoundSource.NEUTRAL, (float) (0.8), (float) (2));
						}
						if (world instanceof Level _level) {
							_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:tt")), SoundSource.NEUTRAL, (float) (0.2), (float) (2));
						}
					}
					// Both trail particles are emitted every step, with the current unit heading
					// as their motion, so the bolt leaves a continuous trail of 160 points unless
					// it hits early.
					if (world instanceof ServerLevel _level) {
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
										Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
								("particle lazer:water ~ ~ ~ vx vy vz 0.05 0 force").replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx")))).replace("vy",
										("" + (entity.getPersistentData().m_128459_("lookvectory")))).replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz")))));
					}
					if (world instanceof ServerLevel _level) {
						_level.m_7654_().m_129892_().m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
										Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
								("particle lazer:lighting_2 ~ ~ ~ vx vy vz 0.05 0 force").replace("vx", ("" + (entity.getPersistentData().m_128459_("lookvectorx")))).replace("vy",
										("" + (entity.getPersistentData().m_128459_("lookvectory")))).replace("vz", ("" + (entity.getPersistentData().m_128459_("lookvectorz")))));
					}
					// The attack velocity is 0.9 × heading, and range and power are fixed. These
					// are written before the call, so Dodamage1Procedure runs with this step's
					// head position and values in persistent data.
					entity.getPersistentData().m_128347_("attvelx", ((0.9) * (entity.getPersistentData().m_128459_("lookvectorx"))));
					entity.getPersistentData().m_128347_("attvely", ((0.9) * (entity.getPersistentData().m_128459_("lookvectory"))));
					entity.getPersistentData().m_128347_("attvelz", ((0.9) * (entity.getPersistentData().m_128459_("lookvectorz"))));
					entity.getPersistentData().m_128347_("range", 1.9);
					entity.getPersistentData().m_128347_("power", 20);
					Dodamage1Procedure.execute(world, entity);
					{
						Vec3 _center = new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz")));
						// The search box is a cube of half-width range / 2 around the head. With
						// the range of 1.9 set above, that is 0.95 blocks.
						List<Entity> _entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(entity.getPersistentData().m_128459_("range") / 2), e -> true).stream()
								.sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center))).toList();
						for (Entity entityiterator : _entfound) {
							// dis4 is the gap from the head to each entity's box, per axis,
							// clamped to at least 0.01. For example, an entity 0.3 wide, 1 block
							// away on x only, gives 1 - 0.15 = 0.85.
							dis4 = Math.min(999,
									Math.max(
											Math.sqrt(
													Math.pow(Math.min(999, Math.max(Math.abs(entityiterator.m_20185_() - (entity.getPersistentData().m_128459_("posx"))) - (0.5 * (entityiterator.m_20205_())), 0)), 2)
															+ Math.pow(Math.min(999, Math.max(
																	Math.abs((entityiterator.m_20186_() + (0.5 * (entityiterator.m_20206_()))) - (entity.getPersistentData().m_128459_("posy"))) - (0.5 * (entityiterator.m_20206_())), 0)), 2)
															+ Math.pow(
																	Math.min(999, Math
																			.max(Math.abs(entityiterator.m_20189_() - (entity.getPersistentData().m_128459_("posz"))) - (0.5 * (entityiterator.m_20205_())), 0)),
																	2)),
											0.01));
							// A hit needs an entity other than the caster with "Ring" above 25
							// that lies within range / 2 - 0.1 of the head, which is 0.85 for a
							// range of 1.9. Any one such entity is enough.
							if (((entity != entityiterator) && (25 < (entityiterator.getPersistentData().m_128459_("Ring"))) && ((dis4) < ((entity.getPersistentData().m_128459_("range") / 2) - 0.1)))) {
								hit = true;
							}
						}
					}
					// A positive m_45573_ at the head also counts as a hit, but only more than 4
					// blocks from the origin. Within that distance the bolt passes on without
					// stopping.
					if ((((world.m_45573_(BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz")))))) > 0)
							&& ((Math.sqrt(Math.pow((entity.m_20185_()) - (entity.getPersistentData().m_128459_("posx")), 2)
									+ Math.pow((entity.m_20186_() + (entity.getPersistentData().m_128459_("posture"))) - (entity.getPersistentData().m_128459_("posy")), 2)
									+ Math.pow((entity.m_20189_()) - (entity.getPersistentData().m_128459_("posz")), 2))) > 4))
					{
						hit = true;
					}
					// The impact runs at the current head position, which is still stored in
					// posx/posy/posz when Blockdam4Procedure is called.
					if (true == hit) {
						Blockdam4Procedure.execute(world, entity);
						if (world instanceof Level _level) {
							_level.m_5594_(null, BlockPos.m_274561_((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
									ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL, 0.3f, 1);
						}
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
											Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									("particle minecraft:explosion ~ ~ ~ 0.1 0.1 0.1 0.02 2 force"));
						}
						if (world instanceof ServerLevel _level) {
							_level.m_7654_().m_129892_().m_230957_(
									new CommandSourceStack(CommandSource.f_80164_, new Vec3((entity.getPersistentData().m_128459_("posx")), (entity.getPersistentData().m_128459_("posy")), (entity.getPersistentData().m_128459_("posz"))),
											Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
									("particle minecraft:firework ~ ~ ~ 0.01 0.01 0.01 0.1 3 force"));
						}
						// The break ends only the current bolt's step loop. The outer loop still
						// starts the next bolt, with hit reset to false.
						break;
					}
				}
			}
		}
	}
}
