package net.mcreator.lazer.item;

import net.minecraft.world.item.Item;

/**
 * The mod's one item that is not a spawn egg.
 */
public class BItem extends Item {
	public BItem() {
		super(new Item.Properties().m_41487_(64));
	}
}
