/*
 * Supplies GeckoLib with the resources that draw this entity, plus a per-frame head turn. Every
 * instance shares one animation file and one geometry file, and the texture path comes from the
 * entity's own getTexture() value. On each frame, setCustomAnimations rotates the "AllHead" bone
 * to follow the entity's head pitch and yaw.
 */
package net.mcreator.lazer.entity.model;

import net.mcreator.lazer.entity.AnnafreedmanEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class AnnafreedmanModel extends GeoModel<AnnafreedmanEntity> {
	@Override
	public ResourceLocation getAnimationResource(AnnafreedmanEntity entity) {
		return ResourceLocation.parse("lazer:animations/steampunk_adventurer.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(AnnafreedmanEntity entity) {
		return ResourceLocation.parse("lazer:geo/steampunk_adventurer.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(AnnafreedmanEntity entity) {
		// The texture name is wrapped into a path, so a getTexture() value of "x" yields
		// lazer:textures/entities/x.png; it is read on every call, which lets one instance change
		// skin.
		return ResourceLocation.parse("lazer:textures/entities/" + entity.getTexture() + ".png");
	}

	@Override
	public void setCustomAnimations(AnnafreedmanEntity animatable, long instanceId, AnimationState animationState) {
		GeoBone head = this.getAnimationProcessor().getBone("AllHead");
		// If the geometry has no bone named "AllHead", the head is simply left as animated and no
		// error is raised.
		if (head != null) {
			EntityModelData entityData = (EntityModelData) animationState.getData(DataTickets.ENTITY_MODEL_DATA);
			// The model data gives angles in degrees while bones take radians, so 90 degrees
			// becomes about 1.5708.
			head.setRotX(entityData.headPitch() * Mth.DEG_TO_RAD);
			head.setRotY(entityData.netHeadYaw() * Mth.DEG_TO_RAD);
		}
	}
}
