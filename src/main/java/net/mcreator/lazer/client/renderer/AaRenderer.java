package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.AaEntity;
import net.mcreator.lazer.entity.model.AaModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws AaEntity with its GeckoLib model; the texture follows the entity's getTexture().
 */
public class AaRenderer extends GeoEntityRenderer<AaEntity> {
	public AaRenderer(EntityRendererProvider.Context context) {
		super(context, new AaModel());
	}
}
