/*
 * Connects each particle type of the lazer mod to the client-side factory that builds its
 * particles, so the game can draw them when they are spawned. On the physical client, the mod
 * event bus calls registerParticles once with the provider-registration event. Each call pairs a
 * registered type from LazerModParticleTypes with a provider method that receives the type's
 * loaded sprite set.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.client.particle.Beam1Particle;
import net.mcreator.lazer.client.particle.Beam2Particle;
import net.mcreator.lazer.client.particle.Beam3Particle;
import net.mcreator.lazer.client.particle.BlackParticle;
import net.mcreator.lazer.client.particle.DustParticle;
import net.mcreator.lazer.client.particle.EdweParticle;
import net.mcreator.lazer.client.particle.Fire2Particle;
import net.mcreator.lazer.client.particle.FireParticle;
import net.mcreator.lazer.client.particle.Firestar2Particle;
import net.mcreator.lazer.client.particle.FirestarParticle;
import net.mcreator.lazer.client.particle.FlameParticle;
import net.mcreator.lazer.client.particle.FlashParticle;
import net.mcreator.lazer.client.particle.GravityParticle;
import net.mcreator.lazer.client.particle.HeiseParticle;
import net.mcreator.lazer.client.particle.IceParticle;
import net.mcreator.lazer.client.particle.Lava2Particle;
import net.mcreator.lazer.client.particle.LavaParticle;
import net.mcreator.lazer.client.particle.LighhtParticle;
import net.mcreator.lazer.client.particle.Lighting2Particle;
import net.mcreator.lazer.client.particle.Lighting3Particle;
import net.mcreator.lazer.client.particle.Lighting4Particle;
import net.mcreator.lazer.client.particle.LightingParticle;
import net.mcreator.lazer.client.particle.WaterParticle;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Limited to the physical client and the mod bus, so a dedicated server never loads this class or
 * the particle classes it references.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LazerModParticles {
	/**
	 * All 23 registrations happen in this one handler, and their order does not matter because
	 * each type is keyed separately. The get() calls resolve registry objects that the
	 * particle-type registry has already filled by the time this event fires.
	 */
	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		// registerSpriteSet has the client load the type's textures from its particle definition
		// into a sprite set and pass that set to the provider; a type that gets no provider here
		// cannot be rendered when spawned.
		event.registerSpriteSet(LazerModParticleTypes.BEAM_2.get(), Beam2Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.BEAM_1.get(), Beam1Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.BEAM_3.get(), Beam3Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.LIGHHT.get(), LighhtParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.EDWE.get(), EdweParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.ICE.get(), IceParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.LIGHTING.get(), LightingParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.WATER.get(), WaterParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.LIGHTING_2.get(), Lighting2Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.LIGHTING_3.get(), Lighting3Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.FLAME.get(), FlameParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.DUST.get(), DustParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.FIRESTAR.get(), FirestarParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.FLASH.get(), FlashParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.GRAVITY.get(), GravityParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.LAVA.get(), LavaParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.FIRE.get(), FireParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.LAVA_2.get(), Lava2Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.FIRE_2.get(), Fire2Particle::provider);
		event.registerSpriteSet(LazerModParticleTypes.HEISE.get(), HeiseParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.BLACK.get(), BlackParticle::provider);
		event.registerSpriteSet(LazerModParticleTypes.FIRESTAR_2.get(), Firestar2Particle::provider);
		// A new particle type must be added here as well as in LazerModParticleTypes, or spawning
		// it on the client finds no provider.
		event.registerSpriteSet(LazerModParticleTypes.LIGHTING_4.get(), Lighting4Particle::provider);
	}
}
