/*
 * Keeps at most one each of the Anna, Lia and Kassia entities in a server level, and sets each
 * one's starting persistent data when it joins. On a join, every entity in the level is scanned.
 * If another entity of the same type already exists, the join event is cancelled and no setup
 * runs. Otherwise type-specific stats and flags are written.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AnnafreedmanEntity;
import net.mcreator.lazer.entity.Kassia1Entity;
import net.mcreator.lazer.entity.LiaEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

@EventBusSubscriber
public class AsdProcedure {
	@SubscribeEvent
	public static void onEntitySpawned(EntityJoinLevelEvent event) {
		execute(event, event.getLevel(), event.getEntity());
	}

	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof AnnafreedmanEntity || entity instanceof LiaEntity || entity instanceof Kassia1Entity) {
			if (world instanceof ServerLevel _level) {
				// The joining entity itself is skipped by identity, so it never counts as its own
				// duplicate.
				for (Entity entityiterator : _level.getAllEntities()) {
					if (entityiterator != entity && isSameUniqueEntityType(entity, entityiterator)) {
						// Cancelling only works when a real join event is present; a call through
						// the event-less execute just returns without setting anything.
						if (event instanceof EntityJoinLevelEvent joinEvent)
							joinEvent.setCanceled(true);
						return;
					}
				}
			}
			if (entity instanceof AnnafreedmanEntity) {
				// Resistance lasts 5 ticks with amplifier 5, a short protection on entry.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 5, 5, false, false));
				entity.getPersistentData().putBoolean("isLeader", true);
				entity.getPersistentData().putDouble("circleMode", 0);
				entity.getPersistentData().putDouble("flashdrive_cd", 10);
				entity.getPersistentData().putDouble("flashdrive_junp", 18);
				entity.getPersistentData().putDouble("magicpower", 360);
				entity.getPersistentData().putDouble("max power", 360);
				entity.getPersistentData().putBoolean("Freedman", true);
				entity.getPersistentData().putBoolean("Freedman0", true);
				// The "shore" coordinates record where Anna is when the join handler runs.
				entity.getPersistentData().putDouble("shorex", entity.getX());
				entity.getPersistentData().putDouble("shorey", entity.getY());
				entity.getPersistentData().putDouble("shorez", entity.getZ());
			} else if (entity instanceof Kassia1Entity) {
				entity.getPersistentData().putDouble("magicpower", 350);
				entity.getPersistentData().putDouble("max power", 350);
				entity.getPersistentData().putBoolean("Freedman", true);
			} else if (entity instanceof LiaEntity) {
				// Lia gets only "max power"; "magicpower" and "Freedman" are not written for her
				// here.
				entity.getPersistentData().putDouble("max power", 270);
			}
		}
	}

	/**
	 * Because && binds tighter than ||, this is true only when both entities are Anna, both are
	 * Lia, or both are Kassia.
	 */
	private static boolean isSameUniqueEntityType(Entity entity, Entity entityiterator) {
		return entity instanceof AnnafreedmanEntity && entityiterator instanceof AnnafreedmanEntity || entity instanceof LiaEntity && entityiterator instanceof LiaEntity
				|| entity instanceof Kassia1Entity && entityiterator instanceof Kassia1Entity;
	}
}
