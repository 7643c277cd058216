package net.mcreator.lazer.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class AvoidconditionProcedure {
    /**
     * Returns true only for a Mob that is aggressive (m_5912_); null and non-Mob entities give false.
     */
    public static boolean execute(Entity entity) {
        if (entity == null)
            return false;
        if (entity instanceof Mob _mobEnt && _mobEnt.m_5912_()) {
            return true;
        } else {
            return false;
        }
    }
}
