/*
 * Holds the career state of the kart game in static fields and moves it between memory, a "Career"
 * store and several screen classes. reset and resetAll clear progress; reset rebuilds the upgrade
 * tables and the player karts through initializePlayerKarts, which first loads the kart stat
 * limits from /kartstats.txt. writeToStore and readFromStore wrap serialize and deSerialize, which
 * write and read the same fields in the same order, including fields owned by the screen classes
 * and by each CareerKart. The factor-based getters interpolate between the loaded minimum and
 * maximum stats, and the bot getters interpolate per-level ranges by bot id.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.EventScreen;
import dormerix.project_gui.RankingScreen;
import dormerix.project_gui.SelectDificultyLevel;
import dormerix.project_gui.SelectDriverScreen;
import dormerix.project_gui.SelectVehicleScreen;
import dormerix.system.BGStore;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Career {

    /*
     * The career class considers tracks to be indexed from 0 to 18 and karts
     * from 0 to 4
     */
    public static final int NR_OF_TEAMS = 12;

    /**
     * Returned by upgradeKart when the next level would run past the end of the kart's upgrade
     * array.
     */
    public static final int ERROR_NO_MORE_UPGRADES = -1;

    public static final int ERROR_NO_ENOUGH_MONEY = -2;

    /**
     * Number of racers per race: the column count of racesScore and the size of qualificationPos.
     */
    public static final int NR_OF_CHASMPIONSHIPS_USERS = 8;

    public static final int NR_OF_TUTORIAL_USERS = 1;

    /**
     * Row count of racesScore; once raceID reaches this value isChampionshipsFinished reports
     * true.
     */
    public static final int NR_OF_CHASMPIONSHIPS_GP = 15;

    /**
     * Size of isTrackAvailable, levelWins and polePositionTime, so valid track indexes run from 0
     * to 18.
     */
    public static final int NR_OF_TRACKS = 19;

    /**
     * Size of playerKarts and kartUpgrades; initializePlayerKarts also reads its five-entry stat
     * tables by this index.
     */
    public static final int NUM_KARTS = 5;

    /**
     * The three level constants are the values dificultyLevelAvailable takes, starting from
     * LEVEL_ROOKIE.
     */
    public static final int LEVEL_ROOKIE = 0;

    public static final int LEVEL_SEMI_PRO = 1;

    public static final int LEVEL_WORLD_CLASS = 2;

    /**
     * Three event unlock flags; resetAll clears all of them and serialize stores each one as a
     * boolean.
     */
    public static boolean avalaibleEvents[] = new boolean[3];

    public static boolean isCareerBegined = false;

    public static int currentTyre = 0;

    public static int dificultyLevelAvailable = LEVEL_ROOKIE;

    public static int teamID = 0;

    public static int driverID = 0;

    public static int lapNo = 1;

    /**
     * Index of the current championship race into racesScore; reset sets it to -1, so
     * getSummaryPointsForPlayer sums no rows until it is raised.
     */
    public static int raceID = 0;

    public static int racesFinished = 0;

    /**
     * Indexed like tracks; reset clears only the first NR_OF_CHASMPIONSHIPS_GP (15) entries, and
     * checkSummerAchievement reads those same 15.
     */
    public static int levelWins[] = new int[NR_OF_TRACKS]; // GP winner medals

    public static int seasonWins = 0;

    /**
     * Value points goes back to in reset; with 0, a fresh career starts with no money.
     */
    public static final int __START_POINTS__ = 0;

    // Points earned for each position
    final public static int positionPoints[] = { 20, 15, 11, 7, 4, 2, 1, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    // Leagues unlocks
    public static boolean availableLeagues[] = { true, false, false };


    /**
     * One value per track 0..18, read through getPolepositionTime.
     */
    public static final long[] polePositionTime = { 124000, 80000, 147000, 116000,
            115000, 132000, 111000, 74000, 79000, 124000, 144000, 120000,
            108000, 111000, 114000, 107000, 103000, 115000, 123000 };

    public static final int numberOfTeam = 5;

    /**
     * Image path per track; the nine images are reused in order from the tenth track on, so track
     * 9 shows /track/1.png.
     */
    public static final String countryImageNames[] = {
            "/track/1.png", "/track/2.png", "/track/3.png",
            "/track/4.png", "/track/5.png", "/track/6.png", "/track/7.png",
            "/track/8.png", "/track/9.png", "/track/1.png", "/track/2.png",
            "/track/3.png", "/track/4.png", "/track/5.png", "/track/6.png",
            "/track/7.png", "/track/8.png", "/track/9.png", "/track/5.png"
    };

    /*
     * Each element of this array has the points won by each racer in the i-th
     * race of the career
     */
    public static int racesScore[][] = new int[NR_OF_CHASMPIONSHIPS_GP][NR_OF_CHASMPIONSHIPS_USERS];

    // Money earned depending on the position
    public static int positionToMoney[] = { 1000, 750, 550, 350, 200, 100, 50,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Only kart 0 is unlocked at start, and resetAll restores this same pattern.
     */
    public static boolean isKartAvailable[] = { true, false, false, false, false };

    // Each track has a wheather ID assigned
    public static int wheatherID[] = {
            1, 2, 3, 0,
            1, 2, 3, 0,
            1, 2, 3, 0,
            0, 3, 2, 1,
            1, 0, 3, 2, 1
    };

    // Stores if a track is locked or not
    // The first four tracks start unlocked
    public static boolean isTrackAvailable[] = { true, true, true, true,
            false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false };

    // Per track best time
    public static long[] trackBestTimes = { Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
            Long.MAX_VALUE, Long.MAX_VALUE, Long.MAX_VALUE,
            Long.MAX_VALUE };

    // Kart costs
    public static int kartCosts[] = { 0, 2500, 4000, 7000 };

    // holds the qualification position for each driver
    public static int qualificationPos[] = new int[NR_OF_CHASMPIONSHIPS_USERS];

    /***********************************************************************************************************************************************************************/

    // on-use or/and selected kart
    public static int currentKart = 0;

    // All carrer kart instances
    public static CareerKart[] playerKarts = new CareerKart[NUM_KARTS];

    // Stores the absolute minimum and maximum values for gameplay variables
    // (not the bot levels)

    public static float absoluteMaxAcceleration = 1.6f;

    /**
     * All ten absolute limits are overwritten by loadKartStatsFromFile, so these initial values
     * only hold until the first initializePlayerKarts call.
     */
    public static float absoluteMinAcceleration = 1.2f;

    public static float absoluteMaxBreaking = 6f;

    public static float absoluteMinBreaking = 2.5f;

    public static float absoluteMaxSpeed = 15.5f;

    public static float absoluteMinSpeed = 4f;

    public static float absoluteMaxHandling = 160f;

    public static float absoluteMinHandling = 75f;

    public static float absoluteMinNitro = 0.4f;

    public static float absoluteMaxNitro = 0.8f;

    // Stores bot levels: per level acceleration and max speed ranges
    private static float[][] botLevelsAcceleration = { { 0.11f, 0.24f },
            { 0.115f, 0.242f },
            { 0.120f, 0.244f }, { 0.125f, 0.246f }, { 0.134f, 0.248f },
            { 0.135f, 0.250f }, { 0.140f, 0.252f },
            { 0.145f, 0.254f }, { 0.150f, 0.256f }, { 0.155f, 0.258f },
            { 0.160f, 0.260f }, { 0.165f, 0.262f },
            { 0.170f, 0.264f }, { 0.175f, 0.266f }, { 0.180f, 0.268f },
            { 0.185f, 0.270f }, { 0.190f, 0.270f }, { 0.200f, 0.270f },
            { 0.21f, 0.272f } };

    /**
     * One row per levelID with two negative values; getBotMaxSpeed blends the two entries of a row
     * by bot id.
     */
    private static float[][] botLevelsMaxSpeed = { { -1.0f, -1.2f },
            { -1.02f, -1.23f }, { -1.04f, -1.26f }, { -1.07f, -1.30f },
            { -1.12f, -1.37f }, { -1.14f, -1.4f }, { -1.16f, -1.4f },
            { -1.18f, -1.43f }, { -1.20f, -1.46f }, { -1.23f, -1.48f },
            { -1.26f, -1.50f }, { -1.30f, -1.53f }, { -1.35f, -1.56f },
            { -1.37f, -1.58f }, { -1.40f, -1.60f }, { -1.45f, -1.64f },
            { -1.47f, -1.67f }, { -1.50f, -1.70f }, { -1.53f, -1.73f },
            { -1.56f, -1.76f } };

    /**
     * Running money total, raised by addPoints, reset to __START_POINTS__ and saved by serialize.
     */
    public static int points = __START_POINTS__;

    // Karts available upgrades
    public static KartUpgrades[] kartUpgrades = new KartUpgrades[NUM_KARTS];

	/***********************************************************************************************************************************************************************/

	/*****************************************************************  Methods  ******************************************************************************************/

    public static void unlockTrack(int nIndex) {
        // No range check: an index outside 0..18 throws ArrayIndexOutOfBoundsException.
        isTrackAvailable[nIndex] = true;
    }

    public static boolean isTrackAvailable(int nIndex) {

        return isTrackAvailable[nIndex];
    }

    public static boolean isKartAvailable(int nIndex) {
        return isKartAvailable[nIndex];
    }

    static public boolean isLeagueAvailable(int nIndex) {
        return availableLeagues[nIndex];
    }

    public static long getPolepositionTime(int trackID) {
        return polePositionTime[trackID];
    }

    /**
     * Looks for the qualification position of a given drivers
     */
    public static int findQualificationPosForDriver(int driverID) {
        // qualificationPos maps grid slot to driver id, so the slot holding driverID is the
        // position; a driver absent from the grid gives -1.
        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_USERS; i++) {
            if (qualificationPos[i] == driverID) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns a player points for the races that are between an interval
     *
     * @param nPlayerIndex : player's index
     * @param nStartRace : start interval race
     * @param nEndRace : end interval race
     */
    public static int getPointsForPlayer(int nPlayerIndex, int nStartRace,
                                         int nEndRace) {
        int sum = 0;

        // Both bounds are inclusive: nStartRace 0 and nEndRace 2 add up three races.
        for (int i = nStartRace; i <= nEndRace; i++) {
            sum += racesScore[i][nPlayerIndex];
        }

        return sum;
    }

    /**
     * Returns the sum of player points for a particular player
     *
     * @param nPlayerIndex - user id
     */
    public static int getSummaryPointsForPlayer(int nPlayerIndex) {
        int sum = 0;
        // Sums rows 0 through raceID inclusive; with raceID 2 that is three races, and with raceID
        // -1 after reset the loop does not run and 0 is returned.
        for (int i = 0; i <= Career.raceID; i++) {
            sum += racesScore[i][nPlayerIndex];
        }

        return sum;
    }

    /**
     * Clears the current championship and rebuilds karts, but leaves unlocks, best times and
     * medals alone; resetAll calls this and then clears those too.
     */
    public static void reset() {

        CGAchievements.Reset();

        // levelWins is cleared inside the GP loop, so only its first 15 of 19 entries are reset
        // here.
        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_GP; i++) {
            for (int j = 0; j < NR_OF_CHASMPIONSHIPS_USERS; j++) {
                racesScore[i][j] = 0;
            }
            levelWins[i] = 0;
        }

        raceID = -1;
        // -1 in every uprLevel slot is the value serialize will store for each vehicle slot until
        // the selection screen sets one.
        for (int i = 0; i < SelectVehicleScreen.uprLevel.length; ++i) {
            SelectVehicleScreen.uprLevel[i] = -1;
        }
        points = __START_POINTS__;
        teamID = 0;
        driverID = 0;
        lapNo = 1;
        RankingScreen.resetResults();

        // Replaces every CareerKart, so any upgrade levels applied to the old instances are lost.
        initializePlayerKarts();

    } // reset


    /**
     * Full wipe: next event race goes back to 0, then reset, then kart, track, event and medal
     * unlocks return to their starting values; trackBestTimes, seasonWins, dificultyLevelAvailable
     * and availableLeagues are not touched here.
     */
    public static void resetAll() {

        ChampionshipScreen.nextEventRace = 0;
        isCareerBegined = false;
        reset();

        isKartAvailable[0] = true;
        isKartAvailable[1] = false;
        isKartAvailable[2] = false;
        isKartAvailable[3] = false;
        isKartAvailable[4] = false;

        for (int i = 0; i < isTrackAvailable.length; i++) {
            // Reopens exactly the first four tracks, matching the initial contents of
            // isTrackAvailable.
            isTrackAvailable[i] = i < 4 ? true : false;
        }

        totalPoints = 0;

        racesFinished = 0;
        for (int i = 0; i < avalaibleEvents.length; i++) {
            avalaibleEvents[i] = false;
        }

        // Clears the four medal counters in one chained assignment.
        EventScreen.medals[3] = EventScreen.medals[2] = EventScreen.medals[1] = EventScreen.medals[0] = 0;

        RankingScreen.resetResults();
    }

    public static boolean checkSummerAchievement() {

        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_GP; i++) {

            // The achievement fails at the first summer race (per Engine.isItSummer) with no win;
            // if no race among the 15 is summer, the method returns true.
            if (Engine.isItSummer(i) && levelWins[i] == 0) {

                return false;
            }
        }

        return true;
    }

    /**
     * After finishing the last 15 champoionships true is returned
     */
    public static boolean isChampionshipsFinished() {
        // True for any raceID of 15 or more, so the flag holds once the last race index 14 has
        // been passed.
        if (raceID >= NR_OF_CHASMPIONSHIPS_GP)
            return true;

        return false;
    }


    public static void writeToStore() {

        // Without a running engine instance nothing is written and no error is raised.
        if (Engine.m_Engine == null) {
            return;
        }

        BGStore store = BGStore.openStoreToWrite("Career");
        DataOutputStream outputStream;
        try {
            outputStream = store.getOutStream();

            // Writes the whole state in one go through serialize, so the stored layout is exactly
            // serialize's order.
            serialize(outputStream);

            store.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public static void readFromStore() {
        if (Engine.m_Engine == null) {
            return;
        }

        // A null store means nothing has been saved yet; the current in-memory state is then kept.
        BGStore store = BGStore.openStoreToRead("Career");

        if (store == null) {
            return;
        }

        DataInputStream inputStream;
        try {
            inputStream = store.getInStream();

            // An empty stream is skipped instead of read, so a store with no data leaves the
            // defaults in place rather than failing on the first readInt.
            if (inputStream != null && inputStream.available() > 0) {
                deSerialize(inputStream);
            }

            store.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
            // On a read failure the store is still closed, ignoring any further exception; fields
            // already read by deSerialize keep their new values.
            try { store.close(); } catch (Exception e) {}
        }
    }


    /**
     * Field order here is the file format: deSerialize must read the same types in the same order,
     * so any field added, removed or moved must change both methods together. playerKarts must
     * already be filled (initializePlayerKarts, via reset), since each entry's own serialize is
     * called.
     */
    public static void serialize(DataOutputStream dos) throws IOException {
        // Array lengths are not written, so the reader relies on every array having the same
        // length as when it was saved.
        for (int i = 0; i < SelectVehicleScreen.uprLevel.length; ++i) {
            dos.writeInt(SelectVehicleScreen.uprLevel[i]);
        }

        dos.writeInt(SelectDriverScreen.selectedDriver);

        dos.writeInt(ChampionshipScreen.nextEventRace);

        for (int i = 0; i < avalaibleEvents.length; i++) {
            dos.writeBoolean(avalaibleEvents[i]);
        }

        for (int i = 0; i < EventScreen.medals.length; i++) {
            dos.writeInt(EventScreen.medals[i]);
        }

        for (int i = 0; i < RankingScreen.careerResults.length; i++) {
            dos.writeInt(RankingScreen.careerResults[i]);
        }

        dos.writeBoolean(isCareerBegined);

        dos.writeBoolean(HUDNitroNotification.isToShow);

        dos.writeInt(currentTyre);

        dos.writeInt(dificultyLevelAvailable);

        dos.writeInt(SelectDificultyLevel.dificultyLevel);

        dos.writeInt(teamID);

        dos.writeInt(driverID);

        dos.writeInt(lapNo);

        dos.writeInt(raceID);

        dos.writeInt(seasonWins);

        dos.writeInt(points);

        dos.writeInt(racesFinished);

        for (int i = 0; i < trackBestTimes.length; i++) {
            dos.writeLong(trackBestTimes[i]);
        }

        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_GP; ++i) {
            for (int j = 0; j < NR_OF_CHASMPIONSHIPS_USERS; ++j) {
                dos.writeInt(racesScore[i][j]);
            }
        }

        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_GP; ++i) {
            dos.writeInt(levelWins[i]);
        }

        // The five kart flags are written one by one, so this block assumes NUM_KARTS is 5.
        dos.writeBoolean(isKartAvailable[0]);
        dos.writeBoolean(isKartAvailable[1]);
        dos.writeBoolean(isKartAvailable[2]);
        dos.writeBoolean(isKartAvailable[3]);
        dos.writeBoolean(isKartAvailable[4]);

        for (int i = 0; i < isTrackAvailable.length; i++) {
            dos.writeBoolean(isTrackAvailable[i]);
        }

        // Each kart appends its own data last; CareerKart.deSerialize has to consume exactly what
        // its serialize wrote.
        for (int i = 0; i < playerKarts.length; i++) {
            playerKarts[i].serialize(dos);
        }

    }


    /**
     * Mirror of serialize: each field is overwritten in the same order. A stream written with a
     * different layout shifts every later value, since nothing marks field boundaries.
     */
    public static void deSerialize(DataInputStream dis) throws IOException {
        for (int i = 0; i < SelectVehicleScreen.uprLevel.length; ++i) {
            SelectVehicleScreen.uprLevel[i] = dis.readInt();
        }

        SelectDriverScreen.selectedDriver = dis.readInt();

        ChampionshipScreen.nextEventRace = dis.readInt();

        for (int i = 0; i < avalaibleEvents.length; i++) {
            avalaibleEvents[i] = dis.readBoolean();
        }

        for (int i = 0; i < EventScreen.medals.length; i++) {
            EventScreen.medals[i] = dis.readInt();
        }

        for (int i = 0; i < RankingScreen.careerResults.length; i++) {
            RankingScreen.careerResults[i] = dis.readInt();
        }

        isCareerBegined = dis.readBoolean();

        HUDNitroNotification.isToShow = dis.readBoolean();

        currentTyre = dis.readInt();

        dificultyLevelAvailable = dis.readInt();

        SelectDificultyLevel.dificultyLevel = dis.readInt();

        teamID = dis.readInt();

        driverID = dis.readInt();

        lapNo = dis.readInt();

        raceID = dis.readInt();

        seasonWins = dis.readInt();

        points = dis.readInt();

        racesFinished = dis.readInt();

        for (int i = 0; i < trackBestTimes.length; i++) {
            trackBestTimes[i] = dis.readLong();
        }

        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_GP; ++i) {
            for (int j = 0; j < NR_OF_CHASMPIONSHIPS_USERS; ++j) {
                racesScore[i][j] = dis.readInt();
            }
        }

        for (int i = 0; i < NR_OF_CHASMPIONSHIPS_GP; ++i) {
            levelWins[i] = dis.readInt();
        }

        isKartAvailable[0] = dis.readBoolean();
        isKartAvailable[1] = dis.readBoolean();
        isKartAvailable[2] = dis.readBoolean();
        isKartAvailable[3] = dis.readBoolean();
        isKartAvailable[4] = dis.readBoolean();

        for (int i = 0; i < isTrackAvailable.length; i++) {
            isTrackAvailable[i] = dis.readBoolean();
        }

        // The karts must already exist, as deSerialize is called on the current instances instead
        // of creating new ones.
        for (int i = 0; i < playerKarts.length; i++) {
            playerKarts[i].deSerialize(dis);
        }

    }

    /**
     * @return the career kart with the given id
     */
    public static CareerKart getKart(int cartID) {

        return playerKarts[cartID];
    }

    /**
     * Order matters: the upgrade tables and stat limits are set up before the karts are built.
     */
    public static void initializePlayerKarts() {

        initializeUpgradesDatabase();

        loadKartStatsFromFile();

        float A, H, B, BT, N;
        // deltaB and deltaBT scale the braking terms, which grow with the kart index.
        float deltaB = 0.1f, deltaBT = 0.05f;

        float[] tempA = { 0.10f, 0.20f, 0.20f, 0.20f, 0.30f };
        float[] tempH = { 0.10f, 0.10f, 0.20f, 0.30f, 0.20f };
        float[] tempN = { 0.10f, 0.10f, 0.20f, 0.20f, 0.30f };

        for (int i = 0; i < playerKarts.length; i++) {

            // Base stats are doubled; for kart 4 this gives A 0.6, H 0.4 and N 0.6.
            A = tempA[i] * 2;
            H = tempH[i] * 2;
            N = tempN[i] * 2;

            // Kart 0 gets 0 for both; kart 2 gets B = 0.1 * 0.05 * 2 = 0.01 and BT = 0.05 * 0.05 *
            // 2 = 0.005.
            B = deltaB * 0.05f * i;
            BT = deltaBT * 0.05f * i;

            playerKarts[i] = new CareerKart(A, H, N, B, BT);
        }
    }

    /**
     * Reads the whole file into a string, splits it into lines, then takes every second line as
     * one of the ten absolute stat limits in a fixed order.
     */
    public static void loadKartStatsFromFile() {
        Vector vector = new Vector();
        DataInputStream dis;
        try {
            // Falls back to OpenURLFile when OpenFile gives null.
            InputStream input = FileManager.OpenFile("/kartstats.txt");
            if (input == null) {
                input = FileManager.OpenURLFile("/kartstats.txt");
            }
            dis = new DataInputStream(input);
            StringBuffer sb = new StringBuffer();

            // Reads byte by byte until read returns -1 at end of stream, casting each byte to a
            // char.
            while (true) {
                int ch = input.read();

                if (ch == -1)
                    break;

                sb.append((char) ch);
            }

            int nLength = sb.length();

            StringBuffer sub = new StringBuffer();

            for (int i = 0; i < nLength; i++) {

                char c = sb.charAt(i);

                // A CR or LF ends the current line; the empty buffer is reused for the next one.
                if (c == '\r' || c == '\n') {
                    vector.addElement(sub.toString());

                    sub.delete(0, sb.length());

                    // Skips the character right after the break, so a CR LF pair counts as a
                    // single line end.
                    i++;
                } else {
                    sub.append(c);
                }
            }

            // Keeps a last line that has no trailing line break.
            if (sub.length() > 0) {
                vector.addElement(sub.toString());
                sub.delete(0, sb.length());
            }

            // Closing the DataInputStream also closes the underlying input.
            dis.close();

        } catch (Exception e) {
            Log.DEBUG_LOG(16,
                    "Error in Career.loadKartStatsFromFile");
            e.printStackTrace();
        }

        // read data, remove the rest
        vector.removeElementAt(0);
        // Layout after the first line is dropped: a value line, then a line that is discarded,
        // repeated. Values are read in order max and min acceleration, max and min braking, max
        // and min speed, max and min handling, then min and max nitro.
        String temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMaxAcceleration = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMinAcceleration = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMaxBreaking = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMinBreaking = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMaxSpeed = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMinSpeed = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMaxHandling = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMinHandling = Float.parseFloat(temp);

        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        vector.removeElementAt(0);
        absoluteMinNitro = Float.parseFloat(temp);

        // The last value has no line removed after it.
        temp = (String) vector.elementAt(0);
        vector.removeElementAt(0);
        absoluteMaxNitro = Float.parseFloat(temp);
    }

    /**
     * Gets the top speed for a given level
     *
     * @param factor : a value between [0, 1] levels [minim, maxim]
     * @return a speed in between [minim, maxim] speeds
     */
    public static float getTopSpeed(float factor) {
        // Linear blend: factor 0 gives the minimum, 1 the maximum. With the initial limits, 0.5
        // gives 15.5 * 0.5 + 4 * 0.5 = 9.75.
        return absoluteMaxSpeed * (factor) + absoluteMinSpeed
                * (1.0f - factor);
    }

    /**
     * Gets the top acceleration for a given level
     *
     * @param factor : a value between [0, 1] levels [minim, maxim]
     * @return a acceleration in between [minim, maxim] accelerations
     */
    public static float getTopAccel(float factor) {
        // Same blend as getTopSpeed; with the initial limits, factor 0.25 gives 1.6 * 0.25 + 1.2 *
        // 0.75 = 1.3.
        return absoluteMaxAcceleration * (factor) + absoluteMinAcceleration
                * (1.0f - factor);
    }

    /**
     * Gets the turning value for a given level
     *
     * @param factor : a value between [0, 1] levels [minim, maxim]
     * @param velocityFactor : not used
     * @return a turning in between [minim, maxim]
     */
    public static float getTurning(float factor, float velocityFactor) {
        return absoluteMaxHandling * (factor) + absoluteMinHandling
                * (1.0f - factor);
    }

    /**
     * Gets the the breaking coefficient for braking
     *
     * @param factor : a value between [0, 1]
     * @return a breaking value in between [minim, maxim]
     */
    public static float getBreaking(float factor) {
        // Factor 0 gives absoluteMinBreaking and 1 gives absoluteMaxBreaking; values outside [0,
        // 1] extrapolate past them.
        return absoluteMaxBreaking * (factor) + absoluteMinBreaking
                * (1.0f - factor);
    }

    /**
     * Gets the a nitro value
     *
     * @param factor : a value between [0, 1]
     * @return a nitro value
     */
    public static float getNitro(float factor) {
        // With the initial limits, factor 0.5 gives 0.8 * 0.5 + 0.4 * 0.5 = 0.6.
        return absoluteMaxNitro * (factor) + absoluteMinNitro * (1.0f - factor);
    }

    /**
     * Returns a bot acceleration
     *
     * @param botID : a corresponding bot id (which can be also a player id)
     * @param levelID : the game level
     */
    public static float getBotAcceleration(int botID, int levelID) {

        // Column 0 and column 1 of the level row are blended by bot id below.
        float max = botLevelsAcceleration[levelID][0];
        float min = botLevelsAcceleration[levelID][1];

        // Bot 0 gives factor 1, and bot 23 gives factor 0.
        float factor = 1.0f - ((float) botID / 23.0f);

        // Bot 0 returns column 1 and bot 23 returns column 0; at level 0 that is 0.24 and 0.11,
        // and bot 11 gets about 0.178. levelID must be within 0..18.
        return min * (factor) + max * (1.0f - factor);
    }

    /**
     * Returns a bot maximum speed factor
     *
     * @param botID : a corresponding bot id (which can be also a player id)
     * @param levelID : the game level
     */
    public static float getBotMaxSpeed(int botID, int levelID) {

        float max = botLevelsMaxSpeed[levelID][0];
        float min = botLevelsMaxSpeed[levelID][1];

        // Same weighting as getBotAcceleration: bot 0 returns column 1 of the row and bot 23
        // column 0, so at level 0 bot 0 gets -1.2 and bot 23 gets -1.0.
        float factor = 1.0f - ((float) botID / 23.0f);

        return min * (factor) + max * (1.0f - factor);
    }

    /**
     * @param kart - Kart ID
     * @param type - upgrade type
     *
     * @return the next upgrade for the kart, or null if there is none
     */
    public static Upgrade getNextUpgrade(int kart, int type) {
        KartUpgrades upgradeSet = kartUpgrades[kart];

        CareerKart playerkart = playerKarts[kart];

        // The next level is one past the kart's stored level for this type.
        int upgradeLevel = playerkart.upgradeLevels[type] + 1;

        // Every type indexes the same per-kart array: with four entries, stored level 2 gives
        // upgrades[3] and stored level 3 gives null.
        return (upgradeLevel < upgradeSet.upgrades.length) ? upgradeSet.upgrades[upgradeLevel]
                : null;
    }

    /**
     * @param kart - Kart ID
     * @param type - not used
     * @return all upgrades of the kart
     */
    public static Upgrade[] getAvailableUpgrades(int kart, int type) {
        // Returns the kart's array itself, so changes made by a caller alter the shared upgrade
        // table.
        return kartUpgrades[kart].upgrades;
    }

    /**
     * @param kart - Kart ID
     * @param type - upgrade type
     * @return Current level of given upgrade type
     */
    public static int getUpgradeLevel(int kart, int type) {
        return playerKarts[kart].upgradeLevels[type];
    }

    /**
     * @param kart - Kart ID
     * @param type - not used
     * @return Upgrade cost of the kart
     */
    public static int getUpgradeCost(int kart, int type) {
        // Cost depends only on the kart index and comes from CareerKart's table.
        return CareerKart.upgradeCosts[kart];
    }

    public static int getBuyCost(int kart) {
        return CareerKart.buyCosts[kart];
    }

    /**
     * Applies the next upgrade of the given type to the kart
     *
     * @param kart - Kart ID
     * @param type - upgrade type
     * @param premiumSMS - not used
     * @return the new upgrade level, or ERROR_NO_MORE_UPGRADES
     */
    public static int upgradeKart(int kart, int type, boolean premiumSMS) {

        // Upgrade levels are tracked per type, but all types draw from the one upgrade array of
        // the kart.
        int currentLevel = playerKarts[kart].upgradeLevels[type];

        KartUpgrades upgradeSet = kartUpgrades[kart];

        Upgrade[] typeUpgrades = upgradeSet.upgrades;

        // The pre-increment tests the next level; with four upgrades, stored level 2 applies
        // upgrades[3] and returns 3, while stored level 3 returns ERROR_NO_MORE_UPGRADES and
        // changes nothing.
        if (++currentLevel < typeUpgrades.length) {

            Upgrade upgr = typeUpgrades[currentLevel];
            playerKarts[kart].upgradeLevels[type]++;
            playerKarts[kart].applyUpgrade(upgr);
        } else {

            return ERROR_NO_MORE_UPGRADES;
        }

        // Equals the kart's new stored level for this type, because both were raised by one.
        return currentLevel;
    }

    /**
     * Hard coded karts costs and increments
     */
    public static void initializeUpgradesDatabase() {
        // Builds four upgrade steps per kart, each costing 250 with a three-value increment array.
        Upgrade[] upgradeSet;

        upgradeSet = new Upgrade[] {
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.017f }, 1,
                        0),
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.017f }, 1,
                        1),
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.000f }, 1,
                        2),
                new Upgrade(250, new float[] { 0.017f, 0.000f, 0.000f }, 1,
                        3), };

        // Kart 0 gets the plain 0.017 steps; karts 1 to 3 double some increments to 0.034.
        kartUpgrades[0] = new KartUpgrades(upgradeSet);

        upgradeSet = new Upgrade[] {
                new Upgrade(250, new float[] { 0.017f, 0.034f, 0.017f }, 1,
                        0),
                new Upgrade(250, new float[] { 0.034f, 0.017f, 0.017f }, 1,
                        1),
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.000f }, 1,
                        2),
                new Upgrade(250, new float[] { 0.017f, 0.000f, 0.000f }, 1,
                        3), };

        kartUpgrades[1] = new KartUpgrades(upgradeSet);

        upgradeSet = new Upgrade[] {
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.034f }, 1,
                        0),
                new Upgrade(250, new float[] { 0.034f, 0.034f, 0.017f }, 1,
                        1),
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.000f }, 1,
                        2),
                new Upgrade(250, new float[] { 0.017f, 0.000f, 0.000f }, 1,
                        3), };

        kartUpgrades[2] = new KartUpgrades(upgradeSet);

        upgradeSet = new Upgrade[] {
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.034f }, 1,
                        0),
                new Upgrade(250, new float[] { 0.034f, 0.034f, 0.017f }, 1,
                        1),
                new Upgrade(250, new float[] { 0.017f, 0.017f, 0.000f }, 1,
                        2),
                new Upgrade(250, new float[] { 0.017f, 0.000f, 0.000f }, 1,
                        3), };

        kartUpgrades[3] = new KartUpgrades(upgradeSet);

        // Iteration 3 stores the kart-3 set at index 3 again and then builds a new set; iteration
        // 4 stores that new set at index 4. kartUpgrades[4] thus gets the uniform 0.017 set.
        for (int i = 3; i < kartUpgrades.length; i++) {
            kartUpgrades[i] = new KartUpgrades(upgradeSet);

            upgradeSet = new Upgrade[] {
                    new Upgrade(250, new float[] { 0.017f, 0.017f, 0.017f }, 1,
                            0),
                    new Upgrade(250, new float[] { 0.017f, 0.017f, 0.017f }, 1,
                            1),
                    new Upgrade(250, new float[] { 0.017f, 0.017f, 0.017f }, 1,
                            2),
                    new Upgrade(250, new float[] { 0.000f, 0.017f, 0.017f }, 1,
                            3), };
        }
    }

    /**
     * Cleared to 0 by resetAll; serialize does not write it.
     */
    public static  int totalPoints;


    /**
     * @param nbCredits - points to add
     */
    public static void addPoints(int nbCredits) {
        // Accepts negative amounts too, so a purchase can be taken off by passing the cost
        // negated.
        points += nbCredits;
    }
}
