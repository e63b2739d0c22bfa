/*
 * Asks whether to play with sound before the splash screen. Yes turns music and sound on at half
 * volume and requests music audio focus; No turns both off. Either answer initialises the sound
 * enums, deletes the splash texture if the texture manager holds it, and switches to SplashScreen.
 * Back minimises the app instead of leaving the prompt.
 */
package dormerix.project_gui;

import android.media.AudioManager;
import android.util.Log;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGSoundSystemEnums;
import dormerix.system.Options;

public class SoundScreen extends UIScreen
{
  protected static final int ID_BUTTON_NO = 201;
  protected static final int ID_BUTTON_YES = 200;
  protected static final int ID_STATIC_TEXT = 60;

  public SoundScreen()
  {
    loadFromFile("/soundscreen.lrs");
    m_nModalScreen = 2;
    findByID(ID_BUTTON_YES).SetChangeSizeOnSelect(1.2F);
    findByID(ID_BUTTON_NO).SetChangeSizeOnSelect(1.2F);
    SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 300);

    // The outgoing transition and animation start as soon as the screen is built.
    StartTransitionOut();
    StartAnimationOut();
  }

  public void onBack()
  {
    ApplicationData.MinimizeApp();
  }

  public void drawBackground()
  {
    // Clears the whole screen with a single fixed colour instead of drawing a layout background.
    Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, -16777216L);
  }

  public boolean onTouchUpAction(int id)
  {
    boolean res = true;
    Log.i("", "SS Log = " + id);
    if (id == ID_BUTTON_YES)
    {
      CGSoundSystemEnums.initialize();
      Options.MusicOnOff = true;
      Options.SoundOnOff = true;
      Options.MusicVolume = 0.5F;
      Options.SoundVolume = 0.5F;
      // Requests permanent audio focus on the music stream with no focus-change listener.
      ApplicationData.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
      // FindTexture returns null when the texture is not loaded, and then there is nothing to
      // delete.
      CGTexture tt = TextureManager.FindTexture("/menu/splash.png");
      if (tt != null)
        TextureManager.DeleteTexture(tt);
      UIScreen.SetNextScreen(new SplashScreen());
      this.readyForClose = true;
      StartTransitionOut();
      StartAnimationOut();
    }
    else if (id == ID_BUTTON_NO)
    {
      CGSoundSystemEnums.initialize();
      Options.MusicOnOff = false;
      Options.SoundOnOff = false;
      CGTexture tt = TextureManager.FindTexture("/menu/splash.png");
      if (tt != null)
        TextureManager.DeleteTexture(tt);
      UIScreen.SetNextScreen(new SplashScreen());
      this.readyForClose = true;
      StartTransitionOut();
      StartAnimationOut();
    }
    else
    {
      res = false;
    }
    return res;
  }
}
