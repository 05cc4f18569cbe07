/*
 * Turns a zero-based frame position into an asset name and decrypts it through
 * DCUtils.DCDataInfoSingle, using the key string from loadMakSekure.xsdjzfrop().
 */
package dream.villa.electro.drum.pad.MitUtils.DcDataLoad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import dream.villa.electro.drum.pad.MitUtils.LoadMakSekure;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class DcDataName {

    LoadMakSekure loadMakSekure;
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    /**
     * The context is stored statically, so each new instance replaces the context that every other
     * instance uses.
     */
    public DcDataName(Context _mContext) {
        DcDataName.mContext = _mContext;
        loadMakSekure = new LoadMakSekure(mContext);
    }

    public Bitmap setDcFrameBgSingle(int strSetBgPosition) {
        String strSetBgName;
        Bitmap bitmapFinalBg = null;
        int posIncreBg = strSetBgPosition + 1;


        try {
            // The position is shifted to one-based, so position 0 loads "f1.png".
            strSetBgName = "f" + posIncreBg+ ".png";
            bitmapFinalBg = DCUtils.DCDataInfoSingle(mContext, strSetBgName, loadMakSekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Any of these failures is only logged, and null is returned to the caller.
            e.printStackTrace();
        }

        return bitmapFinalBg;

    }
}
