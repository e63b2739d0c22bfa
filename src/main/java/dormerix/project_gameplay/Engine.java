/*
 * Runs a racing session from shared static state: the player's kart, the loaded level, the sorted
 * list of karts, lap limits and the weather flags. RandomWeather rolls the weather. Load or
 * InitTrack then reads a level file and builds the field of karts for the selected game mode, and
 * StartGame enters the start state. Once Init has run, each Step adds the frame time and calls
 * updateLogic, which updates the karts in physics steps and then the cameras and the current game
 * state. Draw renders the level and the karts, then the current state's 2D layer.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.Log;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.Graphics3D;
import dormerix.project_gui.SelectDificultyLevel;
import dormerix.project_gui.SelectDriverScreen;
import dormerix.project_gui.SelectVehicleScreen;
import dormerix.system.FileManager;
import dormerix.system.Options;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public class Engine {

	public static int m_nDivideScale = 1;
	/**
	 * Each constructor call sets this, so it refers to the engine built most recently.
	 */
	public static Engine m_Engine = null;
	/**
	 * Shared by all engines; Init passes 100 to its Init each time the engine is initialised.
	 */
	public static CGRainSystem rainSystem=new CGRainSystem();
	public static CGTexture currentTrackBackground = null;
	/**
	 * Sum of every m_nDeltaTime that Step has added since the last reset; Init, Load,
	 * LoadTutorial, RestartLevel and StartGame set it back to zero.
	 */
	public int m_nCurrentTime;
	/**
	 * Frame length that Step and updateLogic consume, divided by 1000 before it is passed on as
	 * seconds; nothing here sets it above zero, so the caller must assign it before each Step.
	 */
	public int m_nDeltaTime;
	/**
	 * updateLogic repeats the whole physics pass once for each whole number below this value, so
	 * 1.0 gives one pass and 1.5 gives two.
	 */
	public static float timeMultiplier = 1.0f;
	/**
	 * While true, update adds elapsed time to the lap time of each kart with laps left, and
	 * startPitStop halts the local kart; StartGame clears it.
	 */
	public static boolean stopAndGo = false;
	private boolean m_bInit = false;
	/**
	 * Every create method builds a new HumanKart here and also adds it to players, and draw3D
	 * casts it back to HumanKart.
	 */
	public static Kart kart = null;
	public static GameLevel gl = null;	
	public static LevelMap2D levelMap = null;
	public IGameState currentGameState = null;
	/**
	 * Every kart in the race, with the human first when built; update and the quick-finish methods
	 * re-sort it with the CompareKarts made for the race.
	 */
	public static SortVector players = null;	
	public static SortVector championshipsResults = new SortVector(new CompareChampionshipResults());
	/**
	 * Passed to CompareKarts when players is built; the create methods then overwrite it, so a
	 * single race ends up with 3 laps whatever UserData.numLaps gave the comparator.
	 */
	public static int maxNumLaps=0;	
	public static int pitStopCounter=0;
	/**
	 * The weather flags are written only by RandomWeather and read back through isItRaining,
	 * isItSummer and draw2D.
	 */
	private static boolean hasRain;
	private static boolean itsSummer;
	public static int currentTrackID;
	public static int lastPitStopLap=-1;
	public static boolean noCollisions=true;
	public static int achievementsCounter=0;
	/**
	 * Holds 0, 1 or 2 after RandomWeather, as its branches label them.
	 */
	public static int weatherState;
	
	private static int teamToSkinID[] = {5,3,11,4,6,10,0,7,8,2,1,9};    // translate QR Team ID to skin ID

	/**
	 * Indexed by track ID; its 19 entries match levelNames and cycle through eight images.
	 */
	static public String backgroundNames[] = {"/bg_river/background_1.png",
		"/bg_river/background_2.png",
		"/bg_river/background_3.png",
		"/bg_river/background_4.png",
		"/bg_river/background_5.png",
		"/bg_river/background_6.png",
		"/bg_river/background_7.png",
		"/bg_river/background_8.png",
		
		"/bg_river/background_1.png",
		"/bg_river/background_2.png",
		"/bg_river/background_3.png",
		"/bg_river/background_4.png",
		"/bg_river/background_5.png",
		"/bg_river/background_6.png",
		"/bg_river/background_7.png",
		"/bg_river/background_8.png",
		
		"/bg_river/background_1.png",
		"/bg_river/background_2.png",
		"/bg_river/background_3.png"};

	
	
	private static String levelNames[]= { 
		"/track_1.be",
		"/track_2.be",
		"/track_3.be",
		"/track_4.be",
		"/track_5.be",
		"/track_6.be",
		"/track_7.be",
		"/track_8.be",
		"/track_9.be",
		"/track_10.be",
		"/track_11.be",
		"/track_12.be",
		"/track_13.be",
		"/track_14.be",
		"/track_15.be",
		"/track_16.be",
		"/track_17.be",
		"/track_18.be",
		"/track_19.be"};
	
	/**
	 * Read by track or race index in RandomWeather and isItNight; a true entry forces weather
	 * state 0.
	 */
	private static boolean itsNight[] = new boolean[20];
	public static Bot tutorialBot;
	private static boolean hasFlares;
	
	/**
	 * Rows are picked by SelectDificultyLevel.dificultyLevel and columns by bot index.
	 * loadBotsFromFile overwrites these defaults, and each setup that adds bots calls it first. A
	 * file row with more than 20 values throws, and a shorter row leaves the rest of the row
	 * unchanged.
	 */
	private float botQRAcceleration[][] = {{1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f,1.0f},
										   {1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f,1.7f},
										   {2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f,2.3f}};
	/**
	 * Same layout as the acceleration table. The factor scales 0.8 times the human kart's top
	 * speed, so row 0, column 0 gives a bot 0.4 of it.
	 */
	private float botQRVelocity[][]     = {{0.5f,0.49f,0.48f,0.47f,0.46f,0.45f,0.44f,0.43f,0.42f,0.41f,0.4f,0.39f,0.38f,0.37f,0.36f,0.35f,0.34f,0.33f,0.32f,0.31f},
			  								  {0.65f,0.64f,0.63f,0.62f,0.61f,0.6f,0.59f,0.58f,0.57f,0.56f,0.55f,0.54f,0.53f,0.52f,0.51f,0.5f,0.49f,0.48f,0.47f,0.46f},
			  								  {0.8f,0.79f,0.78f,0.77f,0.76f,0.75f,0.74f,0.73f,0.72f,0.71f,0.7f,0.69f,0.68f,0.67f,0.66f,0.65f,0.64f,0.63f,0.62f,0.61f}};

	public static Kart getLocalPlayer() {
		return kart;
	}
	
	public static Bot getTutorialOpponent(){
		return tutorialBot;
	}
	

	
	public Engine() {
		Engine.m_Engine = this; 
	}

	/**
	 * The old state's OnLeave runs before the new state's OnEnter, and the field changes only
	 * after OnEnter returns, so an OnEnter that throws leaves the old state current.
	 */
	public void EnterState(IGameState newGameState) {
		Log.DEBUG_LOG(1,"AppCanvas::EnterState()");
		if (currentGameState != null) {
			currentGameState.OnLeave();
		}
		newGameState.OnEnter();
		currentGameState = newGameState;
	}	
	
	/**
	 * Step does nothing until this has run; Destroy clears the flag again.
	 */
	public void Init() {
		m_bInit = true;
		m_nDeltaTime = 0;
		m_nCurrentTime = 0;
		rainSystem.Init(100);
	}

	
	public static void loadBackground(int trackID, int nWeather) {
		// trackID indexes this table before the level file is opened; it has an entry for each of
		// the 19 level names. nWeather isn't used.
		currentTrackBackground = TextureManager.CreateTexture(Engine.backgroundNames[trackID]);

	}
	

	
	
	/**
	 * Draws 0 to 99 and maps it to three states: below 10 (10%) gives 2, 10 to 39 (30%) gives 1,
	 * and the rest (60%) gives 0. For example, a draw of 25 yields state 1, summer without rain or
	 * flares.
	 */
	public static void RandomWeather(){
		Random rnd=new Random();
		weatherState = rnd.nextInt(100);

		if(weatherState<10) weatherState=2; // 2 = raining
		else if(weatherState<40) weatherState=1; // 1 = summer
		else weatherState=0; // 0 = summer with flares

		if (SelectGameMode.selectedGameMode == 1)
		{
			// Career mode looks up the night table by race and clamps a negative race ID to 0;
			// other modes use the selected track.
			int nRaceID = Career.raceID;
			if (nRaceID < 0)
			{
				nRaceID = 0;
			}
		
			if(itsNight[nRaceID]) weatherState=0;
		}
		else
		{
			if(itsNight[SelectTrack.selectedTrack]) weatherState=0;
		}
		
		// weatherState is now 0, 1 or 2, so exactly one branch matches, and each branch sets all
		// three flags so that no earlier roll carries over.
		if(weatherState==0){
			itsSummer=true;
			hasRain=false;
			hasFlares=true;
		}else if(weatherState==1){
			itsSummer=true;
			hasRain=false;
			hasFlares=false;
		}else if(weatherState==2){
			itsSummer=false;
			hasRain=true;
			hasFlares=false;
		}
	}
	
	public void Load(int trackID) {
		m_nDeltaTime = 0;
		m_nCurrentTime = 0;
		CameraManager.initialize();
		CameraManager.setActiveCamera(2);
		InitTrack(trackID);
	}

	public void LoadTutorial(int trackID) {
		m_nDeltaTime = 0;
		m_nCurrentTime = 0;
		CameraManager.initialize();
		CameraManager.setActiveCamera(2);
		InitTrackTutorial(trackID);
	}
	
	/**
	 * Empties players before dropping it, and runs gl.clean while the level is still referenced.
	 */
	public void CleanTrack() {
		kart = null;
		if (players != null) {
			players.removeAllElements();
		}
		players = null;
		levelMap = null;
		if (gl != null) {
			gl.clean();
		}
		gl = null;
	}
	
	/**
	 * Resets the per-race counters, loads the background, reads the level, then builds the field
	 * for SelectGameMode.selectedGameMode: 1 for championship, 4 for time attack, 3 for hot seat,
	 * any other value for a single race. Any exception, such as a missing level file, is logged
	 * and swallowed, so the caller gets no sign that gl or players was not built.
	 */
	public void InitTrack(int trackID) {
		
		Engine.currentTrackID=trackID;
		pitStopCounter=0;
		Engine.noCollisions=true;
		lastPitStopLap=-1;
		achievementsCounter=0;
		try 
		{
			Engine.loadBackground(trackID, Engine.weatherState);
			
			InputStream is;
			is = FileManager.OpenFile(Engine.levelNames[trackID]);
			if (is == null) {
				is = FileManager.OpenURLFile(Engine.levelNames[trackID]);
			}
			DataInputStream dis = new DataInputStream(is);
			Engine.gl = GameLevel.createFromStream(dis);
			dis.close();
		
			// maxNumLaps is set before each create call because the create method passes it to
			// CompareKarts.
			if(SelectGameMode.selectedGameMode==1)
			{
				Engine.maxNumLaps = UserData.numLaps;
				UserData.currentGameMode = 3;
				createChampionships();
			}
			else
				if(SelectGameMode.selectedGameMode==4)
				{
					Engine.maxNumLaps = 1;
		    		UserData.currentGameMode = 1;
					createTimeAttack();
					
				}
				else
					if(SelectGameMode.selectedGameMode==3)
					{
						Engine.maxNumLaps = 1;
			    		UserData.currentGameMode = 4;
						createHotSeat();
									
					}
					else
					{
						Engine.maxNumLaps = UserData.numLaps;
						UserData.currentGameMode = 2;
						createSingleCompetition();
					}
			
		
		} catch (Exception e) {
			Log.DEBUG_LOG(16,"Error when loading level Init Track");
			e.printStackTrace();
		}

	}

	/**
	 * Reuses the level already in gl and rebuilds the field with the same mode choice as
	 * InitTrack; the pit-stop counters and the background are kept. StartGame enters the start
	 * state before the road's visible tracks and current track are reset.
	 */
	public void RestartLevel() {
		Engine.noCollisions=true;
		m_nCurrentTime = 0;
		achievementsCounter=0;

		if(SelectGameMode.selectedGameMode==1)
		{
			Engine.maxNumLaps = UserData.numLaps;
			UserData.currentGameMode = 3;
			createChampionships();
		}
		else
			if(SelectGameMode.selectedGameMode==4)
			{
				Engine.maxNumLaps = 1;
	    		UserData.currentGameMode = 1;
				createTimeAttack();
				
			}
			else
				if(SelectGameMode.selectedGameMode==3)
				{
					Engine.maxNumLaps = 1;
		    		UserData.currentGameMode = 4;
					createHotSeat();
								
				}
				else
				{
					Engine.maxNumLaps = UserData.numLaps;
					UserData.currentGameMode = 2;
					createSingleCompetition();
				}
		
		StartGame();
		Engine.gl.road.initVisibleStartTracks();
		Engine.gl.road.currentTrack=0;
		
	}
	
	
	/**
	 * Like InitTrack, but with no URL fallback and always the tutorial field; achievementsCounter
	 * is left as it was.
	 */
	public void InitTrackTutorial(int trackID) {

		Engine.currentTrackID=trackID;
		pitStopCounter=0;
		Engine.noCollisions=true;
		lastPitStopLap=-1;
		try 
		{
			Engine.loadBackground(trackID, Engine.weatherState);
			
			InputStream is;
			is = FileManager.OpenFile(Engine.levelNames[trackID]);
			DataInputStream dis = new DataInputStream(is);
			Engine.gl = GameLevel.createFromStream(dis);
			dis.close();

			Engine.maxNumLaps = UserData.numLaps;
			UserData.currentGameMode = 2;
			createTutorial();
		} catch (Exception e) {
			Log.DEBUG_LOG(16,"Error when loading level");
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Builds a two-kart field: the human at starting slot 8 and one bot at slot 0.
	 */
	private void createTutorial(){
		
		float startPosition[] = new float[3];
		players = new SortVector(new CompareKarts(maxNumLaps, gl.road.tracks.size()));
		kart = new HumanKart();
		gl.getStartingPosition(startPosition, 8);
		kart.setPosition(startPosition[0], 0.0f, startPosition[1]);
		kart.startID = 0;
		// Driver ID is team times 2 plus driver, so team 3, driver 1 gives 7. Career mode uses the
		// career team and driver instead, though the nick below still comes from the selection
		// screens.
		int humanID = SelectTeam.selectedTeam*2 +SelectDriver.driverID;
		if (SelectGameMode.selectedGameMode == 1) {
			humanID = Career.teamID*2 +Career.driverID;
		}
		kart.setDriverID(humanID);

		kart.setNick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_"+(SelectTeam.selectedTeam+1)+"_"+(SelectDriver.driverID+1)));
		players.addElement(kart);
		kart.setSkin(Career.currentKart);
		kart.setDriverSkin(SelectDriverScreen.selectedDriver);
		CareerKart careerKart = Career.getKart(Career.currentKart);
		float humanKartPower = careerKart.power;
		float humanKartMomentum = careerKart.momentum;
		
		// The bot starts with skin and driver skin 0, each moved to 1 when the human already uses
		// 0.
		int botSkin = 0;
		int botDriver = 0;
		int nStartPos = 0;
		
		if (botSkin == Career.currentKart) {
			++botSkin;
		}

		if (botDriver == SelectDriverScreen.selectedDriver) {
			++botDriver;
		}

		tutorialBot = new Bot();
		tutorialBot.startID = 1;
		
		tutorialBot.setNick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_"+1+"_"+(nStartPos+2)));
		
		tutorialBot.setSkin(botSkin % 5);
		tutorialBot.setDriverSkin(botDriver % 5);
		tutorialBot.setDriverID(1);
		// The bot's speed and max speed are set as negatives. Its max speed comes from the human
		// kart's power minus 0.23, and its acceleration from momentum minus 0.07.
		tutorialBot.setSpeed(-0.3f);
		tutorialBot.setMaxSpeed(-Career.getTopSpeed(humanKartPower-0.2f-0.03f));
		tutorialBot.setAcceleration(Career.getTopAccel(humanKartMomentum-0.07f));
		gl.getStartingPosition(startPosition, nStartPos);
		nStartPos++;
		tutorialBot.setPathLRFactor(startPosition[2]);
		tutorialBot.setPosition(startPosition[0], 0.0f, startPosition[1]);
		players.addElement(tutorialBot);

		
		Engine.maxNumLaps = UserData.numLaps;
		
	}
	
	private void createTimeAttack() {

		// the human kart takes starting slot 7, bots fill the slots from 0
		float startPosition[] = new float[3];
		players = new SortVector(new CompareKarts(maxNumLaps, gl.road.tracks.size()));
		kart = new HumanKart();
		
		gl.getStartingPosition(startPosition, 7);
		kart.setPosition(startPosition[0], 0.0f, startPosition[1]);
		kart.startID = 0;
		kart.setDriverID(SelectTeam.selectedTeam*2 +SelectDriver.driverID);
		kart.setNick(EditChampionshipsUserName.playerNick);
		players.addElement(kart);
		// The skin comes from the team through teamToSkinID, not from the career kart.
		kart.setSkin(getSkinFromTeamID(SelectTeam.selectedTeam));
		kart.setDriverSkin(SelectDriverScreen.selectedDriver);
		CareerKart careerKart = Career.getKart(Career.currentKart);
		float humanKartPower = careerKart.power;
		float humanKartMomentum = careerKart.momentum;
		
		Bot bot;
		int botSkin = 0;
		int botDriver = 0;
		int nStartPos = 0;
		loadBotsFromFile();
		for (int i = 0; i < 0; ++i) {
			if (i== SelectTeam.selectedTeam*2 +SelectDriver.driverID) {
				continue;
			}
			botSkin++;
			if (botSkin == Career.currentKart) {
				++botSkin;
			}
			botDriver++;
			if (botDriver == SelectDriverScreen.selectedDriver) {
				++botDriver;
			}
			bot = new Bot();
			bot.startID = i+1;
			int nTeamID = i / 2;
			int nDriverID = i % 2;
			bot.setNick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_"+(nTeamID+1)+"_"+(nDriverID+1)));
			
			
			bot.setSkin(botSkin % 5);
			bot.setDriverSkin(botDriver % 5);
			bot.setDriverID(i);
			bot.setSpeed(0.0f);
			bot.setMaxSpeed(-Career.getTopSpeed(humanKartPower)*0.8f*botQRVelocity[SelectDificultyLevel.dificultyLevel][i]);
			bot.setAcceleration(Career.getTopAccel(humanKartMomentum)*botQRAcceleration[SelectDificultyLevel.dificultyLevel][i]);
			gl.getStartingPosition(startPosition, nStartPos);
			nStartPos++;
			bot.setPathLRFactor(startPosition[2]);
			bot.setPosition(startPosition[0], 0.0f, startPosition[1]);
			
			players.addElement(bot);
		}
		

		
		// levelMap is built only by the time-attack, hot-seat and single-race setups.
		levelMap = new LevelMap2D(8, Road.naviPoints);
		
		maxNumLaps = 1;
		
		Engine.getLocalPlayer().setCurrentTrack(gl.road.getNumTracks()-1);
		
	}
	
	/**
	 * Builds a field with only the human kart and one lap, using the same team-based skin as time
	 * attack.
	 */
	private void createHotSeat() {

		// the human kart takes starting slot 7
		float startPosition[] = new float[3];
		players = new SortVector(new CompareKarts(maxNumLaps, gl.road.tracks.size()));
		kart = new HumanKart();
		
		gl.getStartingPosition(startPosition, 7);
		kart.setPosition(startPosition[0], 0.0f, startPosition[1]);
		kart.startID = 0;
		kart.setDriverID(SelectTeam.selectedTeam*2 +SelectDriver.driverID);
		kart.setNick(EditChampionshipsUserName.playerNick);
		players.addElement(kart);
		kart.setSkin(getSkinFromTeamID(SelectTeam.selectedTeam));
		kart.setDriverSkin(SelectDriverScreen.selectedDriver);

		levelMap = new LevelMap2D(8, Road.naviPoints);

		maxNumLaps = 1;

		Engine.getLocalPlayer().setCurrentTrack(gl.road.getNumTracks()-1);
	}
	
	/**
	 * teamID must be from 0 to 11, the table's range, or this throws.
	 */
	private int getSkinFromTeamID(int teamID) {
		return teamToSkinID[teamID];
	}

	
	/**
	 * Builds the career field: the human with driver ID 0 at slot 7 and seven bots at slots 0 to 6
	 * with driver IDs 1 to 7, then fixes the race at 3 laps.
	 */
	private void createChampionshipsRound() {
		Bot bot;

		int botSkin = 0;
		int botDriver = 0;

		float startPosition[] = new float[3];
		players = new SortVector(new CompareKarts(maxNumLaps, gl.road.tracks.size()));
		kart = new HumanKart();
		kart.startID = 0;
		kart.setDriverID(0);
		kart.setNick(EditChampionshipsUserName.playerNick);
		players.addElement(kart);
		kart.setSkin(Career.currentKart);

		kart.setDriverSkin(SelectDriverScreen.selectedDriver);
		gl.getStartingPosition(startPosition, 7);
		kart.setPosition(startPosition[0], 0.0f, startPosition[1]);

		
		CareerKart careerKart = Career.getKart(Career.currentKart);
		float humanKartPower = careerKart.power;
		float humanKartMomentum = careerKart.momentum;
		
		loadBotsFromFile();
		
		for (int i = 0; i < 7; ++i) {
			// The skip compares the counter before the % 5 is applied. With currentKart 2, the
			// seven bots get skins 1, 3, 4, 0, 1, 2, 3.
			++botSkin;
			if (botSkin == Career.currentKart) {
				++botSkin;
			}
			++botDriver;
			if (botDriver == SelectDriverScreen.selectedDriver) {
				++botDriver;
			}
			bot = new Bot();
			bot.startID = i+1;
			bot.setNick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_"+(1)+"_"+(i+1)));
			bot.setSkin(botSkin % 5);
			bot.setDriverSkin(botDriver % 5);
			bot.setDriverID(i+1);
			bot.setSpeed(0.0f);
			// Max speed is minus 0.8 times the human kart's top speed times the bot's velocity
			// factor; acceleration is the human's top acceleration times the bot's factor.
			bot.setMaxSpeed(-Career.getTopSpeed(humanKartPower)*0.8f*botQRVelocity[SelectDificultyLevel.dificultyLevel][i]);
			bot.setAcceleration(Career.getTopAccel(humanKartMomentum)*botQRAcceleration[SelectDificultyLevel.dificultyLevel][i]);
			bot.setSpeed(0.0f);
			gl.getStartingPosition(startPosition, i);
			bot.setPathLRFactor(startPosition[2]);
			bot.setPosition(startPosition[0], 0.0f, startPosition[1]);
			
			players.addElement(bot);
		}
		Engine.maxNumLaps = 3;
		Engine.getLocalPlayer().setCurrentTrack(gl.road.getNumTracks()-1);
	}
	
	/**
	 * Builds a single race: the human at slot 7 and up to seven bots, one for each index from 0 to
	 * 7 except the human's team times 2 plus driver.
	 */
	private void createSingleCompetition() {

		// the human kart takes starting slot 7, bots fill the slots from 0
		float startPosition[] = new float[3];
		players = new SortVector(new CompareKarts(maxNumLaps, gl.road.tracks.size()));
		kart = new HumanKart();
		
		gl.getStartingPosition(startPosition, 7);
		kart.setPosition(startPosition[0], 0.0f, startPosition[1]);
		kart.startID = 0;
		kart.setDriverID(SelectTeam.selectedTeam*2 +SelectDriver.driverID);
		kart.setNick(EditChampionshipsUserName.playerNick);
		players.addElement(kart);
		// The human's skin is the vehicle screen's choice, while the bots step around
		// Career.currentKart instead.
		kart.setSkin(SelectVehicleScreen.selectedVehicle);
		kart.setDriverSkin(SelectDriverScreen.selectedDriver);
		CareerKart careerKart = Career.getKart(Career.currentKart);
		float humanKartPower = careerKart.power;
		float humanKartMomentum = careerKart.momentum;
		
		Bot bot;
		int botSkin = 0;
		int botDriver = 0;
		int nStartPos = 0;
		loadBotsFromFile();
		// botSkin advances before the skip, so the human's index also uses up a skin number.
		// nStartPos advances only for added bots, and no bot is added once slots 0 to 6 are
		// taken, so the seven bots never reach the human's slot 7.
		for (int i = 0; i < 8; ++i) {
			botSkin++;
			// For team 1, driver 0 (index 2), bots i = 0, 1, 3, 4, 5, 6 and 7 take slots 0 to 6.
			// For an index of 8 or more, i = 7 is the one cut off by nStartPos.
			if (i== SelectTeam.selectedTeam*2 +SelectDriver.driverID || nStartPos == 7) {
				continue;
			}
			
			if (botSkin == Career.currentKart) {
				++botSkin;
			}
			botDriver++;
			if (botDriver == SelectDriverScreen.selectedDriver) {
				++botDriver;
			}
			bot = new Bot();
			bot.startID = i+1;
			bot.setNick(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_"+(1)+"_"+(i+1)));
			
			
			bot.setSkin(botSkin % 5);
			bot.setDriverSkin(botDriver % 5);
			// The bot's driver ID, nick and table column all follow i, not its start slot.
			bot.setDriverID(i);
			bot.setSpeed(0.0f);
			bot.setMaxSpeed(-Career.getTopSpeed(humanKartPower)*0.8f*botQRVelocity[SelectDificultyLevel.dificultyLevel][i]);
			bot.setAcceleration(Career.getTopAccel(humanKartMomentum)*botQRAcceleration[SelectDificultyLevel.dificultyLevel][i]);
			gl.getStartingPosition(startPosition, nStartPos);
			nStartPos++;
			bot.setPathLRFactor(startPosition[2]);
			bot.setPosition(startPosition[0], 0.0f, startPosition[1]);
			
			players.addElement(bot);
		}
		

		
		levelMap = new LevelMap2D(8, Road.naviPoints);
		maxNumLaps = 3;

		Engine.getLocalPlayer().setCurrentTrack(gl.road.getNumTracks()-1);
	}

	/**
	 * Reads botstats.txt byte by byte into characters, splits it into lines, and fills both bot
	 * tables. It expects a skipped line, then three pairs of a skipped line and a comma-separated
	 * row for acceleration, then another skipped line and three such pairs for velocity: 14 lines
	 * in all.
	 */
	private void loadBotsFromFile() {
		Vector vector = new Vector();
		try {
			InputStream is;
			DataInputStream dis;
			is = FileManager.OpenFile("/botstats.txt");
			if (is == null) {

				is = FileManager.OpenURLFile("/botstats.txt");
			}

			dis = new DataInputStream(is);
			StringBuffer sb = new StringBuffer();
			while( true) {
				int ch = is.read();                // read the next character
				if(ch == -1) {
					break;                           // end of file
				}
				sb.append((char)ch);               // append it to the string

			}
			StringBuffer sub = new StringBuffer();
			int nLength = sb.length();

			for (int i = 0; i<nLength; ++i) {
				
				char c = sb.charAt(i);
				// A CR or LF ends a line, and the character after it is skipped too, so each break
				// is read as a two-character pair such as CRLF.
				if( (c == '\r') || (c=='\n')) {
					vector.addElement(sub.toString());
					// StringBuffer.delete clamps its end to the buffer's length, so passing
					// sb.length() clears all of sub.
					sub.delete(0, sb.length());
					++i;
				}
				else {
					sub.append(c);
				}
			}
			// Keeps a last line that has no trailing break.
			if (sub.length() > 0) {
				vector.addElement(sub.toString());
				sub.delete(0, sb.length());
			}
			dis.close();
		} catch (Exception e) {
			Log.DEBUG_LOG(16,"Error in Career.loadKartStatsFromFile");
			e.printStackTrace();
		}
		
		// REMOVING unused string
		vector.removeElementAt(0);

		// Row i of the table is the one used at difficulty level i.
		for (int i = 0; i < 3; ++i) {
			vector.removeElementAt(0);
			String temp = (String)vector.elementAt(0);
			vector.removeElementAt(0);
			String temp2[] = temp.split(",");

			for (int j = 0; j < temp2.length; ++j) {
				botQRAcceleration[i][j] = Float.parseFloat(temp2[j]);
			}
		}
		
		vector.removeElementAt(0);
		
		for (int i = 0; i < 3; ++i) {
			vector.removeElementAt(0);
			String temp = (String)vector.elementAt(0);
			vector.removeElementAt(0);
			String temp2[] = temp.split(",");

			for (int j = 0; j < temp2.length; ++j) {
				botQRVelocity[i][j] = Float.parseFloat(temp2[j]);
			}
		}
		
	}
	
	private void createChampionships() {
		createChampionshipsRound();
		getLocalPlayer().setCurrentTrack(gl.road.getNumTracks()-1);
	}

	/**
	 * Enters the start state for the current track with the clock zeroed and stopAndGo cleared.
	 */
	public void StartGame() {
		m_nDeltaTime = 0;
		m_nCurrentTime = 0;
		stopAndGo = false;
		EnterState(new StartCompetitionGameState(Engine.currentTrackID));
	}

	public void Destroy() {

		m_bInit = false;
		Log.DEBUG_LOG(16, "Engine.Destroy...");
	}

	/**
	 * raceID is not read; the result is the last RandomWeather roll.
	 */
	public static boolean isItRaining(int raceID){
		return hasRain;
	}

	public static boolean isItNight(int trackID){
		return itsNight[trackID];
	}

	public static boolean isItSummer(int raceID){
		return itsSummer;
	}
	
	public void startPitStop() {
		if (stopAndGo) {
			kart.speed = 0.0f;
			CameraManager.setActiveCamera(6);
		}
	}
	
	public static float deltaTime;
	/**
	 * Called by updateLogic once per physics step. It sorts players, then updates each kart. Lap
	 * time grows by the step in milliseconds, so 0.02 s adds 20, but only while stopAndGo is set
	 * and the kart has laps left. A NullPointerException, as when players is null before a track
	 * is built, ends the step quietly and skips any karts not yet updated.
	 */
	public void update(float deltaTime) {
		try {
		// Writes the static field, so the last step length can be read from anywhere.
		this.deltaTime = deltaTime;
		players.sort();
		for (int i = 0; i < players.size(); ++i) {
			Kart kart = (Kart)players.elementAt(i);
			if (stopAndGo) {
				if (kart.numFinishedLaps < maxNumLaps) {
					kart.increaseLapTime((long)(1000*deltaTime));
				}
			}
			
			kart.update(deltaTime);
		}
		} catch (NullPointerException npe) {
			

		}
	}
	
	/**
	 * Finishes the race at once. Each kart still racing gets a total time of the local player's
	 * total plus a tenth of the pole time plus up to 19999 at random, and is marked as done. With
	 * a local total of 60000 and a pole time of 50000, a bot gets 65000 to 84999. The second sort
	 * ranks the new times.
	 */
	public boolean quickUpdate(float deltaTime) {

		players.sort();
		Random rnd = new Random();
		// Pole time is looked up by the selected track, or by the career race in career mode.
		int nRaceID = SelectTrack.selectedTrack;
		if(SelectGameMode.selectedGameMode == 1){
			nRaceID = Career.raceID;
		}
		for (int i = 0; i < players.size(); ++i) {
			Kart kart = (Kart)players.elementAt(i);
			if (kart.numFinishedLaps < maxNumLaps) {
				kart.totalTime = Engine.getLocalPlayer().totalTime +  Career.polePositionTime[nRaceID]/10 + ((long)(rnd.nextFloat()*20000));
				
				kart.lapTime = 0;
				kart.numFinishedLaps = (byte)maxNumLaps;
			}
		}
		players.sort();

		return true;

	}
	
	/**
	 * Adds, for each lap the kart has left, the pole time plus up to 19999; a kart with 1 of 3
	 * laps done gets twice that. The local kart is then given a total of 99999999 and its own lap
	 * count back, undoing what the loop set if it was still racing.
	 */
	public boolean quickUpdateCrash(float deltaTime) {

		players.sort();
		Kart k = Engine.getLocalPlayer();
		int nNumLaps = k.numFinishedLaps;
		Random rnd = new Random();
		int nRaceID = SelectTrack.selectedTrack;
		if(SelectGameMode.selectedGameMode == 1){
			nRaceID = Career.raceID;
		}
		for (int i = 0; i < players.size(); ++i) {
			Kart kart = (Kart)players.elementAt(i);
			if (kart.numFinishedLaps < maxNumLaps) {
				kart.totalTime += (maxNumLaps-kart.numFinishedLaps)*(Career.polePositionTime[nRaceID] +  ((long)(rnd.nextFloat()*20000)));
				kart.lapTime = 0;
				kart.numFinishedLaps = (byte)maxNumLaps;
			}
		}
		k.totalTime  = 99999999;
		k.numFinishedLaps = nNumLaps;
		
		players.sort();

		return true;

	}

	/**
	 * Runs only while the debug logic switch is on, and returns true either way.
	 */
	public boolean updateLogic() {
		if (DebugConsole.debug_switch_logic) {
			// physics runs in steps of at most MAX_PHYSICS_FRAME_MS
			int MAX_PHYSICS_FRAME_MS = 20;
			for (int i = 0; i < timeMultiplier; ++i) {
				// Splits the frame into 20 ms physics steps plus a remainder: 45 ms gives two
				// steps of 0.02 s and one of 0.005 s, and 0 ms gives a single zero-length update.
				int numRepeats = m_nDeltaTime/MAX_PHYSICS_FRAME_MS;
				int rest = m_nDeltaTime - MAX_PHYSICS_FRAME_MS*numRepeats;
				for (int j = 0; j < numRepeats; ++j) {
					update(MAX_PHYSICS_FRAME_MS/1000.0f);
				}
				update(rest/1000.0f);
			}
			// Each stage has its own catch, so a failing camera or state update doesn't skip the
			// stages after it.
			try {
				CameraManager.update(m_nDeltaTime/1000.0f);
			} catch (Exception e) {
			}
			try {
				if (currentGameState != null) {
					currentGameState.OnUpdate(m_nDeltaTime/1000.0f);
				}
			} catch (Exception e) {
			}
			try {
				CameraManager.update();
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * Does nothing before Init or after Destroy. While the app is paused, time still builds up in
	 * m_nCurrentTime but no logic runs.
	 */
	public void Step() {
		if (m_bInit) {
			m_nCurrentTime += m_nDeltaTime;
			if (!ApplicationData.getPauseApp()) {
				updateLogic();
			}
		}
	}

	/**
	 * The lens flare shows only on the first lap, while the kart's currentTrackID is below 4, on
	 * levels that have flares, and when the weather roll gave state 0.
	 */
	public void draw2D() {
		Kart kart = getLocalPlayer();
		if (kart.numFinishedLaps == 0 && kart.currentTrackID < 4 && EngineObjectsCache.levelFlares[currentTrackID] && hasFlares) {
			LensFlare.draw();
		}
	}
	 
	 /**
	  * The level and the karts render only with the debug 3D switch on. The collision object
	  * always renders and needs the local player to be a HumanKart, which every create method sets
	  * up.
	  */
	 public void draw3D(Graphics3D g3D) {
		drawBackground(g3D);
		if (DebugConsole.debug_switch_3D) {
			gl.render(g3D);
			for (int i = 0; i < players.size(); ++i) {
				Kart kart = (Kart)players.elementAt(i);
				kart.render(g3D);
			}
		}
		
		((HumanKart)Engine.getLocalPlayer()).RenderCollisionObject();
	}

	/**
	 * Passes a null Graphics3D to draw3D. Any exception while drawing is logged rather than
	 * thrown, so the caller carries on.
	 */
	public void Draw() {
		Log.DEBUG_LOG(1, "Drawing game play screen!");
		try {
			draw3D(null);
			if (currentGameState != null &&DebugConsole.debug_switch_2D) {
				currentGameState.OnDraw();
			}
		} catch (Exception e) {
			Log.DEBUG_LOG(4, "AppCanvas::pain failed!");
			e.printStackTrace();
		}
	}

	private void drawBackground(Graphics3D g3D) {
	}
	
}
