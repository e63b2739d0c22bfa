package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Driver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The championship career from the main menu: a new career, a round raced into the results
 * and the standings, continuing after a restart, the season's end with its medal, and buying and
 * upgrading bikes.
 */
@RunWith(RobolectricTestRunner.class)
public class CareerTest {
	private static final String GP = "dormerix.project_gameplay.", GUI = "dormerix.project_gui.";
	private static final String BACK = "100 438", NEW = "240 205", CONTINUE = "560 205", RACE = "690 365",
			STANDINGS = "305 365", BIKE = "495 365", SELECT = "690 438";
	private final Driver d = new Driver();

	@Before
	public void start() throws Exception {
		Play.toMainMenu(d);
		toCareer();
	}

	private void to(String tap, String screen) throws Exception {
		Play.to(d, tap, screen);
	}

	/** Main menu -> championship -> ContinueOrNewCareerScreen. */
	private void toCareer() throws Exception {
		Play.waitFor(d, "MainMenuScreen");
		to("160 225", "SelectGameModeScreen");
		to("560 150", "ContinueOrNewCareerScreen");
	}

	private boolean visible(int id) throws Exception {
		return (Boolean) Driver.field(d.control(id), "m_bVisible");
	}

	private int career(String name) throws Exception {
		return (Integer) d.get(GP + "Career", name);
	}

	private int[] standings() throws Exception {
		return (int[]) d.get(GUI + "RankingScreen", "careerResults");
	}

	/** Sets static fields (class, name, value triples), saves the Career store as the program does, restarts. */
	private void saved(Object... f) throws Exception {
		for (int i = 0; i < f.length; i += 3)
			d.set((String) f[i], (String) f[i + 1], f[i + 2]);
		Driver.call(d.cls(GP + "Career"), "writeToStore");
		restart();
	}

	private void restart() throws Exception {
		Play.toMainMenu(d, "restart");
		toCareer();
	}

	/** Drives the round from the championship screen to the results, steering toward the road ahead. */
	private void race() throws Exception {
		to(RACE, "HudScreen");
		d.frames(1);
		assertEquals("1/3", d.text(203));
		assertEquals(8, ((List<?>) d.get(GP + "Engine", "players")).size());
		int held = 0;
		for (int i = 0; i < 4000 && d.screenName().matches("HudScreen|FirstNitroFilledScreen"); i++) {
			if (d.screenName().equals("FirstNitroFilledScreen"))
				d.command("tap 400 360");
			else
				held = Play.pilot(d, held);
		}
		Play.waitFor(d, "CareerRaceResults");
	}

	@Test
	public void aNewCareerRacesRoundOneAndContinuesAfterARestart() throws Exception {
		assertFalse(visible(255));
		d.command("tap 400 360"); // beside the buttons: nothing (any other id would continue)
		d.frames(3);
		assertEquals("ContinueOrNewCareerScreen", d.screenName());
		to(NEW, "SelectDificultyLevel");
		to("170 195", "SelectDriverScreen");
		to(SELECT, "SelectVehicleScreen");
		assertFalse(visible(11) || visible(5)); // no money: no upgrade, no purchase
		to(SELECT, "ChampionshipScreen");
		assertEquals("Race 1/15", d.text(350));
		assertEquals("$ 0", d.text(200));
		race();
		// race points per place; the player's place pays its prize money
		int[] points = (int[]) d.get(GP + "Career", "positionPoints");
		int[] money = (int[]) d.get(GP + "Career", "positionToMoney");
		int place = -1;
		for (int row = 0; row < 8; row++) {
			assertEquals("" + points[row], d.text(210 + row));
			if (d.text(201 + row).equals("John T."))
				place = row;
		}
		assertTrue(place >= 0);
		// counted once, whatever the frames and touches after the race
		d.frames(20);
		d.command("tap 400 20");
		d.command("tap 400 240");
		assertEquals(money[place], career("points"));
		assertEquals(points[place], standings()[0]);
		assertEquals(1, d.get(GUI + "ChampionshipScreen", "nextEventRace"));
		assertEquals(place == 0, ((boolean[]) d.get(GP + "CGAchievements", "arrAchievementsCompleted"))[0]);
		// the standings, sorted, with the player's total
		to(BACK, "RankingScreen");
		int total = 0, prev = 20;
		for (int row = 0; row < 8; row++) {
			int value = Integer.parseInt(d.text(210 + row));
			assertTrue(value <= prev);
			total += prev = value;
			if (d.text(201 + row).equals("John T."))
				assertEquals("" + points[place], d.text(210 + row));
		}
		assertEquals(20 + 15 + 11 + 7 + 4 + 2 + 1, total);
		to(BACK, "ChampionshipScreen");
		assertEquals("Race 2/15", d.text(350));
		assertEquals("$ " + money[place], d.text(200));
		// a fresh process continues at round 2 with the money and standings kept
		restart();
		assertTrue(visible(255) && visible(201));
		to(CONTINUE, "ChampionshipScreen");
		assertEquals("Race 2/15", d.text(350));
		assertEquals("$ " + money[place], d.text(200));
		to(STANDINGS, "RankingScreen");
		assertEquals(total, standings()[0] + standings()[1] + standings()[2] + standings()[3] + standings()[4]
				+ standings()[5] + standings()[6] + standings()[7]);
		to(BACK, "ChampionshipScreen");
	}

	@Test
	public void aNewCareerOverASavedOneAsksFirst() throws Exception {
		saved(GP + "Career", "points", 3000, GUI + "ChampionshipScreen", "nextEventRace", 4, GP + "Career", "isCareerBegined", true);
		to(NEW, "NewCareerAskScreen");
		to("530 340", "ContinueOrNewCareerScreen"); // No keeps the career
		assertEquals(3000, career("points"));
		to(NEW, "NewCareerAskScreen");
		to("270 340", "SelectDificultyLevel"); // Yes resets and saves it
		restart();
		to(CONTINUE, "ChampionshipScreen");
		assertEquals("Race 1/15", d.text(350));
		assertEquals("$ 0", d.text(200));
	}

	@Test
	public void theLastRoundEndsTheSeasonWithTheMedalOfThePlayersPlace() throws Exception {
		// two bots out of reach, the rest far behind: the player ends third whatever the last race
		int[] before = { 500, 900, 0, 0, 0, 0, 0, 900 };
		saved(GUI + "RankingScreen", "careerResults", before, GUI + "ChampionshipScreen", "nextEventRace", 14,
				GP + "Career", "isCareerBegined", true);
		to(CONTINUE, "ChampionshipScreen");
		assertEquals("Race 15/15", d.text(350));
		race();
		to(BACK, "RankingScreen");
		assertEquals("John T.", d.text(203));
		to(BACK, "SuccesScreen");
		Object medal = Driver.field(d.control(300), "m_Texture");
		assertEquals("/menu/brown.png", Driver.call(medal, "GetName"));
		assertEquals(3, ((int[]) d.get(GUI + "EventScreen", "medals"))[0]);
		assertEquals(1, career("dificultyLevelAvailable"));
		// Next: a clean season at round 1; the unlock was saved
		to("550 422", "ChampionshipScreen");
		assertEquals("Race 1/15", d.text(350));
		assertEquals(0, standings()[0] + standings()[1] + standings()[7]);
		restart();
		assertEquals(1, career("dificultyLevelAvailable"));
	}

	@Test
	public void buyingAndUpgradingTakeTheMoneyAndChangeTheBike() throws Exception {
		saved(GP + "Career", "points", 4100, GP + "Career", "isCareerBegined", true);
		to(CONTINUE, "ChampionshipScreen");
		to(BIKE, "SelectVehicleScreen");
		// bike 0, owned: one upgrade of 500
		assertEquals("500", d.text(1337));
		assertTrue(visible(11) && visible(12) && visible(13) && !visible(5));
		d.command("tap 766 192");
		assertEquals(3600, career("points"));
		assertEquals("3600", d.text(208));
		assertFalse(visible(11) || visible(12) || visible(13) || visible(1337));
		// bike 1, locked: bought for 2000, then its power upgraded to 0.6 for 1500 (UberBike)
		d.command("tap 48 172");
		assertEquals("Super V8", d.text(204));
		assertEquals("2000", d.text(207));
		assertTrue(visible(999) && visible(5) && !visible(11));
		d.command("tap 190 368");
		assertEquals(1600, career("points"));
		assertFalse(visible(999) || visible(5));
		d.command("tap 766 122");
		assertEquals(100, career("points"));
		assertEquals(0.6f, (Float) Driver.field(((Object[]) d.get(GP + "Career", "playerKarts"))[1], "power"), 0f);
		assertTrue(((boolean[]) d.get(GP + "CGAchievements", "arrAchievementsCompleted"))[3]);
		// bike 2 costs 6000: not offered
		d.command("tap 48 172");
		assertTrue(visible(999) && !visible(5));
		d.command("tap 384 172");
		to(SELECT, "ChampionshipScreen");
		assertEquals("$ 100", d.text(200));
		assertEquals(1, career("currentKart"));
		assertEquals(0.4f, (Float) Driver.field(((Object[]) d.get(GP + "Career", "playerKarts"))[0], "handling"), 0f);
	}
}
