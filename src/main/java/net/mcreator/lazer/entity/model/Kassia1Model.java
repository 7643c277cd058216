/*
 * Supplies GeckoLib with the resources that draw this entity, plus a per-frame head turn. Every
 * instance shares one animation file and one geometry file, and the texture path comes from the
 * entity's getTexture() value. On each frame, setCustomAnimations turns the "AllHead" bone to
 * match the entity's head pitch and yaw.
 */
package net.mcreator.lazer.entity.model;

import net.mcreator.lazer.entity.Kassia1Entity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class Kassia1Model extends GeoModel<Kassia1Entity> {
	@Override
	public ResourceLocation getAnimationResource(Kassia1Entity entity) {
		return ResourceLocation.parse("lazer:animations/kass.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(Kassia1Entity entity) {
		return ResourceLocation.parse("lazer:geo/kass.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(Kassia1Entity entity) {
		// The path is rebuilt on each call, so a getTexture() value of "x" resolves to
		// lazer:textures/entities/x.png.
		return ResourceLocation.parse("lazer:textures/entities/" + entity.getTexture() + ".png");
	}

	@Override
	public void setCustomAnimations(Kassia1Entity animatable, long instanceId, AnimationState animationState) {
		GeoBone head = this.getAnimationProcessor().getBone("AllHead");
		// A geometry without an "AllHead" bone just skips the head turn.
		if (head != null) {
			EntityModelData entityData = (EntityModelData) animationState.getData(DataTickets.ENTITY_MODEL_DATA);
			// Degrees from the model data are scaled to radians, so 45 degrees becomes about
			// 0.785.
			head.setRotX(entityData.headPitch() * Mth.DEG_TO_RAD);
			head.setRotY(entityData.netHeadYaw() * Mth.DEG_TO_RAD);
		}
	}
}
