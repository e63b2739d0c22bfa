package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A node of a mesh tree: name, flags, local (initial) matrix, optional animation frames and
 * children. SetPosition computes each node's current (world) matrix as its parent's current
 * matrix times its own local matrix; the main mesh's parent matrix is its root's m_GlobalMatrix.
 * The base draws nothing; its LoadObject reads the slot record (mesh type 3), which CGMeshNode
 * overrides for type 1.
 */
public class CGMesh
{
	public int					m_nMeshType;
	public String				m_szName;
	public int					m_dwFlags;
	public float				m_fAlfa;

	public float[]				m_InitMatrix;
	public float[]				m_CurrentMatrix;

	public Vector<CGMesh>		m_arrChildMeshes;
	public Vector<SAnimation>	m_arrAnimation;

	public CGMesh				m_pParentMesh;
	protected CGMeshRoot		m_pMeshRoot;

	public CGMesh()
	{
		m_nMeshType = 0;
		m_szName = "";
		m_dwFlags = 0;
		m_fAlfa = 1.0f;
		m_InitMatrix = new float[16];
		MatrixF44.Identity(m_InitMatrix);
		m_CurrentMatrix = new float[16];
		MatrixF44.Identity(m_CurrentMatrix);
		m_arrChildMeshes = new Vector<>();
		m_arrAnimation = new Vector<>();
		m_pParentMesh = null;
		m_pMeshRoot = null;
	}

	public CGMeshRoot GetMeshRoot()
	{
		return(m_pMeshRoot);
	}

	public void SetMeshRoot(CGMeshRoot pMR)
	{
		m_pMeshRoot = pMR;
	}

	public int GetAnimationSize()
	{
		return(m_arrAnimation.size());
	}

	/**
	 * World position from the last SetPosition.
	 */
	public float getXPosition()
	{
		return(m_CurrentMatrix[12]);
	}

	public float getYPosition()
	{
		return(m_CurrentMatrix[13]);
	}

	public float getZPosition()
	{
		return(m_CurrentMatrix[14]);
	}

	/**
	 * The local matrix is the animation frame nFrame (wrapping over the frame count) when the
	 * node has frames, otherwise m_InitMatrix. Children follow recursively.
	 */
	public void SetPosition(int nFrame)
	{
		float[] pParentMatrix = (m_pParentMesh != null) ? m_pParentMesh.m_CurrentMatrix : m_pMeshRoot.m_GlobalMatrix;
		float[] pLocalMatrix = m_InitMatrix;
		int nA = m_arrAnimation.size();
		if(nA > 0)
		{
			pLocalMatrix = m_arrAnimation.elementAt(nFrame % nA).matrix;
		}
		MatrixF44.Multiply(pParentMatrix, pLocalMatrix, m_CurrentMatrix);

		int nS = m_arrChildMeshes.size();
		for(int i = 0; i < nS; i++)
		{
			m_arrChildMeshes.elementAt(i).SetPosition(nFrame);
		}
	}

	/**
	 * Depth-first search of this node and its descendants. With nLength > 0 only the first
	 * nLength characters are compared (a node name that starts with them matches); with 0 the
	 * whole name must match. Case is ignored, as in CGMeshNode's name checks.
	 */
	public CGMesh FindInsideByName(String szName, int nLength)
	{
		boolean bMatch;
		if(nLength > 0)
		{
			bMatch = m_szName.regionMatches(true, 0, szName, 0, nLength);
		}
		else
		{
			bMatch = m_szName.equalsIgnoreCase(szName);
		}
		if(bMatch)
		{
			return(this);
		}

		int nS = m_arrChildMeshes.size();
		for(int i = 0; i < nS; i++)
		{
			CGMesh pM = m_arrChildMeshes.elementAt(i).FindInsideByName(szName, nLength);
			if(pM != null)
			{
				return(pM);
			}
		}
		return(null);
	}

	public void SetMainTexture(CGTexture pT)
	{
		int nS = m_arrChildMeshes.size();
		for(int i = 0; i < nS; i++)
		{
			m_arrChildMeshes.elementAt(i).SetMainTexture(pT);
		}
	}

	public void SetMainTextureNoChild(CGTexture pT)
	{
	}

	/**
	 * Draws nothing and returns 0; CGMeshNode draws its submeshes and returns 1.
	 */
	public int QuickRender(boolean bTexture)
	{
		return(0);
	}

	public void Destroy()
	{
		int nS = m_arrChildMeshes.size();
		for(int i = 0; i < nS; i++)
		{
			m_arrChildMeshes.elementAt(i).Destroy();
		}
		m_arrChildMeshes.removeAllElements();
		m_arrAnimation.removeAllElements();
	}

	/**
	 * The slot record, read in this order: 5 tag bytes (ignored), int name length and one byte
	 * per char, int flags, 16 floats of the initial matrix, int frame count and 16 floats per
	 * frame, int child count and per child its int type (1 node, 3 slot) and record. It is the
	 * CGMeshNode record without the submesh list.
	 */
	public int LoadObject(DataInputStream dis, CGMesh pParent, CGMesh pRootParent) throws IOException
	{
		int i;
		m_pParentMesh = pParent;
		SetMeshRoot(pRootParent.GetMeshRoot());

		for(i = 0; i < 5; i++)
		{
			dis.readByte();
		}

		int nL = CGDIS.readInt(dis);
		char[] szName = new char[nL];
		for(i = 0; i < nL; i++)
		{
			szName[i] = (char) dis.readByte();
		}
		m_szName = new String(szName);

		m_dwFlags = CGDIS.readInt(dis);

		m_InitMatrix = new float[16];
		for(i = 0; i < 16; i++)
		{
			m_InitMatrix[i] = CGDIS.readFloat(dis);
		}

		int nAnimSize = CGDIS.readInt(dis);
		if(nAnimSize > 0)
		{
			m_arrAnimation = new Vector<>();
			for(i = 0; i < nAnimSize; i++)
			{
				SAnimation sA = new SAnimation();
				for(int j = 0; j < 16; j++)
				{
					sA.matrix[j] = CGDIS.readFloat(dis);
				}
				m_arrAnimation.addElement(sA);
			}
		}

		int nChildMeshesSize = CGDIS.readInt(dis);
		for(i = 0; i < nChildMeshesSize; i++)
		{
			CGMesh pM = null;
			int nType = CGDIS.readInt(dis);
			if(nType == 1)
			{
				pM = new CGMeshNode();
			}
			else if(nType == 3)
			{
				pM = new CGMeshSlot();
			}
			pM.LoadObject(dis, this, pRootParent);
			m_arrChildMeshes.addElement(pM);
		}
		return(1);
	}
}
