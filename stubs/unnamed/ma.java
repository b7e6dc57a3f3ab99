// Stand-in for the ad SDK's obfuscated ma, the ad size behind AdSize.
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * An ad size in dp. A width of -1 means the full width and a height of -2 an automatic height.
 */
public final class ma {

    private static final int FULL_WIDTH = -1;
    private static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ma(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width in dp, or -1. */
    public int b() {
        return width;
    }

    /** The height in dp, or -2. */
    public int a() {
        return height;
    }

    /**
     * The width in pixels: the display width for the full width, otherwise dp times density.
     */
    public int b(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (d()) {
            return metrics.widthPixels;
        }
        return Math.round(width * metrics.density);
    }

    /**
     * The height in pixels, dp times density. The automatic height follows the smart banner rule
     * on the display height: 32dp up to 400dp, 50dp up to 720dp, 90dp above.
     */
    public int a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dp = height;
        if (c()) {
            float screenDp = metrics.heightPixels / metrics.density;
            dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        }
        return Math.round(dp * metrics.density);
    }

    /** Whether the auto height is set. */
    public boolean c() {
        return height == AUTO_HEIGHT;
    }

    /** Whether the full width is set. */
    public boolean d() {
        return width == FULL_WIDTH;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ma)) {
            return false;
        }
        ma other = (ma) object;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    /** "320x50", with FULL_WIDTH and AUTO_HEIGHT for the special values. */
    @Override
    public String toString() {
        return (d() ? "FULL_WIDTH" : String.valueOf(width)) + "x"
                + (c() ? "AUTO_HEIGHT" : String.valueOf(height));
    }
}
