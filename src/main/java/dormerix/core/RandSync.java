package dormerix.core;

import java.util.Random;

/**
 * The game's seedable random number source: Init creates it, SetStartValue seeds it, so a run
 * started with the same value draws the same numbers.
 */
public class RandSync
{
	private static Random m_Random = null;

	public static void Init()
	{
		m_Random = new Random();
	}

	public static void SetStartValue(int nSeed)
	{
		m_Random.setSeed(nSeed);
	}
}
