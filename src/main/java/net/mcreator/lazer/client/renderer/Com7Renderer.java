package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.Com7Entity;
import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Com7Entity with the chicken model layer and the shared default texture. The 0.1 shadow
 * radius matches the 0.1 hitbox width registered for this type.
 */
public class Com7Renderer extends MobRenderer<Com7Entity, ChickenModel<Com7Entity>> {
	public Com7Renderer(EntityRendererProvider.Context context) {
		super(context, new ChickenModel(context.m_174023_(ModelLayers.f_171277_)), 0.1f);
	}

	@Override
	public ResourceLocation m_5478_(Com7Entity entity) {
		return new ResourceLocation("lazer:textures/entities/default.png");
	}
}
