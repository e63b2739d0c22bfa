package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lap bookkeeping as Road reports start-line crossings to a kart. */
@RunWith(RobolectricTestRunner.class)
public class KartTest
{
	@Test
	public void aLapGivenBackAfterReversingOverTheLineIsNoBestLap()
	{
		Kart kart = new Bot();
		kart.increaseLapTime(60000);
		kart.passedStartLine();
		assertEquals(60000, kart.getBestLapTime());

		// back over the line and forward again a few seconds later: lap 1 is finished once more
		kart.increaseLapTime(2000);
		kart.passedStartLineReversed();
		assertEquals(0, kart.numFinishedLaps);
		kart.increaseLapTime(3000);
		kart.passedStartLine();
		assertEquals(1, kart.numFinishedLaps);
		assertEquals(60000, kart.getBestLapTime());

		kart.increaseLapTime(55000);
		kart.passedStartLine();
		assertEquals(55000, kart.getBestLapTime());
		assertEquals(120000, kart.getAbsoluteLapTime());
	}
}
