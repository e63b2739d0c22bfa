package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Static driver of Engine for MyGame. Load1/Load2 build the race the menus chose while the
 * loading screen runs; Update steps it, Render draws the scene through the camera and Render2D the
 * 2D effects on top. The race starts (Engine.StartGame) on its first update, when the HUD screen
 * that the start state resets exists. Nothing runs outside a race, that is while no race is loaded
 * or once the game has gone back to menu mode. Also holds the steering flags set by touch and the
 * HUD buttons, and the logical-to-screen mapping for the 800x480 layout.
 */
public class CGEngine {

	public static boolean IsLeftPressed = false;
	public static boolean IsRightPressed = false;
	public static boolean IsUpPressed = false;
	public static boolean IsDownPressed = false;

	public static boolean m_bPause = false;
	public static boolean m_bGameActive = false;
	public static int m_nTutorialStatus = 0;

	public static float m_fEngineScale = 1.0f;
	public static float m_fScreenOffsetX = 0.0f;
	public static float m_fScreenOffsetY = 0.0f;

	private static final float LAYOUT_WIDTH = 800.0f;
	private static final float LAYOUT_HEIGHT = 480.0f;

	private static boolean m_bStartPending = false;

	/**
	 * @return 1 (OK)
	 */
	public static int Init() {
		m_bPause = false;
		m_bGameActive = false;
		m_bStartPending = false;
		m_nTutorialStatus = 0;
		clearTouchKeyStates();
		updateScreenMapping();
		return 1;
	}

	/**
	 * Reads the race settings from level.lrs and caches the kart meshes and HUD pictures, which
	 * the karts built in Load2 need. level.lrs is plain text, one "name value" per line, blank
	 * lines and lines starting with # ignored; the only setting is "laps N" (UserData.numLaps).
	 */
	public static void Load1(DataInputStream dis) throws IOException {
		String szLine;
		while ((szLine = readLine(dis)) != null) {
			szLine = szLine.trim();
			if (szLine.length() == 0 || szLine.startsWith("#")) {
				continue;
			}
			String[] arrParts = szLine.split("\\s+");
			if (arrParts[0].equals("laps")) {
				UserData.numLaps = Integer.parseInt(arrParts[1]);
			} else {
				Log.DEBUG_LOG(8, "level.lrs: unknown setting " + arrParts[0]);
			}
		}
		EngineObjectsCache.initializeMenuResources();
	}

	/**
	 * Drops the previous race and loads the selected track with its karts; the race starts on the
	 * first Update.
	 */
	public static void Load2(DataInputStream dis) throws IOException {
		dis.close();
		m_bPause = false;
		clearTouchKeyStates();
		Engine.m_Engine.CleanTrack();
		Engine.m_Engine.Load(SelectTrack.selectedTrack);
		m_bStartPending = true;
		m_bGameActive = true;
	}

	/**
	 * @param nDeltaTime frame time in milliseconds
	 */
	public static void Update(int nDeltaTime) {
		if (!isRaceOnScreen()) {
			return;
		}
		if (m_bStartPending) {
			m_bStartPending = false;
			Engine.m_Engine.StartGame();
		}
		if (m_bPause) {
			Engine.m_Engine.m_nDeltaTime = 0;
			return;
		}
		Engine.m_Engine.m_nDeltaTime = nDeltaTime;
		Engine.m_Engine.Step();
	}

	public static void Render() {
		if (!isRaceOnScreen()) {
			return;
		}
		// The sky was drawn flat before the scene, so only depth is cleared.
		OpenGLRenderer.GL.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		OpenGLRenderer.GL.glEnable(GL10.GL_DEPTH_TEST);
		CGCamera.SetupCamera(OpenGLRenderer.GL);
		Engine.m_Engine.Draw();
	}

	public static void Render2D() {
		if (!isRaceOnScreen()) {
			return;
		}
		updateScreenMapping();
		Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);
		Engine.m_Engine.draw2D();
	}

	public static void Destroy() {
		m_bGameActive = false;
		m_bStartPending = false;
		Engine.m_Engine.CleanTrack();
		Engine.m_Engine.Destroy();
	}

	public static void clearTouchKeyStates() {
		IsLeftPressed = false;
		IsRightPressed = false;
		IsUpPressed = false;
		IsDownPressed = false;
	}

	public static boolean isLeftPressed() {
		return IsLeftPressed;
	}

	public static boolean isRightPressed() {
		return IsRightPressed;
	}

	public static boolean isUpPressed() {
		return IsUpPressed;
	}

	public static boolean isDownPressed() {
		return IsDownPressed;
	}

	private static boolean isRaceOnScreen() {
		return m_bGameActive && ApplicationData.isInGameMode();
	}

	/**
	 * The same mapping UIScreen uses: the 800x480 layout scaled to fit and centred.
	 */
	private static void updateScreenMapping() {
		m_fEngineScale = Math.min(ApplicationData.screenWidth / LAYOUT_WIDTH, ApplicationData.screenHeight / LAYOUT_HEIGHT);
		m_fScreenOffsetX = (ApplicationData.screenWidth - LAYOUT_WIDTH * m_fEngineScale) / 2;
		m_fScreenOffsetY = (ApplicationData.screenHeight - LAYOUT_HEIGHT * m_fEngineScale) / 2;
	}

	/**
	 * Reads one line up to LF, dropping CR; null at the end of the stream.
	 */
	private static String readLine(DataInputStream dis) throws IOException {
		int ch = dis.read();
		if (ch == -1) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		while (ch != -1 && ch != '\n') {
			if (ch != '\r') {
				sb.append((char) ch);
			}
			ch = dis.read();
		}
		return sb.toString();
	}
}
