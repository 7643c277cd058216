/*
 * Handles a player's right-click on one of three companion entities (Anna, Lia or Kassia), doing
 * work only on the server side. The event hook filters by hand and forwards to execute. A sneaking
 * click toggles the player's "reinforce" flag and stops there. A normal click toggles the clicked
 * entity's follow flag, tames it if it can be tamed, stores ownership in persistent data, and
 * briefly slows it while it faces the player. Nothing changes while the entity targets the player
 * or the player's "Ring" value is 10 or more.
 */
package net.mcreator.lazer.procedures;

import javax.annotation.Nullable;

import net.mcreator.lazer.entity.AnnafreedmanEntity;
import net.mcreator.lazer.entity.Kassia1Entity;
import net.mcreator.lazer.entity.LiaEntity;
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
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class AnnafreedmanRightClickedOnEntityProcedure {
	@SubscribeEvent
	public static void onRightClickEntity(PlayerInteractEvent.EntityInteract event) {
		// The interact event can fire once per hand; only the hand matching getUsedItemHand
		// passes, so one click is not handled twice.
		if (event.getHand() != event.getEntity().getUsedItemHand())
			return;
		execute(event, event.getLevel(), event.getTarget(), event.getEntity());
	}

	/**
	 * Public entry point without an event, for callers outside the event bus; it runs the same
	 * logic.
	 */
	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
		execute(null, world, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		boolean angry = false;
		// This is computed once for the sneaking branch: the clicked mob is targeting this player,
		// or the player's "Ring" is at least 10. A player with Ring 9.5 passes, and one with Ring
		// 10 is blocked.
		boolean blockedByHostility = (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) == sourceentity || sourceentity.getPersistentData().getDouble("Ring") >= 10;
		// A sneaking player's click on any of the three companions is handled only here, and never
		// reaches the follow logic below.
		if (!world.isClientSide() && sourceentity instanceof Player && sourceentity.isShiftKeyDown() && (entity instanceof AnnafreedmanEntity || entity instanceof LiaEntity || entity instanceof Kassia1Entity)) {
			if (blockedByHostility)
				return;
			// A missing key reads as false, so the first sneaking click sets reinforce to true and
			// shows "help me in battle". The second click sets it back to false and shows the
			// stand-down line for whichever companion was clicked.
			boolean reinforce = !sourceentity.getPersistentData().getBoolean("reinforce");
			sourceentity.getPersistentData().putBoolean("reinforce", reinforce);
			if (sourceentity instanceof Player _player && !_player.level().isClientSide()) {
				if (reinforce) {
					_player.displayClientMessage(Component.literal("help me in battle"), false);
				} else if (entity instanceof AnnafreedmanEntity) {
					_player.displayClientMessage(Component.literal("standdown anna"), false);
				} else if (entity instanceof LiaEntity) {
					_player.displayClientMessage(Component.literal("standdown lia"), false);
				} else {
					_player.displayClientMessage(Component.literal("standdown kassia"), false);
				}
			}
			// Returning here keeps a sneaking click from also toggling the follow flag.
			return;
		}
		if (entity instanceof AnnafreedmanEntity && entity.isAlive() && !world.isClientSide()) {
			// Anna counts as angry only when she has a target and that target is the clicking
			// entity.
			if (null != (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) && sourceentity == (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null)) {
				angry = true;
			}
			if (!angry && sourceentity.getPersistentData().getDouble("Ring") < 10) {
				// The follow flag flips on each accepted click, starting from true, because an
				// absent key reads as false.
				if (false == entity.getPersistentData().getBoolean("following")) {
					entity.getPersistentData().putBoolean("following", true);
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Follow me, Anna"), false);
				} else {
					entity.getPersistentData().putBoolean("following", false);
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Don't follow me, Anna"), false);
				}
				// Taming happens only if the entity is a TamableAnimal and the clicker is a
				// Player; otherwise only the persistent "owner" string records the link.
				if (entity instanceof TamableAnimal _toTame && sourceentity instanceof Player _owner)
					_toTame.tame(_owner);
				// The link is written both ways: Anna stores the player's UUID, and the player
				// stores Anna's UUID under "Annaf" plus the "Freedman" flag.
				entity.getPersistentData().putString("owner", (sourceentity.getStringUUID()));
				sourceentity.getPersistentData().putString("Annaf", (entity.getStringUUID()));
				sourceentity.getPersistentData().putBoolean("Freedman", true);
				// The eye target sits at 82% of the player's box height, so a 1.8-tall player is
				// looked at about 1.476 above their feet.
				entity.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3((sourceentity.getX()), (sourceentity.getY() + sourceentity.getBbHeight() * 0.82), (sourceentity.getZ())));
				// Slowness lasts 40 ticks (two seconds at 20 ticks per second) with amplifier 200
				// and no ambient flag or particles, which holds the entity nearly still while it
				// turns to the player.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 200, false, false));
				// Only Anna plays the "wave" animation; the Lia and Kassia branches have no such
				// step.
				if (entity instanceof AnnafreedmanEntity) {
					((AnnafreedmanEntity) entity).setAnimation("wave");
				}
			}
		}
		// Lia's branch mirrors Anna's, but it uses the "followPlayer" key, leaves "Annaf" on the
		// player untouched, and its off message sends her back to Anna.
		if (entity instanceof LiaEntity && entity.isAlive() && !world.isClientSide()) {
			boolean liaAngry = false;
			if (null != (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) && sourceentity == (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null)) {
				liaAngry = true;
			}
			if (!liaAngry && sourceentity.getPersistentData().getDouble("Ring") < 10) {
				if (false == entity.getPersistentData().getBoolean("followPlayer")) {
					entity.getPersistentData().putBoolean("followPlayer", true);
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Follow me, Lia"), false);
				} else {
					entity.getPersistentData().putBoolean("followPlayer", false);
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Go back to Anna, Lia"), false);
				}
				if (entity instanceof TamableAnimal _toTame && sourceentity instanceof Player _owner)
					_toTame.tame(_owner);
				entity.getPersistentData().putString("owner", (sourceentity.getStringUUID()));
				sourceentity.getPersistentData().putBoolean("Freedman", true);
				entity.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3((sourceentity.getX()), (sourceentity.getY() + sourceentity.getBbHeight() * 0.82), (sourceentity.getZ())));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 200, false, false));
			}
		}
		// Kassia's branch matches Lia's step for step, and it keeps its "followPlayer" flag in
		// Kassia's own persistent data.
		if (entity instanceof Kassia1Entity && entity.isAlive() && !world.isClientSide()) {
			boolean kassiaAngry = false;
			if (null != (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) && sourceentity == (entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null)) {
				kassiaAngry = true;
			}
			if (!kassiaAngry && sourceentity.getPersistentData().getDouble("Ring") < 10) {
				if (false == entity.getPersistentData().getBoolean("followPlayer")) {
					entity.getPersistentData().putBoolean("followPlayer", true);
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Follow me, Kassia"), false);
				} else {
					entity.getPersistentData().putBoolean("followPlayer", false);
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Go back to Anna, Kassia"), false);
				}
				if (entity instanceof TamableAnimal _toTame && sourceentity instanceof Player _owner)
					_toTame.tame(_owner);
				entity.getPersistentData().putString("owner", (sourceentity.getStringUUID()));
				sourceentity.getPersistentData().putBoolean("Freedman", true);
				entity.lookAt(EntityAnchorArgument.Anchor.EYES, new Vec3((sourceentity.getX()), (sourceentity.getY() + sourceentity.getBbHeight() * 0.82), (sourceentity.getZ())));
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 200, false, false));
			}
		}
	}
}
