package net.mcreator.lazer.procedures;

import net.minecraft.world.entity.Entity;

public class Backjump1Procedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		double at = 0;
		// Above 18, each call adds 1 to teleportcool and clamps it to [0.9, 10]. Starting from
		// 0.9 it goes 1.9, 2.9, and so on, then holds at 10.
		if (entity.getPersistentData().m_128459_("aa03") > 18) {
			entity.getPersistentData().m_128347_("teleportcool", (Math.min(10, Math.max(1 + entity.getPersistentData().m_128459_("teleportcool"), 0.9))));
		}
	}
}
