/*
 * Loads the native MakSekure library when the class loads; its two native methods supply the ad
 * service base URL and the image decryption key.
 */
package dream.villa.electro.drum.pad.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    Context mContext;
    static {
        System.loadLibrary("MakSekure");
    }

    public LoadMakSekure(Context _context) {
        mContext = _context;
    }

    public native String EpochAdsService();
    public native String xsdjzfrop();
}
