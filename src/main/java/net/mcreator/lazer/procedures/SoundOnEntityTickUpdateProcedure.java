/*
 * Runs on each tick of an effect entity and raises its "life" counter by one. Only on the tick
 * where life becomes 1 does it fire a burst of four particle commands and two sounds, all sized by
 * the entity's "power". The particles go through the server command dispatcher from a source
 * placed at a randomly jittered point around (x, y, z). The particle count is substituted into
 * each command's text. After the first tick the counter keeps rising but nothing else happens.
 */
package net.mcreator.lazer.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double scale = 0;
		// The counter continues from whatever is stored, so an entity whose life already starts
		// above 0 never plays the burst.
		entity.getPersistentData().m_128347_("life", (entity.getPersistentData().m_128459_("life") + 1));
		// Scales offsets and particle counts. For example, power 400 gives scale 2: origins spread
		// by up to 1 block each way, and counts of 2 flash, 8 cloud, 6 gust, 4 sonic_boom.
		scale = entity.getPersistentData().m_128459_("power") / 200;
		// The exact match on 1 makes the burst one-shot.
		if (entity.getPersistentData().m_128459_("life") == 1) {
			if (world instanceof ServerLevel _level) {
				// The source has permission level 4 and suppressed output, so the command runs
				// without a player and prints nothing; the "~ ~ ~" in the text resolves to the
				// jittered source position.
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(x + scale * (0.5 - Math.random()), y + scale * (0.5 - Math.random()), z + scale * (0.5 - Math.random())), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
								_level.m_7654_(), null).m_81324_(),
						("particle minecraft:flash ~ ~ ~ 3 3 3 1 level force"
								.replace("level", "" + Math.round(scale * 1))));
			}
			// Each command builds a fresh source with new random offsets, so the four particle
			// types do not share an origin.
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(x + scale * (0.5 - Math.random()), y + scale * (0.5 - Math.random()), z + scale * (0.5 - Math.random())), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
								_level.m_7654_(), null).m_81324_(),
						("particle minecraft:cloud ~ ~ ~ 1 1 1 0 level force"
								.replace("level", "" + Math.round(scale * 4))));
			}
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(x + scale * (0.5 - Math.random()), y + scale * (0.5 - Math.random()), z + scale * (0.5 - Math.random())), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
								_level.m_7654_(), null).m_81324_(),
						("particle minecraft:gust ~ ~ ~ 2 2 2 1 level force"
								.replace("level", "" + Math.round(scale * 3))));
			}
			if (world instanceof ServerLevel _level) {
				_level.m_7654_().m_129892_().m_230957_(
						new CommandSourceStack(CommandSource.f_80164_, new Vec3(x + scale * (0.5 - Math.random()), y + scale * (0.5 - Math.random()), z + scale * (0.5 - Math.random())), Vec2.f_82462_, _level, 4, "", Component.m_237113_(""),
								_level.m_7654_(), null).m_81324_(),
						("particle minecraft:sonic_boom ~ ~ ~ 2 2 2 1 level force"
								.replace("level", "" + Math.round(scale * 2))));
			}
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					// Volume grows with the square root of power: power 100 gives 0.5, 400 gives
					// 1.0 and 1600 gives 2.0.
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z),
							ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL,
							(float) Math.sqrt(entity.getPersistentData().m_128459_("power") / 400), (float) 0.6);
				} else {
					_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.NEUTRAL,
							(float) Math.sqrt(entity.getPersistentData().m_128459_("power") / 400), (float) 0.6, false);
				}
			}
			// The second sound uses the same volume and pitch and is layered on the thunder.
			if (world instanceof Level _level) {
				if (!_level.m_5776_()) {
					_level.m_5594_(null, BlockPos.m_274561_(x, y, z), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.ambient")),
							SoundSource.NEUTRAL, (float) Math.sqrt(entity.getPersistentData().m_128459_("power") / 400), (float) 0.6);
				} else {
					_level.m_7785_(x, y, z, ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.beacon.ambient")), SoundSource.NEUTRAL,
							(float) Math.sqrt(entity.getPersistentData().m_128459_("power") / 400), (float) 0.6, false);
				}
			}
		}
	}
}
