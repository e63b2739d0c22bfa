package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.graphic3d.CGObject;
import dormerix.graphic3d.Graphics3D;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An object placed on a track piece: its own instance of a template mesh and its world matrix.
 * Templates under a "_TRANSP/" folder (the power-ups G/COMMON_TRANSP/AA_TIMED.G and AA_SPEEDUP.G)
 * are transparent and drawn last, sorted; every other object is drawn with its track piece, after
 * the terrain, so none is a first-pass object.
 */
public class GameObject
{
	public CGObject referenceTemplate;

	float matrix[] = new float[16];

	private boolean m_bTransparent;

	/**
	 * Record: int name length, the name bytes (the template mesh file), then 16 floats of world
	 * matrix with the translation in 12..14. The whole record is read even when the template does
	 * not load; then null is returned.
	 */
	public static GameObject createFromStream( DataInputStream dis ) throws IOException
	{
		GameObject go = new GameObject();

		byte rawName[] = new byte[ dis.readInt() ];
		dis.readFully( rawName );
		String templateName = new String( rawName );
		for( int i = 0; i < 16; i++ )
		{
			go.matrix[ i ] = dis.readFloat();
		}

		go.referenceTemplate = CGObject.CreateObject( templateName );
		if( go.referenceTemplate == null )
		{
			Log.DEBUG_LOG( 16, "Game object template failed: " + templateName );
			return null;
		}
		go.referenceTemplate.SetMatrix( go.matrix );
		go.m_bTransparent = templateName.indexOf( "_TRANSP/" ) >= 0;

		return go;
	}

	public boolean isFirstPass()
	{
		return false;
	}

	public boolean isTransparent()
	{
		return m_bTransparent;
	}

	public void render( Graphics3D g3D )
	{
		referenceTemplate.Render();
	}
}
