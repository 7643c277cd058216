/*
 * Performs one jab step for an entity whose aim is stored in its persistent data. It writes a
 * single hit point, with push velocity, power and range, into that same data and calls
 * Dodamage1Procedure and Blockdam4Procedure on it. It then runs an enchanted-hit particle command
 * and plays the lazer:hit2 sound.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Attack03Procedure {
	/**
	 * One jab of the second combo, run every tick while status2 counts from 16 down to 2: a hit point 2 fire vectors ahead, pushing along it.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		// A null entity returns before anything is written.
		if (entity == null)
			return;
		double i = 0;
		// The loop makes one pass, so i is 1 and the multiplier i + 1 is 2. Example: x 10 and
		// firex 0.5 give posx 11.
		for (int index0 = 0; index0 < (int) 1; index0++) {
			i = i + 1;
			entity.getPersistentData().m_128347_("posx", entity.m_20185_() + entity.getPersistentData().m_128459_("firex") * (i + 1));
			entity.getPersistentData().m_128347_("posy", entity.m_20186_() + entity.getPersistentData().m_128459_("firey") * (i + 1) + entity.getPersistentData().m_128459_("posture"));
			entity.getPersistentData().m_128347_("posz", entity.m_20189_() + entity.getPersistentData().m_128459_("firez") * (i + 1));
			// The push is two fire vectors, with power 20 and range 2, each lower than the
			// three-point sweep in Attack02Procedure.
			entity.getPersistentData().m_128347_("attvelx", 2 * entity.getPersistentData().m_128459_("firex"));
			entity.getPersistentData().m_128347_("attvely", 2 * entity.getPersistentData().m_128459_("firey"));
			entity.getPersistentData().m_128347_("attvelz", 2 * entity.getPersistentData().m_128459_("firez"));
			entity.getPersistentData().m_128347_("power", 20);
			entity.getPersistentData().m_128347_("range", 2);
			// Both helpers read the "pos*", "attvel*", "power" and "range" keys written just above.
			Dodamage1Procedure.execute(world, entity);
			Blockdam4Procedure.execute(world, entity);
			// The line stops at the first solid block.
			if (world.m_45573_(BlockPos.m_274561_(entity.getPersistentData().m_128459_("posx"), entity.getPersistentData().m_128459_("posy"), entity.getPersistentData().m_128459_("posz"))) > 0) {
				break;
			}
		}
		// Only a ServerLevel runs the command. Its source sits at the hit point itself, so "~ ~ ~"
		// puts the particles where the jab lands.
		if (world instanceof ServerLevel _level) {
			_level.m_7654_().m_129892_().m_230957_(
					new CommandSourceStack(CommandSource.f_80164_, new Vec3(entity.m_20185_() + 2 * entity.getPersistentData().m_128459_("firex"),
							entity.m_20186_() + entity.getPersistentData().m_128459_("posture") + 2 * entity.getPersistentData().m_128459_("firey"), entity.m_20189_() + 2 * entity.getPersistentData().m_128459_("firez")),
							Vec2.f_82462_, _level, 4, "", Component.m_237113_(""), _level.m_7654_(), null).m_81324_(),
					"particle minecraft:enchanted_hit ~ ~ ~ 0.3 0.3 0.3 0 4 force");
		}
		if (world instanceof Level _level) {
			// Played at the entity's block position, at volume 1 and pitch 1.4.
			_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()), (SoundEvent) ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("lazer:hit2")), SoundSource.NEUTRAL, 1f, 1.4f);
		}
	}
}
