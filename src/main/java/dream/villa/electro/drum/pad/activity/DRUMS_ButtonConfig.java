/*
 * Holds one pad's number, pan, volume and stream slot, and SoundID starts at 0.
 */
package dream.villa.electro.drum.pad.activity;

import android.util.Log;

public class DRUMS_ButtonConfig {
	public int ButtonNo = 0;
	public int PanValue;
	public int Volume;
	public int StreamMapIndex = 0;
    public int SoundID = 0;

	public DRUMS_ButtonConfig(int buttonNo, int panValue, int volume){
		this.ButtonNo = buttonNo;
		this.PanValue = panValue;
		this.Volume = volume;
		// buttonNo is one-based, so button 12 reads PatchStreamMap[11], which is 7.
		StreamMapIndex = Gypsum_SoundLibrary.PatchStreamMap[buttonNo-1];
	}
	
	//Private methods
	private static void DebugMessage(String message){
	    Log.v("ButtonConfig","DEBUG:"+ message);
	}
}
