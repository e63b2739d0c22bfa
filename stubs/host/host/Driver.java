// Stand-in for the Android device and host: it plays the GL thread and the touch screen for
// AppActivity under Robolectric. Each start is a fresh process: the app's classes are loaded anew
// (their static state starts over) while the saved data stays in the app's private files. The
// renderer gets the GL stand-in, a 800x480 surface and one onDrawFrame per frame; touches go
// through the view as MotionEvents, back through the activity, pause, resume and focus through the
// ActivityController, and tilt through ShadowSensorManager. The app's own classes do the rest.
//
// Commands (one per line): frames N | step MS | tap X Y | down X Y | move X Y | up X Y | back |
// tilt X Y Z | pause | resume | focus on|off | restart | print | quit
// After each command it prints the current screen's class and its controls.
package host;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import static org.robolectric.Shadows.shadowOf;

public class Driver {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	/** Frame time of the wall-clock mode, as a 60 Hz display would give. */
	private static final int FRAME_MS = 16;

	private ClassLoader app;
	private ActivityController<? extends Activity> controller;
	private GLSurfaceView.Renderer renderer;
	private View view;
	private GL11 gl;
	private boolean destroyed;

	/** Starts a fresh process on the current saved data and shows its first frame. */
	public void start() throws Exception {
		app = new AppLoader(Driver.class.getClassLoader());
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(sm);
		if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> activity = (Class<? extends Activity>) cls("com.mitevik.motorbikes2014.AppActivity");
		controller = Robolectric.buildActivity(activity).setup();
		destroyed = false;
		controller.windowFocusChanged(true);
		Object r = field(controller.get(), "renderer");
		renderer = (GLSurfaceView.Renderer) r;
		view = (View) r;
		gl = GLStandIn.create();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, WIDTH, HEIGHT);
		frames(1);
	}

	/** Runs one command line and returns the screen as printed after it. */
	public String command(String line) throws Exception {
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
		case "frames": frames(Integer.parseInt(a[1])); break;
		case "step": set("dormerix.system.Platform", "STEP_DELTA_TIME_IN_MS", Long.parseLong(a[1])); break;
		case "tap": touch(MotionEvent.ACTION_DOWN, a); touch(MotionEvent.ACTION_UP, a); frames(1); break;
		case "down": touch(MotionEvent.ACTION_DOWN, a); frames(1); break;
		case "move": touch(MotionEvent.ACTION_MOVE, a); frames(1); break;
		case "up": touch(MotionEvent.ACTION_UP, a); frames(1); break;
		case "back": controller.get().onBackPressed(); frames(1); break;
		case "tilt": tilt(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3])); frames(1); break;
		case "pause": controller.windowFocusChanged(false); controller.pause(); break;
		case "resume": controller.resume(); controller.windowFocusChanged(true); frames(1); break;
		case "focus": controller.windowFocusChanged(a[1].equals("on")); frames(1); break;
		case "restart": restart(); break;
		case "print": case "": break;
		default: return "unknown command: " + line;
		}
		if (controller.get().isFinishing() && !destroyed) {
			// Android destroys a finished activity; the app's onDestroy may end the process.
			destroyed = true;
			controller.pause().stop().destroy();
			return "activity finished\n" + screen();
		}
		return screen();
	}

	/** Runs several commands and returns the screen after the last. */
	public String run(String... lines) throws Exception {
		String out = "";
		for (String line : lines)
			out = command(line);
		return out;
	}

	public void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			renderer.onDrawFrame(gl);
			ShadowLooper.idleMainLooper();
			if (((Number) get("dormerix.system.Platform", "STEP_DELTA_TIME_IN_MS")).longValue() == 0)
				Thread.sleep(FRAME_MS);
		}
	}

	/** The process is killed after the app went to the background; saved data stays. */
	public void restart() throws Exception {
		Object step = get("dormerix.system.Platform", "STEP_DELTA_TIME_IN_MS");
		if (!destroyed) {
			controller.windowFocusChanged(false);
			controller.pause().stop();
		}
		start();
		set("dormerix.system.Platform", "STEP_DELTA_TIME_IN_MS", step);
	}

	private void touch(int action, String[] a) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, Float.parseFloat(a[1]), Float.parseFloat(a[2]), 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	private void tilt(float x, float y, float z) {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		SensorEvent e = SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, y, z }).build();
		shadowOf(sm).sendSensorEventToListeners(e);
	}

	/** The current screen's class and each control: kind, id, rectangle, visibility, text. */
	public String screen() throws Exception {
		Object scr = call(cls("dormerix.core_gui.UIScreen"), "GetCurrentScreen");
		StringBuilder sb = new StringBuilder("screen " + (scr == null ? "none" : scr.getClass().getSimpleName()) + "\n");
		if (scr == null)
			return sb.toString();
		for (Object c : (List<?>) field(scr, "m_arrControls")) {
			sb.append(String.format("  %s %d [%.0f %.0f %.0f %.0f] %s", c.getClass().getSimpleName(), field(c, "m_nID"),
					field(c, "m_fX"), field(c, "m_fY"), field(c, "m_fW"), field(c, "m_fH"),
					(Boolean) field(c, "m_bVisible") ? "visible" : "hidden"));
			String text = (String) field(c, "m_szText");
			if (text != null)
				sb.append(" \"").append(decode(text, (Integer) field(c, "m_nFontID"))).append('"');
			sb.append('\n');
		}
		return sb.toString();
	}

	/** Glyph-encoded text back to characters through the font that draws it. */
	public String decode(String text, int fontID) throws Exception {
		Object font = call(cls("dormerix.core.ApplicationData"), "getFontByID", fontID);
		List<?> glyphs = (List<?>) field(font, "m_arrChars");
		StringBuilder sb = new StringBuilder();
		for (char ch : text.toCharArray()) {
			if (ch == '\ufffd')
				sb.append('|');
			else if (ch < glyphs.size())
				sb.append((char) (int) (Integer) field(glyphs.get(ch), "m_nChar"));
		}
		return sb.toString();
	}

	/** The decoded text of the current screen's control with this id, or null. */
	public String text(int id) throws Exception {
		Object c = control(id);
		String text = c == null ? null : (String) field(c, "m_szText");
		return text == null ? null : decode(text, (Integer) field(c, "m_nFontID"));
	}

	public Object control(int id) throws Exception {
		Object scr = call(cls("dormerix.core_gui.UIScreen"), "GetCurrentScreen");
		for (Object c : (List<?>) field(scr, "m_arrControls"))
			if ((Integer) field(c, "m_nID") == id)
				return c;
		return null;
	}

	public String screenName() throws Exception {
		Object scr = call(cls("dormerix.core_gui.UIScreen"), "GetCurrentScreen");
		return scr == null ? "none" : scr.getClass().getSimpleName();
	}

	public Activity activity() {
		return controller.get();
	}

	// Reflection into the current process's classes.

	public Class<?> cls(String name) throws Exception {
		return Class.forName(name, true, app);
	}

	public Object get(String className, String name) throws Exception {
		return field(cls(className), name);
	}

	public void set(String className, String name, Object value) throws Exception {
		Field f = cls(className).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** A field of an object, or a static field when target is a Class. */
	public static Object field(Object target, String name) throws Exception {
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target instanceof Class ? null : target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A method by name and argument count, static when target is a Class. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		for (; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof Class ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Loads the app's own packages anew, so that each start has fresh static state. */
	static class AppLoader extends URLClassLoader {
		AppLoader(ClassLoader parent) throws Exception {
			super(new URL[] { codeBase(parent) }, parent);
		}

		private static URL codeBase(ClassLoader parent) throws Exception {
			String res = "com/mitevik/motorbikes2014/AppActivity.class";
			String url = parent.getResource(res).toString();
			return new URL(url.substring(0, url.length() - res.length()));
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!name.startsWith("dormerix.") && !name.startsWith("com.mitevik.") && !name.startsWith("com.buongiorno."))
				return super.loadClass(name, resolve);
			synchronized (getClassLoadingLock(name)) {
				Class<?> c = findLoadedClass(name);
				if (c == null)
					c = findClass(name);
				if (resolve)
					resolveClass(c);
				return c;
			}
		}
	}

	/** Runs the driver on standard input under Robolectric. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			Driver d = new Driver();
			d.start();
			System.out.print(d.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null;) {
				if (line.trim().equals("quit"))
					break;
				if (line.trim().startsWith("#"))
					continue;
				System.out.println("> " + line.trim());
				System.out.print(d.command(line));
			}
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Session.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
