/*
 * Exercises the drum screen under Robolectric. Each test reaches the screen by tapping the start
 * screen's entry, then drives it with synthetic multi-touch events, button clicks and dialog
 * clicks. Sound is checked through the playbacks the shadowed SoundPool records, and pad state
 * through the resource each pad's drawable was made from. Helpers idle the main looper after
 * acting, so posted work has run before the asserts. DCGS_DrumConfig keeps its pads in static
 * fields, so reopen loads a different preset into them before relaunching. That way, later asserts
 * can only pass on what the activity reads back from saved state.
 */
package dream.villa.electro.drum.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import dream.villa.electro.drum.pad.activity.DCGS_DrumConfig;
import dream.villa.electro.drum.pad.activity.Gypsum_SoundLibrary;
import dream.villa.electro.drum.pad.activity.Gypsum_Splesh_Activity;
import dream.villa.electro.drum.pad.activity.MAGS_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class DrumPadTest
{
    /**
     * Kept so that reopen can take the same activity through pause, stop and destroy before
     * building a new one.
     */
    private ActivityController<MAGS_MainActivity> controller;
    private MAGS_MainActivity activity;

    @Before
    public void openFromStartScreen() throws Exception
    {
        // Started once per JVM: later calls return at once because of AdServerSupport's started
        // flag.
        AdServerSupport.start();
        Gypsum_Splesh_Activity start = Robolectric.buildActivity(Gypsum_Splesh_Activity.class).setup().get();
        start.findViewById(R.id.img_mycreation).performClick();
        // Robolectric records the intent the click starts instead of launching it, so open checks
        // that intent's target class and builds that activity itself.
        open(shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    private void open(String className)
    {
        assertEquals(MAGS_MainActivity.class.getName(), className);
        // setup() brings the activity to a resumed, visible state; the idle that follows runs work
        // it posted while starting.
        controller = Robolectric.buildActivity(MAGS_MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void reopen()
    {
        // The full pause, stop and destroy sequence gives the activity the callbacks a real exit
        // would, before the static configuration is overwritten.
        controller.pause().stop().destroy();
        // What a new process would hold before reading the saved state.
        DCGS_DrumConfig.LoadSetting(Gypsum_SoundLibrary.defaultP4);
        open(MAGS_MainActivity.class.getName());
    }

    private ShadowSoundPool pool()
    {
        // mSoundPool is private to the activity, so it is read by reflection; its shadow records
        // each play call with the volumes passed.
        return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(activity, "mSoundPool"));
    }

    private ImageView pad(int n)
    {
        // Pad n is the view whose id name is "lbl" followed by n, looked up by name so the helper
        // works for any pad number.
        return activity.findViewById(activity.getResources().getIdentifier("lbl" + n, "id", activity.getPackageName()));
    }

    private void touch(int action, int... fingers)
    {
        touchFrom(0, action, fingers);
    }

    /**
     * Touches the main layout with the given action; fingers[i] is the pad under pointer i, whose
     * id is firstId + i.
     */
    private void touchFrom(int firstId, int action, int... fingers)
    {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++)
        {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids start at firstId so that a test can send an event whose only pointer
            // keeps the id it had before, as after an earlier finger lifts.
            props[i].id = firstId + i;
            coords[i] = new MotionEvent.PointerCoords();
            // A finger value of 0 means no pad: its pointer is placed at (-100, -100), outside
            // every pad.
            if (fingers[i] > 0)
            {
                ImageView pad = pad(fingers[i]);
                coords[i].x = pad.getLeft() + pad.getWidth() / 2f;
                // A pad's top is relative to its row, so the row's top is added to get a y in the
                // main layout's coordinates; x uses the pad's own left.
                coords[i].y = ((View) pad.getParent()).getTop() + pad.getTop() + pad.getHeight() / 2f;
            } else
            {
                coords[i].x = -100;
                coords[i].y = -100;
            }
        }
        // The event is sent to the main layout rather than to a pad, so the pad is found from the
        // coordinates alone. Times, meta and button state are zero, precision is 1 on both axes,
        // and device, edge flags, source and flags are zero.
        activity.findViewById(R.id.MainLayout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, fingers.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private int shownImage(int n)
    {
        // getCreatedFromResId gives the drawable resource the pad's image was built from, which
        // tells the pressed image from the released one.
        return shadowOf(pad(n).getDrawable()).getCreatedFromResId();
    }

    private ShadowSoundPool.Playback lastPlayback(int rawId)
    {
        List<ShadowSoundPool.Playback> plays = pool().getResourcePlaybacks(rawId);
        // Fails with "not played" when the sound never played; otherwise the latest playback is
        // the one the last touch caused.
        assertFalse("not played", plays.isEmpty());
        return plays.get(plays.size() - 1);
    }

    private String title()
    {
        return ((TextView) activity.findViewById(R.id.lbltitle1)).getText().toString();
    }

    private void changeKit(int buttonId) throws Exception
    {
        // The loading dialog is taken right after the click, so the wait ends when that dialog
        // stops showing. await keeps idling the main looper until then and fails after ten
        // seconds.
        activity.findViewById(buttonId).performClick();
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        AdServerSupport.await(() -> !loading.isShowing());
    }

    private AlertDialog openDialog(int buttonId)
    {
        activity.findViewById(buttonId).performClick();
        // The dialog the click opened is the latest alert dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void savePreset(int slot, String name)
    {
        // The spinner index is the zero-based slot: with no name given, index 4 is saved as preset
        // 5.
        AlertDialog dialog = openDialog(R.id.btnsave);
        ((Spinner) dialog.findViewById(R.id.cmbSSlot)).setSelection(slot);
        ((EditText) dialog.findViewById(R.id.txtSName)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadPreset(int slot)
    {
        AlertDialog dialog = openDialog(R.id.btnload);
        // Clicking the row with position and id both set to the slot picks it before the positive
        // button confirms the load.
        dialog.getListView().performItemClick(null, slot, slot);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchedPadsPlayTheirSoundsAndShowPressedUntilLifted()
    {
        // A single ACTION_DOWN with one pointer on pad 1.
        touch(MotionEvent.ACTION_DOWN, 1);
        assertEquals(R.drawable.cymbal1d, shownImage(1));
        // Pad 1 of preset 1: volume 75, pan 19, so the right channel is cut to 38%.
        ShadowSoundPool.Playback play = lastPlayback(R.raw.acymbal1);
        // 0.285 is 0.75 × 0.38, and 0.38 is 19/50: the right channel is scaled by the pan's
        // distance from the left end over 50.
        assertEquals(0.75f, play.leftVolume, 0.001f);
        assertEquals(0.285f, play.rightVolume, 0.001f);

        // A second finger on pad 2: volume 100, pan 80, so the left channel is cut to 40%.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 2);
        // Both pads show pressed at once: the new pointer does not release the first.
        assertEquals(R.drawable.cymbal2d, shownImage(2));
        assertEquals(R.drawable.cymbal1d, shownImage(1));
        play = lastPlayback(R.raw.acymbal2);
        // 0.4 is 1 × (100 − 80)/50 on the left, while the right stays at the full volume of 1.
        assertEquals(0.4f, play.leftVolume, 0.001f);
        assertEquals(1f, play.rightVolume, 0.001f);

        // Pointer index 1 lifts, releasing pad 2 while pad 1 stays held.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 2);
        assertEquals(R.drawable.cymbal2, shownImage(2));
        // The one remaining pointer moves off every pad, and pad 1 shows released even though no
        // finger has lifted.
        touch(MotionEvent.ACTION_MOVE, 0);
        assertEquals(R.drawable.cymbal1, shownImage(1));
    }

    @Test
    public void padIsReleasedWhenItsFingerLiftsAfterAnEarlierFinger()
    {
        // The first finger lands on no pad.
        touch(MotionEvent.ACTION_DOWN, 0);
        // The second finger, pointer index 1 with id 1, presses pad 2.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 2);
        assertEquals(R.drawable.cymbal2d, shownImage(2));
        // POINTER_UP with no index bits lifts pointer index 0, which is the finger on no pad.
        touch(MotionEvent.ACTION_POINTER_UP, 0, 2);
        touchFrom(1, MotionEvent.ACTION_UP, 2);
        // The remaining finger is now at index 0 but keeps id 1, so pad 2 shows released only if
        // the release is matched by pointer id and not by index.
        assertEquals(R.drawable.cymbal2, shownImage(2));
    }

    @Test
    public void nextAndPreviousChangeTheKitAndWrap() throws Exception
    {
        assertEquals("Acoustic Drums", title());
        changeKit(R.id.btnnext);
        assertEquals("Electric Drums", title());
        touch(MotionEvent.ACTION_DOWN, 1);
        // This passing shows that pad 1 now plays the electric kit's sound.
        lastPlayback(R.raw.ecymbal1);

        // Going back from the second kit reaches the first one; going back again wraps to the last
        // kit, and next from there wraps to the first.
        changeKit(R.id.btnprevious);
        changeKit(R.id.btnprevious);
        assertEquals("Distorted Drums", title());
        changeKit(R.id.btnnext);
        assertEquals("Acoustic Drums", title());
    }

    @Test
    public void mixerShowsAndChangesEachPadsVolumeAndPan()
    {
        activity.findViewById(R.id.btnmixer).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mixerview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pads1).getVisibility());
        LinearLayout pad1 = activity.findViewById(R.id.settings_1);
        assertEquals("Volume: 75%", ((TextView) pad1.findViewById(R.id.lblVol)).getText().toString());
        // Pad 1 starts at volume 75 and pan 19. The label shows the distance from centre 50,
        // doubled, on the left side: (50 − 19) × 2 = 62.
        assertEquals("Pan: L62", ((TextView) pad1.findViewById(R.id.lblPan)).getText().toString());

        ((SeekBar) pad1.findViewById(R.id.seekVol)).setProgress(40);
        ((SeekBar) pad1.findViewById(R.id.seekPan)).setProgress(50);
        assertEquals("Volume: 40%", ((TextView) pad1.findViewById(R.id.lblVol)).getText().toString());
        // Pan 50 is centre and is shown as C.
        assertEquals("Pan: C", ((TextView) pad1.findViewById(R.id.lblPan)).getText().toString());
        // The preview button plays on a raw ACTION_DOWN rather than on a click.
        pad1.findViewById(R.id.btnPreview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowSoundPool.Playback play = lastPlayback(R.raw.acymbal1);
        // At centre, both channels get the full 40% volume.
        assertEquals(0.4f, play.leftVolume, 0.001f);
        assertEquals(0.4f, play.rightVolume, 0.001f);

        // The drum button swaps the mixer back out for the pads.
        activity.findViewById(R.id.btndrum).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.mixerview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pads1).getVisibility());

        // Kept on the next launch with no reload in between.
        reopen();
        // reopen loaded defaultP4 into the static config first, so these values can only come from
        // what the activity read back.
        assertEquals(40, DCGS_DrumConfig.ButtonConfigs.get(0).Volume);
        assertEquals(50, DCGS_DrumConfig.ButtonConfigs.get(0).PanValue);
    }

    @Test
    public void savedPresetLoadsBackItsKitAndMixer() throws Exception
    {
        // The preset is saved after a kit change, so it should hold the electric kit.
        changeKit(R.id.btnnext);
        savePreset(4, "Funk");
        assertEquals("Saved As Funk", ShadowToast.getTextOfLatestToast());

        // Slot 2 holds a preset with another name and kit, so the later load has something to
        // change back.
        loadPreset(2);
        assertEquals("Loading Hip Hop Machine", ShadowToast.getTextOfLatestToast());
        assertEquals("Hip Hop Drums", title());

        // Loading the saved preset brings back the electric kit, and pad 1's 75 volume and 19 pan
        // from when it was saved.
        loadPreset(4);
        assertEquals("Loading Funk", ShadowToast.getTextOfLatestToast());
        assertEquals("Electric Drums", title());
        assertEquals(75, DCGS_DrumConfig.ButtonConfigs.get(0).Volume);
        assertEquals(19, DCGS_DrumConfig.ButtonConfigs.get(0).PanValue);
    }

    @Test
    public void saveDialogNamesThePresetByItsRules()
    {
        // An empty name at slot index 4 gives a numbered default, while the same at slot index 1
        // gives another name, so the result depends on the slot.
        savePreset(4, "");
        assertEquals("Saved As User Preset 5", ShadowToast.getTextOfLatestToast());
        savePreset(1, "");
        assertEquals("Saved As 80's Drummer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPresetIsNotLoaded()
    {
        // Slot index 5 holds nothing here, so the load is refused with a toast.
        loadPreset(5);
        assertEquals("Empty preset selected!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPresetReadBackFromStorageIsNotLoaded()
    {
        // The activity is destroyed before storage changes, so the new instance reads the value
        // while it launches.
        controller.pause().stop().destroy();
        // An empty string read back from storage is not the literal "".
        activity.getSharedPreferences("STATE", 0).edit().remove("pre6").commit();
        // pre6 is the key behind slot index 5, the one loaded below.
        activity.getSharedPreferences("STATE", 0).edit().putString("pre6", new String("")).commit();
        open(MAGS_MainActivity.class.getName());
        loadPreset(5);
        assertEquals("Empty preset selected!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAndPresetsAreKeptOnTheNextLaunch() throws Exception
    {
        // The kit change is saved, and reopen then puts a different preset in memory, so the title
        // shows Electric Drums only if the kit was stored and read back.
        changeKit(R.id.btnnext);
        savePreset(6, "Keep");
        reopen();
        assertEquals("Electric Drums", title());
        AlertDialog dialog = openDialog(R.id.btnload);
        // Load rows read P, then the one-based slot, a colon and the name, so slot index 6 is the
        // row "P7: Keep".
        assertEquals("P7: Keep", dialog.getListView().getAdapter().getItem(6));
    }

    @Test
    public void bannerHidesWithNoAdAndBackClosesTheScreen()
    {
        // With no banner ad shown, the ad view is expected to be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.adsview).getVisibility());
        // Back on this screen finishes the activity directly; there is no exit dialog as on the
        // start screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
