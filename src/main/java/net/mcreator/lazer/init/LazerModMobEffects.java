/*
 * Registers five custom status effects in the lazer namespace, each built lazily from its own
 * MobEffect subclass when Forge fills the effect registry. Other code applies or checks these
 * effects through the RegistryObject fields. Their get() works only after REGISTRY has been
 * attached to the mod event bus and registration has run.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.potion.C2MobEffect;
import net.mcreator.lazer.potion.CooldownMobEffect;
import net.mcreator.lazer.potion.FrozenMobEffect;
import net.mcreator.lazer.potion.GreyLungMobEffect;
import net.mcreator.lazer.potion.SkillcoolMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class LazerModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "lazer");
	public static final RegistryObject<MobEffect> COOLDOWN = REGISTRY.register("cooldown", () -> new CooldownMobEffect());
	public static final RegistryObject<MobEffect> SKILLCOOL = REGISTRY.register("skillcool", () -> new SkillcoolMobEffect());
	public static final RegistryObject<MobEffect> C_2 = REGISTRY.register("c_2", () -> new C2MobEffect());
	public static final RegistryObject<MobEffect> FROZEN = REGISTRY.register("frozen", () -> new FrozenMobEffect());
	public static final RegistryObject<MobEffect> GREY_LUNG = REGISTRY.register("grey_lung", () -> new GreyLungMobEffect());
}
