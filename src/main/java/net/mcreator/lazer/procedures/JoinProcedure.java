/*
 * Greets a player who logs in with a fixed set of messages. First it sends two clickable link
 * lines by running tellraw as a command from a source built around the player. Then it sends plain
 * chat lines: a note about a character, gamerule and interaction hints, and a story blurb in
 * Chinese, English and Japanese. The Forge event handler and the public execute(Entity) both lead
 * to the same private method, so the login greeting can also be triggered from other code without
 * an event.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class JoinProcedure {
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// event.getEntity() is the player who just logged in, so every @s and chat message below
		// targets that player.
		execute(event, event.getEntity());
	}

	/**
	 * This entry lets other procedures show the same greeting without a login event by passing
	 * null for the event.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	/**
	 * The event argument is never read in the body, which is why null from the public overload
	 * works the same as a real event.
	 */
	private static void execute(@Nullable Event event, Entity entity) {
		// A null entity returns before any command or chat message is sent.
		if (entity == null)
			return;
		{
			Entity _ent = entity;
			// Both checks must pass before the server is used; without the getServer() null check
			// the chained call would throw a NullPointerException.
			if (!_ent.m_9236_().m_5776_() && _ent.getServer() != null) {
				// Permission level 4 with the entity as executor makes @s resolve to this player,
				// and CommandSource.f_80164_ discards command feedback.
				_ent.getServer().m_129892_()
						.m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, _ent.position(), _ent.getRotationVector(),
										_ent.m_9236_() instanceof ServerLevel _l ? _l : null, 4, _ent.getName().getString(),
										_ent.getDisplayName(), _ent.m_9236_().m_7654_(), _ent),
								("tellraw @s [{\"text\":\"This mod based on author's world building, see \"},{\"text\":\"[Skies Beyond the Star]\",\"color\":\"aqua\",\"underlined\":true,\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://video.example/watch/story\"}}]"));
			}
		}
		{
			Entity _ent = entity;
			// This second link command runs after the first, so its line appears directly below
			// it.
			if (!_ent.m_9236_().m_5776_() && _ent.getServer() != null) {
				_ent.getServer().m_129892_()
						.m_230957_(
								new CommandSourceStack(CommandSource.f_80164_, _ent.position(), _ent.getRotationVector(),
										_ent.m_9236_() instanceof ServerLevel _l ? _l : null, 4, _ent.getName().getString(),
										_ent.getDisplayName(), _ent.m_9236_().m_7654_(), _ent),
								("tellraw @s [{\"text\":\"see\"},{\"text\":\"[Skies Beyond the Star]\",\"color\":\"aqua\",\"underlined\":true,\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://portfolio.example/story-viewer.html\"}}]"));
			}
		}
		// Each chat line repeats the Player check, so a non-player entity gets none of these
		// lines; they are sent in the order written and appear top to bottom.
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_(
					"Anna/ect was designed to tackle powerful enemies, and this feature has no connection to the story’s background."),
					false);
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_("Gamerule Archeoncheatmode turn on/off character's skill"),
					false);
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_("Gamerule mobgrifing turn on/off blockdestruction"),
					false);
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_("Rightclick entity to make them follow player"),
					false);
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_("SHIFT+Rightclick entity to make them support battle"),
					false);
		// The same story blurb follows in three languages, each sent as its own chat line.
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_(
					"一个在超新星摧毁了与地球联系521年后的蒸汽朋克硬科幻文明中长大的19岁女飞行员，学会用身体感知一整个世界的心跳，然后飞出去照看它——因为它还在长"),
					false);
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_(
					"Five hundred and twenty-one years after a supernova severed them from Earth, a civilization rebuilt itself in steam and hard science. She grew up inside it — nineteen, a pilot. She learned to feel a whole world's heartbeat through her own body, then flew out to tend it. Because it was still growing."),
					false);
		if (entity instanceof Player _player && !_player.m_9236_().m_5776_())
			_player.m_5661_(Component.m_237113_(
					"超新星が地球との絆を断ってから、五二一年。蒸気と硬質の科学で再び立ち上がった文明の中で、彼女は育った——十九歳の飛行士。やがて彼女は、世界ひとつぶんの鼓動を自分の身体で聴くことを覚え、そしてその世界を見守るために飛び立った。まだ、育っているから。"),
					false);
	}
}
