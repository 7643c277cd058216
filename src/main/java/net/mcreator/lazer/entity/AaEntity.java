/*
 * A TamableAnimal that GeckoLib animates: each m_6075_ call finishes the superclass step and then
 * passes the level from m_9236_ and this entity to Anna1Procedure. Animation requests arrive as a
 * name in a shared string field, which the single controller's predicate reads each time it is
 * polled.
 */
package net.mcreator.lazer.entity;

import net.mcreator.lazer.init.LazerModEntities;
import net.mcreator.lazer.procedures.Anna1Procedure;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A companion: tamed by the player who right-clicks it, then follows.
 */
public class AaEntity extends TamableAnimal implements GeoEntity {
	/**
	 * Final and created per entity, so getAnimatableInstanceCache always hands back the same
	 * cache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * The animation the procedures asked for; "empty" when none plays.
	 */
	public String animationprocedure = "empty";
	private String texture = "aa";

	/**
	 * The packet's contents are never read; the type comes from LazerModEntities.AA.
	 */
	public AaEntity(PlayMessages.SpawnEntity packet, Level world) {
		this(LazerModEntities.AA.get(), world);
	}

	public AaEntity(EntityType<AaEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public void m_6075_() {
		super.m_6075_();
		Anna1Procedure.execute(this.m_9236_(), this);
	}

	public static void init() {
	}

	/**
	 * Chains four values onto Mob.m_21552_: f_22279_ 0.3, f_22276_ 100, f_22284_ 0, f_22281_ 3;
	 * f_22276_ is 100 here against 10 for the other types in this package.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.m_21552_();
		builder = builder.m_22268_(Attributes.f_22279_, 0.3);
		builder = builder.m_22268_(Attributes.f_22276_, 100);
		builder = builder.m_22268_(Attributes.f_22284_, 0);
		builder = builder.m_22268_(Attributes.f_22281_, 3);
		return builder;
	}

	/**
	 * The texture name the model builds textures/entities/<name>.png from.
	 */
	public String getTexture() {
		return this.texture;
	}

	public void setTexture(String texture) {
		this.texture = texture;
	}

	/**
	 * Plays the animation once; the controller then goes back to "empty".
	 */
	public void setAnimation(String animation) {
		// Must not be null, since the predicate calls equals on this field; the name only starts
		// once the controller is found STOPPED.
		this.animationprocedure = animation;
	}

	/**
	 * With the field "empty" it returns STOP; with a name pending and the controller STOPPED it
	 * starts that name; with a name pending during playback it returns CONTINUE and changes
	 * nothing.
	 */
	private PlayState procedurePredicate(AnimationState<AaEntity> event) {
		if (!animationprocedure.equals("empty") && event.getController().getAnimationState() == AnimationController.State.STOPPED) {
			event.getController().setAnimation(RawAnimation.begin().thenPlay(this.animationprocedure));
			// Still STOPPED just after setAnimation means nothing started, so the request is
			// dropped; when playback does start, the field keeps the name.
			if (event.getController().getAnimationState() == AnimationController.State.STOPPED) {
				this.animationprocedure = "empty";
				event.getController().forceAnimationReset();
			}
		} else if (animationprocedure.equals("empty")) {
			return PlayState.STOP;
		}
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar data) {
		data.add(new AnimationController<>(this, "procedure", 4, this::procedurePredicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
