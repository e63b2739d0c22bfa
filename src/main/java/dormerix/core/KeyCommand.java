package dormerix.core;

/**
 * One key event waiting in MsgManager's key queue.
 */
public class KeyCommand
{
	public boolean pressed;
}
