/*
 * Counts down before a race. Each update adds the frame time, and the whole seconds elapsed pick
 * the start light; after six seconds the game enters RaceGameState for the stored track id. OnDraw
 * shows the HUD and the lights.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic3d.CGCamera;
import dormerix.system.CSSoundEngine;

public class StartCompetitionGameState implements IGameState {

    private static final int COUNT_DOWN_START_NUMBER = 6;

    int countDown = 0;
    float timeToStart = 0;
    int _trackID;
    /**
     * Leaves _trackID at 0 and starts sound playback, but does not reset stopAndGo or
     * timeMultiplier as the other constructor does.
     */
    public StartCompetitionGameState() {
        HUD.reset();
        CSSoundEngine.getInstance().play();
    }
    
    public StartCompetitionGameState(int trackID) {
        Log.DEBUG_LOG(1, "StartCompetitionGameState::StartCompetitionGameState()");
        
        Engine.stopAndGo = false;
        
        _trackID = trackID;
        
        Engine.timeMultiplier = 1f; // reset time multiplier
        HUD.reset();
        countDown = 0;
        timeToStart = 0;
    }

    public void OnUpdate(float deltaTime) {
        CameraManager.setCameraRotation(0);
        timeToStart+= deltaTime;
        // Truncation gives whole seconds, so 2.7 s elapsed is count 2 and light 1; during the
        // first second the light index is -1.
        countDown = (int)timeToStart;
        if(countDown>=COUNT_DOWN_START_NUMBER){            
            Engine.m_Engine.EnterState(new RaceGameState(_trackID));    
        }
        // This still runs after EnterState in the same update.
        LightsSemaphore.setLight(countDown-1);
    }

    public void OnDraw() {
			        Graphic2D.Prepare2DView(CGCamera.m_fViewDX, CGCamera.m_fViewDY);


            HUD.draw();
      
			LightsSemaphore.draw();
        
    }

    public void OnKeyReleased(int keyCode) {
    }

    public void OnKeyPressed(int keyCode) {
    }

    
    public boolean processTouchCommand(int x, int y) {
		return true;
	}

    public void OnEnter() {
        Log.DEBUG_LOG(16, "Entering StartCompetition game state");
        CameraManager.setActiveCamera(1);

        HUD.setNumLaps(0, Engine.maxNumLaps);
    }

    public void OnLeave() {
    }
    
	


}
