/*
 * Game-side hooks for setup, staged loading, per-frame logic, drawing and input; in this class
 * each method does nothing, and every int-returning one returns 0.
 */
package dormerix.gameplay;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

public class Game
{
  public int init()
  {
    return 0;
  }

  public void destroy() {
  }

  public int startLoading(String menuname) {
    return 0;
  }

  public int stepLoading(String menuname) {
    return 0;
  }

  public int endLoading(String menuname) {
    return 0;
  }

  public void updateLogic(long nTimeElapsed) {
  }

  public void drawGamePlay() {
  }

  public void processTouchCommand(TouchCommand tcommand)
  {
  }

  public void processKeyCommand(KeyCommand kcommand) {
  }
}
