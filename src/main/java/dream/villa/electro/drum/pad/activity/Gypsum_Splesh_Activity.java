/*
 * Start screen that asks for storage and camera permissions, wires seven menu icons to actions,
 * and fills an optional grid of promoted apps. Click listeners are set in findId, and onClick
 * relies on the activity field that onCreate sets right after it. Back and the exit icon both only
 * show onBackAdsDialog, while the trending icon shows onTrendingAdsDialog. Store links are built
 * by appending this package name to iboxconst.RATE_APP_LINK.
 */
package dream.villa.electro.drum.pad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import dream.villa.electro.drum.pad.MitUtils.AdsGridServiceUtils.OnTrendingAdsDialog;
import dream.villa.electro.drum.pad.MitUtils.ConnectivityReceiver;
import dream.villa.electro.drum.pad.MitUtils.PlayStoreGo;
import dream.villa.electro.drum.pad.MitUtils.iboxconst;
import dream.villa.electro.drum.pad.R;
import dream.villa.electro.drum.pad.utils.Constant;

import java.util.ArrayList;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Gypsum_Splesh_Activity extends AppCompatActivity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {

    /**
     * Request code that ties onRequestPermissionsResult to the request made in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    ImageView button;
    ImageView button1;
    ImageView mycreation, imgRateus, imgMoreapp, imgShare, imgPrivacy, imgExit, imgTrending;
    TextView txtStart, txtMoreapp, txtRateus, txtShare, txtPrivacy, txtExit, txttrending;
    OnBackAdsDialog onBackAdsDialog;
    OnTrendingAdsDialog onTrendingAdsDialog;
    /**
     * This activity, kept as an Activity for onClick, the ads helpers and the grid adapter.
     */
    Activity activity;
    private ArrayList<GS_User> dataModels;
    private Context mContext;
    MitGridAds mitGridAds;
    GridView adsGridView;

    /**
     * Returns true only when all three permissions are granted, so the request in onCreate is
     * made while any one of them is missing.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, CAMERA);
        int result2 = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Results arrive in the order requestPermission listed them: write storage, camera, read
     * storage.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED) {


                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.newgs_splesh_activity);
        // Must be set before checkPermission, which reads mContext.
        mContext = this;
        // The permission check runs only on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
        findId();
        // Set after findId, but it is ready before any click, since clicks are delivered only
        // after onCreate returns.
        activity = this;
        // MitGridAds receives this activity, which implements OnMitAdsLoad and so can take the
        // onMitGridLoading callback.
        mitGridAds = new MitGridAds(activity);
        onBackAdsDialog = new OnBackAdsDialog(activity);
        onTrendingAdsDialog = new OnTrendingAdsDialog(activity);

    }

    /**
     * Looks up the menu views, routes clicks on the seven icons to onClick, and gives the seven
     * labels the typeface from Constant.setFontType. Only the icons get listeners here, not the
     * labels.
     */
    private void findId() {

        mycreation = findViewById(R.id.img_mycreation);
        imgRateus = findViewById(R.id.img_rateus);
        imgMoreapp = findViewById(R.id.img_moreapp);
        imgShare = findViewById(R.id.img_share);
        imgTrending = findViewById(R.id.img_trending);
        imgPrivacy = findViewById(R.id.img_privacy);
        imgExit = findViewById(R.id.img_exit);
        // The grid keeps the visibility set in the layout until onMitGridLoading makes it visible.
        adsGridView = findViewById(R.id.ads_gridview);

        txtStart = findViewById(R.id.txt_mycreation);
        txtMoreapp = findViewById(R.id.txt_moreapp);
        txtRateus = findViewById(R.id.txt_rateus);
        txttrending = findViewById(R.id.txt_trending);
        txtPrivacy = findViewById(R.id.txt_privacy);
        txtShare = findViewById(R.id.txt_shareapp);
        txtExit = findViewById(R.id.txt_exit);


        mycreation.setOnClickListener(this);
        imgRateus.setOnClickListener(this);
        imgTrending.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgPrivacy.setOnClickListener(this);
        imgMoreapp.setOnClickListener(this);
        imgExit.setOnClickListener(this);

        txtStart.setTypeface(Constant.setFontType(getApplicationContext()));
        txtMoreapp.setTypeface(Constant.setFontType(getApplicationContext()));
        txtRateus.setTypeface(Constant.setFontType(getApplicationContext()));
        txttrending.setTypeface(Constant.setFontType(getApplicationContext()));
        txtShare.setTypeface(Constant.setFontType(getApplicationContext()));
        txtPrivacy.setTypeface(Constant.setFontType(getApplicationContext()));
        txtExit.setTypeface(Constant.setFontType(getApplicationContext()));


    }

    /**
     * super is not called, so Back never finishes the activity here; it only shows onBackAdsDialog
     * when one exists.
     */
    @Override
    public void onBackPressed() {

        if (onBackAdsDialog != null) {
            onBackAdsDialog.showOnBackAdsDialog();
        }

    }

    private int menuChoice;

    @Override
    public void onClick(View v) {
        // Package name of this app, appended to iboxconst.RATE_APP_LINK for the rate and share
        // links.
        String package_name = activity.getPackageName();
        switch (v.getId()) {
            case R.id.img_mycreation:
                menuChoice = 0;
                // Opens MAGS_MainActivity without finishing this screen, so Back from there
                // returns here.
                startActivity(new Intent(getApplicationContext(), MAGS_MainActivity.class));
                break;
            case R.id.img_rateus:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(iboxconst.RATE_APP_LINK + package_name)));
                break;
            case R.id.img_share:
                // The share text has the form Check out "<app name>" - followed by the store link
                // and the package name.
                String shareappstory = "Check out \"" + getResources().getString(R.string.app_name) + "\" - " + iboxconst.RATE_APP_LINK + package_name;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareappstory);
                sendIntent.setType("text/plain");
                // Sends a plain-text ACTION_SEND intent straight to startActivity, without a
                // chooser.
                startActivity(sendIntent);
                break;
            case R.id.img_moreapp:
                PlayStoreGo.onClickMoreApps(activity);
                break;
            case R.id.img_privacy:
                // The privacy page opens only when ConnectivityReceiver.isConnected() returns
                // true; otherwise a short toast is shown.
                if(ConnectivityReceiver.isConnected())
                {
                    String link = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(link));
                    startActivity(i);
                }else{
                    Toast.makeText(this, "No Internet Connection" , Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.img_trending:
                if (onTrendingAdsDialog != null) {
                    onTrendingAdsDialog.showOnBackAdsDialog();
                }
                break;
            // The exit icon behaves exactly like Back and shows onBackAdsDialog.
            case R.id.img_exit:
                if (onBackAdsDialog != null) {
                    onBackAdsDialog.showOnBackAdsDialog();
                }
                break;
        }


    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        // A null list leaves the grid untouched; otherwise the grid is shown and filled through
        // AdsGridAdapter using the ads_griditem layout.
        if (arrayList != null) {
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(activity, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(gridViewAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same list that was given to the adapter, so the tapped
                    // cell's package name is opened through PlayStoreGo.
                    String strPackageName =  arrayList.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(activity,strPackageName);
                }
            });
        }
    }

}
