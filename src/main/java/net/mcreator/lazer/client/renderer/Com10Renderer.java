package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.Com10Entity;
import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws Com10Entity with the chicken model layer and the shared default texture. The 0.6 shadow
 * radius matches the 0.6 hitbox width registered for this type.
 */
public class Com10Renderer extends MobRenderer<Com10Entity, ChickenModel<Com10Entity>> {
	public Com10Renderer(EntityRendererProvider.Context context) {
		super(context, new ChickenModel(context.m_174023_(ModelLayers.f_171277_)), 0.6f);
	}

	@Override
	public ResourceLocation m_5478_(Com10Entity entity) {
		return new ResourceLocation("lazer:textures/entities/default.png");
	}
}
