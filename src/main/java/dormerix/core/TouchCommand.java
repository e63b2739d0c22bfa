package dormerix.core;

/**
 * One touch event waiting in MsgManager's touch queue: screen pixel position and state
 * (1 press, 0 release, 2 move).
 */
public class TouchCommand
{
	public int areaX;
	public int areaY;
	public int state;

	TouchCommand(int x, int y, int state)
	{
		areaX = x;
		areaY = y;
		this.state = state;
	}
}
