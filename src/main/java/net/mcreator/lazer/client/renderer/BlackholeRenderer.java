package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.BlackholeEntity;
import net.mcreator.lazer.entity.model.BlackholeModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws BlackholeEntity with its GeckoLib model; the texture follows the entity's getTexture().
 */
public class BlackholeRenderer extends GeoEntityRenderer<BlackholeEntity> {
	public BlackholeRenderer(EntityRendererProvider.Context context) {
		super(context, new BlackholeModel());
	}
}
