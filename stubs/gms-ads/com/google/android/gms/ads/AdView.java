/*
 * Stand-in for the Google Mobile Ads banner, an ad service that no registry here serves. It never
 * has an ad: each load reports failure to the listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener)
    {
        adListener = listener;
    }

    /**
     * Fails later on the main thread, as a real load does, so a listener set after this call
     * still hears of it.
     */
    public void loadAd(AdRequest request)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (adListener != null)
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void pause()
    {
    }

    public void resume()
    {
    }
}
