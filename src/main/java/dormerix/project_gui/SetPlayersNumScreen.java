/*
 * Lets the player choose how many players take part, from 2 to 6, by stepping currentMenuElement
 * through 0 to 4 with the arrows. updateState writes the count into the static selectedNumPlayers
 * and shows it on screen. The constructor starts a new session by setting currentPlayer to -1 and
 * clearing AfterPlayerHotSeatScreen.results. The action button then sets game mode 3, single mode
 * and kart 0, and opens LevelSelectScreen with this screen as its parent.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.AfterPlayerHotSeatScreen;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SetPlayersNumScreen extends UIScreen {
  /**
   * Stays -1 until the screen is built; from then on updateState keeps it between 2 and 6.
   */
  public static int selectedNumPlayers = -1;
  public static int currentPlayer = 0;
  private UIStaticText captionText;
  
  /**
   * Position in the player-count list, from 0 to 4, with wrap-around at both ends.
   */
  protected int currentMenuElement = 0;
  
  private final int ACT_BUTTON = 305;
  private final int ACT_TEXT = 203;
  private final int BACK_BUTTON = 100;
  private final int LEFT_ARROW = 10;
  private final int MAX_PLAYERS = 6;
  private final int RIGHT_ARROW = 9;
  private final int SELECT_TEXT = 200;
  
  private UIStaticText actText;
  
  private UIStaticText selectText;
  
  public SetPlayersNumScreen()
  {
    loadFromFile("/set_players.lrs");
    // A new session: currentPlayer goes back to -1 and the last session's times are dropped.
    currentPlayer = -1;
    AfterPlayerHotSeatScreen.results.clear();
    selectText = (UIStaticText)findByID(SELECT_TEXT);
    selectText.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_SEL_NUM_PLAYERS"));
    actText = (UIStaticText)findByID(ACT_TEXT);
    actText.setAlignment(3);
    updateState();
    findByID(RIGHT_ARROW).SetChangeSizeOnSelect(1.2F);
    findByID(LEFT_ARROW).SetChangeSizeOnSelect(1.2F);
    findByID(BACK_BUTTON).SetChangeSizeOnSelect(1.2F);
    m_nModalScreen = 2;
    SetTransition(eTransitionType_None, eTransitionType_None, 200);
  }
  
  public void onBack()
  {
    UIScreen.SetNextScreen(new SelectGameModeScreen());
    readyForClose = true;
    StartTransitionOut();
    StartAnimationOut();
  }
  
  /**
   * IDs this screen does not handle are passed on to the base class, and its answer is returned.
   */
  public boolean onTouchUpAction(int id)
  {
	  boolean res = true;
	    if (id == BACK_BUTTON)
	      onBack();
	    else if (id == RIGHT_ARROW)
	      onRightArrow();
	    else if (id == LEFT_ARROW)
	      onLeftArrow();
	    else if (id == ACT_BUTTON)
	      onActAction();
	    else
	      res = super.onTouchUpAction(id);
	    return res;
  }
  
  protected void onLeftArrow()
  {
    currentMenuElement -= 1;
    if (currentMenuElement < 0)
      currentMenuElement = 4;
    updateState();
  }
  
  protected void onRightArrow()
  {
    currentMenuElement += 1;
    if (currentMenuElement > 4)
      currentMenuElement = 0;
    updateState();
  }
  
  protected void onActAction()
  {
    // Game mode, play mode and the starting kart are fixed here because this flow skips the
    // game-mode and vehicle screens.
    SelectGameMode.selectedGameMode = 3;
    SelectGameModeScreen.selectedMode = SelectGameModeScreen.SINGLE_MODE;
    Career.currentKart = 0;
    UIScreen.SetNextScreen(new LevelSelectScreen());
    // setParent must come after SetNextScreen, because it is applied to the screen that
    // GetNextScreen now returns.
    UIScreen.GetNextScreen().setParent(this);
    readyForClose = true;
    StartTransitionOut();
    StartAnimationOut();
  }
  
  protected void updateState()
  {
    // The count is the index plus 2, so index 0 gives 2 players and index 4 gives 6, which matches
    // MAX_PLAYERS.
    selectedNumPlayers = currentMenuElement + 2;
    actText.setText(ApplicationData.defaultFont.encodeDynamicString(Integer.toString(currentMenuElement + 2)));
  }
}
