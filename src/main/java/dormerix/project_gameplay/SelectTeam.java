package dormerix.project_gameplay;

/**
 * The human's team, 0 to 11. With SelectDriver.driverID it gives the human's driver index
 * selectedTeam*2 + driverID outside the championship.
 */
public class SelectTeam {
    public static int selectedTeam = 0;
}
