package dormerix.project_gameplay;

import dormerix.graphic3d.CGCamera;

/**
 * Cameras around the local kart. Camera 1 chases the kart from behind and swings after its heading,
 * 2 circles it from high up (loading view), 5 circles it closer once the last lap is done, and 6
 * looks at it from the side during a pit stop. The camera rotation is the camera's heading in
 * degrees, measured like Kart.rotation, so rotation 0 looks along the start grid (-X).
 * update(float) turns the camera, update() places CGCamera from the kart's pose.
 */
public class CameraManager {

	private static final float CHASE_FOLLOW_RATE = 4.0f;
	private static final float OVERVIEW_TURN_SPEED = 15.0f;
	private static final float FINISH_TURN_SPEED = 30.0f;

	// Per camera id: distance behind the kart, height above it, how far ahead of the kart it looks.
	private static final float CHASE_DISTANCE = 7.0f, CHASE_HEIGHT = 2.2f, CHASE_LOOK_AHEAD = 3.0f;
	private static final float OVERVIEW_DISTANCE = 14.0f, OVERVIEW_HEIGHT = 6.0f;
	private static final float FINISH_DISTANCE = 8.0f, FINISH_HEIGHT = 2.5f;
	private static final float PITSTOP_DISTANCE = 6.0f, PITSTOP_HEIGHT = 1.5f;
	private static final float TARGET_HEIGHT = 0.8f;

	private static int m_nActiveCamera = 1;
	private static float m_fCameraRotation = 0.0f;

	public static void initialize() {
		m_nActiveCamera = 1;
		m_fCameraRotation = 0.0f;
	}

	public static void setActiveCamera(int nCameraID) {
		m_nActiveCamera = nCameraID;
	}

	public static int getActiveCamera() {
		return m_nActiveCamera;
	}

	public static float getCameraRotation() {
		return m_fCameraRotation;
	}

	public static void setCameraRotation(float fRotation) {
		m_fCameraRotation = fRotation;
	}

	/**
	 * @param fDeltaTime seconds
	 */
	public static void update(float fDeltaTime) {
		float fKartRotation = HumanKart.getInstance().getRotation();
		switch (m_nActiveCamera) {
		case 2:
			m_fCameraRotation += OVERVIEW_TURN_SPEED * fDeltaTime;
			break;
		case 5:
			m_fCameraRotation += FINISH_TURN_SPEED * fDeltaTime;
			break;
		case 6:
			m_fCameraRotation = fKartRotation + 90.0f;
			break;
		default:
			// Closes the gap to the kart's heading by the shorter way round, a fraction per step.
			float fGap = (fKartRotation - m_fCameraRotation) % 360.0f;
			if (fGap > 180.0f) {
				fGap -= 360.0f;
			} else if (fGap < -180.0f) {
				fGap += 360.0f;
			}
			m_fCameraRotation += fGap * Math.min(1.0f, CHASE_FOLLOW_RATE * fDeltaTime);
			break;
		}
	}

	public static void update() {
		float[] position = HumanKart.getInstance().getPos();
		float fDistance = CHASE_DISTANCE;
		float fHeight = CHASE_HEIGHT;
		float fLookAhead = 0.0f;
		switch (m_nActiveCamera) {
		case 2:
			fDistance = OVERVIEW_DISTANCE;
			fHeight = OVERVIEW_HEIGHT;
			break;
		case 5:
			fDistance = FINISH_DISTANCE;
			fHeight = FINISH_HEIGHT;
			break;
		case 6:
			fDistance = PITSTOP_DISTANCE;
			fHeight = PITSTOP_HEIGHT;
			break;
		default:
			fLookAhead = CHASE_LOOK_AHEAD;
			break;
		}
		// A kart moves along -(cos, sin) of its heading (its speed is negative going forward),
		// so +(cos, sin) points behind it.
		double fAngle = Math.toRadians(m_fCameraRotation);
		float fBackX = (float) Math.cos(fAngle);
		float fBackZ = (float) Math.sin(fAngle);

		CGCamera.m_fCameraX = position[0] + fBackX * fDistance;
		CGCamera.m_fCameraY = position[1] + fHeight;
		CGCamera.m_fCameraZ = position[2] + fBackZ * fDistance;
		CGCamera.m_fTargetX = position[0] - fBackX * fLookAhead;
		CGCamera.m_fTargetY = position[1] + TARGET_HEIGHT;
		CGCamera.m_fTargetZ = position[2] - fBackZ * fLookAhead;
	}
}
