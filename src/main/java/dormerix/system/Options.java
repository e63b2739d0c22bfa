package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The player's settings, kept in the BGStore "Options": int languageID, boolean MusicOnOff,
 * boolean SoundOnOff, float MusicVolume, float SoundVolume, int inputDevice (18 bytes,
 * big-endian). A missing, empty or short store leaves the current values.
 */
public class Options
{
	public static final int TOUCH_DEVICE = 0;
	public static final int ACC_DEVICE = 1;

	private static final String STORE_NAME = "Options";

	private static boolean m_bLoaded = false;

	/** -1 until a language is stored or chosen. */
	public static int languageID = -1;
	public static boolean MusicOnOff = false;
	public static boolean SoundOnOff = false;
	public static float MusicVolume = 0.5f;
	public static float SoundVolume = 0.5f;
	public static int inputDevice = TOUCH_DEVICE;

	public static void readConfigurationFromStore()
	{
		BGStore store = BGStore.openStoreToRead(STORE_NAME);
		m_bLoaded = true;
		if (store == null)
			return;

		try
		{
			DataInputStream dis = store.getInStream();
			if (dis.available() > 0)
			{
				int nLanguage = dis.readInt();
				boolean bMusic = dis.readBoolean();
				boolean bSound = dis.readBoolean();
				float fMusicVolume = dis.readFloat();
				float fSoundVolume = dis.readFloat();
				int nInput = dis.readInt();

				languageID = nLanguage;
				MusicOnOff = bMusic;
				SoundOnOff = bSound;
				MusicVolume = fMusicVolume;
				SoundVolume = fSoundVolume;
				inputDevice = nInput;
			}
			store.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Reading Options from store failed!");
		}
	}

	/** Does nothing before the first read, so a pause before start-up keeps the stored values. */
	public static void writeConfigurationToStore()
	{
		if (!m_bLoaded)
			return;

		BGStore store = BGStore.openStoreToWrite(STORE_NAME);
		if (store == null)
			return;

		try
		{
			DataOutputStream dos = store.getOutStream();
			dos.writeInt(languageID);
			dos.writeBoolean(MusicOnOff);
			dos.writeBoolean(SoundOnOff);
			dos.writeFloat(MusicVolume);
			dos.writeFloat(SoundVolume);
			dos.writeInt(inputDevice);
			store.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Writing Options to store failed!");
		}
	}
}
