package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.ComEntity;
import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws ComEntity with the chicken model layer and the shared default texture. The 1 shadow
 * radius matches the 1 hitbox width registered for this type.
 */
public class ComRenderer extends MobRenderer<ComEntity, ChickenModel<ComEntity>> {
	public ComRenderer(EntityRendererProvider.Context context) {
		super(context, new ChickenModel(context.m_174023_(ModelLayers.f_171277_)), 1f);
	}

	@Override
	public ResourceLocation m_5478_(ComEntity entity) {
		return new ResourceLocation("lazer:textures/entities/default.png");
	}
}
