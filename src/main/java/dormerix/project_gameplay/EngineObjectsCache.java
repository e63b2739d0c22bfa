/*
 * Static store of resources shared across races. It holds kart, driver, splash and rotor meshes,
 * HUD and menu textures, and three string-keyed level-object tables. It also holds fixed 19-entry
 * tables of colors, flare flags and background names. initializeMenuResources loads everything
 * once, calling init for the meshes before the textures and HUD pieces; later calls return true
 * without reloading. The level-object tables are read through the find methods and swapped for
 * empty ones by clearLevelObjectsCache. All state is static, so every caller sees the same
 * objects.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.graphic2d.CGAndroidAnimation;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGObject;

import java.util.Hashtable;
import java.util.Vector;

public class EngineObjectsCache
{
    public static CGTexture tmpPlainTex;
    public static CGObject[] rotor;
    /**
     * These three tables map string keys to a LOD mesh, a mesh and a boxed Integer band
     * respectively; clearLevelObjectsCache replaces all three together.
     */
    public static Hashtable levelObjectsLOD;
    public static Hashtable levelObjects;
    public static Hashtable levelObjectBands;
    /**
     * Null until init fills it with five meshes, index 0 to 4 for AA_DRIVE1 to AA_DRIVE5;
     * driversCache follows the same scheme with the AA_DRIVER files.
     */
    public static CGObject[] kartsCache;
    public static CGObject[] driversCache;
    /**
     * After init holds twelve meshes in left/right pairs, even indexes left and odd right. The
     * pairs are ordered small, mid, big, then slow 1 to 3.
     */
    public static CGObject[] splashCache;
    public static CGObject rotorObj;
    public static Vector tracksBandsLeft;
    public static Vector tracksBandsRight;
    public static Vector<CGAndroidAnimation> plains;
    public static BandsControlPoints bandsControlPoints;
    public static float[] sunPosition;
    public static CGTexture bolidMain;
    public static CGTexture[] steeringWheel;
    public static CGTexture defaulTexture;
    public static CGTexture[] steeringLeft;
    public static CGTexture[] steeringRight;
    public static CGTexture[] steeringStraight;
    public static CGTexture pitStopGameBackGround;
    public static CGTexture pitStopGameMarker;
    public static CGTexture[] damagesBase;
    public static CGTexture[] damagesBaseWhite;
    public static CGTexture greenLights;
    public static CGTexture redLights;
    public static CGTexture lockIcon;
    public static CGTexture checkerFlag;
    /**
     * 19 entries, the same count as levelFlares and the three background name tables; only index 2
     * differs from the rest.
     */
    public static int[] levelBackgroundColors;
    /**
     * False only at indexes 2 and 3.
     */
    public static boolean[] levelFlares;
    public static CGTexture map2Dbackground;
    public static CGTexture[] redDots;
    public static CGTexture yellowDot;
    /**
     * Set true at the start of initializeMenuResources, before anything is loaded.
     */
    public static boolean isInitialized;
    /**
     * Each background table has 19 entries; in the clear and cloud tables index 13 differs from
     * the others.
     */
    private static String[] backgroundNamesClear;
    private static String[] backgroundNamesCloud;
    private static String[] backgroundNamesRain;

    static {
        rotor = new CGObject[2];
        EngineObjectsCache.levelObjectsLOD = new Hashtable();
        EngineObjectsCache.levelObjects = new Hashtable();
        EngineObjectsCache.levelObjectBands = new Hashtable();
        EngineObjectsCache.kartsCache = null;
        EngineObjectsCache.driversCache = null;
        EngineObjectsCache.splashCache = null;
        EngineObjectsCache.rotorObj = null;
        EngineObjectsCache.tracksBandsLeft = new Vector();
        EngineObjectsCache.tracksBandsRight = new Vector();
        EngineObjectsCache.plains = new Vector<CGAndroidAnimation>();
        EngineObjectsCache.bandsControlPoints = new BandsControlPoints();
        EngineObjectsCache.sunPosition = new float[3];
        EngineObjectsCache.bolidMain = null;
        EngineObjectsCache.steeringWheel = new CGTexture[3];
        EngineObjectsCache.defaulTexture = null;
        EngineObjectsCache.steeringLeft = new CGTexture[3];
        EngineObjectsCache.steeringRight = new CGTexture[3];
        EngineObjectsCache.steeringStraight = new CGTexture[3];
        EngineObjectsCache.pitStopGameBackGround = null;
        EngineObjectsCache.pitStopGameMarker = null;
        EngineObjectsCache.damagesBase = new CGTexture[3];
        EngineObjectsCache.damagesBaseWhite = new CGTexture[3];
        EngineObjectsCache.greenLights = null;
        EngineObjectsCache.redLights = null;
        EngineObjectsCache.lockIcon = null;
        EngineObjectsCache.checkerFlag = null;
        EngineObjectsCache.levelBackgroundColors = new int[] { 8433758, 8433758, 0, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758, 8433758 };
        EngineObjectsCache.levelFlares = new boolean[] { true, true, false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true };
        EngineObjectsCache.map2Dbackground = null;
        EngineObjectsCache.redDots = new CGTexture[4];
        EngineObjectsCache.yellowDot = null;
        EngineObjectsCache.isInitialized = false;
        EngineObjectsCache.backgroundNamesClear = new String[] { "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png", ".png", "clear.png", "clear.png", "clear.png", "clear.png", "clear.png" };
        EngineObjectsCache.backgroundNamesCloud = new String[] { "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", ".png", "cloud.png", "cloud.png", "cloud.png", "cloud.png", "cloud.png" };
        EngineObjectsCache.backgroundNamesRain = new String[] { "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png", "rain.png" };
    }

    public EngineObjectsCache() {
    }

    /**
     * Assigns new empty tables rather than clearing the old ones. A reference taken earlier keeps
     * its entries, while the find methods see only the new, empty tables.
     */
    public static void clearLevelObjectsCache() {
        EngineObjectsCache.levelObjectsLOD = new Hashtable();
        EngineObjectsCache.levelObjects = new Hashtable();
        EngineObjectsCache.levelObjectBands = new Hashtable();
    }

    /**
     * Builds the control points first, then the mesh arrays. Any exception is caught and logged,
     * leaving the arrays as far as they got. If the third kart load throws, kartsCache holds two
     * meshes and three nulls, while driversCache, splashCache and rotorObj keep their earlier
     * values. The result is true in every case, so failure shows only in the log.
     */
    public static boolean init() {
        try {
            EngineObjectsCache.bandsControlPoints.initialize();
            (EngineObjectsCache.kartsCache = new CGObject[5])[0] = CGObject.CreateObject("AA_DRIVE1.G");
            EngineObjectsCache.kartsCache[1] = CGObject.CreateObject("AA_DRIVE2.G");
            EngineObjectsCache.kartsCache[2] = CGObject.CreateObject("AA_DRIVE3.G");
            EngineObjectsCache.kartsCache[3] = CGObject.CreateObject("AA_DRIVE4.G");
            EngineObjectsCache.kartsCache[4] = CGObject.CreateObject("AA_DRIVE5.G");
            (EngineObjectsCache.driversCache = new CGObject[5])[0] = CGObject.CreateObject("AA_DRIVER1.G");
            EngineObjectsCache.driversCache[1] = CGObject.CreateObject("AA_DRIVER2.G");
            EngineObjectsCache.driversCache[2] = CGObject.CreateObject("AA_DRIVER3.G");
            EngineObjectsCache.driversCache[3] = CGObject.CreateObject("AA_DRIVER4.G");
            EngineObjectsCache.driversCache[4] = CGObject.CreateObject("AA_DRIVER5.G");
            (EngineObjectsCache.splashCache = new CGObject[12])[0] = CGObject.CreateObject("AA_SPLASH_SMALL_LEFT.G");
            EngineObjectsCache.splashCache[1] = CGObject.CreateObject("AA_SPLASH_SMALL_RIGHT.G");
            EngineObjectsCache.splashCache[2] = CGObject.CreateObject("AA_SPLASH_MID_LEFT.G");
            EngineObjectsCache.splashCache[3] = CGObject.CreateObject("AA_SPLASH_MID_RIGHT.G");
            EngineObjectsCache.splashCache[4] = CGObject.CreateObject("AA_SPLASH_BIG_LEFT.G");
            EngineObjectsCache.splashCache[5] = CGObject.CreateObject("AA_SPLASH_BIG_RIGHT.G");
            EngineObjectsCache.splashCache[6] = CGObject.CreateObject("AA_SPLASH_SLOW_LEFT_1.G");
            EngineObjectsCache.splashCache[7] = CGObject.CreateObject("AA_SPLASH_SLOW_RIGHT_1.G");
            EngineObjectsCache.splashCache[8] = CGObject.CreateObject("AA_SPLASH_SLOW_LEFT_2.G");
            EngineObjectsCache.splashCache[9] = CGObject.CreateObject("AA_SPLASH_SLOW_RIGHT_2.G");
            EngineObjectsCache.splashCache[10] = CGObject.CreateObject("AA_SPLASH_SLOW_LEFT_3.G");
            EngineObjectsCache.splashCache[11] = CGObject.CreateObject("AA_SPLASH_SLOW_RIGHT_3.G");
            EngineObjectsCache.rotorObj = CGObject.CreateObject("AA_ROTOR.G");
        }
        catch (Exception e) {
            Log.DEBUG_LOG(16, "Exception when caching level objects!");
            e.printStackTrace();
            System.out.println(e.toString());
            System.out.println(e.getMessage());
        }
        return true;
    }

    /**
     * Returns null when the key has no entry.
     */
    public static CGObject findObjectLODByKey(final String key) {
        return (CGObject)EngineObjectsCache.levelObjectsLOD.get(key);
    }

    public static CGObject findObjectByKey(final String key) {
        return (CGObject)EngineObjectsCache.levelObjects.get(key);
    }

    /**
     * The stored value is unboxed to int, so a key with no entry makes the unboxing throw
     * NullPointerException; the key must be present.
     */
    public static int findObjectBandByKey(final String key) {
        Log.DEBUG_LOG(16, "Searching band by key=:" + key);
        return (Integer)EngineObjectsCache.levelObjectBands.get(key);
    }

    private static void createBackground(final String fileName, final int level) {

    }

    /**
     * Runs its body only on the first call. Because the flag is set before loading, a failed load
     * returns false once and later calls return true without retrying. Meshes come first through
     * init, whose failures are swallowed there. The default texture, HUD and lens-flare resources
     * and the single textures follow.
     */
    public static boolean initializeMenuResources() {
        if (!EngineObjectsCache.isInitialized) {
            EngineObjectsCache.isInitialized = true;
            try {
                Log.DEBUG_LOG(16, "Caching levels");
                init();
                EngineObjectsCache.defaulTexture = TextureManager.CreateTexture("/missing_bitmap.png");
                HUD.initializeLargeResources();
                LensFlare.init();
                Log.DEBUG_LOG(16, "Loading backgrounds");
                Log.DEBUG_LOG(16, "Loading map2d background");
                EngineObjectsCache.map2Dbackground = TextureManager.CreateTexture("/map2dbackground.png");
                Log.DEBUG_LOG(16, "Load: Speedo,finishFlag,lock and start lights");
                EngineObjectsCache.checkerFlag = TextureManager.CreateTexture("/last_lap_ico.png");
                EngineObjectsCache.greenLights = TextureManager.CreateTexture("/green_lights.png");
                EngineObjectsCache.redLights = TextureManager.CreateTexture("/red_lights.png");
                EngineObjectsCache.lockIcon = TextureManager.CreateTexture("/lock.png");
                EngineObjectsCache.pitStopGameBackGround = TextureManager.CreateTexture("/hud_pitstop.png");
                EngineObjectsCache.pitStopGameMarker = TextureManager.CreateTexture("/hud_pitstop_arrow.png");
                EngineObjectsCache.damagesBase[0] = TextureManager.CreateTexture("/damage_bar.png", true);
                EngineObjectsCache.damagesBase[1] = TextureManager.CreateTexture("/damage_ico_b.png", true);
                EngineObjectsCache.damagesBase[2] = TextureManager.CreateTexture("/damage_ico_r.png", true);
                EngineObjectsCache.damagesBaseWhite[0] = TextureManager.CreateTexture("/damage_barWhite.png", true);
                EngineObjectsCache.damagesBaseWhite[1] = TextureManager.CreateTexture("/damage_ico_bWhite.png", true);
                // Reuses the damagesBase[2] object, so both arrays share that texture.
                EngineObjectsCache.damagesBaseWhite[2] = EngineObjectsCache.damagesBase[2];
                Log.DEBUG_LOG(16, "Loading particle,flare and shadow");
                // The shadow mesh and small HUD resources load before the dot textures, so an
                // exception in either leaves all dot slots unset.
                Kart.initializeShadowMesh();
                HUD.initializeSmallResources();
                EngineObjectsCache.redDots[0] = TextureManager.CreateTexture("/redDot_1.png", true);
                EngineObjectsCache.redDots[1] = TextureManager.CreateTexture("/redDot_2.png", true);
                EngineObjectsCache.redDots[2] = TextureManager.CreateTexture("/redDot_3.png", true);
                // Slot 3 points at the same texture as slot 1, so the four slots use three files.
                EngineObjectsCache.redDots[3] = EngineObjectsCache.redDots[1];
                EngineObjectsCache.yellowDot = TextureManager.CreateTexture("/yellowDot.png", true);
            }
            catch (Exception e) {
                Log.DEBUG_LOG(4, "Caching resources failed!");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
