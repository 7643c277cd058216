// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public abstract class SpawnEggItem extends Item {
	private final int backgroundColor, highlightColor;

	protected SpawnEggItem(int backgroundColor, int highlightColor, Properties properties) {
		super(properties);
		this.backgroundColor = backgroundColor;
		this.highlightColor = highlightColor;
	}

	/** getType: the entity type this egg spawns */
	public abstract EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag);

	/** getColor: 0 background, 1 spots */
	public int m_43211_(int layer) {
		return layer == 0 ? backgroundColor : highlightColor;
	}
}
