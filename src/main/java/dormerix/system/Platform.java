/*
 * Holds process-wide platform settings: fixed feature flags and layout constants, plus mutable
 * quality switches, draw distance, margins and asset folder paths. The three Set*Percent methods
 * pick the 2D asset folder and switch 3D assets to "/Hi/". OpenGLRenderer calls Set100Percent on
 * the first landscape surface and may then lower DRAW_DISTANCE. It also reads m_bFilteredTexture
 * to choose texture filtering.
 */
package dormerix.system;

public class Platform {

	/*
	 * Platform Identification 
	 */           
	public static final boolean FLARES_SUPPORTED = true;
	
	public static final boolean INGAMESOUNDS_SUPPORTED = true;    
	public static final boolean SMOKES_SUPPORTED = false;    
	public static final boolean GFX_SUPPORTED = true;					 
	public static final boolean SHADOWS_SUPPORTED = true;
	
	public static final boolean VIBRATIONS_SUPPORTED = false;
	public static final boolean m_bDemoVersion = true;
	
	public static final long tickTime = 
			0;
	
	public static final boolean m_bLowAppAssetsVersion = 
    		false;    
	
	public static final boolean m_bIsDebug = false;
	public static final boolean isDebugDrawBandsPoints = false;
	
	    
	/* Mobile phone hardware specific */
	
	public static final int MAX_RAIN_SNOW_PARTICLES = 80;
	public static final int MAP2D_WIDTH = 64;
	public static final int MAP2D_HEIGHT = 64;

	public static final int MAP_CENTER_X = 48;
	public static final int MAP_CENTER_Y = 48;		
	
	// VIRTUAL Keys LOCATION 
	public static final int VIRT_KEY_LR_X = 25;        
	public static final int VIRT_KEY_LR_Y = 170;
	
	public static final int VIRT_KEY_UP_X = 175;
	public static final int VIRT_KEY_UP_Y = 100;
	
	public static final int VIRT_KEY_DOWN_X = 78;
	public static final int VIRT_KEY_DOWN_Y = 220;
	
	public static final int DELETE_KEY_CODE = 
		     -8;    
	       
	public static final int BACKGROUND_COLOR = 
	     0;
	// do we use for that qwerty
	public static boolean isQWERTY;

	   
	// PUBLIC NON CONSTANT VARIABLES	  
	public static boolean m_bHiMusic =
			true;
	public static boolean m_bDraw3DGround = 
			true;
	public static boolean m_bDynamicsEnabled = 
			true;    
	public static boolean m_bDrawLayers = 
			true;    
	public static boolean m_bDrawFullEngine = 
			true;
    
	/**
	 * Read in OpenGLRenderer.onSurfaceCreated: true selects linear filtering, false selects
	 * nearest.
	 */
	public static boolean m_bFilteredTexture =
			true;
    
    public static boolean enableAds = true;
	public static boolean enableMicropayments = true;
	
	public static float rescaleFactor = 1f;
	public static int WND_MARGIN_LEFT = 0;
	public static int WND_MARGIN_RIGHT = 0;
	public static int WND_MARGIN_TOP = 0;
	public static int WND_MARGIN_BOTTOM = 0;

	public static long STEP_DELTA_TIME_IN_MS = 0;	
	/**
	 * Default value; OpenGLRenderer lowers it to 4 on a 400x240 screen.
	 */
	public static int DRAW_DISTANCE = 6;	
	
	public static int HEIGHT_OF_TUT_NOTIFICATION = 110;
	public static int LEVEL2D_MAP_OFF_Y = 50;
			
	/**
	 * Defaults that stay in use only until one of the Set*Percent methods replaces them.
	 */
	public static String mainFolder = "/480x320";
	
	public static String mainFolder3D = "/Low/";

	/**
	 * All three setters set the same flags and the "/Hi/" 3D folder; they differ only in
	 * mainFolder.
	 */
	public static void Set25Percent()
	{
		m_bHiMusic = true;
		m_bDraw3DGround = true;
		
		mainFolder = "/25";
		mainFolder3D = "/Hi/";
	}

	/**
	 * The setter that OpenGLRenderer calls during its first initialization.
	 */
	public static void Set100Percent()
	{
		m_bHiMusic = true;
		m_bDraw3DGround = true;
		
		mainFolder = "/100";
		mainFolder3D = "/Hi/";
	}
	
	public static void Set50Percent()
	{
		m_bHiMusic = true;
		m_bDraw3DGround = true;
		
		mainFolder = "/50";
		mainFolder3D = "/Hi/";
	}

}
