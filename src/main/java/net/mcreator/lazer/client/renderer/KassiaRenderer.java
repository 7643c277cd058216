package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.KassiaEntity;
import net.mcreator.lazer.entity.model.KassiaModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws KassiaEntity with its GeckoLib model; the texture follows the entity's getTexture().
 */
public class KassiaRenderer extends GeoEntityRenderer<KassiaEntity> {
	public KassiaRenderer(EntityRendererProvider.Context context) {
		super(context, new KassiaModel());
	}
}
