// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.core;

/** The six block faces. */
public enum Direction {
	DOWN, UP, NORTH, SOUTH, WEST, EAST
}
