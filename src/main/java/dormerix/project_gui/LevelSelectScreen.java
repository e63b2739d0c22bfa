/*
 * Lets the player cycle through the tracks with the arrow buttons and start a race on the one
 * shown. The static block fills three parallel per-track tables, and currentMenuElement indexes
 * them. update() copies the selected entry into the image and text widgets; it runs once from the
 * constructor and again after every index change. Play goes ahead only when Career marks that
 * track available: it then stores the index in Career.raceID and SelectTrack.selectedTrack and
 * moves to the loading screen. Back returns to vehicle selection.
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

public class LevelSelectScreen extends UIScreen {

	private final int BACK_BUTTON = 100;
	private final int PLAY_BUTTON = 103;
	private final int LEFT_ARROW = 102;
	private final int RIGHT_ARROW = 101;

	private final int TRACK_IMG = 302;
	private final int SCENERY_IMG = 12;
	private final int TRACK_NAME_TEXT = 15;
	private final int TIME_TXT = 351;
	private final int LENGHT_TXT = 350;

	/**
	 * Every per-track array is indexed by currentMenuElement, so each needs at least this many
	 * entries.
	 */
	protected static final int MENU_ELEMENTS = 15;
	/**
	 * Shared by all instances and filled once, when the class is first loaded, so the textures
	 * exist before any screen is built.
	 */
	public static CGTexture[] sceneryImgs;
	public static CGTexture[] trIms;
	static int[] trackLengths;

	static {
		sceneryImgs = new CGTexture[MENU_ELEMENTS];
		sceneryImgs[0] = TextureManager.CreateTexture("/menu/quatar_map.png",
				false);
		sceneryImgs[1] = TextureManager.CreateTexture("/menu/usa_map.png",
				false);
		sceneryImgs[2] = TextureManager.CreateTexture("/menu/argentina_map.png",
				false);
		sceneryImgs[3] = TextureManager.CreateTexture("/menu/spain_map.png",
				false);
		sceneryImgs[4] = TextureManager.CreateTexture("/menu/france_map.png",
				false);
		sceneryImgs[5] = TextureManager.CreateTexture("/menu/italy_map.png",
				false);
		sceneryImgs[6] = TextureManager.CreateTexture(
				"/menu/catalunya_map.png", false);
		sceneryImgs[7] = TextureManager.CreateTexture(
				"/menu/netherlands_map.png", false);
		sceneryImgs[8] = TextureManager.CreateTexture("/menu/germany_map.png",
				false);
		sceneryImgs[9] = TextureManager.CreateTexture("/menu/usa_map.png",
				false);
		sceneryImgs[10] = TextureManager.CreateTexture(
				"/menu/czechrep_map.png", false);
		sceneryImgs[11] = TextureManager.CreateTexture("/menu/uk_map.png",
				false);
		sceneryImgs[12] = TextureManager.CreateTexture(
				"/menu/sanmarino_map.png", false);
		sceneryImgs[13] = TextureManager.CreateTexture("/menu/aragon_map.png",
				false);
		sceneryImgs[14] = TextureManager
				.CreateTexture("/menu/brazil_map.png", false);

		// Track textures follow a numbered file pattern: index 0 loads track1.png and index 14
		// loads track15.png.
		trIms = new CGTexture[MENU_ELEMENTS];
		for (int i = 0; i < trIms.length; i++) {
			trIms[i] = TextureManager.CreateTexture("/menu/track"
					+ (i + 1) + ".png");
		}
		trackLengths = new int[MENU_ELEMENTS];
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
		trackLengths[12] = 1009;
		trackLengths[13] = 1027;
		trackLengths[14] = 997;
	}

	private UIImage trackImg;
	private UIImage sceneryImg;
	private UIStaticText sceneryText;
	private UIStaticText trackNameText;

	/**
	 * Index into every per-track table and into Career's per-track arrays; the arrow handlers wrap
	 * it so it stays within 0..MENU_ELEMENTS-1.
	 */
	private int currentMenuElement = 0;

	public LevelSelectScreen() {
		// The layout must be loaded before findByID can resolve the widgets below; each cast
		// throws if an ID maps to another widget type, and the fields are later used without null
		// checks.
		loadFromFile("/level_select_view.lrs");
		trackImg = (UIImage) findByID(TRACK_IMG);
		sceneryImg = (UIImage) findByID(SCENERY_IMG);
		trackNameText = (UIStaticText) findByID(TRACK_NAME_TEXT);

		trackNameText.SetFontID(0);
		trackNameText.setAlignment(3);
		trackNameText.setFontSize(26);
		trackNameText.setText(ApplicationData.defaultFont
				.encodeDynamicString(currentMenuElement + 1 + "/12 (")
				+ ApplicationData.lp.getTranslatedString(Options.languageID,
						"ID_ENV_1")
				+ ApplicationData.defaultFont.encodeDynamicString(")"));

		((UIStaticText) findByID(LENGHT_TXT))
				.setText(ApplicationData.lp.getTranslatedString(
						Options.languageID, "ID_TRACK_LENGTH")
						+ ApplicationData.defaultFont
								.encodeDynamicString(" "
										+ trackLengths[currentMenuElement]
										+ " m."));
		((UIStaticText) findByID(LENGHT_TXT)).setAlignment(3);

		m_nModalScreen = 2;

		// update() overwrites the texts set above and also sets both images and the lock
		// indicators, so the first entry is complete before the screen appears.
		update();
		SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}

	@Override
	public void drawBackground() {
		super.drawBackground();
	}

	@Override
	public void onBack() {
		// Back always leads to vehicle selection; readyForClose together with the out transition
		// and animation hands control to the screen registered here.
		UIScreen.SetNextScreen(new SelectVehicleScreen());
		readyForClose = true;

		StartTransitionOut();
		StartAnimationOut();
	}

	@Override
	public boolean onTouchUpAction(int nID) {
		// Returns true for each of the four handled buttons. Play on a locked track returns false
		// without changing anything, and so does any unknown ID.
		boolean handled = false;

		switch (nID) {
		case BACK_BUTTON: {
			onBack();
			handled = true;
			break;
		}
		case LEFT_ARROW: {
			onLeftArrow();
			handled = true;
			break;
		}
		case RIGHT_ARROW: {
			onRightArrow();
			handled = true;
			break;
		}
		case PLAY_BUTTON: {
			if (Career.isTrackAvailable[currentMenuElement]) {

				UIScreen.SetNextScreen(new LoadingScreen());
				// The loading screen gets this screen as its parent and clears that link itself
				// when loading ends.
				UIScreen.GetNextScreen().setParent(this);
				Career.raceID = currentMenuElement;
				Log.v("", "RID: " + Career.raceID);
				SelectTrack.selectedTrack = Career.raceID;
				readyForClose = true;

				StartTransitionOut();
				StartAnimationOut();
			} else {
				return false;
			}
			break;
		}
		default:
			return handled;
		}

		return true;
	}

	/**
	 * Wraps from the first track to the last: from 0 the index becomes 14, and then update()
	 * refreshes the widgets.
	 */
	protected void onLeftArrow() {
		currentMenuElement--;

		if (currentMenuElement < 0) {
			currentMenuElement = MENU_ELEMENTS - 1;
		}
		update();
	}

	/**
	 * Wraps from the last track to the first: 14 plus one reaches 15, which equals MENU_ELEMENTS,
	 * so the index resets to 0.
	 */
	protected void onRightArrow() {
		currentMenuElement++;
		if (currentMenuElement >= MENU_ELEMENTS) {
			currentMenuElement = 0;
		}
		update();
	}

	/**
	 * Rebuilds every track-dependent widget from currentMenuElement. The title shows the position
	 * over the total, then in brackets the translated name whose key is ID_ENV_ plus the one-based
	 * index. For index 4 that is "5/15 (" plus the ID_ENV_5 string plus ")", and the length line
	 * reads the translated label plus " 1001 m.".
	 */
	protected void update() {
		trackImg.setTexture(trIms[currentMenuElement]);
		sceneryImg.setTexture(sceneryImgs[currentMenuElement]);
		trackNameText.setText(ApplicationData.defaultFont
				.encodeDynamicString(currentMenuElement + 1 + "/15 (")
				+ ApplicationData.lp.getTranslatedString(Options.languageID,
						"ID_ENV_" + (currentMenuElement + 1))
				+ ApplicationData.defaultFont.encodeDynamicString(")"));

		((UIStaticText) findByID(LENGHT_TXT))
				.setText(ApplicationData.lp.getTranslatedString(
						Options.languageID, "ID_TRACK_LENGTH")
						+ ApplicationData.defaultFont
								.encodeDynamicString(" "
										+ trackLengths[currentMenuElement]
										+ " m."));
		((UIStaticText) findByID(LENGHT_TXT)).setAlignment(3);

		// time
		if (findByID(TIME_TXT) != null) {
			((UIStaticText) findByID(TIME_TXT))
					.setVisible(Career.trackBestTimes[currentMenuElement] != Long.MAX_VALUE);
			((UIStaticText) findByID(TIME_TXT))
					.setAlignment(3);
			((UIStaticText) findByID(TIME_TXT)).setFontSize(26);

			// The time widget above is visible only when the stored best time differs from
			// Long.MAX_VALUE; the formatted string below is built in either case.
			long lapTime = Career.trackBestTimes[currentMenuElement];

			String lapTimeString = ApplicationData.defaultFont
					.encodeDynamicString(" "
							+ Utils.formatTimeAsc(lapTime));

			// In game mode 3 the time text is set to empty instead of getting a label; every other
			// mode shows the translated ID_RS_TIME label followed by the formatted time.
			if (SelectGameMode.selectedGameMode == 3) {
				((UIStaticText) findByID(TIME_TXT)).setText("");
			} else {
				((UIStaticText) findByID(TIME_TXT))
						.setText(ApplicationData.lp.getTranslatedString(
								Options.languageID, "ID_RS_TIME")
								+ lapTimeString);
			}
		}

		((UIImage) findByID(500))
				.setVisible(!Career.isTrackAvailable[currentMenuElement]);

		((UIImage) findByID(501))
				.setVisible(!Career.isTrackAvailable[currentMenuElement]);

	}
}
