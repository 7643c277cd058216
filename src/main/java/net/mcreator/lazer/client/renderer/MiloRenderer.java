package net.mcreator.lazer.client.renderer;

import net.mcreator.lazer.entity.MiloEntity;
import net.mcreator.lazer.entity.model.MiloModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws MiloEntity with its GeckoLib model; the texture follows the entity's getTexture().
 */
public class MiloRenderer extends GeoEntityRenderer<MiloEntity> {
	public MiloRenderer(EntityRendererProvider.Context context) {
		super(context, new MiloModel());
	}
}
