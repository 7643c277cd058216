/*
 * Declares the lazer mod's fifteen sound events through a deferred register. Each entry is created
 * lazily once the register has been attached to the mod event bus and the sound-event registration
 * phase runs. After that, the RegistryObject fields resolve to the actual SoundEvent instances.
 */
package net.mcreator.lazer.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LazerModSounds {
	/**
	 * All entries share the lazer namespace, so each registry name becomes lazer:<name>; calling
	 * get() on a field before registration has run throws.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "lazer");
	/**
	 * The registry name and the ResourceLocation path are both tt. Keeping them equal makes the
	 * registered id and the event's own location agree, and that id is the key looked up in the
	 * mod's sounds.json to find the audio.
	 */
	public static final RegistryObject<SoundEvent> TT = REGISTRY.register("tt", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "tt")));
	public static final RegistryObject<SoundEvent> LAZ = REGISTRY.register("laz", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "laz")));
	public static final RegistryObject<SoundEvent> HIT2 = REGISTRY.register("hit2", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "hit2")));
	public static final RegistryObject<SoundEvent> HIT = REGISTRY.register("hit", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "hit")));
	public static final RegistryObject<SoundEvent> SABER = REGISTRY.register("saber", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "saber")));
	public static final RegistryObject<SoundEvent> LIGHT = REGISTRY.register("light", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "light")));
	public static final RegistryObject<SoundEvent> EXP = REGISTRY.register("exp", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "exp")));
	public static final RegistryObject<SoundEvent> ELE = REGISTRY.register("ele", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "ele")));
	public static final RegistryObject<SoundEvent> ICE = REGISTRY.register("ice", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "ice")));
	public static final RegistryObject<SoundEvent> FF2 = REGISTRY.register("ff2", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "ff2")));
	public static final RegistryObject<SoundEvent> FF = REGISTRY.register("ff", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "ff")));
	public static final RegistryObject<SoundEvent> FF3 = REGISTRY.register("ff3", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "ff3")));
	public static final RegistryObject<SoundEvent> SWORD2 = REGISTRY.register("sword2", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "sword2")));
	public static final RegistryObject<SoundEvent> LAZ2 = REGISTRY.register("laz2", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "laz2")));
	/**
	 * New sounds follow the same pattern, with a matching name and path under the lazer namespace.
	 */
	public static final RegistryObject<SoundEvent> SHINE = REGISTRY.register("shine", () -> SoundEvent.m_262824_(new ResourceLocation("lazer", "shine")));
}
