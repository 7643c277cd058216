// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** Draws of a GUI frame; recorded on the client. */
public class GuiGraphics {
	private final Minecraft minecraft;

	public GuiGraphics(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** blit: a w x h part of a texW x texH texture, from u v, at x y */
	public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
		minecraft.draw(texture, x + " " + y + " " + w + "x" + h);
	}
}
