// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package com.mojang.blaze3d.systems;

/** The render state the GUI sets, kept (nothing is drawn). */
public final class RenderSystem {
	/** The shader tint: r, g, b, a. */
	public static final float[] shaderColor = { 1, 1, 1, 1 };
	public static boolean blend;

	public static void setShaderColor(float r, float g, float b, float a) {
		shaderColor[0] = r;
		shaderColor[1] = g;
		shaderColor[2] = b;
		shaderColor[3] = a;
	}

	public static void enableBlend() {
		blend = true;
	}

	public static void disableBlend() {
		blend = false;
	}

	/** defaultBlendFunc: source alpha over one minus source alpha, the only blend the stand-in knows */
	public static void defaultBlendFunc() {
	}
}
