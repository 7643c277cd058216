/*
 * Listens for every entity that joins a level and resets its "hurty" value to -999 at once. After
 * a queued delay of 1, it marks the entity "Freedman" if it is an item entity or carries any of
 * five faction flags. The check runs in the queued task, so flags written shortly after the join
 * still count.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.LazerMod;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SpawncontrolledProcedure {
	@SubscribeEvent
	public static void onEntitySpawned(EntityJoinLevelEvent event) {
		execute(event, event.getLevel(), event.getEntity());
	}

	/**
	 * Public entry point for direct calls that have no event.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Runs on every join, so any previously stored "hurty" value is overwritten.
		entity.getPersistentData().m_128347_("hurty", -999);
		LazerMod.queueServerWork(1, () -> {
			// The flag is only ever set true here and is never cleared, so an entity that later
			// loses its faction flag keeps "Freedman".
			if ((true == entity.getPersistentData().m_128471_("Marine") || true == entity.getPersistentData().m_128471_("kisatsutai") || entity instanceof ItemEntity || true == entity.getPersistentData().m_128471_("Revolutionary")
					|| true == entity.getPersistentData().m_128471_("JujutsuSorcerer") || true == entity.getPersistentData().m_128471_("Pirate"))) {
				entity.getPersistentData().m_128379_("Freedman", (true));
			}
		});
	}
}
