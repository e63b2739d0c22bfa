package dormerix.graphic3d;

/**
 * A placed instance of a cached mesh. Several objects may share one mesh tree, so the placement
 * lives here (m_GlobalMatrix) and is copied into the mesh root whenever SetPosition() or Render()
 * runs; the tree's current matrices then hold this object's world placement until another object
 * of the same mesh is positioned.
 */
public class CGObject
{
	public float[]			m_GlobalMatrix;

	protected CGMeshRoot	m_pMesh;
	protected float			m_fScale;
	protected float			m_fAngleY;

	public CGObject()
	{
		m_GlobalMatrix = new float[16];
		MatrixF44.Identity(m_GlobalMatrix);
		m_pMesh = null;
		m_fScale = 1.0f;
		m_fAngleY = 0.0f;
	}

	/**
	 * An object of the mesh file szName (asset path upper-cased by the loader); null when the
	 * file is missing or cannot be read.
	 */
	public static CGObject CreateObject(String szName)
	{
		CGMeshRoot pMR = CGMeshManager.GetMesh(szName);
		if(pMR == null)
		{
			return(null);
		}
		CGObject pO = new CGObject();
		pO.m_pMesh = pMR;
		return(pO);
	}

	public CGMeshRoot GetMesh()
	{
		return(m_pMesh);
	}

	public void SetMatrix(float[] m)
	{
		System.arraycopy(m, 0, m_GlobalMatrix, 0, 16);
	}

	public void SetPosition(float fX, float fY, float fZ)
	{
		m_GlobalMatrix[12] = fX;
		m_GlobalMatrix[13] = fY;
		m_GlobalMatrix[14] = fZ;
	}

	/**
	 * Heading about the Y axis in degrees; replaces the rotation part, keeping the scale.
	 */
	public void SetAngleAxisY(float fDegrees)
	{
		m_fAngleY = fDegrees;
		SetRotationScale();
	}

	/**
	 * Uniform scale; replaces the rotation part, keeping the Y angle.
	 */
	public void SetScale(float fScale)
	{
		m_fScale = fScale;
		SetRotationScale();
	}

	/**
	 * Computes the current matrices of the mesh tree for this object's placement (frame 0).
	 */
	public void SetPosition()
	{
		System.arraycopy(m_GlobalMatrix, 0, m_pMesh.m_GlobalMatrix, 0, 16);
		m_pMesh.GetMainMesh().SetPosition(0);
	}

	public void Render()
	{
		System.arraycopy(m_GlobalMatrix, 0, m_pMesh.m_GlobalMatrix, 0, 16);
		m_pMesh.Render(0);
	}

	private void SetRotationScale()
	{
		double dA = Math.toRadians(m_fAngleY);
		float c = (float)Math.cos(dA)*m_fScale;
		float s = (float)Math.sin(dA)*m_fScale;
		m_GlobalMatrix[0] = c;	m_GlobalMatrix[1] = 0;			m_GlobalMatrix[2] = -s;		m_GlobalMatrix[3] = 0;
		m_GlobalMatrix[4] = 0;	m_GlobalMatrix[5] = m_fScale;	m_GlobalMatrix[6] = 0;		m_GlobalMatrix[7] = 0;
		m_GlobalMatrix[8] = s;	m_GlobalMatrix[9] = 0;			m_GlobalMatrix[10] = c;		m_GlobalMatrix[11] = 0;
	}
}
