/*
 * Captures the primary locale and the display size and density from a context's resources at one
 * moment, and formats them as one report line.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * The locale and screen of the device, as shown in the system report.
 */
public final class SystemInfo {
    private final Locale locale;

    private final int widthPixels;

    private final int heightPixels;

    private final int densityDpi;

    /**
     * Values are copied out of the metrics, so a later rotation or locale change does not alter an
     * existing instance.
     */
    private SystemInfo(Locale locale, DisplayMetrics metrics) {
        this.locale = locale;
        this.widthPixels = metrics.widthPixels;
        this.heightPixels = metrics.heightPixels;
        this.densityDpi = metrics.densityDpi;
    }

    public static SystemInfo getInfo(Context context) {
        // get(0) is the first, preferred locale of the configuration's locale list.
        return new SystemInfo(ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0),
                context.getResources().getDisplayMetrics());
    }

    /**
     * For example "[en_US] 1080x2220 420dpi".
     */
    @Override
    public String toString() {
        return "[" + locale + "] " + widthPixels + "x" + heightPixels + " " + densityDpi + "dpi";
    }
}
