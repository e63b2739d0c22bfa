/*
 * Runs the race frame by frame. OnUpdate ticks the HUD and hands over to EndCompetitionGameState
 * in two cases: shortly after the local player completes the last lap, or, in game mode 1, once
 * the human kart's timeLeft drops to 3 or less. OnDraw draws the HUD and the start lights, and
 * advances the frame counter through isShowFinishFlag.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;

public class RaceGameState implements IGameState {
		/**
		 * This also serves as a frame count: the start lights stay up while frame is below it, and
		 * on the final lap the flag blinks once the kart is within this many navigation points of
		 * the end.
		 */
		private static final int TRACK_BEFORE_FINISH_TO_SHOW_FLAG=10;
	    private final float MAX_TIME_TO_START_SHOWING_RESULTS = 0.5f;
	/**
	 * Static, so it outlives this state instance; it is set when the time-attack clock runs low.
	 */
	public static boolean isTimeAttackFaild=false;
    int prevNumFinishedLaps = -1;
    int prevPosition = -1;
    long prevBestTime = -1;
    float timeFromPassingFinishLine = 0;
    private int frame=0;
    boolean disqualified=false;
    public RaceGameState(int _trackID) {
		frame=0;
		timeFromPassingFinishLine=0;
    }
    
    public void OnEnter() {
        Engine.stopAndGo = true;        
    }

    public void OnUpdate(float deltaTime) {
        HUD.update(deltaTime);
        
        if (Engine.getLocalPlayer().numFinishedLaps == Engine.maxNumLaps) {
            timeFromPassingFinishLine += deltaTime;
        }        
        
        if(Engine.getLocalPlayer().numFinishedLaps==Engine.maxNumLaps)
        {
        	CameraManager.setActiveCamera(5);        	
	        // The timer only grows after the last lap is done, so results wait half a second
	        // unless the player is disqualified.
	        if (timeFromPassingFinishLine > MAX_TIME_TO_START_SHOWING_RESULTS || disqualified) {

	            Engine.m_Engine.EnterState(new EndCompetitionGameState());

	        }
        }
        else
        {
        	if(UserData.currentGameMode == 1){
        		if(((HumanKart)Engine.getLocalPlayer()).timeLeft<=3){
        			isTimeAttackFaild =true;
        			Engine.m_Engine.EnterState(new EndCompetitionGameState());
        		}        		        		
        	}
        }
        
        
    }

    
    
    public static String formatTime(long time) {
        return ApplicationData.defaultFont.encodeDynamicString(HUD.formatTimeAsc(time));
    }

    public void OnDraw() {
        Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);
        
        HUD.draw();
        /*
         * Keep the start lights on screen for the first frames of the race
         */
		if (frame < TRACK_BEFORE_FINISH_TO_SHOW_FLAG) {
			LightsSemaphore.setLight(5);
			LightsSemaphore.draw();
		} else {
			LightsSemaphore.isStarted = true;
		}
        
        // also advances the frame counter
        if (isShowFinishFlag()) {
        }
        
    }
	private boolean isShowFinishFlag() {
		frame++;
		Kart kart=Engine.getLocalPlayer();
		
		int numNPs=Engine.gl.road.getNumNPs();
		
		if(kart.numFinishedLaps+1==Engine.maxNumLaps)
		{
			if(kart.currentNaviPoint>(numNPs-TRACK_BEFORE_FINISH_TO_SHOW_FLAG))
			{
				// The blink period shortens near the line. With 100 points, point 95 gives delta 3
				// and toggles every 7 frames, and point 99 gives delta 1 and toggles every 5
				// frames.
				int delta=((numNPs-kart.currentNaviPoint)/2)+1;
				if((frame/(delta+4))%2==0)
					return true;
			}
		}
		else if(kart.numFinishedLaps==Engine.maxNumLaps)
		{
			return true;
		}
		return false;
	}
    public void OnKeyReleased(int keyCode) {
    }

  
    public boolean processTouchCommand(int x, int y) {
    	return false;
	}        

    public void OnKeyPressed(int keyCode) {
    }

    public void OnLeave() {
    }

   

}
