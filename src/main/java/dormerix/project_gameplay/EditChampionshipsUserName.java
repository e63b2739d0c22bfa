package dormerix.project_gameplay;

/**
 * The human's nick, glyph-encoded. Null until ApplicationData gives it the translated default
 * name; the driver screens replace it with the chosen driver's name.
 */
public class EditChampionshipsUserName {
    public static String playerNick = null;
}
