/*
 * Static tables that describe the drum kit: default patch strings, kit sound resources, pad
 * images, and index maps from pads to playback streams. Every per-pad array has 16 entries in the
 * same pad order, and DCGS_DrumConfig.LoadSetting takes its pad count from PadName. The final
 * arrays fix only the references, so their elements can still be changed.
 */
package dream.villa.electro.drum.pad.activity;

import dream.villa.electro.drum.pad.R;

public class Gypsum_SoundLibrary  {
    /**
     * Default patch in the DCGS_DrumConfig format: library number 1, then 16 "pan x volume x"
     * entries, the first of which is pan 19, volume 75.
     */
    public static final String defaultP1 = "1,19x75x,80x100x,90x100x,87x94x,13x95x,70x72x,85x100x,26x94x,5x93x,82x100x,14x76x,12x87x,50x100x,50x100x,66x100x,62x90x";
    public static final String defaultP1Name = "P1: Stereo Drums";

    public static final String defaultP2 = "2,32x100x,72x100x,65x100x,67x100x,26x100x,51x100x,68x100x,50x100x,50x100x,50x100x,50x100x,50x100x,50x100x,50x100x,50x100x,50x100x";
    public static final String defaultP2Name = "P2: 80's Drummer";

    public static final String defaultP3 = "3,46x65x,63x80x,86x83x,23x100x,33x79x,69x100x,81x79x,50x91x,50x100x,50x100x,21x74x,26x83x,50x100x,50x100x,50x100x,50x100x";
    public static final String defaultP3Name = "P3: Hip Hop Machine";

    public static final String defaultP4 = "4,19x75x,80x100x,90x100x,87x94x,13x95x,70x72x,85x100x,26x94x,39x90x,82x100x,14x76x,12x87x,50x100x,50x100x,66x100x,62x90x";
    public static final String defaultP4Name = "P4: Live Drums";

    public static final String defaultP5 = "";
    public static final String defaultP5Name = "P5: Empty";

    public static final String defaultP6 = "";
    public static final String defaultP6Name = "P6: Empty";

    public static final String defaultP7 = "";
    public static final String defaultP7Name = "P7: Empty";

    public static final String defaultP8 = "";
    public static final String defaultP8Name = "P8: Empty";

    public static final int defaultPatch = 0;

    /**
     * Five kit names, matching the count of Kit1 to Kit5.
     */
    public static final String[] KitName = new String[]{"Acoustic Drums", "Electric Drums",
            "Hip Hop Drums", "Reverb Drums", "Distorted Drums"};
    /**
     * Sixteen raw sound resources, listed in the same slot order that Kit2 to Kit5 follow.
     */
    public static final Integer[] Kit1  = new Integer []{R.raw.acymbal1, R.raw.acymbal2, R.raw.aride1, R.raw.aride2, R.raw.atom1, R.raw.atom2, R.raw.atom3, R.raw.ahhatpedal, R.raw.apercussion2, R.raw.apercussion1, R.raw.ahhatopen, R.raw.ahhatclose, R.raw.akick1, R.raw.akick2, R.raw.asnare1, R.raw.asnare2};
    public static final Integer[] Kit2  = new Integer []{R.raw.ecymbal1, R.raw.ecymbal2, R.raw.eride1, R.raw.eride2, R.raw.etom1, R.raw.etom2, R.raw.etom3, R.raw.ehihatpedal, R.raw.epercussion1, R.raw.epercussion2, R.raw.ehihatopen, R.raw.ehihatclose, R.raw.ekick1, R.raw.ekick2, R.raw.esnare1, R.raw.esnare2};
    public static final Integer[] Kit3  = new Integer []{R.raw.hcymbal1, R.raw.hcymbal2, R.raw.hride1, R.raw.hride2, R.raw.htom1, R.raw.htom2, R.raw.htom3, R.raw.hhihatpedal, R.raw.hpercussion1, R.raw.hpercussion2, R.raw.hhihatopen, R.raw.hhihatclose, R.raw.hkick1, R.raw.hkick2, R.raw.hsnare1, R.raw.hsnare2};
    public static final Integer[] Kit4  = new Integer []{R.raw.rcymbal1, R.raw.rcymbal2, R.raw.rride1, R.raw.rride2, R.raw.rtom1, R.raw.rtom2, R.raw.rtom3, R.raw.rhihatpedal, R.raw.rpercussion1, R.raw.rpercussion2, R.raw.rhihatopen, R.raw.rhihatclose, R.raw.rkick1, R.raw.rkick2, R.raw.rsnare1, R.raw.rsnare2};
    public static final Integer[] Kit5  = new Integer []{R.raw.dcymbal1, R.raw.dcymbal2, R.raw.dride1, R.raw.dride2, R.raw.dtom1, R.raw.dtom2, R.raw.dtom3, R.raw.dhihatpedal, R.raw.dpercussion1, R.raw.dpercussion2, R.raw.dhihatopen, R.raw.dhihatclose, R.raw.dkick1, R.raw.dkick2, R.raw.dsnare1, R.raw.dsnare2};
    /**
     * Pad images; its length of 16 sets how many pad entries LoadSetting reads, and PadNamePressed
     * is indexed the same way.
     */
    public static final Integer[] PadName = new Integer[]{R.drawable.cymbal1, R.drawable.cymbal2, R.drawable.ride1, R.drawable.ride2, R.drawable.tom1, R.drawable.tom2, R.drawable.tom3, R.drawable.hhatpedal, R.drawable.pad, R.drawable.percussion1, R.drawable.hhatopen,R.drawable.hhatclose,  R.drawable.kick1, R.drawable.kick2, R.drawable.snare1, R.drawable.snare2};
    public static final Integer[] PadNamePressed = new Integer[]{R.drawable.cymbal1d, R.drawable.cymbal2d, R.drawable.ride1d, R.drawable.ride2d, R.drawable.tom1d, R.drawable.tom2d, R.drawable.tom3d, R.drawable.hhatpedald, R.drawable.padd, R.drawable.percussion1d, R.drawable.hhatopend,R.drawable.hhatclosed,  R.drawable.kick1d, R.drawable.kick2d, R.drawable.snare1d, R.drawable.snare2d};
    /**
     * Sixteen per-pad slots filled with zeros, as are PadSoundIDMap, SoundIDMap and PadPatchMap
     * below.
     */
    public static final Integer[] PadButtonMap = new Integer[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    /**
     * Maps a zero-based pad index to a stream slot and is read as PatchStreamMap[buttonNo-1] in
     * DRUMS_ButtonConfig. Pads 8, 11 and 12 (indices 7, 10 and 11) all map to slot 7, so they
     * share a stream. The values run from 0 to 13, within MaxStreams of 16.
     */
    public static final Integer[] PatchStreamMap = new Integer[]{0,1,2,3,4,5,6,7,8,9,7,7,10,11,12,13};
    public static final Integer MaxStreams = 16;

    public static final Integer[] PadSoundIDMap = new Integer[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    public static final Integer[] SoundIDMap = new Integer[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
    public static final Integer[] PadPatchMap = new Integer[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

    /**
     * Not final, and holds 18 slots, two more than MaxStreams.
     */
    public static Integer[] StreamID = new Integer[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

}
