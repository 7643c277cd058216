/*
 * Sets the fedmissile and Freedman flags in a newly spawned entity's persistent data.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.world.entity.Entity;

public class ComOnInitialEntitySpawnProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		entity.getPersistentData().m_128379_("fedmissile", true);
		entity.getPersistentData().m_128379_("Freedman", true);
	}
}
