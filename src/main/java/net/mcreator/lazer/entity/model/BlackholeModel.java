/*
 * Supplies GeckoLib with fixed animation and geometry files for BlackholeEntity and a texture
 * chosen per entity. It adds no custom bone animation.
 */
package net.mcreator.lazer.entity.model;

import net.mcreator.lazer.entity.BlackholeEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BlackholeModel extends GeoModel<BlackholeEntity> {
	@Override
	public ResourceLocation getAnimationResource(BlackholeEntity entity) {
		return new ResourceLocation("lazer", "animations/blackhole.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(BlackholeEntity entity) {
		return new ResourceLocation("lazer", "geo/blackhole.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(BlackholeEntity entity) {
		// getTexture() is joined into textures/entities/<name>.png exactly as returned.
		return new ResourceLocation("lazer", "textures/entities/" + entity.getTexture() + ".png");
	}
}
