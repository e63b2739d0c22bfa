package dormerix.project_gameplay;

import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gui.HudScreen;

/**
 * The race HUD as the game states and karts see it. Laps, lap time and reset are handed to the
 * HudScreen, which shows them as its own controls. HUD itself draws, in the game state's 2D layer,
 * the mini-map (Engine.levelMap, where the mode has one) and a blinking last-lap flag for the
 * first seconds of the last lap. Its pictures are the ones EngineObjectsCache loads.
 */
public class HUD {

	private static final float LAST_LAP_FLAG_TIME = 3.0f;
	private static final float FLAG_X = 368.0f;
	private static final float FLAG_Y = 112.0f;
	private static final float FLAG_SIZE = 64.0f;

	private static float m_fLastLapFlagTime = 0.0f;
	private static int m_nFlaggedLap = -1;

	/**
	 * Called once, when EngineObjectsCache caches the race resources: starts the HUD with no flag
	 * pending.
	 */
	public static void initializeLargeResources() {
		m_fLastLapFlagTime = 0.0f;
		m_nFlaggedLap = -1;
	}

	/**
	 * Called once, after EngineObjectsCache has loaded the small HUD pictures (flag, dots), which
	 * HUD reads from there; nothing more to load.
	 */
	public static void initializeSmallResources() {
	}

	public static void reset() {
		HudScreen.getInstance().resetHUD();
		m_fLastLapFlagTime = 0.0f;
		m_nFlaggedLap = -1;
		// each start, a restart too, waits for the lights again
		LightsSemaphore.isStarted = false;
	}

	/**
	 * @param nMaxLaps not passed on: HudScreen reads Engine.maxNumLaps itself
	 */
	public static void setNumLaps(int nCurrentLap, int nMaxLaps) {
		HudScreen.getInstance().setNumLaps(nCurrentLap);
	}

	public static void setCurrentTime(long lTime) {
		HudScreen.getInstance().setCurrentTime(lTime);
	}

	public static String formatTimeAsc(long lTime) {
		return Utils.formatTimeAsc(lTime);
	}

	/**
	 * @param fDeltaTime seconds
	 */
	public static void update(float fDeltaTime) {
		int nLastLap = Engine.maxNumLaps - 1;
		// A one-lap race has no lap change to announce.
		if (nLastLap > 0 && Engine.getLocalPlayer().numFinishedLaps == nLastLap && m_nFlaggedLap != nLastLap) {
			m_nFlaggedLap = nLastLap;
			m_fLastLapFlagTime = LAST_LAP_FLAG_TIME;
		}
		if (m_fLastLapFlagTime > 0.0f) {
			m_fLastLapFlagTime -= fDeltaTime;
		}
	}

	public static void draw() {
		if (Engine.levelMap != null) {
			Engine.levelMap.draw();
		}
		// On for a quarter of a second, off for a quarter.
		if (m_fLastLapFlagTime > 0.0f && ((int) (m_fLastLapFlagTime * 4.0f)) % 2 == 0) {
			drawImage(EngineObjectsCache.checkerFlag, FLAG_X, FLAG_Y, FLAG_SIZE, FLAG_SIZE);
		}
	}

	/** A picture at (x, y, w, h) of the 800x480 layout, placed on the screen as the engine scales it. */
	static void drawImage(CGTexture texture, float x, float y, float w, float h) {
		float fScale = CGEngine.m_fEngineScale;
		Graphic2D.DrawRegion(texture, CGEngine.m_fScreenOffsetX + x * fScale, CGEngine.m_fScreenOffsetY + y * fScale, 0.0f, 0.0f,
				CGEngine.m_fScreenOffsetX + (x + w) * fScale, CGEngine.m_fScreenOffsetY + (y + h) * fScale, 1.0f, 1.0f);
	}
}
