package dormerix.project_gameplay;

import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Sun flare. init places the sun (EngineObjectsCache.sunPosition) low ahead of the start grid;
 * draw projects it through the current camera and, when it is on screen, draws a glow on it and a
 * row of faint discs from it through the screen centre, fading as the sun nears the edge. Drawn in
 * screen pixels, so it belongs in a 2D pass.
 */
public class LensFlare {

	private static final float[] SUN_POSITION = { -800.0f, 110.0f, -200.0f };
	private static final int DISC_SEGMENTS = 16;
	// Per disc: place on the line from the sun (0) through the centre (1), radius in screen heights,
	// colour.
	private static final float[][] DISCS = {
		{ 0.0f, 0.12f, 1.0f, 0.95f, 0.8f, 0.6f },
		{ 0.5f, 0.03f, 1.0f, 0.8f, 0.5f, 0.3f },
		{ 0.8f, 0.05f, 0.6f, 0.9f, 1.0f, 0.25f },
		{ 1.3f, 0.02f, 1.0f, 1.0f, 0.7f, 0.3f },
		{ 1.7f, 0.08f, 0.7f, 0.7f, 1.0f, 0.2f } };

	private static FloatBuffer m_Disc = null;

	public static void init() {
		EngineObjectsCache.sunPosition[0] = SUN_POSITION[0];
		EngineObjectsCache.sunPosition[1] = SUN_POSITION[1];
		EngineObjectsCache.sunPosition[2] = SUN_POSITION[2];
		m_Disc = ByteBuffer.allocateDirect((DISC_SEGMENTS + 2) * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static void draw() {
		if (!Platform.FLARES_SUPPORTED) {
			return;
		}
		float fW = CGCamera.m_fViewDX;
		float fH = CGCamera.m_fViewDY;

		// Camera frame: forward towards the target, right = forward x up, up' = right x forward.
		float fX = CGCamera.m_fTargetX - CGCamera.m_fCameraX;
		float fY = CGCamera.m_fTargetY - CGCamera.m_fCameraY;
		float fZ = CGCamera.m_fTargetZ - CGCamera.m_fCameraZ;
		float fLen = (float) Math.sqrt(fX * fX + fY * fY + fZ * fZ);
		fX /= fLen;
		fY /= fLen;
		fZ /= fLen;
		float rX = -fZ, rZ = fX;
		float rLen = (float) Math.sqrt(rX * rX + rZ * rZ);
		rX /= rLen;
		rZ /= rLen;
		float uX = -rZ * fY, uY = rZ * fX - rX * fZ, uZ = rX * fY;

		float sX = EngineObjectsCache.sunPosition[0] - CGCamera.m_fCameraX;
		float sY = EngineObjectsCache.sunPosition[1] - CGCamera.m_fCameraY;
		float sZ = EngineObjectsCache.sunPosition[2] - CGCamera.m_fCameraZ;
		float fDepth = sX * fX + sY * fY + sZ * fZ;
		if (fDepth <= 0.0f) {
			return;
		}
		// Perspective with the game's vertical field of view.
		float fTan = (float) Math.tan(Math.toRadians(OpenGLRenderer.FOV / 2.0f));
		float fNdcX = (sX * rX + sZ * rZ) / (fDepth * fTan * (fW / fH));
		float fNdcY = (sX * uX + sY * uY + sZ * uZ) / (fDepth * fTan);
		float fEdge = Math.max(Math.abs(fNdcX), Math.abs(fNdcY));
		if (fEdge >= 1.0f) {
			return;
		}
		float fFade = 1.0f - fEdge;
		float fSunX = (fNdcX + 1.0f) / 2.0f * fW;
		float fSunY = (1.0f - fNdcY) / 2.0f * fH;

		for (int i = 0; i < DISCS.length; ++i) {
			float[] disc = DISCS[i];
			fillDisc(fSunX + (fW / 2.0f - fSunX) * disc[0], fSunY + (fH / 2.0f - fSunY) * disc[0], disc[1] * fH);
			Graphic2D.DrawPrimitives(GL11.GL_TRIANGLE_FAN, m_Disc, DISC_SEGMENTS + 2, disc[2], disc[3], disc[4], disc[5] * fFade);
		}
	}

	/**
	 * Fills m_Disc with a triangle fan: the centre, then the rim closed back on its first point.
	 */
	private static void fillDisc(float x, float y, float fRadius) {
		m_Disc.clear();
		m_Disc.put(x);
		m_Disc.put(y);
		for (int i = 0; i <= DISC_SEGMENTS; ++i) {
			double fAngle = 2.0 * Math.PI * i / DISC_SEGMENTS;
			m_Disc.put(x + fRadius * (float) Math.cos(fAngle));
			m_Disc.put(y + fRadius * (float) Math.sin(fAngle));
		}
		m_Disc.position(0);
	}
}
