package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.Com9Entity;
import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Com9Entity with the chicken model layer and the shared default texture. The 0.01 shadow
 * radius matches the 0.01 hitbox width registered for this type.
 */
public class Com9Renderer extends MobRenderer<Com9Entity, ChickenModel<Com9Entity>> {
	public Com9Renderer(EntityRendererProvider.Context context) {
		super(context, new ChickenModel(context.m_174023_(ModelLayers.f_171277_)), 0.01f);
	}

	@Override
	public ResourceLocation m_5478_(Com9Entity entity) {
		return new ResourceLocation("lazer:textures/entities/default.png");
	}
}
