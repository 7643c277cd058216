/*
 * Prepares the four companion types as they join a level by giving them a brief effect, tagging
 * them with persistent flags, recording where they joined and zeroing their status values, with
 * extra leader settings for the Aa type. On the server it then walks every loaded entity. During
 * that walk it writes each type's magicpower and cancels the join event if it finds an entity of
 * the same type as the one joining.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.init.LazerModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AaOnInitialEntitySpawnProcedure {
	/**
	 * Forge raises this for every entity joining a level, including ones loaded back from saved
	 * chunks, so type filtering happens in execute.
	 */
	@SubscribeEvent
	public static void onEntitySpawned(EntityJoinLevelEvent event) {
		execute(event, event.getLevel(), event.getEntity());
	}

	/**
	 * With a null event the duplicate checks below cannot cancel anything; only the flags and
	 * values are written.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (((entity instanceof LiaEntity || entity instanceof AaEntity || entity instanceof KassiaEntity || entity instanceof MiloEntity))) {
			// Applied only on the logical server: 5 ticks at amplifier 5, not ambient and without
			// particles.
			if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
				_entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5, 5, false, false));
			// These flags and values are written before the duplicate scan, so they stay set even
			// on an entity whose join is then cancelled.
			entity.getPersistentData().m_128379_("Freedman", true);
			entity.getPersistentData().m_128379_("Freedman0", true);
			entity.getPersistentData().m_128379_("forge:freedman", true);
			entity.getPersistentData().m_128379_("kisatsutai", true);
			entity.getPersistentData().m_128379_("JujutsuSorcerer", true);
			entity.getPersistentData().m_128379_("kass", true);
			entity.getPersistentData().m_128347_("shorex", entity.m_20185_());
			entity.getPersistentData().m_128347_("shorey", entity.m_20186_());
			entity.getPersistentData().m_128347_("shorez", entity.m_20189_());
			entity.getPersistentData().m_128347_("status2", 0);
			entity.getPersistentData().m_128347_("status", 0);
			if (entity instanceof AaEntity) {
				entity.getPersistentData().m_128379_("isLeader", true);
				entity.getPersistentData().m_128347_("circleMode", 0);
				entity.getPersistentData().m_128347_("flashdrive_cd", 10);
				entity.getPersistentData().m_128347_("flashdrive_junp", 18);
			}
			if (world instanceof ServerLevel _level) {
				// Cancel the spawn if another companion of the same kind already exists
				for (Entity entityiterator : _level.m_8583_()) {
					if (entityiterator == null)
						continue;
					// magicpower is written inside the loop, once per scanned entity, so it stays
					// unset if the level yields no entities; the value depends only on the joining
					// type, e.g. 360 for Aa.
					if ((entity instanceof AaEntity)) {
						entity.getPersistentData().m_128347_("magicpower", 360);
						if (entityiterator instanceof AaEntity) {
							if (event != null && event.isCancelable()) {
								event.setCanceled(true);
							}
						}
					}
					if ((entity instanceof MiloEntity)) {
						entity.getPersistentData().m_128347_("magicpower", 234);
						if (entityiterator instanceof MiloEntity) {
							if (event != null && event.isCancelable()) {
								event.setCanceled(true);
							}
						}
					}
					if ((entity instanceof KassiaEntity)) {
						entity.getPersistentData().m_128347_("magicpower", 340);
						if (entityiterator instanceof KassiaEntity) {
							if (event != null && event.isCancelable()) {
								event.setCanceled(true);
							}
						}
					}
					if ((entity instanceof LiaEntity)) {
						entity.getPersistentData().m_128347_("magicpower", 270);
						// The GREY_LUNG effect, Integer.MAX_VALUE ticks at amplifier 1, is applied
						// again for every scanned entity rather than once.
						if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
							_entity.m_7292_(new MobEffectInstance(LazerModMobEffects.GREY_LUNG.get(), Integer.MAX_VALUE, 1, false, false));
						if (entityiterator instanceof LiaEntity) {
							if (event != null && event.isCancelable()) {
								event.setCanceled(true);
							}
						}
					}
				}
			}
		}
	}
}
