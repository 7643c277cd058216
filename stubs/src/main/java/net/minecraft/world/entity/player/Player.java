// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** A player: name, chat and action-bar lines received, right-clicks on entities. */
public abstract class Player extends LivingEntity {
	private final String name;
	/** Chat lines received, in order. */
	public final List<String> chat = new ArrayList<>();
	public String actionBar = "";
	private final Inventory inventory = new Inventory(this);
	/** containerMenu: the open menu, null when none */
	public AbstractContainerMenu f_36096_;

	protected Player(EntityType<? extends Player> type, Level level, String name) {
		super(type, level);
		this.name = name;
	}

	@Override
	public Component getName() {
		return Component.m_237113_(name);
	}

	public Inventory m_150109_() {
		return inventory;
	}

	public boolean isCreative() {
		return false;
	}

	/** displayClientMessage: chat, or the action bar */
	public void m_5661_(Component msg, boolean actionBar) {
		if (actionBar)
			this.actionBar = msg.getString();
		else
			chat.add(msg.getString());
	}

	/** interactOn: the EntityInteract event for this hand, then the entity's own interaction */
	public InteractionResult m_36157_(Entity target, InteractionHand hand) {
		PlayerInteractEvent.EntityInteract event = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
		if (event.isCanceled())
			return InteractionResult.PASS;
		return target.m_6096_(this, hand);
	}

	/** A right-click on an entity: the main hand first, the off hand when the first did nothing. */
	public void useOn(Entity target) {
		for (InteractionHand hand : InteractionHand.values())
			if (m_36157_(target, hand).m_19077_())
				return;
	}

	/** getItemInHand: the selected stack in the main hand, nothing in the off hand */
	public ItemStack m_21120_(InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.f_41583_;
	}

	/** closeContainer: the open menu is removed */
	public void m_6915_() {
		if (f_36096_ != null)
			f_36096_.m_6877_(this);
		f_36096_ = null;
	}
}
