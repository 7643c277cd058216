package net.mcreator.lazer.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Picks a landing spot for an evasive teleport away from the current target and other nearby
 * threats, then moves the entity there with sound and particles.
 */
public class BackjumpEvasiveTeleportProcedure {

	/**
	 * Checks whether any living entity other than the primary target (with a "Ring" value above 16)
	 * is within 4 blocks of this entity, measured to that entity's bounding box surface.
	 */
	public static boolean hasCloseSecondaryThreat(LevelAccessor world, Entity entity) {
		if (entity == null || !entity.m_6084_())
			return false;
		if (!(world instanceof Level _lvl))
			return false;
		if (!(entity instanceof Mob _mob))
			return false;
		Entity _primaryTgt = _mob.m_5448_();
		Vec3 _cp = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		List<Entity> _nearby = _lvl.m_6443_(Entity.class,
				new AABB(_cp, _cp).m_82400_(32),
				e -> true);
		// Distance is measured from this entity's mid-height point to the other entity's box, not
		// center to center.
		double _selfCenterY = entity.m_20186_() + 0.5 * entity.m_20206_();
		for (Entity _ent : _nearby) {
			if (_ent == entity) continue;
			if (_ent == _primaryTgt) continue; // Don't count primary target
			if (!_ent.m_6084_()) continue;
			if (!(_ent.getPersistentData().m_128459_("Ring") <= 16)) {
				double _dist = bboxDist(entity.m_20185_(), _selfCenterY, entity.m_20189_(),
						_ent.m_20185_(), _ent.m_20186_() + 0.5 * _ent.m_20206_(), _ent.m_20189_(),
						0.5 * _ent.m_20205_(), 0.5 * _ent.m_20206_());
				// Same 4-block radius as the minimum distance given to secondary threats in
				// execute; keep the two in step.
				if (_dist < 4.0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only if the entity was moved; every false return leaves position and stored
	 * values untouched.
	 */
	public static boolean execute(LevelAccessor world, Entity entity) {
		if (entity == null || !entity.m_6084_())
			return false;
		if (!(world instanceof Level _lvl))
			return false;
		if (!(entity instanceof Mob _mob))
			return false;
		// Only usable while status is below 100 and status2 is negative
		if (entity.getPersistentData().m_128459_("status") >= 100.0)
			return false;
		if (entity.getPersistentData().m_128459_("status2") >= 0.0)
			return false;
		Entity _primaryTgt = _mob.m_5448_();
		if (_primaryTgt == null || !_primaryTgt.m_6084_())
			return false;

		// ======== BUILD THREAT LIST ========
		// Each threat: x, y, z, halfW, halfH, minDist, weight
		List<double[]> _threats = new ArrayList<>();
		// The primary target rejects any spot within 12 blocks, but its weight of 0 means it adds
		// to the score only through the nearest-threat term.
		_threats.add(new double[]{_primaryTgt.m_20185_(), _primaryTgt.m_20186_() + 0.5 * _primaryTgt.m_20206_(), _primaryTgt.m_20189_(),
				0.5 * _primaryTgt.m_20205_(), 0.5 * _primaryTgt.m_20206_(), 12.0, 0.0});

		// Find all nearby entities within 32 blocks as secondary threats
		Vec3 _cp = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
		List<Entity> _nearby = _lvl.m_6443_(Entity.class,
				new AABB(_cp, _cp).m_82400_(32),
				e -> true).stream()
				.sorted(Comparator.comparingDouble(e -> e.m_20238_(_cp)))
				.toList();
		for (Entity _ent : _nearby) {
			if (_ent == entity) continue;
			if (_ent == _primaryTgt) continue;
			if (!_ent.m_6084_()) continue;
			// Only entities whose Ring value is above 16 count as threats, the same rule as in
			// hasCloseSecondaryThreat.
			if (_ent.getPersistentData().m_128459_("Ring") <= 16) continue;
			_threats.add(new double[]{_ent.m_20185_(), _ent.m_20186_() + 0.5 * _ent.m_20206_(), _ent.m_20189_(),
					0.5 * _ent.m_20205_(), 0.5 * _ent.m_20206_(), 4.0, 0.4});
		}

		// ======== FLUID CHECK ========
		// Entity counts as "in fluid" if in water or lava, or if the 4 blocks below contain neither solids nor fluids
		boolean _inFluid = entity.m_20069_() || entity.m_20077_();
		if (!_inFluid) {
			// Check the 4 blocks below for anything solid or any fluid
			boolean _allAir = true;
			for (int _d = 0; _d < 4; _d++) {
				BlockPos _bp = BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() - 1.0 - _d, entity.m_20189_());
				BlockState _bs = _lvl.m_8055_(_bp);
				// One solid or fluid block within 4 below ends the scan; only a fully empty column
				// counts as airborne and is treated like fluid, so no ground is needed.
				if (_bs.m_280296_() || !_bs.m_60819_().m_76178_()) {
					_allAir = false;
					break;
				}
			}
			_inFluid = _allAir;
		}

		// ======== SCORE ALL CANDIDATES ========
		List<double[]> _validPool = new ArrayList<>(); // {x, y, z, totalScore}

		// --- Random destinations 4 to 18 blocks away at the current height ---
		for (int _ci = 0; _ci < 24; _ci++) {
			double _angle = Math.random() * 2.0 * Math.PI;
			// Square root of a uniform value in [16, 324) gives a radius in [4, 18) spread evenly
			// over the ring's area, not bunched near the center.
			double _dist = Math.sqrt(16.0 + Math.random() * 308.0);
			double _cx = entity.m_20185_() + _dist * Math.cos(_angle);
			double _cz = entity.m_20189_() + _dist * Math.sin(_angle);
			// Level samples may drop up to 5 blocks to find ground; the offset samples below allow
			// 3. In fluid the ground scan is skipped, so scanDown does not matter.
			double[] _result = validateCandidatePosition(_lvl, entity, _cx, entity.m_20186_(), _cz, _primaryTgt, _threats, _inFluid ? 0 : 5, _inFluid);
			if (_result != null)
				_validPool.add(new double[]{_cx, _result[0], _cz, _result[1]});
		}

		// --- Also try vertical offsets (up/down 1-3 blocks) ---
		for (int _vy = 1; _vy <= 3; _vy++) {
			for (int _ci = 0; _ci < 8; _ci++) {
				double _angle = Math.random() * 2.0 * Math.PI;
				double _dist = Math.sqrt(16.0 + Math.random() * 308.0);
				double _cx = entity.m_20185_() + _dist * Math.cos(_angle);
				double _cz = entity.m_20189_() + _dist * Math.sin(_angle);
				double[] _result = validateCandidatePosition(_lvl, entity, _cx, entity.m_20186_() + _vy, _cz, _primaryTgt, _threats, _inFluid ? 0 : 3, _inFluid);
				if (_result != null)
					_validPool.add(new double[]{_cx, _result[0], _cz, _result[1]});
			}
			for (int _ci = 0; _ci < 8; _ci++) {
				double _angle = Math.random() * 2.0 * Math.PI;
				double _dist = Math.sqrt(16.0 + Math.random() * 308.0);
				double _cx = entity.m_20185_() + _dist * Math.cos(_angle);
				double _cz = entity.m_20189_() + _dist * Math.sin(_angle);
				double[] _result = validateCandidatePosition(_lvl, entity, _cx, entity.m_20186_() - _vy, _cz, _primaryTgt, _threats, _inFluid ? 0 : 3, _inFluid);
				if (_result != null)
					_validPool.add(new double[]{_cx, _result[0], _cz, _result[1]});
			}
		}

		if (_validPool.isEmpty())
			return false;

		// ======== SCORE BY TACTICAL ADVANTAGE ========
		// Tangent line scoring: perpendicular distance to the two lines from primaryTgt
		// tangent to a circle of radius 11 around the entity. Max tangent bonus at line = 20.
		double _entX = entity.m_20185_(), _entZ = entity.m_20189_();
		double _tgtX = _primaryTgt.m_20185_(), _tgtZ = _primaryTgt.m_20189_();
		double _dxET = _tgtX - _entX, _dzET = _tgtZ - _entZ;
		double _distET = Math.sqrt(_dxET * _dxET + _dzET * _dzET);
		double _safeR = 11.0;
		// Tangents exist only when the target is outside the 11-block circle; the 0.1 margin keeps
		// the square root below positive and away from zero.
		boolean _hasTangent = _distET > _safeR + 0.1;
		// Pre-compute tangent line directions (point-to-point) for perpendicular distance scoring
		double _tanL1X = 0, _tanL1Z = 0, _tanL2X = 0, _tanL2Z = 0;
		if (_hasTangent) {
			double _eux = _dxET / _distET, _euz = _dzET / _distET; // unit to-enemy
			double _epx = -_euz, _epz = _eux; // perpendicular
			double _dotS = _safeR * _safeR / _distET; // dot(offset, uEnemy) = R² / distET
			// For example, with the target 22 away: along-axis offset 121/22 = 5.5, perpendicular
			// 11·sqrt(1 − 0.25) ≈ 9.53.
			double _perpS = _safeR * Math.sqrt(1.0 - _safeR * _safeR / (_distET * _distET)); // perpendicular offset of the tangent points
			double _tp1x = _entX + _dotS * _eux + _perpS * _epx, _tp1z = _entZ + _dotS * _euz + _perpS * _epz;
			double _tp2x = _entX + _dotS * _eux - _perpS * _epx, _tp2z = _entZ + _dotS * _euz - _perpS * _epz;
			// Store direction vectors: tangent_point - enemy
			_tanL1X = _tp1x - _tgtX; _tanL1Z = _tp1z - _tgtZ;
			_tanL2X = _tp2x - _tgtX; _tanL2Z = _tp2z - _tgtZ;
		}
		// Vertical center of the enemy
		double _enemyCenterY = _primaryTgt.m_20186_() + 0.5 * _primaryTgt.m_20206_();
		for (double[] _entry : _validPool) {
			double _tactical = _entry[3]; // base safety + secondary threat score
			if (_hasTangent) {
				// Perpendicular distance from candidate to each tangent LINE
				// Max tangent bonus = 20 (at line); decays linearly with perp distance
				double _cpx = _entry[0] - _tgtX, _cpz = _entry[2] - _tgtZ; // candidate relative to enemy
				double _lenL1 = Math.sqrt(_tanL1X * _tanL1X + _tanL1Z * _tanL1Z);
				// The cross product divided by the line length gives the distance from the line
				// through the target. The 999 fallback makes the bonus 0.
				double _perp1 = _lenL1 > 0.001 ? Math.abs(_tanL1X * _cpz - _tanL1Z * _cpx) / _lenL1 : 999;
				double _lenL2 = Math.sqrt(_tanL2X * _tanL2X + _tanL2Z * _tanL2Z);
				double _perp2 = _lenL2 > 0.001 ? Math.abs(_tanL2X * _cpz - _tanL2Z * _cpx) / _lenL2 : 999;
				double _minPerp = Math.min(_perp1, _perp2);
				// For example, 5 blocks off a tangent line earns 15; 20 or more earns nothing.
				double _tangentBonus = Math.max(0, 20.0 - _minPerp);
				_tactical += _tangentBonus;
			}
			// Y penalty in fluid: prefer heights close to the enemy's center
			if (_inFluid) {
				double _dy = _entry[1] - _enemyCenterY;
				// For example, 3 blocks above the target's center costs 1.8 and 10 blocks costs
				// 20.
				_tactical -= 0.2 * _dy * _dy;
			}
			_entry[3] = _tactical;
		}

		// Sort by tactical score descending, take top 16 for variety
		_validPool.sort((a, b) -> Double.compare(b[3], a[3]));
		if (_validPool.size() > 16) {
			_validPool = new ArrayList<>(_validPool.subList(0, 16));
		}
		// Shuffling the best 16 makes repeated uses land in different good spots, not always the
		// top one.
		Collections.shuffle(_validPool);
		double[] _chosen = null;
		for (double[] _entry : _validPool) {
			// Re-verify collision at final position
			AABB _checkBox = entity.m_20191_().m_82386_(
					_entry[0] - entity.m_20185_(), _entry[1] - entity.m_20186_(), _entry[2] - entity.m_20189_());
			if (!_lvl.m_45756_(entity, _checkBox))
				continue;
			// Re-verify line-of-sight
			double _postureOff = entity.getPersistentData().m_128459_("posture");
			// Must match the eye-point formula in validateCandidatePosition, or the re-check could
			// reject spots that passed validation.
			Vec3 _losFrom = new Vec3(_entry[0], _entry[1] + _postureOff + entity.m_20192_() * 0.5, _entry[2]);
			Vec3 _losTo = new Vec3(_primaryTgt.m_20185_(), _primaryTgt.m_20186_() + 0.5 * _primaryTgt.m_20206_(), _primaryTgt.m_20189_());
			net.minecraft.world.phys.BlockHitResult _losRecheck = _lvl.m_45547_(new ClipContext(
					_losFrom, _losTo, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
			if (_losRecheck.m_6662_() == HitResult.Type.BLOCK)
				continue;
			_chosen = _entry;
			break;
		}
		if (_chosen == null)
			return false;

		// ======== EXECUTE TELEPORT ========
		{
			entity.m_6021_(_chosen[0], _chosen[1], _chosen[2]);
			if (entity instanceof ServerPlayer _serverPlayer)
				_serverPlayer.f_8906_.m_9774_(_chosen[0], _chosen[1], _chosen[2], entity.m_146908_(), entity.m_146909_());
		}
		// Set only after a successful move.
		entity.getPersistentData().m_128347_("backjump3", 16);
		entity.getPersistentData().m_128347_("runattack", 20);
		{
			_lvl.m_6263_(null, _chosen[0], _chosen[1], _chosen[2],
					SoundEvents.f_12317_, SoundSource.NEUTRAL, (float) 2, (float) 2);
		}
		{
			if (world instanceof ServerLevel _level) {
				int _count = 6 + (int) (Math.random() * 5);
				for (int _ci = 0; _ci < _count; _ci++) {
					// Evenly spaced directions with up to 0.3 rad of jitter form a rough ring of 6
					// to 10 particles.
					double _angle = 2.0 * Math.PI / _count * _ci + Math.random() * 0.3;
					_level.m_8767_(ParticleTypes.f_175821_, _chosen[0], _chosen[1] + 0.5, _chosen[2], 0,
							Math.cos(_angle), 0, Math.sin(_angle), 0.2);
				}
			}
		}
		return true;
	}

	/** Distance from a point to the surface of a box given by center and half sizes (0 if inside). */
	private static double bboxDist(double px, double py, double pz, double eX, double eYCenter, double eZ, double halfW, double halfH) {
		// Per-axis gap beyond the half size, clamped at 0. For example, 3 off center on x with
		// halfW 0.3 gives 2.7.
		double dx = Math.max(Math.abs(px - eX) - halfW, 0);
		double dy = Math.max(Math.abs(py - eYCenter) - halfH, 0);
		double dz = Math.max(Math.abs(pz - eZ) - halfW, 0);
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/**
	 * Validate a candidate teleport position. Returns {finalY, totalScore} or null if invalid.
	 * totalScore = safety + secondary threat score (tactical scoring done by caller).
	 */
	private static double[] validateCandidatePosition(Level level, Entity entity, double candX, double candY, double candZ,
			Entity primaryTgt, List<double[]> threats, int scanDown, boolean inFluid) {
		double _finalY = candY;
		// On land: require solid ground at destination (ground solid, body and head clear)
		if (!inFluid) {

			// Scan down for solid ground
			boolean _foundGround = false;
			// Tries from candY downward and keeps the first match, which is the highest floor
			// within scanDown.
			for (int _fy = 0; _fy <= scanDown; _fy++) {
				double _testY = candY - _fy;
				// The 0.01 drop makes a whole-number Y test the block under the feet, not the one
				// the feet stand in.
				BlockPos _feetTest = BlockPos.m_274561_(candX, _testY - 0.01, candZ);
				BlockPos _bodyTest = BlockPos.m_274561_(candX, _testY, candZ);
				BlockPos _headTest = BlockPos.m_274561_(candX, _testY + 1, candZ);
				if (level.m_8055_(_feetTest).m_280296_()
						&& !level.m_8055_(_bodyTest).m_280296_()
						&& !level.m_8055_(_headTest).m_280296_()) {
					_finalY = _testY;
					_foundGround = true;
					break;
				}
			}
			// If no ground found within scan range, check 1-2 blocks up
			if (!_foundGround) {
				// Only tried when nothing was found below; allows stepping up at most 2 blocks.
				for (int _fy = 1; _fy <= 2; _fy++) {
					double _testY = candY + _fy;
					BlockPos _feetTest = BlockPos.m_274561_(candX, _testY - 0.01, candZ);
					BlockPos _bodyTest = BlockPos.m_274561_(candX, _testY, candZ);
					BlockPos _headTest = BlockPos.m_274561_(candX, _testY + 1, candZ);
					if (level.m_8055_(_feetTest).m_280296_()
							&& !level.m_8055_(_bodyTest).m_280296_()
							&& !level.m_8055_(_headTest).m_280296_()) {
						_finalY = _testY;
						_foundGround = true;
						break;
					}
				}
			}
			if (!_foundGround)
				return null;
		} else {
			// Fluid: body and head at chosen Y must be non-solid
			BlockPos _body = BlockPos.m_274561_(candX, candY, candZ);
			BlockPos _head = BlockPos.m_274561_(candX, candY + 1, candZ);
			if (level.m_8055_(_body).m_280296_())
				return null;
			if (level.m_8055_(_head).m_280296_())
				return null;
			_finalY = candY;
		}
		// Distance check (euclidean 3D, max 24 blocks)
		double _dist = Math.sqrt(Math.pow(candX - entity.m_20185_(), 2) + Math.pow(_finalY - entity.m_20186_(), 2) + Math.pow(candZ - entity.m_20189_(), 2));
		if (_dist > 24)
			return null;
		// Safety distance check against all threats
		double _minThreatDist = Double.MAX_VALUE;
		double _weightedThreatDist = 0;
		for (double[] _t : threats) {
			double _d = bboxDist(candX, _finalY, candZ, _t[0], _t[1], _t[2], _t[3], _t[4]);
			// Any single threat inside its minimum distance rejects the spot outright: 12 for the
			// primary target, 4 for secondary threats.
			if (_d < _t[5])
				return null; // inside minimum threat distance → invalid
			if (_d < _minThreatDist)
				_minThreatDist = _d;
			// Each threat adds at most 24 × weight, so a secondary threat (0.4) adds at most 9.6.
			_weightedThreatDist += Math.min(_d, 24.0) * (_t.length > 6 ? _t[6] : 1.0);
		}
		// Collision check
		AABB _collisionBox = entity.m_20191_().m_82386_(
				candX - entity.m_20185_(), _finalY - entity.m_20186_(), candZ - entity.m_20189_());
		if (!level.m_45756_(entity, _collisionBox))
			return null;
		// Line-of-sight check from the shoot origin at the destination (posture offset included) to the enemy center
		double _postureOff = entity.getPersistentData().m_128459_("posture");
		Vec3 _losFrom = new Vec3(candX, _finalY + _postureOff + entity.m_20192_() * 0.5, candZ);
		Vec3 _losTo = new Vec3(primaryTgt.m_20185_(), primaryTgt.m_20186_() + 0.5 * primaryTgt.m_20206_(), primaryTgt.m_20189_());
		net.minecraft.world.phys.BlockHitResult _losCheck = level.m_45547_(new ClipContext(
				_losFrom, _losTo, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
		// Only collider blocks break sight; fluids are ignored.
		if (_losCheck.m_6662_() == HitResult.Type.BLOCK)
			return null;
		// Return: finalY + safety score (nearest threat distance capped at 18, plus weighted threat distances)
		double _totalScore = Math.min(_minThreatDist, 18.0) + _weightedThreatDist;
		return new double[]{_finalY, _totalScore};
	}

}
