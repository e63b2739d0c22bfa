package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIButton;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.Engine;
import dormerix.project_gameplay.HumanKart;
import dormerix.project_gameplay.LightsSemaphore;
import dormerix.project_gameplay.UserData;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;

/**
 * This class responsible to show all information about the game. This class provide to user information about: speed, position, nitro,
 * laps, time etc.
 * 
 */
public class HudScreen extends UIScreen {

	/**
	 * Id of pause button.
	 */
	public static final int ID_BUTTON_PAUSE = 100;

	/**
	 * Hud screen instance.
	 */
	private static HudScreen _instance;

	/**
	 * Indicates if nitro information for user was shown.
	 */
	public static boolean isShowed = false;

	/**
	 * Indicates if controls for STOP&GO mode was shown.
	 */
	public static boolean isShowedControls = false;

	/**
	 * Current game time.
	 */
	private static long _currentTime = 0;

	/**
	 * Current lap.
	 */
	private int _currentLap;

	/**
	 * Maximum number of laps in a current track.
	 */
	private int _maxLap;

	/**
	 * Nitro level.
	 */
	private float _nitroLevel;

	/**
	 * Game speed.
	 */
	private int speed;

	/**
	 * Reusable builder for HUD texts.
	 */
	StringBuilder sb;

	/**
	 * Image: time left.
	 */
	CGTexture imLeftTimeS;

	/**
	 * Image: time left.
	 */
	CGTexture imLeftTime;

	/**
	 * Image: nitro.
	 */
	CGTexture imIcoBoostEmpty;

	/**
	 * Image: nitro.
	 */
	CGTexture imIconBoostFull;
	/**
	 * Identificator of right control button.
	 */
	private final int RIGHT_BUTTON = 10000;

	/**
	 * Identificator of left control button.
	 */
	private final int LEFT_BUTTON = 10001;

	/**
	 * Identificator of brake button 1.
	 */
	private final int BRAKE_BUTTON_1 = 700;

	/**
	 * Identificator of brake button 2.
	 */
	private final int BRAKE_BUTTON_2 = 701;

	/**
	 * Identificator of boost button.
	 */
	private final int BOOST_BUTTON = 101;

	/**
	 * Identificator of speed text.
	 */
	private final int SPEED_TEXT = 200;

	/**
	 * Identificator of position text.
	 */
	private final int POS_TEXT = 202;

	/**
	 * Identificator of lap text.
	 */
	private final int LAPS_TEXT = 203;

	/**
	 * Identificator of left time text.
	 */
	private final int TIME_LEFT_TEXT = 204;

	/**
	 * Identificator of current time text.
	 */
	private final int TIME_CURRENT_TEXT = 33;

	/**
	 * Identificator of message text.
	 */
	private final int MSG_TEXT = 205;

	/**
	 * Identificator of speed image.
	 */
	private final int SPEED_IMG = 301;

	/**
	 * Identificator of nitro image.
	 */
	private final int NITRO_BAR = 300;

	/**
	 * Identificator of time icon.
	 */
	private final int TIME_LEFT_ICON = 456;

	/**
	 * Identificator of time left background icon.
	 */
	private final int TIME_LEFT_BG = 2;

	/**
	 * Identificator of message image.
	 */
	private final int MSG_BG = 155;

	/**
	 * UIStaticText for current position in a race.
	 */
	private UIStaticText posText;

	/**
	 * UIStaticText for laps.
	 */
	private UIStaticText lapsText;

	/**
	 * UIStaticText for speed.
	 */
	private UIStaticText speedText;

	/**
	 * UIImage for speed.
	 */
	private UIImage speedImg;

	private float speedLeft;

	private float speedTop;

	private float speedW;

	private float speedH;

	/**
	 * UIImage for showing nitro level.
	 */
	private UIImage nitroImg;

	private float nitroLeft;

	private float nitroTop;

	private float nitroW;

	private float nitroH;

	/**
	 * UIImage for showing time left.
	 */
	private UIImage timeLeftIcon;

	/**
	 * UIStaticText for showing current lap time.
	 */
	private UIStaticText currentTimeText;

	private UIStaticText leftTimeText;

	private UIImage timeLeftIconBG;

	/**
	 * Message if time attack mode.
	 */
	private UIStaticText msgTText;

	/**
	 * Message BG if time attack mode.
	 */
	private UIImage msgBGIcon;

	/**
	 * Returns instance of hud screen.
	 * 
	 * @return Instance of hud screen
	 */
	public static HudScreen getInstance() {
		return _instance;
	}

	/**
	 * Creates Hud screen of the game.
	 */
	public HudScreen() {
		sb = new StringBuilder();
		imLeftTimeS = TextureManager.CreateTexture("/menu/ico_time_s.png");
		imLeftTime = TextureManager.CreateTexture("/menu/ico_time_e.png");
		imIcoBoostEmpty = TextureManager.CreateTexture("/menu/ico_boost_empty.png");
		imIconBoostFull = TextureManager.CreateTexture("/menu/ico_boost_full.png");
		LightsSemaphore.isStarted = false;

		_instance = this;
		// The layout is picked by exact resolution: 320x240 loads hud_view2, 480x320 loads
		// hud_view3, and any other size falls back to hud_view.
		if (ApplicationData.screenWidth == 320 && ApplicationData.screenHeight == 240) {
			loadFromFile("/hud_view2.lrs");
		} else if (ApplicationData.screenWidth == 480 && ApplicationData.screenHeight == 320) {
			loadFromFile("/hud_view3.lrs");
		} else {
			loadFromFile("/hud_view.lrs");
		}

		// These casts need the loaded layout to hold an element of the right type under each ID. A
		// missing ID or a wrong type fails here, at construction.
		speedText = (UIStaticText) findByID(SPEED_TEXT);
		posText = (UIStaticText) findByID(POS_TEXT);
		lapsText = (UIStaticText) findByID(LAPS_TEXT);

		speedImg = (UIImage) findByID(SPEED_IMG);
		// The layout geometry of the bars is kept once here. The bars are later resized from these
		// values, so reading the current size would shrink them cumulatively.
		speedLeft = speedImg.getLeft();
		speedTop = speedImg.getTop();
		speedW = speedImg.getWidth();
		speedH = speedImg.getHeight();

		nitroImg = (UIImage) findByID(NITRO_BAR);
		nitroLeft = nitroImg.getLeft();
		nitroTop = nitroImg.getTop();
		nitroW = nitroImg.getWidth();
		nitroH = nitroImg.getHeight();

		timeLeftIcon = (UIImage) findByID(TIME_LEFT_ICON);
		// Time-left elements are shown only in game mode 1, which is also the only mode that calls
		// drawTimeLeft.
		timeLeftIcon.setVisible(UserData.currentGameMode == 1);
		currentTimeText = (UIStaticText) findByID(TIME_CURRENT_TEXT);
		leftTimeText = (UIStaticText) findByID(TIME_LEFT_TEXT);
		leftTimeText.setVisible(UserData.currentGameMode == 1);
		timeLeftIconBG = (UIImage) findByID(TIME_LEFT_BG);
		timeLeftIconBG.setVisible(UserData.currentGameMode == 1);

		msgTText = (UIStaticText) findByID(MSG_TEXT);
		msgTText.setAlignment(3);
		// The end-of-time message is set once and stays hidden until drawTimeLeft sees no time
		// left. resetHUD hides it again.
		msgTText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TIME_ATTACK_END_TIME"));
		msgTText.setVisible(false);
		msgBGIcon = (UIImage) findByID(MSG_BG);
		msgBGIcon.setVisible(false);

		// To set fade in/out effects for entering screen
		SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_None, 300);

		m_nModalScreen = 0;

		// Clean touch and key pressing states
		CGEngine.clearTouchKeyStates();

		// Stops any CSSound and play in game hud sound
		CSSoundEngine.getInstance().stop();
		CSSoundEngine.getInstance().play();

	}

	public void resetHUD() {
		msgTText.setVisible(false);
		msgBGIcon.setVisible(false);
	}

	/**
	 * isShowed is static and is set before pausing. Later setNitroLevel calls, including those
	 * from a new HUD, do not reopen this popup.
	 */
	public void onFirstNitroFilled() {
		isShowed = true;
		CGEngine.m_bPause = true;
		SetNextScreen(new FirstNitroFilledScreen());
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		readyForClose = true;

	}

	/**
	 * This is the controls popup for stop-and-go. isShowedControls is static, so it opens once
	 * until something clears it.
	 */
	public void onFirstControlsPopup() {
		isShowedControls = true;
		CGEngine.m_bPause = true;
		SetNextScreen(new FirstNitroFilledScreen(0));
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		readyForClose = true;

	}

	@Override
	public void afterPause() {
		// Resume in game hud sound
		CSSoundEngine.getInstance().play();
	}

	/**
	 * Pauses the engine and puts the pause menu on top with this HUD as parent. afterPause
	 * restarts the HUD sound that quit() stops here.
	 */
	@Override
	public void onBack() {
		CGEngine.m_bPause = true;

		SetNextScreen(new PauseMenu());
		GetNextScreen().setParent(this);
		SetCurrentScreen(GetNextScreen());
		SetNextScreen(null);
		CSSoundEngine.getInstance().quit();
		readyForClose = true;

	}

	/**
	 * Brake buttons hold IsDownPressed and the boost button holds IsUpPressed. Every path returns
	 * false.
	 */
	@Override
	public boolean onTouchDownAction(int nID) {
		switch (nID) {
		case BRAKE_BUTTON_1:
		case BRAKE_BUTTON_2:
			CGEngine.IsDownPressed = true;
			break;
		case BOOST_BUTTON:
			CGEngine.IsUpPressed = true;
		default:
			return false;
		}
		return false;
	}

	/**
	 * Any release clears both brake and boost, whichever button was lifted. Only the pause button
	 * reports the action as handled.
	 */
	@Override
	public boolean onTouchUpAction(int nID) {
		boolean isActionPerformed = false;
		CGEngine.IsDownPressed = false;
		CGEngine.IsUpPressed = false;
		switch (nID) {

		case ID_BUTTON_PAUSE:
			isActionPerformed = true;
			onBack();
			break;

		}

		return isActionPerformed;
	}

	public void drawTime() {
		long time = HumanKart.getInstance().getAbsoluteLapTime();
		currentTimeText.setAlignment(3);
		currentTimeText.setText(ApplicationData.defaultFont.encodeDynamicString(Utils.formatTimeAsc(time)));
	}

	@Override
	public void onUpdate(int deltaTimeInMs) {
		super.onUpdate(deltaTimeInMs);
		// drawSpeed must run before drawSpeedBar, because the bar reads the speed field computed
		// there.
		drawSpeed();
		drawPos();
		drawLaps();
		drawSpeedBar();
		drawNitroLevel();
		drawTime();

		// Steering arrows are rechecked every frame, so a change of input device applies without
		// rebuilding the HUD.
		findByID(RIGHT_BUTTON).setVisible(Options.inputDevice == Options.TOUCH_DEVICE);

		findByID(LEFT_BUTTON).setVisible(Options.inputDevice == Options.TOUCH_DEVICE);

		if (UserData.currentGameMode == 1) {
			drawTimeLeft();
		}
	}

	/**
	 * Updates number of laps.
	 * 
	 * @param currentLap - Current lap
	 */
	public void setNumLaps(int currentLap) {
		// The incoming lap is 0-based and the display is 1-based: lap 0 shows as 1. drawLaps caps
		// it at the maximum, so 3 of 3 laps shows 3/3 rather than 4/3.
		_currentLap = currentLap + 1;
		_maxLap = Engine.maxNumLaps;
	}

	/**
	 * Update nitro level.
	 * 
	 * @param nitroLevel
	 */
	public void setNitroLevel(float nitroLevel) {
		_nitroLevel = nitroLevel;
		// Full nitro is taken as 0.99 or more, since a float level may never reach exactly 1.
		if (_nitroLevel >= 0.99f && !isShowed) {
			onFirstNitroFilled();
		}
		// In stop-and-go mode this is checked on every nitro update until the controls popup has
		// been shown.
		if (!isShowedControls && Engine.stopAndGo) {
			onFirstControlsPopup();
		}

	}

	/**
	 * Draws background of Hud screen: rain, etc.
	 */
	@Override
	public void drawBackground() {
		if (SelectTrackScreen.selectedWather == SelectTrackScreen.WEATHER_RAINY) {
			// Engine delta time is in milliseconds and the rain step takes seconds: 16 ms gives
			// 0.016.
			Engine.rainSystem.Step((float) Engine.m_Engine.m_nDeltaTime / 1000f);
			Engine.rainSystem.Render();
		}
	}

	/**
	 * Draws current speed of the game player.
	 */
	private final void drawSpeed() {
		speedText.setAlignment(3);
		speedText.setText(ApplicationData.defaultFont.encodeDynamicString("km/h"));
		// Kart speed is negated and scaled by 50, so -3.0 shows as 150. Any result below zero is
		// shown as 0.
		speed = (int) -(HumanKart.getInstance().speed * 50);
		if (speed < 0) speed = 0;
		speedText.addText(ApplicationData.defaultFont.encodeDynamicString(Integer.toString(speed)));

	}

	/**
	 * Draws position of a human player.
	 */
	private final void drawPos() {
		try {
			posText.setAlignment(3);
			sb.setLength(0);
			// indexOf is 0-based, so the first player shows as 1/N. Any exception here is ignored
			// and the previous text is kept.
			sb.append(Engine.players.indexOf(Engine.getLocalPlayer()) + 1);
			sb.append("/");
			sb.append(Engine.players.size());
			posText.setText(ApplicationData.defaultFont.encodeDynamicString(sb.toString()));
		} catch (Exception e) {

		}
	}

	/**
	 * Draws current lap of a human player.
	 */
	private final void drawLaps() {
		lapsText.setAlignment(3);
		sb.setLength(0);
		sb.append(Math.min(_currentLap, _maxLap));
		sb.append("/");
		sb.append(_maxLap);
		lapsText.setText(ApplicationData.defaultFont.encodeDynamicString(sb.toString()));
	}

	/**
	 * Draws speed bar image for user.
	 */
	private final void drawSpeedBar() {

		// Speed 150 maps to a full bar. At 75 the bar is half its layout width, and above 150 the
		// level exceeds 1.
		float level = speed / 150f;

		speedImg.isBar = true;
		speedImg.level = level;
		speedImg.setPositionAndSize((int) speedLeft, (int) speedTop, (int) ((speedW * level)), (int) speedH);
	}

	/**
	 * Sets current time of a a game player.
	 * 
	 * @param currentTime
	 *            - Current time of a game player
	 */
	public void setCurrentTime(long currentTime) {
		_currentTime = currentTime;
		currentTimeText.setAlignment(3);
	}

	/**
	 * Draws time left for a game player.
	 */
	private final void drawTimeLeft() {

		// Milliseconds are truncated to whole seconds: 9500 gives 9. Negative values are shown as
		// 0.
		int time = HumanKart.getInstance().timeLeft / 1000;

		leftTimeText.setAlignment(3);
		sb.setLength(0);
		sb.append("" + (time >= 0 ? time : 0));
		leftTimeText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_TIME")
				+ ApplicationData.defaultFont.encodeDynamicString(sb.toString()));

		timeLeftIcon.setTexture(imLeftTime);
		// In the last 10 seconds the icon swaps texture on even seconds, so it blinks. At zero or
		// below, the end message appears and stays.
		if (time <= 10) {
			if (time % 2 == 0) {
				timeLeftIcon.setTexture(imLeftTimeS);
			}
			if (time <= 0) {
				msgBGIcon.setVisible(true);
				msgTText.setVisible(true);
			}

		}
	}

	/**
	 * Draws current nitro level for a game player.
	 */
	private final void drawNitroLevel() {

		nitroImg.isBar = true;
		nitroImg.level = _nitroLevel;
		UIButton boost = (UIButton) findByID(BOOST_BUTTON);
		// The boost button is visible only when nitro counts as full, the same 0.99 threshold as
		// setNitroLevel.
		boost.setVisible(_nitroLevel >= 0.99f);
		boost.changeNormalTextures(((_nitroLevel >= 0.99f) ? imIconBoostFull : imIcoBoostEmpty));
		// Bar width scales with the level: a width of 100 at level 0.5 draws 50.
		nitroImg.setPositionAndSize((int) nitroLeft, (int) nitroTop, (int) (nitroW * _nitroLevel), (int) nitroH);

	}
}
