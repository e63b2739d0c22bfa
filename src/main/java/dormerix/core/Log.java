package dormerix.core;

/**
 * The engine's log. Levels are bits: 1 trace, 4 failure, 8 warning, 16 summary, 32 detail.
 * Messages whose level is in the enabled mask go to the Android log under the tag "dormerix".
 */
public class Log
{
	private static final String TAG = "dormerix";
	private static final int m_nEnabledLevels = 4 | 8 | 16;

	public static void DEBUG_LOG(int nLevel, String szText)
	{
		if ((nLevel & m_nEnabledLevels) == 0)
			return;

		if ((nLevel & 4) != 0)
			android.util.Log.e(TAG, szText);
		else if ((nLevel & 8) != 0)
			android.util.Log.w(TAG, szText);
		else
			android.util.Log.i(TAG, szText);
	}
}
