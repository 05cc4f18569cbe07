/*
 * Shared static values: Play Store link prefixes, an ad visibility flag, and caches for decoded
 * background and dial bitmaps.
 */
package dream.villa.electro.drum.pad.MitUtils;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class iboxconst
{
    /**
     * A package name is appended after "id=" to form an app page link.
     */
    public static String RATE_APP_LINK= "https://play.google.com/store/apps/details?id=";
    public static String MORE_APP_LINK= "https://play.google.com/store/apps/developer?id=Sample+Apps";
    public static final boolean isAdVisible=true;

    public  static ArrayList<Bitmap> dcBackgroundList = new ArrayList<>();
    public  static ArrayList<Bitmap> dcDialList = new ArrayList<>();
}
