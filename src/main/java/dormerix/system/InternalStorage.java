package dormerix.system;

import android.content.Context;

/**
 * The app's private storage: BGStore keeps its stores as files in m_Context's files directory.
 * AppActivity sets m_Context when it is created.
 */
public class InternalStorage
{
	public static Context m_Context = null;
}
