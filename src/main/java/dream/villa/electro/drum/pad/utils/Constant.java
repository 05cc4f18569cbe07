/*
 * Holds shared constants: a package name used to build the share text, and a helper that loads the
 * chalk font from the app's assets.
 */
package dream.villa.electro.drum.pad.utils;

import android.content.Context;
import android.graphics.Typeface;

public class Constant {

    public static final String appPackageName = "dream.villa.photo.lab.art.effect";

    public static String strShareText = "Created via - https://play.google.com/store/apps/details?id=" + appPackageName;

    public static Typeface setFontType(Context mContext) {
        // Each call reads the font file from the assets again and returns a new Typeface, because
        // nothing is cached.
        return Typeface.createFromAsset(mContext.getAssets(), "font/chalk.ttf");
    }
}
