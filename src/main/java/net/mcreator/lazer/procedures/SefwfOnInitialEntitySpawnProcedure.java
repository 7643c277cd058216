/*
 * Makes a freshly spawned entity invisible and gravity-free, then queues its removal with a delay
 * of 3; the removal runs only when the entity's level is not client-side.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.LazerMod;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SefwfOnInitialEntitySpawnProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		entity.m_6842_(true);
		entity.m_20242_(true);
		LazerMod.queueServerWork(3, () -> {
			if (!entity.m_9236_().m_5776_())
				entity.m_146870_();
		});
	}
}
