// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;

public class Blocks {
	/** AIR */
	public static final Block f_50016_ = new Block("minecraft:air", 0f, false);
	/** STONE */
	public static final Block f_50069_ = new Block("minecraft:stone", 1.5f, true);
	/** GRASS_BLOCK */
	public static final Block f_50440_ = new Block("minecraft:grass_block", 0.6f, true);
	/** DIRT */
	public static final Block f_50493_ = new Block("minecraft:dirt", 0.5f, true);
	/** BEDROCK */
	public static final Block f_50752_ = new Block("minecraft:bedrock", -1f, true);
	/** OBSIDIAN */
	public static final Block f_50080_ = new Block("minecraft:obsidian", 50f, true);
	/** WATER */
	public static final Block f_49990_ = new LiquidBlock("minecraft:water");
	/** LAVA */
	public static final Block f_49991_ = new LiquidBlock("minecraft:lava");
	/** ICE */
	public static final Block f_50126_ = new Block("minecraft:ice", 0.5f, true);
	/** SNOW: one layer, nothing to stand on */
	public static final Block f_50125_ = new Block("minecraft:snow", 0.1f, false);

	/** The block of that id ("minecraft:stone") among these, or null. */
	@Nullable
	public static Block byId(String id) {
		return Block.BY_ID.get(id);
	}
}
