package dormerix.project_gameplay;

/**
 * Marks a device sensor the game reads (AndroidAccelerometer). The game reaches the sensor through
 * its own class, so the interface declares nothing.
 */
public interface IAndroidSensor {
}
