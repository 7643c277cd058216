// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
	/** NULL: feedback goes nowhere */
	CommandSource f_80164_ = msg -> {
	};

	void m_213846_(Component msg);
}
