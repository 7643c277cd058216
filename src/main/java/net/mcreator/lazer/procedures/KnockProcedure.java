/*
 * Applies knockback from lazer hits on every living-entity tick through the Forge event, or on
 * demand through the public execute. A persistent "hitbylazer" counter, lowered by one on each
 * call, gates two stages. While it is ≥ -1, collision and landing nudges are applied; while it is
 * > 1, the stored attvelx/attvely/attvelz velocity is pushed in per axis. Each push is scaled by a
 * body-size resistance, and the result is capped in speed. Because of the decrement, a counter
 * starting at 5 gets impulses at 5 down to 2 and nudges at 5 down to -1.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 受击击退逻辑：
 * 1. 碰撞与落地时的速度补偿
 * 2. 按体型抵抗值缩放各轴冲量（抗击退）
 * 3. 限制水平 / 垂直速度
 */
@Mod.EventBusSubscriber
public class KnockProcedure {
	// ===== 参数 =====
	private static final double H_SCALE = 0.8;   // 横向冲量系数
	/**
	 * Vertical impulse uses half the horizontal factor, so hits lift less than they push sideways.
	 */
	private static final double V_SCALE = 0.4;   // 纵向冲量系数

	/**
	 * Attack components smaller than this in magnitude are treated as no input.
	 */
	private static final double BREAK_ALMOST_ZERO = 1e-6; // 防御性常量

	@SubscribeEvent
	public static void onEntityTick(LivingEvent.LivingTickEvent event) {
		// This fires for every living entity on each tick; the counter check inside keeps the
		// effect limited to entities marked as hit.
		execute(event, event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; it runs the same logic.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null) return;


		// 碰撞 / 落地处理（消耗 attvely 负值）
		if (entity.getPersistentData().m_128459_("hitbylazer") >= -1) {
			// When this flag is set, the entity gets a small upward push of 0.08/R, for example
			// +0.08 when R = 1.
			if (entity.f_19862_) {
				// 先求抵抗值
				double R = massLikeResistance(entity);
				entity.m_20256_(new Vec3(entity.m_20184_().f_82479_, entity.m_20184_().f_82480_ + 0.08 / R, entity.m_20184_().f_82481_));
			}
			if (entity.f_19863_ && entity.m_20096_()) {
				double attackY = entity.getPersistentData().m_128459_("attvely");
				if (attackY < 0) {
					// 先求抵抗值
					double R = massLikeResistance(entity);
					// A negative stored vertical attack bounces the entity up by -0.2 * attvely /
					// R; attvely = -1 with R = 1 adds 0.2.
					entity.m_20256_(new Vec3(entity.m_20184_().f_82479_, entity.m_20184_().f_82480_ + (-0.2 * attackY) / R, entity.m_20184_().f_82481_));
				}
			}
		}
		if (entity.getPersistentData().m_128459_("hitbylazer") > 1) {
			// 当前速度
			Vec3 dv = entity.m_20184_();
			double ax = entity.getPersistentData().m_128459_("attvelx");
			double ay = entity.getPersistentData().m_128459_("attvely");
			double az = entity.getPersistentData().m_128459_("attvelz");

			// 计算质量抵抗（返回 R，用于标量分母）
			double R = massLikeResistance(entity);

			// 计算各轴冲量（包含 K 系数）
			double impX = axisImpulse(dv.f_82479_, ax) * (H_SCALE / R);
			// A larger body means a larger R and a weaker push; with R = 1 and k = 1, the
			// horizontal impulse is 0.8 and the vertical 0.4.
			double impY = axisImpulse(dv.f_82480_, ay) * (V_SCALE / R);
			double impZ = axisImpulse(dv.f_82481_, az) * (H_SCALE / R);

			Vec3 newVel = new Vec3(dv.f_82479_ + impX, dv.f_82480_ + impY, dv.f_82481_ + impZ);

			// 水平与垂直速度上限均为 1.8
			newVel = clampSpeed(newVel, 1.8, 1.8);
			// Example: a new velocity of (2, 0, 2) has horizontal magnitude 2.83, so it is scaled
			// to about (1.27, 0, 1.27).
			entity.m_20256_(newVel);
		}

		// 自减
		entity.getPersistentData().m_128347_("hitbylazer", entity.getPersistentData().m_128459_("hitbylazer") - 1);
	}

	// ===== 内部工具方法 =====

	// 轴冲量计算：
	// if sign(v)==sign(k) && |v| < |k|:
	//    impulse = sign(k) * (|k| - |v|)，补足到 k 的差距
	// if sign(v)==sign(k) && |v| >= |k| -> impulse = 0
	// else -> impulse = k (反向或原本速度为 0)
	private static double axisImpulse(double v, double k) {
		// Examples: v = 0.3, k = 1.0 returns 0.7; v = 1.2, k = 1.0 returns 0; v = -0.3, k = 1.0
		// returns the full 1.0; v = 0 also returns k, because signum(0) is 0.
		if (almostZero(k)) return 0.0; // 无输入
		double sv = Math.signum(v);
		double sk = Math.signum(k);
		double av = Math.abs(v);
		double ak = Math.abs(k);
		if (sv == sk && sv != 0) {
			if (av >= ak) return 0.0;
			// 增量 = sign(k) * |k| * ((|k| - |v|)/|k|) = sign(k) * (|k| - |v|)
			double gap = ak - av;
			double factor = gap / ak;
			// ak * (gap / ak) equals gap, so the result tops v up to exactly |k| in k's direction.
			return sk * ak * factor;
		} else {
			// 反向或原本速度为 0 -> 全量
			return k;
		}
	}

	private static boolean almostZero(double x) {
		return Math.abs(x) < BREAK_ALMOST_ZERO;
	}

	// 体型 -> R = sqrt(clamp(w * w * h, 1, 2222))
	private static double massLikeResistance(Entity entity) {
		// The 0.01 floors and the lower clamp of 1 keep R ≥ 1, so small bodies are never pushed
		// harder than the base. For example, 0.6 × 0.6 × 1.8 = 0.648 gives R = 1; 1.4³ = 2.744
		// gives R ≈ 1.66; the 2222 cap gives R ≈ 47.1.
		double w = Math.max(0.01, entity.m_20205_());
		double h = Math.max(0.01, entity.m_20206_());
		return Math.sqrt(Math.min(2222, Math.max(w * w * h, 1)));
	}

	// 水平 / 垂直速度限制
	private static Vec3 clampSpeed(Vec3 v, double horizCap, double vertCap) {
		double hx = v.f_82479_;
		double hz = v.f_82481_;
		// Horizontal scaling keeps the direction of travel and only shortens the vector.
		double hMag = Math.sqrt(hx * hx + hz * hz);
		if (hMag > horizCap) {
			double scale = horizCap / hMag;
			hx *= scale;
			hz *= scale;
		}
		double vy = v.f_82480_;
		// Vertical speed is clipped on its own, so the total speed can reach about 1.8 * √2 ≈
		// 2.55.
		if (vy > vertCap) vy = vertCap;
		if (vy < -vertCap) vy = -vertCap;
		return new Vec3(hx, vy, hz);
	}
}
