package dormerix.graphic3d;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the numbers of ".G" mesh files, which are stored little-endian (4 bytes each), from a
 * DataInputStream that is otherwise big-endian.
 */
public class CGDIS
{
	public static int readInt(DataInputStream dis) throws IOException
	{
		return(Integer.reverseBytes(dis.readInt()));
	}

	public static float readFloat(DataInputStream dis) throws IOException
	{
		return(Float.intBitsToFloat(Integer.reverseBytes(dis.readInt())));
	}
}
