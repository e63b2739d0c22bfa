/*
 * Static hub for the app's lifecycle, per-frame loop and shared state; every field and method is
 * static. startApp creates the canvas on its first call and then runs loadApp, which reads stored
 * data, measures the screen, loads fonts and the language pack, applies the device language and
 * opens the logo screen. Step runs once per frame: it counts FPS, works out the time step, updates
 * and draws the game and the current screen, drains the key and touch queues, then handles back
 * and close requests. pauseApp and resumeApp set and clear the incomingCall and pauseApp flags,
 * which Step and CheckMusic read to decide whether to run logic, draw or start music.
 */
package dormerix.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;

import dormerix.core_gui.UIScreen;
import dormerix.font.CGFont;
import dormerix.gameplay.Game;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.project_gameplay.AchievementPopup;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.project_gameplay.EditChampionshipsUserName;
import dormerix.project_gameplay.MyGame;
import dormerix.project_gui.Logo1Screen;
import dormerix.system.CSSoundEngine;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.util.Locale;
import java.util.Random;

public class ApplicationData 
{

	public static boolean isInGameMode()
	{
		return generalGameMode == GAME_MODE_IN_GAME;
	}
	
	public static void setGameMode()
	{
		generalGameMode = GAME_MODE_IN_GAME;
	}
	
	public static boolean isMainMenuMode()
	{
		return generalGameMode == GAME_MODE_MAIN_MENU;
	}
	
	public static void setMainMenuMode()
	{
		generalGameMode = GAME_MODE_MAIN_MENU;
	}



	public static Activity m_AppActivity = null;
    private static boolean firstTimeInit = true;
    
	private static boolean incomingCall = false;
	private static boolean pauseApp = false;
	public static boolean isLowEnd = true;
    
    private static Random rnd = new Random();
    public static boolean modeFirstFrame = true;
    
    
    public static String Midlet_Version = "v.0.5.3";
    public static int screenWidth, screenHeight;

    public static CGFont defaultFont = null;
    public static CGFont hudFont = null;
    public static LanguagePack lp = null;
    public static long m_deltaTime;
    public static long previousTime; 
    
    public static Game game = null;
    
    public static AppCanvas gameCanvas = null;
    
    final public static int GAME_MODE_MAIN_MENU = 3;
    final public static int GAME_MODE_IN_GAME = 4;
    /**
     * Only setGameMode, setMainMenuMode and loadApp write this, so it holds one of the two
     * constants above; loadApp resets it to main menu.
     */
    protected static int generalGameMode = GAME_MODE_MAIN_MENU;
    public static AudioManager audioManager = null;
    
    public static boolean m_bDestroyApp = false;
    public static boolean isLangugeGet = false;
    
    // FPS stats
  	public static long m_nStats_PrevTime = 0;
  	public static int m_nStats_CurrFrame = 0;
  	public static int m_nStats_FPS = 0;
    
    /**
     * Id 0 gives the default font; any other id, including negative ones, gives the HUD font.
     */
    public static CGFont getFontByID(int iFontID)
    {
    	if (iFontID == 0) return defaultFont;
    	else return hudFont;
    }
    
    
    public static Game getGame() 
    {
        return game;
    }

    public static void startGameTimer() 
    {

    }

    /**
     * Maps the device language's English display name to a language id: English 0, French 1,
     * German 2, Italian 3, Spanish 4, Portuguese 5, or 6 when the locale string is exactly
     * "pt_BR", Russian 7, and anything else 0. Each branch also sets isLangugeGet, so after this
     * call it is always true.
     */
    public static void setLanguageFromLocale()
    {
    	String lang = java.util.Locale.getDefault().getDisplayLanguage(java.util.Locale.ENGLISH);
    	String langCode = java.util.Locale.getDefault().toString();
        
    	if (lang.equals("English")) 
    	{
    		Options.languageID = 0; 
    		isLangugeGet = true;
    	}
    	else if (lang.equals("German")) 
    	{
    		Options.languageID = 2; 
    		isLangugeGet = true;
    	}
    	else if (lang.equals("French")) 
    	{
    		Options.languageID = 1; 
    		isLangugeGet = true;
    	}
    	else if (lang.equals("Italian")) 
    	{
    		Options.languageID = 3; 
    		isLangugeGet = true;
    	}
    	else if (lang.equals("Spanish")) 
    	{
    		isLangugeGet = true;
    		Options.languageID = 4;
    	}
    	else if (lang.equals("Portuguese")) 
    	{
    		Options.languageID = 5; 
    		if (langCode.equals("pt_BR"))
    		{
    			Options.languageID = 6; 
    		}
    		isLangugeGet = true;
    	}
    	else if (lang.equals("Russian")) 
    	{
    		Options.languageID = 7; 
    		isLangugeGet = true;
    	}
    	else
    	{
    		Options.languageID = 0; 
    		isLangugeGet = true;
    	}
	}
    
    /**
     * The order matters. Stored options must be read before languages load. Screen size must be
     * known before loadFonts picks a font. setLanguageFromLocale runs after loadLanguages, so the pack loaded
     * here uses the stored (or default) language, and the device language only replaces
     * Options.languageID afterwards.
     */
    public static void loadApp()
    {
        readFromStore();
        Options.readConfigurationFromStore();
        screenWidth = gameCanvas.getWidth();
        screenHeight = gameCanvas.getHeight();
        generalGameMode = GAME_MODE_MAIN_MENU;
        initFontAndLanguage();
        setLanguageFromLocale();
        
        UIScreen.SetCurrentScreen(new Logo1Screen());
    }
    
    public static void loadFonts()
    {
        defaultFont = new CGFont();
        // Screens 240 pixels wide or narrower get the small font, so screenWidth must already be
        // set, as loadApp does before calling this.
        if(screenWidth <= 240)
        	defaultFont.Load(Platform.mainFolder + "/font_small.txt"); 
        else
        	defaultFont.Load(Platform.mainFolder + "/font.txt"); 
        hudFont = new CGFont();
        hudFont.Load(Platform.mainFolder + "/hud_font.txt"); 
    }
    
    public static void loadLanguages()
    {
        // -1 stands for no language chosen yet and falls back to id 0.
        if(Options.languageID == -1) Options.languageID = 0;
        lp = LanguagePack.create("/" + "gameTexts" + ".EEE",Options.languageID);
        // The default nick from the pack is set only when no nick exists, so a nick set earlier is
        // kept.
        if (EditChampionshipsUserName.playerNick == null)
        {
        	EditChampionshipsUserName.playerNick = lp.getTranslatedString(Options.languageID, "EDIT_PLAYERS_DEFAULT_PLAYER");
        }
    }
    
    public static void initFontAndLanguage()
    {
        loadFonts();
        loadLanguages();
    }
    
    public static void initGame()
    {
    	game = new MyGame();
    	game.init();
	}

    public static void backPressed()
    {
        if (UIScreen.GetCurrentScreen() != null)
        	UIScreen.m_bOnBackFlag = true;
    }

    public static void readFromStore() 
    {
    	CGUserCareer.Load();
    	CGAchievements.Load();
    }
    
    public static void writeToStore() 
    {
       	CGUserCareer.Save();
       	CGAchievements.Save();   
    }

    public static void startApp()
    {
        // The canvas is created only on the first start, so later starts reuse it, but loadApp
        // still runs on every call.
        if (firstTimeInit) 
        {
            gameCanvas = new AppCanvas();
            firstTimeInit = false;
        }
        incomingCall = false;
        pauseApp = false;
        
        startGameTimer();
        loadApp();
        
    }   
    
    public static void MinimizeApp() 
    {
    	m_AppActivity.finish();
	}
    
    /**
     * Both flags are set, so Step stops running game logic and CheckMusic will not restart music
     * until resumeApp clears them. Options, career and achievements are saved before the sound is
     * stopped.
     */
    public static void pauseApp() 
	{
		incomingCall = true;
	    pauseApp = true;
	   	Options.writeConfigurationToStore();
	   	writeToStore(); 	
	   	CGSoundSystem.StopAll();
	   	CGSoundSystem.StopMusic();
	   	CSSoundEngine.getInstance().stop();
	   	// The current screen's onBack handles the interruption, but only in game mode and only
	   	// when the engine is not already paused.
	   	if(isInGameMode() && !CGEngine.m_bPause)
        {
	   		UIScreen.GetCurrentScreen().onBack();
        }
	   	
	}
    
    public static void resumeApp(boolean bHasFocus)
    {
    	// Sound enums are initialized again only when a pause came first.
    	if(pauseApp)
    	{
		    CGSoundSystemEnums.initialize();
    	}
    	
    	incomingCall = false;
		pauseApp = false;
		
		// If other audio is already playing, both volumes are set to 0, otherwise to 0.5. In both
		// branches CheckMusic runs and the current screen gets afterPause.
		if (audioManager.isMusicActive())
		{
			Options.MusicVolume = 0.0f;
			Options.SoundVolume = 0.0f;
			CheckMusic();
			if(UIScreen.GetCurrentScreen() != null)
				UIScreen.GetCurrentScreen().afterPause();
		}
		else
		{
			Options.MusicVolume = 0.5f;
			Options.SoundVolume = 0.5f;
			CheckMusic();
			if(UIScreen.GetCurrentScreen() != null)
				UIScreen.GetCurrentScreen().afterPause();
		}
	}
    
    public static boolean isScreenUnlocked()
    {
    	// Returns true when the keyguard is not restricting input.
    	KeyguardManager myKM = (KeyguardManager) m_AppActivity.getSystemService(Context.KEYGUARD_SERVICE);
    	if( !myKM.inKeyguardRestrictedInputMode())
    	{
    	    return true;
    	} 
    	else
    	{
    	    return false;
    	}
    }
    
    public static boolean getPauseApp() 
    {
    	return pauseApp;
	}
    
    public static void destroyApp(boolean unconditional)
    {
    	Options.writeConfigurationToStore();
    	writeToStore();
    	if(game != null )
    	{
    		game.destroy();
    	}
    	// Any unsaved state must already be written, because the two calls above save options and
    	// career data before the activity is finished.
    	m_AppActivity.finish();
    }

    public static void quitApp() 
    {
    	// The flag is set before destroyApp, so it is already visible while the shutdown runs.
    	m_bDestroyApp = true;
    	destroyApp(true);
    }
    
    public static void PlayMusicMenu()
    {
    	CGSoundSystem.PlayMusicMenu();
    }
    
    public static void PlayMusicInGame()
    {
    	CGSoundSystem.PlayMusicInGame();
    }
    
    public static void StopMusic()
    {
    	CGSoundSystem.StopMusic();
    }
    
    /**
     * Music starts only when every gate passes: screen unlocked, window focused, no pause or call
     * flag, music enabled, and nothing already playing. The track is then chosen by game mode.
     */
    public static void CheckMusic()
    {
    	if(!isScreenUnlocked())
    		return;
    	if(!m_AppActivity.hasWindowFocus())
    		return;
    	
    	if(!incomingCall && !pauseApp && Options.MusicOnOff)
    	{
    		if(!CGSoundSystem.IsMusicPlayed())
    		{
    			if(isMainMenuMode())
    				CGSoundSystem.PlayMusicMenu();
    			else if(isInGameMode())
    				CGSoundSystem.PlayMusicInGame();
    		}
    	}
    }
    
    public static void processKeyCommands()
    {
    	KeyCommand kc;
    	boolean bServed;
    	
    	// Each command is read with getKeyCommand(false) and removed only after it is handled, and
    	// the queue is cleared once the loop ends.
    	while((kc = MsgManager.getKeyCommand(false)) != null)
        {
            
            bServed = false;
            
            // Call current screen
            if (UIScreen.GetCurrentScreen() != null) 
            	bServed = UIScreen.GetCurrentScreen().keyEvent(kc);                                    
            
            // Call game
            if(!bServed && (UIScreen.GetCurrentScreen() == null || UIScreen.GetCurrentScreen().GetModalScreen() == 0) && game != null) 
            {
            	game.processKeyCommand(kc);
            }
            
            MsgManager.removeKeyCommand();
        }
        
        MsgManager.clearKeyCommands();
    }

    public static void processTouchCommands()
    {
    	TouchCommand tc;
    	
        while((tc = MsgManager.getTouchCommand(false)) != null)
        {
            //Call current screen
            if (UIScreen.GetCurrentScreen() != null) 
            {
            	UIScreen.GetCurrentScreen().keyTouchEvent(tc);
            }                                    
            
            // Touches are always passed to the screen first, and only in game mode do they also
            // drive the steering flags.
            if (generalGameMode == GAME_MODE_IN_GAME)
            {
                if (tc.state == 1)
                {
                	if (Options.inputDevice == Options.TOUCH_DEVICE) 
                	{
                		// Steering works only inside a vertical band from height/5 up to
                		// height*5/8. For example, on an 800x480 screen, y from 96 to 299 counts,
                		// x of 700 or more sets right, and x below 200 sets left.
                		if (tc.areaY >= screenHeight / 5 && tc.areaY < screenHeight * 5 / 8 )
                		{
                			if (tc.areaX >= screenWidth * 7 / 8)
                			{
                				System.out.println("Left presseed false - 1");
                				CGEngine.IsLeftPressed = false;
                				CGEngine.IsRightPressed = true;
                			}
                			else if (tc.areaX < screenWidth / 4)
                			{
                				System.out.println("Right presseed false - 1");
                				CGEngine.IsLeftPressed = true;
                    			CGEngine.IsRightPressed = false;
                			}
                		}
                	}
                }
                else if (tc.state == 0)
                {
                	// For state 0 inside the same band, the left half of the screen clears the
                	// left flag and the right half clears the right flag. The down flag is cleared
                	// wherever the touch is.
                	if (tc.areaY >= screenHeight / 5 && tc.areaY < screenHeight * 5 / 8 )
                	{
	                	if (tc.areaX < screenWidth / 2)
	                	{
	               			System.out.println("Left presseed false - 2");
	            			CGEngine.IsLeftPressed = false;
	                	}
	                	else 
	                	{
	                		System.out.println("Right presseed false - 1");
	                		CGEngine.IsRightPressed = false;
	                	}
                	}
                	CGEngine.IsDownPressed = false;
                }
            }
            
            
            MsgManager.removeTouchCommand();
        }
        
        MsgManager.clearTouchCommands();
    }
    
    public static void Step()
    {
    	long difTime = 0;
    	long currentTime;
    	// calc stats
    	m_nStats_CurrFrame++;
    	// Counts frames in windows of at least 1000 ms. Because m_nStats_PrevTime starts at 0, the
    	// very first call closes a window at once and reports 1 FPS.
    	if(System.currentTimeMillis() - m_nStats_PrevTime >= 1000)
    	{
    		m_nStats_FPS = m_nStats_CurrFrame;
    		m_nStats_PrevTime = System.currentTimeMillis(); 
    		m_nStats_CurrFrame = 0;
    	}
    	  
        // The first frame after modeFirstFrame is set uses a step of 0 ms, so time spent loading
        // is not passed to the game.
        if (modeFirstFrame) 
        {
            modeFirstFrame = false;
            currentTime = System.currentTimeMillis();
            previousTime = currentTime; 
            difTime = currentTime - previousTime;
        } 
        else 
        {
            if (Platform.STEP_DELTA_TIME_IN_MS == 0) 
            {
            	currentTime = System.currentTimeMillis();
                difTime = currentTime - previousTime;
                // Real elapsed time is capped at 100 ms. A 250 ms hitch becomes a 100 ms step,
                // which keeps logic from jumping.
                if(difTime > 100)
                	difTime = 100;
            	
            } 
            else 
            {        
                // A nonzero platform step gives a fixed time step, and the clock moves forward by
                // that amount rather than by real time.
                difTime = Platform.STEP_DELTA_TIME_IN_MS;
                currentTime = previousTime + difTime;
            }
        }
        previousTime = currentTime;
        //**********************************************************
        
        if (!incomingCall) 
        {   
	    	// m_deltaTime changes only while no call is active, so during a call it keeps the last
	    	// value.
	    	m_deltaTime = difTime;
	    	if (!pauseApp)
	    	{	    	    
	            // UPDATE GAME 
	            if(UIScreen.GetCurrentScreen() == null 
	        			|| UIScreen.GetCurrentScreen().GetModalScreen() < 2 ) 
	            {
	            	if(game != null)
	            	{
	            		game.updateLogic(difTime);
	            		try {
							game.drawGamePlay();
						} catch (Exception e) {
							e.printStackTrace();
						}
	            	}
	            } 
	            
	            // DRAW CURRENT SCREEN
	            Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);
	            if (UIScreen.GetCurrentScreen() != null)
	            {
	            	UIScreen.GetCurrentScreen().onUpdate((int) difTime); 
	            	UIScreen.GetCurrentScreen().paint();
	            }
	            
	            Graphic2D.FlushGraphics();
	    	}
	    	else
	    	{
	    		// While paused the clock is moved up to now each frame, so the first frame after
	    		// resume does not count the pause. The screen is still updated and painted so
	    		// pause menus keep working.
	    		previousTime = System.currentTimeMillis();
	    		
	            Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);
	            if (UIScreen.GetCurrentScreen() != null)
	            {
	            	UIScreen.GetCurrentScreen().onUpdate((int) difTime); 
	            	UIScreen.GetCurrentScreen().paint();
	            }
	            
	            Graphic2D.FlushGraphics();
	    	}
        }
        else
        {
        	// During a call nothing is drawn and the clock is moved up to now.
        	previousTime = System.currentTimeMillis();
        }
      
        //************************************************
        
        processKeyCommands();
        processTouchCommands();
        
        // Process back flag 
        if (UIScreen.m_bOnBackFlag) 
        {
            if (UIScreen.GetCurrentScreen() != null) {
            	UIScreen.GetCurrentScreen().onBack();
            }
            UIScreen.m_bOnBackFlag = false;
        }

        // Process close flag
        if (UIScreen.GetCurrentScreen() != null && UIScreen.GetCurrentScreen().isReadyForClose()
        			&& UIScreen.GetCurrentScreen().IsTransitionOver() && UIScreen.GetCurrentScreen().IsAnimationOutOver()) 
        {
            UIScreen.GetCurrentScreen().onDestroy();

            if (UIScreen.GetNextScreen() != null) {
            	UIScreen.SetCurrentScreen(UIScreen.GetNextScreen());
            	UIScreen.GetCurrentScreen().StartTransitionIn();
            	UIScreen.GetCurrentScreen().StartAnimationIn();
            	UIScreen.SetNextScreen(null);
            } else {
                // With no queued next screen, control returns to the parent. If the parent is
                // null, no screen is current afterwards.
                UIScreen scr = UIScreen.GetCurrentScreen().getParent();
                UIScreen.SetCurrentScreen(scr);
                if (scr != null) 
                	scr.onFocusBack();
            }
        }        
        
        AchievementPopup.Step();
    }
    
    public static long getAppTime() 
    {
    	return System.currentTimeMillis(); 
    }
    
}
