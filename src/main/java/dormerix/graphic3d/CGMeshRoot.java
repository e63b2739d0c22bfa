/*
 * Owns a loaded mesh tree and draws it in two passes. CreateFromBinary builds the main mesh by its
 * type code and lets it load, and during loading each node adds itself to the normal list or the
 * alpha list. Both render methods first position the main mesh for a frame, then draw all normal
 * meshes before all alpha meshes, so blended parts are laid over opaque ones.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

//class
public class CGMeshRoot
{
	// root name
	protected String					m_szName;
	
	public float[] m_GlobalMatrix		= null;
	
	/**
	 * Set during loading if any node in the tree has a collision-object name.
	 */
	public boolean isCollisionObject	= false;

	// the main mesh
	protected CGMesh					m_pMainMesh;

	// normal meshes
	protected Vector<CGMesh>	m_arrNormalMeshes;
	
	// alpha meshes
	protected Vector<CGMesh>	m_arrAlphaMeshes;
	
	// constructor
	public CGMeshRoot()
	{		
		m_pMainMesh = null;	
		m_arrNormalMeshes = new Vector<>();
		m_arrAlphaMeshes = new Vector<>();
		m_GlobalMatrix = new float[16];
	};
	
	public CGMesh GetMainMesh()
	{
		return(m_pMainMesh);
	};
	
	public void SetName(String szN)
	{
		m_szName =szN;
		
	};
	
	public String GetName()
	{
		return m_szName;
	};

	public int GetAnimationSize()
	{
		return(m_pMainMesh != null ? m_pMainMesh.GetAnimationSize() : 0);
	};
	
	public void SetMainTexture(CGTexture pT)
	{
		if(m_pMainMesh != null)
		{
			m_pMainMesh.SetMainTexture(pT);
		};
	};
	
	/**
	 * Each node calls this during loading, and list order is draw order.
	 */
	public void AddToNormal(CGMesh pM)
	{
		m_arrNormalMeshes.addElement(pM);
	};
	
	public void AddToAlpha(CGMesh pM)
	{
		m_arrAlphaMeshes.addElement(pM);
	};	
	
	public void ClearNormal()
	{
		m_arrNormalMeshes.removeAllElements();
	};
	
	public void ClearAlpha()
	{
		m_arrAlphaMeshes.removeAllElements();
	};
	
	public void ClearNormalAndAlpha()
	{
		m_arrNormalMeshes.removeAllElements();
		m_arrAlphaMeshes.removeAllElements();
	};
	
	public void Render(int nFrame)
	{
		if(m_pMainMesh != null)
		{
			m_pMainMesh.SetPosition(nFrame);
		}

		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		// GL_ONE as the source factor expects colours already multiplied by alpha, and the alpha
		// test discards fragments whose alpha is 0.1 or less.
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		
		OpenGLRenderer.GL.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		OpenGLRenderer.GL.glEnable(GL10.GL_ALPHA_TEST);
		
		int i;
		int nS = m_arrNormalMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_arrNormalMeshes.elementAt(i).QuickRender(true);
		};
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		
		OpenGLRenderer.GL.glAlphaFunc(GL10.GL_GREATER, 0.1f);
		OpenGLRenderer.GL.glEnable(GL10.GL_ALPHA_TEST);
		
		nS = m_arrAlphaMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_arrAlphaMeshes.elementAt(i).QuickRender(true);
		};
		
		
		// Only the alpha test is turned off, so blending stays enabled for whatever draws next.
		OpenGLRenderer.GL.glDisable(GL10.GL_ALPHA_TEST);
	};
	
	/**
	 * Textures are not bound: opaque meshes draw with blending off, then alpha meshes blend by
	 * source alpha, and blending stays on afterwards.
	 */
	public void RenderNoTexture(int nFrame)
	{
		if(m_pMainMesh != null)
		{
			m_pMainMesh.SetPosition(nFrame);
		}

		OpenGLRenderer.GL.glFrontFace(GL10.GL_CCW);
		OpenGLRenderer.GL.glDisable(GL10.GL_BLEND);
		
		int i;
		int nS = m_arrNormalMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_arrNormalMeshes.elementAt(i).QuickRender(false);
		};
		
		
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
		
		nS = m_arrAlphaMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_arrAlphaMeshes.elementAt(i).QuickRender(false);
		};		
		
	};		
	
	/**
	 * Returns null if the file cannot be opened or its first int cannot be read; errors in the
	 * mesh body propagate after the stream is closed.
	 */
	public static  CGMeshRoot CreateFromBinary(String szFileName) throws IOException
	{
		CGMeshRoot pMR = null;
		DataInputStream dis = null;
		int nType;
		
		try
		{
			InputStream is = FileManager.OpenFileUpper(szFileName);			
			dis = new DataInputStream(is);			

			pMR = new CGMeshRoot();
			pMR.SetName(szFileName);
			pMR.m_pMainMesh = null;
			
			nType = CGDIS.readInt(dis);
		}
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
			return null;
		};		

		switch (nType)
		{
			case 1:
			{
				pMR.m_pMainMesh = new CGMeshNode();					
				break;
			}				
			
			case 3:
			{
				pMR.m_pMainMesh = new CGMeshSlot();					
				break;
			}
		};

		// The root must be attached before LoadObject, because loading reaches it through the main
		// mesh, which is passed as its own root parent.
		pMR.m_pMainMesh.SetMeshRoot(pMR);
		try
		{
			pMR.m_pMainMesh.LoadObject(dis, null,pMR.m_pMainMesh);
		}
		finally
		{
			dis.close();
		}
		
		return(pMR);
	};
};
