/*
 * Tests the start screen under Robolectric against the local ad server. It covers the menu font
 * and permission requests; the rate, share, more-apps and privacy links; the ad grid and the
 * trending and exit dialogs; download and click counting on the server; connectivity broadcasts;
 * and how ad answers are parsed. Activities that taps start are not launched but read back from
 * the shadow's queue of started intents. Ad lists arrive over the network, so their checks poll
 * through AdServerSupport.await. The server's static DOWNLOADS and CLICKS maps are read before and
 * after each action, because other tests in the same JVM also add to them.
 */
package dream.villa.electro.drum.pad;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServer;
import dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.electro.drum.pad.MitUtils.ConnectivityReceiver;
import dream.villa.electro.drum.pad.MitUtils.iboxconst;
import dream.villa.electro.drum.pad.activity.Gypsum_Splesh_Activity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest
{
    /**
     * The app's own package, which the rate link and share text end with.
     */
    private static final String PACKAGE = "dream.villa.electro.drum.pad";
    private Gypsum_Splesh_Activity activity;

    @Before
    public void startAdServer() throws Exception
    {
        // Every test calls this, but only the first call starts the server, so one server serves
        // the whole run.
        AdServerSupport.start();
    }

    private Gypsum_Splesh_Activity launch()
    {
        activity = Robolectric.buildActivity(Gypsum_Splesh_Activity.class).setup().get();
        // Clearing the started intents drops any the activity started while setting up, so later
        // reads see only what the test's own action started.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private Intent tap(int id)
    {
        activity.findViewById(id).performClick();
        // Idling runs work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, which the offline privacy check relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(String url, Intent intent)
    {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private void goOffline()
    {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is read as offline by the app's connectivity checks and by
        // ConnectivityReceiver.isConnected.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Waits until the list shows its ads and their icons, and returns the names it shows.
     */
    private String[] shownApps(final AdapterView<?> list) throws Exception
    {
        // The list turning visible is the signal that its ad data has arrived.
        AdServerSupport.await(() -> list.getVisibility() == View.VISIBLE);
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++)
        {
            // Passing no recycled view inflates a fresh cell with no icon tag, so each call starts
            // its own icon request.
            View cell = list.getAdapter().getView(i, null, list);
            names[i] = ((TextView) cell.findViewById(R.id.txt_appname)).getText().toString();
            final ImageView icon = cell.findViewById(R.id.img_appicon);
            // Waiting for a drawable shows that the server served each icon.
            AdServerSupport.await(() -> icon.getDrawable() != null);
        }
        return names;
    }

    @Test
    public void launchShowsTheMenuInChalkAndAsksForPermissions()
    {
        launch();
        TextView start = activity.findViewById(R.id.txt_mycreation);
        assertEquals(View.VISIBLE, start.getVisibility());
        // The family name the shadow records is the asset path the typeface was created from.
        assertEquals("font/chalk.ttf", shadowOf(start.getTypeface()).getFontDescription().getFamilyName());
        // All three permissions are asked for in one request, in this order.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void permissionsAreAskedUntilAllAreGranted()
    {
        // With two of the three permissions granted, the screen still asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        launch();
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Once CAMERA is granted too, a new launch asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rateUsOpensThisAppsStorePage()
    {
        launch();
        // The rate link gets the app's own package appended.
        assertOpens(iboxconst.RATE_APP_LINK + PACKAGE, tap(R.id.img_rateus));
    }

    @Test
    public void shareSendsTheAppsNameAndLink()
    {
        launch();
        Intent intent = tap(R.id.img_share);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The shared text quotes the app name and ends with the same store link that rate uses.
        assertEquals("Check out \"Electro Drum Pad\" - " + iboxconst.RATE_APP_LINK + PACKAGE,
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheMakersApps()
    {
        launch();
        assertOpens(iboxconst.MORE_APP_LINK, tap(R.id.img_moreapp));
    }

    @Test
    public void privacyOpensThePolicyOnlineAndSaysNoInternetOffline()
    {
        launch();
        // Online, the privacy icon opens the policy URL from resources.
        assertOpens(activity.getString(R.string.privacy_url), tap(R.id.img_privacy));
        goOffline();
        // Offline, it starts nothing and shows a toast instead.
        assertNull(tap(R.id.img_privacy));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridShowsTheMainGridAppsAndOpensTheTappedOne() throws Exception
    {
        launch();
        AdapterView<?> grid = activity.findViewById(R.id.ads_gridview);
        // The names and their order come from the server's data for the main grid.
        assertArrayEquals(new String[]{"Beat Maker", "Piano Keys", "Guitar Chords"}, shownApps(grid));
        // Position 1 is the second app, so its package is appended to the store link.
        grid.performItemClick(null, 1, 1);
        assertOpens(iboxconst.RATE_APP_LINK + "com.example.pianokeys", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadIsCountedFromTheSecondRunOn() throws Exception
    {
        // Read first, since DOWNLOADS is static and earlier launches in this JVM may have counted
        // already.
        int before = AdServer.DOWNLOADS.getOrDefault(PACKAGE, 0);
        launch();
        final View grid = activity.findViewById(R.id.ads_gridview);
        AdServerSupport.await(() -> grid.getVisibility() == View.VISIBLE);
        // The pause gives any download report from the first launch time to reach the server, so
        // an unchanged count means none was sent.
        Thread.sleep(300);
        assertEquals(before, (int) AdServer.DOWNLOADS.getOrDefault(PACKAGE, 0));
        // The second launch reports a download, raising the count by exactly one.
        launch();
        AdServerSupport.await(() -> AdServer.DOWNLOADS.getOrDefault(PACKAGE, 0) == before + 1);
    }

    @Test
    public void trendingListsTheTrendingApps() throws Exception
    {
        launch();
        tap(R.id.img_trending);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_adsview_backdialog);
        // The trending dialog lists a different set of apps from the exit dialog.
        assertArrayEquals(new String[]{"DJ Mixer", "Synth Lab"}, shownApps(list));
    }

    /**
     * Opens the exit dialog by the exit icon or by Back, and waits for its apps.
     */
    private Dialog exitDialog(boolean byBack) throws Exception
    {
        // Both ways of opening the dialog are expected to show the same two apps.
        if (byBack)
            activity.onBackPressed();
        else
            tap(R.id.img_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast is needed because shownApps takes an AdapterView.
        assertArrayEquals(new String[]{"Voice Recorder", "Metronome"},
                shownApps((ListView) dialog.findViewById(R.id.list_adsview_backdialog)));
        return dialog;
    }

    @Test
    public void exitDialogButtonsAndAppsDoWhatTheySay() throws Exception
    {
        launch();
        Dialog dialog = exitDialog(false);
        // Read before the tap, because CLICKS is static and shared across tests.
        int clicks = AdServer.CLICKS.getOrDefault("com.example.metronome", 0);
        ((ListView) dialog.findViewById(R.id.list_adsview_backdialog)).performItemClick(null, 1, 1);
        // Tapping an app opens its store page.
        assertOpens(iboxconst.RATE_APP_LINK + "com.example.metronome", shadowOf(activity).getNextStartedActivity());
        // The same tap reports a click, which the server counts once.
        AdServerSupport.await(() -> AdServer.CLICKS.getOrDefault("com.example.metronome", 0) == clicks + 1);
        // No closes the dialog but keeps the screen open.
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // More apps opens the maker's app list.
        exitDialog(true).findViewById(R.id.btn_more_backadsdialog).performClick();
        assertOpens(iboxconst.MORE_APP_LINK, shadowOf(activity).getNextStartedActivity());

        dialog = exitDialog(true);
        // Yes closes the dialog and finishes the activity.
        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkChangesReachTheListener()
    {
        // A one-element array lets the lambda record what it was told; null means the listener was
        // never called.
        final Boolean[] heard = {null};
        ConnectivityReceiver.connectivityReceiverListener = isConnected -> heard[0] = isConnected;
        goOffline();
        // The broadcast reaches the app's connectivity receiver, which passes the now-offline
        // state to the static listener.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, heard[0]);
        // isConnected reads the same offline state directly.
        assertFalse(ConnectivityReceiver.isConnected());
    }

    @Test
    public void onlyASuccessfulAnswerShowsAds() throws Exception
    {
        launch();
        goOffline();
        // A new MitGridAds is built by hand so that its answer handling can be fed bodies
        // directly.
        MitGridAds ads = new MitGridAds(activity);
        final List<Integer> shown = new ArrayList<>();
        ads.setListener(list -> shown.add(list.size()));
        // setGridAdsResponse is private, so it is called by reflection with raw response bodies.
        Method answer = MitGridAds.class.getDeclaredMethod("setGridAdsResponse", String.class);
        answer.setAccessible(true);
        // Neither a success of 0 nor a body that is not JSON reaches the listener.
        answer.invoke(ads, "{\"success\":0}");
        answer.invoke(ads, "<html>Not Found</html>");
        assertTrue(shown.isEmpty());
        // A malformed entry ends the list, but the entries before it are shown.
        answer.invoke(ads, "{\"success\":1,\"data\":[{\"app_name\":\"A\",\"package_name\":\"a\",\"app_icon\":\"i\"},{\"app_name\":\"B\"}]}");
        assertEquals(Collections.singletonList(1), shown);
    }
}
