/*
 * Supplies GeckoLib with the animation, geometry and texture files for AaEntity. Each frame it
 * turns the head to match the entity's look angles.
 */
package net.mcreator.lazer.entity.model;

import net.mcreator.lazer.entity.AaEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class AaModel extends GeoModel<AaEntity> {
	@Override
	public ResourceLocation getAnimationResource(AaEntity entity) {
		return new ResourceLocation("lazer", "animations/steampunk_adventurer.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(AaEntity entity) {
		return new ResourceLocation("lazer", "geo/steampunk_adventurer.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(AaEntity entity) {
		// The name comes from each entity and is used as given: a getTexture() result of "red"
		// gives lazer:textures/entities/red.png.
		return new ResourceLocation("lazer", "textures/entities/" + entity.getTexture() + ".png");
	}

	@Override
	public void setCustomAnimations(AaEntity animatable, long instanceId, AnimationState animationState) {
		// getBone returns null when the geometry has no bone named AllHead, and in that case the
		// head is not turned.
		CoreGeoBone head = this.getAnimationProcessor().getBone("AllHead");
		if (head != null) {
			EntityModelData entityData = (EntityModelData) animationState.getData(DataTickets.ENTITY_MODEL_DATA);
			// The angles arrive in degrees but bones take radians, so a pitch of 30 becomes 30 ×
			// π/180 ≈ 0.524.
			head.setRotX(entityData.headPitch() * ((float) Math.PI / 180F));
			head.setRotY(entityData.netHeadYaw() * ((float) Math.PI / 180F));
		}
	}
}
