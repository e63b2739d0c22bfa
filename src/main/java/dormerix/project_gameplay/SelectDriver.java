package dormerix.project_gameplay;

/**
 * The human's driver within the team chosen in SelectTeam, 0 or 1.
 */
public class SelectDriver {
    public static int driverID = 0;
}
