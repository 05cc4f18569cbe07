/*
 * Shows an exit dialog that cannot be cancelled and also lists promoted apps from the remote ad
 * service. showOnBackAdsDialog builds and shows the dialog. When online, it runs the same sequence
 * as MitGridAds: a counter post on every run except the first, then a getad.php request. The JSON
 * response fills arrAdData, and showAd attaches that list to the dialog's ListView. No dismisses
 * the dialog, and Yes dismisses it and finishes the activity. More dismisses it and calls
 * PlayStoreGo.onClickMoreApps. Tapping a listed app posts a click counter and hands its package to
 * PlayStoreGo.onClickToGoPlayStore.
 */
package dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.electro.drum.pad.MitUtils.ConnectivityReceiver;
import dream.villa.electro.drum.pad.MitUtils.LoadMakSekure;
import dream.villa.electro.drum.pad.MitUtils.PlayStoreGo;
import dream.villa.electro.drum.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBackAdsDialog
{
    /**
     * The dialog owner. Yes finishes it, and its package name and preferences are used for the
     * requests.
     */
    private Activity mContext;
    /**
     * This is the same preferences key that MitGridAds uses, so the first-run state is shared
     * between the two classes.
     */
    private static String INSTALL_PREF = "install_pref";

    /**
     * Replaced with a new list each time the dialog is shown, so ads from an earlier showing are
     * not listed again.
     */
    private ArrayList<AdsDataGetSet> arrAdData;
    /**
     * The last "success" value from the server; the list is filled only when it is 1.
     */
    private int success = 0;

    private String result = "";
    /**
     * Read by getParams when Volley builds the body, so it carries the value from the latest
     * updateCounter call at that moment.
     */
    private String clickedpackagename = "";
    /**
     * Endpoint names are appended directly, e.g. base + "updatecount.php".
     */
    private String APP_URL = "";
    /**
     * Stays null until showOnBackAdsDialog inflates the layout; showAd checks for this before
     * filling the list.
     */
    private ListView listViewAds;
    /**
     * The ad set asked for; subclasses change it.
     */
    protected String adType = AdsStaticData.VIEWAS_BACKDIALOG;

    LoadMakSekure loadMakSekure;

    /**
     * Only resolves the base URL. No request is made and no dialog appears until
     * showOnBackAdsDialog runs.
     */
    public OnBackAdsDialog(Activity _context)
    {
        mContext = _context;
        loadMakSekure = new LoadMakSekure(mContext);
        APP_URL = loadMakSekure.EpochAdsService();
    }

    /**
     * Builds, shows and sizes the dialog first and starts the ad request afterwards. This way the
     * buttons work at once, and the list fills in whenever the response arrives.
     */
    public void showOnBackAdsDialog()
    {
        final Dialog adsDialog = new Dialog(mContext);
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView =
                LayoutInflater.from(mContext).inflate(R.layout.layout_onbackdialog, null);
        Button btnNo = rootView.findViewById(R.id.btn_no_backadsdialog);
        Button btnYes = rootView.findViewById(R.id.btn_yes_backadsdialog);
        Button btnMore = rootView.findViewById(R.id.btn_more_backadsdialog);
        listViewAds = rootView.findViewById(R.id.list_adsview_backdialog);
        adsDialog.setContentView(rootView);
        // With cancelling turned off, the back key and touches outside do nothing, so only the
        // three buttons close the dialog.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        assert window != null;
        // Copies the window's current attributes so that only the width and height change, which
        // stretches the dialog to full screen width.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        arrAdData = new ArrayList<>();
        // When offline, no request is made and showAd never runs, so the list is never made
        // visible or filled.
        if (ConnectivityReceiver.isConnected())
            setAdsGridContent();
        btnNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                adsDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Dismisses before finishing the activity so the dialog is not left attached to a
                // finishing window.
                adsDialog.dismiss();
                mContext.finish();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes the dialog before handing off to PlayStoreGo.
                adsDialog.dismiss();
                PlayStoreGo.onClickMoreApps(mContext);
            }
        });

    }


    private void setAdsGridContent()
    {
        // Posts the download counter only when checkNewInstall returns true, which is every run
        // except the very first on this device.
        if (checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * The first call returns false and stores true; every later call returns true.
     */
    private boolean checkNewInstall()
    {
        SharedPreferences sharedPreferences =
                mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return install_pref;
    }


    /**
     * Posts this app's package name and adType. Because adType is a protected field, a subclass
     * can request a different ad set without changing this method.
     */
    private void getAdData()
    {

        try {
            String URL = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            setGridAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    // Requests the back-dialog ad set, or the subclass's.
                    params.put(AdsStaticData.KEY_ADTYPE, adType);
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each item needs string fields app_name, package_name and app_icon. A parse error stops the
     * loop but keeps the items already added. For example, if the second of three items is
     * malformed, one ad is listed.
     */
    private void setGridAdsResponse(String _response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(_response);
            // If "success" is missing, this throws before the field changes, so it keeps its
            // earlier value (0 at first) and showAd lists nothing.
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("app_name");
                    String package_name = jsonObject2.getString("package_name");
                    String app_icon = jsonObject2.getString("app_icon");
                    AdsDataGetSet adData = new AdsDataGetSet();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    // Passes the growing list to AdsDataGetSet after each item rather than once
                    // after the loop.
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        showAd();
    }

    /**
     * Fills the list only when success is 1, at least one ad was parsed and the ListView exists.
     * It builds an AdsGridAdapter over arrAdData with the ads_listitem_backdialog row layout.
     */
    private void showAd() {
        boolean isAdVisible = false;

        if (success == 1)
        {
            if (arrAdData.size() > 0)
                isAdVisible = true;
        }

        if (isAdVisible && listViewAds != null)
        {
            listViewAds.setVisibility(View.VISIBLE);
            AdsGridAdapter gridViewAdapter =
                    new AdsGridAdapter(mContext,
                            R.layout.ads_listitem_backdialog, arrAdData);
            listViewAds.setAdapter(gridViewAdapter);
            listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                {
                    // The adapter was built from arrAdData itself, so the tapped row position
                    // indexes straight into that list.
                    String strPackageName = arrAdData.get(position).getPackage_name();
                    // The click counter is queued before the hand-off to the store, so the report
                    // is sent even though the user leaves the app.
                    updateCounter(strPackageName);
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }


    /**
     * A fire-and-forget POST of the package name; its response and errors are ignored.
     */
    private void updateDownloadCounter()
    {
        try {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to add
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the source package and the tapped package; nothing is returned to the caller.
     */
    public void updateCounter(
            String clickedPackageName
    )
    {
        clickedpackagename = clickedPackageName;
        try {
            String URL = APP_URL + "updatecount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to add
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, clickedpackagename);
                    return params;
                }
            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
