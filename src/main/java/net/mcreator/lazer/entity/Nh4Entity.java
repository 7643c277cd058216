/*
 * Defines an arrow projectile that adds no flight or hit logic to AbstractArrow. It only supplies
 * the registered NH_4 type and an item for rendering.
 */
package net.mcreator.lazer.entity;

import net.mcreator.lazer.init.LazerModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

/**
 * The arrow-like projectile, drawn as its item by the thrown-item renderer.
 */
public class Nh4Entity extends AbstractArrow implements ItemSupplier {
	public Nh4Entity(PlayMessages.SpawnEntity packet, Level world) {
		this(LazerModEntities.NH_4.get(), world);
	}

	public Nh4Entity(EntityType<Nh4Entity> type, Level world) {
		super(type, world);
	}

	/**
	 * Returns the ItemStack.f_41583_ constant for every instance instead of building a new stack.
	 */
	@Override
	public ItemStack m_7846_() {
		return ItemStack.f_41583_;
	}
}
