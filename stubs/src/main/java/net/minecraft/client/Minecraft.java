// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.client;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * The client: it joins as the player who logs in on the server (a client level and a local player), keeps the open
 * screen, the particles and the entity renderers. Nothing is drawn: draws are recorded, each checking that its
 * texture is a resource the mod ships.
 */
public class Minecraft {
	public static final int WIDTH = 427, HEIGHT = 240;
	private static Minecraft instance;
	/** player */
	@Nullable
	public LocalPlayer f_91074_;
	/** level */
	@Nullable
	public ClientLevel f_91073_;
	/** screen */
	@Nullable
	public Screen f_91080_;
	/** particleEngine */
	public final ParticleEngine f_91061_ = new ParticleEngine(this);
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	/** The key bindings registered at client start. */
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	/** Draws asked for, as "texture where". */
	public final List<String> drawn = new ArrayList<>();

	private Minecraft() {
		MinecraftForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, e -> join((ServerPlayer) e.getEntity()));
	}

	/** getInstance */
	public static synchronized Minecraft m_91087_() {
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	private void join(ServerPlayer player) {
		m_91152_(null);
		f_91073_ = new ClientLevel();
		f_91074_ = new LocalPlayer(this, f_91073_, player);
		f_91061_.m_107342_(f_91073_);
	}

	/** One client tick: ClientTickEvent START, the particles, ClientTickEvent END. */
	public void tick() {
		net.minecraftforge.network.simple.SimpleChannel.receiveOnClient();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		f_91061_.m_107388_();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	/**
	 * A key goes down or up: with a screen open, a press goes to the screen; else a press counts one click and each bound
	 * mapping is told the new state.
	 */
	public void key(int keyCode, boolean down) {
		if (f_91080_ != null) {
			if (down)
				f_91080_.m_7933_(keyCode, 0, 0);
			return;
		}
		for (KeyMapping k : keyMappings)
			if (k.getKey() == keyCode) {
				if (down)
					k.click();
				k.m_7249_(down);
			}
	}

	/** getEntityRenderDispatcher */
	public EntityRenderDispatcher m_91290_() {
		return entityRenderDispatcher;
	}

	/** setScreen: the old one is removed, the new one set up at the window's size */
	public void m_91152_(@Nullable Screen screen) {
		if (f_91080_ != null)
			f_91080_.m_7861_();
		f_91080_ = screen;
		if (screen != null)
			screen.m_6575_(this, WIDTH, HEIGHT);
	}

	/** Renders one frame of the open screen; returns the draws it made. */
	public List<String> renderFrame() {
		int from = drawn.size();
		if (f_91080_ != null)
			f_91080_.m_88315_(new GuiGraphics(this), 0, 0, 0);
		return new ArrayList<>(drawn.subList(from, drawn.size()));
	}

	/**
	 * A resource's file (assets/namespace/path on the class path); fails for one the mod does not ship. The host's own
	 * (minecraft) resources are not in the stand-in and count as present (null).
	 */
	@Nullable
	public URL resource(ResourceLocation loc) {
		URL url = Minecraft.class.getClassLoader().getResource("assets/" + loc.m_135827_() + "/" + loc.m_135815_());
		if (url == null && !loc.m_135827_().equals("minecraft"))
			throw new IllegalStateException("Missing resource " + loc);
		return url;
	}

	/** Records a draw of the texture, which must be there. */
	public void draw(ResourceLocation texture, String where) {
		resource(texture);
		drawn.add(texture + " " + where);
	}
}
