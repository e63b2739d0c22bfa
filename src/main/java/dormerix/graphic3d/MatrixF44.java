package dormerix.graphic3d;

/**
 * A 4x4 float matrix stored column-major in a[16] as OpenGL expects (translation in 12, 13, 14),
 * acting on column vectors. Like M3G's Transform, postScale and postTranslate multiply from the
 * right, so they act in the matrix's own frame; preRotateX/Y rotate in that frame as well
 * (M = M * R), which lets Kart lean and turn a matrix whose translation is already set.
 */
public class MatrixF44
{
	public float[] a;

	private static final float[] m_Tmp = new float[16];

	public MatrixF44()
	{
		a = new float[16];
		Identity(a);
	}

	public void set(float[] m)
	{
		System.arraycopy(m, 0, a, 0, 16);
	}

	public void set(MatrixF44 m)
	{
		System.arraycopy(m.a, 0, a, 0, 16);
	}

	public float[] get()
	{
		return(a);
	}

	public void setIdentity()
	{
		Identity(a);
	}

	/**
	 * General 4x4 inverse. A singular matrix is left unchanged.
	 */
	public void invert()
	{
		float[] m = a;
		float[] inv = new float[16];

		inv[0] = m[5]*m[10]*m[15] - m[5]*m[11]*m[14] - m[9]*m[6]*m[15] + m[9]*m[7]*m[14] + m[13]*m[6]*m[11] - m[13]*m[7]*m[10];
		inv[4] = -m[4]*m[10]*m[15] + m[4]*m[11]*m[14] + m[8]*m[6]*m[15] - m[8]*m[7]*m[14] - m[12]*m[6]*m[11] + m[12]*m[7]*m[10];
		inv[8] = m[4]*m[9]*m[15] - m[4]*m[11]*m[13] - m[8]*m[5]*m[15] + m[8]*m[7]*m[13] + m[12]*m[5]*m[11] - m[12]*m[7]*m[9];
		inv[12] = -m[4]*m[9]*m[14] + m[4]*m[10]*m[13] + m[8]*m[5]*m[14] - m[8]*m[6]*m[13] - m[12]*m[5]*m[10] + m[12]*m[6]*m[9];
		inv[1] = -m[1]*m[10]*m[15] + m[1]*m[11]*m[14] + m[9]*m[2]*m[15] - m[9]*m[3]*m[14] - m[13]*m[2]*m[11] + m[13]*m[3]*m[10];
		inv[5] = m[0]*m[10]*m[15] - m[0]*m[11]*m[14] - m[8]*m[2]*m[15] + m[8]*m[3]*m[14] + m[12]*m[2]*m[11] - m[12]*m[3]*m[10];
		inv[9] = -m[0]*m[9]*m[15] + m[0]*m[11]*m[13] + m[8]*m[1]*m[15] - m[8]*m[3]*m[13] - m[12]*m[1]*m[11] + m[12]*m[3]*m[9];
		inv[13] = m[0]*m[9]*m[14] - m[0]*m[10]*m[13] - m[8]*m[1]*m[14] + m[8]*m[2]*m[13] + m[12]*m[1]*m[10] - m[12]*m[2]*m[9];
		inv[2] = m[1]*m[6]*m[15] - m[1]*m[7]*m[14] - m[5]*m[2]*m[15] + m[5]*m[3]*m[14] + m[13]*m[2]*m[7] - m[13]*m[3]*m[6];
		inv[6] = -m[0]*m[6]*m[15] + m[0]*m[7]*m[14] + m[4]*m[2]*m[15] - m[4]*m[3]*m[14] - m[12]*m[2]*m[7] + m[12]*m[3]*m[6];
		inv[10] = m[0]*m[5]*m[15] - m[0]*m[7]*m[13] - m[4]*m[1]*m[15] + m[4]*m[3]*m[13] + m[12]*m[1]*m[7] - m[12]*m[3]*m[5];
		inv[14] = -m[0]*m[5]*m[14] + m[0]*m[6]*m[13] + m[4]*m[1]*m[14] - m[4]*m[2]*m[13] - m[12]*m[1]*m[6] + m[12]*m[2]*m[5];
		inv[3] = -m[1]*m[6]*m[11] + m[1]*m[7]*m[10] + m[5]*m[2]*m[11] - m[5]*m[3]*m[10] - m[9]*m[2]*m[7] + m[9]*m[3]*m[6];
		inv[7] = m[0]*m[6]*m[11] - m[0]*m[7]*m[10] - m[4]*m[2]*m[11] + m[4]*m[3]*m[10] + m[8]*m[2]*m[7] - m[8]*m[3]*m[6];
		inv[11] = -m[0]*m[5]*m[11] + m[0]*m[7]*m[9] + m[4]*m[1]*m[11] - m[4]*m[3]*m[9] - m[8]*m[1]*m[7] + m[8]*m[3]*m[5];
		inv[15] = m[0]*m[5]*m[10] - m[0]*m[6]*m[9] - m[4]*m[1]*m[10] + m[4]*m[2]*m[9] + m[8]*m[1]*m[6] - m[8]*m[2]*m[5];

		float fDet = m[0]*inv[0] + m[1]*inv[4] + m[2]*inv[8] + m[3]*inv[12];
		if(fDet == 0.0f)
		{
			return;
		}
		for(int i = 0; i < 16; i++)
		{
			a[i] = inv[i] / fDet;
		}
	}

	/**
	 * Transforms the 4-component points in v (x, y, z, w, ...) in place.
	 */
	public void transform(float[] v)
	{
		for(int i = 0; i + 3 < v.length; i += 4)
		{
			float fX = v[i], fY = v[i+1], fZ = v[i+2], fW = v[i+3];
			v[i]	= a[0]*fX + a[4]*fY + a[8]*fZ + a[12]*fW;
			v[i+1]	= a[1]*fX + a[5]*fY + a[9]*fZ + a[13]*fW;
			v[i+2]	= a[2]*fX + a[6]*fY + a[10]*fZ + a[14]*fW;
			v[i+3]	= a[3]*fX + a[7]*fY + a[11]*fZ + a[15]*fW;
		}
	}

	/**
	 * pOut = rotation part of m applied to v (no translation); pOut may be v.
	 */
	public static void MatrixF44_Mul_VectorF3(VectorF3 v, MatrixF44 m, VectorF3 pOut)
	{
		float[] a = m.a;
		float fX = a[0]*v.x + a[4]*v.y + a[8]*v.z;
		float fY = a[1]*v.x + a[5]*v.y + a[9]*v.z;
		float fZ = a[2]*v.x + a[6]*v.y + a[10]*v.z;
		pOut.x = fX;
		pOut.y = fY;
		pOut.z = fZ;
	}

	public void postScale(float fX, float fY, float fZ)
	{
		for(int i = 0; i < 4; i++)
		{
			a[i] *= fX;
			a[4+i] *= fY;
			a[8+i] *= fZ;
		}
	}

	public void postTranslate(float fX, float fY, float fZ)
	{
		for(int i = 0; i < 4; i++)
		{
			a[12+i] += a[i]*fX + a[4+i]*fY + a[8+i]*fZ;
		}
	}

	/**
	 * Angle in radians.
	 */
	public void preRotateX(float fAngle)
	{
		float c = (float)Math.cos(fAngle);
		float s = (float)Math.sin(fAngle);
		for(int i = 0; i < 4; i++)
		{
			float fY = a[4+i];
			float fZ = a[8+i];
			a[4+i] = c*fY + s*fZ;
			a[8+i] = -s*fY + c*fZ;
		}
	}

	/**
	 * Angle in radians.
	 */
	public void preRotateY(float fAngle)
	{
		float c = (float)Math.cos(fAngle);
		float s = (float)Math.sin(fAngle);
		for(int i = 0; i < 4; i++)
		{
			float fX = a[i];
			float fZ = a[8+i];
			a[i] = c*fX - s*fZ;
			a[8+i] = s*fX + c*fZ;
		}
	}

	static void Identity(float[] m)
	{
		for(int i = 0; i < 16; i++)
		{
			m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
		}
	}

	/**
	 * pOut = pL * pR (column-major); pOut may be one of the inputs. Uses a shared scratch array,
 * so it is for the GL thread only.
	 */
	static void Multiply(float[] pL, float[] pR, float[] pOut)
	{
		float[] t = m_Tmp;
		for(int c = 0; c < 4; c++)
		{
			for(int r = 0; r < 4; r++)
			{
				t[c*4+r] = pL[r]*pR[c*4] + pL[4+r]*pR[c*4+1] + pL[8+r]*pR[c*4+2] + pL[12+r]*pR[c*4+3];
			}
		}
		System.arraycopy(t, 0, pOut, 0, 16);
	}
}
