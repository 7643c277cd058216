// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.LevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** One flat overworld; each tick posts ServerTickEvent START, ticks the level, posts END. */
public class MinecraftServer {
	private final Commands commands = new Commands();
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld = new ServerLevel(this, new LevelData());
	private int tickCount;

	public Commands m_129892_() {
		return commands;
	}

	public PlayerList m_6846_() {
		return playerList;
	}

	/** overworld */
	public ServerLevel m_129783_() {
		return overworld;
	}

	public void tickServer() {
		net.minecraftforge.network.simple.SimpleChannel.receiveOnServer();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		overworld.tick();
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
	}

	/** A player logs in at the given place: joins the level, then PlayerLoggedInEvent. */
	@SuppressWarnings("unchecked")
	public ServerPlayer login(String name, double x, double y, double z) {
		EntityType<ServerPlayer> type = (EntityType<ServerPlayer>) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("player"));
		ServerPlayer player = new ServerPlayer(type, overworld, name);
		player.m_6034_(x, y, z);
		overworld.m_7967_(player);
		playerList.m_11314_().add(player);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}
}
