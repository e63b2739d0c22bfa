package dormerix.core;

/**
 * Text and plane-geometry helpers: race time text, point-to-segment distance and segment
 * crossing in the XZ plane.
 */
public class Utils
{
	/**
	 * Race time in milliseconds as plain text "m:ss.cc" (minutes, seconds, hundredths), for
	 * example 83456 gives "1:23.45". Hundredths are cut, not rounded.
	 */
	public static String formatTimeAsc(long nTimeMs)
	{
		long nMinutes = nTimeMs / 60000;
		int nSeconds = (int)(nTimeMs / 1000 % 60);
		int nHundredths = (int)(nTimeMs / 10 % 100);

		StringBuilder sb = new StringBuilder();
		sb.append(nMinutes).append(':');
		if (nSeconds < 10)
			sb.append('0');
		sb.append(nSeconds).append('.');
		if (nHundredths < 10)
			sb.append('0');
		sb.append(nHundredths);
		return sb.toString();
	}

	/**
	 * Squared distance from point (px, pz) to the segment (ax, az)-(bx, bz). A segment of zero
	 * length gives the squared distance to its point.
	 */
	public static float sqrDist(float px, float pz, float ax, float az, float bx, float bz)
	{
		double dx = bx - ax;
		double dz = bz - az;
		double len2 = dx * dx + dz * dz;
		double t = 0;
		if (len2 > 0)
		{
			t = ((px - ax) * dx + (pz - az) * dz) / len2;
			if (t < 0)
				t = 0;
			else if (t > 1)
				t = 1;
		}
		double ex = px - (ax + t * dx);
		double ez = pz - (az + t * dz);
		return (float)(ex * ex + ez * ez);
	}

	/**
	 * True when the segment (x0, y0)-(x1, y1) crosses the segment (ax, ay)-(bx, by): each
	 * segment's ends lie on different sides of the other's line. A point exactly on a line counts
	 * as being on its non-positive side, so a path that ends on a line and then goes on, or that
	 * passes through the vertex two joined segments share, is counted once. Zero-length and
	 * collinear segments never cross.
	 */
	public static boolean intersection(float x0, float y0, float x1, float y1, float ax, float ay, float bx, float by)
	{
		boolean s0 = side(ax, ay, bx, by, x0, y0);
		boolean s1 = side(ax, ay, bx, by, x1, y1);
		if (s0 == s1)
			return false;
		return side(x0, y0, x1, y1, ax, ay) != side(x0, y0, x1, y1, bx, by);
	}

	/** True when (px, py) lies strictly to the left of the directed line (ax, ay)-(bx, by). */
	private static boolean side(float ax, float ay, float bx, float by, float px, float py)
	{
		double cross = ((double)bx - ax) * ((double)py - ay) - ((double)by - ay) * ((double)px - ax);
		return cross > 0;
	}
}
