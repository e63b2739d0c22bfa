/*
 * Loads a level from a binary stream: background name, lighting values, string parameters, track
 * template meshes and the road. It draws the level by drawing the road. Use createFromStream for
 * each new level, because it resets the static template lists that deSerialize appends to and the
 * byte-indexed getters read. getStartingPosition and getStartingPositionBT fill a caller's array
 * with a start position for a kart slot.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.graphic3d.CGObject;
import dormerix.graphic3d.Graphics3D;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class GameLevel {
    /**
     * The starting grid that getStartingPosition lays out.
     */
    public static final float LEFT = 0.7f;
    public static final int NUM_KARTS_ALONG_Z_AXIS = 2;
    public static final float RIGHT = 0.3f;
    public static final float START_CELL_X_SIZE = 7.0f;
    public static final float START_CELL_Z_SIZE = 1.6f;
    public static final float START_LINE_OFFSET = -30.0f;
    public static final float THE_SAME_LINE_OFFSET = -1.4f;
    /**
     * Shared by all instances; indexes match across the three lists, one entry per template name
     * read by deSerialize.
     */
    private static Vector levelTracksTemplates;
    private static Vector levelTracksTemplatesLOD;
    private static Vector levelTracksTemplateNames;
    public Hashtable levelParameters;
    public String backgroundBitmapName;
    public float[] ambientRGB;
    public float[] directionalRGB;
    public float[] lightDirection;
    public Road road;

    static {
        levelTracksTemplates = null;
        levelTracksTemplatesLOD = null;
        levelTracksTemplateNames = null;
    }

    public GameLevel() {
        this.levelParameters = new Hashtable();
        this.ambientRGB = new float[3];
        this.directionalRGB = new float[3];
        this.lightDirection = new float[3];
    }

    /**
     * Needs road to be non-null, so a second call throws NullPointerException; levelParameters and
     * the static template lists are left untouched.
     */
    public void clean() {
        this.backgroundBitmapName = null;
        this.ambientRGB = null;
        this.directionalRGB = null;
        this.lightDirection = null;
        this.road.clean();
        this.road = null;
    }

    public static GameLevel createFromStream(final DataInputStream dis) throws IOException {
        GameLevel.levelTracksTemplates = new Vector();
        GameLevel.levelTracksTemplatesLOD = new Vector();
        GameLevel.levelTracksTemplateNames = new Vector();
        GameLevel newLevel = new GameLevel();
        newLevel.deSerialize(dis);
        return newLevel;
    }

    /**
     * Reads an int length, then exactly that many bytes, decoded with the platform default
     * charset. A negative length throws NegativeArraySizeException, and a short stream throws
     * EOFException.
     */
    public static String deSerializeString(final DataInputStream dis) throws IOException {
        final int nameStringLength = dis.readInt();
        final byte[] rawName = new byte[nameStringLength];
        dis.readFully(rawName, 0, nameStringLength);
        return new String(rawName);
    }

    /**
     * Stream order: background name, three ambient floats, three directional floats, three
     * light-direction floats, a count of key/value string pairs, a count of template names, then
     * the road data. A repeated parameter key keeps its last value.
     */
    public void deSerialize(final DataInputStream dis) throws IOException {
        this.backgroundBitmapName = deSerializeString(dis);
        Log.DEBUG_LOG(16, "Level's background bitmap: " + this.backgroundBitmapName);
        for (int i = 0; i < 3; ++i) {
            this.ambientRGB[i] = dis.readFloat();
        }
        for (int i = 0; i < 3; ++i) {
            this.directionalRGB[i] = dis.readFloat();
        }
        for (int i = 0; i < 3; ++i) {
            this.lightDirection[i] = dis.readFloat();
        }
        int numLevelParameters = dis.readInt();
        for (int i = 0; i < numLevelParameters; ++i) {
            String key = deSerializeString(dis);
            String value = deSerializeString(dis);
            this.levelParameters.put(key, value);
            Log.DEBUG_LOG(16, "Level's param (key,val): " + key + "=" + value);
        }
        int numTrackTemplates = dis.readInt();
        for (int i = 0; i < numTrackTemplates; ++i) {
            String trackTemplateName = deSerializeString(dis);
            // Appends to the static lists, with each template's mesh. Calling deSerialize without
            // createFromStream adds to the previous level's templates.
            GameLevel.levelTracksTemplateNames.addElement(trackTemplateName);
            // The plain and LOD lists load the same file separately. A failed load adds null, so
            // the getters can return null for that index.
            GameLevel.levelTracksTemplates.addElement(initializeTrackTemplate(trackTemplateName));
            GameLevel.levelTracksTemplatesLOD.addElement(initializeTrackTemplateLOD(trackTemplateName));
            Log.DEBUG_LOG(16, "Track's template added:" + trackTemplateName);
        }
        this.road = Road.createFromStream(dis);
    }

    /**
     * trackID is a signed byte, so only 0 to 127 can reach the list; a negative value or one at or
     * past the list size throws ArrayIndexOutOfBoundsException.
     */
    public static CGObject getTemplateTrackReference(final byte trackID) {
        return (CGObject) GameLevel.levelTracksTemplates.elementAt(trackID);
    }

    public static CGObject getTemplateTrackReferenceLOD(final byte trackID) {
        return (CGObject) GameLevel.levelTracksTemplatesLOD.elementAt(trackID);
    }

    public static String getTemplateTrackReferenceName(final byte trackID) {
        return (String) GameLevel.levelTracksTemplateNames.elementAt(trackID);
    }

    public void render(final Graphics3D g3D) {
        this.road.render(g3D);
    }

    private static CGObject initializeTrackTemplateLOD(final String templateFileName) {
        final CGObject obj = CGObject.CreateObject(templateFileName);
        if (obj == null) {
            Log.DEBUG_LOG(16, "Initializetion of track template LOD failed: " + templateFileName);
        }
        return obj;
    }

    private static CGObject initializeTrackTemplate(final String templateFileName) {
        final CGObject obj = CGObject.CreateObject(templateFileName);
        if (obj == null) {
            Log.DEBUG_LOG(16, "Initializetion of track template failed: " + templateFileName);
        }
        return obj;
    }

    /**
     * Karts sit in rows of two, row = positionID / 2, and out[0] grows by 7 per row. Odd IDs get
     * out[1] = -1.6 and out[2] = 0.7; even IDs are 1.4 lower in out[0] with 1.6 and 0.3. Example:
     * ID 3 gives (1 - 1) * 7 - 1.75 - 30 = -31.75, ID 2 gives -33.15, ID 0 gives -7 - 1.75 - 30 -
     * 1.4 = -40.15.
     */
    public void getStartingPosition(final float[] out, final int positionID) {
        out[0] = (positionID / NUM_KARTS_ALONG_Z_AXIS - 1) * START_CELL_X_SIZE - 1.75f + START_LINE_OFFSET;
        out[1] = -START_CELL_Z_SIZE;
        out[2] = LEFT;
        // even positions sit on the other side, slightly behind on the same line
        if (positionID % NUM_KARTS_ALONG_Z_AXIS == 0) {
            out[0] = (positionID / NUM_KARTS_ALONG_Z_AXIS - 1) * START_CELL_X_SIZE - 1.75f + START_LINE_OFFSET + THE_SAME_LINE_OFFSET;
            out[1] = START_CELL_Z_SIZE;
            out[2] = RIGHT;
        }
    }

    /**
     * Only IDs 0 and 1 have fixed positions, both at out[0] = -68.75 with opposite out[1]; any
     * other ID leaves out unchanged.
     */
    public void getStartingPositionBT(final float[] out, final int positionID) {
        switch (positionID) {
            case 0: {
                out[0] = -68.75f;
                out[1] = -1.6f;
                out[2] = 0.2f;
                break;
            }
            case 1: {
                out[0] = -68.75f;
                out[1] = 1.6f;
                out[2] = 0.8f;
                break;
            }
            default: {}
        }
    }
}
