package dormerix.core;

import dormerix.graphic3d.VectorF3;

/**
 * Extra maths for the engine: height tests against triangles.
 */
public class MathExt
{
	/** Barycentric slack, so a point on an edge shared by two triangles hits one of them. */
	private static final float EDGE_EPSILON = 1e-5f;

	/**
	 * Height of the triangle v[0..2] at the point (x, z), found through the point's barycentric
	 * coordinates in the XZ plane. The triangle's unit normal, turned to point up, is written into
	 * oNormal. Returns -1000 when the point is outside the triangle or the triangle stands on its
	 * edge (no area in XZ); oNormal is left untouched then.
	 */
	public static float TriTestHeight(float x, float z, VectorF3[] v, VectorF3 oNormal)
	{
		float x0 = v[0].x, z0 = v[0].z;
		float x1 = v[1].x, z1 = v[1].z;
		float x2 = v[2].x, z2 = v[2].z;

		float fDet = (z1 - z2) * (x0 - x2) + (x2 - x1) * (z0 - z2);
		if (fDet == 0)
			return -1000.0f;

		float a = ((z1 - z2) * (x - x2) + (x2 - x1) * (z - z2)) / fDet;
		float b = ((z2 - z0) * (x - x2) + (x0 - x2) * (z - z2)) / fDet;
		float c = 1.0f - a - b;
		if (a < -EDGE_EPSILON || b < -EDGE_EPSILON || c < -EDGE_EPSILON)
			return -1000.0f;

		float ex1 = v[1].x - v[0].x, ey1 = v[1].y - v[0].y, ez1 = v[1].z - v[0].z;
		float ex2 = v[2].x - v[0].x, ey2 = v[2].y - v[0].y, ez2 = v[2].z - v[0].z;
		float nx = ey1 * ez2 - ez1 * ey2;
		float ny = ez1 * ex2 - ex1 * ez2;
		float nz = ex1 * ey2 - ey1 * ex2;
		float fLen = (float)Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (ny < 0)
			fLen = -fLen;
		oNormal.x = nx / fLen;
		oNormal.y = ny / fLen;
		oNormal.z = nz / fLen;

		return a * v[0].y + b * v[1].y + c * v[2].y;
	}
}
