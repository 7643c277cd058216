package net.mcreator.lazer.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Tells whether the entity has neither a target nor the "following" flag.
 */
public class FloatingProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		boolean shut = false;
		boolean accelerate = false;
		boolean run = false;
		boolean lock02 = false;
		boolean vigilance = false;
		boolean blocked = false;
		boolean longrangeshut = false;
		boolean target = false;
		boolean shut2 = false;
		boolean stop3 = false;
		double vel2 = 0;
		double z1 = 0;
		double x1 = 0;
		double step = 0;
		double dis3 = 0;
		double vector1 = 0;
		double acc = 0;
		double disy = 0;
		double disx = 0;
		double dis4 = 0;
		double dis2 = 0;
		double dis = 0;
		double tagz = 0;
		double y2 = 0;
		double block = 0;
		double vel = 0;
		double temp2 = 0;
		double height = 0;
		double dest2 = 0;
		double dest3 = 0;
		double distancesafe = 0;
		double dot2 = 0;
		double temp = 0;
		double tagx = 0;
		double tagy = 0;
		double step2 = 0;
		double dotpro = 0;
		double z2 = 0;
		double sloweffect = 0;
		double x2 = 0;
		double choice = 0;
		double dest1 = 0;
		// True only when there is no Mob target (any non-Mob counts as having none) and
		// "following" is unset or false. A null entity gives false.
		if (null == (entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null) && false == entity.getPersistentData().m_128471_("following")) {
			return true;
		}
		return false;
	}
}
