package dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils;

import android.app.Activity;

/**
 * The trending dialog: the exit dialog's layout and buttons, listing the trending ads.
 */
public class OnTrendingAdsDialog extends OnBackAdsDialog
{
    public OnTrendingAdsDialog(Activity _context)
    {
        super(_context);
        adType = AdsStaticData.VIEWAS_TRENDING;
    }
}
