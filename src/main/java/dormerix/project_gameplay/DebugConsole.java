package dormerix.project_gameplay;

/**
 * Debug switches read by Engine and Road. By default the logic, the 3D scene and the 2D layer all
 * run, and the road picks its level of detail by distance.
 */
public class DebugConsole {
	public static boolean debug_switch_logic = true;
	public static boolean debug_switch_3D = true;
	public static boolean debug_switch_2D = true;
	public static boolean debug_force_LOD = false;
}
