/*
 * Supplies GeckoLib with the animation, geometry and per-entity texture for KassiaEntity. Each
 * frame it also points the AllHead bone along the entity's look direction.
 */
package net.mcreator.lazer.entity.model;

import net.mcreator.lazer.entity.KassiaEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class KassiaModel extends GeoModel<KassiaEntity> {
	@Override
	public ResourceLocation getAnimationResource(KassiaEntity entity) {
		return new ResourceLocation("lazer", "animations/kass.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(KassiaEntity entity) {
		return new ResourceLocation("lazer", "geo/kass.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(KassiaEntity entity) {
		// Different instances can show different skins on the same geometry, because the file name
		// comes from each entity's getTexture().
		return new ResourceLocation("lazer", "textures/entities/" + entity.getTexture() + ".png");
	}

	@Override
	public void setCustomAnimations(KassiaEntity animatable, long instanceId, AnimationState animationState) {
		// The bone is looked up by name each frame; if the geometry has no AllHead bone, the
		// rotation is skipped.
		CoreGeoBone head = this.getAnimationProcessor().getBone("AllHead");
		if (head != null) {
			EntityModelData entityData = (EntityModelData) animationState.getData(DataTickets.ENTITY_MODEL_DATA);
			// Degrees are converted to radians here: a yaw of 90 becomes 90 × π/180 ≈ 1.571.
			head.setRotX(entityData.headPitch() * ((float) Math.PI / 180F));
			head.setRotY(entityData.netHeadYaw() * ((float) Math.PI / 180F));
		}
	}
}
