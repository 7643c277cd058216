// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

public class Blocks {
	public static final Map<String, Block> BY_ID = new LinkedHashMap<>();
	/** AIR */
	public static final Block f_50016_ = add(new Block("minecraft:air", 0f, false));
	/** STONE */
	public static final Block f_50069_ = add(new Block("minecraft:stone", 1.5f, true));
	/** GRASS_BLOCK */
	public static final Block f_50440_ = add(new Block("minecraft:grass_block", 0.6f, true));
	/** DIRT */
	public static final Block f_50493_ = add(new Block("minecraft:dirt", 0.5f, true));
	/** BEDROCK */
	public static final Block f_50752_ = add(new Block("minecraft:bedrock", -1f, true));
	/** OBSIDIAN */
	public static final Block f_50080_ = add(new Block("minecraft:obsidian", 50f, true));
	/** ICE */
	public static final Block f_50126_ = add(new Block("minecraft:ice", 0.5f, true));
	/** WATER */
	public static final Block f_49990_ = add(new LiquidBlock("minecraft:water"));
	/** LAVA */
	public static final Block f_49991_ = add(new LiquidBlock("minecraft:lava"));

	private static Block add(Block b) {
		BY_ID.put(b.id(), b);
		return b;
	}
}
