package dormerix.system;

import android.app.Activity;

/**
 * Holds the activity the sound code plays for; AppActivity sets it when it is created.
 */
public class SoundEngine
{
	public static Activity m_AppActivity = null;
}
