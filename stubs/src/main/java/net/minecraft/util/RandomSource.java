// Stand-in for the host (Minecraft 1.20.1): plain code written for this mod's build, not the real class.
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers. */
public interface RandomSource {
	/** nextFloat */
	float m_188501_();

	/** nextDouble */
	double m_188500_();

	/** nextInt(bound) */
	int m_188503_(int bound);

	/** nextGaussian */
	double m_188583_();

	/** create */
	static RandomSource m_216327_() {
		return wrap(new Random());
	}

	private static RandomSource wrap(Random r) {
		return new RandomSource() {
			@Override
			public float m_188501_() {
				return r.nextFloat();
			}

			@Override
			public double m_188500_() {
				return r.nextDouble();
			}

			@Override
			public int m_188503_(int bound) {
				return r.nextInt(bound);
			}

			@Override
			public double m_188583_() {
				return r.nextGaussian();
			}
		};
	}
}
