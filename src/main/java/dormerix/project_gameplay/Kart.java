/*
 * Holds one racer's state (position, heading, speed, lap timing and counts, track progress, skins)
 * and draws that racer each frame. The per-frame update() publishes the frame delta in the static
 * DeltaTime used by the splash animations, advances the smoke, decays drift, then runs the
 * onUpdate hook. Lap bookkeeping runs through restartLapTimer, reached from passedStartLine or
 * from setCurrentTrack switching to track 0; passedStartLineReversed takes a lap back. render()
 * builds compositeTransform from the smoothed terrain normal, heading, lean and position, then
 * draws the shared cached kart, splash and driver objects from EngineObjectsCache.
 * initializeShadowMesh must run before drawShadow, since it loads shadowImage.
 */
package dormerix.project_gameplay;

import android.util.Log;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGMesh;
import dormerix.graphic3d.CGMeshNode;
import dormerix.graphic3d.CGObject;
import dormerix.graphic3d.CGShadowPlanar;
import dormerix.graphic3d.Graphics3D;
import dormerix.graphic3d.MatrixF44;
import dormerix.graphic3d.VectorF3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public abstract class Kart {
    public static final int INITIAL_NAVI_POINT = 4;

    private static final float LOD_DISTANCE = 60;
    private static final float LOD2_DISTANCE = 320;

    public abstract boolean isVisible();

    protected float rotX = 0;
    protected float rotZ = 0;

    /**
     * Static, so shared by every kart: it holds the delta from whichever kart called update last,
     * and the splash timers below read it.
     */
    public static float DeltaTime;

    /**
     * World matrix rebuilt by render: a[0..2] right, a[4..6] up, a[8..10] forward, a[12..14]
     * position; update hands the last-built one to the smoke.
     */
    MatrixF44 compositeTransform = new MatrixF44();

    public int checkPointID = 0;
    public int skinID = 0, driverSkinID = 0;

    public float leftRightFactor = 0.5f;

    public VectorF3 terrainNormalVector = new VectorF3();
    /**
     * Smoothed each render toward terrainNormalVector, so the kart tilts gradually onto slopes.
     */
    public VectorF3 currentNormalVector = new VectorF3();

    protected float stopAfterCollision = 0f;

    float driftRotation = 0.f;
    float tiltAngle = 0.f;
    protected float tiltFactor = 0;

    float rotation = 0.0f;

    public float speed = 0.0f;
    float position[] = new float[3];
    float maxSpeed = 0.0f;
    float acceleration = 0.0f;

    public int numFinishedLaps = 0;
    long lapTime;		// Time since last lap was started
    public long totalTime;	// Total time accumulated from other laps
    /**
     * 600000 ms is ten minutes, a ceiling that any faster counted lap replaces.
     */
    public long bestLapTime = 600000;// ms
    /**
     * Laps taken back by reversed start-line crossings and not yet given back by a forward one.
     */
    int lapsReversed = 0;
    public int currentTrackID = 0;
    public int currentNaviPoint = INITIAL_NAVI_POINT;

    public int startID = -1;
    public float distanceToNextTrack = 0.0f;

    public int totalPoints;

    /**
     * Kept in 0..100; repairTyreDurabilityOne never raises it past 100.
     */
    protected int tyreDurability = 100;

    private String nick = "";

    private Smoke smoke = null;

    protected boolean wingUsageAllowed = true;

    private float[] cameraPosition = new float[3];

    private int driverID;
    private static CGTexture shadowImage;
    private static CGTexture bikeTexts[] = new CGTexture[5];

    protected CGMesh rearSlot;

    /**
     * RendObj pointer to actual render object.
     */
    protected CGObject renderObject = new CGObject();

    float[] shadowArr = new float[16];

    public Kart() {
        smoke = new Smoke("smoke_particle.png", 10);
    }

    public Smoke getSmoke() {
        return smoke;
    }

    /**
     * Empty hook, called at the end of update after the shared state has advanced; subclasses
     * override it.
     */
    public void onUpdate(float deltaTime) {
    }

    public int getTyreDurability() {
        return tyreDurability;
    }

    public void repairTyreDurabilityOne() {
        if (this.tyreDurability<100)
            this.tyreDurability++;
    }

    /**
     * Sum of the finished laps' time in totalTime and the running lap.
     */
    public long getAbsoluteLapTime() {
        return totalTime + lapTime;
    }

    public boolean canUseWing() {
        return this.wingUsageAllowed;
    }

    public void resetDamages() { }

    /**
     * Called once per frame; compositeTransform passed to the smoke is the one built by the most
     * recent render.
     */
    public void update(float deltaTime) {

    	DeltaTime = deltaTime;
    	smoke.update(deltaTime, compositeTransform);

        // Both branches shrink the drift by five times its size per second, e.g. 10 with deltaTime
        // 0.016 loses 0.8 and becomes 9.2, decaying toward zero from either sign.
        if (driftRotation>0) {
            driftRotation -= (driftRotation/2)*10*deltaTime;
        } else if (driftRotation<0) {
            driftRotation += (-driftRotation/2)*10*deltaTime;
        }
        onUpdate(deltaTime);
    }

    public void setNick(String _nick) {
        this.nick = _nick;
    }

    public String getNick() {
        return this.nick;
    }

    public void setDriverID(int id) {
        this.driverID = id;
    }

    public int getDriverID() {
        return this.driverID;
    }

    /**
     * Only a real change of track to id 0 restarts the lap, so setting track 0 again while already
     * on it counts no extra lap.
     */
    public void setCurrentTrack(int id) {
        if (this.currentTrackID!=id) {
            Engine.gl.road.tracks.size();
            if (id==0) {
                restartLapTimer();
            }
        }
        this.currentTrackID = id;
    }

    public float getLRFactor() {
        return leftRightFactor;
    }

    /**
     * Must be called before any drawShadow, which renders with shadowImage.
     */
    public static void initializeShadowMesh() {
        shadowImage = TextureManager.CreateTexture("/bike_shadow2.png", true);
        CGShadowPlanar.Init();
        CGShadowPlanar.Create(0.666f, 1.5f);
    }

    /**
     * Stores the squared horizontal (x, z) distance with no square root, e.g. dx 3 and dz 4 give
     * 25, so compare it against squared thresholds.
     */
    public void updateDistanceToNextTrack() {
        Track nextTrack = Engine.gl.road.getNextTrack(this.currentTrackID);
        NavigationPoint np = Engine.gl.road.getNavigationPoint(nextTrack.firstNPIndex);
        float dx = position[0] - np.position[0];
        float dz = position[2] - np.position[2];
        distanceToNextTrack = (dx*dx + dz*dz);
    }

    public void setSkin(int id) {
        this.skinID = id;
    }

    public void setDriverSkin(int id) {
        this.driverSkinID = id;
    }

    public float getRotation() {
        return rotation;
    }

    public void passedStartLine() {
        restartLapTimer();
    }
    
    /**
     * Can drive numFinishedLaps below zero; lapsReversed remembers the debt so the next forward
     * crossing in restartLapTimer restores the lap without recording a best lap.
     */
    public void passedStartLineReversed() {
        numFinishedLaps--;
        lapsReversed++;
    }

    /**
     * The kart keeps no clock of its own; callers feed elapsed milliseconds here.
     */
    public void increaseLapTime(long deltaTime) {
        lapTime += deltaTime;
    }

    public long getCurrentLapTime() {
        return lapTime;
    }

    public long getBestLapTime() {
        return bestLapTime;
    }

    /**
     * Clears only the times; numFinishedLaps and bestLapTime are kept.
     */
    public void startLapTimer() {
        totalTime = 0;
        lapTime = 0;
    }

    /**
     * onNextTrack receives the lap count before it is incremented. Trace: at 2 laps a reversed
     * crossing gives 1 lap and lapsReversed 1; the next forward crossing adds lapTime to
     * totalTime, skips the best-lap check, and brings lapsReversed to 0 and laps back to 2.
     */
    public void restartLapTimer() {
        onNextTrack(numFinishedLaps);
        totalTime += lapTime;
        // A crossing that only gives back a lap that a reversed crossing took is no whole lap, so
        // it cannot become the best lap.
        if (lapTime<bestLapTime && numFinishedLaps >= 0 && lapsReversed == 0) {
            bestLapTime = lapTime;
        }
        if (lapsReversed > 0) {
            lapsReversed--;
        }
        lapTime = 0;
        numFinishedLaps++;
        wingUsageAllowed = true;
    }

    /**
     * True from the moment the lap count reaches Engine.maxNumLaps, and stays true while it is not
     * lowered.
     */
    public boolean passedFinishLine() {
        return numFinishedLaps>=Engine.maxNumLaps;
    }

    public abstract void onNextTrack(int numFinishedLaps);

    public abstract void serialize(DataOutputStream dos) throws IOException;    
    public abstract void deSerialize(DataInputStream dis) throws IOException;    

    /**
     * Returns the internal array itself, so writes through it move the kart; getPosition copies
     * instead.
     */
    public float[] getPos() {
        return position;
    }

    /**
     * _pos must hold at least three elements.
     */
    public void getPosition(float [] _pos) {
        _pos[0] =this.position[0];
        _pos[1] =this.position[1];
        _pos[2] =this.position[2];
    }

    public void setPosition(float x,float y,float z) {
        this.position[0] = x;
        this.position[1] = y;
        this.position[2] = z;
    }

    public void setRotation(float angle) {
        rotation = angle;
    }

    public void setSpeed(float _newSpeed) {
        speed = _newSpeed;
    }

    public void setMaxSpeed(float _maxSpeed) {
        this.maxSpeed = _maxSpeed;
    }

    public void setAcceleration(float _acceleration) {
        acceleration = _acceleration;
    }

    private float dTime = 0.0f;
    private int currentSplash=0;
    private int currentSplash2=0;
    private int currentSplash3=0;

    public final float TURN_PARAMETER = 1.75f;

    protected static CGTexture splashTex[];

    static {
        // Driver skin textures; a load failure is only logged
        try {
            bikeTexts[0] = TextureManager.CreateTexture("/ss_driver05_512.png", true);
            bikeTexts[1] = TextureManager.CreateTexture("/ss_driver03_256.png", true);
            bikeTexts[2] = TextureManager.CreateTexture("/ss_driver04_256.png", true);
            bikeTexts[3] = TextureManager.CreateTexture("/ss_driver 01_1024.png", true);
            bikeTexts[4] = TextureManager.CreateTexture("/ss_driver03wl_512.png", true);
        } catch (Exception e) {
            Log.e("", "Tex, loading extra karts textures error MSG: " + e.getMessage());
        }
        // Loaded outside the try above, so a failure here is not caught in this block; animSplash
        // cycles these four textures.
        splashTex = new CGTexture[4];
        splashTex[0] = TextureManager.CreateTexture("/splash.png");
        splashTex[1] = TextureManager.CreateTexture("/splash2.png");
        splashTex[2] = TextureManager.CreateTexture("/splash3.png");
        splashTex[3] = TextureManager.CreateTexture("/splash4.png");
    }

    private float anotherTimeAccum = 0;
    
    /**
     * Works on the negated speed; each band toggles between a pair of splash ids through
     * swapSplashes, neighbouring bands share a pair, and a negative speedNormal matches no band
     * and leaves currentSplash unchanged.
     */
    public final void updateSplash(float delatTime) {
        dTime += delatTime;
        final float speedNormal = -speed;
        if (speedNormal >=0 && speedNormal <=0.4f) {
            currentSplash = swapSplashes(0, 1);
        } else if (speedNormal >0.4f && speedNormal <=0.6f) {
            currentSplash = swapSplashes(0, 1);
        } else if (speedNormal >0.6f && speedNormal <=1.0f) {
            currentSplash = swapSplashes(1, 2);
        } else if (speedNormal >1.0f && speedNormal <=1.2f) {
            currentSplash = swapSplashes(1, 2);
        } else if (speedNormal >1.2f && speedNormal <=1.8f) {
            currentSplash = swapSplashes(2, 3);
        } else if (speedNormal >1.8f && speedNormal <=2.0f) {
            currentSplash = swapSplashes(2, 3);
        } else if (speedNormal >2.0f && speedNormal <=2.5f) {
            currentSplash = swapSplashes(3, 2);
        } else if (speedNormal >2.4f) {
            currentSplash = swapSplashes(3, 2);
        }
    }

    /**
     * Returns s unless s is current, then e, so repeated calls alternate s, e, s, e; any other
     * current value yields s.
     */
    private final int swapSplashes(final int s, final int e) {
        return currentSplash!=s?s:e;
    }

    /**
     * Leaning past ±1.75 toggles 5/6 or 7/8; smaller lean keeps the current splash.
     */
    final protected void turnSplashes() {
        if (rotX <= -1.75f) currentSplash = swapSplashes(5, 6);
        else if (rotX >= 1.75f) currentSplash = swapSplashes(7, 8);
    }

    float tAcc = 0;

    int idxs[] = new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9
    };

    /**
     * tAcc grows 0.5 per second, so the index floor(tAcc*10) mod 10 steps five times a second
     * through 0..9 in two seconds; selectFlankSplash advances the same tAcc.
     */
    protected final int getCurrentSplash() {

        tAcc += DeltaTime*0.5f;

        int intVal = (int)(tAcc*idxs.length);
        intVal %= idxs.length;
        return idxs[intVal];
    }

    
    Random rnd = new Random();

    int tIdx = 0;
    float factor = 0.0f;
    
    MatrixF44 rotorMatrix = new MatrixF44();
    float wAngle = 0.5f;
    float lastRot = 0.0f;
    
    MatrixF44 wheelMatrix = new MatrixF44();
    float angle = 0;

    /**
     * Right-flank frame order 1,3,5,3, cycled by selectFlankSplash; lIdx is the left-flank
     * counterpart.
     */
    protected int[] rIdx = new int[] {
            1, 3, 5, 3
    };
    protected int[] lIdx = new int[] {
            0, 2, 4, 2
    };
    
    /******  Here are the values for splashes.   ******/
    protected int LEFT_FLANK = 667;
    /**
     * Plain tags compared in selectFlankSplash; any value other than RIGHT_FLANK selects the left
     * sequence.
     */
    protected int RIGHT_FLANK = 666;
    protected float splashScale = 0f;
    float aAcc = 0f;

    /**
     * tAcc grows 2.5 per second and the index is floor(tAcc*4) mod 4, so the frame changes ten
     * times a second and a full cycle takes 0.4 s.
     */
    protected final int selectFlankSplash(float nspeed, int flank) {

        int idx[] = rIdx;
        if (flank==RIGHT_FLANK)
            idx = rIdx;
        else idx = lIdx;

        tAcc += DeltaTime*2.5f;

        int intVal = (int)(tAcc*idx.length);
        intVal %= idx.length;
        return idx[intVal];
    }

    /**
     * Base scale is speedNormal*0.1, e.g. 3 gives 0.3; leaning past ±0.5 adds a flank splash
     * enlarged by 1+|rotX|*0.075 (rotX 2 gives 0.345), then ids 10 and 11 always draw at
     * scale*3.022+0.4, here 1.3066.
     */
    protected void drawSplash() {
        float speedNormal = -speed;
        
        splashScale = speedNormal/3.f*0.3f;
        if (rotX>0.5f) {
            currentSplash  = selectFlankSplash(speedNormal, RIGHT_FLANK);
            currentSplash2 = 10;
            currentSplash3 = 11;
        } else if (rotX<-0.5f) {
            currentSplash  = selectFlankSplash(speedNormal, LEFT_FLANK);
            currentSplash2 = 11;
            currentSplash3 = 10;
        } else {
            currentSplash = -1;
            currentSplash2 = 11;
            currentSplash3 = 10;
        }
        
        // Saves the base scale so the flank enlargement does not carry into the scale of splashes
        // 10 and 11.
        float tmp = splashScale;

        if (currentSplash>=0) {
            splashScale *= (1.f + ((Math.abs(rotX)*1.f)/4.f)*0.3f);
            renderSplash(currentSplash);
        }
        splashScale = tmp;

        splashScale *= (3.022f);
        splashScale += 0.4f;

        if (currentSplash2>=0) {
            renderSplash(currentSplash2);
        }
        if (currentSplash3>=0) {
            renderSplash(currentSplash3);
        }
    }

    /**
     * aAcc*2*4 makes the texture change eight times a second over a 0.5 s cycle; the cached splash
     * object is shared, so this overwrites its texture for every kart.
     */
    private final void animSplash(int splash) {
        aAcc += DeltaTime;

        int intVal = (int)(aAcc*2*splashTex.length);
        intVal %= splashTex.length;
        ((CGMeshNode)EngineObjectsCache.splashCache[splash].GetMesh().GetMainMesh()).GetSubMesh(0).m_pTexture1 = splashTex[intVal];
    }

    /**
     * Draws nothing if the current kart mesh has no AA_SLOT_SPLASH; the angle -rotation+540 equals
     * 180-rotation modulo 360.
     */
    private final void renderSplash(int splash) {
        CGMesh splashSlot = renderObject.GetMesh().GetMainMesh().FindInsideByName("AA_SLOT_SPLASH", 0);

        if (splashSlot!=null) {
            animSplash(splash);
            
            EngineObjectsCache.splashCache[splash].SetScale(splashScale);
            EngineObjectsCache.splashCache[splash].SetAngleAxisY(-rotation + 270 + 180 + 90);
            EngineObjectsCache.splashCache[splash].SetPosition(splashSlot.getXPosition(), splashSlot.getYPosition() + 0.12f, splashSlot.getZPosition());
            EngineObjectsCache.splashCache[splash].Render();
        }
    }

    public void render(Graphics3D g3D) {

        if (isVisible()) {
            // A factor of 0.5 halves the gap to the terrain normal each frame, e.g. y 1 toward 0.8
            // gives 0.9, then 0.85.
            float fFactor = 0.5f;

            /* blend the normal toward the terrain normal */
            currentNormalVector.x = currentNormalVector.x*(1.f - fFactor) + terrainNormalVector.x*fFactor;
            currentNormalVector.y = currentNormalVector.y*(1.f - fFactor) + terrainNormalVector.y*fFactor;
            currentNormalVector.z = currentNormalVector.z*(1.f - fFactor) + terrainNormalVector.z*fFactor;

            // A zero vector cannot be normalized, so it falls back to straight up.
            if (currentNormalVector.x==0.0f && currentNormalVector.y==0.0f && currentNormalVector.z==0.0f)
                currentNormalVector.y = 1.0f;
            
            VectorF3.VectorF3_Normalize(currentNormalVector, currentNormalVector);
            VectorF3 rightVector = new VectorF3();
            rightVector.x = 1.0f;
            rightVector.y = 0.0f;
            rightVector.z = 0.0f;

            VectorF3 forwardVector = new VectorF3();
            // forward = right × normal, then right = normal × forward, giving axes perpendicular
            // to the normal.
            VectorF3.VectorF3_CrossProduct(rightVector, currentNormalVector, forwardVector);
            VectorF3.VectorF3_CrossProduct(currentNormalVector, forwardVector, rightVector);

            /* construct the composite transformation */
            compositeTransform.setIdentity();

            compositeTransform.a[0] = rightVector.x;
            compositeTransform.a[1] = rightVector.y;
            compositeTransform.a[2] = rightVector.z;

            compositeTransform.a[4] = currentNormalVector.x;
            compositeTransform.a[5] = currentNormalVector.y;
            compositeTransform.a[6] = currentNormalVector.z;

            compositeTransform.a[8]  = forwardVector.x;
            compositeTransform.a[9]  = forwardVector.y;
            compositeTransform.a[10] = forwardVector.z;

            // Turns the basis by 180-rotation degrees, converted to radians with 3.1415.
            float invAngle = -rotation + 180;
            compositeTransform.preRotateY(invAngle*3.1415f/180.f);

            rightVector.x = compositeTransform.a[0];
            rightVector.y = compositeTransform.a[1];
            rightVector.z = compositeTransform.a[2];

            currentNormalVector.x = compositeTransform.a[4];
            currentNormalVector.y = compositeTransform.a[5];
            currentNormalVector.z = compositeTransform.a[6];

            forwardVector.x = compositeTransform.a[8];
            forwardVector.y = compositeTransform.a[9];
            forwardVector.z = compositeTransform.a[10];

            // Dropping forward's y keeps the nose level; the up axis is then rebuilt as forward ×
            // right.
            forwardVector.y = 0.f;
            VectorF3.VectorF3_Normalize(forwardVector, forwardVector);


            VectorF3.VectorF3_CrossProduct(forwardVector, rightVector, currentNormalVector);

            compositeTransform.a[0]  = rightVector.x;
            compositeTransform.a[1]  = rightVector.y;
            compositeTransform.a[2]  = rightVector.z;
            compositeTransform.a[4]  = currentNormalVector.x;
            compositeTransform.a[5]  = currentNormalVector.y;
            compositeTransform.a[6]  = currentNormalVector.z;
            compositeTransform.a[8]  = forwardVector.x;
            compositeTransform.a[9]  = forwardVector.y;
            compositeTransform.a[10] = forwardVector.z;
            compositeTransform.a[12] = position[0];
            compositeTransform.a[13] = position[1];
            compositeTransform.a[14] = position[2];
            compositeTransform.a[15] = 1.0f;

            // Lean roll of rotX*-speed/3.4 degrees, e.g. rotX 2 at speed -1.7 gives 1 degree.
            compositeTransform.preRotateX(rotX*-speed/3.4f*3.1415f/180.f);

            // skinID % 5 picks one of five cached meshes shared by all karts, so the matrix is set
            // right before each render.
            EngineObjectsCache.kartsCache[skinID % 5].SetMatrix(compositeTransform.a);
            EngineObjectsCache.kartsCache[skinID % 5].Render();
            // The splashes stand at the bike's AA_SLOT_SPLASH, placed by the render above.
            renderObject = EngineObjectsCache.kartsCache[skinID % 5];
            // Relies on renderObject being the kart mesh just rendered.
            drawSplash();
            // Same matrix as the kart, so the driver moves and leans with it.
            EngineObjectsCache.driversCache[driverSkinID % 5].SetMatrix(compositeTransform.a);
            EngineObjectsCache.driversCache[driverSkinID % 5].Render();
        }

    }

    float wheelRot = 0.0f;
    float humanTiltAngle = 0.0f;
    
    /**
     * Slot positions come from the renderObject field's mesh, while the rotation comes from
     * renderObj's global matrix with its translation zeroed, spun about X by wAngle, then moved to
     * each slot.
     */
    public void drawRotors(CGObject renderObj) {
        CGMesh wheelSlot = (renderObject.GetMesh().GetMainMesh()).FindInsideByName("AA_SLOT_ROTL", 0);
        
        rotorMatrix.set(renderObj.m_GlobalMatrix);
        rotorMatrix.preRotateX(this.wAngle);
        rotorMatrix.a[12] = 0.f;
        rotorMatrix.a[13] = 0.f;
        rotorMatrix.a[14] = 0.f;
        rotorMatrix.postTranslate(wheelSlot.getXPosition(), wheelSlot.getYPosition(), wheelSlot.getZPosition());

        // select which rotor mesh the kart uses
        int kartType;
        // Human karts pick the rotor mesh from Career.currentKart, others from skinID; 0 selects
        // mesh 0 and any other value mesh 1.
        if (this instanceof HumanKart) {
            if (Career.currentKart==0) {
                kartType = 0;
            } else {
                kartType = 1;
            }
        } else if (skinID==0) {
            kartType = 0;
        } else {
            kartType = 1;
        }
        
        EngineObjectsCache.rotor[kartType].SetMatrix(rotorMatrix.a);
        EngineObjectsCache.rotor[kartType].Render();
 
        wheelSlot = (renderObject.GetMesh().GetMainMesh()).FindInsideByName("AA_SLOT_ROTR", 0);
        
        rotorMatrix.set(renderObj.m_GlobalMatrix);
        rotorMatrix.preRotateX(this.wAngle);
        rotorMatrix.a[12] = 0.f;
        rotorMatrix.a[13] = 0.f;
        rotorMatrix.a[14] = 0.f;
        rotorMatrix.postTranslate(wheelSlot.getXPosition(), wheelSlot.getYPosition(), wheelSlot.getZPosition());
        
        EngineObjectsCache.rotor[kartType].SetMatrix(rotorMatrix.a);
        EngineObjectsCache.rotor[kartType].Render();

        // Adds |speed|+0.25 when |speed| exceeds 0.25 and 0.25 otherwise, e.g. speed 1 adds 1.25,
        // so the rotors keep turning even when stopped.
        this.wAngle += (Math.abs(speed)<=0.25f ? 0.25f : Math.abs(speed) + 0.25f);
    }

    MatrixF44 shadowMatrix = new MatrixF44();
    
    public void drawShadow(float [] matrix) {
        shadowMatrix.setIdentity();
        shadowMatrix.set(matrix);
        float aScale = 0.8f;
        // Shrinks the shadow to 80% along x and z, leaving y unchanged.
        shadowMatrix.postScale(aScale, 1.f, aScale); 
       
        CGShadowPlanar.Render(shadowImage, shadowMatrix.get());
    }
    
    protected Kart self = this;

    /**
     * Write order maxSpeed, nick, totalPoints, startID, skinID; deSerializeBase reads in exactly
     * this order.
     */
    public void serializeBase(DataOutputStream dos) throws IOException {
        dos.writeFloat(maxSpeed);
        dos.writeUTF(nick);
        dos.writeInt(totalPoints);
        dos.writeInt(startID);
        dos.writeInt(skinID);
    }

    public void deSerializeBase(DataInputStream dis) throws IOException {
        maxSpeed = dis.readFloat();
        nick = dis.readUTF();
        totalPoints = dis.readInt();
        startID = dis.readInt();
        skinID = dis.readInt();
        // Goes through setSkin, which is overridable, so a subclass override runs with the loaded
        // id.
        setSkin(skinID);
    }

    public final float ANGLE_THRESHOLD = 7.0f;
    public final float BRAKE_SPEED_THRESHOLD = 0.25f;
    public final float ANIM_TIME = 0.25f;

    public CGObject currentRenderObject = null;
    
    public boolean isColision = false;
}
