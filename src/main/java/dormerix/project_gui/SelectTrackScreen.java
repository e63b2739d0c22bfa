/*
 * A per-world track picker: the static block loads fifteen track textures and lengths, and each
 * instance shows one track, indexed as world times four plus the position within the world. The
 * arrows move that position with wrap-around and call update, which refreshes the image, labels
 * and lock overlay and records whether the track is locked. Touching the track button while
 * unlocked stores the same index in Career.raceID and SelectTrack.selectedTrack and moves to
 * LoadingScreen.
 */
package dormerix.project_gui;

import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.project_gameplay.SelectTrack;
import dormerix.system.Options;

import java.util.Random;

public class SelectTrackScreen extends UIScreen {
	/**
	 * Values for selectedWather, which randomizeWeather sets to 0 or 1 each time a screen is
	 * built.
	 */
	public static final int WEATHER_RAINY = 0;
	public static final int WEATHER_SUNNY = 1;
	
	public static int selectedWather = WEATHER_SUNNY;
	public static int selectedCountry = 0;
	/**
	 * Shared by all instances and filled once when the class is first initialised; entry i holds
	 * track(i+1).png, so indices run 0 to 14.
	 */
	public static CGTexture[] trIms = new CGTexture[15];
	
	/**
	 * Metres per track, same index as trIms; update appends the value and " m." to the length
	 * label.
	 */
	static int[] trackLengths;
	
	static {
		for(int i=0; i<15;i++){
			trIms[i] = TextureManager.CreateTexture("/menu/track"+(i+1)+".png");
		}
		trackLengths = new int[15];
		trackLengths[0] = 1000;
		trackLengths[1] = 960;
		trackLengths[2] = 966;
		trackLengths[3] = 1025;
		trackLengths[4] = 1001;
		trackLengths[5] = 989;
		trackLengths[6] = 852;
		trackLengths[7] = 986;
		trackLengths[8] = 1011;
		
		trackLengths[9] = 1009;
		trackLengths[10] = 1027;
		trackLengths[11] = 997;
		trackLengths[12] = 1197;
		trackLengths[13] = 1297;
		trackLengths[14] = 1097;
	}	


	/**
	 * Mirrors the lock overlay's visibility; update sets both from Career.isTrackAvailable.
	 */
	private boolean isLocked = true;
	private int currentMenuElement = 0;
	private final Random rnd = new Random();
	/**
	 * Worlds 0 to 3 are valid: world 3 starts at index 12 and holds only tracks 12 to 14, and a
	 * higher value would push the first update past the end of trIms.
	 */
	private int selectedWorld = 0;
	
	private final int TRACK_1_BUTTON 	= 5;
	private final int RIGHT_ARROW 		= 101;
	private final int LEFT_ARROW 		= 102;
	private final int BACK_BUTTON 		= 100;
    private final int SELECT_TRACK_TXT 	= 200;
    private final int WORLD_TRACK_TXT 	= 204;
    private final int TRACK_TXT 		= 201;
	private final int LENGHT_TXT 		= 202;
	private final int TIME_TXT 			= 203;
	private final int TRACK_IMG				= 500;
	private final int LOCKED_IMG			= 999;
	
	private UIImage trackImg;
	private UIImage lockedIm;
	
	/**
	 * Tracks per world, the multiplier in every index calculation.
	 */
	private final int MAX_MENU_ELEMENTS = 4;
	
	
	public SelectTrackScreen(int _selectedWorld) {
		
		selectedWorld = _selectedWorld;
		// Only the four text lookups below are null-checked. The arrows, TRACK_IMG, LOCKED_IMG and
		// TIME_TXT's siblings used in update() must exist in the layout.
		loadFromFile("/select_track_view.lrs");
		
		if(findByID(SELECT_TRACK_TXT)!=null){
			((UIStaticText) findByID(SELECT_TRACK_TXT)).setAlignment(3);
			((UIStaticText) findByID(SELECT_TRACK_TXT)).setFontSize(26.0F);
		    ((UIStaticText) findByID(SELECT_TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK" ));
		}
		if(findByID(WORLD_TRACK_TXT)!=null){
			((UIStaticText) findByID(WORLD_TRACK_TXT)).setAlignment(3);
			((UIStaticText) findByID(WORLD_TRACK_TXT)).setFontSize(26.0F);
		    ((UIStaticText) findByID(WORLD_TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK" ));
		}
		if(findByID(TRACK_TXT)!=null){
			((UIStaticText) findByID(TRACK_TXT)).setAlignment(3);
			((UIStaticText) findByID(TRACK_TXT)).setFontSize(26.0F);
		    ((UIStaticText) findByID(TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK" ));
		}
		if(findByID(LENGHT_TXT)!=null){
			((UIStaticText) findByID(LENGHT_TXT)).setAlignment(3);
			((UIStaticText) findByID(LENGHT_TXT)).setFontSize(26.0F);
		    ((UIStaticText) findByID(LENGHT_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SELECT_TRACK" ));
		}

		findByID(LEFT_ARROW).SetChangeSizeOnSelect(1.2f);
		findByID(RIGHT_ARROW).SetChangeSizeOnSelect(1.2f);

		trackImg = (UIImage)findByID(TRACK_IMG);
		lockedIm = (UIImage)findByID(LOCKED_IMG);
		// Each new track screen draws a fresh weather value, so coming back here can change it.
		randomizeWeather();
		selectedCountry = selectedWorld;
		
		m_nModalScreen = 2;

		// Must run after trackImg and lockedIm are assigned, since update() uses both.
		update();
		
		SetTransition(eTransitionType_Black, eTransitionType_None, 200);
	}

	@Override
	public void onBack() {
		SetNextScreen(new LevelSelectScreen());
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	public boolean onTouchUpAction(int nID) {
		switch (nID) {
		case TRACK_1_BUTTON:
			// A locked track still returns true, so the touch counts as handled but nothing
			// changes.
			if (!isLocked) {

				 SetNextScreen( new LoadingScreen() );
				 GetNextScreen().setParent(this);

				// each world holds four tracks
				Career.raceID = selectedWorld*MAX_MENU_ELEMENTS+currentMenuElement;
				Log.v("", "RID: "+Career.raceID);
				SelectTrack.selectedTrack = Career.raceID;
				readyForClose = true;
				StartTransitionOut();
				StartAnimationOut();
			}
			return true;
		case BACK_BUTTON:
			onBack();
			return true;
		case LEFT_ARROW:
			onLeftArrow();
			break;
		case RIGHT_ARROW:
			onRightArrow();
			break;
		default:
			break;
		}

		// Reached only for the arrows and unknown IDs, so the base class still sees arrow touches;
		// track and back touches return before this.
		return super.onTouchUpAction(nID);
	}
	
	private void randomizeWeather() {
		selectedWather = rnd.nextInt(2);
	}
	
	private final void update() {
		// With world 2 and position 1, idx is 2*4+1 = 9; the same formula sets Career.raceID, so
		// the race started matches the track shown.
		int idx = selectedWorld*MAX_MENU_ELEMENTS+currentMenuElement;
		trackImg.setTexture(trIms[idx]);
		((UIStaticText) findByID(WORLD_TRACK_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_ENV_"+(selectedWorld+1)));
		((UIStaticText) findByID(TRACK_TXT)).setText(ApplicationData.defaultFont.encodeDynamicString((currentMenuElement+1)+""));
		((UIStaticText) findByID(LENGHT_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TRACK_LENGTH")+
				ApplicationData.defaultFont.encodeDynamicString(" "+trackLengths[idx]+" m."));
		// TIME_TXT is optional in the layout and is touched only in SINGLE_MODE; the label is
		// hidden when the stored best time equals Long.MAX_VALUE.
		if(findByID(TIME_TXT) != null && SelectGameModeScreen.selectedMode ==  SelectGameModeScreen.SINGLE_MODE)
		{	
				((UIStaticText)findByID(TIME_TXT)).setVisible(Career.trackBestTimes[idx] != Long.MAX_VALUE); 
				((UIStaticText) findByID(TIME_TXT))	. setAlignment(3);
				((UIStaticText) findByID(TIME_TXT))	. setFontSize(26.0F);
	
			long time = Career.trackBestTimes[idx];
			String ss = ApplicationData.defaultFont.encodeDynamicString(" "+Utils.formatTimeAsc(time));
			// Game mode 3, set by the hot-seat button, shows an empty time label.
			if (SelectGameMode.selectedGameMode == 3)
			{
				((UIStaticText)findByID(TIME_TXT)).setText("" );

			}else {
				((UIStaticText)findByID(TIME_TXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RS_TIME")+ss);
			}
		}
		// Both come from the same array entry, so the overlay is shown exactly when the track
		// button does nothing.
		lockedIm.setVisible(!Career.isTrackAvailable[idx]);
		isLocked = !Career.isTrackAvailable[idx];
	}
	
	
	/**
	 * Wraps from the first track to the world's last: track index 3, or less where the 15 tracks
	 * end.
	 */
	private void onLeftArrow() {
		currentMenuElement--;
		if(currentMenuElement<0){
			// From position 0 in world 3, min(4, 15-12) = 3, so the position becomes 2, track
			// index 14; in worlds 0 to 2 it becomes 3.
			currentMenuElement = Math.min(MAX_MENU_ELEMENTS, trIms.length - selectedWorld*MAX_MENU_ELEMENTS) -1;
		}
		update();
	}

	/**
	 * Wraps from the world's last track back to 0.
	 */
	private void onRightArrow() {
		currentMenuElement++;
		// The second test covers the short last world: in world 3, moving on from position 2 gives
		// index 15, which reaches trIms.length and wraps to 0.
		if (currentMenuElement > MAX_MENU_ELEMENTS -1 || selectedWorld*MAX_MENU_ELEMENTS+currentMenuElement >= trIms.length) {
			currentMenuElement = 0;
		}
		update();
	}
	
	
	
}
