/*
 * Handles a player right-clicking one of the four companion types on the server side. The click
 * counts only when the companion is alive, is not targeting that player, and the player's Ring
 * value is below 10. A counted click toggles a follow flag in the companion's persistent data and
 * tells the player in chat. It also tames the companion if it is a TamableAnimal, turns it to face
 * the player and briefly applies a strong effect. Aa uses the following key and swaps UUIDs with
 * the player, while the other three share followPlayer and swap none.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.MiloEntity;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class AaRightClickedOnEntityProcedure {
	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// Forge raises EntityInteract once per hand; only the pass whose hand equals the player's
		// m_7655_ result continues, so one click toggles once.
		if (event.getHand() != event.getEntity().m_7655_())
			return;
		execute(event, event.getLevel(), event.getTarget(), event.getEntity());
	}

	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
		execute(null, world, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		boolean angry = false;
		// The world check keeps all of this on the server; the client-side pass of the click does
		// nothing here.
		if (entity instanceof AaEntity && entity.m_6084_() && !world.m_5776_()) {
			// angry is set only when the companion has a non-null target and that target is this
			// exact player.
			if (null != (entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null) && sourceentity == (entity instanceof Mob _mobEnt ? _mobEnt.m_5448_() : null))
				angry = true;
			// getDouble returns 0 for a missing Ring key, so players without it pass.
			if ((!angry && sourceentity.getPersistentData().m_128459_("Ring") < 10)) {
				// A missing following key reads as false, so the first click turns following on.
				if (false == entity.getPersistentData().m_128471_("following")) {
					entity.getPersistentData().m_128379_("following", true);
					if (sourceentity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component.m_237113_("Follow me, Anna"), false);
				} else {
					entity.getPersistentData().m_128379_("following", false);
					if (sourceentity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component.m_237113_("Don't follow me, Anna"), false);
				}
				if (entity instanceof TamableAnimal _toTame && sourceentity instanceof Player _owner)
					_toTame.m_21828_(_owner);
				// UUIDs are stored as strings both ways: the companion gets owner, the player gets
				// Annaf.
				entity.getPersistentData().m_128359_("owner", sourceentity.m_20149_());
				sourceentity.getPersistentData().m_128359_("Annaf", entity.m_20149_());
				sourceentity.getPersistentData().m_128379_("Freedman", true);
				// Faces the player at 0.82 of their height above the feet, e.g. 1.476 for a
				// 1.8-block-tall player.
				entity.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(sourceentity.m_20185_(), sourceentity.m_20186_() + sourceentity.m_20206_() * 0.82, sourceentity.m_20189_()));
				// 40 ticks at amplifier 200, without particles.
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
					_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 200, false, false));
				if (entity instanceof AaEntity) {
					((AaEntity) entity).setAnimation("wave");
				}
			}
		}
		if ((entity instanceof KassiaEntity || entity instanceof LiaEntity || entity instanceof MiloEntity) && entity.m_6084_() && !world.m_5776_()) {
			// Anything reaching this point that is neither Kassia nor Lia is a Milo.
			String charName = entity instanceof KassiaEntity ? "Kassia" : entity instanceof LiaEntity ? "Lia" : "Milo";
			boolean angryAtPlayer = false;
			if (entity instanceof Mob mobEnt && mobEnt.m_5448_() != null) {
				if (sourceentity == mobEnt.m_5448_())
					angryAtPlayer = true;
			}
			if (!angryAtPlayer && sourceentity.getPersistentData().m_128459_("Ring") < 10) {
				boolean currentlyFollowingPlayer = entity.getPersistentData().m_128471_("followPlayer");
				if (!currentlyFollowingPlayer) {
					entity.getPersistentData().m_128379_("followPlayer", true);
					if (sourceentity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component.m_237113_("Follow me, " + charName), false);
				} else {
					// Turning it off only clears followPlayer; the message sends the companion
					// back to Anna, with no stored link to Aa.
					entity.getPersistentData().m_128379_("followPlayer", false);
					if (sourceentity instanceof Player _player && !_player.m_9236_().m_5776_())
						_player.m_5661_(Component.m_237113_("Go back to Anna, " + charName), false);
				}
				sourceentity.getPersistentData().m_128379_("Freedman", true);
				if (entity instanceof TamableAnimal _toTame && sourceentity instanceof Player _owner)
					_toTame.m_21828_(_owner);
				entity.m_7618_(EntityAnchorArgument.Anchor.EYES, new Vec3(sourceentity.m_20185_(), sourceentity.m_20186_() + sourceentity.m_20206_() * 0.82, sourceentity.m_20189_()));
				if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
					_entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 200, false, false));
				// Only Kassia plays the wave animation in this branch.
				if (entity instanceof KassiaEntity kassiaEnt) {
					kassiaEnt.setAnimation("wave");
				}
			}
		}
	}
}
