/*
 * Converts pad settings between a comma-separated string and the static ButtonConfigs list. The
 * string starts with the library number, followed by one "pan x volume x" entry per pad.
 * SaveSetting writes this shape and LoadSetting reads it back.
 */
package dream.villa.electro.drum.pad.activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DCGS_DrumConfig{
	//Constants for saving
	private static final String RowSep = ",";
	private static final String ColSep = "x";
	
	public static List<DRUMS_ButtonConfig> ButtonConfigs = new ArrayList<DRUMS_ButtonConfig>();
	public static int LibraryNo = 0;
	public static int NoPads = 0;
	public static int NoColumns = 0;
	public static int NoRows = 0;
	public static String[] fullSettings;
	
	//Functions
	public static void LoadSetting( String SettingFile) {
		ButtonConfigs.clear();
		String[] Settings = SettingFile.split(RowSep);
		LibraryNo = Integer.parseInt(Settings[0].split(ColSep)[0]);
		// Reads exactly PadName.length (16) entries after the library number, so strings with
		// fewer entries throw ArrayIndexOutOfBoundsException. For example, "19x75x" splits into
		// ["19","75"], giving button 1 pan 19 and volume 75.
		for(int i=1;i<=Gypsum_SoundLibrary.PadName.length;i++){
			String[] PatchSettings = Settings[i].split(ColSep);
			ButtonConfigs.add(new DRUMS_ButtonConfig(i,Integer.parseInt(PatchSettings[0]),Integer.parseInt(PatchSettings[1])));
		}
	}

	public static String SaveSetting() {
		String Value = "" + Integer.toString(LibraryNo);
		for(int i=0;i<ButtonConfigs.size();i++){
			DRUMS_ButtonConfig currentConfig = ButtonConfigs.get(i);
			Value = Value+RowSep+Integer.toString(currentConfig.PanValue)+ColSep+
					Integer.toString(currentConfig.Volume)+ColSep;
		}
		return Value;
	}
	
	private static void DebugMessage(String message){
	    Log.v("DrumConfig","DEBUG:"+ message);
	}
}
