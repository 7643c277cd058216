/*
 * Carries a key event from client to server as two ints. The server handler queues the action and
 * runs EOnKeyPressedProcedure for the sending player when the type is 0.
 */
package net.mcreator.lazer.network;

import java.util.function.Supplier;

import net.mcreator.lazer.procedures.EOnKeyPressedProcedure;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent to the server when the E key goes down; type 0 is the press.
 */
public class EMessage {
	int type, pressedms;

	public EMessage(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	/**
	 * Reads the two ints in the same order that buffer() writes them. Changing one order without
	 * the other swaps the fields.
	 */
	public EMessage(FriendlyByteBuf buffer) {
		this.type = buffer.readInt();
		this.pressedms = buffer.readInt();
	}

	public static void buffer(EMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(EMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The action is queued onto the main game thread rather than run where the packet arrives,
		// and the packet is marked handled at once.
		context.enqueueWork(() -> {
			pressAction(context.getSender(), message.type, message.pressedms);
		});
		context.setPacketHandled(true);
	}

	public static void pressAction(Player entity, int type, int pressedms) {
		Level world = entity.m_9236_();
		if (type == 0) {
			EOnKeyPressedProcedure.execute(world, entity);
		}
	}
}
