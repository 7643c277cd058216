// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraftforge.eventbus.api;

import net.neoforged.bus.api.ICancellableEvent;

/** Forge's event root: hands on to the NeoForge bus event; an event is cancelable when it implements ICancellableEvent. */
public abstract class Event extends net.neoforged.bus.api.Event {
	private boolean canceled;

	public boolean isCancelable() {
		return this instanceof ICancellableEvent;
	}

	public void setCanceled(boolean cancel) {
		if (!isCancelable())
			throw new UnsupportedOperationException("Attempted to cancel an uncancelable event: " + getClass().getName());
		canceled = cancel;
	}

	public boolean isCanceled() {
		return canceled;
	}
}
