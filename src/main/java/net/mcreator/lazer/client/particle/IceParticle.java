/*
 * Client-side particle. provider returns a factory that builds one instance per spawn request and
 * passes on the position and the three speed components. Every particle made by one provider
 * shares the sprite set captured when that provider was created.
 */
package net.mcreator.lazer.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The lazer:ice particle: a sprite from its set, moving by the speeds it is given.
 */
public class IceParticle extends TextureSheetParticle {
	public static ParticleProvider<SimpleParticleType> provider(SpriteSet spriteSet) {
		return (type, world, x, y, z, vx, vy, vz) -> new IceParticle(world, x, y, z, vx, vy, vz, spriteSet);
	}

	protected IceParticle(ClientLevel world, double x, double y, double z, double vx, double vy, double vz, SpriteSet spriteSet) {
		super(world, x, y, z);
		this.m_108339_(spriteSet);
		// These fields are set after super, so they hold exactly the passed speeds, whatever the
		// superclass constructor put there.
		this.f_107215_ = vx;
		this.f_107216_ = vy;
		this.f_107217_ = vz;
	}

	@Override
	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}
}
