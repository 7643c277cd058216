// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.material;

public class FluidState {
	private final boolean hasFluid;

	public FluidState(boolean hasFluid) {
		this.hasFluid = hasFluid;
	}

	/** isEmpty */
	public boolean m_76178_() {
		return !hasFluid;
	}
}
