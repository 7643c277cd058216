// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla entries the mod and the console need: player, zombie, item, damage types, effects, the spawn-egg tab. */
public class Bootstrap {
	private static boolean done;

	/**
	 * Only these entries are registered. The game's bootstrap registers all vanilla content, so
	 * any other vanilla id is absent in this stub.
	 */
	public static synchronized void m_135870_() {
		if (done)
			return;
		done = true;
		EntityType<?> player = EntityType.Builder.<LivingEntity>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6f, 1.8f).m_20712_("player");
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), player);
		DefaultAttributes.SUPPLIERS.put(player, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1).m_22265_());
		EntityType<Zombie> zombie = EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20712_("zombie");
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("zombie"), zombie);
		DefaultAttributes.SUPPLIERS.put(zombie, Zombie.createAttributes().m_22265_());
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("item"), EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20712_("item"));
		// In the game, damage types come from data packs when a world loads, not from bootstrap.
		// This stub registers each one here, built from its bare id alone.
		for (String id : new String[] { "generic", "mob_attack", "player_attack", "freeze", "magic", "explosion", "fall", "in_wall" })
			ForgeRegistries.DAMAGE_TYPES.register(new ResourceLocation(id), new DamageType(id));
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("speed"), MobEffects.f_19596_);
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("slowness"), MobEffects.f_19597_);
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("resistance"), MobEffects.f_19606_);
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("dolphins_grace"), MobEffects.f_19593_);
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("weakness"), MobEffects.f_19613_);
		ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("invisibility"), MobEffects.f_19609_);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("poof"), ParticleTypes.f_123759_);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("cloud"), ParticleTypes.f_123796_);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("explosion"), ParticleTypes.f_123813_);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("snowflake"), ParticleTypes.f_175821_);
		ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation("entity.player.attack.sweep"), SoundEvents.f_12317_);
		for (String id : new String[] { "block.beacon.activate", "block.beacon.ambient", "block.beacon.deactivate", "block.beacon.power_select", "block.enchantment_table.use", "block.fire.ambient",
				"block.glass.break", "block.lava.extinguish", "block.lever.click", "block.powder_snow.step", "entity.blaze.burn", "entity.enderman.teleport", "entity.generic.explode", "entity.lightning_bolt.impact",
				"entity.lightning_bolt.thunder", "entity.player.hurt_freeze", "entity.wither.shoot" })
			ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), net.minecraft.sounds.SoundEvent.m_262824_(new ResourceLocation(id)));
		ForgeRegistries.CREATIVE_MODE_TABS.register(CreativeModeTabs.f_256731_.m_135782_(), CreativeModeTab.builder().m_257652_());
	}
}
