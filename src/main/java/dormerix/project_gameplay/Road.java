/*
 * Loads a closed circuit of tracks from a stream and turns it into left and right band lines plus
 * a centre line of navigation points, then answers the geometry queries the race needs.
 * createFromStream runs deSerialize, the two band passes, the boundary setup and the midpoint
 * averaging in that order, because each step reads what the one before filled in. The three point
 * lists are static and shared by every Road. Track indices wrap modulo the track count, so the
 * last track leads back to track 0. currentTrack drives a visibility window that
 * updateVisibleTracks marks and render walks back to front.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.Utils;
import dormerix.graphic3d.Graphics3D;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Road {

    /**
     * Divisor that scales the band distance in distanceToBand before it is clamped to 0..1.
     */
    public static final float WIDTH_OFF_THE_ROAD = 42f;
    public static final int START_LINE_TRACK_OFFSET = 2; // number of tracks befor start line track to put karts
    
    private final float DISTANCE_TO_FIRST_NP_TO_KEEP_PREVIOUS = 200f;
    private final int LOD_DISTANCE = 2;
    
    /**
     * Point that getBackOnTrack tests against each track.
     */
    private static float[] kartPosition = new float[3];
    
    /**
     * Static, so every Road shares these lists; createFromStream swaps in fresh vectors before
     * filling them.
     */
    public static Vector naviPoints = new Vector();
    static Vector leftBandPoints = new Vector();
	static Vector rightBandPoints = new Vector();
    Vector tracks;
    
	public int currentTrack = 0;
    public boolean drawBackToFront = true;
    /**
     * Replaced by the track count minus 2 once a road is loaded.
     */
    public int pitstopTrack = 10;
	/**
	 * Absolute cosine between the move and the band segment from the last hit in intersect: 1 for
	 * a parallel, glancing hit and 0 for a perpendicular one.
	 */
	private float lastIntersectionDOT = 0f;

    public int getCurrentTrackID() {
        return currentTrack;
    }

    public int getNumTracks() {
        return tracks.size();
    }    
    
    public int getNumNPs() {
        return naviPoints.size();
    } 

    public Track getNextTrack(int trackID){
        return getTrack((trackID+1)%tracks.size());
    }
    
    public Track getPreviousTrack(int trackID){
        // Adding the size before the modulo keeps the index non-negative: with 20 tracks, track 0
        // maps to 19.
        return getTrack((trackID-1+tracks.size())%tracks.size());
    }
    
    public Track getTrack(int index){
        return (Track)tracks.elementAt(index);
    }

	public Track getCurrentTrack() {
		return (Track) tracks.elementAt(currentTrack);
	}

    public NavigationPoint getNavigationPoint(int index){
        return (NavigationPoint)naviPoints.elementAt(index);
    }

    public boolean isTrackVisible(int trackID){
        return ((Track)tracks.elementAt(trackID)).isVisible();
    }
    
	/**
	 * Leaves tracks null, so no track query may follow on this instance.
	 */
	public void clean() {
		tracks.removeAllElements();
		tracks = null;
		naviPoints.removeAllElements();
		leftBandPoints.removeAllElements();
		leftBandPoints.removeAllElements();
		rightBandPoints.removeAllElements();
	}
    
    public static Road createFromStream(DataInputStream dis) throws IOException {
        Road road = new Road();
        // deSerialize must come first, because the band passes read tracks.
        road.deSerialize(dis);        
        
        Road.naviPoints = new Vector();
        Road.leftBandPoints = new Vector();
		Road.rightBandPoints = new Vector();
        
        // Each pass sets firstNPIndex on every track. The right pass runs last, so its values are
        // the ones createTrackElementBoundaries uses for both lists.
        road.calculateNavigationPath(Road.leftBandPoints, true);
    	road.calculateNavigationPath(Road.rightBandPoints, false);
    	Log.DEBUG_LOG(16,
    			"Number of navigation points: " + Road.leftBandPoints.size()
    					+ " , " + Road.rightBandPoints.size());
    	road.createTrackElementBoundaries();
        // Pairs left and right points by index, so both lists must be the same length; each centre
        // point is their midpoint on all three axes.
        for (int i = 0; i < Road.leftBandPoints.size(); i++) {
            NavigationPoint lb = (NavigationPoint) Road.leftBandPoints
                    .elementAt(i);
            NavigationPoint rb = (NavigationPoint) Road.rightBandPoints
                    .elementAt(i);
            NavigationPoint np = new NavigationPoint(lb.trackID); // both lines
                                                                    // from the
                                                                    // _same_
                                                                    // track
            np.position[0] = (lb.position[0] + rb.position[0]) / 2f;
            np.position[1] = (lb.position[1] + rb.position[1]) / 2f;
            np.position[2] = (lb.position[2] + rb.position[2]) / 2f;
            Road.naviPoints.addElement(np);
        }
        road.pitstopTrack = road.tracks.size()-2;
        road.initVisibleStartTracks();   
        return road;
    }

	/**
	 * Gives each track a line across the road, from the left to the right band point at its first
	 * index; intersectBoundary tests moves against these lines.
	 */
	private void createTrackElementBoundaries() {
		for (int i = 0; i < tracks.size(); i ++) {
			Track track = (Track)tracks.elementAt(i);
			track.boundaryLineStart[0] = ((NavigationPoint)leftBandPoints.elementAt(track.firstNPIndex)).position[0];
			track.boundaryLineStart[1] = ((NavigationPoint)leftBandPoints.elementAt(track.firstNPIndex)).position[1];
			track.boundaryLineStart[2] = ((NavigationPoint)leftBandPoints.elementAt(track.firstNPIndex)).position[2];
			
			track.boundaryLineEnd[0] = ((NavigationPoint)rightBandPoints.elementAt(track.firstNPIndex)).position[0];
			track.boundaryLineEnd[1] = ((NavigationPoint)rightBandPoints.elementAt(track.firstNPIndex)).position[1];
			track.boundaryLineEnd[2] = ((NavigationPoint)rightBandPoints.elementAt(track.firstNPIndex)).position[2];			
		}		
	}

	/**
	 * Reads an int count, then that many tracks in stream order.
	 */
	public void deSerialize(DataInputStream dis) throws IOException {
        /*
         * Load Road elements
         */
        int numRoadTracks = dis.readInt();
        Log.DEBUG_LOG(16, "Num road elements: " + numRoadTracks);
        tracks = new Vector();
        for (int i = 0; i < numRoadTracks; i++) {
        	tracks.addElement(Track.createFromStream(dis));
        }

    }
	
	/**
	 * Concatenates every track's band points into one closed list in world space, recording where
	 * each track's points start.
	 */
	private void calculateNavigationPath(Vector pathStore, boolean left) {
        for(int i = 0; i < tracks.size(); i++) {
            Track track = (Track)tracks.elementAt(i);
            track.firstNPIndex = pathStore.size();

            Vector trackBandPoints = null;
            GameLevel.getTemplateTrackReferenceName(track.trackID);
            
        	// A reversed track is walked backwards, so its left side comes from the template's
        	// right band and vice versa.
        	if(left == false){                
        		trackBandPoints = ((Track)tracks.elementAt(i)).bandsRight;
        		if(track.trackReversed != 0){
        			trackBandPoints = ((Track)tracks.elementAt(i)).bandsLeft;
        		}
            }else{
            	trackBandPoints = ((Track)tracks.elementAt(i)).bandsLeft;
        		if(track.trackReversed != 0){
        			trackBandPoints = ((Track)tracks.elementAt(i)).bandsRight;
        		}
            }
            if(track.trackReversed == 0){
	            // Neighbouring tracks share an end point, so each track drops one: a track with 5
	            // band points adds 4.
	            for(int j = 0; j < trackBandPoints.size() - 1; j++) { // remove the last poin to avoid duplicates.
	                addBandPoint(pathStore, (Vector3D)trackBandPoints.elementAt(j), track, i);
	            }
            }else{
                for(int j = trackBandPoints.size() -1; j >= 1; j--) { // skip the first point to avoid duplicates.
                    addBandPoint(pathStore, (Vector3D)trackBandPoints.elementAt(j), track, i);
                }

            }
        }
    }
    
    private void addBandPoint(Vector pathStore, Vector3D bandPoint, Track track, int trackIndex) {
        // Builds x, 0, z with w set to 1 so the track transform's translation applies.
        float[] naviPointPos = new float[] {bandPoint.x, 0, bandPoint.z, 1} ; // read the naviPoint from template as Vector3D
        track.getTransform().transform(naviPointPos);
        // The stored trackID is the index into tracks, which is what isTrackVisible expects.
        NavigationPoint navPoint = new NavigationPoint(trackIndex);
        navPoint.position[0] = naviPointPos[0];
        navPoint.position[1] = naviPointPos[1];
        navPoint.position[2] = naviPointPos[2];
        pathStore.addElement(navPoint);
    }

    /**
     * Starts from point 0 whatever its visibility, then takes the closest point on a visible track
     * by squared x/z distance; ties keep the lower index. At least one point must exist.
     */
    public int getNearestNaviPoint(float x, float z) {
        int nearest = 0;
        NavigationPoint np = (NavigationPoint)Road.naviPoints.elementAt(0);
        float delX = np.position[0] - x;
        float delZ = np.position[2] - z;
        float nearestSQRDist = delX * delX + delZ * delZ;
        for (int i = 1; i < Road.naviPoints.size(); i++) {
            np = (NavigationPoint)Road.naviPoints.elementAt(i);
            if (isTrackVisible(np.trackID)) {
                delX = np.position[0] - x;
                delZ = np.position[2] - z;
                float dist = delX * delX + delZ * delZ;
                if (dist < nearestSQRDist) {
                    nearestSQRDist = dist;
                    nearest = i;
                }
            }
        }
        return nearest;
    }    
    
    public float getLastIntersectionDOT() {
        return lastIntersectionDOT;
    }    
    
    /**
     * Uses the right band segment from closestNaviPoint to the next point, wrapping the last back
     * to 0. The Utils.sqrDist value is divided by WIDTH_OFF_THE_ROAD and clamped, so 21 gives 0.5
     * and anything from 42 up gives 1.
     */
    public float distanceToBand(int closestNaviPoint, float x0, float z0) {
        Vector collisionPoints = Road.rightBandPoints;
        int numCollisionPoints = collisionPoints.size();
        NavigationPoint np1 = (NavigationPoint)collisionPoints.elementAt(closestNaviPoint);
        NavigationPoint np2 = (NavigationPoint)collisionPoints.elementAt((closestNaviPoint + 1)%numCollisionPoints);
        float distanceSQR = Utils.sqrDist(x0, z0, np1.position[0], np1.position[2], np2.position[0], np2.position[2]) / WIDTH_OFF_THE_ROAD;
        if (distanceSQR < 0)
        {
        	distanceSQR = 0;        	
        }
        else if (distanceSQR > 1)
        {
        	distanceSQR = 1;        	
        }
        return distanceSQR;
    }    
    
    /**
     * Coordinates are x/z pairs. The loop checks every band segment with a visible end and stops
     * at the first one the move crosses.
     */
    public boolean intersect(float x0, float y0, float x1, float y1, boolean left) {        
        Vector collisionPoints;
        // left picks the right band list, and false picks the left one.
        if (left) {
            collisionPoints = Road.rightBandPoints;
        } else {
            collisionPoints = Road.leftBandPoints;
        }
        int numCollisionPoints = collisionPoints.size();
        int chceckedPoints = 0;
        for (int i = 0; i < numCollisionPoints; i++) {
            NavigationPoint np1 = (NavigationPoint)collisionPoints.elementAt(i);
            NavigationPoint np2 = (NavigationPoint)collisionPoints.elementAt((i + 1)%numCollisionPoints);
            if (np1.isVisible() || np2.isVisible()) {
                boolean intersect = Utils.intersection(x0, y0, x1, y1, np1.position[0], np1.position[2], np2.position[0], np2.position[2]);
                chceckedPoints ++;
                if (intersect) {             
                    float ax = x1 - x0;
                    float bx = np2.position[0] - np1.position[0];
                    
                    float ay = y1 - y0;
                    float by = np2.position[2] - np1.position[2];
                    
                    // Normalising both vectors makes their dot product the cosine of the angle
                    // between them; the sign is then dropped, so the direction of travel along the
                    // band does not matter.
                    float da = (float)Math.sqrt(ax*ax + ay*ay);
                    float db = (float)Math.sqrt(bx*bx + by*by);
                    
                    ax /= da;
                    ay /= da;
                    
                    bx /= db;
                    by /= db;
                    
                    lastIntersectionDOT = (ax*bx + ay*by);
                    if(lastIntersectionDOT< 0) {
                        lastIntersectionDOT*= -1.f;                           
                    }
                    
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns the index of the first track whose boundary line the segment crosses, or -1 if it
     * crosses none.
     */
    public int intersectBoundary(float x0, float y0, float x1, float y1) {
    	Track track;
    	for(int i = 0; i < tracks.size(); i++) {
    		track = (Track)tracks.elementAt(i);
    		if(Utils.intersection(x0, y0, x1, y1, track.boundaryLineStart[0], track.boundaryLineStart[2], track.boundaryLineEnd[0], track.boundaryLineEnd[2])) {
    			return i;
    		}
    	}
    	return -1;
    }    
   
    /*Gives you a dot product of carorientation with road orientation*/
    public static float getCarToRoadOrientation(float carOrientation, int currentNaviPoint) {
        
        NavigationPoint np1 = (NavigationPoint)Road.naviPoints.elementAt(currentNaviPoint);
        NavigationPoint np2 = (NavigationPoint)Road.naviPoints.elementAt((currentNaviPoint + 1)%Road.naviPoints.size());
        
        float dirX = np2.position[0] - np1.position[0];
        float dirZ = np2.position[2] - np1.position[2];

        float l = (float)Math.sqrt(dirX*dirX + dirZ*dirZ);
        
        dirX /= l;
        dirZ /= l;

        // Heading is in degrees in the x/z plane: 0 points along +x and 90 along +z. With heading
        // 0 and the road running along +z, the result is 0.
        float myXDir = (float)Math.cos(Math.toRadians(carOrientation));
        float myZDir = (float)Math.sin(Math.toRadians(carOrientation));

        return myXDir*dirX + myZDir*dirZ;

    }

    /**
     * The sign of the 2D cross product tells which side of the road direction the heading points
     * to: heading 90 on a road along +x gives 1, and heading 0 gives 0.
     */
    public static float getCarToRoadSide(float carOrientation, int currentNaviPoint) {
        
        NavigationPoint np1 = (NavigationPoint)Road.naviPoints.elementAt(currentNaviPoint);
        NavigationPoint np2 = (NavigationPoint)Road.naviPoints.elementAt((currentNaviPoint + 1)%Road.naviPoints.size());
        
        float dirX = np2.position[0] - np1.position[0];
        float dirZ = np2.position[2] - np1.position[2];

        float l = (float)Math.sqrt(dirX*dirX + dirZ*dirZ);
        
        dirX /= l;
        dirZ /= l;

        float myXDir = (float)Math.cos(Math.toRadians(carOrientation));
        float myZDir = (float)Math.sin(Math.toRadians(carOrientation));

        return myZDir*dirX - myXDir*dirZ;

    }    
    
    private void clearTracksVisibility(){
        for(int i = 0; i < tracks.size(); i++){
            ((Track)tracks.elementAt(i)).setVisible(false);
        }        
    }
        
    /**
     * Draws DRAW_DISTANCE+1 tracks starting one behind currentTrack, farthest first. With 20
     * tracks and currentTrack 0, startID is 19, and indices 19, 20, 21 map to tracks 19, 0, 1.
     */
    public void render(Graphics3D g3D){
        Track.transparentGameObjects.removeAllElements();
        Track.firstPassGameObjects.removeAllElements();
        
        int numTracks = tracks.size();
        int startID = currentTrack- 1; // the previous one is also drawn
        if(startID < 0){
            startID+= numTracks;
        }
        int endID = startID + Platform.DRAW_DISTANCE;
                
        //first pass
        for(int i = endID; i >= startID; i--){
            int trackID = i%numTracks;
            Track track = (Track)tracks.elementAt(trackID);                
            // Fills Track.firstPassGameObjects, whose objects are drawn before any terrain.
            track.processFirstPassObjects();
        }

        //draw the objects
        for(int i = 0; i < Track.firstPassGameObjects.size(); i++){
            GameObject go = (GameObject)Track.firstPassGameObjects.elementAt(i);
            go.render(g3D);
        }
        
        //base terrain
        for(int i = endID; i >= startID; i--){
            int trackID = i%numTracks;
            Track track = (Track)tracks.elementAt(trackID);
            track.render(g3D);
        }
        
        //draw alpha
        tAcc+= 0.05f;
        if(tAcc > 1){
            tAcc = 0;
        }
        
        // Transparent objects are sorted and drawn last, over the terrain.
        Track.transparentGameObjects.sort();
        for(int i = 0; i < Track.transparentGameObjects.size(); i++){
            GameObject go = (GameObject)Track.transparentGameObjects.elementAt(i);
            go.render(g3D);
        }        
    }    
    float tAcc = 0;
    
    /**
     * Squared distance in the x/z plane only; height is ignored.
     */
    float getSqrDistanceToNP(int naviPointIndex, float[] position) {
        NavigationPoint np = getNavigationPoint(naviPointIndex);
        float x = position[0] - np.position[0];
        float z = position[2] - np.position[2];
        return x*x + z*z;
    }

    private float rotorAngle = 0;
    /**
     * Tries the next track, then the previous one, then scans them all. The first track whose
     * isPointOffTrack returns true for kartPosition becomes currentTrack and is passed to the
     * local player.
     */
    private void getBackOnTrack(int lastTrackID) {
        int numTracks = tracks.size();
        int nextTrackID = (lastTrackID + 1)%numTracks;
        int prevTrackID = (lastTrackID - 1+numTracks)%numTracks;
        
        Track track = (Track)tracks.elementAt(nextTrackID);
        if (track.isPointOffTrack(kartPosition)) {
            currentTrack = nextTrackID;
            Engine.getLocalPlayer().setCurrentTrack(currentTrack);
            Log.DEBUG_LOG(8,"Found current track(next):" + currentTrack + " out of:" + tracks.size());
        } else {
            Track track1 = (Track)tracks.elementAt(prevTrackID);
            if (track1.isPointOffTrack(kartPosition)) {
                // Stepping back from the second-to-last track reports a reversed start-line pass.
                if (currentTrack == (Engine.gl.road.tracks.size() - 2)) {
                    System.out.println("222222");
                    Engine.getLocalPlayer().passedStartLineReversed();
                }
                currentTrack = prevTrackID;
                Engine.getLocalPlayer().setCurrentTrack(currentTrack);
                Log.DEBUG_LOG(8,"Found current track(prev):" + currentTrack + " out of:" + tracks.size());
            } else {
            	Log.DEBUG_LOG(8,"Did not find closest neighbours,running deep search!");
                for (int i = 0; i < tracks.size(); i++) {
                    Track track2 = (Track)tracks.elementAt(i);
                    if (track2.isPointOffTrack(kartPosition)) {
                        currentTrack = i;
                        // Only a full scan that lands on track 0 reports a forward start-line
                        // pass.
                        if (currentTrack == 0) {
                            Engine.getLocalPlayer().passedStartLine();
                        }
                        Engine.getLocalPlayer().setCurrentTrack(currentTrack);
                        System.out.println("Found current track:" + currentTrack + " out of:" + tracks.size());
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Marks tracks 0 to DRAW_DISTANCE and the last track visible on load, so the track behind the
     * start is drawn too.
     */
    public void initVisibleStartTracks() {
        for (int i = 0; i <= Platform.DRAW_DISTANCE && i < tracks.size(); i++) {
            Track track = (Track)tracks.elementAt(i);
            if (track != null) {
                track.setVisible(true);
            }    
        }
        Track lastTrack = (Track)tracks.lastElement();
        lastTrack.setVisible(true);    
    }    
    
    public void updateVisibleTracks(int newTrackID) {
        int numTracks = tracks.size();                
        
        // Compares against the player's currentTrackID, not currentTrack, to spot a wrap across
        // the start line: moving from track 0 to the last track is a reverse pass, and from the
        // last track to 0 a forward one.
        if (Engine.getLocalPlayer().currentTrackID == 0 && newTrackID == tracks.size() - 1) {
            System.out.println("11111");
            Engine.getLocalPlayer().passedStartLineReversed();
        }
        
        if(newTrackID == 0 && Engine.getLocalPlayer().currentTrackID == tracks.size() - 1 ){
            Engine.getLocalPlayer().passedStartLine();    	        
        }        
        
        currentTrack = newTrackID;
        clearTracksVisibility();

        int numDrawn = 0;
        int startID = currentTrack - 1; // the previous one is also drawn
        int endID= currentTrack + Platform.DRAW_DISTANCE;
        // Marks the same window that render walks: currentTrack-1 up to
        // currentTrack+DRAW_DISTANCE-1.
        for(int i = startID; i < endID; i++){ // display tracks behind also to avoid "popping" when the current changes
            int trackID = (i+numTracks)%numTracks;            
            Track track1 = (Track)tracks.elementAt(trackID%numTracks);            
            track1.setVisible(true);
            
            //there is no automatic, we force with LOD distance
            track1.setLOD((numDrawn > LOD_DISTANCE) | DebugConsole.debug_force_LOD);
            
            // numDrawn counts from 0, so the previous, current and next tracks keep full detail
            // and the rest get LOD, unless the debug flag forces LOD on all of them.
            numDrawn++;
        }    
    }
    
}
