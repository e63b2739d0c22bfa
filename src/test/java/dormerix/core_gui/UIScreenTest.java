package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import host.Driver;
import host.GLStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layout loading, touch dispatch and the screen switch, driven by ApplicationData.Step. */
@RunWith(RobolectricTestRunner.class)
public class UIScreenTest
{
	static class Recorder extends UIScreen
	{
		String log = "";

		Recorder()
		{
			loadFromFile("/mainmenuscreen.lrs");
		}

		@Override
		public boolean onTouchDownAction(int nID)
		{
			log += "down " + nID + ";";
			return true;
		}

		@Override
		public boolean onTouchUpAction(int nID)
		{
			log += "up " + nID + ";";
			return true;
		}
	}

	private static void touch(int x, int y, int state)
	{
		MsgManager.onTouch(x, y, state);
		ApplicationData.Step();
	}

	@Test
	public void touchesReachTheControlUnderTheFingerOnAWideScreen()
	{
		FileManager.m_Context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		// 1000x480: scale 1, the 800x480 layout is centred 100 pixels from the left edge.
		ApplicationData.screenWidth = 1000;
		ApplicationData.screenHeight = 480;
		Recorder scr = new Recorder();
		assertTrue(scr.findByID(8) instanceof UIButton);
		assertTrue(scr.findByID(202) instanceof UIStaticText);
		assertNull(scr.findByID(12345));
		UIScreen.SetCurrentScreen(scr);
		try
		{
			// Play button 8: layout rectangle 70,170 180x110.
			touch(260, 225, 1);
			touch(260, 225, 0);
			assertEquals("down 8;up 8;", scr.log);

			// Left of the button once the offset is taken off: the background image 900 gets it.
			scr.log = "";
			touch(160, 225, 1);
			touch(160, 225, 0);
			assertEquals("down 900;up 900;", scr.log);

			// A hidden control takes no touch; the one below it does.
			scr.log = "";
			scr.findByID(8).setVisible(false);
			touch(260, 225, 0);
			assertEquals("up 900;", scr.log);
		}
		finally
		{
			UIScreen.SetCurrentScreen(null);
		}
	}

	@Test
	public void aTappedButtonSwitchesScreensOnlyAfterTheFadeOut() throws Exception
	{
		Driver d = new Driver();
		d.start();
		d.command("step 50");
		for (int i = 0; i < 300 && !d.screenName().equals("SoundScreen"); i++)
			d.frames(1);
		assertEquals("SoundScreen", d.screenName());
		assertEquals("UIButton", d.control(200).getClass().getSimpleName());
		assertNotNull("text from the layout's language key", d.text(60));
		Class<?> tm = d.cls("dormerix.graphic2d.TextureManager");
		assertNotNull(Driver.call(tm, "FindTexture", "/menu/splash.png"));

		// Yes (button 200 at 170,270 200x80) deletes the panel texture and starts a 300 ms fade.
		d.command("tap 270 310");
		assertNull(Driver.call(tm, "FindTexture", "/menu/splash.png"));
		assertEquals("SoundScreen", d.screenName());
		d.frames(5);
		assertEquals("250 ms into the fade", "SoundScreen", d.screenName());
		d.frames(1);
		assertEquals("SplashScreen", d.screenName());
	}
}
