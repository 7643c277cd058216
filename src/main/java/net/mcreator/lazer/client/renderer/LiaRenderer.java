package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.LiaEntity;
import net.mcreator.lazer.entity.model.LiaModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws LiaEntity with its GeckoLib model; the texture follows the entity's getTexture().
 */
public class LiaRenderer extends GeoEntityRenderer<LiaEntity> {
	public LiaRenderer(EntityRendererProvider.Context context) {
		super(context, new LiaModel());
	}
}
