package dormerix;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import dormerix.graphic3d.CGMeshManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.RuntimeEnvironment;

/** Serves test files as the app's assets (through FileManager) from a temporary asset zip, with the GL stand-in and an empty mesh cache. */
public class TestAssets
{
	/** Asset paths and their contents, in pairs: "T/MESH.G", bytes, ... */
	public static void serve(Object... files) throws Exception
	{
		File zip = File.createTempFile("assets", ".zip");
		zip.deleteOnExit();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip)))
		{
			for (int i = 0; i < files.length; i += 2)
			{
				z.putNextEntry(new ZipEntry("assets/" + files[i]));
				z.write((byte[]) files[i + 1]);
			}
		}
		AssetManager am = new AssetManager();
		am.addAssetPath(zip.getPath());
		FileManager.m_Context = new ContextWrapper(RuntimeEnvironment.getApplication())
		{
			@Override public AssetManager getAssets() { return am; }
		};
		OpenGLRenderer.GL = host.GLStandIn.create();
		CGMeshManager.Init();
	}

	/** A stream that hands out at most one byte a read and a skip, as a stream may. */
	public static class Trickle extends FilterInputStream
	{
		public Trickle(InputStream in) { super(in); }
		@Override public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 1)); }
		@Override public long skip(long n) throws IOException { return super.skip(Math.min(n, 1)); }
	}
}
