// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.world.damagesource;

public class DamageType {
	public DamageType(String msgId) {
	}
}
