package dormerix.project_gameplay;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * A sensor supplying the X, Y and Z values of Android's accelerometer,
 * corrected for the display rotation, and the device orientation computed
 * from the accelerometer and magnetic field sensors. The singleton can be
 * obtained using {@link AndroidAccelerometer#getInstance()}. After obtaining the
 * instance one must call the function {@link #init(Context)} just once.
 * 
 */
public class AndroidAccelerometer implements SensorEventListener, IAndroidSensor {
	private static AndroidAccelerometer instance = null;

	private SensorManager sensorManager = null;
	private float x;
	private float y;
	private float z;
	private int displayRotation;
	private Context context;

	private float[] accArray = new float[3];
	private float[] magArray = new float[3];
	private float[] rotMatrix = new float[9];
	private float[] orientationVector = new float[3];

	private boolean active = false;

	/**
	 * Lazily created and not synchronized, so first access is expected from a single thread.
	 */
	public static AndroidAccelerometer getInstance() {
		if (instance == null)
			instance = new AndroidAccelerometer();

		return instance;
	}

	/**
	 * Must run before onResume, onPause or any sensor event, because sensorManager and context
	 * stay null until then.
	 */
	public void init(Context context) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		this.active = true;
		this.context = context;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Holds a Surface.ROTATION_* value (0..3), which the correction switch below relies on.
		displayRotation = display.getOrientation();
	}

	public void onResume() {
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);
	}
	
	public void onPause(){
		sensorManager.unregisterListener(this);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			x = event.values[0];
			y = event.values[1];
			z = event.values[2];
			// accArray keeps the raw, uncorrected values for the rotation matrix; only x, y and z
			// are remapped.
			System.arraycopy(event.values, 0, accArray, 0, event.values.length);
			int currentOrientation = context.getResources().getConfiguration().orientation;
			// Portrait counts as 0 and any other configuration as 1. Subtracting from the display
			// rotation and adding 4 when negative keeps the result in 0..3. For example, rotation
			// 0 in landscape gives -1, which becomes 3 (ROTATION_270).
			int correction = currentOrientation==Configuration.ORIENTATION_PORTRAIT?0:1;
			correction = displayRotation - correction;
			if(correction < 0)
				correction +=4;
			switch(correction){
			case Surface.ROTATION_0:
				// do nothing :)
				break;
			case Surface.ROTATION_90:
				float tempX = x;
				x =y;
				y=tempX;
				break;
			case Surface.ROTATION_180:
				x = -x;
				y = -y;
				break;
			case Surface.ROTATION_270:
				float tmp = -x;
				x = -y;
				y = tmp;
				break;
			}
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			System
					.arraycopy(event.values, 0, magArray, 0,
							event.values.length);
		}
		// Runs after either sensor reports. If getRotationMatrix fails, it leaves rotMatrix
		// unchanged, and the ignored result means the previous orientation is reused.
		calculateOrientation();
	}

	/**
	 * Returns the X coordinate.
	 * 
	 * @return the X coordinate
	 */
	public float getX() {
		return this.x;
	}

	/**
	 * Returns the Y coordinate.
	 * 
	 * @return the Y coordinate
	 */
	public float getY() {
		return this.y;
	}

	public float getZ() {
		return this.z;
	}

	/**
	 * The values from getOrientation are angles in radians.
	 */
	public float getOrientationX() {
		// return the y value in exchange to have the correct game oritentation.
		return this.orientationVector[1];
	}

	public float getOrientationY() {
		// return the z value in exchange to have the correct game oritentation.
		return this.orientationVector[2];
	}

	public float getOrientationZ() {
		// return the x value in exchange to have the correct game oritentation.
		return this.orientationVector[0];
	}

	/**
	 * Returns whether this sensor is flagged as active
	 * 
	 * @return true if the sensor is active, false otherwise
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Returns the internal array itself, so it changes with every sensor event.
	 */
	public float[] getOrientationVector() {
		return this.orientationVector;
	}

	/**
	 * Flags the sensor as active
	 */
	public void activate() {
		// Only the flag changes; listener registration stays with onResume and onPause.
		this.active = true;
	}

	/**
	 * Flags the sensor as inactive
	 */
	public void deactivate() {
		this.active = false;
	}

	private final void calculateOrientation() {
		SensorManager.getRotationMatrix(rotMatrix, null, accArray, magArray);
		SensorManager.getOrientation(rotMatrix, orientationVector);
	}

	/**
	 * Private constructor prevents instantiation
	 */
	private AndroidAccelerometer() {
	}
}
