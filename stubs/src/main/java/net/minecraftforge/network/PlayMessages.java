// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraftforge.network;

public class PlayMessages {
	/** The spawn packet a client-side entity is built from. */
	public static class SpawnEntity {
	}
}
