/*
 * Writes the Career and Achievements stores into the app's internal files directory, checks each
 * file's byte size, then clears the in-memory fields and reloads them to confirm the saved values
 * return. setUp points both storage helpers at the same application context before each test, and
 * storeSize reads file lengths from that directory.
 */
package dormerix.system;

import static org.junit.Assert.*;

import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.Engine;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Career and Achievements stores keep their fixed layouts and come back as saved. */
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
		// A missing file reports length 0, so the size checks also fail when nothing was written.
		return new File(InternalStorage.m_Context.getFilesDir(), szName).length();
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
		// Each field is changed away from its saved value, so the later asserts prove the values
		// came from the file.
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
		// Reset clears the flags first; singleWon[14] confirms an unset flag stays false after
		// Load.
		CGAchievements.Reset();
		CGAchievements.Load();
		assertTrue(CGAchievements.singleWon[2]);
		assertTrue(CGAchievements.timeWon[14]);
		assertFalse(CGAchievements.singleWon[14]);
		assertEquals(3, CGAchievements.champWon);
		assertEquals(200, CGAchievements.lastDayPlayed);
		// Engine.m_Engine is static, so it is cleared for later tests in the same process.
		Engine.m_Engine = null;
	}
}
