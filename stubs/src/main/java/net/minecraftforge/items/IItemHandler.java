// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraftforge.items;

/** An inventory of item slots (the notes menu holds none). */
public interface IItemHandler {
}
