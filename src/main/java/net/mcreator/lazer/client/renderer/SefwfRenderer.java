/*
 * Draws every SefwfEntity on the client with a cod model and a fixed texture, so all instances
 * look the same.
 */
package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.SefwfEntity;
import net.minecraft.client.model.CodModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class SefwfRenderer extends MobRenderer<SefwfEntity, CodModel<SefwfEntity>> {
	public SefwfRenderer(EntityRendererProvider.Context context) {
		// The final 0.01 is the shadow radius, which keeps the shadow very small.
		super(context, new CodModel(context.m_174023_(ModelLayers.f_171278_)), 0.01f);
	}

	@Override
	public ResourceLocation m_5478_(SefwfEntity entity) {
		return new ResourceLocation("lazer:textures/entities/default.png");
	}
}
