// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

/** An axis-aligned box. */
public class AABB {
	/** minX */
	public final double f_82288_;
	/** minY */
	public final double f_82289_;
	/** minZ */
	public final double f_82290_;
	/** maxX */
	public final double f_82291_;
	/** maxY */
	public final double f_82292_;
	/** maxZ */
	public final double f_82293_;

	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		this.f_82288_ = Math.min(x1, x2);
		this.f_82289_ = Math.min(y1, y2);
		this.f_82290_ = Math.min(z1, z2);
		this.f_82291_ = Math.max(x1, x2);
		this.f_82292_ = Math.max(y1, y2);
		this.f_82293_ = Math.max(z1, z2);
	}

	public AABB(Vec3 a, Vec3 b) {
		this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
	}

	public AABB(BlockPos p) {
		this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
	}

	/** ofSize: full sizes centred on center */
	public static AABB m_165882_(Vec3 center, double dx, double dy, double dz) {
		return new AABB(center.f_82479_ - dx / 2, center.f_82480_ - dy / 2, center.f_82481_ - dz / 2,
				center.f_82479_ + dx / 2, center.f_82480_ + dy / 2, center.f_82481_ + dz / 2);
	}

	/** inflate all sides */
	public AABB m_82400_(double r) {
		return m_82377_(r, r, r);
	}

	/** inflate per axis */
	public AABB m_82377_(double x, double y, double z) {
		return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
	}

	/** move */
	public AABB m_82386_(double dx, double dy, double dz) {
		return new AABB(f_82288_ + dx, f_82289_ + dy, f_82290_ + dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
	}

	/** intersects (strict) */
	public boolean m_82381_(AABB o) {
		return f_82291_ > o.f_82288_ && f_82288_ < o.f_82291_
				&& f_82292_ > o.f_82289_ && f_82289_ < o.f_82292_
				&& f_82293_ > o.f_82290_ && f_82290_ < o.f_82293_;
	}

	/** contains: min <= p < max */
	public boolean m_82390_(Vec3 p) {
		return p.f_82479_ >= f_82288_ && p.f_82479_ < f_82291_
				&& p.f_82480_ >= f_82289_ && p.f_82480_ < f_82292_
				&& p.f_82481_ >= f_82290_ && p.f_82481_ < f_82293_;
	}

	/** expandTowards: grow on the side of each sign only */
	public AABB m_82363_(double dx, double dy, double dz) {
		double x1 = f_82288_, y1 = f_82289_, z1 = f_82290_, x2 = f_82291_, y2 = f_82292_, z2 = f_82293_;
		if (dx < 0) {
			x1 += dx;
		} else {
			x2 += dx;
		}
		if (dy < 0) {
			y1 += dy;
		} else {
			y2 += dy;
		}
		if (dz < 0) {
			z1 += dz;
		} else {
			z2 += dz;
		}
		return new AABB(x1, y1, z1, x2, y2, z2);
	}

	/** clip: first point where from->to enters the box (slab method) */
	public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
		// A segment that starts inside the box counts as a hit at its start here, while
		// Minecraft's clip returns empty in that case, so Level.clip in this stub stops in the
		// block the segment begins in.
		if (m_82390_(from)) {
			return Optional.of(from);
		}
		double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
		double[] d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
		double[] lo = {f_82288_, f_82289_, f_82290_};
		double[] hi = {f_82291_, f_82292_, f_82293_};
		double tMin = 0.0;
		double tMax = 1.0;
		for (int i = 0; i < 3; i++) {
			if (d[i] == 0.0) {
				if (o[i] < lo[i] || o[i] > hi[i]) {
					return Optional.empty();
				}
			} else {
				double t1 = (lo[i] - o[i]) / d[i];
				double t2 = (hi[i] - o[i]) / d[i];
				tMin = Math.max(tMin, Math.min(t1, t2));
				tMax = Math.min(tMax, Math.max(t1, t2));
				if (tMin > tMax) {
					return Optional.empty();
				}
			}
		}
		return Optional.of(new Vec3(o[0] + d[0] * tMin, o[1] + d[1] * tMin, o[2] + d[2] * tMin));
	}

	@Override
	public String toString() {
		return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
	}
}
