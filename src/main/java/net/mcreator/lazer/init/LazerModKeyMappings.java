/*
 * Defines one client key binding, registers it with Forge, and hooks it into every client tick.
 * When the key goes from up to down, it sends EMessage(0, 0) to the server and also runs
 * EMessage.pressAction locally with the same arguments, so a single press is acted on by both
 * sides.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.LazerMod;
import net.mcreator.lazer.network.EMessage;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LazerModKeyMappings {
	/**
	 * isDownOld holds the previous state, so repeated calls with true while the key is held
	 * trigger only once per press. It returns to false on release, which arms the next press.
	 */
	public static final KeyMapping E = new KeyMapping("key.lazer.e", 69, "key.categories.misc") {
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown) {
				LazerMod.PACKET_HANDLER.sendToServer(new EMessage(0, 0));
				EMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
			}
			isDownOld = isDown;
		}
	};

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(E);
	}

	@Mod.EventBusSubscriber(Dist.CLIENT)
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			// E.m_90859_() runs only on ticks when f_91080_ of the Minecraft instance is null.
			if (Minecraft.m_91087_().f_91080_ == null) {
				E.m_90859_();
			}
		}
	}
}
