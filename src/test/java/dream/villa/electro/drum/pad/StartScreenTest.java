package dream.villa.electro.drum.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dream.villa.electro.drum.pad.activity.Gypsum_Splesh_Activity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest
{
    @Before
    public void startAdServer() throws Exception
    {
        AdServerSupport.start();
    }

    @Test
    public void gridShowsTheMainGridApps() throws Exception
    {
        Gypsum_Splesh_Activity activity = Robolectric.buildActivity(Gypsum_Splesh_Activity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.ads_gridview);
        AdServerSupport.await(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Beat Maker", ((TextView) cell.findViewById(R.id.txt_appname)).getText().toString());
    }
}
