package dormerix.core;

import java.util.Vector;

/**
 * FIFO queues of touch and key events. Touches are added on the UI thread and drained on the
 * GL thread, so every access holds the class lock. get...(false) returns the head and leaves it
 * in the queue; get...(true) also removes it. Both return null when the queue is empty.
 */
public class MsgManager
{
	private static Vector<TouchCommand> m_arrTouchCommands = new Vector<TouchCommand>();
	private static Vector<KeyCommand> m_arrKeyCommands = new Vector<KeyCommand>();

	public static synchronized void onTouch(int x, int y, int nState)
	{
		m_arrTouchCommands.addElement(new TouchCommand(x, y, nState));
	}

	public static synchronized TouchCommand getTouchCommand(boolean bRemove)
	{
		if (m_arrTouchCommands.isEmpty())
			return null;
		TouchCommand tc = m_arrTouchCommands.firstElement();
		if (bRemove)
			m_arrTouchCommands.removeElementAt(0);
		return tc;
	}

	public static synchronized void removeTouchCommand()
	{
		if (!m_arrTouchCommands.isEmpty())
			m_arrTouchCommands.removeElementAt(0);
	}

	public static synchronized void clearTouchCommands()
	{
		m_arrTouchCommands.removeAllElements();
	}

	public static synchronized KeyCommand getKeyCommand(boolean bRemove)
	{
		if (m_arrKeyCommands.isEmpty())
			return null;
		KeyCommand kc = m_arrKeyCommands.firstElement();
		if (bRemove)
			m_arrKeyCommands.removeElementAt(0);
		return kc;
	}

	public static synchronized void removeKeyCommand()
	{
		if (!m_arrKeyCommands.isEmpty())
			m_arrKeyCommands.removeElementAt(0);
	}

	public static synchronized void clearKeyCommands()
	{
		m_arrKeyCommands.removeAllElements();
	}
}
