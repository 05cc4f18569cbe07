/*
 * Decrypts one AES-encrypted image from the assets "frame" folder into a Bitmap. The asset stream
 * is wrapped in a CipherInputStream keyed from the given string, and BitmapFactory reads from
 * that. The context, name list, descriptor and streams are kept in static fields that each call
 * overwrites.
 */
package dream.villa.electro.drum.pad.MitUtils.DcDataLoad;

import android.annotation.SuppressLint;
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
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("StaticFieldLeak")
public class DCUtils {

    public static LinkedHashMap<String, Bitmap> hmImagelist = new LinkedHashMap<>();
    public static ArrayList<String> listImages;
    public static AssetFileDescriptor fileDescriptor;
    public static CipherInputStream cis;
    public static FileInputStream stream;
    public static Context ctx;

    public DCUtils() {
    }

    // Decrypts an AES-encrypted image from the assets "frame" folder
    public static Bitmap DCDataInfoSingle(Context applicationContext, String _strImageName, String strKey) throws IOException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        Bitmap singleBitmap = null;
        ctx = applicationContext;
        AssetManager mngr = ctx.getAssets();

        String[] imgNameList;
        imgNameList = new String[]{_strImageName};
        listImages = new ArrayList<String>(Arrays.asList(imgNameList));

        fileDescriptor = mngr.openFd("frame/" + _strImageName);
        stream = fileDescriptor.createInputStream();
        // The key bytes come from strKey in the default charset, and Cipher.init throws
        // InvalidKeyException unless there are 16, 24 or 32 of them.
        SecretKeySpec sks = new SecretKeySpec(strKey.getBytes(), "AES");

        // Plain "AES" uses the provider's default mode and padding, so the asset must have been
        // encrypted with that same transformation.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sks);
        cis = new CipherInputStream(stream, cipher);
        // Bytes are decrypted as BitmapFactory reads them, and data that does not decode yields
        // null rather than an exception.
        singleBitmap = BitmapFactory.decodeStream(cis, null, null);
        // Closing cis also closes the underlying asset stream.
        cis.close();
        return singleBitmap;
    }

}
