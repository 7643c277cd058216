// Stand-in for GeckoLib 4 (the host's animation library): plain code written for this mod's build, not the real class.
package software.bernie.geckolib.renderer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

/**
 * Draws an entity with its GeckoLib model: the geo file's bones are loaded into the model's processor, the model's
 * per-frame changes run with the entity's head angles, then the texture is drawn (recorded). The model, animation
 * and texture files must be in the mod's resources.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
	private static final Pattern BONE_NAME = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"");
	protected final GeoModel<T> model;

	public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
		super(context);
		this.model = model;
	}

	public GeoModel<T> getGeoModel() {
		return model;
	}

	@Override
	public ResourceLocation m_5478_(T entity) {
		return model.getTextureResource(entity);
	}

	@Override
	public void render(T entity) {
		Minecraft minecraft = Minecraft.m_91087_();
		minecraft.resource(model.getAnimationResource(entity));
		ResourceLocation geo = model.getModelResource(entity);
		try (InputStream in = minecraft.resource(geo).openStream()) {
			Matcher m = BONE_NAME.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			while (m.find())
				if (model.getAnimationProcessor().getBone(m.group(1)) == null)
					model.getAnimationProcessor().registerBone(new GeoBone(m.group(1)));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + geo, e);
		}
		AnimationState<T> state = new AnimationState<>(entity, 0, 0, 0, false);
		state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, 0, entity.m_146909_()));
		model.setCustomAnimations(entity, entity.m_20148_().getLeastSignificantBits(), state);
		super.render(entity);
	}
}
