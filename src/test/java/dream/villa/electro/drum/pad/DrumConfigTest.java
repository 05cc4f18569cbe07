/*
 * Checks that a preset string loads into DCGS_DrumConfig's static library number and sixteen pad
 * settings, and that saving writes the same string back.
 */
package dream.villa.electro.drum.pad;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import dream.villa.electro.drum.pad.activity.DCGS_DrumConfig;
import dream.villa.electro.drum.pad.activity.DRUMS_ButtonConfig;
import dream.villa.electro.drum.pad.activity.Gypsum_SoundLibrary;

public class DrumConfigTest
{
    @Test
    public void presetStringReadsIntoPadsAndWritesBackTheSame()
    {
        DCGS_DrumConfig.LoadSetting(Gypsum_SoundLibrary.defaultP3);
        assertEquals(3, DCGS_DrumConfig.LibraryNo);
        assertEquals(16, DCGS_DrumConfig.ButtonConfigs.size());
        // Index 11 holds pad 12, because the list is zero-based while pad numbers start at 1.
        DRUMS_ButtonConfig pad12 = DCGS_DrumConfig.ButtonConfigs.get(11);
        assertEquals(12, pad12.ButtonNo);
        assertEquals(26, pad12.PanValue);
        assertEquals(83, pad12.Volume);
        // Pads 8, 11 and 12 share stream slot 7.
        assertEquals(7, pad12.StreamMapIndex);
        // Getting back the exact input shows that no pad field is lost or reformatted between load
        // and save.
        assertEquals(Gypsum_SoundLibrary.defaultP3, DCGS_DrumConfig.SaveSetting());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void presetStringWithTooFewPadsIsRefused()
    {
        // A string with too few pad entries fails with an array index error and is not padded out.
        DCGS_DrumConfig.LoadSetting("1,19x75x,80x100x");
    }
}
