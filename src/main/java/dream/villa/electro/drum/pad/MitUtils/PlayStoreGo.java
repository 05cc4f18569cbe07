/*
 * Opens store pages with a VIEW intent built from iboxconst links: either the fixed link to the
 * maker's app list, or the rate link with the given package name appended.
 */
package dream.villa.electro.drum.pad.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages: the maker's app list, or one app's page.
 */
public class PlayStoreGo
{
    public static void onClickMoreApps(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iboxconst.MORE_APP_LINK)));
    }

    public static void onClickToGoPlayStore(Activity activity, String packageName)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iboxconst.RATE_APP_LINK + packageName)));
    }
}
