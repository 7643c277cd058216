// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.commands;

/** Where command feedback goes; the stand-in shows none. */
public interface CommandSource {
	/** NULL: feedback goes nowhere */
	CommandSource f_80164_ = new CommandSource() {
	};
}
