/*
 * Loading screen that loads fonts and languages, then shows a translated loading text. onUpdate
 * counts frames: on frame 20 it initialises the game and switches to main-menu mode. From frame 25
 * on, once lifeTime reaches 4000, it starts the menu music if none is playing and moves to
 * MainMenuScreen. A touch adds 5000 to lifeTime, which skips the time wait but not the frame
 * count, so game setup always runs first.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.Graphic2D;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

public class SplashScreen extends UIScreen
{
  protected static final int ID_STATIC_TEXT = 200;
  int nTicker = 0;
  UIStaticText st = null;

  public SplashScreen()
  {
    ApplicationData.loadFonts();
    ApplicationData.loadLanguages();
    loadFromFile("/splash_view.lrs");
    // The text is styled only if the layout contains it.
    st = ((UIStaticText)findByID(ID_STATIC_TEXT));
    if (st != null)
    {
      st.setFontSize(26);
      st.setAlignment(3);
      st.setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_LOADING"));
    }
    m_nModalScreen = 2;
    SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 200);
  }

  public void onBack()
  {
    ApplicationData.MinimizeApp();
  }

  public boolean onTouchUpAction(int id)
  {
    return false;
  }

  public void onUpdate(int deltaTimeInMs)
  {
    super.onUpdate(deltaTimeInMs);
    this.nTicker += 1;
    // Once readyForClose is set, neither step can run again, so the switch to the main menu
    // happens only once.
    if (!this.readyForClose)
    {
      if (this.nTicker == 20)
      {
        ApplicationData.initGame();
        CGEngine.m_bGameActive = false;
        ApplicationData.setMainMenuMode();
      }
      // Both conditions are needed: at least 25 frames and at least 4000 of lifeTime.
      if ((this.nTicker >= 25) && (this.lifeTime >= 4000.0F))
      {
        if (!CGSoundSystem.IsMusicPlayed())
          ApplicationData.PlayMusicMenu();
        ApplicationData.loadLanguages();
        UIScreen.SetNextScreen(new MainMenuScreen());
        this.readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
      }
    }
  }

  public boolean keyTouchEvent(TouchCommand command)
  {
    // Adding 5000 by itself goes past the 4000 threshold, so a single touch ends the wait as soon
    // as frame 25 is reached.
    this.lifeTime += 5000.0F;
    return true;
  }

  /**
   * Fills the screen with colour 0, then draws the controls and the transition overlay on top.
   */
  public void paint()
  {
    Graphic2D.SetColor(0);
    Graphic2D.FillRect(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
    drawControlls();
    drawTransition();
  }
}
