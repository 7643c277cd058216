/*
 * Runs one step of combat behaviour for a mob, keeping all of its memory in the entity's
 * persistent data so that values carry from one call to the next. When the "_target" flag is set
 * and the mob's m_5448_ target is alive, it estimates both velocities from stored previous
 * positions and measures gap distances. It derives a randomised safe distance and a leading fire
 * direction, then checks for other mobs that target this one and casts rays for blocking blocks.
 * From these it picks a random per-type "skills" code and may call the backjump or evasive
 * teleport procedures. Without a target it decays or resets the counters, and it always finishes
 * by writing its results back.
 */
package net.mcreator.lazer.procedures;

import java.util.Comparator;
import java.util.List;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.init.LazerModGameRules;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Has one static entry point and no fields. Anything that must survive between calls is stored
 * under string keys in getPersistentData().
 */
public class CommontargetmanagementProcedure {
	/**
	 * Returns at once on a null entity. Velocities are differences between this call and the
	 * stored previous call, so they are per-call quantities. The speed thresholds below only mean
	 * per-tick speeds if the method runs once per tick.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		boolean target = false;
		double dis2 = 0;
		double dis6 = 0;
		double dis4 = 0;
		double disx = 0;
		double disy = 0;
		double deltay = 0;
		double dot2 = 0;
		double distancesafe = 0;
		double dest1 = 0;
		double dest2 = 0;
		double dest3 = 0;
		double dotpro = 0;
		double choice = 0;
		double flooredSelfSpeed = 0;
		List<Entity> _entfound;
		boolean shut = false;
		boolean shut2 = false;
		double block = 0;
		boolean longrangeshut = false;
		double skill = 0;
		double skillnum = 0;
		double tagx = 0;
		double tagy = 0;
		double tagz = 0;
		// The stored "_target" flag picks the branch. It is separate from m_5448_: with the flag
		// set but m_5448_ returning null, neither inner branch runs, and the final writes store
		// the starting values.
		target = entity.getPersistentData().m_128471_("_target");
		// 4.5 is the fallback gap used when no live target replaces it. The no-target branch also
		// writes it back explicitly.
		dis2 = 4.5;
		// Own velocity from the position stored last tick; falls back to the motion vector on the first tick
		double selfVelX = entity.m_20185_() - entity.getPersistentData().m_128459_("_prevPosX");
		double selfVelY = entity.m_20186_() - entity.getPersistentData().m_128459_("_prevPosY");
		double selfVelZ = entity.m_20189_() - entity.getPersistentData().m_128459_("_prevPosZ");
		// A stored position of exactly zero on all three axes counts as no sample. The no-target branch zeroes
		// the target copy for this reason, so a newly acquired target starts from its motion
		// vector.
		if (entity.getPersistentData().m_128459_("_prevPosX") == 0 && entity.getPersistentData().m_128459_("_prevPosY") == 0 && entity.getPersistentData().m_128459_("_prevPosZ") == 0) {
			selfVelX = entity.m_20184_().m_7096_();
			selfVelY = entity.m_20184_().m_7098_();
			selfVelZ = entity.m_20184_().m_7094_();
		}
		// The 0.001 floor under the root keeps flooredSelfSpeed at 0.0316 or more. A standing entity still
		// gives a small positive speed to the later products.
		flooredSelfSpeed = Math.sqrt(Math.max(selfVelX * selfVelX + selfVelY * selfVelY + selfVelZ * selfVelZ, 0.001));
		// The current position must be stored only after the velocity above has been taken from
		// the old value. Writing it first would make every velocity zero.
		entity.getPersistentData().m_128347_("_prevPosX", entity.m_20185_());
		entity.getPersistentData().m_128347_("_prevPosY", entity.m_20186_());
		entity.getPersistentData().m_128347_("_prevPosZ", entity.m_20189_());
		boolean hasRunattackTrigger = false;
		// These three values feed the safe distance, the "middle" band width and the "middle"
		// threshold used further down.
		double distancesafeBase = 4.5;
		double middleRange = 2.0;
		double middleThreshold = 1.0;
		if (entity instanceof KassiaEntity || entity instanceof AaEntity) {
			hasRunattackTrigger = true;
			distancesafeBase = 4.5;
			middleRange = 2.0;
			middleThreshold = 1.0;
		}
		// backjump3 counts down by one each call and stops at -20. Later tests treat backjump3 <=
		// 0 as "ready".
		entity.getPersistentData().m_128347_("backjump3", Math.max(entity.getPersistentData().m_128459_("backjump3") - 1, -20));
		if (target) {
			// aattack climbs by one per call with a target and is clamped to 0..10. The no-target
			// branch lowers it the same way.
			entity.getPersistentData().m_128347_("aattack", Math.min(10, Math.max(entity.getPersistentData().m_128459_("aattack") + 1, 0)));
			// The effect is applied only when m_5776_ is false. It lasts 2 ticks with amplifier 0
			// and both flags false, so it must be reapplied on every call to stay in place.
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2, 0, false, false));
			// The null test comes before any use of the target. The next line also needs both the
			// target and this entity to pass m_6084_ before any distance work is done.
			if (null != (entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null)) {
				if ((entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_6084_() && entity.m_6084_()) {
					{
						Entity _ent = entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null;
						// Writes to the target's own data rather than this entity's: "Ring" rises
						// by 2 per call and is clamped to 0..400.
						_ent.getPersistentData().m_128347_("Ring", Math.min(400, Math.max(_ent.getPersistentData().m_128459_("Ring") + 2, 0)));
					}
					// Target velocity from the target position stored last tick
					double tgtVelX = (entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null).m_20185_() - entity.getPersistentData().m_128459_("_prevTgtX");
					double tgtVelY = (entity instanceof Mob _mobEnt2 ? _mobEnt2.m_5448_() : null).m_20186_() - entity.getPersistentData().m_128459_("_prevTgtY");
					double tgtVelZ = (entity instanceof Mob _mobEnt3 ? _mobEnt3.m_5448_() : null).m_20189_() - entity.getPersistentData().m_128459_("_prevTgtZ");
					if (entity.getPersistentData().m_128459_("_prevTgtX") == 0 && entity.getPersistentData().m_128459_("_prevTgtY") == 0 && entity.getPersistentData().m_128459_("_prevTgtZ") == 0) {
						tgtVelX = (entity instanceof Mob _mobEnt4 ? _mobEnt4.m_5448_() : null).m_20184_().m_7096_();
						tgtVelY = (entity instanceof Mob _mobEnt5 ? _mobEnt5.m_5448_() : null).m_20184_().m_7098_();
						tgtVelZ = (entity instanceof Mob _mobEnt6 ? _mobEnt6.m_5448_() : null).m_20184_().m_7094_();
					}
					// The target's previous position is overwritten only after the three deltas
					// above have been taken from it. Its velocity therefore uses the position from
					// the last call in which a target was tracked.
					entity.getPersistentData().m_128347_("_prevTgtX", (entity instanceof Mob _mobEnt7 ? _mobEnt7.m_5448_() : null).m_20185_());
					entity.getPersistentData().m_128347_("_prevTgtY", (entity instanceof Mob _mobEnt8 ? _mobEnt8.m_5448_() : null).m_20186_());
					entity.getPersistentData().m_128347_("_prevTgtZ", (entity instanceof Mob _mobEnt9 ? _mobEnt9.m_5448_() : null).m_20189_());
					// dis2 is a gap between shapes rather than between centres. On x and z it
					// takes the absolute difference minus half the target's m_20205_, floored at
					// 0. On y it compares the two middle heights and subtracts half the target's
					// m_20206_. For example, a 3-block x offset with an m_20205_ of 0.6 gives 2.7.
					// The result is clamped to 0.01..999.
					dis2 = Math.min(999, Math.max(
							Math.sqrt(Math.pow(Math.min(999, Math.max(Math.abs((entity instanceof Mob _mobEnt6 ? _mobEnt6.m_5448_() : null).m_20185_() - entity.m_20185_())
									- 0.5 * (entity instanceof Mob _mobEnt7 ? _mobEnt7.m_5448_() : null).m_20205_(), 0)), 2) + Math.pow(
									Math.min(999, Math
											.max(Math.abs(((entity instanceof Mob _mobEnt8 ? _mobEnt8.m_5448_() : null).m_20186_() + 0.5 * (entity instanceof Mob _mobEnt9 ? _mobEnt9.m_5448_() : null).m_20206_())
													- (entity.m_20186_() + 0.5 * entity.m_20206_())) - 0.5 * (entity instanceof Mob _mobEnt10 ? _mobEnt10.m_5448_() : null).m_20206_(), 0)),
									2)
									+ Math.pow(
											Math.min(999, Math.max(Math.abs((entity instanceof Mob _mobEnt11 ? _mobEnt11.m_5448_() : null).m_20189_() - entity.m_20189_())
													- 0.5 * (entity instanceof Mob _mobEnt12 ? _mobEnt12.m_5448_() : null).m_20205_(), 0)),
											2)),
							0.01));
					// Same gap as dis2 but using the x and z terms only, so height difference is
					// ignored.
					dis6 = Math.min(999, Math.max(
							Math.sqrt(Math.pow(Math.min(999, Math.max(Math.abs((entity instanceof Mob _mobEnt13 ? _mobEnt13.m_5448_() : null).m_20185_() - entity.m_20185_())
									- 0.5 * (entity instanceof Mob _mobEnt14 ? _mobEnt14.m_5448_() : null).m_20205_(), 0)), 2) + Math.pow(
									Math.min(999, Math.max(Math.abs((entity instanceof Mob _mobEnt15 ? _mobEnt15.m_5448_() : null).m_20189_() - entity.m_20189_())
											- 0.5 * (entity instanceof Mob _mobEnt16 ? _mobEnt16.m_5448_() : null).m_20205_(), 0)),
									2)),
							0.01));
					// Only the vertical term of dis2, zero whenever the middle heights are within
					// half the target's height.
					deltay = Math.abs(
							Math.min(999, Math.max(Math.abs(((entity instanceof Mob _mobEnt17 ? _mobEnt17.m_5448_() : null).m_20186_() + 0.5 * (entity instanceof Mob _mobEnt18 ? _mobEnt18.m_5448_() : null).m_20206_())
									- (entity.m_20186_() + 0.5 * entity.m_20206_())) - 0.5 * (entity instanceof Mob _mobEnt19 ? _mobEnt19.m_5448_() : null).m_20206_(), 0)));
					double selfSpeed = Math.sqrt(selfVelX * selfVelX + selfVelY * selfVelY + selfVelZ * selfVelZ);
					double tgtSpeed = Math.sqrt(tgtVelX * tgtVelX + tgtVelY * tgtVelY + tgtVelZ * tgtVelZ);
					// Cosine of the angle between the two velocities, between -1 and 1. The
					// divisor is floored at 0.01, so a standing mover gives a numerator of 0 and
					// dot2 of 0 instead of a division by zero.
					dot2 = (selfVelX * tgtVelX + selfVelY * tgtVelY + selfVelZ * tgtVelZ) / Math.min(9999, Math.max(selfSpeed * tgtSpeed, 0.01));
					disx = Math.min(999,
							Math.max(Math.sqrt(Math.pow(((entity instanceof Mob _mobEnt20 ? _mobEnt20.m_5448_() : null).m_20185_() - entity.m_20185_()), 2) + Math
									.pow(((entity instanceof Mob _mobEnt21 ? _mobEnt21.m_5448_() : null).m_20186_() + 0.5 * (entity instanceof Mob _mobEnt22 ? _mobEnt22.m_5448_() : null).m_20206_())
											- (entity.m_20186_() + 0.5 * entity.m_20206_()), 2)
									+ Math.pow(((entity instanceof Mob _mobEnt23 ? _mobEnt23.m_5448_() : null).m_20189_() - entity.m_20189_()), 2)), 0.01));
					// Relative velocity for the safe distance. Its length, floored at sqrt(0.001)
					// and capped at 2, is scaled by -dot2 clamped to 0..1. Example: head-on at
					// relative speed 1.2 with dot2 = -1 gives 4.5 + random + 1.2, so 5.7 up to
					// just under 6.7. Moving the same way adds nothing, and the largest possible
					// value stays below 7.5.
					double relVelX = selfVelX - tgtVelX;
					double relVelY = selfVelY - tgtVelY;
					double relVelZ = selfVelZ - tgtVelZ;
					// Safe distance grows when both move towards each other
					distancesafe = distancesafeBase + Math.random()
							+ Math.min(2, Math.max(
									Math.sqrt(Math.min(999, Math.max(relVelX * relVelX + relVelY * relVelY + relVelZ * relVelZ, 0.001))) * 1,
									0))
									* Math.min(1, Math.max(-1 * dot2, 0));
					tagx = (entity instanceof Mob _mobEnt24 ? _mobEnt24.m_5448_() : null).m_20185_();
					tagy = (entity instanceof Mob _mobEnt25 ? _mobEnt25.m_5448_() : null).m_20186_();
					tagz = (entity instanceof Mob _mobEnt26 ? _mobEnt26.m_5448_() : null).m_20189_();
					// Leads the aim by one call's worth of target movement: the predicted point is
					// the current position plus the estimated velocity.
					double predTgtX = (entity instanceof Mob _mobEnt27 ? _mobEnt27.m_5448_() : null).m_20185_() + tgtVelX;
					double predTgtY = (entity instanceof Mob _mobEnt28 ? _mobEnt28.m_5448_() : null).m_20186_() + tgtVelY;
					double predTgtZ = (entity instanceof Mob _mobEnt29 ? _mobEnt29.m_5448_() : null).m_20189_() + tgtVelZ;
					double disxPred = Math.min(999,
							Math.max(
									Math.sqrt(Math.pow((predTgtX - entity.m_20185_()), 2) + Math.pow(
											(predTgtY + 0.5 * (entity instanceof Mob _mobEnt30 ? _mobEnt30.m_5448_() : null).m_20206_()) - (entity.m_20186_() + 0.5 * entity.m_20206_()),
											2)
											+ Math.pow((predTgtZ - entity.m_20189_()), 2)),
									0.01));
					// dest1..dest3 form a unit vector from this entity's x, z and middle height
					// towards the predicted target's middle height. The 0.01 floor on the length
					// keeps a zero distance from dividing by zero.
					dest1 = (predTgtX - entity.m_20185_()) / disxPred;
					dest2 = (predTgtZ - entity.m_20189_()) / disxPred;
					dest3 = ((predTgtY + 0.5 * (entity instanceof Mob _mobEnt31 ? _mobEnt31.m_5448_() : null).m_20206_()) - (entity.m_20186_() + 0.5 * entity.m_20206_())) / disxPred;
					// The key order differs from the variable order: "firey" takes the vertical
					// component dest3 and "firez" takes dest2.
					entity.getPersistentData().m_128347_("firex", dest1);
					entity.getPersistentData().m_128347_("firey", dest3);
					entity.getPersistentData().m_128347_("firez", dest2);
					{
						Vec3 _center = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
						// The list includes this entity itself and is sorted ascending by m_20238_
						// to the centre. The loop below therefore sees candidates in that order.
						_entfound = world.m_6443_(Entity.class, new AABB(_center, _center).m_82400_(4.5 / 1), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.m_20238_(_center)))
								.toList();
					}
					{
						// Counts up (wrapping at 120) while another mob within 9 blocks targets this entity
						boolean _secondIn9 = false;
						// Uses a 9-wide inflation, twice the 4.5 used for the candidate list
						// above. A mob can therefore advance the counter while standing too far
						// away to redirect the aim.
						for (Entity _ei : world.m_6443_(Entity.class, new AABB(new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_())).m_82400_((9.0) / 1),
								e -> true)) {
							if (_ei != entity && _ei.m_6084_() && (_ei instanceof Mob _m ? _m.m_5448_() : null) == entity) {
								_secondIn9 = true;
								break;
							}
						}
						double _soft = entity.getPersistentData().m_128459_("_softBuffer");
						if (_secondIn9) {
							// This count wraps at 120. The loop below forces dis2 to 2.4 during the
							// first 60 counts of each cycle and leaves it alone during the second
							// 60.
							_soft = (_soft + 1.0) % 120.0;
						} else {
							// Any call without such a mob restarts the cycle at 0. The next
							// encounter then begins in the half where dis2 is forced to 2.4.
							_soft = 0.0;
						}
						entity.getPersistentData().m_128347_("_softBuffer", _soft);
					}
					// Each matching mob overwrites the look and the fire vector, so the last match
					// in the sorted order decides the final aim.
					for (Entity entityiterator : _entfound) {
						// Same gap formula as dis2 but measured to this candidate. The match below
						// requires it to be under 4.
						dis4 = Math.min(999, Math.max(Math.sqrt(Math.pow(
								Math.min(999, Math.max(Math.abs(entityiterator.m_20185_() - entity.m_20185_()) - 0.5 * entityiterator.m_20205_(), 0)), 2)
								+ Math.pow(Math.min(999, Math.max(Math.abs((entityiterator.m_20186_() + 0.5 * entityiterator.m_20206_()) - (entity.m_20186_() + 0.5 * entity.m_20206_())) - 0.5 * entityiterator.m_20206_(), 0)), 2)
								+ Math.pow(Math.min(999, Math.max(Math.abs(entityiterator.m_20189_() - entity.m_20189_()) - 0.5 * entityiterator.m_20205_(), 0)), 2)), 0.01));
						disy = Math.min(999, Math.max(Math.sqrt(Math.pow((entityiterator.m_20185_() - entity.m_20185_()), 2)
								+ Math.pow((entityiterator.m_20186_() + 0.5 * entityiterator.m_20206_()) - (entity.m_20186_() + 0.5 * entity.m_20206_()), 2) + Math.pow((entityiterator.m_20189_() - entity.m_20189_()), 2)), 0.01));
						// A candidate qualifies only if it is another live Mob whose own m_5448_
						// is this entity. Mobs that merely stand close, or that target something
						// else, are ignored.
						if (entityiterator != entity && entityiterator.m_6084_() && (null != (entityiterator instanceof Mob _mobEnt32 ? _mobEnt32.m_5448_() : null) && dis4 < 4)
								&& entity == (entityiterator instanceof Mob _mobEnt33 ? _mobEnt33.m_5448_() : null)) {
							entity.m_7618_(EntityAnchorArgument.Anchor.EYES,
									new Vec3(entityiterator.m_20185_(), entityiterator.m_20186_() + entityiterator.m_20192_(), entityiterator.m_20189_()));
							double secondHalfSpan = 60;
							double _soft = entity.getPersistentData().m_128459_("_softBuffer");
							// _softBuffer was stored just above in the same call, so this reads
							// this call's count, not last call's.
							if (_soft < secondHalfSpan) {
								dis2 = 2.4;
							}
							// The lead here comes from the candidate's m_20184_ vector, not from
							// stored positions, because no previous position is kept for secondary
							// mobs.
							double predSecX = entityiterator.m_20185_() + entityiterator.m_20184_().m_7096_();
							double predSecY = entityiterator.m_20186_() + entityiterator.m_20184_().m_7098_();
							double predSecZ = entityiterator.m_20189_() + entityiterator.m_20184_().m_7094_();
							double disyPred = Math.min(999, Math.max(Math.sqrt(Math.pow((predSecX - entity.m_20185_()), 2) + Math
									.pow((predSecY + 0.5 * entityiterator.m_20206_()) - (entity.m_20186_() + 0.5 * entity.m_20206_()), 2) + Math.pow((predSecZ - entity.m_20189_()), 2)), 0.01));
							// Replaces the main-target fire vector written earlier. The pitch and
							// the block march below then use the secondary mob's direction, while
							// dotpro still uses dest1..dest3.
							entity.getPersistentData().m_128347_("firex", (predSecX - entity.m_20185_()) / disyPred);
							entity.getPersistentData().m_128347_("firey", ((predSecY + 0.5 * entityiterator.m_20206_()) - (entity.m_20186_() + 0.5 * entity.m_20206_())) / disyPred);
							entity.getPersistentData().m_128347_("firez", (predSecZ - entity.m_20189_()) / disyPred);
						}
					}
					// The look is turned back to the main target after the loop, so the ray below
					// follows the main target even when fire points at another mob.
					entity.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3((entity instanceof Mob _mobEnt34 ? _mobEnt34.m_5448_() : null).m_20185_(),
							(entity instanceof Mob _mobEnt35 ? _mobEnt35.m_5448_() : null).m_20186_() + (entity instanceof Mob _mobEnt36 ? _mobEnt36.m_5448_() : null).m_20192_(),
							(entity instanceof Mob _mobEnt37 ? _mobEnt37.m_5448_() : null).m_20189_()));
					// Casts a ray from m_20299_(1f) along m_20252_(1f) for dis2 blocks, against
					// visual block shapes and ignoring fluids. A block hit means the target is
					// hidden within that reach.
					if (entity.m_9236_().m_45547_(new ClipContext(entity.m_20299_(1f), entity.m_20299_(1f).m_82549_(entity.m_20252_(1f).m_82490_(dis2)), ClipContext.Block.VISUAL,
							ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.BLOCK) {
						// cntlost counts consecutive blocked calls, capped at 301, and any clear
						// call resets it to 0.
						entity.getPersistentData().m_128347_("cntlost", Math.min(301, Math.max(entity.getPersistentData().m_128459_("cntlost") + 1, 0)));
					} else {
						entity.getPersistentData().m_128347_("cntlost", 0);
					}
					// Fires only when cntlost is 38, 78, 118 and so on, that is once per 40
					// blocked calls. The f_19862_ flag must also be set and "stuck" must be above
					// 2.
					if (entity.f_19862_ && (entity.getPersistentData().m_128459_("cntlost") + 2) % 40 == 0 && entity.getPersistentData().m_128459_("stuck") > 2) {
						if (Math.random() < 0.5) {
							BackjumpProcedure.execute(world, entity);
						} else {
							// runattack must already be below -120 before it is raised to 40, so a
							// run attack already counting cannot be restarted here.
							if (entity.getPersistentData().m_128459_("runattack") < -60 * 2) {
								entity.getPersistentData().m_128347_("runattack", 20 * 2);
							}
						}
					}
					// pitchnow is minus the arcsine of "firey" in degrees. For example, a firey of
					// 0.5 gives -30, and clamping to -1..1 keeps asin from returning NaN.
					entity.getPersistentData().m_128347_("pitchnow", -1.0 * Math.toDegrees(Math.asin(Math.min(1, Math.max(entity.getPersistentData().m_128459_("firey"), -1)))));
					entity.getPersistentData().m_128347_("dis2", dis2);
					// Cosine between this entity's velocity and the main-target aim vector. A
					// standing entity makes the numerator 0, so dotpro is 0.
					dotpro = (selfVelX * dest1 + selfVelY * dest3 + selfVelZ * dest2) / Math.min(9999,
							Math.max(Math.sqrt(Math.pow(dest1, 2) + Math.pow(dest2, 2) + Math.pow(dest3, 2)) * Math.sqrt(selfVelX * selfVelX + selfVelY * selfVelY + selfVelZ * selfVelZ), 0.01));
					double closingSpeed = Math.max(0.0, dotpro) * flooredSelfSpeed;
					// Example: moving at speed 1.0 straight at the target gives dotpro near 1 and
					// closingSpeed near 1.0. That passes both limits and suppresses the backjump
					// and teleport blocks below. At a speed of 0.5 the same heading does not count
					// as rushing.
					boolean rushingIntoTarget = dotpro > 0.65 && closingSpeed > 0.75;
					choice = Math.min(1, Math.max((20 - dis2) / 20, 0));
					{
						// aa03 gains 1.5 per call with a target, up to 40. The no-target branch
						// drains it by 1 per call.
						double _setval = Math.min(40, Math.max(entity.getPersistentData().m_128459_("aa03") + 1.5, 0));
						entity.getPersistentData().m_128347_("aa03", _setval);
					}
					// Marches along the stored fire vector in 0.5-block steps, with floor(2 *
					// (dis2 - 1)) steps clamped to 0..150. For example, dis2 = 4.5 gives 7 samples
					// from 0.5 to 3.5 blocks, and dis2 = 2.4 gives only 0.5 and 1.0. A dis2 of 1.5
					// or less samples nothing.
					for (int index0 = 0; index0 < (int) (Math.min(150, Math.max(Math.floor((2) * (dis2 - 1)), 0))); index0++) {
						block = block + 0.5;
						// The stored "posture" value shifts the starting height of the march. A
						// sampled position where world.m_45573_ returns a positive value ends it.
						if (world.m_45573_(BlockPos.m_274561_(entity.m_20185_() + entity.getPersistentData().m_128459_("firex") * block,
								(entity.getPersistentData().m_128459_("posture")) + entity.m_20186_() + entity.getPersistentData().m_128459_("firey") * block,
								entity.m_20189_() + entity.getPersistentData().m_128459_("firez") * block)) > 0) {
							shut2 = true;
							break;
						}
					}
					if (shut2) {
						// Capped at 21, so the test cntlost2 > 20 below is reachable and the two tests
						// below act as 10- and 20-call thresholds.
						entity.getPersistentData().m_128347_("cntlost2", Math.min(21, Math.max(entity.getPersistentData().m_128459_("cntlost2") + 1, 0)));
					} else {
						entity.getPersistentData().m_128347_("cntlost2", 0);
					}
					// One random draw in 0..1 serves all skill choices below, except for AaEntity,
					// which draws its own number.
					skill = Math.random();
					// Far case: the gap is beyond the safe distance. The else branch covers gaps
					// up to and including distancesafe.
					if (distancesafe < dis2) {
						// longrangeshut is set after 11 straight blocked marches, or when the gap
						// exceeds the safe distance by more than 45.
						if (entity.getPersistentData().m_128459_("cntlost2") > 10 || 45 + distancesafe < dis2) {
							longrangeshut = true;
							// After 21 blocked marches or a gap over 72, status becomes 99 unless
							// "unstoppedable" is set. Because the pick below needs status < 98, no
							// skill is chosen in that same call.
							if (entity.getPersistentData().m_128459_("cntlost2") > 20 || 72 < dis2) {
								if ((entity.getPersistentData().m_128471_("unstoppedable"))) {
								} else {
									{
										double _setval = 99;
										entity.getPersistentData().m_128347_("status", _setval);
									}
								}
							}
						}
						// A new skill is picked only while status2 < -1 and status < 98. Otherwise
						// the stored "skills" value is left unchanged by this branch.
						if (entity.getPersistentData().m_128459_("status2") < -1 && entity.getPersistentData().m_128459_("status") < 98) {
							// Attack06Procedure.prepareStart is called only after every earlier
							// test passes, because && short-circuits. If it returns false, a
							// LiaEntity falls through to its own table; an AaEntity also matches
							// the KassiaEntity test above it and gets "skills" 10 here.
							if ((entity instanceof LiaEntity || entity instanceof AaEntity) && skill >= 0.6 && skill < 0.7 && entity.getPersistentData().m_128459_("status") < 90
									&& entity.getPersistentData().m_128459_("ban5") < 0 && entity.getPersistentData().m_128459_("ban6") < 10 && entity.getPersistentData().m_128459_("compensate2") < 2
									&& (Attack06Procedure.prepareStart(world, entity))) {
								{
									double _setval = 10;
									entity.getPersistentData().m_128347_("skills", _setval);
								}
							} else if (entity instanceof KassiaEntity) {
								// skillnum is a double, so 1 / skillnum is 0.1, not integer 0.
								// This splits the draw into ten buckets of 0.1 each, for example
								// skill = 0.35 gives -5.
								skillnum = 10;
								if (skill < 1 / skillnum) {
									{
										double _setval = -8;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 2 / skillnum) {
									{
										double _setval = -3;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 3 / skillnum) {
									{
										double _setval = 2;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 4 / skillnum) {
									{
										double _setval = -5;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 5 / skillnum) {
									{
										double _setval = 0;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 6 / skillnum) {
									{
										double _setval = -4;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 7 / skillnum) {
									{
										double _setval = -6;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 8 / skillnum) {
									{
										double _setval = -12;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 9 / skillnum) {
									{
										double _setval = -11;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									{
										double _setval = -10;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								}
							} else if (entity instanceof LiaEntity) {
								// Eight buckets of 0.125. For example, skill = 0.6 falls under 5/8
								// = 0.625 and gives -12.
								skillnum = 8;
								if (skill < 1 / skillnum) {
									{
										double _setval = -7;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 2 / skillnum) {
									{
										double _setval = 0;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 3 / skillnum) {
									{
										double _setval = -2;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 4 / skillnum) {
									{
										double _setval = -3;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 5 / skillnum) {
									{
										double _setval = -12;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 6 / skillnum) {
									{
										double _setval = -11;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 7 / skillnum) {
									{
										double _setval = -10;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									{
										double _setval = -6;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								}
							} else if (entity instanceof MiloEntity) {
								// Five buckets of 0.2 each.
								if (skill < 0.2) {
									{
										double _setval = -8;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.4) {
									{
										double _setval = 0;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.6) {
									{
										double _setval = -1;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.8) {
									{
										double _setval = -2;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									{
										double _setval = -10;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								}
							} else if (entity instanceof AaEntity) {
								{
									// ceil(12 * r) - 10 runs from -10 to 2 and is clamped to
									// -9..2. For example, r = 0.95 gives ceil(11.4) - 10 = 2, and
									// r = 0.5 gives -4.
									double _setval = Math.min(2, Math.max(Math.ceil(12 * Math.random()) - 10, -9));
									entity.getPersistentData().m_128347_("skills", _setval);
								}
							}
						}
					} else {
						// Near case, with the same status2 and status gate as the far case.
						if (entity.getPersistentData().m_128459_("status2") < -1 && entity.getPersistentData().m_128459_("status") < 98) {
							if ((entity instanceof LiaEntity || entity instanceof AaEntity) && skill >= 0 && skill < 0.5 && entity.getPersistentData().m_128459_("status") < 90
									&& entity.getPersistentData().m_128459_("ban5") < 0 && entity.getPersistentData().m_128459_("ban6") < 10 && entity.getPersistentData().m_128459_("compensate2") < 2
									&& (Attack06Procedure.prepareStart(world, entity))) {
								{
									double _setval = 10;
									entity.getPersistentData().m_128347_("skills", _setval);
								}
							} else if ((entity instanceof KassiaEntity || entity instanceof LiaEntity || entity instanceof AaEntity)
									&& entity.getPersistentData().m_128459_("status") < 90 && entity.getPersistentData().m_128459_("ban5") < 0 && entity.getPersistentData().m_128459_("ban6") < 10
									&& entity.getPersistentData().m_128459_("compensate2") < 2 && (Attack05Procedure.canStart(entity)) && (Attack05Procedure.prepareStart(world, entity))) {
								// Reached only after Attack05Procedure.canStart and then
								// prepareStart have both returned true, in that order. A draw of
								// 0.5 or more picks 9.
								if (skill >= 0.5) {
									{
										double _setval = 9;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									if (entity instanceof KassiaEntity) {
										if (skill < 0.25) {
											{
												double _setval = 3;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else if (skill < 0.5) {
											{
												double _setval = 4;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else if (skill < 0.75) {
											{
												double _setval = 5;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else {
											{
												double _setval = 8;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										}
									} else if (entity instanceof LiaEntity) {
										if (skill < 0.25) {
											{
												double _setval = 8;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else if (skill < 0.5) {
											{
												double _setval = 7;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else if (skill < 0.75) {
											{
												double _setval = 6;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else {
											{
												double _setval = 3;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										}
									} else if (entity instanceof MiloEntity) {
										if (skill < 0.25) {
											{
												double _setval = 8;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else if (skill < 0.5) {
											{
												double _setval = 7;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else if (skill < 0.75) {
											{
												double _setval = 6;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										} else {
											{
												double _setval = 3;
												entity.getPersistentData().m_128347_("skills", _setval);
											}
										}
									} else if (entity instanceof AaEntity) {
										{
											// ceil(6 * r) + 2 runs from 2 to 8 and is clamped to
											// 3..8. This uses a fresh random number, not skill.
											double _setval = Math.min(8, Math.max(Math.ceil(6 * Math.random()) + 2, 3));
											entity.getPersistentData().m_128347_("skills", _setval);
										}
									}
								}
							} else if (entity instanceof KassiaEntity) {
								if (skill < 0.25) {
									{
										double _setval = 3;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.5) {
									{
										double _setval = 4;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.75) {
									{
										double _setval = 5;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									{
										double _setval = 8;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								}
							} else if (entity instanceof LiaEntity) {
								if (skill < 0.25) {
									{
										double _setval = 8;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.5) {
									{
										double _setval = 7;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.75) {
									{
										double _setval = 6;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									{
										double _setval = 3;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								}
							} else if (entity instanceof MiloEntity) {
								if (skill < 0.25) {
									{
										double _setval = 8;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.5) {
									{
										double _setval = 7;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else if (skill < 0.75) {
									{
										double _setval = 6;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								} else {
									{
										double _setval = 3;
										entity.getPersistentData().m_128347_("skills", _setval);
									}
								}
							} else if (entity instanceof AaEntity) {
								{
									double _setval = Math.min(8, Math.max(Math.ceil(6 * Math.random()) + 2, 3));
									entity.getPersistentData().m_128347_("skills", _setval);
								}
							}
						}
					}
					// Only a positive dotpro can pass, since a negative cube is negative. For
					// example, dotpro = 0.9 gives 0.729, so this needs a floored speed above about
					// 2.74.
					if (Math.pow(dotpro, 3) * flooredSelfSpeed > 2) {
						longrangeshut = true;
					}
					// Inside the safe distance "middle" restarts from 0 before the band test below
					// adds to it.
					if (dis2 < distancesafe) {
						{
							double _setval = 0;
							entity.getPersistentData().m_128347_("middle", _setval);
						}
					}
					// With a stored "middle" of 0 or more, the new value is at least 2, which
					// already exceeds middleThreshold of 1. In that case longrangeshut is cleared
					// whenever the gap is under distancesafe + 2, undoing the speed test above.
					if (dis2 < middleRange + distancesafe) {
						{
							double _setval = Math.min(51, Math.max(entity.getPersistentData().m_128459_("middle") + 2, 0));
							entity.getPersistentData().m_128347_("middle", _setval);
						}
						if (entity.getPersistentData().m_128459_("middle") > middleThreshold || entity.getPersistentData().m_128459_("backjump") > 10) {
							longrangeshut = false;
						}
					}
					// Evaluated before both defensive blocks so that they share one answer.
					boolean closeSecondaryThreat = BackjumpEvasiveTeleportProcedure.hasCloseSecondaryThreat(world, entity);
					if (rushingIntoTarget) {
					} else {
						// Skipped entirely while rushingIntoTarget holds. Both a backjump and an
						// evasive teleport can start in the same call when their own conditions
						// hold.
						if ((dis2 < distancesafe || closeSecondaryThreat) && entity.getPersistentData().m_128459_("status") <= 90 && entity.getPersistentData().m_128459_("status2") <= 0) {
							// The backjump needs the gap itself to be inside the safe distance; a
							// secondary threat alone is not enough. It also needs flashdrive2 <=
							// 0.
							if (dis2 < distancesafe && (entity.getPersistentData().m_128459_("flashdrive2") <= 0)) {
								BackjumpProcedure.execute(world, entity);
								shut = true;
							}
							// aa03 grows by 1.5 per call above, so at least 20 means roughly 14
							// calls with a target since it was last low.
							if (entity.getPersistentData().m_128459_("backjump3") <= 0 && entity.getPersistentData().m_128459_("aa03") >= 20 && entity.getPersistentData().m_128459_("backjump") <= 6
									&& (entity.getPersistentData().m_128459_("flashdrive2") <= 0)) {
								BackjumpEvasiveTeleportProcedure.execute(world, entity);
								shut = true;
							}
						}
					}
					// Second teleport path with a looser status limit of 95. Unless a close
					// secondary threat is present, runattack must be below -60 - 5 * dis2, for
					// example below -75 at a gap of 3. It reads the stored values again after any
					// calls above.
					if (rushingIntoTarget) {
					} else {
						if ((dis2 < distancesafe || closeSecondaryThreat) && entity.getPersistentData().m_128459_("status") <= 95 && entity.getPersistentData().m_128459_("status2") <= 0
								&& (closeSecondaryThreat || entity.getPersistentData().m_128459_("runattack") < -60 + -5 * dis2) && entity.getPersistentData().m_128459_("backjump3") <= 0
								&& entity.getPersistentData().m_128459_("aa03") >= 20 && entity.getPersistentData().m_128459_("backjump") <= 6
								&& (entity.getPersistentData().m_128459_("flashdrive2") <= 0)) {
							BackjumpEvasiveTeleportProcedure.execute(world, entity);
						}
					}
					// cntlock is held at 0 while engaged. Without a target it drains by 1 per call
					// towards 0.
					entity.getPersistentData().m_128347_("cntlock", 0);
				} else {
					// Reached when the target or this entity fails m_6084_. The target is cleared
					// with m_6710_(null), and any exception is printed rather than thrown.
					if (entity instanceof Mob) {
						try {
							((Mob) entity).m_6710_(null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Sets "skills" to 999 only while status2 < 0 and status < 100.
					if (entity.getPersistentData().m_128459_("status2") < 0 && entity.getPersistentData().m_128459_("status") < 100) {
						{
							double _setval = 999;
							entity.getPersistentData().m_128347_("skills", _setval);
						}
					}
				}
			}
		} else {
			// No-target branch: decays the counters, clears the blocked counts and zeroes the
			// stored target position. The next acquired target then begins from the motion-vector
			// fallback.
			dis2 = 4.5;
			// runattack is forced to 0 here, so the runattack < -120 test above cannot pass on the
			// first blocked call after a target is found.
			entity.getPersistentData().m_128347_("aattack", Math.min(10, Math.max(entity.getPersistentData().m_128459_("aattack") - 1, 0)));
			entity.getPersistentData().m_128347_("runattack", 0);
			entity.getPersistentData().m_128347_("cntlock", Math.min(10, Math.max(entity.getPersistentData().m_128459_("cntlock") - 1, 0)));
			entity.getPersistentData().m_128347_("aa03", Math.min(40, Math.max(entity.getPersistentData().m_128459_("aa03") - 1, 0)));
			entity.getPersistentData().m_128347_("cntlost", 0);
			entity.getPersistentData().m_128347_("cntlost2", 0);
			entity.getPersistentData().m_128347_("_distancesafe", 4.2);
			// Zeroing marks the next target's first sample as missing (see the motion-vector fallback above).
			entity.getPersistentData().m_128347_("_prevTgtX", 0);
			entity.getPersistentData().m_128347_("_prevTgtY", 0);
			entity.getPersistentData().m_128347_("_prevTgtZ", 0);
			if (entity instanceof Mob) {
				try {
					((Mob) entity).m_6710_(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// When the ARCHEONCHEATMODE rule check returns false, any skill picked above is replaced
		// by -999 and aa03 is capped at 8. The next call then reaches at most 9.5, so the aa03 >=
		// 20 teleport tests cannot pass while the rule stays off.
		if (!world.m_6106_().m_5470_().m_46207_(LazerModGameRules.ARCHEONCHEATMODE)) {
			{
				double _setval = -999;
				entity.getPersistentData().m_128347_("skills", _setval);
			}
			if (entity.getPersistentData().m_128459_("aa03") > 8) {
				{
					double _setval = 8;
					entity.getPersistentData().m_128347_("aa03", _setval);
				}
			}
		}
		// Results from this call are published last. Without a live target they keep their
		// starting values: shut and longrangeshut false, _dis6 and _distancesafe 0, and dis2 4.5.
		entity.getPersistentData().m_128379_("_shut", shut);
		entity.getPersistentData().m_128347_("_dis6", dis6);
		entity.getPersistentData().m_128347_("_distancesafe", distancesafe);
		entity.getPersistentData().m_128379_("_longrangeshut", longrangeshut);
		entity.getPersistentData().m_128347_("dis2", dis2);
	}
}
