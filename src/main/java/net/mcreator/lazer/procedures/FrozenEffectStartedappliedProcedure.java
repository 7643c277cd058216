/*
 * Applies one tick of the frozen effect to a living entity. It first raises the entity's
 * frozen-tick counter to at least 70 on both sides. Then, on the server only, it reads the
 * remaining duration of the lazer:frozen effect and uses it to drive three things: a short
 * slowness refresh, a damage hit and four ice particles. A longer remaining duration gives
 * stronger slowness and more damage. Particles are spawned by running a particle command through
 * the private helper.
 */
package net.mcreator.lazer.procedures;

import java.math.BigDecimal;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Frozen 状态效果逻辑：
 *  1. 维持冻结时间不低于 FROZEN_MAINTAIN_TICKS
 *  2. 按 frozen 效果剩余时间施加减速（等级 1~MAX_SLOW_LEVEL）
 *  3. 伤害 = BASE_DAMAGE * sqrt(clamp(remaining / DAMAGE_SCALE_REF, 0, 1))
 *  4. 在目标中心随机方向生成冰粒
 */
public class FrozenEffectStartedappliedProcedure {
	/**
	 * The floor is applied with Math.max, so a higher frozen-tick value already on the entity is
	 * kept.
	 */
	private static final int FROZEN_MAINTAIN_TICKS = 70;   // 冻结时间下限
	private static final int MAX_SLOW_LEVEL = 6;           // 上限慢速等级
	private static final double BASE_DAMAGE = 4.0;         // 基础伤害单元（在公式中缩放）
	/**
	 * Remaining ticks at which exposure reaches 1; for example, 35 ticks gives 4 * sqrt(0.5),
	 * about 2.83 damage.
	 */
	private static final double DAMAGE_SCALE_REF = 70.0;   // 归一化参考

	public static void execute(Entity entity) {
		if (entity == null) return;
		if (entity instanceof LivingEntity L) {
			// 1. 刷新冻结时间（至少 FROZEN_MAINTAIN_TICKS）
			L.m_146917_(Math.max(L.m_146888_(),FROZEN_MAINTAIN_TICKS));

			// The frozen-tick update sits above this return, so it runs on the client as well;
			// everything below runs only on the server.
			if (L.m_9236_().m_5776_()) return;

			// 2. 读取当前 frozen 残留时间 ticks（若无则为0）
			int remaining = 0;
			// The effect is looked up by id on every call; if it is not registered, or the entity
			// lacks it, remaining stays 0.
			MobEffect f = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("lazer", "frozen"));
			if (f != null) {
				MobEffectInstance mi = L.m_21124_(f);
				if (mi != null) remaining = mi.m_19557_();
			}
			// Forcing a floor of 1 means an entity without the effect still takes 4 * sqrt(1/70),
			// about 0.48 damage per call.
			if (remaining <= 0) remaining = 1;

			// 3. 慢速等级 = min(MAX, remaining/20)
			int slowLevel = Math.min(MAX_SLOW_LEVEL, remaining / 20);
			// Examples: 45 remaining ticks gives 45/20 = 2, so amp 1; 130 or more gives level 6;
			// anything under 40 ends up at level 1.
			if (slowLevel < 1) slowLevel = 1;
			int amp = slowLevel - 1; // 0~5 显示含义 1~6 级

			// 4. 刷新减速效果
			L.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 3, amp, false, false)); // 常驻覆盖

			// 5. 比例 = remaining / DAMAGE_SCALE_REF（剩余时间越长越重）
			double exposure = Math.min(1.0, Math.max(0.0, remaining / DAMAGE_SCALE_REF));
			// 伤害：基础伤害乘以 sqrt(比例)
			double dmg = BASE_DAMAGE * Math.sqrt(exposure);
			if (dmg > 0.01) {
				// The damage source is rebuilt each call from the level's registry access, using
				// the damage type registry.
				L.m_6469_(new DamageSource(L.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268444_)), (float) dmg);
			}

			// 6. 冰粒可视化：在身体中心向随机方向生成 4 个冰粒
			if (L.m_9236_() instanceof ServerLevel) {
				double cx = L.m_20185_();
				// Particles start at the entity's horizontal position and half its height, the
				// middle of its body.
				double cy = L.m_20186_() + L.m_20206_() * 0.5;
				double cz = L.m_20189_();
				for (int i = 0; i < 4; i++) {
					// ang is an azimuth in [0, 2π) and inc an elevation in [-π/2, π/2), so
					// together they pick a direction on a sphere; for example, inc = 0 and ang = 0
					// gives (0.10, 0, 0).
					double ang = Math.random() * Math.PI * 2.0;
                    double inc = (Math.random() * Math.PI) - Math.PI * 0.5;
					double vx = (0.10) * Math.cos(inc) * Math.cos(ang);
					double vy = (0.10) * Math.sin(inc) * 1.0;
					double vz = (0.10) * Math.cos(inc) * Math.sin(ang);
					// With a count of 0, the particle command uses the delta as a motion direction
					// scaled by the 0.2 speed, instead of as a spread area.
					particle(L.m_9236_(), cx, cy, cz, "lazer:ice", vx, vy, vz, 0.2, 0);
				}
			}
		}
	}

	private static void particle(LevelAccessor world, double x, double y, double z, String particleName, double dx, double dy, double dz, double speed, int mode) {
		if (world instanceof ServerLevel SL) {
			// BigDecimal.toPlainString writes the deltas without exponent form, so 1.0E-4 becomes
			// 0.0001 in the command text.
			String cmd = String.format("particle %s ~ ~ ~ %s %s %s %s %d force", particleName, BigDecimal.valueOf(dx).toPlainString(), BigDecimal.valueOf(dy).toPlainString(), BigDecimal.valueOf(dz).toPlainString(), speed, mode);
			// The source stack is placed at (x, y, z) with permission level 4, so the command's "~
			// ~ ~" resolves to that point.
			SL.m_7654_().m_129892_().m_230957_(new CommandSourceStack(CommandSource.f_80164_, new Vec3(x, y, z), Vec2.f_82462_, SL, 4,"", Component.m_237113_(""), SL.m_7654_(), null).m_81324_(), cmd);
		}
	}
}
