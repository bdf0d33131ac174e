package kf156.view;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out curve (t-1)^5+1: 0 maps to 0, 0.5 to about 0.97, and 1 to 1.
 */
final class EaseOutInterpolator implements Interpolator {

	EaseOutInterpolator() {
	}

	/**
	 * input 0 to 1
	 */
	@Override
	public final float getInterpolation(float input) {
		float t = input - 1.0F;
		return t * t * t * t * t + 1.0F;
	}
	
}
