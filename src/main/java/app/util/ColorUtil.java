package app.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Mixes two colours channel by channel, alpha included: fraction 0 gives from, 1 gives to,
     * 0.5 the midpoint. The fraction is clamped to 0..1.
     */
    public static int blendColor(float fraction, int from, int to) {
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
