package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.project_gui.HudScreen;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The player's own progress outside the championship: the one-time HUD hints already shown
 * (nitro notice HudScreen.isShowed, stop-and-go controls HudScreen.isShowedControls), kept in the
 * BGStore "UserCareer" as two booleans. Reset clears them, as resetting the app data does.
 */
public class CGUserCareer
{
	private static final String STORE_NAME = "UserCareer";

	private static boolean m_bLoaded = false;

	public static void Reset()
	{
		HudScreen.isShowed = false;
		HudScreen.isShowedControls = false;
	}

	/** A missing or empty store keeps the current values. */
	public static void Load()
	{
		BGStore store = BGStore.openStoreToRead(STORE_NAME);
		if (store == null)
		{
			m_bLoaded = true;
			return;
		}

		try
		{
			DataInputStream dis = store.getInStream();
			if (dis.available() > 0)
			{
				HudScreen.isShowed = dis.readBoolean();
				HudScreen.isShowedControls = dis.readBoolean();
			}
			store.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Reading UserCareer from store failed!");
			Reset();
		}

		m_bLoaded = true;
	}

	/** Does nothing before Load, so a pause before start-up cannot overwrite stored values. */
	public static void Save()
	{
		if (!m_bLoaded)
			return;

		BGStore store = BGStore.openStoreToWrite(STORE_NAME);
		if (store == null)
			return;

		try
		{
			DataOutputStream dos = store.getOutStream();
			dos.writeBoolean(HudScreen.isShowed);
			dos.writeBoolean(HudScreen.isShowedControls);
			store.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Writing UserCareer to store failed!");
		}
	}
}
