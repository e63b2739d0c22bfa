package dormerix.graphic3d;

/**
 * A float 3-vector for normals and matrix maths, with C-style static helpers.
 */
public class VectorF3
{
	public float x;
	public float y;
	public float z;

	public static void VectorF3_Normalize(VectorF3 v)
	{
		VectorF3_Normalize(v, v);
	}

	/**
	 * pOut may be pIn.
	 */
	public static void VectorF3_Normalize(VectorF3 pIn, VectorF3 pOut)
	{
		float fLen = (float)Math.sqrt(pIn.x*pIn.x + pIn.y*pIn.y + pIn.z*pIn.z);
		pOut.x = pIn.x / fLen;
		pOut.y = pIn.y / fLen;
		pOut.z = pIn.z / fLen;
	}

	/**
	 * pOut = pA x pB; pOut may be one of the inputs.
	 */
	public static void VectorF3_CrossProduct(VectorF3 pA, VectorF3 pB, VectorF3 pOut)
	{
		float fX = pA.y*pB.z - pA.z*pB.y;
		float fY = pA.z*pB.x - pA.x*pB.z;
		float fZ = pA.x*pB.y - pA.y*pB.x;
		pOut.x = fX;
		pOut.y = fY;
		pOut.z = fZ;
	}
}
