// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraftforge.items;

/** An inventory of the given number of slots; nothing in the mod puts items in one. */
public class ItemStackHandler implements IItemHandler {
	public ItemStackHandler(int size) {
	}
}
