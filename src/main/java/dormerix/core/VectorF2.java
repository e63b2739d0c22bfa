package dormerix.core;

/**
 * A 2D vector of doubles with the few operations the kart collision response needs. Angles are
 * in degrees, 0 along +x and 90 along +y.
 */
public class VectorF2
{
	public static VectorF2 vecTmp1 = new VectorF2();

	public double x;
	public double y;

	public VectorF2()
	{
	}

	/** Direction of (x, y) in degrees, in [0, 360). */
	public static double AngleFromVector(float x, float y)
	{
		double fA = Math.toDegrees(Math.atan2(y, x));
		if (fA < 0)
			fA += 360;
		return fA;
	}

	public static double VectorF2_DotProduct(VectorF2 a, VectorF2 b)
	{
		return a.x * b.x + a.y * b.y;
	}

	/** Scales the vector to length 1; a zero vector stays zero. */
	public void Normalize()
	{
		double fLen = Math.sqrt(x * x + y * y);
		if (fLen > 0)
		{
			x /= fLen;
			y /= fLen;
		}
	}
}
