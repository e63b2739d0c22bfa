/*
 * Loads one node of a mesh tree from a binary stream and draws it with OpenGL ES client-side
 * arrays. LoadObject reads the node's name, flags, initial matrix, sub-meshes and animation
 * matrices, then reads its child nodes recursively. As each node is read it adds itself to the
 * normal or alpha list of the shared CGMeshRoot. A node registers before its children are loaded,
 * so the root's lists hold the tree in depth-first pre-order. QuickRender draws only this node's
 * own sub-meshes, and the root draws the whole tree by walking its flat lists.
 */
package dormerix.graphic3d;

import android.util.Log;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

public class CGMeshNode extends CGMesh
{
	// MESH STUFF
	public Vector<CGSubMeshNode>	m_arrSubMeshes = null;

	/**
	 * Totals over all sub-meshes, recomputed at the end of LoadObject; for example, sub-meshes of
	 * 10 and 20 vertices give 30.
	 */
	protected int					m_nVertexesCount;
	protected int					m_nFacesCount;
	
	protected boolean				m_bAlphaEnabled;
	
	/**
	 * Set when the name matches a fixed list; such a node also marks its whole root as a collision
	 * object.
	 */
	public boolean				m_bIsCollisionObject;
	
	public CGMeshNode()
	{
		m_nMeshType	= 1;
		// LoadObject replaces these flags with the value read from the stream, and m_fAlfa of 1
		// keeps QuickRender's vertex colour fully opaque.
		m_dwFlags = 3;
		m_arrSubMeshes = new Vector<>();
		m_nVertexesCount = 0;
		m_nFacesCount = 0;
		m_fAlfa = 1.0f;
	};
	
	public int GetSubMeshesCount()
	{
		return(m_arrSubMeshes.size());
	};

	public CGSubMeshNode GetSubMesh(int i)
	{
		return(m_arrSubMeshes.elementAt(i));
	};

	public int GetVertexesCount()
	{
		return(m_nVertexesCount);
	};

	public int GetFacesCount()
	{
		return(m_nFacesCount);
	};
	
	/**
	 * Gives every sub-mesh this texture and then repeats the call down the child tree, so one call
	 * retextures the whole subtree.
	 */
	@Override public void SetMainTexture(CGTexture pT)
	{
		int nS = m_arrSubMeshes.size();
		for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
		{
			CGSubMeshNode pSMP = m_arrSubMeshes.elementAt(nSubIndex);
			pSMP.m_pTexture1 = pT;
		};
		nS = m_arrChildMeshes.size();
		for(int i = 0; i < nS; i++)
		{
			m_arrChildMeshes.elementAt(i).SetMainTexture(pT);
		};
	};

	/**
	 * Does the same as SetMainTexture but leaves child nodes with their own textures.
	 */
	@Override public void SetMainTextureNoChild(CGTexture pT)
	{
		int nS = m_arrSubMeshes.size();
		for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
		{
			CGSubMeshNode pSMP = m_arrSubMeshes.elementAt(nSubIndex);
			pSMP.m_pTexture1 = pT;
		};		
	};
	
	/**
	 * Draws each sub-mesh as plain triangles from its prebuilt vertex and texture-coordinate
	 * buffers, with no normals or per-vertex colours, and always returns 1.
	 */
	@Override public int QuickRender(boolean bTexture)
	{
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		OpenGLRenderer.GL.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		OpenGLRenderer.GL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		OpenGLRenderer.GL.glDisableClientState(GL10.GL_COLOR_ARRAY);

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();		
		// Replaces the identity matrix just loaded with this node's current matrix; children are
		// not drawn here because the root draws every node from its lists.
		OpenGLRenderer.GL.glLoadMatrixf(m_CurrentMatrix , 0);
		
		// When bit 0x1000 is set in the flags read from the stream, nothing is drawn, but the
		// array and matrix state set above has still changed.
		if((m_dwFlags & 0x1000) == 0)
		{
			int nS = m_arrSubMeshes.size();
			for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
			{
				CGSubMeshNode pSMP = m_arrSubMeshes.elementAt(nSubIndex);

				// When bTexture is false, the previously bound texture stays active; a failed
				// activation is only logged and the sub-mesh is still drawn.
				if(bTexture)
				{
					try
					{						
						pSMP.m_pTexture1.Activate();
					}
					catch (Exception e) 
					{
						Log.e("Error","Error texture"+e.getMessage());
						Log.e("Error","Texture = "+pSMP.m_pTexture1.GetName());
					};
				};
				
				// The vertex colour is white and only its alpha changes, so m_fAlfa fades the
				// whole node evenly.
				OpenGLRenderer.GL.glColor4f(1.0f,1.0f,1.0f, m_fAlfa);
				
				OpenGLRenderer.GL.glVertexPointer(3, GL10.GL_FLOAT, 0, pSMP.m_fVertexBuffer);
				OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, pSMP.m_fTexCoordBuffer);
				// Draws m_iFaceNr*3 vertices in buffer order, three per triangle; m_pIndexes is
				// not passed to GL here, so the draw relies on the layout CreateBuffers produced.
				OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLES, 0, pSMP.m_iFaceNr*3);			
			};
		}
		return(1);
	};

	/**
	 * Runs the base cleanup, then empties the sub-mesh list and zeroes the totals; the node stays
	 * in whichever root list LoadObject added it to.
	 */
	@Override public void Destroy()
	{
		super.Destroy();

		m_arrSubMeshes.removeAllElements();
		m_nVertexesCount = 0;
		m_nFacesCount = 0;
	};
	
	/**
	 * Reads in file-layout order, so the sequence of reads below must not change. pRootParent must
	 * already return a root from GetMeshRoot. The method returns 1, and read errors propagate as
	 * IOException.
	 */
	@Override public int LoadObject(DataInputStream dis,CGMesh pParent,CGMesh pRootParent) throws IOException
	{
		m_dwFlags |= 1;
		m_dwFlags |= 2;
		m_pParentMesh = pParent;
		this.SetMeshRoot(pRootParent.GetMeshRoot());
		
		int i,r;
		byte[] szMesh;
		char[] szName;
		int nL;
		int nS;
		szMesh = new byte[6];
		szMesh[0] = dis.readByte();
		szMesh[1] = dis.readByte();
		szMesh[2] = dis.readByte();
		szMesh[3] = dis.readByte();
		szMesh[4] = dis.readByte();
		szMesh[5] = 0;
		// The name is a length-prefixed run of bytes, each widened to one char, so only
		// single-byte text is preserved.
		nL = CGDIS.readInt(dis);
		szName = new char[nL];			
		for(i = 0;i < nL;i++) 
		{
			szName[i] = (char) dis.readByte();
		};
		
		m_szName = new String(szName);
		boolean bAlpha = false;
		// Names in this fixed list, compared ignoring case, always go to the alpha list.
		if(	m_szName.compareToIgnoreCase("AA_100_1_0_0_NEPAL_WINTER_TREE")==0 ||
			m_szName.compareToIgnoreCase("AA_101_1_0_0_NEPAL_SUMMER_TREE")==0 ||
			m_szName.compareToIgnoreCase("AA_102_1_0_0_NEPAL_AUTUMN_TREE")==0 ||
			m_szName.compareToIgnoreCase("AA_103_1_0_0_NEPAL_YAK")==0 ||
			m_szName.compareToIgnoreCase("AA_104_1_0_0_NEPAL_HORSE")==0 ||
			m_szName.compareToIgnoreCase("AA_105_1_0_0_NEPAL_MONK1")==0 ||
			m_szName.compareToIgnoreCase("AA_106_1_0_0_NEPAL_MONK2")==0 ||
			m_szName.compareToIgnoreCase("AA_107_1_0_0_NEPAL_MONK3")==0 ||

			m_szName.compareToIgnoreCase("AA_100_1_0_0_AUSTR_PALM")==0 ||
			m_szName.compareToIgnoreCase("AA_101_1_0_0_AUSTR_TREE")==0 ||
			m_szName.compareToIgnoreCase("AA_102_1_0_0_AUSTR_TROPICAL1")==0 ||
			m_szName.compareToIgnoreCase("AA_103_1_0_0_AUSTR_TROPICAL2")==0 ||

			m_szName.compareToIgnoreCase("AA_100_1_0_0_INDIA_PALM")==0 ||
			m_szName.compareToIgnoreCase("AA_101_1_0_0_INDIA_TREE")==0 ||
			m_szName.compareToIgnoreCase("AA_TIMED")==0 ||
			m_szName.compareToIgnoreCase("AA_102_1_0_0_INDIA_TROPICAL1")==0 ||
			m_szName.compareToIgnoreCase("AA_103_1_0_0_INDIA_TROPICAL2")==0 ||
			m_szName.compareToIgnoreCase("AA_104_1_0_0_INDIA_TROPICAL3")==0


				)
		{
			bAlpha=true;
		};
		
		//COLLISION_OBJECT
		m_bIsCollisionObject = false;
		if(	m_szName.compareToIgnoreCase("AA_MONACO_SIGN") == 0 ||
			m_szName.compareToIgnoreCase("AA_BOJA_01") == 0 ||
			m_szName.compareToIgnoreCase("AA_BOJA_02") == 0 ||
			m_szName.compareToIgnoreCase("AA_BOJE") == 0 ||
			m_szName.compareToIgnoreCase("AA_UDKA") == 0 )
		{
			m_bIsCollisionObject = true;
			System.out.println("COLLISION_OBJECT:"+m_szName);
			pRootParent.GetMeshRoot().isCollisionObject = true;
		};
		
		// ground meshes get their vertices lowered slightly
		boolean isGroundMesh = false;
		if(		m_szName.compareToIgnoreCase("AA_COM_GRASS_V0") == 0 ||
				m_szName.compareToIgnoreCase("AA_COM_SAND_V0") == 0 ||
				m_szName.compareToIgnoreCase("AA_COM_ASPHALT_V0") == 0)
		{
			isGroundMesh = true;
		};
		
		// names with "ALFA" starting at index 3 are alpha meshes
		if(m_szName.length() > 8)
		if(		m_szName.getBytes()[3] == 'A' &&
				m_szName.getBytes()[4] == 'L' &&
				m_szName.getBytes()[5] == 'F' &&
				m_szName.getBytes()[6] == 'A')
		{
			bAlpha=true;			
		};
		
		// Registration happens here, before any children are read, so a parent always comes before
		// its children in the root's list and is drawn first.
		if(bAlpha)
		{
			pRootParent.GetMeshRoot().AddToAlpha(this);
			m_bAlphaEnabled = true;
		}
		else
		{
			pRootParent.GetMeshRoot().AddToNormal(this);
			m_bAlphaEnabled = false;
		};

		// The flags from the stream replace the bits set at the top of this method, including bit
		// 0x1000, which QuickRender checks.
		m_dwFlags = CGDIS.readInt(dis);	

		m_InitMatrix = new float[16];
		for(i = 0;i < 16;i++) m_InitMatrix[i] = CGDIS.readFloat(dis);
		
		int nSubMeshesSize = CGDIS.readInt(dis);

		if(nSubMeshesSize > 0) 
		{
			for(r = 0 ;r < nSubMeshesSize;r++) 
			{
				CGSubMeshNode pSM = new CGSubMeshNode();

				m_arrSubMeshes.addElement(pSM);

				// Each sub-mesh record holds a name (discarded), the texture file name, three more
				// strings (discarded), eight material floats, a skipped byte block, the vertices
				// and then the faces.
				nL = CGDIS.readInt(dis);				
				char[] szN = new char[nL];
				for(i = 0;i < nL;i++) szN[i] = (char) dis.readByte();

				// texture file name, its extension replaced by "png"
				nL = CGDIS.readInt(dis);
				szN = new char[nL];
				for(i = 0;i < nL;i++) szN[i] = (char) dis.readByte();
				// The last three characters become "png", and the name is then lower-cased and
				// prefixed with "/", so "Grass.TGA" gives "/grass.png"; the name must be at least
				// three bytes long.
				szN[nL-3] = 'p';
				szN[nL-2] = 'n';
				szN[nL-1] = 'g';
				
				String szTextureName = new String(szN).toLowerCase();
				
				pSM.m_pTexture1 = TextureManager.CreateTexture("/"+szTextureName.intern());
				
				nL =	CGDIS.readInt(dis);
				szN =	new char[nL+1];
				for(i = 0;i < nL;i++) szN[i] = (char) dis.readByte();
				szN[nL] = 0;
				
				nL =	CGDIS.readInt(dis);
				szN =	new char[nL+1];
				for(i = 0;i < nL;i++) szN[i] = (char) dis.readByte();
				szN[nL] = 0;

				nL =	CGDIS.readInt(dis);
				szN =	new char[nL+1];
				for(i = 0;i < nL;i++) szN[i] = (char) dis.readByte();
				szN[nL] = 0;
				
				pSM.m_fBumpScale = CGDIS.readFloat(dis);
				pSM.m_fGlossyScale = CGDIS.readFloat(dis);
				pSM.m_fSpecularScale = CGDIS.readFloat(dis);
				pSM.m_fSpecularExpon = CGDIS.readFloat(dis);
				pSM.m_fLightScale = CGDIS.readFloat(dis);

				pSM.m_fSpecularColorR = CGDIS.readFloat(dis);
				pSM.m_fSpecularColorG = CGDIS.readFloat(dis);
				pSM.m_fSpecularColorB = CGDIS.readFloat(dis);

				// The length-prefixed block is skipped byte by byte so the stream stays aligned on
				// the next field.
				nS = CGDIS.readInt(dis);
				for(int j = 0; j < nS; j++)
				{
					dis.readByte();
				};

				// Each vertex is 18 floats: a position, a normal, two UV pairs and two groups of
				// four weights.
				pSM.m_iVertNr = CGDIS.readInt(dis);
				pSM.m_arrVert = new CUSTOMVERTEX[pSM.m_iVertNr];

				for(i = 0; i < pSM.m_iVertNr; i++)
				{
					pSM.m_arrVert[i] = new CUSTOMVERTEX();
					float factor = 0;
					// For ground meshes Y drops by 0.005, so a stored 0.0 becomes -0.005.
					if(isGroundMesh)
						factor = 0.005f;
					pSM.m_arrVert[i].position[0]	= CGDIS.readFloat(dis);;
					pSM.m_arrVert[i].position[1]	= CGDIS.readFloat(dis)-factor;
					pSM.m_arrVert[i].position[2]	= CGDIS.readFloat(dis);;
					
					pSM.m_arrVert[i].normal[0]		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].normal[1]		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].normal[2]		=	CGDIS.readFloat(dis);
		
					pSM.m_arrVert[i].tu		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].tv		=	CGDIS.readFloat(dis);
					
					pSM.m_arrVert[i].tu2		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].tv2		=	CGDIS.readFloat(dis);
					
					pSM.m_arrVert[i].index_weight_12[0] 		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].index_weight_12[1] 		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].index_weight_12[2] 		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].index_weight_12[3] 		=	CGDIS.readFloat(dis);
					
					pSM.m_arrVert[i].index_weight_34[0] 		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].index_weight_34[1] 		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].index_weight_34[2] 		=	CGDIS.readFloat(dis);
					pSM.m_arrVert[i].index_weight_34[3] 		=	CGDIS.readFloat(dis);			
				}

				// Each face has three indices, each read as an int and cast to short, so only the
				// low 16 bits are kept.
				pSM.m_iFaceNr = CGDIS.readInt(dis);
				pSM.m_pIndexes = new short[pSM.m_iFaceNr*3];
				for(i = 0; i < pSM.m_iFaceNr*3; i++)
				{
					pSM.m_pIndexes[i] = (short)CGDIS.readInt(dis);
				};

				pSM.CreateBuffers(5000);
			};
		};

		m_nVertexesCount = 0;
		m_nFacesCount = 0;
		nS = m_arrSubMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_nVertexesCount += m_arrSubMeshes.elementAt(i).m_iVertNr;
			m_nFacesCount += m_arrSubMeshes.elementAt(i).m_iFaceNr;
		};
		
		// There is one 16-float matrix per animation frame; when the count is zero, m_arrAnimation
		// is left as it was.
		int nAnimSize = CGDIS.readInt(dis);
		if(nAnimSize > 0) 
		{
			m_arrAnimation = new Vector<SAnimation>();;
			SAnimation sA;
			for(i = 0; i < nAnimSize;i++) 
			{
				sA = new SAnimation();
				for(int j = 0;j < 16;j++) 
				{
					sA.matrix[j] = CGDIS.readFloat(dis);
				};
				m_arrAnimation.addElement(sA);
			};
		};

		// Type 1 builds another node and type 3 a slot; each child loads with this node as parent
		// and the same root parent, so the whole tree registers in one CGMeshRoot.
		int nChildMeshesSize = CGDIS.readInt(dis);
		if(nChildMeshesSize > 0) 
		{
			CGMesh pM = null;
			m_arrChildMeshes = new Vector<>();
			for(i = 0;i < nChildMeshesSize;i++) 
			{
				pM = null;

				int nType = CGDIS.readInt(dis);										

				if (nType == 1)
				{						
					pM = new CGMeshNode();
				}
				else if (nType == 3)
				{
					pM = new CGMeshSlot();						
				};

				pM.LoadObject(dis, this,pRootParent);

				m_arrChildMeshes.addElement(pM);
			};
		};
		
		return(1);		
	};	
};
