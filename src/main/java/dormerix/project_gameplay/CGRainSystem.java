package dormerix.project_gameplay;

import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

/**
 * Rain over the screen: drops fall with a little wind and start again at the top once they leave
 * the bottom. Positions are kept as fractions of the screen, so the rain fills any screen size.
 * Render draws each drop as a short streak along its motion, in screen pixels, so it belongs in a
 * 2D pass.
 */
public class CGRainSystem {

	private static final float MIN_FALL_SPEED = 1.2f; // screen heights per second
	private static final float MAX_FALL_SPEED = 2.0f;
	private static final float WIND_SPEED = -0.15f; // screen widths per second
	private static final float STREAK_TIME = 0.03f; // seconds of motion one streak shows

	private int m_nNumDrops = 0;
	private float[] m_arrX;
	private float[] m_arrY;
	private float[] m_arrSpeed;
	private FloatBuffer m_Vertices;
	private Random m_Random = new Random();

	public void Init(int nNumDrops) {
		m_nNumDrops = nNumDrops;
		m_arrX = new float[nNumDrops];
		m_arrY = new float[nNumDrops];
		m_arrSpeed = new float[nNumDrops];
		for (int i = 0; i < nNumDrops; ++i) {
			m_arrX[i] = m_Random.nextFloat();
			m_arrY[i] = m_Random.nextFloat();
			m_arrSpeed[i] = MIN_FALL_SPEED + m_Random.nextFloat() * (MAX_FALL_SPEED - MIN_FALL_SPEED);
		}
		m_Vertices = ByteBuffer.allocateDirect(nNumDrops * 4 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * @param fDeltaTime seconds
	 */
	public void Step(float fDeltaTime) {
		for (int i = 0; i < m_nNumDrops; ++i) {
			m_arrY[i] += m_arrSpeed[i] * fDeltaTime;
			m_arrX[i] += WIND_SPEED * fDeltaTime;
			if (m_arrY[i] > 1.0f) {
				m_arrY[i] -= 1.0f;
				m_arrX[i] = m_Random.nextFloat();
			}
			if (m_arrX[i] < 0.0f) {
				m_arrX[i] += 1.0f;
			}
		}
	}

	public void Render() {
		float fW = CGCamera.m_fViewDX;
		float fH = CGCamera.m_fViewDY;
		m_Vertices.clear();
		for (int i = 0; i < m_nNumDrops; ++i) {
			float x = m_arrX[i] * fW;
			float y = m_arrY[i] * fH;
			m_Vertices.put(x);
			m_Vertices.put(y);
			m_Vertices.put(x + WIND_SPEED * STREAK_TIME * fW);
			m_Vertices.put(y + m_arrSpeed[i] * STREAK_TIME * fH);
		}
		m_Vertices.position(0);

		Graphic2D.DrawPrimitives(GL11.GL_LINES, m_Vertices, m_nNumDrops * 2, 0.75f, 0.8f, 0.9f, 0.5f);
	}
}
