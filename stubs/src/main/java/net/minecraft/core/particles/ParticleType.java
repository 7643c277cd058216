// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
	/** overrideLimiter: shown whatever the distance; no distance cut is rebuilt */
	protected ParticleType(boolean overrideLimiter) {
	}
}
