/*
 * Binds the NOTES menu type to NotesScreen during client setup, so opening that menu on the client
 * builds this screen.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.client.gui.NotesScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LazerModScreens {
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
		// Setup events run off the main thread; enqueueWork defers this screen binding, which is
		// not thread-safe, to the main thread.
		event.enqueueWork(() -> {
			MenuScreens.m_96206_(LazerModMenus.NOTES.get(), NotesScreen::new);
		});
	}
}
