/*
 * Runs once per tick for each ticking entity and keeps its persistent-data timers and stun state
 * up to date: it counts down a set of cooldown counters, updates 23 numbered hit-frequency
 * channels, decays the stun level and stun buildup, applies slowness and weakness while stunned,
 * and lowers stun after healing. All state lives in the entity's persistent data, so other code
 * both feeds these keys (hit flags, stundelta, stunlevel) and reads the results (frequencies,
 * effects, forced status values).
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AnnafreedmanEntity;
import net.mcreator.lazer.entity.Kassia1Entity;
import net.mcreator.lazer.entity.LiaEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber public class NhProcedure {
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        // The event is passed along but never read; the public one-argument overload below does
        // the same work for direct callers.
        execute(event, event.getEntity());
    }

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null) return;

        // These counters drop by one each tick with no lower bound, so they keep going negative
        // once expired; a missing key reads as 0 and becomes -1 on the first tick.
        entity.getPersistentData().putDouble("soundcool2", (entity.getPersistentData().getDouble("soundcool2") - 1));
        entity.getPersistentData().putDouble("attackedby", (entity.getPersistentData().getDouble("attackedby") - 1));
		entity.getPersistentData().putDouble("invinctick", entity.getPersistentData().getDouble("invinctick") - 1);
		entity.getPersistentData().putDouble("invinctick2", entity.getPersistentData().getDouble("invinctick2") - 1);
		entity.getPersistentData().putDouble("invinctick3", entity.getPersistentData().getDouble("invinctick3") - 1);
		entity.getPersistentData().putDouble("retarget", entity.getPersistentData().getDouble("retarget") - 1);
		entity.getPersistentData().putDouble("blocklock", entity.getPersistentData().getDouble("blocklock") - 1);
		entity.getPersistentData().putDouble("attacklock", entity.getPersistentData().getDouble("attacklock") - 1);
		entity.getPersistentData().putDouble("attacklock2", entity.getPersistentData().getDouble("attacklock2") - 1);
		entity.getPersistentData().putDouble("attacklock3", entity.getPersistentData().getDouble("attacklock3") - 1);
		// a set hit flag raises the hit frequency, otherwise the frequency decays
		for(int i=0 ; i<=22; ++i) {
			// Channels 0 to 22 are handled. With the flag set, a frequency of 9 becomes min(10,
			// 12) = 10 and the flag is cleared, so each hit is counted once; with no flag it falls
			// by 1 per tick down to 0.
			String flag = "lazerhitflag_" + i;
			String freq = "lazerhitfreq_" + i;

			double flagval = entity.getPersistentData().getDouble(flag);
			double freqval = entity.getPersistentData().getDouble(freq);
			
			if(flagval > 0) {
				entity.getPersistentData().putDouble(freq, Math.min(10,freqval + 3));
				entity.getPersistentData().putDouble(flag, 0);
			} else if(freqval > 0) {
				entity.getPersistentData().putDouble(freq, Math.max(0,freqval-1));
			}
		}

		// Ring counts down but is held in the range -1 to 120, so a value of 0 settles at -1.
		entity.getPersistentData().putDouble("Ring", Math.min(2*60,Math.max(entity.getPersistentData().getDouble("Ring") - 1,-1)));
		// Stundelta loses 0.6% of itself per tick, at most 16 and never a negative amount: 1000
		// loses 6, while 5000 would lose 30 but is capped at 16.
		entity.getPersistentData().putDouble("stundelta" ,entity.getPersistentData().getDouble("stundelta")-Math.min(8d*2,Math.max(0.003d*2*entity.getPersistentData().getDouble("stundelta"),0d)));
		// A positive stunrate lowers the stun level and a negative one raises it. With stunlevel 0
		// and stundelta 1 the headroom term is 1 and the delta term is 2*1/2 = 1, so the rate is 1
		// - 2 = -1 and stun rises by 1; with stundelta 0 the rate is 1 and stun falls; at
		// stunlevel 600 the headroom is 0, so stun always falls.
		double stunrate = 1d - 2 * Math.min(1,Math.max(((10d*60)-entity.getPersistentData().getDouble("stunlevel"))/(10d*60),0)) * Math.pow(Math.min(2,Math.max(2*entity.getPersistentData().getDouble("stundelta")/(1+entity.getPersistentData().getDouble("stundelta")),0)),0.67);
		// The stun level is kept between 0 and 600.
		double newstunlevel = Math.min(10*60,Math.max(entity.getPersistentData().getDouble("stunlevel") - stunrate,0));
		entity.getPersistentData().putDouble("stunlevel",  newstunlevel);
		entity.getPersistentData().putDouble("oldhealth" ,entity.getPersistentData().getDouble("oldhealth")-1);

		// Both effects last 3 ticks and are renewed every tick while stun stays above 50, and they
		// are added only on the server. The amplifier is floor(6 * ((stun-50)/600)^1.25): stun 350
		// gives floor(6 * 0.5^1.25) = 2, and the maximum 600 gives 5.
		if(entity.getPersistentData().getDouble("stunlevel") > 50){
			{
			    final MobEffectInstance _setval = new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 3, (int) Math.floor(6 * Math.pow(Math.min(1,Math.max(((entity.getPersistentData().getDouble("stunlevel")-50))/(10d*60),0)),1.25)), false, false);
			    if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			        _entity.addEffect(_setval);
			}
			{
			    final MobEffectInstance _setval = new MobEffectInstance(MobEffects.WEAKNESS, 3, (int) Math.floor(6 * Math.pow(Math.min(1,Math.max(((entity.getPersistentData().getDouble("stunlevel")-50))/(10d*60),0)),1.25)), false, false);
			    if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			        _entity.addEffect(_setval);
			}
			if((entity.getPersistentData().getDouble("stunlevel") > 300) && (entity instanceof AnnafreedmanEntity || entity instanceof LiaEntity || entity instanceof Kassia1Entity)) {
				// Setting unstoppedable spares these entities from having their skill and status
				// values overwritten while heavily stunned.
				if(false == entity.getPersistentData().getBoolean("unstoppedable")){
					entity.getPersistentData().putDouble("skills" , 999);
					if(entity.getPersistentData().getDouble("status") > 99)
						entity.getPersistentData().putDouble("status" , 99);
					if(entity.getPersistentData().getDouble("status2") > -1)
						entity.getPersistentData().putDouble("status2" , -1);
				}
					// Compensate values only ever grow here, to at least stunlevel - 300.
					entity.getPersistentData().putDouble("compensate", Math.max(entity.getPersistentData().getDouble("compensate"), entity.getPersistentData().getDouble("stunlevel")-(5*60)));
					entity.getPersistentData().putDouble("compensate2", Math.max(entity.getPersistentData().getDouble("compensate2"), entity.getPersistentData().getDouble("stunlevel")-(5*60)));
			}
		}
		// periodically sample health; healing since the last sample reduces the stun level
		if(entity.getPersistentData().getDouble("oldhealth") < 0){
			// Health is sampled every four ticks; after a reset to 3 the tick decrement gives 2,
			// 1, 0 and then -1, which triggers the next sample. An entity that is not living
			// records -1.
			entity.getPersistentData().putDouble("oldhealth",3);
			entity.getPersistentData().putDouble("health2",((entity instanceof LivingEntity _livEnt1) ? _livEnt1.getHealth() : -1));
		}else{
			double deltahealth = ((entity instanceof LivingEntity _livEnt1) ? _livEnt1.getHealth() : -1) - entity.getPersistentData().getDouble("health2");
			// Healing is checked once per cycle, when the countdown reads 1. Stun drops by 600
			// times the healed fraction of max health: healing 2 of 20 removes 60. This reduction
			// is not clamped, so stun can go below 0 until the next tick clamps it.
			if((deltahealth > 0.01) && entity.getPersistentData().getDouble("oldhealth")==1)
				entity.getPersistentData().putDouble("stunlevel", entity.getPersistentData().getDouble("stunlevel") - (10*60)*(Math.min(((entity instanceof LivingEntity _livEnt2) ? _livEnt2.getMaxHealth() : -1),Math.max(deltahealth,0)) / ((entity instanceof LivingEntity _livEnt3) ? _livEnt3.getMaxHealth() : -1)));
		}
    }
}
