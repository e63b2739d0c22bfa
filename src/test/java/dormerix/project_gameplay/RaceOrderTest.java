package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.project_gui.SortPlayer;
import dormerix.system.OpenGLRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Race order as Engine keeps it in its players SortVector, and the results order of the ranking
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceOrderTest
{
	private static Bot kart(List<Object> players, int laps, int track, float distance, long time)
	{
		Bot b = new Bot();
		b.numFinishedLaps = laps;
		b.currentTrackID = track;
		b.distanceToNextTrack = distance;
		b.totalTime = time;
		players.add(b);
		return b;
	}

	@Test
	public void kartsRankByLapsThenProgressThenTime()
	{
		OpenGLRenderer.GL = host.GLStandIn.create();
		// 3 laps on a road of 10 pieces
		SortVector players = new SortVector(new CompareKarts(3, 10));
		Bot lap1Piece2 = kart(players, 1, 2, 50, 40000);
		Bot lap1Piece5Far = kart(players, 1, 5, 80, 41000);
		Bot lap2Piece0 = kart(players, 2, 0, 90, 70000);
		Bot lap1Piece5Near = kart(players, 1, 5, 20, 43000);
		Bot lap1Piece5NearEarlier = kart(players, 1, 5, 20, 42000);
		Bot finishedSlow = kart(players, 3, 7, 10, 130000); // drove on after the line
		Bot finishedFast = kart(players, 3, 1, 90, 120000);
		players.sort();
		assertEquals(Arrays.asList(finishedFast, finishedSlow, lap2Piece0, lap1Piece5NearEarlier, lap1Piece5Near,
				lap1Piece5Far, lap1Piece2), new ArrayList<Object>(players));

		// Engine.quickUpdateCrash: the others are pushed to the finish, the crashed kart keeps its laps
		lap2Piece0.totalTime = 99999999;
		for (Object o : players)
			if (o != lap2Piece0 && ((Kart) o).numFinishedLaps < 3)
			{
				((Kart) o).numFinishedLaps = 3;
				((Kart) o).totalTime += 100000;
			}
		players.sort();
		List<SortPlayer> results = new ArrayList<SortPlayer>();
		for (int i = players.size() - 1; i >= 0; i--)
			results.add(new SortPlayer((Kart) players.elementAt(i)));
		Collections.sort(results);
		List<Object> expected = Arrays.asList(finishedFast, finishedSlow, lap1Piece2, lap1Piece5Far,
				lap1Piece5NearEarlier, lap1Piece5Near, lap2Piece0);
		assertEquals(expected, new ArrayList<Object>(players));
		for (int i = 0; i < results.size(); i++)
			assertSame(expected.get(i), results.get(i).kart);
	}
}
