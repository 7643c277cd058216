// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.network.chat;

/** A chat text that can be appended to. */
public class MutableComponent implements Component {
	private final StringBuilder text;

	public MutableComponent(String text) {
		this.text = new StringBuilder(text);
	}

	@Override
	public String getString() {
		return text.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
