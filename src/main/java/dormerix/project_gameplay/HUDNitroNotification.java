package dormerix.project_gameplay;

/**
 * Whether the nitro notice is still to be shown; saved and loaded with the career.
 */
public class HUDNitroNotification {
    public static boolean isToShow = true;
}
