/*
 * Advances timers and a stun model kept in each living entity's persistent data. It runs from the
 * Forge living-tick event, or through the public execute(Entity). Countdown keys drop by one,
 * laser hit slots rise or decay, and stunlevel moves within [0, 600] under stundelta. Above 50,
 * stunlevel drives two effects; above 300, it interrupts four entity classes; and a rise over the
 * periodic health2 snapshot pulls it back down.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class LivingTickProcedure {
	@SubscribeEvent
	public static void onEntityTick(LivingEvent.LivingTickEvent event) {
		// The event is passed on, but the private overload never reads it.
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// These ten timers lose one per call with no lower bound, so they keep going negative
		// until a new value is stored.
		entity.getPersistentData().m_128347_("soundcool2", (entity.getPersistentData().m_128459_("soundcool2") - 1));
		entity.getPersistentData().m_128347_("attackedby", (entity.getPersistentData().m_128459_("attackedby") - 1));
		entity.getPersistentData().m_128347_("invinctick", (entity.getPersistentData().m_128459_("invinctick") - 1));
		entity.getPersistentData().m_128347_("invinctick2", (entity.getPersistentData().m_128459_("invinctick2") - 1));
		entity.getPersistentData().m_128347_("invinctick3", (entity.getPersistentData().m_128459_("invinctick3") - 1));
		entity.getPersistentData().m_128347_("retarget", (entity.getPersistentData().m_128459_("retarget") - 1));
		entity.getPersistentData().m_128347_("blocklock", (entity.getPersistentData().m_128459_("blocklock") - 1));
		entity.getPersistentData().m_128347_("attacklock", (entity.getPersistentData().m_128459_("attacklock") - 1));
		entity.getPersistentData().m_128347_("attacklock2", (entity.getPersistentData().m_128459_("attacklock2") - 1));
		entity.getPersistentData().m_128347_("attacklock3", (entity.getPersistentData().m_128459_("attacklock3") - 1));
		// per-slot laser hit counters: a set flag raises the frequency, otherwise it decays
		for (int index0 = 0; index0 <= 22; index0++) {
			if (entity.getPersistentData().m_128459_(("lazerhitflag_" + index0)) > 0) {
				// For slots 0 to 22 inclusive, a set flag adds 3 (capped at 10) and is then
				// cleared, so 9 becomes 10. Otherwise the frequency falls by one, to no less than
				// 0.
				entity.getPersistentData().m_128347_(("lazerhitfreq_" + index0), (Math.min(10, (entity.getPersistentData().m_128459_(("lazerhitfreq_" + index0)) + 3))));
				entity.getPersistentData().m_128347_(("lazerhitflag_" + index0), 0);
			} else if (entity.getPersistentData().m_128459_(("lazerhitfreq_" + index0)) > 0) {
				entity.getPersistentData().m_128347_(("lazerhitfreq_" + index0), (Math.max((entity.getPersistentData().m_128459_(("lazerhitfreq_" + index0)) - 1), 0)));
			}
		}
		// Ring drops by one within [-1, 120]: 200 becomes 120, and 0 becomes -1.
		entity.getPersistentData().m_128347_("Ring", Math.min(120, Math.max((entity.getPersistentData().m_128459_("Ring") - 1), -1)));
		// stundelta sheds 0.6 percent of itself per call, at most 16, and nothing when negative:
		// 100 becomes 99.4.
		entity.getPersistentData().m_128347_("stundelta", (entity.getPersistentData().m_128459_("stundelta") - Math.min(16, Math.max(0.006 * entity.getPersistentData().m_128459_("stundelta"), 0))));
		// stunlevel falls by 1 - 2 * (600 - stunlevel)/600 * min(2, 2d/(1+d))^0.67, where d =
		// stundelta, and is then clamped to [0, 600]. With d = 0 it falls by 1 per call; with d =
		// 1 at stunlevel 0 it gains 1; with d = 1 at 300 it stays the same.
		entity.getPersistentData().m_128347_("stunlevel",
				Math.min(600, Math.max((entity.getPersistentData().m_128459_("stunlevel")
						- (1 - 2 * Math.min(1, Math.max(((600 - entity.getPersistentData().m_128459_("stunlevel")) / 600), 0)) * Math.pow(Math.min(2, Math.max(2 * entity.getPersistentData().m_128459_("stundelta") / (1 + entity.getPersistentData().m_128459_("stundelta")), 0)), 0.67))),
						0)));
		// oldhealth counts down before the check below, so a reset to 3 brings the comparison two
		// calls later and a new snapshot after four.
		entity.getPersistentData().m_128347_("oldhealth", (entity.getPersistentData().m_128459_("oldhealth") - 1));
		if (entity.getPersistentData().m_128459_("stunlevel") > 50) {
			// Each 3-tick effect is renewed on every call. The amplifier floor(((stunlevel -
			// 50)/600)^1.25 * 6) gives 0 at stunlevel 51 and 5 at 600.
			if (entity instanceof LivingEntity _livEnt44 && !_livEnt44.m_9236_().m_5776_())
				_livEnt44.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (3), (int) Math.floor(Math.pow(Math.min(1, Math.max(((entity.getPersistentData().m_128459_("stunlevel") - 50) / 600), 0)), 1.25) * 6), (false), (false)));
			if (entity instanceof LivingEntity _livEnt56 && !_livEnt56.m_9236_().m_5776_())
				_livEnt56.m_7292_(new MobEffectInstance(MobEffects.f_19613_, (3), (int) Math.floor(Math.pow(Math.min(1, Math.max(((entity.getPersistentData().m_128459_("stunlevel") - 50) / 600), 0)), 1.25) * 6), (false), (false)));
			if (entity.getPersistentData().m_128459_("stunlevel") > 300) {
				if ((entity instanceof KassiaEntity || entity instanceof AaEntity || entity instanceof MiloEntity || entity instanceof LiaEntity)) {
					// Unless unstoppedable is set, skills becomes 999, and status and status2 are
					// capped at 99 and -1.
					if (false == entity.getPersistentData().m_128471_("unstoppedable")) {
						entity.getPersistentData().m_128347_("skills", 999);
						if (entity.getPersistentData().m_128459_("status") > 99) {
							entity.getPersistentData().m_128347_("status", 99);
						}
						if (entity.getPersistentData().m_128459_("status2") > -1) {
							entity.getPersistentData().m_128347_("status2", -1);
						}
					}
					// These are raised, never lowered, to stunlevel - 300: a stunlevel of 450
					// makes each at least 150.
					entity.getPersistentData().m_128347_("compensate", (Math.max(entity.getPersistentData().m_128459_("compensate"), entity.getPersistentData().m_128459_("stunlevel") - 300)));
					entity.getPersistentData().m_128347_("compensate2", (Math.max(entity.getPersistentData().m_128459_("compensate2"), entity.getPersistentData().m_128459_("stunlevel") - 300)));
				}
			}
		}
		if (entity.getPersistentData().m_128459_("oldhealth") < 0) {
			entity.getPersistentData().m_128347_("oldhealth", 3);
			// Each reset snapshots m_21223_ into health2, or -1 for a non-living entity.
			entity.getPersistentData().m_128347_("health2", (entity instanceof LivingEntity _livEnt161 ? _livEnt161.m_21223_() : -1));
		} else if ((entity instanceof LivingEntity _livEnt173 ? _livEnt173.m_21223_() : -1) - entity.getPersistentData().m_128459_("health2") > 0.01 && entity.getPersistentData().m_128459_("oldhealth") == 1) {
			// Subtracts 600 * min(m_21233_, rise)/m_21233_, so a rise of 5 against 20 removes 150.
			// Nothing clamps the result here; the next call's stunlevel update returns it to [0,
			// 600].
			entity.getPersistentData().m_128347_("stunlevel",
					(entity.getPersistentData().m_128459_("stunlevel")
							- 600 * ((Math.min((entity instanceof LivingEntity _livEnt184 ? _livEnt184.m_21233_() : -1), Math.max(((entity instanceof LivingEntity _livEnt186 ? _livEnt186.m_21223_() : -1) - entity.getPersistentData().m_128459_("health2")), 0))
									/ (entity instanceof LivingEntity _livEnt188 ? _livEnt188.m_21233_() : -1)))));
		}
	}
}
