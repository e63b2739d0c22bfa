package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dormerix.TestAssets;
import host.Driver;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A single race from the main menu: menus, countdown, HUD, touch and tilt steering, brake,
 * boost, hint popups, results; pause, resume, restart and quit; locks; the track files.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	private static final String GP = "dormerix.project_gameplay.";
	private static final String PAUSE = "760 38";
	private final Driver d = new Driver();

	@Before
	public void start() throws Exception {
		Play.toMainMenu(d);
	}

	private void to(String tap, String screen) throws Exception {
		Play.to(d, tap, screen);
	}

	private void toDifficulty() throws Exception {
		to("160 225", "SelectGameModeScreen");
		to("240 150", "SelectDificultyLevel");
	}

	/** Main menu -> single race, normal, the rider after nextRiders taps on arrow 51, first bike, track 1. */
	private void toRace(int nextRiders) throws Exception {
		toDifficulty();
		to("170 195", "SelectDriverScreen");
		for (int i = 0; i < nextRiders; i++)
			d.command("tap 52 202");
		to("690 438", "SelectVehicleScreen");
		to("690 438", "LevelSelectScreen");
		to("690 438", "HudScreen");
		d.frames(1);
	}

	/** Runs the countdown and closes the controls hint that opens as the race starts. */
	private void toGo() throws Exception {
		assertFalse((Boolean) d.get(GP + "Engine", "stopAndGo"));
		Play.waitFor(d, "FirstNitroFilledScreen");
		assertTrue((Boolean) d.get(GP + "Engine", "stopAndGo"));
		to("400 360", "HudScreen");
	}

	private Object kart() throws Exception {
		return Driver.call(d.cls(GP + "HumanKart"), "getInstance");
	}

	private float kart(String name) throws Exception {
		return ((Number) Driver.field(kart(), name)).floatValue();
	}

	private float x() throws Exception {
		return ((float[]) Driver.field(kart(), "position"))[0];
	}


	private float turn(String command, int frames) throws Exception {
		float r = kart("rotation");
		d.command(command);
		d.frames(frames);
		return kart("rotation") - r;
	}

	@Test
	public void aSingleRaceOnTrackOneEndsInTheSortedResults() throws Exception {
		toRace(1);
		assertEquals("1/3", d.text(203));
		assertTrue(d.text(202).endsWith("/8"));
		toGo();
		String laps = "", place = "";
		int held = 0;
		boolean boosted = false;
		for (int i = 0; i < 3000 && d.screenName().matches("HudScreen|FirstNitroFilledScreen"); i++) {
			if (d.screenName().equals("FirstNitroFilledScreen")) {
				assertEquals("Nitro is full! Hold the boost button for |a burst of speed.", d.text(201));
				to("400 360", "HudScreen");
				d.frames(1);
				assertTrue((Boolean) Driver.field(d.control(101), "m_bVisible"));
				d.command("down 580 410");
				for (int k = 0; k < 10 && !boosted; k++, d.frames(1))
					boosted = (Boolean) Driver.field(kart(), "nitroLaunched");
				d.command("up 580 410");
				continue;
			}
			if (!laps.endsWith(d.text(203))) {
				// the place holds across the line: the last piece ranks as the end of its lap
				if (!laps.isEmpty())
					assertEquals(place, d.text(202));
				laps += d.text(203);
			}
			place = d.text(202);
			held = Play.pilot(d, held);
		}
		assertTrue(boosted);
		assertEquals("1/32/33/3", laps);
		assertEquals("RankingScreenSinglePlayer", d.screenName());
		// 8 rows sorted by time, the player (rider Paul B.) far ahead of the bots
		assertEquals("Paul B.", d.text(201));
		String prev = "";
		for (int row = 0; row < 8; row++) {
			String t = d.text(210 + row);
			assertTrue(t, t.matches("\\d:\\d\\d\\.\\d\\d") && t.compareTo(prev) > 0);
			assertFalse(d.text(201 + row).isEmpty());
			prev = t;
		}
		long best = ((long[]) d.get(GP + "Career", "trackBestTimes"))[0];
		assertEquals(Driver.field(kart(), "totalTime"), best);
		// GoodStart: banner, sound, and the results built once
		assertTrue(((boolean[]) d.get(GP + "CGAchievements", "arrAchievementsCompleted"))[4]);
		assertTrue((Boolean) Driver.call(d.cls(GP + "AchievementPopup"), "IsEnabled"));
		Object banner = d.get(GP + "AchievementPopup", "textFieldHeader");
		assertEquals("Good Start", d.decode((String) Driver.field(banner, "m_szText"), 0));
		assertTrue(((int[]) d.get(GP + "CGSoundSystem", "m_arrStreams"))[9] != 0);
		assertEquals(1, d.get(GP + "CGAchievements", "racesInSession"));
		to("100 438", "MainMenuScreen");
	}

	@Test
	public void touchAndTiltSteerAndTheBrakeSlowsDown() throws Exception {
		toRace(0);
		toGo();
		// the brake, held, brings the bike almost to a stop; released, it speeds up again
		d.frames(25);
		assertTrue(kart("speed") < -1f);
		d.command("down 80 400");
		d.frames(40);
		assertTrue(kart("speed") > -0.2f);
		assertEquals("8/8", d.text(202)); // started last, on piece 0, every bot ahead
		d.command("up 80 400");
		d.frames(15);
		assertTrue(kart("speed") < -0.3f);
		assertTrue(turn("down " + Play.LEFT, 5) < -1);
		d.command("up " + Play.LEFT);
		assertTrue(turn("down " + Play.RIGHT, 5) > 1);
		d.command("up " + Play.RIGHT);
		// tilt chosen in the pause menu's options (reset hidden there)
		to(PAUSE, "PauseMenu");
		to("270 266", "OptionsScreen");
		assertFalse((Boolean) Driver.field(d.control(7), "m_bVisible"));
		d.command("tap 480 160");
		assertEquals(1, d.get("dormerix.system.Options", "inputDevice"));
		to("400 428", "PauseMenu");
		to("270 126", "HudScreen");
		d.frames(1);
		assertFalse((Boolean) Driver.field(d.control(10000), "m_bVisible"));
		assertEquals(0f, turn("down " + Play.LEFT, 5), 0f);
		d.command("up " + Play.LEFT);
		assertTrue(turn("tilt 0 -6 8", 5) < -1);
		assertTrue(turn("tilt 0 6 8", 5) > 1);
	}

	@Test
	public void pauseResumesRestartsAndQuits() throws Exception {
		toRace(0);
		toGo();
		// straight on from the grid through the speed-up at x -62
		for (int i = 0; i < 200 && x() > -70; i++)
			d.frames(1);
		assertEquals(1, (int) kart("powerupNum"));
		// HUD pause, back and focus loss each open the pause menu and hold the race
		for (String pause : new String[] { "tap " + PAUSE, "back", "focus off" }) {
			d.command(pause);
			Play.waitFor(d, "PauseMenu");
			float x = x();
			d.frames(10);
			assertEquals(x, x(), 0f);
			if (pause.equals("back")) {
				to("270 336", "HelpScreen");
				to("400 428", "PauseMenu");
				d.command("back");
			} else {
				d.command("focus on");
				to("270 126", "HudScreen");
			}
			Play.waitFor(d, "HudScreen");
			d.frames(10);
			assertTrue(x() < x);
		}
		// restart: new karts on the grid, countdown again; the speed-up taken stays gone
		Object old = kart();
		to(PAUSE, "PauseMenu");
		to("270 196", "RestartLevelScreen");
		to("270 340", "HudScreen");
		assertTrue(kart() != old);
		assertEquals(-17.75f, x(), 0f);
		assertEquals(8, ((List<?>) d.get(GP + "Engine", "players")).size());
		assertEquals("StartCompetitionGameState", Driver.field(d.get(GP + "Engine", "m_Engine"), "currentGameState").getClass().getSimpleName());
		d.frames(100);
		assertEquals("8/8", d.text(202));
		Thread.sleep(1100); // a footprint hit stays inactive for 1 s of wall-clock time
		for (int i = 0; i < 400 && x() > -70; i++)
			d.frames(1);
		assertEquals(0, (int) kart("powerupNum"));
		// end race: the track is cleaned, back to the main menu
		to(PAUSE, "PauseMenu");
		to("270 406", "AbortGameScreen");
		to("270 340", "MainMenuScreen");
		assertNull(d.get(GP + "Engine", "gl"));
		assertNull(d.get(GP + "Engine", "players"));
		assertFalse((Boolean) d.get(GP + "CGEngine", "m_bGameActive"));
	}

	@Test
	public void lockedChoicesDoNothingAndBackLeadsHome() throws Exception {
		toDifficulty();
		assertTrue((Boolean) Driver.field(d.control(998), "m_bVisible"));
		for (String locked : new String[] { "400 195", "630 195" }) {
			d.command("tap " + locked);
			d.frames(5);
			assertEquals("SelectDificultyLevel", d.screenName());
		}
		to("170 195", "SelectDriverScreen");
		to("690 438", "SelectVehicleScreen");
		d.command("tap 48 172");
		assertEquals("Super V8", d.text(204));
		assertTrue((Boolean) Driver.field(d.control(999), "m_bVisible"));
		d.command("tap 690 438");
		d.frames(5);
		assertEquals("SelectVehicleScreen", d.screenName());
		d.command("tap 384 172");
		to("690 438", "LevelSelectScreen");
		for (int i = 0; i < 4; i++)
			d.command("tap 618 172");
		assertEquals("5/15 (France)", d.text(15));
		assertTrue((Boolean) Driver.field(d.control(500), "m_bVisible"));
		d.command("tap 690 438");
		d.frames(5);
		assertEquals("LevelSelectScreen", d.screenName());
		for (String back : new String[] { "SelectVehicleScreen", "SelectDriverScreen", "SelectDificultyLevel",
				"SelectGameModeScreen", "MainMenuScreen" })
			to("100 438", back);
	}

	@Test
	public void everyTrackIsAClosedRoadWithTheGridBetweenItsBands() throws Exception {
		for (int n = 1; n <= 15; n++) {
			InputStream in = (InputStream) Driver.call(d.cls("dormerix.system.FileManager"), "OpenFile", "/track_" + n + ".be");
			// read as a stream may hand it out, a byte at a time
			Object level = Driver.call(d.cls(GP + "GameLevel"), "createFromStream", new DataInputStream(new TestAssets.Trickle(in)));
			d.set(GP + "Engine", "gl", level);
			Object road = Driver.field(level, "road");
			List<?> np = (List<?>) d.get(GP + "Road", "naviPoints");
			List<?> tracks = (List<?>) Driver.field(road, "tracks");
			for (int i = 0; i < tracks.size(); i++) {
				// each piece ends where the next begins, the last where the first begins
				Object t = tracks.get(i), next = tracks.get((i + 1) % tracks.size());
				boolean rev = (Byte) Driver.field(t, "trackReversed") != 0;
				for (String side : new String[] { "Left", "Right" }) {
					List<?> band = (List<?>) Driver.field(t, "bands" + (side.equals("Left") != rev ? "Left" : "Right"));
					Object end = band.get(rev ? 0 : band.size() - 1);
					float[] p = { (Float) Driver.field(end, "x"), 0, (Float) Driver.field(end, "z"), 1 };
					Driver.call(Driver.call(t, "getTransform"), "transform", p);
					List<?> points = (List<?>) d.get(GP + "Road", side.toLowerCase() + "BandPoints");
					float[] q = (float[]) Driver.field(points.get((Integer) Driver.field(next, "firstNPIndex")), "position");
					assertEquals("track " + n + " piece " + i, 0, Math.hypot(p[0] - q[0], p[2] - q[2]), 0.01);
				}
			}
			float[] grid = new float[3];
			for (int slot = 0; slot <= 8; slot++) {
				Driver.call(level, "getStartingPosition", grid, slot);
				int i = (Integer) Driver.call(road, "getNearestNaviPoint", grid[0], grid[1]);
				float[] c = (float[]) Driver.field(np.get(i), "position");
				for (boolean left : new boolean[] { true, false })
					assertFalse("track " + n + " slot " + slot,
							(Boolean) Driver.call(road, "intersect", grid[0], grid[1], c[0], c[2], left));
				assertTrue((Float) Driver.call(d.cls(GP + "Road"), "getCarToRoadOrientation", 0f, i) < -0.4f);
			}
		}
	}
}
