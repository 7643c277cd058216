/*
 * Binds each mod entity type to the client renderer factory that draws it when Forge fires the
 * renderer registration event on the mod bus. Each entity type that has its own renderer class
 * gets that class's constructor as its factory, and NH_4 reuses the vanilla ThrownItemRenderer
 * instead. The class is limited to Dist.CLIENT, so the renderer classes are never loaded on a
 * dedicated server.
 */
package net.mcreator.lazer.init;

import net.mcreator.lazer.client.renderer.AaRenderer;
import net.mcreator.lazer.client.renderer.BlackholeRenderer;
import net.mcreator.lazer.client.renderer.Com10Renderer;
import net.mcreator.lazer.client.renderer.Com11Renderer;
import net.mcreator.lazer.client.renderer.Com12Renderer;
import net.mcreator.lazer.client.renderer.Com2Renderer;
import net.mcreator.lazer.client.renderer.Com3Renderer;
import net.mcreator.lazer.client.renderer.Com4Renderer;
import net.mcreator.lazer.client.renderer.Com5Renderer;
import net.mcreator.lazer.client.renderer.Com6Renderer;
import net.mcreator.lazer.client.renderer.Com7Renderer;
import net.mcreator.lazer.client.renderer.Com8Renderer;
import net.mcreator.lazer.client.renderer.Com9Renderer;
import net.mcreator.lazer.client.renderer.ComRenderer;
import net.mcreator.lazer.client.renderer.DeterrentRenderer;
import net.mcreator.lazer.client.renderer.KassiaRenderer;
import net.mcreator.lazer.client.renderer.LiaRenderer;
import net.mcreator.lazer.client.renderer.MiloRenderer;
import net.mcreator.lazer.client.renderer.SefwfRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The subscription has to be on the MOD bus because RegisterRenderers is a mod-bus event, and a
 * FORGE-bus subscriber would never receive it.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LazerModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(LazerModEntities.COM.get(), ComRenderer::new);
		event.registerEntityRenderer(LazerModEntities.AA.get(), AaRenderer::new);
		event.registerEntityRenderer(LazerModEntities.SEFWF.get(), SefwfRenderer::new);
		// The generic bound on ThrownItemRenderer requires the entity class to implement
		// ItemSupplier, because it draws the entity as the item that interface returns, shown as a
		// flat sprite facing the camera.
		event.registerEntityRenderer(LazerModEntities.NH_4.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_2.get(), Com2Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_3.get(), Com3Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_4.get(), Com4Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_5.get(), Com5Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_6.get(), Com6Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_7.get(), Com7Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_8.get(), Com8Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_9.get(), Com9Renderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_10.get(), Com10Renderer::new);
		event.registerEntityRenderer(LazerModEntities.KASSIA.get(), KassiaRenderer::new);
		event.registerEntityRenderer(LazerModEntities.MILO.get(), MiloRenderer::new);
		event.registerEntityRenderer(LazerModEntities.DETERRENT.get(), DeterrentRenderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_11.get(), Com11Renderer::new);
		event.registerEntityRenderer(LazerModEntities.LIA.get(), LiaRenderer::new);
		event.registerEntityRenderer(LazerModEntities.COM_12.get(), Com12Renderer::new);
		// Any new entity type needs a line here, because a type that is left out has no renderer
		// and the client cannot draw it.
		event.registerEntityRenderer(LazerModEntities.BLACKHOLE.get(), BlackholeRenderer::new);
	}
}
