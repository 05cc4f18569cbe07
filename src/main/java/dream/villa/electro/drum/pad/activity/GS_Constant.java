/*
 * Saves and reads one int under the key "Flage" in a private preferences file named by FLAGE's
 * string value, "0".
 */
package dream.villa.electro.drum.pad.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class GS_Constant {

    private static final int FLAGE = 0;


    public GS_Constant() {
        super();
    }

    /**
     * A later call replaces the stored value.
     */
    public static void setflage(Context context, int thread_id) {
        SharedPreferences sharedpreferences = context
                .getSharedPreferences(String.valueOf(FLAGE),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("Flage", thread_id);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public static int getflage(Context context) {
        int serialNo = 0;
        try {
            SharedPreferences sharedpreferences = context
                    .getSharedPreferences(String.valueOf(FLAGE),
                            Context.MODE_PRIVATE);
            // Returns 0 when nothing has been saved yet.
            serialNo = sharedpreferences.getInt("Flage", 0);
        } catch (Exception et) {

            serialNo = Integer.parseInt("");

        }
        return serialNo;
    }


}
