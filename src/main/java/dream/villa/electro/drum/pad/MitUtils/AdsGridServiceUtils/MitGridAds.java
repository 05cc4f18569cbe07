/*
 * Fetches a list of promoted apps from a remote ad service and passes it to a listener. The
 * constructor gets the service base URL from the native LoadMakSekure library. When the device is
 * online, it then runs setAdsGridContent right away. That posts a download counter on every run
 * except the first on this device, then posts a getad.php request. The JSON response fills
 * arrAdData and reaches onMitAdsLoad.onMitGridLoading through showAd. All requests go through the
 * AppController Volley queue, so results arrive later in callbacks. updateCounter reports a
 * clicked app on its own.
 */
package dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.electro.drum.pad.MitUtils.ConnectivityReceiver;
import dream.villa.electro.drum.pad.MitUtils.LoadMakSekure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds
{
    /**
     * Supplies the package name sent in every request and the shared preferences file, and can
     * double as the listener.
     */
    Activity mContext;
    /**
     * The preferences file is named after the package, and OnBackAdsDialog reads and writes the
     * same key. Whichever class runs first on a device consumes the first-run state for both.
     */
    private static String INSTALL_PREF = "install_pref";
    public OnMitAdsLoad onMitAdsLoad;

    /**
     * Items are only ever added, so a second setAdsGridContent call appends the new response's ads
     * after those already held.
     */
    private ArrayList<AdsDataGetSet> arrAdData;
    /**
     * Holds the last "success" value parsed from the server; showAd notifies only when it equals
     * 1.
     */
    private int success = 0;

    private String result = "";
    /**
     * getParams reads this field rather than a local copy, so the posted name is whatever the
     * field holds when Volley builds the request body.
     */
    private String clickedpackagename = "";
    /**
     * Endpoint names are appended with no separator, e.g. base + "getad.php", so the base must
     * already end in the form the server expects.
     */
    private String APP_URL = "";

    LoadMakSekure loadMakSekure;

    public MitGridAds(Activity _context)
    {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.EpochAdsService();
        arrAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // An activity that implements OnMitAdsLoad becomes the listener automatically. Otherwise
        // setListener must be called before the ad response arrives.
        if (mContext instanceof OnMitAdsLoad)
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        // When offline nothing is requested and no callback fires. setAdsGridContent is public, so
        // it can be called again later.
        if (ConnectivityReceiver.isConnected())
            setAdsGridContent();
    }

    /**
     * Called once per successful response with the whole parsed list, from the Volley response
     * callback.
     */
    public interface OnMitAdsLoad
    {
        void onMitGridLoading(ArrayList<AdsDataGetSet> lstData);
    }

    public void setListener(OnMitAdsLoad _onLoading)
    {
        onMitAdsLoad = _onLoading;
    }


    /**
     * The counter post and the ad request are queued independently, so their responses can arrive
     * in either order.
     */
    public void setAdsGridContent()
    {
        if (checkNewInstall())
        {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the stored flag before setting it. The very first call returns false and writes
     * true, and every later call returns true. apply writes to disk in the background, but the
     * in-memory value is updated at once.
     */
    private boolean checkNewInstall()
    {
        SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref)
        {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return install_pref;
    }


    /**
     * Notifies only when success is 1 and at least one ad was parsed. For example,
     * {"success":1,"data":[]} produces no callback.
     */
    private void showAd()
    {
        boolean isAdVisible = false;

        if (success == 1) {
            if (arrAdData.size() > 0)
                isAdVisible = true;
        }

        if (isAdVisible && arrAdData != null) {
            onMitAdsLoad.onMitGridLoading(arrAdData);
        }
    }

    private void getAdData()
    {

        try
        {
            // For example, a base of B gives the URL B + "getad.php".
            String URL = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            setGridAdsResponse(response);
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            })
            {
                @Override
                public String getBodyContentType()
                {
                    return AdsStaticData.STR_ADDHEADER;
                }

                // Sends this app's package name and adtype "3", the main grid set.
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_MAINGRID);
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each data item needs string fields app_name, package_name and app_icon. A JSONException
     * stops the loop, but items already added stay and showAd still runs. Example: three items
     * where the second lacks app_icon leaves one ad, success is 1, and the listener gets a list of
     * one.
     */
    private void setGridAdsResponse(String _response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(_response);
            // If "success" is missing or not a number, this throws before the field changes, so
            // success keeps its earlier value (0 at first).
            success = jsonObject.getInt("success");
            if (success == 1)
            {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("app_name");
                    String package_name = jsonObject2.getString("package_name");
                    String app_icon = jsonObject2.getString("app_icon");
                    AdsDataGetSet adData = new AdsDataGetSet();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    // The list is passed to AdsDataGetSet after each item rather than once after
                    // the loop.
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        showAd();
    }

    /**
     * A fire-and-forget POST of the package name; both its response body and its errors are
     * ignored by the caller.
     */
    private void updateDownloadCounter()
    {
        try
        {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            result = response;
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {

                }
            })
            {
                @Override
                public String getBodyContentType()
                {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams()
                {
                    // Posting parameters to add
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Posts this app's package name as the source and clickedPackageName as the app that was
     * tapped. Nothing is reported back to the caller.
     */
    public void updateCounter(
            String clickedPackageName
    )
    {
        clickedpackagename = clickedPackageName;
        try
        {
            String URL = APP_URL + "updatecount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            result = response;
                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {

                }
            })
            {
                @Override
                public String getBodyContentType()
                {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams()
                {
                    // Posting parameters to add
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, clickedpackagename);
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
