package dormerix.system;

import dormerix.core.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named record store: one file of that name in the app's private files directory
 * (InternalStorage.m_Context), read and written as a big-endian Data stream.
 */
public class BGStore
{
	private DataInputStream m_InStream = null;
	private DataOutputStream m_OutStream = null;

	/** Returns null when no store of that name exists. */
	public static BGStore openStoreToRead(String szName)
	{
		try
		{
			BGStore store = new BGStore();
			store.m_InStream = new DataInputStream(new BufferedInputStream(new FileInputStream(new File(InternalStorage.m_Context.getFilesDir(), szName))));
			return store;
		}
		catch (FileNotFoundException e)
		{
			return null;
		}
	}

	/** Returns null when the store's file cannot be created. */
	public static BGStore openStoreToWrite(String szName)
	{
		try
		{
			BGStore store = new BGStore();
			store.m_OutStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(InternalStorage.m_Context.getFilesDir(), szName))));
			return store;
		}
		catch (FileNotFoundException e)
		{
			Log.DEBUG_LOG(4, "Cannot open store " + szName + " for writing");
			return null;
		}
	}

	public DataInputStream getInStream()
	{
		return m_InStream;
	}

	public DataOutputStream getOutStream()
	{
		return m_OutStream;
	}

	public void close() throws IOException
	{
		if (m_InStream != null)
			m_InStream.close();
		if (m_OutStream != null)
			m_OutStream.close();
	}
}
