/*
 * Toggles the call flag in the player's capability data and syncs it, tells the player the new
 * state in chat, then plays a lever click at eye height.
 */
package net.mcreator.lazer.procedures;

import net.mcreator.lazer.network.LazerModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class EOnKeyPressedProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// Without the capability, the flag is read from a new PlayerVariables instance and the
		// ifPresent updates below do nothing.
		if (false == (entity.getCapability(LazerModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new LazerModVariables.PlayerVariables())).call) {
			entity.getCapability(LazerModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				capability.call = true;
				capability.syncPlayerVariables(entity);
			});
			// The chat message is sent only on the server side.
			if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
				_player.m_5661_(Component.m_237113_("Call reinforcement when attacked"), false);
		} else {
			entity.getCapability(LazerModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
				capability.call = false;
				capability.syncPlayerVariables(entity);
			});
			if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
				_player.m_5661_(Component.m_237113_("stop call reinforcement when attacked"), false);
		}
		// On the server the click is played with no excluded player; on the client it plays
		// locally without distance delay.
		if (world instanceof Level _level) {
			if (!_level.m_5776_()) {
				_level.m_5594_(null, BlockPos.m_274561_(entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_()),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.lever.click")), SoundSource.NEUTRAL, 1, 1);
			} else {
				_level.m_7785_(entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_(),
						ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.lever.click")), SoundSource.NEUTRAL, 1, 1, false);
			}
		}
	}
}
