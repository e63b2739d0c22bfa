package dormerix.project_gameplay;

/**
 * One step of a kart upgrade: what it adds to power, handling and nitro (in that order). Its
 * cost, count and level are given by Career's list but not read.
 */
public class Upgrade
{
	public float[] addValues;

	public Upgrade( int cost, float[] _addValues, int count, int level )
	{
		addValues = _addValues;
	}
}
