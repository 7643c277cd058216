// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.network.chat;

/** A chat text. */
public interface Component {
	String getString();

	/** literal */
	static MutableComponent m_237113_(String text) {
		return new MutableComponent(text);
	}

	/** translatable: text is the key itself (no language table) */
	static MutableComponent m_237115_(String key) {
		return new MutableComponent(key);
	}
}
