// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.core.particles;

public class ParticleTypes {
	/** POOF */
	public static final SimpleParticleType f_123759_ = new SimpleParticleType(false);
	/** CLOUD */
	public static final SimpleParticleType f_123796_ = new SimpleParticleType(false);
	/** EXPLOSION */
	public static final SimpleParticleType f_123813_ = new SimpleParticleType(true);
	/** SNOWFLAKE */
	public static final SimpleParticleType f_175821_ = new SimpleParticleType(false);
}
