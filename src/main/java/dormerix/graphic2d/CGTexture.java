package dormerix.graphic2d;

import dormerix.system.OpenGLRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A texture made by TextureManager from a PNG asset. The picture lives in GL memory only while
 * m_nTextureID is not 0: after ClearTextures, or in a new GL context, Activate loads it again
 * from its asset, so a texture object stays usable for as long as anything holds it. Only
 * DeleteTexture ends it for good.
 */
public class CGTexture
{
	String m_szName;
	boolean m_bFiltered;
	int m_nTextureID = 0;
	int m_nWidth = 0;
	int m_nHeight = 0;
	boolean m_bDeleted = false;

	CGTexture(String szName, boolean bFiltered)
	{
		m_szName = szName;
		m_bFiltered = bFiltered;
	}

	public String GetName()
	{
		return m_szName;
	}

	/**
	 * Binds the texture for drawing; a deleted texture binds none.
	 */
	public void Activate()
	{
		if (m_bDeleted)
		{
			OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			return;
		}
		if (m_nTextureID == 0)
			TextureManager.Upload(this);
		OpenGLRenderer.GL.glBindTexture(GL10.GL_TEXTURE_2D, m_nTextureID);
	}

	boolean IsUsable()
	{
		return !m_bDeleted;
	}
}
