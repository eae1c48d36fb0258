package com.torrelia.care.viewer.util;

import android.animation.TimeInterpolator;

/**
 * Breathing curve for a repeating fade: rises from 0 to 1 over the first half of the cycle and
 * falls back to 0 over the second, easing in and out like a breath.
 */
public class BreathInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        // 0 gives 0, 0.25 gives 0.5, 0.5 gives 1, and 1 gives 0 again. Equal ends let the fade
        // repeat without a jump.
        return (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * input));
    }
}
