package dormerix.project_gameplay;

import dormerix.graphic3d.MatrixF44;
import dormerix.system.Platform;

/**
 * Exhaust smoke of one kart: a ring of puffs given off at the kart's position that rise and fade.
 * Runs only where Platform.SMOKES_SUPPORTED; nothing in the game draws the puffs.
 */
public class Smoke {

	private static final float EMIT_INTERVAL = 0.1f; // seconds
	private static final float PUFF_LIFE = 1.0f; // seconds
	private static final float RISE_SPEED = 0.8f; // units per second

	private float[] m_arrX;
	private float[] m_arrY;
	private float[] m_arrZ;
	private float[] m_arrLife;
	private int m_nNext = 0;
	private float m_fEmitTime = 0.0f;

	/**
	 * @param szTextureName picture the puffs would be drawn with
	 * @param nMaxPuffs size of the ring; the oldest puff is reused first
	 */
	public Smoke(String szTextureName, int nMaxPuffs) {
		m_arrX = new float[nMaxPuffs];
		m_arrY = new float[nMaxPuffs];
		m_arrZ = new float[nMaxPuffs];
		m_arrLife = new float[nMaxPuffs];
	}

	/**
	 * @param fDeltaTime seconds
	 * @param transform kart transform; new puffs start at its translation (elements 12..14)
	 */
	public void update(float fDeltaTime, MatrixF44 transform) {
		if (!Platform.SMOKES_SUPPORTED) {
			return;
		}
		for (int i = 0; i < m_arrLife.length; ++i) {
			if (m_arrLife[i] > 0.0f) {
				m_arrLife[i] -= fDeltaTime;
				m_arrY[i] += RISE_SPEED * fDeltaTime;
			}
		}
		m_fEmitTime += fDeltaTime;
		while (m_fEmitTime >= EMIT_INTERVAL) {
			m_fEmitTime -= EMIT_INTERVAL;
			m_arrX[m_nNext] = transform.a[12];
			m_arrY[m_nNext] = transform.a[13];
			m_arrZ[m_nNext] = transform.a[14];
			m_arrLife[m_nNext] = PUFF_LIFE;
			m_nNext = (m_nNext + 1) % m_arrLife.length;
		}
	}
}
