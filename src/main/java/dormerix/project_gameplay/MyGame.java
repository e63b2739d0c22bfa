package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.Log;
import dormerix.core.RandSync;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.gameplay.Game;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.CGCamera;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.HudScreen;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.InputStream;

public class MyGame extends Game {

	/** Reference to a data input stream */
	protected DataInputStream m_dis;
		/** Variable for loading using step-loading */
	protected int m_nLoadingStepNr;
	
	/** Position of the last touch event */
	protected int m_nLastTouchX, m_nLastTouchY;
	/** Time of the last touch event (in MS) */
	protected long m_nLastTouchT;
	
	/** 
	 * Game constructor - initializes all variables
	 */
	public MyGame()
	{
		// -1 marks that no touch has been recorded yet.
		m_dis = null;
		m_nLoadingStepNr = 0;
		m_nLastTouchX = -1;
		m_nLastTouchY = -1;
		m_nLastTouchT = -1;
	}
	/**
	 * Performs all initialization tasks
	 * @see Game.init
	 * @return OK/NOK
	 */
	public int init()
	{
		// Player karts are set up before the engine is created.
		Career.initializePlayerKarts();
		// Create the engine structure 
		Engine.m_Engine = new Engine();
		Engine.m_Engine.Init();
		
		// Initialize the achievements popup system
		AchievementPopup.Init();
		
		// Initialize the random numbers generator
		RandSync.Init();
		// The cast binds before %, so the seed lies between -999 and 999.
		RandSync.SetStartValue((int)System.currentTimeMillis() % 1000);
		
		// Initialize all elements
		return CGEngine.Init();
	}
	/**
	 * Destroys all elements to free up memory
	 * @see Game.destroy
	 */
	public void destroy()
	{
		CGDynamicObj.Uninitialize();
		CGEngine.Destroy();
	}
	/**
	 * Called when loading starts
	 * @see Game.startLoading
	 * @param fileName - name of the level that is going to be loaded
	 * @return 1 (always)
	 */
	public int startLoading(String fileName) 
	{
		// Clear all the space/memory from previously loaded levels/textures
		TextureManager.ClearTextures();
		
		// Reset the loading state
		m_dis = null;
		m_nLoadingStepNr = 0;
		return 1;
	}
	/**
	 * This step is called in a loop, it will contain the sequence of the loading and return 1 
	 * if it was ok
	 * @see Game.stepLoading
	 * @param fileName - name of the level that is being loaded
	 * @return 1 on success, 0 if the file is missing or loading failed
	 */
	public int stepLoading(String fileName)
	{
	    // Performs one step per call. Once step 4 is reached, calls return 1 without doing
	    // anything.
	    try
		{
    		// Step 0: open the file
    		if (m_nLoadingStepNr == 0)
    		{
    			InputStream is = FileManager.OpenFile(fileName);
    			if(is == null)
    			{
    				m_nLoadingStepNr = 1;
    				return 0;
			    }
    			m_dis = new DataInputStream(is);
    			m_nLoadingStepNr = 1;
    		}
    		else if (m_nLoadingStepNr == 1)
    		{
    			// An empty step that only spends one extra call between opening the file and
    			// parsing it.
    			m_nLoadingStepNr = 2;
    		}
    		else if (m_nLoadingStepNr == 2)
    		{
    			// Load part 1
    			CGEngine.Load1(m_dis);
    			m_nLoadingStepNr = 3;
    		}
    		else if (m_nLoadingStepNr == 3)
    		{
    			// Load part 2
    			CGEngine.Load2(m_dis);
    			m_nLoadingStepNr = 4;
    		}
    		return 1;
		}
	    catch(Exception ex)
	    {
	    	// The step counter is not advanced, so a retry repeats the step that failed.
	    	Log.DEBUG_LOG(16, "Engine " + fileName +  " loading error!!!");
	    }
		return 0;
	}
	/**
	 * Called after the level was loaded
	 * @see Game.endLoading
	 */
	public int endLoading(String fileName)
	{
		// Set the level loaded screen
		UIScreen.SetNextScreen(new HudScreen());
		ApplicationData.setGameMode();
		// Return level loaded value
		return 1;
	}
	/**
	 * Main game update method
	 * @see Game.updateLogic
	 * @param deltaTimeInMs how many milliseconds to be updated
	 */
	public void updateLogic(long deltaTimeInMs)
	{
		// Prepare settings for the camera
		CGCamera.SetFOV(OpenGLRenderer.FOV);
		CGCamera.SetNearPlane(0.1f);
		CGCamera.SetFarPlane(1000.0f);
		CGCamera.SetAspect(CGCamera.m_fViewDX / CGCamera.m_fViewDY);
		
		CGEngine.Update((int)deltaTimeInMs);
	}
	/**
	 * Draw just the game-play - scene and all objects placed in the scene
	 * @see Game.drawGamePlay
	 */
	public void drawGamePlay()
	{
		CGEngine.Render();
		
		// The 2D layer is drawn after the scene so it appears on top.
		CGEngine.Render2D();
	}
	/**
	 * Process touch commands
	 * @see Game.processTouchCommand
	 */
	public void processTouchCommand(TouchCommand cmd) 
	{
		try
        {
             // Remember where and when the touch started
             if (cmd.state == 1)
             {
                m_nLastTouchX = cmd.areaX;
                m_nLastTouchY = cmd.areaY;
                m_nLastTouchT = ApplicationData.getAppTime();
             }
        }
         catch(Exception ex)
         {
        	Log.DEBUG_LOG(8, "Warning: Exception when processing touch commands"); 
        	ex.printStackTrace();
         }   
	}
	
	/**
   	 * Process key commands 
   	 * @see Game.processKeyCommand
   	 */
   	public void processKeyCommand(KeyCommand cmd)
   	{
   	}
}
