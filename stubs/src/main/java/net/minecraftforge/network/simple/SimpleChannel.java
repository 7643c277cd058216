// Stand-in for the host (Minecraft 1.20.1, Forge 47): plain code written for this mod's build, not the real class.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A named message channel between the client and the server of this one process: a message is encoded into a
 * buffer when sent; the other end decodes it and hands it to its handler when it next reads its connection (the
 * server at the start of its tick, the client at the start of its tick).
 */
public class SimpleChannel {
	private final ResourceLocation name;
	private final Map<Class<?>, Message<?>> messages = new HashMap<>();
	private static final List<Runnable> TO_SERVER = new ArrayList<>(), TO_CLIENT = new ArrayList<>();

	private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
	}

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public ResourceLocation getName() {
		return name;
	}

	public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
		messages.put(type, new Message<>(index, encoder, decoder, handler));
	}

	/** From the client to the server: handled with the client's player on the server as sender. */
	public <M> void sendToServer(M message) {
		TO_SERVER.add(deliver(message, Minecraft.m_91087_().f_91074_.server));
	}

	/** From the server to the target's client. */
	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		TO_CLIENT.add(deliver(message, null));
	}

	/** The server reads what the client sent. */
	public static void receiveOnServer() {
		receive(TO_SERVER);
	}

	/** The client reads what the server sent. */
	public static void receiveOnClient() {
		receive(TO_CLIENT);
	}

	private static void receive(List<Runnable> queue) {
		List<Runnable> now = new ArrayList<>(queue);
		queue.clear();
		now.forEach(Runnable::run);
	}

	@SuppressWarnings("unchecked")
	private <M> Runnable deliver(M message, ServerPlayer sender) {
		Message<M> m = (Message<M>) messages.get(message.getClass());
		if (m == null)
			throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		buf.writeInt(m.index());
		m.encoder().accept(message, buf);
		return () -> {
			buf.readInt();
			M received = m.decoder().apply(buf);
			NetworkEvent.Context context = new NetworkEvent.Context(sender);
			m.handler().accept(received, () -> context);
		};
	}
}
