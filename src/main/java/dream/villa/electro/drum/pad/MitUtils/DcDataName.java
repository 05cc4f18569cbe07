/*
 * Decodes images stored encrypted under the assets folder beware/ into Bitmaps. The three instance
 * getters build a file name and call the static DCDataInfoSingle with the key from the native
 * LoadMakSekure.xsdjzfrop. That method opens the asset, wraps it in an AES CipherInputStream and
 * decodes a bitmap from it. The context and streams are static fields, so a constructor must run
 * before DCDataInfoSingle is called, and each new instance replaces the context for all callers.
 */
package dream.villa.electro.drum.pad.MitUtils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DcDataName
{

    public static Context mContext;
    public static AssetFileDescriptor fileDescriptor;
    public static FileInputStream stream;
    public static CipherInputStream cis;
    public static ArrayList<String> listImages = null;
    LoadMakSekure loadMakSekure;

    public DcDataName(Context _context)
    {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
    }

    /**
     * Decrypts the background image for the given position from the assets folder.
     */
    public Bitmap getDcBackgroundSingle(int position)
    {
        Bitmap bitmapBg = null;
        // Positions are zero-based but file names start at 1, so position 0 loads "bg1.jpg".
        int tempPositon = position + 1;
        String strMakeName = "bg" + tempPositon + ".jpg";
        try
        {
            bitmapBg = DCDataInfoSingle(strMakeName, loadMakSekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        // Returns null when opening or decrypting fails, or when the decrypted data is not a
        // decodable image.
        return bitmapBg;
    }

    public Bitmap getDcDialSingle(int position)
    {
        Bitmap bitmapBg = null;
        int tempPositon = position + 1;
        // For example, position 2 loads "dial_3.png".
        String strMakeName = "dial_" + tempPositon + ".png";
        try
        {
            bitmapBg = DCDataInfoSingle(strMakeName, loadMakSekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        return bitmapBg;
    }

    /**
     * strName is the full file name relative to beware/, with no numbering applied.
     */
    public Bitmap getDcServiceSingle(String strName)
    {
        Bitmap bitmapBg = null;
        try
        {
            bitmapBg = DCDataInfoSingle(strName, loadMakSekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        return bitmapBg;
    }

    /**
     * Throws instead of returning null, so each caller must catch these exceptions.
     */
    public static Bitmap DCDataInfoSingle(String _strImageName, String strKey) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException
    {
        AssetManager mngr = mContext.getAssets();
        Bitmap singleBitmap = null;
        listImages = new ArrayList<>(Arrays.asList(_strImageName));


        fileDescriptor = mngr.openFd("beware/" + _strImageName);
        stream = fileDescriptor.createInputStream();
        // decrypt file using secretKey
        SecretKeySpec sks = new SecretKeySpec(strKey.getBytes(), "AES");
        // The transformation names only the algorithm, so the mode and padding are the provider's
        // defaults. The assets must have been encrypted with the same settings.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);
        cis = new CipherInputStream(stream, cipher);
        singleBitmap = BitmapFactory.decodeStream(cis, null, null);
        // Closing the CipherInputStream also closes the asset stream it wraps.
        cis.close();
        return singleBitmap;
    }
}
