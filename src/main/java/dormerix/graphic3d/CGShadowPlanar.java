package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.system.OpenGLRenderer;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The flat shadow quad drawn under each kart: a textured rectangle in the XZ plane of the given
 * matrix, centred on the origin and lifted slightly above Y = 0 so it does not fight with the
 * road. Its length runs along X, the axis a kart's nose points along in its own frame (Kart.render
 * turns local +X to the driving direction), and its width along Z.
 */
public class CGShadowPlanar
{
	private static final float		LIFT = 0.02f;

	private static FloatBuffer		m_fVertexBuffer;
	private static FloatBuffer		m_fTexCoordBuffer;

	/**
	 * Sets up a 1 x 1 quad; Create resizes it.
	 */
	public static void Init()
	{
		m_fTexCoordBuffer = CGSubMeshNode.NewFloatBuffer(8);
		m_fTexCoordBuffer.put(new float[] { 0, 0,  0, 1,  1, 0,  1, 1 });
		m_fTexCoordBuffer.position(0);
		Create(1.0f, 1.0f);
	}

	public static void Create(float fWidth, float fLength)
	{
		float fX = fLength / 2;
		float fZ = fWidth / 2;
		m_fVertexBuffer = CGSubMeshNode.NewFloatBuffer(12);
		// triangle strip, counter-clockwise seen from above
		m_fVertexBuffer.put(new float[] { -fX, LIFT, -fZ,  -fX, LIFT, fZ,  fX, LIFT, -fZ,  fX, LIFT, fZ });
		m_fVertexBuffer.position(0);
	}

	/**
	 * Draws the quad with pMatrix as its world matrix, blended like the meshes (premultiplied
	 * alpha) and without writing depth. A null texture draws with whatever texture is bound.
	 */
	public static void Render(CGTexture pTexture, float[] pMatrix)
	{
		GL10 gl = OpenGLRenderer.GL;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(pMatrix, 0);

		if(pTexture != null)
		{
			pTexture.Activate();
		}
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthMask(false);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, m_fVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDepthMask(true);
	}
}
