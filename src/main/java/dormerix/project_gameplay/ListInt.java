package dormerix.project_gameplay;

/**
 * An int that can be stored in a Vector, such as the queue of achievement indices waiting for
 * their popup.
 */
public class ListInt
{
	public int nValue;

	public ListInt()
	{
		nValue = 0;
	}
}
