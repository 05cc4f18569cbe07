/*
 * Runs a multi-touch drum pad: it loads the current kit's sounds into a SoundPool, hit-tests touch
 * pointers against the pad images and plays each pad with its stored volume and pan. A mixer view,
 * swapped with the pad rows by SwitchEditMode, edits per-pad volume and pan through seek bars that
 * write into DCGS_DrumConfig and refresh currentSettings. Eight preset slots are kept as two
 * parallel arrays of config strings and names, stored in and restored from the "STATE" shared
 * preferences. The next and previous buttons cycle the kit number and rebuild the sound pool on a
 * worker thread. Banner and interstitial ads load only when the isAdVisible resource flag is true.
 */
package dream.villa.electro.drum.pad.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dream.villa.electro.drum.pad.R;
import dream.villa.electro.drum.pad.utils.Constant;

public class MAGS_MainActivity extends Activity {

    /**
     * Indexed by pointer id, so it has room for ids 0 to 19; each slot holds the 1-based button
     * number that pointer is pressing, or 0 when it presses none.
     */
    private int[] FingerOnPad = new int[20];
    /**
     * True while the mixer view is shown; PressPadButton ignores touches in that state.
     */
    private Boolean IsEditMode = false;

    /**
     * Slot i here pairs with the name at presets[i]; each entry is a config string made by
     * DCGS_DrumConfig.SaveSetting and applied with LoadSetting.
     */
    private String[] presetSettings = new String[]{"", "", "", "", "", "", "", ""};

    /**
     * Saved names take the form "P<n>: <name>", and the dialogs strip that prefix with
     * substring(4), so "P3: Rock" yields "Rock".
     */
    private String[] presets = new String[]{"Preset 1", "Preset 2", "Preset 3", "Preset 4", "Preset 5", "Preset 6", "Preset 7", "Preset 8"};

    /**
     * Serialized form of the live pad configs; rebuilt by ReloadPads and after every volume or pan
     * change, and written by SaveSettings.
     */
    private String currentSettings;
    /**
     * Index 0 to 7 of the slot last loaded or saved; it preselects the row in both preset dialogs.
     */
    private int lastPresetSelection;
    /**
     * Replaced by each LoadLibrary call, so the ids in SoundIDMap only refer to the pool that
     * loaded them.
     */
    private SoundPool mSoundPool;
    private final Handler refreshHandler = new Handler();
    private final Runnable refreshRunnable = new RefreshRunnable();
    Resources res;
    /**
     * Shared by NextSound and PreviousSound; their worker thread dismisses whichever dialog is in
     * this field when it finishes.
     */
    ProgressDialog progDialog;
    /**
     * Each menu listener records here which of its three actions was last picked: 0 for a mode
     * switch, 1 for a dialog, 2 for a kit change.
     */
    private int mixerSaveNextChoice, drumLoadPreviousChoice, lastEventAd;
    /**
     * Created once so ShowMessage can update one Toast instead of making a new one for each
     * message.
     */
    Toast mToast;


    //ads
    AdView adView;
    AdRequest adRequest;
    InterstitialAd mInterstitialAd;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set the content view
        setContentView(R.layout.gypsums_activity_main);


        // The same request object is reused for the interstitial in setLoadAds.
        adView = findViewById(R.id.adsview);
        adRequest = new AdRequest.Builder().build();
        setLoadAds();

        //set Typeface
        TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "font/chalk.ttf");

        //Set the intial values
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Kept for the getIdentifier lookups that find pad and mixer views by names such as "lbl3"
        // or "settings_3".
        res = getResources();
        // This first pool is released and replaced when LoadLibrary runs from ReloadPads later in
        // onCreate.
        mSoundPool = new SoundPool(Gypsum_SoundLibrary.MaxStreams, AudioManager.STREAM_MUSIC, 0);
        lastEventAd = 0;

        // Reset the button images
        InitialiseButtonImages();

        // Wireup the event triggers for the menu buttons
        Button DrumButton = findViewById(R.id.btndrum);
        DrumButton.setOnClickListener(new DrumClickListener());
        Button MixerButton = findViewById(R.id.btnmixer);
        MixerButton.setOnClickListener(new MixerClickListener());
        Button SaveButton = findViewById(R.id.btnsave);
        SaveButton.setOnClickListener(new SavePresetClickListener());
        Button LoadButton = findViewById(R.id.btnload);
        LoadButton.setOnClickListener(new LoadPresetClickListener());

        // Load the settings
        LoadSettings();

        // Reload the pads
        ReloadPads(true, true, true);

        // Wireup the next/previous sound triggers
        Button PreviousSoundButton = findViewById(R.id.btnprevious);
        PreviousSoundButton.setOnClickListener(new PreviousSoundClickListener());
        Button NextSoundButton = findViewById(R.id.btnnext);
        NextSoundButton.setOnClickListener(new NextSoundClickListener());

        // Setup the layout listeners.
        LinearLayout MainLayout = findViewById(R.id.MainLayout);
        // Pad presses are not attached to the pad views; every touch on the main layout is
        // hit-tested against the pad bounds by coordinates.
        MainLayout.setOnTouchListener(new MainLayoutTouchListener());
        // mixerSaveNextChoice and drumLoadPreviousChoice are only set by the menu listeners and
        // start at 0 here. So on creation the first branch switches to mixer mode and the second
        // switches straight back to pad mode, each without a change unless the mode differs.
        if (mixerSaveNextChoice == 0) {
            SwitchEditMode(true, true);
        } else if (mixerSaveNextChoice == 1) {
            SavePresetDialog();
        } else if (mixerSaveNextChoice == 2) {
            NextSound();
        }
        if (drumLoadPreviousChoice == 0) {
            SwitchEditMode(false, true);
        } else if (drumLoadPreviousChoice == 1) {
            LoadPresetDialog();
        } else if (drumLoadPreviousChoice == 2) {
            PreviousSound();
        }
    }


    /**
     * The banner is hidden when it fails to load and shown once it loads. The interstitial is
     * preloaded here so showInterstitial can display it on back press. Any exception is printed
     * and ignored.
     */
    private void setLoadAds() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {

            try {
                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });

                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // mInterstitialAd is only assigned inside setLoadAds under the same flag, so the flag
            // check comes first.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Settings are saved before the pool is released; SaveSettings also runs from onStop, so
        // state normally gets written twice on exit.
        SaveSettings();
        mSoundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        SaveSettings();
        super.onStop();
    }

    /**
     * Slot i of both preset arrays is stored under key i+1, e.g. presetSettings[0] as "pre1" and
     * presets[0] as "pre1Name". The keys must match those read in LoadSettings. commit writes
     * synchronously, so the data is stored before the lifecycle call goes on.
     */
    private void SaveSettings() {
        SharedPreferences state = getSharedPreferences("STATE", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = state.edit();
        editor.putString("currentSettings", currentSettings);
        editor.putString("pre1", presetSettings[0]);
        editor.putString("pre2", presetSettings[1]);
        editor.putString("pre3", presetSettings[2]);
        editor.putString("pre4", presetSettings[3]);
        editor.putString("pre5", presetSettings[4]);
        editor.putString("pre6", presetSettings[5]);
        editor.putString("pre7", presetSettings[6]);
        editor.putString("pre8", presetSettings[7]);
        editor.putString("pre1Name", presets[0]);
        editor.putString("pre2Name", presets[1]);
        editor.putString("pre3Name", presets[2]);
        editor.putString("pre4Name", presets[3]);
        editor.putString("pre5Name", presets[4]);
        editor.putString("pre6Name", presets[5]);
        editor.putString("pre7Name", presets[6]);
        editor.putString("pre8Name", presets[7]);
        editor.putInt("lastPresetSel", lastPresetSelection);
        editor.commit();
    }

    /**
     * Missing keys fall back to the Gypsum_SoundLibrary defaults, and a missing "currentSettings"
     * falls back to slot 1's string. The result is applied to DCGS_DrumConfig, which the
     * ReloadPads call in onCreate then serializes and builds the pads from.
     */
    private void LoadSettings() {
        SharedPreferences state = getSharedPreferences("STATE", Context.MODE_PRIVATE);
        presetSettings[0] = state.getString("pre1", Gypsum_SoundLibrary.defaultP1);
        presetSettings[1] = state.getString("pre2", Gypsum_SoundLibrary.defaultP2);
        presetSettings[2] = state.getString("pre3", Gypsum_SoundLibrary.defaultP3);
        presetSettings[3] = state.getString("pre4", Gypsum_SoundLibrary.defaultP4);
        presetSettings[4] = state.getString("pre5", Gypsum_SoundLibrary.defaultP5);
        presetSettings[5] = state.getString("pre6", Gypsum_SoundLibrary.defaultP6);
        presetSettings[6] = state.getString("pre7", Gypsum_SoundLibrary.defaultP7);
        presetSettings[7] = state.getString("pre8", Gypsum_SoundLibrary.defaultP8);

        presets[0] = state.getString("pre1Name", Gypsum_SoundLibrary.defaultP1Name);
        presets[1] = state.getString("pre2Name", Gypsum_SoundLibrary.defaultP2Name);
        presets[2] = state.getString("pre3Name", Gypsum_SoundLibrary.defaultP3Name);
        presets[3] = state.getString("pre4Name", Gypsum_SoundLibrary.defaultP4Name);
        presets[4] = state.getString("pre5Name", Gypsum_SoundLibrary.defaultP5Name);
        presets[5] = state.getString("pre6Name", Gypsum_SoundLibrary.defaultP6Name);
        presets[6] = state.getString("pre7Name", Gypsum_SoundLibrary.defaultP7Name);
        presets[7] = state.getString("pre8Name", Gypsum_SoundLibrary.defaultP8Name);

        currentSettings = state.getString("currentSettings", presetSettings[0]);
        lastPresetSelection = state.getInt("lastPresetSel", Gypsum_SoundLibrary.defaultPatch);
        DCGS_DrumConfig.LoadSetting(currentSettings);
    }

    /**
     * Switches between pad mode and mixer mode
     */
    @SuppressLint("WrongConstant")
    private void SwitchEditMode(Boolean EditMode, Boolean ShowMessage) {
        // Calling with the mode already in force changes nothing, which is why the load dialog can
        // call SwitchEditMode(IsEditMode, false) without effect.
        if (IsEditMode != EditMode) {
            IsEditMode = EditMode;
            // reset the buttons
            Button DrumButton = findViewById(R.id.btndrum);
            Button MixerButton = findViewById(R.id.btnmixer);
            if (IsEditMode) {
                DrumButton.setBackgroundResource(R.drawable.btndrums);
                MixerButton.setBackgroundResource(R.drawable.btnmixeroff);
                // Now the edit mode is turned on
                findViewById(R.id.mixerview).setVisibility(View.VISIBLE);
                findViewById(R.id.pads1).setVisibility(View.GONE);
                findViewById(R.id.pads2).setVisibility(View.GONE);
                findViewById(R.id.pads3).setVisibility(View.GONE);
                findViewById(R.id.pads4).setVisibility(View.GONE);
            } else {
                DrumButton.setBackgroundResource(R.drawable.btndrumsoff);
                MixerButton.setBackgroundResource(R.drawable.btnmixer);
                // Turn the edit mode off
                findViewById(R.id.mixerview).setVisibility(View.GONE);
                findViewById(R.id.pads1).setVisibility(View.VISIBLE);
                findViewById(R.id.pads2).setVisibility(View.VISIBLE);
                findViewById(R.id.pads3).setVisibility(View.VISIBLE);
                findViewById(R.id.pads4).setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Load the button configuration and reset the pads
     */
    private void SetupPads() {
        // Reapplies currentSettings first, so each LoadPatch below works on configs parsed from
        // that string.
        DCGS_DrumConfig.LoadSetting(currentSettings);
        for (int i = 0; i < DCGS_DrumConfig.ButtonConfigs.size(); i++) {
            LoadPatch(DCGS_DrumConfig.ButtonConfigs.get(i));
        }

    }

    /**
     * The live config is snapshotted into currentSettings before anything reloads, so SetupPads
     * parses the same state back. The library must load before the pads, because LoadPatch copies
     * ids from SoundIDMap, which LoadLibrary fills.
     */
    private void ReloadPads(Boolean reloadPads, Boolean reloadLibrary, Boolean reloadMixer) {
        currentSettings = DCGS_DrumConfig.SaveSetting();
        if (reloadLibrary) {
            LoadLibrary();
        }
        if (reloadPads) {
            SetupPads();
        }
        if (reloadMixer) {
            SetupMixer();
        }
    }

    /**
     * Update the display and sound files with the selected
     * button assignment
     */
    @SuppressLint("WrongConstant")
    private void LoadPatch(DRUMS_ButtonConfig config) {
        // ButtonNo is 1-based and names the view, so button 3 resolves to the id lbl3.
        ImageView Pad = findViewById(res.getIdentifier("lbl" + Integer.toString(config.ButtonNo), "id", getPackageName()));
        Pad.setVisibility(View.VISIBLE);
        LinearLayout ll = (LinearLayout) Pad.getParent();
        // The row containing the pad is made visible together with the pad itself.
        ll.setVisibility(View.VISIBLE);
        // Map the loaded sound to the pad
        config.SoundID = Gypsum_SoundLibrary.SoundIDMap[config.ButtonNo - 1];
    }

    private void InitialiseButtonImages() {
        // Setup the button images
        for (int i = 1; i <= Gypsum_SoundLibrary.PadName.length; i++) {
            // Buttons are numbered from 1 to PadName.length; SetButtonImage turns each into a
            // 0-based index into the image arrays.
            SetButtonImage(i, false);
        }
    }

    private void SetButtonImage(int buttonNo, Boolean pressed) {
        // buttonNo must be between 1 and PadName.length, since it names the view and, minus one,
        // indexes both image arrays.
        ImageView Pad = findViewById(res.getIdentifier("lbl" + Integer.toString(buttonNo), "id", getPackageName()));
        if (pressed) {
            Pad.setImageResource(Gypsum_SoundLibrary.PadNamePressed[buttonNo - 1]);
        } else {
            Pad.setImageResource(Gypsum_SoundLibrary.PadName[buttonNo - 1]);
        }
    }

    /*
    Build the effects volume and stereo widgets
     */

    @SuppressLint("ClickableViewAccessibility")
    private void SetupMixer()
    {
        // Row i uses config i-1 and the layout named "settings_" + i, so ButtonConfigs needs at
        // least PadName.length entries.
        for (int i = 1; i <= Gypsum_SoundLibrary.PadName.length; i++) {
            DRUMS_ButtonConfig padProperty = DCGS_DrumConfig.ButtonConfigs.get(i - 1);
            LinearLayout ll = findViewById(res.getIdentifier("settings_" + Integer.toString(i), "id", getPackageName()));
            // Preview button
            Button previewButton = ll.findViewById(R.id.btnPreview);
            previewButton.setBackgroundResource(Gypsum_SoundLibrary.PadNamePressed[i - 1]);
            // textview
            TextView Vlm1 = findViewById(R.id.Vlm1);
            Vlm1.setTypeface(Constant.setFontType(getApplicationContext()));
            TextView pan1 = findViewById(R.id.pan1);
            pan1.setTypeface(Constant.setFontType(getApplicationContext()));

            // Volume
            final SeekBar volSetting = ll.findViewById(R.id.seekVol);
            // Progress is set before the listener is attached further down, so filling in the
            // stored values does not trigger a write-back.
            volSetting.setProgress(padProperty.Volume);
            // The label
            TextView volumeLabel = ll.findViewById(R.id.lblVol);
            volumeLabel.setText(getVolumeText(padProperty.Volume));

            // Pan
            final SeekBar panSetting = ll.findViewById(R.id.seekPan);
            panSetting.setProgress(padProperty.PanValue);
            // The label
            TextView panLabel = ll.findViewById(R.id.lblPan);
            panLabel.setText(getPanText(padProperty.PanValue));

            // Button No
            TextView buttonNoLabel = ll.findViewById(R.id.lblbuttonNo);
            // This label is how each row's listeners map back to a pad: they parse its text to get
            // the button number.
            buttonNoLabel.setText(Integer.toString(i));
            previewButton.setOnTouchListener(new PreviewTouchListener());
            volSetting.setOnSeekBarChangeListener(new VolumeSeekBarListener());
            panSetting.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The pan label is a sibling in the seek bar's parent, while the button number
                    // sits one level higher, in the grandparent.
                    LinearLayout LL = (LinearLayout) seekBar.getParent();
                    TextView panLabel = LL.findViewById(R.id.lblPan);
                    panLabel.setText(getPanText(progress));

                    // A label reading "4" selects config index 3.
                    int buttonNo = Integer.parseInt(((TextView) (((View) seekBar.getParent().getParent()).findViewById(R.id.lblbuttonNo))).getText().toString());
                    DRUMS_ButtonConfig padProperty = DCGS_DrumConfig.ButtonConfigs.get(buttonNo - 1);
                    padProperty.PanValue = progress;
                    // Re-serializing after each step keeps currentSettings current, so
                    // SaveSettings on stop stores the new pan.
                    currentSettings = DCGS_DrumConfig.SaveSetting();
                }
            });
        }

    }


    /**
     * Play the sound for the button and highlight the button for the selected finger number
     */
    private void PressPadButton(float x, float y, int FingerNumber) {
        // In mixer mode the pad rows are hidden, so touches are ignored.
        if (!IsEditMode) {
            float BYelement;
            float BXelement;

            // Bounds are inclusive and the loop does not stop at the first hit, so a touch exactly
            // on a shared edge passes through PlayPad for each pad containing it.
            for (int i = 0; i < DCGS_DrumConfig.ButtonConfigs.size(); i++) {
                DRUMS_ButtonConfig current = DCGS_DrumConfig.ButtonConfigs.get(i);
                ImageView Pad = findViewById(res.getIdentifier("lbl" + Integer.toString(current.ButtonNo), "id", getPackageName()));
                LinearLayout LL = (LinearLayout) Pad.getParent();
                // The pad's y is its row's top plus its own top, which gives its position in the
                // main layout; x uses only the pad's left, which matches as long as the row starts
                // at the layout's left edge. Example: row top 200 and pad top 10 with height 150
                // accept y from 210 to 360.
                BYelement = LL.getTop() + Pad.getTop();
                BXelement = Pad.getLeft();
                // Find the button
                if (BXelement <= x && BXelement + Pad.getWidth() >= x &&
                        BYelement <= y && BYelement + Pad.getHeight() >= y) {
                    PlayPad(current, FingerNumber);

                }
            }

        }
    }

    /**
     * Plays the sound and records
     */
    private void PlayPad(DRUMS_ButtonConfig padProperty, int FingerNumber) {
        // Called once per hit pad with the pointer id as FingerNumber.
        int buttonNo = padProperty.ButtonNo;
        // If the finger for this id is already on the button then ignore it
        if (FingerOnPad[FingerNumber] > 0) {
            // A finger still on the same pad does not retrigger, so holding or sliding within one
            // pad plays it once.
            if (FingerOnPad[FingerNumber] == buttonNo) {
                return;
            } else {
                // Release the button the finger was on before
                SetButtonImage(FingerOnPad[FingerNumber], false);
            }
        }
        // Record that the finger is now on this button
        FingerOnPad[FingerNumber] = buttonNo;
        // Set the button image to indicate the button is active
        SetButtonImage(buttonNo, true);
        // StreamMapIndex selects the StreamID slot, so a new hit stops the previous sound in that
        // slot before playing.
        PlaySound(padProperty.SoundID, padProperty.StreamMapIndex, padProperty.PanValue, padProperty.Volume);
    }

    /**
     * Becomes active when a finger is dragged over the screen
     */
    private void FingerMoved(float x, float y, int FingerNumber) {
        // Runs for each pointer on every move: it keeps the press while the finger stays on its
        // pad, and otherwise releases the pad and tries to press whatever pad is under the finger.
        float BYelement;
        float BXelement;

        // Check to see if we have moved off the button
        if (FingerOnPad[FingerNumber] > 0) {
            ImageView Pad = findViewById(res.getIdentifier("lbl" + Integer.toString(FingerOnPad[FingerNumber]), "id", getPackageName()));
            // Check we are still on the button
            LinearLayout LL = (LinearLayout) Pad.getParent();
            BYelement = LL.getTop() + Pad.getTop();
            BXelement = Pad.getLeft();
            // Still inside its own pad, so there is nothing to release or replay.
            if (BXelement <= x && BXelement + Pad.getWidth() >= x &&
                    BYelement <= y && BYelement + Pad.getHeight() >= y) {
                return;
            }
            // Check to see if we are over another pressed button
            for (int i = 0; i < FingerOnPad.length; i++) {
                // Any pad held by a finger is checked, including this finger's own, which already
                // failed the test above.
                if (FingerOnPad[i] > 0) {
                    Pad = findViewById(res.getIdentifier("lbl" + Integer.toString(FingerOnPad[i]), "id", getPackageName()));
                    LL = (LinearLayout) Pad.getParent();
                    BYelement = LL.getTop() + Pad.getTop();
                    BXelement = Pad.getLeft();
                    // Over a pad held by another finger, only the image of this finger's pad is
                    // reset; its slot keeps the old button and nothing new plays.
                    if (BXelement <= x && BXelement + Pad.getWidth() >= x &&
                            BYelement <= y && BYelement + Pad.getHeight() >= y) {
                        // We are over another pressed button, so release this one
                        SetButtonImage(FingerOnPad[FingerNumber], false);
                        return;
                    }

                }
            }
            // If we have got here then we are not over any other button
            // Reset the image and free the finger, so coming back presses the pad again
            SetButtonImage(FingerOnPad[FingerNumber], false);
            FingerOnPad[FingerNumber] = 0;
        }
        // Check to see if we are over another button
        PressPadButton(x, y, FingerNumber);
    }

    /**
     * Becomes active when a finger is lifted of the screen
     */
    private void FingerUp(int FingerNumber) {
        // Only if this finger is on a pad
        if (FingerOnPad[FingerNumber] > 0) {
            // Reset the image
            SetButtonImage(FingerOnPad[FingerNumber], false);
            // Free this finger's slot; the slots are pointer ids, so the others keep theirs
            FingerOnPad[FingerNumber] = 0;

        }
    }


    /**
     * Plays a sound
     */
    private void PlaySound(int soundID, int streamMapID, int panValue, int volume) {
        // Pan runs from 0 to 100 with 50 as centre, and only the far channel is reduced. Example:
        // pan 30 gives panRight 100 + (-20 * 2) = 60; with volume 80 the gains are L 0.8 and R
        // 0.48. Pan 75 gives panLeft 50.
        float panRight = 100;
        float panLeft = 100;
        float volumef = volume;
        // Adjust the pan
        if (panValue < 50) {
            panRight = 100 + ((panValue - 50) * 2);
        }

        if (panValue > 50) {
            panLeft = 100 + ((50 - panValue) * 2);
        }

        float streamVolumeL = (volumef / 100) * (panLeft / 100);
        float streamVolumeR = (volumef / 100) * (panRight / 100);
        // Start playing our sound and preserve the stream
        try {
            // A nonzero entry is an earlier stream in this slot, so each slot plays one sound at a
            // time.
            if (Gypsum_SoundLibrary.StreamID[streamMapID] != 0) {
                mSoundPool.stop(Gypsum_SoundLibrary.StreamID[streamMapID]);
            }
            // The id returned by play is kept so the next hit on the same slot can stop it.
            Gypsum_SoundLibrary.StreamID[streamMapID] = mSoundPool.play(soundID, streamVolumeL, streamVolumeR, 1, 0, 1f);
        } catch (Exception exc) {
        }
    }

    /**
     * The single-choice listener stores the tapped row as a tag on the list view; Load reads that
     * tag and falls back to lastPresetSelection when no row was tapped or the cast fails.
     */
    private void LoadPresetDialog() {
        Builder loadDialogBuilder = new Builder(new ContextThemeWrapper(MAGS_MainActivity.this, R.style.MyAlertDialogTheme));
        loadDialogBuilder.setTitle("Load Settings");
        loadDialogBuilder.setIcon(R.drawable.iconloadw);
        loadDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        loadDialogBuilder.setPositiveButton("Load",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Integer selectedItem;
                        try {
                            // The tag stays null until a row is tapped, because the initial
                            // checked row does not fire the listener.
                            selectedItem = (Integer) ((AlertDialog) dialog)
                                    .getListView().getTag();
                        } catch (Exception e) {
                            selectedItem = lastPresetSelection;
                        }
                        if (selectedItem == null) {
                            selectedItem = lastPresetSelection;
                        }
                        dialog.dismiss();

                        // The empty check compares contents, since an empty string read back
                        // from storage is not the literal "". The next check compares
                        // references, so an unchanged preset will usually still reload.
                        if (presetSettings[selectedItem].isEmpty()) {
                            // Empty preset
                            ShowMessage("Empty preset selected!");
                        }
                        else if (currentSettings != presetSettings[selectedItem]) {
                            // substring(4) drops the "P<n>: " prefix, so "P2: Funk" shows as
                            // "Loading Funk".
                            ShowMessage("Loading " + presets[selectedItem].substring(4));
                            // The preset is applied before ReloadPads, which serializes it into
                            // currentSettings and rebuilds the sound pool, pads and mixer on the
                            // UI thread.
                            DCGS_DrumConfig.LoadSetting(presetSettings[selectedItem]);
                            ReloadPads(true, true, true);
                            // The selection is only remembered after a preset has actually been
                            // loaded.
                            lastPresetSelection = selectedItem;
                            SwitchEditMode(IsEditMode, false);
                        }
                    }
                });

        // The row to check first is lastPresetSelection.
        loadDialogBuilder.setSingleChoiceItems(presets, lastPresetSelection,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((AlertDialog) dialog).getListView().setTag(which);
                    }
                });

        AlertDialog alert = loadDialogBuilder.create();
        alert.show();
    }

    @SuppressLint("ResourceType")
    private void SavePresetDialog() {
        // A spinner picks the target slot and an EditText gives the name; both are read from
        // settingsView when Save is pressed.
        Builder saveDialogBuilder = new Builder(MAGS_MainActivity.this);
        saveDialogBuilder.setTitle("Save Settings");
        saveDialogBuilder.setIcon(R.drawable.iconsavew);
        LayoutInflater inflater = getLayoutInflater();
        final View settingsView = inflater.inflate(R.layout.newgypsum_save_settings, null);
        Spinner spinner = settingsView.findViewById(R.id.cmbSSlot);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item,
                presets);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Opens on the slot last loaded or saved.
        spinner.setSelection(lastPresetSelection);
        saveDialogBuilder.setView(settingsView);
        saveDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        saveDialogBuilder.setPositiveButton("Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Spinner saveTo = settingsView.findViewById(R.id.cmbSSlot);
                        EditText presetName = settingsView.findViewById(R.id.txtSName);
                        String pName = "";
                        // Name order: the typed text; else "User Preset n" when the slot label
                        // contains ": Empty" (slot index 2 gives "User Preset 3"); else the slot's
                        // current name without its prefix.
                        if (presetName.getText().toString().length() > 0) {
                            pName = presetName.getText().toString();
                        } else if (presets[saveTo.getSelectedItemPosition()].contains(": Empty")) {
                            pName = "User Preset " + Integer.toString(saveTo.getSelectedItemPosition() + 1);
                        } else {
                            pName = presets[saveTo.getSelectedItemPosition()].substring(4);
                        }
                        dialog.dismiss();
                        lastPresetSelection = saveTo.getSelectedItemPosition();
                        // Labels are built as "P" + slot number + ": ", four characters for slots
                        // 1 to 8, which is what substring(4) later strips. Example: slot index 2
                        // and name "Drums" give "P3: Drums".
                        presets[saveTo.getSelectedItemPosition()] = "P" + Integer.toString(saveTo.getSelectedItemPosition() + 1) + ": " + pName;
                        // Stores a snapshot of the live config; it reaches storage only when
                        // SaveSettings runs.
                        presetSettings[saveTo.getSelectedItemPosition()] = DCGS_DrumConfig.SaveSetting();
                        ShowMessage("Saved As " + pName);

                    }
                });
        AlertDialog alert = saveDialogBuilder.create();
        alert.show();
    }

    /**
     * Example: 75 becomes "Volume: 75%".
     */
    private String getVolumeText(int vol) {
        return "Volume: " + Integer.toString(vol) + "%";
    }

    /**
     * The number is the distance from centre doubled, from 0 to 100: pan 20 gives "Pan: L60", pan
     * 90 gives "Pan: R80", pan 50 gives "Pan: C".
     */
    private String getPanText(int pan) {
        // The pan
        if (pan == 50) {
            // Center
            return "Pan: C";
        } else if (pan < 50) {
            // Left
            return "Pan: L" + Integer.toString(Math.abs(50 - pan) * 2);
        } else {
            return "Pan: R" + Integer.toString(Math.abs(50 - pan) * 2);
        }
    }

    /**
     * Records the pad-mode choice and leaves the mixer; nothing happens if pad mode is already on.
     */
    class DrumClickListener implements OnClickListener {
        public void onClick(View v) {
            drumLoadPreviousChoice = 0;
            SwitchEditMode(false, true);
        }
    }

    /**
     * Switches to the mixer mode
     */
    class MixerClickListener implements OnClickListener {
        /**
         * Records the mixer choice; SwitchEditMode hides the pad rows and shows the mixer view.
         */
        public void onClick(View v) {
            mixerSaveNextChoice = 0;
            SwitchEditMode(true, true);
        }
    }

    /**
     * Save preset dialog
     */
    class SavePresetClickListener implements OnClickListener {
        /**
         * Records the save choice and opens the slot picker.
         */
        public void onClick(View v) {
            mixerSaveNextChoice = 1;
            SavePresetDialog();
        }
    }

    /**
     * Load preset dialog
     */
    class LoadPresetClickListener implements OnClickListener {
        /**
         * Records the load choice and opens the preset list.
         */
        public void onClick(View v) {
            drumLoadPreviousChoice = 1;
            LoadPresetDialog();
        }
    }

    /**
     * Moves to the next sound bank
     */
    class NextSoundClickListener implements OnClickListener {
        /**
         * Records the choice and moves one kit forward, wrapping to the first after the last.
         */
        public void onClick(View v) {
            mixerSaveNextChoice = 2;
            NextSound();
        }
    }

    /**
     * Moves to the previous sound bank
     */
    class PreviousSoundClickListener implements OnClickListener {
        /**
         * Records the choice and moves one kit back, wrapping to the last before the first.
         */
        public void onClick(View v) {
            drumLoadPreviousChoice = 2;
            PreviousSound();
        }
    }

    private class RefreshRunnable implements Runnable {
        public void run() {

        }
    }

    class VolumeSeekBarListener implements OnSeekBarChangeListener {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {

            // The volume label is a sibling of the seek bar in its parent.
            TextView volumeLabel = ((View) seekBar.getParent())
                    .findViewById(R.id.lblVol);
            volumeLabel.setText(getVolumeText(progress));
            // As with pan, the volume bar's grandparent must contain lblbuttonNo. The value is
            // written into the live config and into currentSettings, which SaveSettings stores.
            int buttonNo = Integer.parseInt(((TextView) (((View) seekBar
                    .getParent().getParent()).findViewById(R.id.lblbuttonNo)))
                    .getText().toString());
            DRUMS_ButtonConfig padProperty = DCGS_DrumConfig.ButtonConfigs
                    .get(buttonNo - 1);
            // Stored in the live config, so the new level is heard on the next hit of that pad.
            padProperty.Volume = progress;
            currentSettings = DCGS_DrumConfig.SaveSetting();
        }
    }

    class PreviewTouchListener implements OnTouchListener {

        /**
         * A sound plays only on ACTION_DOWN, and true is returned to consume it; other actions
         * return false.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                DRUMS_ButtonConfig currentPad;
                // Unlike the seek bars, the preview button finds lblbuttonNo in its direct parent.
                int buttonNo = Integer.parseInt(((TextView) (((View) v
                        .getParent()).findViewById(R.id.lblbuttonNo))).getText()
                        .toString());
                currentPad = DCGS_DrumConfig.ButtonConfigs.get(buttonNo - 1);
                // Every preview uses stream slot 0, so it stops the previous preview, and any pad
                // sound whose StreamMapIndex is 0.
                PlaySound(currentPad.SoundID, 0, currentPad.PanValue,
                        currentPad.Volume);
                return true;
            }

            return false;
        }

    }

    /**
     * Dispatches multi-touch events to the pad logic: presses to PressPadButton, moves to
     * FingerMoved, and lifts or cancels to FingerUp, always keyed by pointer id.
     */
    class MainLayoutTouchListener implements OnTouchListener {

        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;

            int pointerNumber;
            int action = event.getAction();
            // Masking drops the pointer-index bits, so a second finger's event (action 0x0105)
            // gives code POINTER_DOWN with index 1.
            int actionCode = action & MotionEvent.ACTION_MASK;
            if (actionCode == MotionEvent.ACTION_DOWN
                    || actionCode == MotionEvent.ACTION_POINTER_DOWN) {
                // For DOWN and POINTER_DOWN the pointer index comes from the action bits. It is
                // used to read the coordinates, and its pointer id is the slot in FingerOnPad.
                pointerNumber = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                PressPadButton(event.getX(pointerNumber), event.getY(pointerNumber), event.getPointerId(pointerNumber));
                handled = true;
            } else if (actionCode == MotionEvent.ACTION_MOVE) {
                // loop through each pointer
                for (int x = 0; x < event.getPointerCount(); x++) {
                    // During MOVE every pointer is checked. Coordinates are read by index, and the
                    // finger slot passed is the pointer id, as at press time.
                    FingerMoved(event.getX(x), event.getY(x),
                            event.getPointerId(x));
                }
                handled = true;

            } else if (actionCode == MotionEvent.ACTION_UP
                    || actionCode == MotionEvent.ACTION_POINTER_UP) {
                // For UP and POINTER_UP the index comes from the action bits, the same way as on
                // press, so the matching FingerOnPad slot, its pointer id, is released.
                pointerNumber = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                FingerUp(event.getPointerId(pointerNumber));
                handled = true;
            } else if (actionCode == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture lifts every finger still down
                for (int x = 0; x < event.getPointerCount(); x++) {
                    // Pointer ids are used here, matching the slots filled at press time.
                    FingerUp(event.getPointerId(x));
                }
                handled = true;
            }
            // Returning true for DOWN is what makes the layout receive the later MOVE and UP
            // events of the same gesture. Any other action code is left unhandled.
            return handled;
        }

    }

    /**
     * Updates the text of the single Toast and shows it again.
     */
    private void ShowMessage(CharSequence Message) {
        mToast.setText(Message);
        mToast.show();
    }

    private void DebugMessage(String message) {
        // Logs at verbose level with the activity's name as tag.
        Log.v("MAGS_MainActivity", "DEBUG:" + message);
    }

    /**
     * Builds a readable dump such as "event ACTION_MOVE[#0(pid 0)=120,340;#1(pid 1)=300,90]"; the
     * names array is indexed by the masked action code.
     */
    private String DebugMotionEvent(MotionEvent event) {
        String[] names = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
        StringBuilder sb = new StringBuilder();
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                || actionCode == MotionEvent.ACTION_POINTER_UP) {
            DebugMessage("aaaa");
            sb.append("(pid ").append(
                    action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int) event.getX(i));
            sb.append(",").append((int) event.getY(i));
            if (i + 1 < event.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Move to the next sound bank
     */

    private void NextSound() {
        // LibraryNo is 1-based, so with five kit names it runs 5 to 1 on wrap.
        if (DCGS_DrumConfig.LibraryNo == Gypsum_SoundLibrary.KitName.length) {
            DCGS_DrumConfig.LibraryNo = 1;
        } else {
            DCGS_DrumConfig.LibraryNo += 1;
        }
        // SetDrumName posts to the UI thread, so the title can change before the worker starts.
        SetDrumName();
        progDialog = ProgressDialog.show(MAGS_MainActivity.this, "", "Loading...");
        // Only the library is reloaded, on a worker thread behind a progress dialog; pad configs
        // and mixer values stay as they are. The dialog is dismissed even if the reload throws,
        // since the exception is caught first.
        new Thread() {
            public void run() {

                try {
                    ReloadPads(false, true, false);
                } catch (Exception e) {
                }
                progDialog.dismiss();
            }
        }.start();
    }

    private void PreviousSound() {
        // Wraps from kit 1 back to the last kit, KitName.length.
        if (DCGS_DrumConfig.LibraryNo == 1) {
            DCGS_DrumConfig.LibraryNo = Gypsum_SoundLibrary.KitName.length;
        } else {
            DCGS_DrumConfig.LibraryNo -= 1;
        }
        SetDrumName();
        // The same worker and dialog sequence as in NextSound.
        progDialog = ProgressDialog.show(MAGS_MainActivity.this, "", "Loading...");
        new Thread() {
            public void run() {
                try {
                    ReloadPads(false, true, false);
                } catch (Exception e) {
                }
                progDialog.dismiss();
            }
        }.start();
    }

    /**
     * The old pool is released before the new one loads every pad sound. SoundIDMap[i] then holds
     * the id for button i+1, which LoadPatch copies into that button's config. SoundPool loads
     * asynchronously, so a pad hit right away can be silent.
     */
    private void LoadLibrary() {
        // Set sound title based on library
        SetDrumName();
        // Load the sounds into the sound pool
        mSoundPool.release();
        mSoundPool = new SoundPool(Gypsum_SoundLibrary.MaxStreams,
                AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < Gypsum_SoundLibrary.PadName.length; i++) {
            Gypsum_SoundLibrary.SoundIDMap[i] = mSoundPool.load(this,
                    this.getSoundID(i), 1);
        }

    }

    public void SetDrumName() {
        // Posted with runOnUiThread because NextSound and PreviousSound can reach this through
        // ReloadPads on a worker thread.
        runOnUiThread(new Runnable() {
            public void run() {
                TextView KitTitle = findViewById(R.id.lbltitle1);
                KitTitle.setTypeface(Constant.setFontType(getApplicationContext()));
                // LibraryNo is 1-based, so kit 2 shows KitName[1].
                KitTitle.setText(Gypsum_SoundLibrary.KitName[DCGS_DrumConfig.LibraryNo - 1]);
            }
        });

    }

    /**
     * Maps LibraryNo 1 to 5 onto the matching kit array, and any other value onto Kit1. PatchIndex
     * is the 0-based pad index, so pad 1 of kit 3 resolves to Kit3[0].
     */
    public int getSoundID(int PatchIndex) {
        int loadSoundID;
        switch (DCGS_DrumConfig.LibraryNo) {
            case 1:
                loadSoundID = Gypsum_SoundLibrary.Kit1[PatchIndex];
                break;
            case 2:
                loadSoundID = Gypsum_SoundLibrary.Kit2[PatchIndex];
                break;
            case 3:
                loadSoundID = Gypsum_SoundLibrary.Kit3[PatchIndex];
                break;
            case 4:
                loadSoundID = Gypsum_SoundLibrary.Kit4[PatchIndex];
                break;
            case 5:
                loadSoundID = Gypsum_SoundLibrary.Kit5[PatchIndex];
                break;
            default:
                loadSoundID = Gypsum_SoundLibrary.Kit1[PatchIndex];
                break;
        }

        return loadSoundID;
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when ads are enabled and it has loaded; the back press
        // then proceeds either way.
        showInterstitial();
        super.onBackPressed();
    }

}
