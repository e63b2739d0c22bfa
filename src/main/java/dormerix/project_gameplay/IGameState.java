package dormerix.project_gameplay;

/**
 * One stage of a race (countdown, race, end). Engine.EnterState calls OnLeave on the old state
 * and OnEnter on the new one; Engine.updateLogic calls OnUpdate with the frame time in seconds and
 * Engine.Draw calls OnDraw after the 3D scene.
 */
public interface IGameState {

	public void OnEnter();

	public void OnLeave();

	public void OnUpdate(float deltaTime);

	public void OnDraw();
}
