package dormerix.graphic2d;

import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 2D drawing in screen pixels (origin top left, y down) through OpenGLRenderer.GL. Textured
 * drawing goes through one quad: Create or CreateClipped sets its corners and texture
 * coordinates, then Render or RenderColor draws it. Colours follow the J2ME convention the rest
 * of the engine uses: SetColor takes 0xRRGGBB (always opaque), ClearScreen takes 0xAARRGGBB and
 * blends. Each draw leaves the depth test, face culling, blending and texturing as it found them,
 * so 2D drawing can sit between 3D passes.
 */
public class Graphic2D
{
	private static float[] m_arrVertices = new float[8];
	private static float[] m_arrTexCoords = new float[8];
	private static FloatBuffer m_fbVertices = NewBuffer();
	private static FloatBuffer m_fbTexCoords = NewBuffer();

	private static int m_nClipX = 0;
	private static int m_nClipY = 0;
	private static int m_nClipW = 100000;
	private static int m_nClipH = 100000;

	private static int m_nColor = 0xFFFFFFFF;

	private static FloatBuffer NewBuffer()
	{
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Orthographic projection with one unit per pixel of a w x h surface, origin top left.
	 */
	public static void Prepare2DView(float w, float h)
	{
		GL11 gl = OpenGLRenderer.GL;
		gl.glViewport(0, 0, (int) w, (int) h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, w, h, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/**
	 * The rectangle (x, y, width, height) that CreateClipped and DrawRegion cut quads to.
	 */
	public static void SetClip(int x, int y, int w, int h)
	{
		m_nClipX = x;
		m_nClipY = y;
		m_nClipW = w;
		m_nClipH = h;
	}

	public static void SetColor(int nRGB)
	{
		m_nColor = 0xFF000000 | nRGB;
	}

	public static void FillRect(int x, int y, int w, int h)
	{
		Create(x, y, 0, 0, x + w, y + h, 0, 0);
		DrawQuad(null, m_nColor);
	}

	public static void ClearScreen(int x, int y, int w, int h, long nARGB)
	{
		Create(x, y, 0, 0, x + w, y + h, 0, 0);
		DrawQuad(null, (int) nARGB);
	}

	public static void Create(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		// Corners in triangle-strip order: top left, top right, bottom left, bottom right.
		m_arrVertices[0] = x1; m_arrVertices[1] = y1;
		m_arrVertices[2] = x2; m_arrVertices[3] = y1;
		m_arrVertices[4] = x1; m_arrVertices[5] = y2;
		m_arrVertices[6] = x2; m_arrVertices[7] = y2;
		m_arrTexCoords[0] = u1; m_arrTexCoords[1] = v1;
		m_arrTexCoords[2] = u2; m_arrTexCoords[3] = v1;
		m_arrTexCoords[4] = u1; m_arrTexCoords[5] = v2;
		m_arrTexCoords[6] = u2; m_arrTexCoords[7] = v2;
	}

	/**
	 * Like Create, with the quad cut to the clip rectangle and its texture coordinates cut in
	 * proportion. Returns 1 when part of the quad is left to draw, 0 when nothing is.
	 */
	public static int CreateClipped(float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		float cx1 = m_nClipX;
		float cy1 = m_nClipY;
		float cx2 = m_nClipX + m_nClipW;
		float cy2 = m_nClipY + m_nClipH;
		if (!(x2 > x1) || !(y2 > y1) || x2 <= cx1 || x1 >= cx2 || y2 <= cy1 || y1 >= cy2)
			return 0;

		float du = (u2 - u1) / (x2 - x1);
		float dv = (v2 - v1) / (y2 - y1);
		if (x1 < cx1)
		{
			u1 += (cx1 - x1) * du;
			x1 = cx1;
		}
		if (x2 > cx2)
		{
			u2 -= (x2 - cx2) * du;
			x2 = cx2;
		}
		if (y1 < cy1)
		{
			v1 += (cy1 - y1) * dv;
			y1 = cy1;
		}
		if (y2 > cy2)
		{
			v2 -= (y2 - cy2) * dv;
			y2 = cy2;
		}
		Create(x1, y1, u1, v1, x2, y2, u2, v2);
		return 1;
	}

	public static void Render(CGTexture tex)
	{
		RenderColor(tex, 1.0f, 1.0f, 1.0f, 1.0f);
	}

	/**
	 * Draws the prepared quad with the texture tinted by r, g, b, a (0..1). A null or deleted
	 * texture draws nothing.
	 */
	public static void RenderColor(CGTexture tex, float r, float g, float b, float a)
	{
		if (tex == null || !tex.IsUsable())
			return;
		DrawQuad(tex, r, g, b, a);
	}

	public static void DrawImage(CGTexture tex, int x, int y, int w, int h)
	{
		Create(x, y, 0, 0, x + w, y + h, 1, 1);
		Render(tex);
	}

	public static void DrawRegion(CGTexture tex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
		if (CreateClipped(x1, y1, u1, v1, x2, y2, u2, v2) > 0)
			Render(tex);
	}

	public static void FlushGraphics()
	{
		OpenGLRenderer.GL.glFlush();
	}

	private static void DrawQuad(CGTexture tex, int nARGB)
	{
		DrawQuad(tex, ((nARGB >> 16) & 0xFF) / 255.0f, ((nARGB >> 8) & 0xFF) / 255.0f, (nARGB & 0xFF) / 255.0f,
				((nARGB >>> 24) & 0xFF) / 255.0f);
	}

	private static void DrawQuad(CGTexture tex, float r, float g, float b, float a)
	{
		m_fbVertices.put(m_arrVertices).position(0);
		m_fbTexCoords.put(m_arrTexCoords).position(0);
		Draw(tex, GL10.GL_TRIANGLE_STRIP, m_fbVertices, m_fbTexCoords, 4, r, g, b, a);
	}

	/**
	 * Draws untextured primitives in screen pixels, blended, over whatever is on screen.
	 */
	public static void DrawPrimitives(int nMode, FloatBuffer vertices, int nCount, float r, float g, float b, float a)
	{
		Draw(null, nMode, vertices, null, nCount, r, g, b, a);
	}

	/**
	 * Depth test, face culling, blending, texturing and the texture coordinate array are restored
	 * after drawing.
	 */
	private static void Draw(CGTexture tex, int nMode, FloatBuffer vertices, FloatBuffer texCoords, int nCount, float r, float g, float b, float a)
	{
		GL11 gl = OpenGLRenderer.GL;
		boolean bDepth = gl.glIsEnabled(GL10.GL_DEPTH_TEST);
		boolean bCull = gl.glIsEnabled(GL10.GL_CULL_FACE);
		boolean bBlend = gl.glIsEnabled(GL10.GL_BLEND);
		boolean bTexture = gl.glIsEnabled(GL10.GL_TEXTURE_2D);
		boolean bTexCoords = gl.glIsEnabled(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (tex != null)
		{
			gl.glEnable(GL10.GL_TEXTURE_2D);
			tex.Activate();
		}
		else
			gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		if (texCoords != null)
		{
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		}
		else
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(r, g, b, a);
		gl.glDrawArrays(nMode, 0, nCount);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		if (bDepth)
			gl.glEnable(GL10.GL_DEPTH_TEST);
		if (bCull)
			gl.glEnable(GL10.GL_CULL_FACE);
		if (!bBlend)
			gl.glDisable(GL10.GL_BLEND);
		if (bTexture)
			gl.glEnable(GL10.GL_TEXTURE_2D);
		else
			gl.glDisable(GL10.GL_TEXTURE_2D);
		if (bTexCoords)
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		else
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
