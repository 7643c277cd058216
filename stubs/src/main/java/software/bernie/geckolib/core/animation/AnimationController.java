// Stand-in for GeckoLib 4 (the host's animation library): plain code written for this mod's build, not the real class.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Plays one RawAnimation at a time. A played animation runs for LENGTH ticks (the stand-in reads no animation
 * files), then the controller stops; setting the animation it already holds changes nothing.
 */
public class AnimationController<T extends GeoAnimatable> {
	public static final int LENGTH = 20;
	private final T animatable;
	private final String name;
	private final AnimationStateHandler<T> handler;
	private RawAnimation current;
	private State state = State.STOPPED;
	private int ticksLeft;

	public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
		this.animatable = animatable;
		this.name = name;
		this.handler = handler;
	}

	public String getName() {
		return name;
	}

	public State getAnimationState() {
		return state;
	}

	public void setAnimation(RawAnimation animation) {
		if (animation == null || animation.equals(current))
			return;
		current = animation;
		ticksLeft = LENGTH;
		state = State.RUNNING;
	}

	public void forceAnimationReset() {
		current = null;
		state = State.STOPPED;
	}

	/** One tick: the handler decides, then the running animation advances. */
	void process(AnimationState<T> animationState) {
		animationState.setController(this);
		if (handler.handle(animationState) == PlayState.STOP) {
			forceAnimationReset();
			return;
		}
		if (state == State.RUNNING && --ticksLeft <= 0)
			state = State.STOPPED;
	}

	public enum State {
		RUNNING, TRANSITIONING, PAUSED, STOPPED
	}

	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoAnimatable> {
		PlayState handle(AnimationState<A> state);
	}
}
