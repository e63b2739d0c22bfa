/*
 * Drives the app's menus end to end through a Driver: each test starts a fresh app at the main
 * menu, taps positions on the 800x480 surface, waits for named screens and then checks the app's
 * static fields, control textures and decoded texts by reflection. The helpers to, tex and call
 * wrap Play.to and the Driver's reflection. A "restart" keeps saved data but reloads the app's
 * classes, which the persistence tests rely on. The exit test runs a second JVM through
 * Driver.main, because the Yes answer ends the process.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Driver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menus from the main menu: options, help, credits, achievements, reset data, exit, back. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * The main-menu path as raw command text for the child process: a 50 ms step, fixed frame
	 * counts in place of screen waits, and a tap on the Yes of the sound question.
	 */
	static final String TO_MENU = "step 50\nframes 130\ntap 270 310\nframes 100\n";
	/**
	 * Button positions as "X Y"; Play.to puts "tap " in front of most of them, while SOUND and
	 * INPUT already carry it because they go straight to command or run.
	 */
	static final String OPTIONS = "400 225", HELP = "640 225", ACHIEVEMENTS = "165 420", EXIT = "675 420",
			SOUND = "tap 90 160", INPUT = "tap 480 160", RESET = "90 300", CREDITS = "480 300",
			BACK = "400 428", YES = "270 340", NO = "530 340";
	static final String OPT = "dormerix.system.Options", CAREER = "dormerix.project_gameplay.Career",
			ACH = "dormerix.project_gameplay.CGAchievements";
	/**
	 * JUnit builds one instance per test method, so each test gets its own Driver.
	 */
	private final Driver d = new Driver();

	@Before
	public void start() throws Exception {
		Play.toMainMenu(d);
	}

	private void to(String tap, String screen) throws Exception {
		Play.to(d, tap, screen);
	}

	/**
	 * Reads the name of the texture a control draws normally; it throws when the current screen
	 * has no control with that id, because control returns null.
	 */
	private String tex(int id) throws Exception {
		return (String) Driver.call(Driver.field(d.control(id), "m_TexNormal"), "GetName");
	}

	/**
	 * Resolves the class through the current process's loader, so after a restart the call reaches
	 * the newly loaded class.
	 */
	private Object call(String cls, String method, Object... args) throws Exception {
		return Driver.call(d.cls(cls), method, args);
	}

	@Test
	public void optionsToggleSoundAndInput() throws Exception {
		to(OPTIONS, "OptionsScreen");
		assertEquals("/menu/sound_on.png", tex(8));
		d.command(SOUND);
		// One sound tap turns both music and sound off together.
		assertFalse((Boolean) d.get(OPT, "MusicOnOff") || (Boolean) d.get(OPT, "SoundOnOff"));
		assertFalse((Boolean) call("dormerix.project_gameplay.CGSoundSystem", "IsMusicPlayed"));
		assertEquals("/menu/sound_off.png", tex(8));
		// A pause and a resume must not bring the icon back to on.
		d.run("pause", "resume");
		assertEquals("/menu/sound_off.png", tex(8));
		d.command(SOUND);
		assertTrue((Boolean) d.get(OPT, "MusicOnOff") && (Boolean) d.get(OPT, "SoundOnOff"));
		assertTrue((Boolean) call("dormerix.project_gameplay.CGSoundSystem", "IsMusicPlayed"));
		assertEquals("/menu/sound_on.png", tex(8));
		d.run(INPUT, "frames 1");
		// The labels checked next show that 1 is tilt and 0 is touch.
		assertEquals(1, d.get(OPT, "inputDevice"));
		assertEquals("Control: tilt", d.text(201));
		assertEquals("/menu/acc_ico.png", tex(515));
		d.run(INPUT, "frames 1");
		assertEquals(0, d.get(OPT, "inputDevice"));
		assertEquals("Control: touch", d.text(201));
		assertEquals("/menu/touch_ico.png", tex(515));
		to(BACK, "MainMenuScreen");
	}

	@Test
	public void theInputChoiceSurvivesPauseAndRestart() throws Exception {
		to(OPTIONS, "OptionsScreen");
		// The tilt choice is followed by a pause and a class-reloading restart, so the value read
		// afterwards comes from saved data, not from the old static field.
		d.run(INPUT, "pause");
		Play.toMainMenu(d, "restart");
		assertEquals(1, d.get(OPT, "inputDevice"));
		to(OPTIONS, "OptionsScreen");
		assertEquals("Control: tilt", d.text(201));
		assertEquals("/menu/acc_ico.png", tex(515));
	}

	@Test
	public void helpAndCreditsScrollAndReturnToTheirParents() throws Exception {
		to(HELP, "HelpScreen");
		assertTrue(d.text(201).startsWith("HOW TO PLAY"));
		// Dragging up 200 pixels scrolls text 201 to a negative m_fScrollY; below -150 means most
		// of the drag took effect.
		d.run("down 400 300", "move 400 100", "up 400 100");
		assertTrue((Float) Driver.field(d.control(201), "m_fScrollY") < -150);
		to(BACK, "MainMenuScreen");
		to(OPTIONS, "OptionsScreen");
		// Credits is reached from Options, so Back leads to Options and not to the main menu.
		to(CREDITS, "CreditsScreen");
		assertTrue(d.text(201).startsWith("MOTORBIKES 2014"));
		to(BACK, "OptionsScreen");
	}

	@Test
	public void achievementsShowTheTouchedOne() throws Exception {
		to(ACHIEVEMENTS, "AchievementsScreen");
		assertEquals("/menu/achive_1_b.png", tex(101));
		assertFalse((Boolean) Driver.field(d.control(113), "m_bVisible") || (Boolean) Driver.field(d.control(114), "m_bVisible"));
		// The press is held with no release; it shows the touched achievement's title and text in
		// 50 and 51 and moves the check from 101 to 105.
		d.command("down 507 80");
		assertEquals("Good Start", d.text(50));
		assertEquals("Win a single race.", d.text(51));
		assertTrue((Boolean) Driver.field(d.control(105), "m_bChecked"));
		assertFalse((Boolean) Driver.field(d.control(101), "m_bChecked"));
		d.command("up 507 80");
		to(BACK, "MainMenuScreen");
	}

	@Test
	public void resetDataWipesABegunCareer() throws Exception {
		// The career is written, cleared in memory and read back, proving the store round trip
		// before the reset.
		d.set(CAREER, "isCareerBegined", true);
		d.set(CAREER, "points", 5000);
		d.set(CAREER, "dificultyLevelAvailable", 2);
		call(CAREER, "writeToStore");
		d.set(CAREER, "isCareerBegined", false);
		call(CAREER, "readFromStore");
		assertEquals(true, d.get(CAREER, "isCareerBegined"));
		d.set("dormerix.project_gui.HudScreen", "isShowed", true);
		call("dormerix.project_gameplay.CGUserCareer", "Save");
		to(OPTIONS, "OptionsScreen");
		to(RESET, "ResetAppDataScreen");
		assertTrue(d.text(200).startsWith("Reset all game data?"));
		// No keeps the career.
		to(NO, "OptionsScreen");
		assertEquals(true, d.get(CAREER, "isCareerBegined"));
		to(RESET, "ResetAppDataScreen");
		to(YES, "OptionsScreen");
		// After Yes, a restart and a fresh read from the store show that the saved data itself was
		// wiped, not only the values in memory.
		Play.toMainMenu(d, "restart");
		call(CAREER, "readFromStore");
		assertEquals(false, d.get(CAREER, "isCareerBegined"));
		assertEquals(0, d.get(CAREER, "points"));
		assertEquals(0, d.get(CAREER, "dificultyLevelAvailable"));
		assertEquals(false, d.get("dormerix.project_gui.HudScreen", "isShowed"));
	}

	@Test
	public void exitAsksNoStaysYesEndsTheProcess() throws Exception {
		to(EXIT, "AbortApplicationScreen");
		assertEquals("Are you sure?", d.text(200));
		to(NO, "MainMenuScreen");
		assertFalse(d.activity().isFinishing());

		// The child runs Driver.main with this classpath; its Session reads commands from stdin
		// and echoes each as "> line".
		Process p = new ProcessBuilder("java", "-Drobolectric.usePreinstrumentedJars=false", "-cp",
				System.getProperty("java.class.path"), "host.Driver").redirectErrorStream(true).start();
		try (OutputStream in = p.getOutputStream()) {
			in.write((TO_MENU + "tap " + EXIT + "\nframes 10\ntap " + YES + "\nprint\n").getBytes());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream o = p.getInputStream()) {
			o.transferTo(out);
		}
		String log = out.toString();
		assertEquals(log, 0, p.waitFor());
		assertTrue(log, log.contains("screen AbortApplicationScreen") && log.contains("> tap " + YES));
		// The final "print" is never echoed, so the process ended before reading the line after
		// Yes.
		assertFalse("the process ended at Yes", log.contains("> print"));
	}

	@Test
	public void backFinishesOnTheMainMenuAndGoesToTheParentElsewhere() throws Exception {
		for (String open : new String[] { OPTIONS, HELP, ACHIEVEMENTS, EXIT }) {
			d.run("tap " + open, "frames 10");
			assertFalse(d.screenName().equals("MainMenuScreen"));
			Play.back(d, "MainMenuScreen");
		}
		assertFalse(d.activity().isFinishing());
		// Only on the main menu does back finish the activity.
		d.command("back");
		assertTrue(d.activity().isFinishing());
	}

	@Test
	public void routineerCountsDaysAndAchievementsSurviveRestarts() throws Exception {
		// Sets yesterday as the last day played, with 2 days counted; on the first day of the year
		// this gives 0.
		d.set(ACH, "lastDayPlayed", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
		d.set(ACH, "daysPlayed", 2);
		d.command("pause");
		Play.toMainMenu(d, "restart");
		assertEquals(true, call(ACH, "isAchievementCompleted", 9));
		// A second restart with no day change must keep achievement 9 completed.
		Play.toMainMenu(d, "restart");
		assertEquals(true, call(ACH, "isAchievementCompleted", 9));
		to(ACHIEVEMENTS, "AchievementsScreen");
		assertEquals("/menu/achive_10.png", tex(110));
		assertEquals("/menu/achive_9_b.png", tex(109));
	}
}
