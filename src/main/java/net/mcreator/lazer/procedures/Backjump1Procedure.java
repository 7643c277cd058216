package net.mcreator.lazer.procedures;

import net.minecraft.world.entity.Entity;

public class Backjump1Procedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		boolean hit = false;
		double acc = 0;
		double vel = 0;
		double dir = 0;
		double dir2 = 0;
		double d = 0;
		double nox = 0;
		double z1 = 0;
		double noz = 0;
		double y1 = 0;
		double noy = 0;
		double iteration = 0;
		double exp3 = 0;
		double x1 = 0;
		double exp2 = 0;
		double exp1 = 0;
		double ypow = 0;
		double at = 0;
		double sloweffect = 0;
		// Above 18, each call adds 1 to teleportcool and clamps it to [0.9, 10]. Starting from
		// 0.9 it goes 1.9, 2.9, and so on, then holds at 10.
		if (entity.getPersistentData().m_128459_("aa03") > 18) {
			entity.getPersistentData().m_128347_("teleportcool", (Math.min(10, Math.max(1 + entity.getPersistentData().m_128459_("teleportcool"), 0.9))));
		}
	}
}
