package dormerix.graphic3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 3D camera: surface size, perspective settings and a camera looking from
 * (m_fCameraX, m_fCameraY, m_fCameraZ) at (m_fTargetX, m_fTargetY, m_fTargetZ) with +Y up.
 * CGMeshNode.QuickRender loads each mesh's world matrix as the whole model-view matrix, so
 * SetupCamera puts projection x view into GL_PROJECTION and leaves GL_MODELVIEW at identity.
 * It must run before 3D drawing whenever the projection was changed (2D passes change it).
 */
public class CGCamera
{
	public static float	m_fViewDX = 800;
	public static float	m_fViewDY = 480;
	public static int	m_nViewRectMaxX = 800;
	public static int	m_nViewRectMaxY = 480;

	public static float	m_fCameraX = 0;
	public static float	m_fCameraY = 0;
	public static float	m_fCameraZ = 0;
	public static float	m_fTargetX = 10;
	public static float	m_fTargetY = 0;
	public static float	m_fTargetZ = 10;

	private static float	m_fFOV = 60;
	private static float	m_fNearPlane = 1;
	private static float	m_fFarPlane = 500;
	/** 0 until SetAspect: the surface ratio m_fViewDX / m_fViewDY is used. */
	private static float	m_fAspect = 0;

	/**
	 * Vertical field of view in degrees.
	 */
	public static void SetFOV(float fFOV)
	{
		m_fFOV = fFOV;
	}

	public static void SetNearPlane(float fNear)
	{
		m_fNearPlane = fNear;
	}

	public static void SetFarPlane(float fFar)
	{
		m_fFarPlane = fFar;
	}

	public static void SetAspect(float fAspect)
	{
		m_fAspect = fAspect;
	}

	public static void SetupCamera(GL10 gl)
	{
		float fAspect = (m_fAspect > 0) ? m_fAspect : m_fViewDX / m_fViewDY;

		float[] pProjection = new float[16];
		float f = 1.0f / (float)Math.tan(Math.toRadians(m_fFOV) / 2);
		pProjection[0] = f / fAspect;
		pProjection[5] = f;
		pProjection[10] = (m_fFarPlane + m_fNearPlane) / (m_fNearPlane - m_fFarPlane);
		pProjection[11] = -1;
		pProjection[14] = 2 * m_fFarPlane * m_fNearPlane / (m_fNearPlane - m_fFarPlane);

		// forward f, side s = f x up, up u = s x f
		VectorF3 vF = new VectorF3();
		vF.x = m_fTargetX - m_fCameraX;
		vF.y = m_fTargetY - m_fCameraY;
		vF.z = m_fTargetZ - m_fCameraZ;
		VectorF3.VectorF3_Normalize(vF);
		VectorF3 vUp = new VectorF3();
		vUp.y = 1;
		VectorF3 vS = new VectorF3();
		VectorF3.VectorF3_CrossProduct(vF, vUp, vS);
		VectorF3.VectorF3_Normalize(vS);
		VectorF3 vU = new VectorF3();
		VectorF3.VectorF3_CrossProduct(vS, vF, vU);

		float[] pView = new float[16];
		pView[0] = vS.x;	pView[4] = vS.y;	pView[8] = vS.z;
		pView[1] = vU.x;	pView[5] = vU.y;	pView[9] = vU.z;
		pView[2] = -vF.x;	pView[6] = -vF.y;	pView[10] = -vF.z;
		pView[12] = -(vS.x*m_fCameraX + vS.y*m_fCameraY + vS.z*m_fCameraZ);
		pView[13] = -(vU.x*m_fCameraX + vU.y*m_fCameraY + vU.z*m_fCameraZ);
		pView[14] = vF.x*m_fCameraX + vF.y*m_fCameraY + vF.z*m_fCameraZ;
		pView[15] = 1;

		MatrixF44.Multiply(pProjection, pView, pProjection);

		gl.glViewport(0, 0, m_nViewRectMaxX, m_nViewRectMaxY);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadMatrixf(pProjection, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
