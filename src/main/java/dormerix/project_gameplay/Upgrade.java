package dormerix.project_gameplay;

/**
 * One step of a kart upgrade: its price, what it adds to power, handling and nitro (in that
 * order), its count and its index in the kart's upgrade list.
 */
public class Upgrade
{
	public float[] addValues;

	private int m_nCost;
	private int m_nCount;
	private int m_nLevel;

	public Upgrade( int cost, float[] _addValues, int count, int level )
	{
		m_nCost = cost;
		addValues = _addValues;
		m_nCount = count;
		m_nLevel = level;
	}
}
