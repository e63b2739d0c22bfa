/*
 * Holds the chosen track, lap count and rain flag in static fields.
 */
package dormerix.project_gameplay;

public class SelectTrack {
    public static int selectedTrack = 0; 
    public static int selectedLaps=3;
    public static boolean isRain=false;
    public static int getPlainId() {
        // Tracks 0–3 give 0, 4–7 give 1, 8–11 give 2, and 12 or more fall back to 0.
        int plainsId = 0;
        if (selectedTrack >= 4) {
            if (selectedTrack < 8) {
                plainsId = 1;
            } else if (selectedTrack < 12) {
                plainsId = 2;
            }
        }
        return plainsId;
    }
}
