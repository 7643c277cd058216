// Stand-in for GeckoLib 4 (the host's animation library): plain code written for this mod's build, not the real class.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
	private final T animatable;
	private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public AnimatableManager(GeoAnimatable animatable) {
		this.animatable = (T) animatable;
		animatable.registerControllers(new ControllerRegistrar(this));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void tick() {
		// Each state here has isMoving false and zero limb swing, unlike GeckoLib, which builds
		// the state from the entity while rendering.
		for (AnimationController<T> c : controllers.values())
			c.process(new AnimationState(animatable, 0, 0, 1f, false));
	}

	public static class ControllerRegistrar {
		private final AnimatableManager<?> manager;

		ControllerRegistrar(AnimatableManager<?> manager) {
			this.manager = manager;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public ControllerRegistrar add(AnimationController<?>... controllers) {
			for (AnimationController c : controllers)
				((Map) manager.controllers).put(c.getName(), c);
			return this;
		}
	}
}
