package jobs;

import static org.junit.Assert.assertEquals;

import host.Driver;

import java.util.List;

/** What the end-to-end tests do through the driver the same way: wait for a screen, tap to another, the test-side pilot. */
class Play {
	static final String LEFT = "100 200", RIGHT = "750 200";
	private static final String GP = "dormerix.project_gameplay.";

	static void waitFor(Driver d, String screen) throws Exception {
		for (int i = 0; i < 400 && !d.screenName().equals(screen); i++)
			d.frames(1);
		assertEquals(screen, d.screenName());
	}

	static void to(Driver d, String tap, String screen) throws Exception {
		d.command("tap " + tap);
		waitFor(d, screen);
	}

	/** Android back, then wait for the screen it leads to. */
	static void back(Driver d, String screen) throws Exception {
		d.command("back");
		waitFor(d, screen);
	}

	/** A fresh start with a 40 ms step, Yes to the sound question, on to the main menu. */
	static void toMainMenu(Driver d) throws Exception {
		d.start();
		toMainMenu(d, "step 40");
	}

	/** The command ("step" after a start, or "restart"), then Yes to the sound question, on to the main menu. */
	static void toMainMenu(Driver d, String command) throws Exception {
		d.command(command);
		waitFor(d, "SoundScreen");
		to(d, "270 310", "MainMenuScreen");
	}

	/** The side to steer (-1, 0, 1) for the human's kart to reach the navigation point 6 ahead. */
	static int side(Driver d) throws Exception {
		Object kart = Driver.call(d.cls(GP + "HumanKart"), "getInstance");
		float[] p = (float[]) Driver.field(kart, "position");
		List<?> np = (List<?>) d.get(GP + "Road", "naviPoints");
		Object road = Driver.field(d.get(GP + "Engine", "gl"), "road");
		int i = (Integer) Driver.call(road, "getNearestNaviPoint", p[0], p[2]);
		float[] t = (float[]) Driver.field(np.get((i + 6) % np.size()), "position");
		double a = Math.toDegrees(Math.atan2(t[2] - p[2], t[0] - p[0])) - (Float) Driver.field(kart, "rotation") - 180;
		a = (a % 360 + 540) % 360 - 180;
		return a < -3 ? -1 : a > 3 ? 1 : 0;
	}

	/**
	 * One step of the test-side pilot: it holds the touch zone of the side to steer (none to go
	 * straight), or runs a frame while that is already held. Returns the side now held.
	 */
	static int pilot(Driver d, int held) throws Exception {
		int s = side(d);
		if (s == held) {
			d.frames(1);
			return held;
		}
		if (held != 0)
			d.command("up " + (held < 0 ? LEFT : RIGHT));
		if (s != 0)
			d.command("down " + (s < 0 ? LEFT : RIGHT));
		return s;
	}
}
