package dormerix.project_gameplay;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.OpenGLRenderer;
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
		drawImage(EngineObjectsCache.map2Dbackground, m_fMapLeft, m_fMapTop, Platform.MAP2D_WIDTH, Platform.MAP2D_HEIGHT);
		drawPath();

		Kart localKart = Engine.getLocalPlayer();
		int nDots = Math.min(m_nMaxDots, Engine.players.size());
		for (int i = 0; i < nDots; ++i) {
			Kart kart = (Kart) Engine.players.elementAt(i);
			CGTexture texture = (kart == localKart) ? EngineObjectsCache.yellowDot : EngineObjectsCache.redDots[i % 4];
			float[] position = kart.getPos();
			drawImage(texture, mapX(position[0]) - DOT_SIZE / 2.0f, mapY(position[2]) - DOT_SIZE / 2.0f, DOT_SIZE, DOT_SIZE);
		}
	}

	private float mapX(float x) {
		return m_fLeft + (x - m_fMinX) * m_fScale;
	}

	private float mapY(float z) {
		return m_fTop + (z - m_fMinZ) * m_fScale;
	}

	private static void drawImage(CGTexture texture, float x, float y, float w, float h) {
		float fScale = CGEngine.m_fEngineScale;
		Graphic2D.DrawRegion(texture, CGEngine.m_fScreenOffsetX + x * fScale, CGEngine.m_fScreenOffsetY + y * fScale, 0.0f, 0.0f,
				CGEngine.m_fScreenOffsetX + (x + w) * fScale, CGEngine.m_fScreenOffsetY + (y + h) * fScale, 1.0f, 1.0f);
	}

	private void drawPath() {
		int nPoints = m_arrPath.length / 2;
		m_PathBuffer.clear();
		for (int i = 0; i < nPoints; ++i) {
			m_PathBuffer.put(CGEngine.m_fScreenOffsetX + m_arrPath[i * 2] * CGEngine.m_fEngineScale);
			m_PathBuffer.put(CGEngine.m_fScreenOffsetY + m_arrPath[i * 2 + 1] * CGEngine.m_fEngineScale);
		}
		m_PathBuffer.position(0);
		drawPrimitives(GL11.GL_LINE_LOOP, m_PathBuffer, nPoints, 1.0f, 1.0f, 1.0f, 0.8f);
	}

	/**
	 * Draws untextured primitives in screen pixels, blended, over whatever is on screen. Depth
	 * test, face culling, blending, texturing and the texture coordinate array are restored after.
	 */
	private static void drawPrimitives(int nMode, FloatBuffer vertices, int nCount, float r, float g, float b, float a) {
		GL11 gl = OpenGLRenderer.GL;
		boolean bDepth = gl.glIsEnabled(GL11.GL_DEPTH_TEST);
		boolean bCull = gl.glIsEnabled(GL11.GL_CULL_FACE);
		boolean bBlend = gl.glIsEnabled(GL11.GL_BLEND);
		boolean bTexture = gl.glIsEnabled(GL11.GL_TEXTURE_2D);
		boolean bTexCoords = gl.glIsEnabled(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisable(GL11.GL_DEPTH_TEST);
		gl.glDisable(GL11.GL_CULL_FACE);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL11.GL_TEXTURE_2D);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL11.GL_FLOAT, 0, vertices);
		gl.glColor4f(r, g, b, a);
		gl.glDrawArrays(nMode, 0, nCount);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		if (bDepth) {
			gl.glEnable(GL11.GL_DEPTH_TEST);
		}
		if (bCull) {
			gl.glEnable(GL11.GL_CULL_FACE);
		}
		if (!bBlend) {
			gl.glDisable(GL11.GL_BLEND);
		}
		if (bTexture) {
			gl.glEnable(GL11.GL_TEXTURE_2D);
		}
		if (bTexCoords) {
			gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		}
	}
}
