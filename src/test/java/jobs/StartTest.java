/*
 * Checks the launch sequence, each test on a fresh Driver at a 50 ms step. The tests wait for
 * screens, check what each answer to the sound question sets in the Options flags, and check the
 * logo skip and back.
 */
package jobs;

import static jobs.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from AppActivity.onCreate through the logos and the sound question to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Driver d = new Driver();

	@Before
	public void start() throws Exception {
		d.start();
		// A nonzero step keeps frame time fixed; Driver.frames sleeps 16 ms per frame only when
		// the step is 0.
		d.command("step 50");
	}

	private boolean option(String name) throws Exception {
		return (Boolean) d.get("dormerix.system.Options", name);
	}

	@Test
	public void launchReachesTheMainMenuWithMusicAndEnglishTexts() throws Exception {
		waitFor(d, "SoundScreen");
		assertEquals("Do you want music and sound?", d.text(60));
		d.command("tap 270 310");
		waitFor(d, "MainMenuScreen");
		assertEquals("Play", d.text(202));
		assertEquals("Options", d.text(200));
		assertEquals("Help", d.text(203));
		assertTrue((Boolean) Driver.call(d.cls("dormerix.project_gameplay.CGSoundSystem"), "IsMusicPlayed"));
	}

	@Test
	public void theSoundAnswerSetsMusicAndSound() throws Exception {
		waitFor(d, "SoundScreen");
		// The No position turns both music and sound off by the splash screen.
		d.command("tap 530 310");
		waitFor(d, "SplashScreen");
		assertFalse(option("MusicOnOff") || option("SoundOnOff"));
		// The restart keeps saved data but resets static state, so Yes must turn both flags back
		// on.
		d.command("restart");
		waitFor(d, "SoundScreen");
		d.command("tap 270 310");
		waitFor(d, "SplashScreen");
		assertTrue(option("MusicOnOff") && option("SoundOnOff"));
	}

	@Test
	public void aTouchSkipsTheLogoAndBackLeaves() throws Exception {
		// After three 50 ms frames the first logo still shows; a tap and eight frames reach the
		// second.
		d.frames(3);
		assertEquals("Logo1Screen", d.screenName());
		d.command("tap 400 240");
		d.frames(8);
		assertEquals("Logo2Screen", d.screenName());
		d.command("back");
		assertTrue(d.activity().isFinishing());
	}
}
