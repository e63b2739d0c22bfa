package dormerix.project_gameplay;

/**
 * Race settings. currentGameMode is set by Engine when a track loads (1 time attack, 2 single race,
 * 3 championship, 4 hot seat); numLaps comes from level.lrs (CGEngine.Load1).
 */
public class UserData {
    public static int currentGameMode = 2;
    public static int numLaps = 3;
}
