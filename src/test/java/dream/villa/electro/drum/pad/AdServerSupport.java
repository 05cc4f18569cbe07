package dream.villa.electro.drum.pad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * Starts the ad server stand-in once, on the port that surefire's ADS_SERVER_URL names, with the
 * data it ships; and waits for what the app does on the main looper after a network answer.
 */
public final class AdServerSupport
{
    private static boolean started;

    public static synchronized void start() throws Exception
    {
        if (!started)
        {
            String port = System.getenv("ADS_SERVER_URL").replaceAll(".*:(\\d+)/?$", "$1");
            AdServer.main(new String[]{port, "stubs/adserver/ads.tsv", "stubs/adserver/icons"});
            started = true;
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
