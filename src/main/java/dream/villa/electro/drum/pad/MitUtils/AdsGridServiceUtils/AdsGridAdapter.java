package dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import dream.villa.electro.drum.pad.R;

import java.util.ArrayList;

/**
 * Shows each ad as its app name and icon in the given item layout; the icon is loaded from its URL
 * through the app's request queue.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet>
{
    private final int layoutId;

    public AdsGridAdapter(Activity _context, int _layoutId, ArrayList<AdsDataGetSet> _arrAdData)
    {
        super(_context, _layoutId, _arrAdData);
        layoutId = _layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView != null ? convertView
                : View.inflate(getContext(), layoutId, null);
        AdsDataGetSet ad = getItem(position);
        ((TextView) view.findViewById(R.id.txt_appname)).setText(ad.getApp_name());
        final ImageView imgIcon = view.findViewById(R.id.img_appicon);
        final String iconUrl = ad.getApp_icon();
        // A cell already showing (or loading) this icon is not fetched again; a recycled cell
        // keeps only the icon of the ad it shows now.
        if (iconUrl.equals(imgIcon.getTag()))
            return view;
        imgIcon.setTag(iconUrl);
        imgIcon.setImageDrawable(null);
        AppController.getInstance().addToRequestQueue(new ImageRequest(iconUrl,
                new Response.Listener<Bitmap>()
                {
                    @Override
                    public void onResponse(Bitmap bitmap)
                    {
                        if (iconUrl.equals(imgIcon.getTag()))
                            imgIcon.setImageBitmap(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        return view;
    }
}
