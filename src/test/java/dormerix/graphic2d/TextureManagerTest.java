package dormerix.graphic2d;

import static org.junit.Assert.*;

import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import host.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Missing files, and a held texture across ClearTextures (race start) and a new GL context. */
@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest
{
	@Test
	public void missingGivesNullAndHeldTexturesStayUsable() throws Exception
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();

		assertNull(TextureManager.CreateTexture("/menu/no_such_file.png"));
		assertNull(TextureManager.CreateFilteredTexture("/menu/no_such_file.png"));
		// Kart's static initialiser loads textures outside any try: it must not fail.
		Class.forName("dormerix.project_gameplay.Kart");

		CGTexture tex = TextureManager.CreateTexture("/menu/button.png", false);
		assertSame(tex, TextureManager.CreateFilteredTexture("/menu/button.png"));
		assertNotEquals(0, tex.m_nTextureID);

		TextureManager.ClearTextures();
		assertEquals("GL memory freed", 0, tex.m_nTextureID);
		tex.Activate();
		int nName = tex.m_nTextureID;
		assertNotEquals("loaded again when drawn", 0, nName);

		// A new context knows none of the old names (the stand-in answers glIsTexture false).
		TextureManager.Init();
		assertNotEquals(nName, tex.m_nTextureID);

		TextureManager.DeleteTexture(tex);
		assertNull(TextureManager.FindTexture("/menu/button.png"));
	}
}
