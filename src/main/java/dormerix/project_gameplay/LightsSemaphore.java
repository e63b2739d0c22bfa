package dormerix.project_gameplay;

/**
 * Start lights at the top centre of the 800x480 layout. Light -1 shows nothing, lights 0 to 4
 * show that many lamps plus one in red, and 5 shows all five in green. isStarted tells the karts
 * that the start has been given.
 */
public class LightsSemaphore {

	public static boolean isStarted = false;

	private static final int NUM_LAMPS = 5;
	private static final float LAMP_SIZE = 56.0f;
	private static final float LAMPS_Y = 24.0f;

	private static int m_nLight = -1;

	public static void setLight(int nLight) {
		m_nLight = nLight;
	}

	public static void draw() {
		float fX = 400.0f - NUM_LAMPS * LAMP_SIZE / 2.0f;
		if (m_nLight >= NUM_LAMPS) {
			for (int i = 0; i < NUM_LAMPS; ++i) {
				HUD.drawImage(EngineObjectsCache.greenLights, fX + i * LAMP_SIZE, LAMPS_Y, LAMP_SIZE, LAMP_SIZE);
			}
		} else {
			for (int i = 0; i <= m_nLight; ++i) {
				HUD.drawImage(EngineObjectsCache.redLights, fX + i * LAMP_SIZE, LAMPS_Y, LAMP_SIZE, LAMP_SIZE);
			}
		}
	}
}
