package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.Com12Entity;
import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Com12Entity with the chicken model layer and the shared default texture. The 0.01 shadow
 * radius matches the 0.01 hitbox width registered for this type.
 */
public class Com12Renderer extends MobRenderer<Com12Entity, ChickenModel<Com12Entity>> {
	public Com12Renderer(EntityRendererProvider.Context context) {
		super(context, new ChickenModel(context.m_174023_(ModelLayers.f_171277_)), 0.01f);
	}

	@Override
	public ResourceLocation m_5478_(Com12Entity entity) {
		return new ResourceLocation("lazer:textures/entities/default.png");
	}
}
