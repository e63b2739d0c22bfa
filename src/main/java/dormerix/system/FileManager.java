/*
 * Opens application assets and remote files through static helpers. m_Context must be set before
 * any asset call. A leading slash is stripped, because asset names are relative to the asset root.
 * Failures become false or null instead of exceptions, so callers must check the result.
 */
package dormerix.system;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileManager {
	
	/**
	 * Must be assigned before CheckFile, OpenFile or OpenFileUpper runs.
	 */
	public static Context m_Context;
	public static String m_szURL = "http://assets.example/cm2014";
	
	public static boolean 	CheckFile(String szFileName)
	{
		boolean bRet = true;
		
		// An empty name throws StringIndexOutOfBoundsException here, outside the try block.
		if (szFileName.charAt(0) == '/')
		{
			szFileName = szFileName.substring(1);
		}
		try 
		{
			// The asset is opened and closed at once, only to test that it exists.
			m_Context.getAssets().open(szFileName).close();
		}
		catch (Exception e)
		{
			bRet = false;
		}
		return bRet;
	}
	
	public static InputStream OpenFile(String szFileName)
	{
		InputStream is = null;
		
		if (szFileName.charAt(0) == '/')
		{
			szFileName = szFileName.substring(1);
		}
		
		try 
		{
			is = m_Context.getAssets().open(szFileName);
		}
		catch (Exception e)
		{
			// missing asset: null is returned
		}
		
		return is;
	}

	public static InputStream OpenFileUpper(String szFileName)
	{
		InputStream is = null;
		
		if (szFileName.charAt(0) == '/')
		{
			szFileName = szFileName.substring(1);
		}
		
		// The whole path is uppercased after stripping the slash: "/menu/a.png" opens
		// "MENU/A.PNG".
		szFileName = szFileName.toUpperCase();
		try 
		{
			is = m_Context.getAssets().open(szFileName);
		}
		catch (Exception e)
		{
			// missing asset: null is returned
		}
		
		return is;
	}
	
	public static InputStream OpenURLFile(String szFileName)
	{
		InputStream is = null;

		try {
		    // The name is appended to the base address as is, so it must carry its own separator.
		    URL url = new URL(m_szURL + szFileName);
		    HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
		    ucon.setRequestMethod("GET");
		    ucon.setDoOutput(false);
		    // The connection is left open; the caller owns the returned stream and must close it.
		    ucon.connect();
		    is = ucon.getInputStream();
		}
		catch (Exception e)
		{
			// download failed: null is returned
		}
		
		return is;
	}
}
