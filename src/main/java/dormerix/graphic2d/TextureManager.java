package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import dormerix.core.Log;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads PNG assets (names like "/menu/menu_bg.png", opened through FileManager) into GL textures
 * and keeps one CGTexture per name. A file that cannot be opened or decoded is logged and gives
 * null. ClearTextures frees the GL memory of every texture but keeps the objects, which load
 * their picture again when next used or requested, so textures held from static initialisers
 * stay usable across races. Init, called on every surface change, uploads again what a new GL
 * context has lost.
 */
public class TextureManager
{
	private static Hashtable<String, CGTexture> m_Textures = new Hashtable<String, CGTexture>();
	private static int[] m_arrID = new int[1];

	public static void Init()
	{
		Vector<CGTexture> lost = new Vector<CGTexture>();
		// All names are checked before any is generated, so a fresh context cannot hand an old
		// name to a texture uploaded here and make it look valid.
		for (CGTexture tex : m_Textures.values())
		{
			if (tex.m_nTextureID != 0 && !OpenGLRenderer.GL.glIsTexture(tex.m_nTextureID))
				lost.addElement(tex);
		}
		for (int i = 0; i < lost.size(); i++)
		{
			CGTexture tex = lost.elementAt(i);
			tex.m_nTextureID = 0;
			Upload(tex);
		}
	}

	public static CGTexture CreateTexture(String szName)
	{
		return CreateTexture(szName, Platform.m_bFilteredTexture);
	}

	/**
	 * bFiltered picks linear filtering instead of nearest. A name already loaded returns the
	 * existing texture, whatever filtering it was made with.
	 */
	public static CGTexture CreateTexture(String szName, boolean bFiltered)
	{
		CGTexture tex = m_Textures.get(szName);
		if (tex != null)
		{
			if (tex.m_nTextureID == 0)
				Upload(tex);
			return tex;
		}
		tex = new CGTexture(szName, bFiltered);
		if (!Upload(tex))
			return null;
		m_Textures.put(szName, tex);
		return tex;
	}

	public static CGTexture CreateFilteredTexture(String szName)
	{
		return CreateTexture(szName, true);
	}

	public static CGTexture FindTexture(String szName)
	{
		return m_Textures.get(szName);
	}

	public static void DeleteTexture(CGTexture tex)
	{
		if (tex == null)
			return;
		Free(tex);
		tex.m_bDeleted = true;
		if (m_Textures.get(tex.m_szName) == tex)
			m_Textures.remove(tex.m_szName);
	}

	public static void ClearTextures()
	{
		for (CGTexture tex : m_Textures.values())
			Free(tex);
	}

	private static void Free(CGTexture tex)
	{
		if (tex.m_nTextureID != 0 && OpenGLRenderer.GL != null)
		{
			m_arrID[0] = tex.m_nTextureID;
			OpenGLRenderer.GL.glDeleteTextures(1, m_arrID, 0);
		}
		tex.m_nTextureID = 0;
	}

	/**
	 * Decodes the texture's asset and, when a GL context exists, uploads it (scaled to power-of-two
	 * sides, which OpenGL ES 1.1 needs). Without a context only the file is checked; Activate
	 * uploads later. Returns false when the file cannot be opened or decoded.
	 */
	static boolean Upload(CGTexture tex)
	{
		InputStream is = null;
		try
		{
			is = FileManager.OpenFile(tex.m_szName);
			if (is == null)
			{
				Log.DEBUG_LOG(4, "Texture not found: " + tex.m_szName);
				return false;
			}
			Bitmap bmp = BitmapFactory.decodeStream(is);
			if (bmp == null)
			{
				Log.DEBUG_LOG(4, "Texture not decoded: " + tex.m_szName);
				return false;
			}
			tex.m_nWidth = bmp.getWidth();
			tex.m_nHeight = bmp.getHeight();
			if (OpenGLRenderer.GL == null)
			{
				bmp.recycle();
				return true;
			}

			int nW = PowerOfTwo(tex.m_nWidth);
			int nH = PowerOfTwo(tex.m_nHeight);
			if (nW != tex.m_nWidth || nH != tex.m_nHeight)
			{
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, nW, nH, true);
				bmp.recycle();
				bmp = scaled;
			}

			GL10 gl = OpenGLRenderer.GL;
			gl.glGenTextures(1, m_arrID, 0);
			tex.m_nTextureID = m_arrID[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.m_nTextureID);
			int nFilter = tex.m_bFiltered ? GL10.GL_LINEAR : GL10.GL_NEAREST;
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, nFilter);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, nFilter);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
			return true;
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Texture failed: " + tex.m_szName + " " + e);
			return false;
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	private static int PowerOfTwo(int n)
	{
		int p = 1;
		while (p < n)
			p <<= 1;
		return p;
	}
}
