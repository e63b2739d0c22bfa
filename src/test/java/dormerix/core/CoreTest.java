package dormerix.core;

import static org.junit.Assert.*;

import dormerix.TestAssets;
import dormerix.project_gameplay.CGEngine;
import dormerix.system.Options;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The input queue as the frame loop drains it, race time text and the XZ geometry Road uses. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest
{
	@Test
	public void touchesFromAnotherThreadSteerInArrivalOrder() throws Exception
	{
		MsgManager.clearTouchCommands();
		assertNull(MsgManager.getTouchCommand(false));

		Thread ui = new Thread(() -> {
			MsgManager.onTouch(790, 200, 1);
			MsgManager.onTouch(10, 300, 2);
		});
		ui.start();
		ui.join();
		TouchCommand head = MsgManager.getTouchCommand(false);
		assertSame("peeking leaves the head in place", head, MsgManager.getTouchCommand(false));
		assertEquals(790, head.areaX);
		assertEquals(1, head.state);
		MsgManager.removeTouchCommand();
		assertEquals(2, MsgManager.getTouchCommand(false).state);
		MsgManager.clearTouchCommands();
		assertNull(MsgManager.getTouchCommand(false));

		// A press in the right steering zone followed by a release elsewhere on the right: the
		// release must be handled after the press, so steering ends up off.
		ApplicationData.screenWidth = 800;
		ApplicationData.screenHeight = 480;
		Options.inputDevice = Options.TOUCH_DEVICE;
		ApplicationData.setGameMode();
		MsgManager.onTouch(790, 200, 1);
		ApplicationData.processTouchCommands();
		assertTrue(CGEngine.IsRightPressed);
		assertNull("the frame drains the queue", MsgManager.getTouchCommand(false));
		MsgManager.onTouch(790, 200, 1);
		MsgManager.onTouch(600, 250, 0);
		ApplicationData.processTouchCommands();
		assertFalse(CGEngine.IsRightPressed);
		ApplicationData.setMainMenuMode();
	}

	@Test
	public void formatTimeAscShowsMinutesSecondsHundredths()
	{
		assertEquals("0:00.00", Utils.formatTimeAsc(0));
		assertEquals("0:59.99", Utils.formatTimeAsc(59999));
		assertEquals("1:23.45", Utils.formatTimeAsc(83456));
		assertEquals("10:05.00", Utils.formatTimeAsc(605009));
	}

	@Test
	public void sqrDistMeasuresToTheNearestPointOfTheSegment()
	{
		assertEquals(9f, Utils.sqrDist(5, 3, 0, 0, 10, 0), 1e-5f);	// beside the segment
		assertEquals(25f, Utils.sqrDist(-3, 4, 0, 0, 10, 0), 1e-5f);	// before its start
		assertEquals(5f, Utils.sqrDist(12, 1, 0, 0, 10, 0), 1e-5f);	// past its end
		assertEquals(2f, Utils.sqrDist(1, 1, 0, 0, 0, 0), 1e-5f);	// zero-length segment
	}

	@Test
	public void intersectionCountsOnlyRealCrossings()
	{
		assertTrue(Utils.intersection(0, -1, 0, 1, -1, 0, 1, 0));
		assertTrue(Utils.intersection(0, 1, 0, -1, 1, 0, -1, 0));
		assertFalse("lines cross beyond the segment", Utils.intersection(0, -1, 0, 1, 1, 0, 3, 0));
		assertFalse("move stops short", Utils.intersection(0, -2, 0, -1, -1, 0, 1, 0));
		assertFalse("parallel", Utils.intersection(0, 1, 5, 1, 0, 0, 5, 0));
		assertFalse("standing still", Utils.intersection(0, 0, 0, 0, -1, 0, 1, 0));
		// A move that ends exactly on the line and the next one that leaves it count once.
		boolean first = Utils.intersection(0, -1, 0, 0, -1, 0, 1, 0);
		boolean second = Utils.intersection(0, 0, 0, 1, -1, 0, 1, 0);
		assertTrue(first ^ second);
	}

	@Test
	public void languagePackReadersTakeWholeStringsFromAStreamThatTrickles() throws Exception
	{
		// "abc", a skipped language name of 2 chars, "de" as 2-byte chars, a skipped key, "z"
		byte[] pack = { 0, 0, 0, 3, 'a', 'b', 'c', 0, 0, 0, 2, 0, 'X', 0, 'Y', 0, 0, 0, 2, 0, 'd', 0, 'e',
				0, 0, 0, 2, 'k', 'k', 0, 0, 0, 1, 'z' };
		DataInputStream dis = new DataInputStream(new TestAssets.Trickle(new ByteArrayInputStream(pack)));
		assertEquals("abc", LanguagePack.deSerializeString(dis));
		LanguagePack.skipShortsString(dis);
		assertEquals("de", LanguagePack.deSerializeShortsString(dis));
		LanguagePack.skipString(dis);
		assertEquals("z", LanguagePack.deSerializeString(dis));
	}
}
