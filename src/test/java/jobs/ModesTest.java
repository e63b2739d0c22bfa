package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Driver;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Time attack and hot seat on track 1, from the main menu to their results and back. */
@RunWith(RobolectricTestRunner.class)
public class ModesTest {
	private static final String GP = "dormerix.project_gameplay.";
	private static final String OK = "690 438", YES = "270 340", BRAKE = "80 400", PAUSE = "760 38";
	private final Driver d = new Driver();

	@Before
	public void start() throws Exception {
		Play.toMainMenu(d);
	}

	private void to(String tap, String screen) throws Exception {
		Play.to(d, tap, screen);
	}

	/** Main menu -> time attack (mode 6), normal, first rider and bike, track 1 -> the HUD. */
	private void toTimeAttack() throws Exception {
		to("160 225", "SelectGameModeScreen");
		to("240 310", "SelectDificultyLevel");
		to("170 195", "SelectDriverScreen");
		to(OK, "SelectVehicleScreen");
		to(OK, "LevelSelectScreen");
		to(OK, "HudScreen");
	}

	private Object kart() throws Exception {
		return Driver.call(d.cls(GP + "HumanKart"), "getInstance");
	}

	private int timeLeft() throws Exception {
		return (Integer) Driver.field(kart(), "timeLeft");
	}

	private boolean visible(int id) throws Exception {
		return (Boolean) Driver.field(d.control(id), "m_bVisible");
	}

	/** Steers with the test-side pilot while the HUD shows. */
	private void drive() throws Exception {
		int held = 0;
		for (int i = 0; i < 3000 && d.screenName().equals("HudScreen"); i++)
			held = Play.pilot(d, held);
	}

	/** The time a hot-seat player's lap screen shows, after it opens. */
	private String lap(int player) throws Exception {
		Play.waitFor(d, "AfterPlayerHotSeatScreen");
		String text = d.text(200);
		assertTrue(text, text.matches("Player " + player + " Time: \\d:\\d\\d\\.\\d\\d"));
		assertFalse(visible(105));
		return text.substring(text.indexOf(": ") + 2);
	}

	@Test
	public void aTimeAttackThatRunsOutFailsAndTheNextLapInTimeShowsItsTime() throws Exception {
		toTimeAttack();
		Play.waitFor(d, "FirstNitroFilledScreen");
		to("400 360", "HudScreen");
		assertEquals("Time left: 45", d.text(204));
		assertTrue(visible(456) && visible(2));
		// a restart gives the full time again, counted only after the lights
		d.frames(25);
		to(PAUSE, "PauseMenu");
		to("270 196", "RestartLevelScreen");
		to(YES, "HudScreen");
		d.frames(100);
		assertEquals(45000, timeLeft());
		// braked on the grid; the icon blinks once a second over the last 10 s, "time is up" at 0
		d.command("down " + BRAKE);
		d.command("step 100");
		String icons = "";
		for (int i = 0; i < 600 && d.screenName().matches("HudScreen|FirstNitroFilledScreen"); i++) {
			if (d.screenName().equals("FirstNitroFilledScreen")) {
				to("400 360", "HudScreen");
				d.command("down " + BRAKE);
			}
			String sec = d.text(204).substring(11), tex = (String) Driver.call(Driver.field(d.control(456), "m_Texture"), "GetName");
			if (Integer.parseInt(sec) <= 12 && !icons.endsWith(sec + tex.charAt(15) + " "))
				icons += sec + tex.charAt(15) + " ";
			assertEquals(sec.equals("0"), visible(205));
			d.frames(1);
		}
		assertEquals("12e 11e 10s 9e 8s 7e 6s 5e 4s 3e 2s 1e 0s ", icons);
		Play.waitFor(d, "RaceTimeFailScreen");
		assertEquals("Time is up!|You did not reach the finish in time.", d.text(200));
		assertFalse(visible(105));
		Play.back(d, "MainMenuScreen"); // back does what its one button does
		// the next time attack in the same process (the failure is not carried over): the time pickup
		// at x -52 adds 7 s, and the lap ends in time
		d.command("step 40");
		toTimeAttack();
		int gained = 0;
		for (int i = 0; i < 300 && ((float[]) Driver.field(kart(), "position"))[0] > -56; i++) {
			int before = timeLeft();
			d.frames(1);
			gained = Math.max(gained, timeLeft() - before);
		}
		assertEquals(7000 - 40, gained);
		Object[] splashes = (Object[]) d.get(GP + "EngineObjectsCache", "splashCache");
		assertFalse(Arrays.asList(splashes).contains(null) || d.get(GP + "EngineObjectsCache", "rotorObj") == null);
		drive();
		// the rider leaned through the bends: a flank splash was placed at the bike
		boolean flank = false;
		for (int i = 0; i < 6; i++)
			flank |= ((float[]) Driver.field(splashes[i], "m_GlobalMatrix"))[12] != 0;
		assertTrue(flank);
		Play.waitFor(d, "TimeAttackTimeScreen");
		long time = (Long) Driver.field(kart(), "totalTime");
		assertEquals("Time: " + Driver.call(d.cls("dormerix.core.Utils"), "formatTimeAsc", time), d.text(200));
		assertEquals(time, ((long[]) d.get(GP + "Career", "trackBestTimes"))[0]);
		assertTrue(timeLeft() > 3);
		assertFalse(visible(105));
		Play.back(d, "MainMenuScreen");
	}

	@Test
	public void aTwoPlayerHotSeatEndsInTheRankingByTime() throws Exception {
		// a 4-player session ended during player 4's lap leaves no time to the next session
		to("160 225", "SelectGameModeScreen");
		to("560 310", "SetPlayersNumScreen");
		d.command("tap 560 210");
		d.command("tap 560 210");
		to(OK, "LevelSelectScreen");
		to(OK, "HudScreen");
		Play.waitFor(d, "FirstNitroFilledScreen");
		to("400 360", "HudScreen");
		for (int player = 1; player <= 3; player++) {
			drive();
			lap(player);
			if (player < 3)
				to(YES, "HudScreen");
			else
				Play.back(d, "HudScreen");
		}
		to(PAUSE, "PauseMenu");
		to("270 406", "AbortGameScreen");
		to(YES, "MainMenuScreen");
		to("160 225", "SelectGameModeScreen");
		to("560 310", "SetPlayersNumScreen");
		assertEquals("2", d.text(203));
		d.command("tap 240 210");
		assertEquals("6", d.text(203));
		d.command("tap 560 210");
		assertEquals("2", d.text(203));
		to(OK, "LevelSelectScreen");
		to(OK, "HudScreen");
		assertFalse(visible(204));
		// player 1 waits on the brake for a second, player 2 drives off at once
		for (int i = 0; i < 200 && !(Boolean) d.get(GP + "Engine", "stopAndGo"); i++)
			d.frames(1);
		d.command("down " + BRAKE);
		d.frames(25);
		d.command("up " + BRAKE);
		drive();
		String first = lap(1);
		to(YES, "HudScreen");
		drive();
		String second = lap(2);
		assertTrue(second.compareTo(first) < 0);
		to(YES, "RankingHotSeatScreen");
		assertEquals("Player 2 " + second + " Player 1 " + first, d.text(201) + " " + d.text(210) + " " + d.text(202) + " " + d.text(211));
		for (int row = 1; row <= 8; row++)
			for (int id : new int[] { 200 + row, 209 + row, 4 + row })
				assertEquals(row <= 2, visible(id));
		for (int id = 13; id <= 18; id++)
			assertFalse(visible(id));
		to("100 438", "MainMenuScreen");
	}
}
