/*
 * Returns true only when the entity is not a Mob or has a null m_5448_, and its "following" flag
 * is false; a null entity gives false.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class FloatingProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		boolean target = false;
		if (null == (entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null) && false == entity.getPersistentData().m_128471_("following")) {
			return true;
		}
		return false;
	}
}
