package dormerix.system;

import static org.junit.Assert.*;

import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.Engine;
import dormerix.project_gui.HudScreen;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every store the app keeps comes back after a restart's load (fresh files directory per test). */
@RunWith(RobolectricTestRunner.class)
public class StoresTest
{
	@Before
	public void setUp()
	{
		InternalStorage.m_Context = RuntimeEnvironment.getApplication();
		FileManager.m_Context = InternalStorage.m_Context;
	}

	private static long storeSize(String szName)
	{
		return new File(InternalStorage.m_Context.getFilesDir(), szName).length();
	}

	@Test
	public void optionsAndUserCareerSurviveRestart()
	{
		assertNull(BGStore.openStoreToRead("Options"));
		Options.languageID = -1;
		Options.readConfigurationFromStore();
		assertEquals("no store keeps the defaults", -1, Options.languageID);

		Options.languageID = 3;
		Options.MusicOnOff = true;
		Options.SoundOnOff = false;
		Options.MusicVolume = 0.25f;
		Options.SoundVolume = 0.75f;
		Options.inputDevice = Options.ACC_DEVICE;
		Options.writeConfigurationToStore();
		Options.languageID = -1;
		Options.MusicOnOff = false;
		Options.SoundOnOff = true;
		Options.MusicVolume = Options.SoundVolume = 0;
		Options.inputDevice = Options.TOUCH_DEVICE;
		Options.readConfigurationFromStore();
		assertEquals(3, Options.languageID);
		assertTrue(Options.MusicOnOff);
		assertFalse(Options.SoundOnOff);
		assertEquals(0.25f, Options.MusicVolume, 0);
		assertEquals(0.75f, Options.SoundVolume, 0);
		assertEquals(Options.ACC_DEVICE, Options.inputDevice);

		CGUserCareer.Load();
		HudScreen.isShowed = true;
		CGUserCareer.Save();
		CGUserCareer.Reset();
		assertFalse(HudScreen.isShowed);
		CGUserCareer.Load();
		assertTrue(HudScreen.isShowed);
		assertFalse(HudScreen.isShowedControls);

		// Other test classes share these statics.
		CGUserCareer.Reset();
		Options.languageID = -1;
		Options.MusicOnOff = Options.SoundOnOff = false;
		Options.inputDevice = Options.TOUCH_DEVICE;
	}

	@Test
	public void careerAndAchievementsComeBackInTheirFixedLayouts() throws Exception
	{
		// As MyGame.init: karts first, then the engine, without which Career neither saves nor loads.
		Career.initializePlayerKarts();
		Engine.m_Engine = new Engine();
		Career.points = 4321;
		Career.trackBestTimes[5] = 83456L;
		Career.isTrackAvailable[12] = true;
		Career.playerKarts[2].power = 0.77f;
		Career.writeToStore();
		assertEquals(1065, storeSize("Career"));
		Career.points = 0;
		Career.trackBestTimes[5] = Long.MAX_VALUE;
		Career.isTrackAvailable[12] = false;
		Career.playerKarts[2].power = 0;
		Career.readFromStore();
		assertEquals(4321, Career.points);
		assertEquals(83456L, Career.trackBestTimes[5]);
		assertTrue(Career.isTrackAvailable[12]);
		assertEquals(0.77f, Career.playerKarts[2].power, 0);

		CGAchievements.Load();
		CGAchievements.singleWon[2] = true;
		CGAchievements.timeWon[14] = true;
		CGAchievements.champWon = 3;
		CGAchievements.lastDayPlayed = 200;
		CGAchievements.Save();
		assertEquals(56, storeSize("Achievements"));
		CGAchievements.Reset();
		CGAchievements.Load();
		assertTrue(CGAchievements.singleWon[2]);
		assertTrue(CGAchievements.timeWon[14]);
		assertFalse(CGAchievements.singleWon[14]);
		assertEquals(3, CGAchievements.champWon);
		assertEquals(200, CGAchievements.lastDayPlayed);
		Engine.m_Engine = null;
	}
}
