package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Platform;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL11;

/**
 * Mini-map of the road: the navigation points seen from above (world X to the right, world Z
 * down), fitted into a Platform.MAP2D_WIDTH x MAP2D_HEIGHT square centred on (MAP_CENTER_X,
 * MAP_CENTER_Y + LEVEL2D_MAP_OFF_Y) of the 800x480 layout. Drawn by HUD: the map background, the
 * road as a closed line, then a dot for each of the first players in race order, yellow for the
 * local kart and red for the others.
 */
public class LevelMap2D {

	private static final float DOT_SIZE = 6.0f;

	private int m_nMaxDots;
	private float m_fMapLeft, m_fMapTop;
	private float m_fLeft, m_fTop;
	private float m_fMinX, m_fMinZ, m_fScale;
	private float[] m_arrPath;
	private FloatBuffer m_PathBuffer;

	/**
	 * @param nMaxDots how many players get a dot
	 * @param naviPoints NavigationPoint elements of the loaded road; positions are copied
	 */
	public LevelMap2D(int nMaxDots, Vector naviPoints) {
		m_nMaxDots = nMaxDots;
		m_fMapLeft = Platform.MAP_CENTER_X - Platform.MAP2D_WIDTH / 2.0f;
		m_fMapTop = Platform.MAP_CENTER_Y + Platform.LEVEL2D_MAP_OFF_Y - Platform.MAP2D_HEIGHT / 2.0f;

		int nPoints = naviPoints.size();
		float fMaxX = -Float.MAX_VALUE, fMaxZ = -Float.MAX_VALUE;
		m_fMinX = Float.MAX_VALUE;
		m_fMinZ = Float.MAX_VALUE;
		for (int i = 0; i < nPoints; ++i) {
			float[] position = ((NavigationPoint) naviPoints.elementAt(i)).position;
			m_fMinX = Math.min(m_fMinX, position[0]);
			m_fMinZ = Math.min(m_fMinZ, position[2]);
			fMaxX = Math.max(fMaxX, position[0]);
			fMaxZ = Math.max(fMaxZ, position[2]);
		}
		// The longer side fills the square; the road is centred along the shorter one.
		float fWidth = Math.max(fMaxX - m_fMinX, 1.0f);
		float fHeight = Math.max(fMaxZ - m_fMinZ, 1.0f);
		m_fScale = Math.min(Platform.MAP2D_WIDTH / fWidth, Platform.MAP2D_HEIGHT / fHeight);
		m_fLeft = m_fMapLeft + (Platform.MAP2D_WIDTH - fWidth * m_fScale) / 2.0f;
		m_fTop = m_fMapTop + (Platform.MAP2D_HEIGHT - fHeight * m_fScale) / 2.0f;

		m_arrPath = new float[nPoints * 2];
		for (int i = 0; i < nPoints; ++i) {
			float[] position = ((NavigationPoint) naviPoints.elementAt(i)).position;
			m_arrPath[i * 2] = mapX(position[0]);
			m_arrPath[i * 2 + 1] = mapY(position[2]);
		}
		m_PathBuffer = ByteBuffer.allocateDirect(nPoints * 2 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	void draw() {
		HUD.drawImage(EngineObjectsCache.map2Dbackground, m_fMapLeft, m_fMapTop, Platform.MAP2D_WIDTH, Platform.MAP2D_HEIGHT);
		drawPath();

		Kart localKart = Engine.getLocalPlayer();
		int nDots = Math.min(m_nMaxDots, Engine.players.size());
		for (int i = 0; i < nDots; ++i) {
			Kart kart = (Kart) Engine.players.elementAt(i);
			CGTexture texture = (kart == localKart) ? EngineObjectsCache.yellowDot : EngineObjectsCache.redDots[i % 4];
			float[] position = kart.getPos();
			HUD.drawImage(texture, mapX(position[0]) - DOT_SIZE / 2.0f, mapY(position[2]) - DOT_SIZE / 2.0f, DOT_SIZE, DOT_SIZE);
		}
	}

	private float mapX(float x) {
		return m_fLeft + (x - m_fMinX) * m_fScale;
	}

	private float mapY(float z) {
		return m_fTop + (z - m_fMinZ) * m_fScale;
	}

	private void drawPath() {
		int nPoints = m_arrPath.length / 2;
		m_PathBuffer.clear();
		for (int i = 0; i < nPoints; ++i) {
			m_PathBuffer.put(CGEngine.m_fScreenOffsetX + m_arrPath[i * 2] * CGEngine.m_fEngineScale);
			m_PathBuffer.put(CGEngine.m_fScreenOffsetY + m_arrPath[i * 2 + 1] * CGEngine.m_fEngineScale);
		}
		m_PathBuffer.position(0);
		Graphic2D.DrawPrimitives(GL11.GL_LINE_LOOP, m_PathBuffer, nPoints, 1.0f, 1.0f, 1.0f, 0.8f);
	}
}
