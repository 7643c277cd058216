// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelData;

/** The client's level: isClientSide true, no server. */
public class ClientLevel extends Level {
	public ClientLevel() {
		super(true, new LevelData(), null);
	}
}
