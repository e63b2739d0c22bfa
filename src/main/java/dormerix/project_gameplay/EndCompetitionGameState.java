/*
 * Runs after a race ends. On entry it stops sound, resets time scaling and may add a win to
 * Career.levelWins. Each update runs engine steps until quickUpdate returns true, then hands off
 * to a results screen chosen by the current game mode. The hand-off happens once, guarded by
 * isShowingResults, whether an update or a touch triggers it.
 */
package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.CareerRaceResults;
import dormerix.project_gui.ChampionshipScreen;
import dormerix.project_gui.RaceTimeFailScreen;
import dormerix.project_gui.RankingScreenSinglePlayer;
import dormerix.project_gui.SetPlayersNumScreen;
import dormerix.project_gui.TimeAttackTimeScreen;

public class EndCompetitionGameState implements IGameState
{
    /**
     * Summed from deltaTime in OnUpdate and reset to zero in OnEnter.
     */
    private float elapsedTime;
    /**
     * Set on the first progressCompetition call; only the constructor clears it, so one instance
     * switches screens once.
     */
    boolean isShowingResults;

    public EndCompetitionGameState() {
        this.elapsedTime = 0.0f;
        this.isShowingResults = false;
    }

    /**
     * A win is counted only when SelectGameMode.selectedGameMode is 1, m_nTutorialStatus is 0 and
     * the first kart in Engine.players has driver id teamID * 2 + driverID, e.g. team 3, driver 1
     * gives 7. Engine.players must then be non-empty, or elementAt throws. Race 17 gets the win
     * but skips the isItRaining and achievement calls.
     */
    public void OnEnter() {
        CGSoundSystem.StopAll();
        Engine.timeMultiplier = 1.0f;
        if (SelectGameMode.selectedGameMode == 1) {
            if (CGEngine.m_nTutorialStatus == 0) {
                final Kart player = (Kart) Engine.players.elementAt(0);
                if (player.getDriverID() == Career.teamID * 2 + Career.driverID) {
                    ++Career.levelWins[Career.raceID];
                    if (Career.raceID != 17) {
                        Engine.isItRaining(Career.raceID);
                        Career.checkSummerAchievement();
                    }
                }
            }
        }
        this.elapsedTime = 0.0f;
    }

    /**
     * Every exit from this state adds one to Career.racesFinished, whatever the mode or result.
     */
    public void OnLeave() {
        Engine.timeMultiplier = 1.0f;
        ++Career.racesFinished;
    }

    public void OnUpdate(final float deltaTime) {
        this.elapsedTime += deltaTime;
        // Repeats quickUpdate with the same deltaTime until it reports true; if it never does,
        // this loop does not return.
        while (!Engine.m_Engine.quickUpdate(deltaTime)) {}
        // Called on every update, and also on any touch through processTouchCommand; only the
        // first call moves the competition on.
        this.progressCompetition();
    }

    public void OnDraw() {
    }

    public void OnKeyPressed(final int keyCode) {
    }

    public void OnKeyReleased(final int keyCode) {
    }

    /**
     * Any touch position moves the competition on, and the touch is always reported as handled.
     */
    public boolean processTouchCommand(final int x, final int y) {
        this.progressCompetition();
        return true;
    }

    /**
     * The flag is set before any switching, so later or re-entrant calls return at once.
     * UserData.currentGameMode picks the branch: 3 advances the championship race counter, 4
     * advances the hot-seat player, and 1 picks the fail or time screen by
     * RaceGameState.isTimeAttackFaild. Any other value shows the single-player ranking. Every
     * branch then marks the current screen ready to close and starts its out transition and
     * animation.
     */
    private void progressCompetition() {
        if (this.isShowingResults) {
            return;
        }
        this.isShowingResults = true;
        // Mode 3 sets the next screen before switching to main-menu mode; the other branches
        // switch mode first.
        if (UserData.currentGameMode == 3) {
            ++ChampionshipScreen.nextEventRace;
            UIScreen.SetNextScreen(new CareerRaceResults());
            ApplicationData.setMainMenuMode();
            UIScreen.GetCurrentScreen().readyForClose = true;
            UIScreen.GetCurrentScreen().StartTransitionOut();
            UIScreen.GetCurrentScreen().StartAnimationOut();
        }
        else if (UserData.currentGameMode == 4) {
            ++SetPlayersNumScreen.currentPlayer;
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new AfterPlayerHotSeatScreen());
            UIScreen.GetCurrentScreen().readyForClose = true;
            UIScreen.GetCurrentScreen().StartTransitionOut();
            UIScreen.GetCurrentScreen().StartAnimationOut();
        }
        else if (UserData.currentGameMode == 1 && RaceGameState.isTimeAttackFaild) {
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new RaceTimeFailScreen());
            UIScreen.GetCurrentScreen().readyForClose = true;
            UIScreen.GetCurrentScreen().StartTransitionOut();
            UIScreen.GetCurrentScreen().StartAnimationOut();
        }
        else if (UserData.currentGameMode == 1) {
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new TimeAttackTimeScreen());
            UIScreen.GetCurrentScreen().readyForClose = true;
            UIScreen.GetCurrentScreen().StartTransitionOut();
            UIScreen.GetCurrentScreen().StartAnimationOut();
        }
        else {
            ApplicationData.setMainMenuMode();
            UIScreen.SetNextScreen(new RankingScreenSinglePlayer());
            UIScreen.GetCurrentScreen().readyForClose = true;
            UIScreen.GetCurrentScreen().StartTransitionOut();
            UIScreen.GetCurrentScreen().StartAnimationOut();
        }
    }
}
