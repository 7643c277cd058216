// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.level.block;

/** Water or lava: no collision, a fluid inside. */
public class LiquidBlock extends Block {
	public LiquidBlock(String id) {
		super(id, 100f, false);
	}
}
