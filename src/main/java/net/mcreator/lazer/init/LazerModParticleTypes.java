/*
 * Declares the mod's particle types in the lazer namespace, all as SimpleParticleType, which
 * carries no data beyond the type itself. Spawning one therefore needs only the type, a position
 * and a velocity. The types are created lazily when REGISTRY, attached to the mod event bus,
 * processes its suppliers. Each type's appearance comes from a particle provider registered for it
 * on the client, not from this class.
 */
package net.mcreator.lazer.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LazerModParticleTypes {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "lazer");
	/**
	 * The constructor flag is overrideLimiter. When it is true, the particle is still shown where
	 * the client's particle setting or distance would otherwise drop it.
	 */
	public static final RegistryObject<SimpleParticleType> BEAM_2 = REGISTRY.register("beam_2", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> BEAM_1 = REGISTRY.register("beam_1", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> BEAM_3 = REGISTRY.register("beam_3", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> LIGHHT = REGISTRY.register("lighht", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> EDWE = REGISTRY.register("edwe", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> ICE = REGISTRY.register("ice", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> LIGHTING = REGISTRY.register("lighting", () -> new SimpleParticleType(true));
	/**
	 * WATER is the only type created with false, so it follows the normal particle limits and can
	 * be skipped at reduced particle settings or long range.
	 */
	public static final RegistryObject<SimpleParticleType> WATER = REGISTRY.register("water", () -> new SimpleParticleType(false));
	public static final RegistryObject<SimpleParticleType> LIGHTING_2 = REGISTRY.register("lighting_2", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> LIGHTING_3 = REGISTRY.register("lighting_3", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FLAME = REGISTRY.register("flame", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> DUST = REGISTRY.register("dust", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FIRESTAR = REGISTRY.register("firestar", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FLASH = REGISTRY.register("flash", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> GRAVITY = REGISTRY.register("gravity", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> LAVA = REGISTRY.register("lava", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FIRE = REGISTRY.register("fire", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> LAVA_2 = REGISTRY.register("lava_2", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FIRE_2 = REGISTRY.register("fire_2", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> HEISE = REGISTRY.register("heise", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> BLACK = REGISTRY.register("black", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> FIRESTAR_2 = REGISTRY.register("firestar_2", () -> new SimpleParticleType(true));
	/**
	 * A new type needs an entry here with a name that is unique within this registry, plus a
	 * matching client provider, or it cannot be drawn.
	 */
	public static final RegistryObject<SimpleParticleType> LIGHTING_4 = REGISTRY.register("lighting_4", () -> new SimpleParticleType(true));
}
