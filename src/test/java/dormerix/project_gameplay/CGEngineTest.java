package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * CGEngine.Update is the only thing that steps Engine: it does so while a race is loaded, not
 * paused and the game is in game mode, and stops once the race has handed over to the menus.
 */
@RunWith(RobolectricTestRunner.class)
public class CGEngineTest
{
	private static class CountingState implements IGameState
	{
		int m_nUpdates = 0;
		float m_fLastDelta = 0;

		public void OnEnter() {}
		public void OnLeave() {}
		public void OnUpdate(float deltaTime) { m_nUpdates++; m_fLastDelta = deltaTime; }
		public void OnDraw() {}
	}

	@Test
	public void updateStepsTheRaceOnlyWhileItRunsUnpausedInGameMode()
	{
		new Engine().Init();
		assertEquals(1, CGEngine.Init());
		CountingState state = new CountingState();
		Engine.m_Engine.currentGameState = state;

		// Loaded by nothing yet: the menus' frames do not step the engine.
		ApplicationData.setGameMode();
		CGEngine.Update(16);
		assertEquals(0, state.m_nUpdates);

		CGEngine.m_bGameActive = true;
		CGEngine.Update(16);
		CGEngine.Update(20);
		assertEquals(2, state.m_nUpdates);
		assertEquals(0.02f, state.m_fLastDelta, 1e-6f);
		assertEquals(36, Engine.m_Engine.m_nCurrentTime);

		CGEngine.m_bPause = true;
		CGEngine.Update(16);
		assertEquals(2, state.m_nUpdates);
		assertEquals(0, Engine.m_Engine.m_nDeltaTime);
		CGEngine.m_bPause = false;

		// The end state sends the game back to menu mode; it must not run again after that.
		ApplicationData.setMainMenuMode();
		CGEngine.Update(16);
		assertEquals(2, state.m_nUpdates);
		assertEquals(36, Engine.m_Engine.m_nCurrentTime);
	}
}
