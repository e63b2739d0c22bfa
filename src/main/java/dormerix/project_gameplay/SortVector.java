package dormerix.project_gameplay;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * A Vector that keeps the comparator it is sorted with; sort() is stable, so elements the
 * comparator finds equal keep their order.
 */
public class SortVector extends Vector
{
	private Comparator m_Comparator;

	public SortVector( Comparator comparator )
	{
		m_Comparator = comparator;
	}

	public void sort()
	{
		Collections.sort( this, m_Comparator );
	}
}
