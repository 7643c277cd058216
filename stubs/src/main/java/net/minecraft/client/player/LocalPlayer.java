// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** The client's player, at the place of its player on the server. */
public class LocalPlayer extends Player {
	private final Minecraft minecraft;
	/** The player on the server (the other end of the connection). */
	public final ServerPlayer server;

	@SuppressWarnings("unchecked")
	public LocalPlayer(Minecraft minecraft, ClientLevel level, ServerPlayer server) {
		super((EntityType<? extends Player>) server.m_6095_(), level, server.getName().getString());
		this.minecraft = minecraft;
		this.server = server;
		m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
	}

	/** closeContainer: the server's menu closes (the close packet), then this side's menu and the screen */
	@Override
	public void m_6915_() {
		server.m_6915_();
		super.m_6915_();
		minecraft.m_91152_(null);
	}
}
