/*
 * Interpolates linearly between evenly spaced entries of a float table. Inputs at or below 0
 * return exactly 0, and inputs at or above 1 return exactly 1.
 */
package animation;

import android.view.animation.Interpolator;

public abstract class TableInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public TableInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0F / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        if (input >= 1.0F) return 1.0F;
        if (input <= 0.0F) return 0.0F;

        // With 5 entries and input 0.6, position is 2 and the fraction is 0.4, so the result is
        // values[2] + 0.4 × (values[3] − values[2]).
        int position = Math.min((int)((values.length - 1) * input), values.length - 2);
        float quantized = position * step, next = (input - quantized) / step;

        return values[position] + next * (values[position + 1] - values[position]);
    }
}
