/*
 * Shows one vehicle at a time and lets the player step through the five with the arrow buttons,
 * showing its name, texture, locked overlay and three stat bars. In championship mode
 * (SelectGameMode.selectedGameMode == 1) it also shows points and prices, and lets the player buy
 * a locked vehicle or spend Career.points on a single stat upgrade. Both constructors create the
 * textures and geometry maps before init(), which reads the layout and stores each bar's full
 * size. After any change to currentIcon, updateImages and updateParams must run; they copy it into
 * the static selectedVehicle and redraw from Career data. Confirming an unlocked vehicle stores it
 * in Career.currentKart and opens the next screen.
 */
package dormerix.project_gui;

import android.util.SparseArray;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SelectVehicleScreen extends UIScreen {
  private static final int ACC_TEXT = 201;
  private static final int MAX_SPEED_TEXT = 203;
  private static final int HEADER_TEXT = 204;
  protected static final int MAX_DRIVERS = 5;
  private static final int TOTAL_POINTS_TEXT = 208;
  private static final int UPGRADE_COST_TEXT = 207;
  private static final int HANDLING_TEXT = 202;

  /**
   * Set by init() from the current game mode and shared by every instance, so the most recently
   * initialised screen decides which championship widgets are shown.
   */
  private static boolean isChamp = false;
  /**
   * Starts true and is cleared only by the boolean constructor; the confirm branch of
   * onTouchUpAction reads it.
   */
  private static boolean isFirstTimeChamps = true;
  private static String[] vehicleNames;
  /**
   * Per-vehicle upgrade flag indexed by currentIcon: -1 means no upgrade has been bought, 1 means
   * the single upgrade is used up. Being static, it survives across screen instances.
   */
  public static int[] uprLevel;
  private static CGTexture[] imVBar;
  protected static int selectedDriver = 0;

  /**
   * Kept equal to currentIcon by updateImages and updateParams; new screens start from it, so
   * reopening the screen shows the vehicle viewed last.
   */
  public static int selectedVehicle = 0;

  /**
   * Runs once when the class loads, so the name table, upgrade flags and bar textures are shared
   * by all instances.
   */
  static
  {
    vehicleNames = new String[]{"VR 1600", "Super V8", "Nitro W12", "S700 Turbo", "V6 TriTurbo"};
    uprLevel = new int[]{-1, -1, -1, -1, -1};
    imVBar =  new CGTexture[4];
    imVBar[0] = TextureManager.CreateTexture("/menu/vech_upgr_25.png");
    imVBar[1] = TextureManager.CreateTexture("/menu/vech_upgr_50.png");
    imVBar[2] = TextureManager.CreateTexture("/menu/vech_upgr_75.png");
    imVBar[3] = TextureManager.CreateTexture("/menu/vech_upgr_full.png");
  }

  /**
   * Same setup as the no-argument constructor, except that it also clears isFirstTimeChamps.
   */
  public SelectVehicleScreen(boolean forChange)
  {
	// Texture file names are 1-based, so index 0 loads jetski_1.png and index 4 loads
	// jetski_5.png.
	vehicleTex = new CGTexture[Career.NUM_KARTS];
	for(int w = 0; w < Career.NUM_KARTS; ++w)
		vehicleTex[w] = TextureManager.CreateTexture("/menu/jetski_" + Integer.toString(w+1) + ".png");

    // These maps must exist before init() runs, because init() appends the bars' layout geometry
    // into them.
    lefts = new SparseArray<Float>();
    tops = new SparseArray<Float>();
    widths = new SparseArray<Float>();
    heights = new SparseArray<Float>();
    
    currentIcon = selectedVehicle;
    isFirstTimeChamps = false;
    init();
  }
  
  public SelectVehicleScreen()
  {
    vehicleTex = new CGTexture[Career.NUM_KARTS];
    for(int w = 0; w < Career.NUM_KARTS; ++w)
    	vehicleTex[w] = TextureManager.CreateTexture("/menu/jetski_" + Integer.toString(w+1) + ".png");
    
    lefts = new SparseArray<Float>();
    tops = new SparseArray<Float>();
    widths = new SparseArray<Float>();
    heights = new SparseArray<Float>();
    
    currentIcon = selectedVehicle;
    init();
  }

  private void init()
  {
    // Championship is game mode 1; this flag picks the layout file and decides which cost, points,
    // buy and plus widgets stay visible.
    isChamp = (SelectGameMode.selectedGameMode == 1);
    if (isChamp)
      loadFromFile("/select_vechicle_new.lrs");
    else
      loadFromFile("/select_vech_2.lrs");
    m_nModalScreen = 2;
    
    imgVehicle = (UIImage)findByID(IMAGE_VEHICLE);
    imgLocked = (UIImage)findByID(IMAGE_LOCKED);
    (findByID(BACK_BUTTON)).SetChangeSizeOnSelect(1.2F);
    updateImages();
    SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_None, 200);
    
    ((UIStaticText)findByID(HEADER_TEXT)).setAlignment(3);
    
    if (isChamp)
      ((UIStaticText)findByID(1337)).setAlignment(3);

    ((UIStaticText)findByID(TOTAL_POINTS_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString("" + Career.points));

    // These price and points widgets are visible only in championship mode; in other modes they
    // stay hidden for the rest of the screen's life.
    findByID(UPGRADE_COST_TEXT).setVisible(isChamp);
    findByID(TOTAL_POINTS_TEXT).setVisible(isChamp);
    findByID(555).setVisible(isChamp);
    findByID(BUY_BUTTON).setVisible(isChamp);

    findByID(4).setVisible(isChamp);
    findByID(PLUS_BUTTON0).setVisible(isChamp);
    
    if(!isChamp)
    	findByID(PARAM_IM4).setVisible(false);

    // A negative upgrade cost is shown as 0 here; updateParams rewrites this text right afterwards
    // from its own cost rules.
    int cost = Career.getUpgradeCost(selectedVehicle, 0);
    if(cost < 0)
      cost = 0;

    ((UIStaticText)findByID(UPGRADE_COST_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString("" + cost));
    
    ((UIStaticText)findByID(ACC_TEXT)).SetFontID(0);
    ((UIStaticText)findByID(ACC_TEXT)).setAlignment(3);
    ((UIStaticText)findByID(ACC_TEXT)).setFontSize(26);
    ((UIStaticText)findByID(ACC_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_VEHICLE_ACCELERATION"));

    ((UIStaticText)findByID(MAX_SPEED_TEXT)).SetFontID(0);
    ((UIStaticText)findByID(MAX_SPEED_TEXT)).setAlignment(3);
    ((UIStaticText)findByID(MAX_SPEED_TEXT)).setFontSize(26);
    ((UIStaticText)findByID(MAX_SPEED_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_VEHICLE_MAX_SPEED"));

    ((UIStaticText)findByID(HANDLING_TEXT)).SetFontID(0);
    ((UIStaticText)findByID(HANDLING_TEXT)).setAlignment(3);
    ((UIStaticText)findByID(HANDLING_TEXT)).setFontSize(26);
    ((UIStaticText)findByID(HANDLING_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_VEHICLE_HANDLING"));

    paramIm1 = ((UIImage)findByID(PARAM_IM1));
    paramIm2 = ((UIImage)findByID(PARAM_IM2));
    paramIm3 = ((UIImage)findByID(PARAM_IM3));
    paramIm4 = ((UIImage)findByID(PARAM_IM4));
    
    // Each bar's full layout geometry is stored once, keyed by widget ID. updateParams always
    // rescales from these stored widths rather than the current width, so repeated updates do not
    // shrink a bar again and again.
    lefts.append(PARAM_IM1, paramIm1.getLeft());
    lefts.append(PARAM_IM2, paramIm2.getLeft());
    lefts.append(PARAM_IM3, paramIm3.getLeft());
    tops.append(PARAM_IM1, paramIm1.getTop());
    tops.append(PARAM_IM2, paramIm2.getTop());
    tops.append(PARAM_IM3, paramIm3.getTop());
    widths.append(PARAM_IM1, paramIm1.getWidth());
    widths.append(PARAM_IM2, paramIm2.getWidth());
    widths.append(PARAM_IM3, paramIm3.getWidth());
    heights.append(PARAM_IM1, paramIm1.getHeight());
    heights.append(PARAM_IM2, paramIm2.getHeight());
    heights.append(PARAM_IM3, paramIm3.getHeight());
    
    paramIm1.isBar = true;
    paramIm2.isBar = true;
    paramIm3.isBar = true;
    updateImages();
    updateParams();
  }

  /**
   * The back target depends on the game mode. Mode 1 returns to ChampionshipScreen if it was
   * visited before, otherwise to difficulty selection. Modes 2 and 4 return to driver selection,
   * and any other mode returns to the game-mode menu.
   */
  public void onBack()
  {
    UIScreen scr;
    switch (SelectGameMode.selectedGameMode){
    case 1:
      if (ChampionshipScreen.wasHere) {
        scr = new ChampionshipScreen();
        break;
      }
      scr = new SelectDificultyLevel();
      break;
    case 2:
      scr = new SelectDriverScreen();
      break;
    case 4:
      scr = new SelectDriverScreen();
      break;
    default:
      scr = new SelectGameModeScreen();
      break;
    }
    
    // The next screen is registered before the close flag and the outgoing transition are set, the
    // same order every screen switch here uses.
    UIScreen.SetNextScreen(scr);
    readyForClose = true;
    StartTransitionOut();
    StartAnimationOut();
  }
  
  /**
   * Returns false only for IDs that none of the branches handle, so the caller can treat the touch
   * as unconsumed.
   */
  public boolean onTouchUpAction(int id)
  {
    boolean res = true;
    if (id == BACK_BUTTON)
      onBack();
    else if (id == PLUS_BUTTON0)
      onPlusButton(0);
    else if (id == PLUS_BUTTON1)
      onPlusButton(1);
    else if (id == PLUS_BUTTON2)
      onPlusButton(2);
    else if (id == BUY_BUTTON){
      onBuyButton();
    }else if (id == PLAYER_BUTTON){
      // Touching confirm does nothing while the shown vehicle is locked; isKartAvalaible is
      // refreshed by updateImages on every vehicle change.
      if (isKartAvalaible){
        Career.currentKart = selectedVehicle;
        UIScreen scr;
        // Single mode goes to level selection and other modes go to the loading screen; in
        // championship mode either choice is replaced by ChampionshipScreen.
        if(SelectGameModeScreen.selectedMode == SelectGameModeScreen.SINGLE_MODE)
          scr = new LevelSelectScreen();
        else
          scr = new LoadingScreen();
        
        if (SelectGameMode.selectedGameMode == 1){
          if (isFirstTimeChamps)
        	  scr = new ChampionshipScreen();
          else
        	  scr = new ChampionshipScreen();
        }
        UIScreen.SetNextScreen(scr);
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
      }
    }else if (id == RIGHT_ARROW){
      rightAction();
    }else if (id == LEFT_ARROW){
      leftAction();
    }else
      res = false;
    return res;
  }
  
  /**
   * Only one upgrade is allowed per vehicle: the first press sets uprLevel to 1 and later presses
   * do nothing. The points check happens in updateParams, which shows the plus buttons only when
   * Career.points covers the cost.
   */
  protected final void onPlusButton(int idx)
  {
    if (uprLevel[currentIcon] < 1)
    {
      uprLevel[currentIcon] = 1;
      int cost = Career.getUpgradeCost(selectedVehicle, 0);
      Career.points -= cost;

      // idx selects the stat to raise by 0.2: 0 is power, 1 is handling and 2 is nitro. A stat
      // that goes from 0.4 to 0.6 completes the achievement.
      if (idx == 0)
      {
        Career.playerKarts[currentIcon].power += 0.2F;
        if (Career.playerKarts[currentIcon].power == 0.6F)
          CGAchievements.completeAchievement(CGAchievements.eAchi_UberBike);
      }
      else if (idx == 1)
      {
        Career.playerKarts[currentIcon].handling += 0.2F;
        if (Career.playerKarts[currentIcon].handling == 0.6F)
          CGAchievements.completeAchievement(CGAchievements.eAchi_UberBike);
    }
      else if (idx == 2)
      {
        Career.playerKarts[currentIcon].nitro += 0.2F;
        if (Career.playerKarts[currentIcon].nitro == 0.6F)
          CGAchievements.completeAchievement(CGAchievements.eAchi_UberBike);
      }
      updateParams();
    }
  }

  /**
   * Deducts the price and unlocks the vehicle; the buy button is shown only in championship mode
   * and only when Career.points is at least this price.
   */
  protected final void onBuyButton()
  {
    Career.points -= Career.getBuyCost(selectedVehicle);
    Career.isKartAvailable[currentIcon] = true;
    updateImages();
    updateParams();
  }

  /**
   * Steps currentIcon forward and wraps from 4 to 0, then redraws; rightAction steps it backward
   * and wraps from 0 to 4.
   */
  protected final void leftAction()
  {
      currentIcon += 1;
      if (currentIcon > 4)
        currentIcon = 0;
      updateImages();
      updateParams();
  }

  protected final void rightAction()
  {
      currentIcon += -1;
      if (currentIcon < 0)
        currentIcon = 4;
      updateImages();
      updateParams();
  }

  /**
   * Sets the header name, the vehicle texture and the lock overlay, and caches availability from
   * Career.isKartAvailable, which the confirm button checks.
   */
  protected void updateImages()
  {
    ((UIStaticText)findByID(HEADER_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(vehicleNames[currentIcon]));
    selectedVehicle = currentIcon;
    imgVehicle.setTexture(vehicleTex[currentIcon]);
    imgLocked.setVisible(!Career.isKartAvailable[currentIcon]);
    isKartAvalaible = Career.isKartAvailable[currentIcon];
  }

  /**
   * Each bar's width is its stored full width times (stat × 1.1). For example, a full width of 100
   * and power 0.5 give level 0.55 and a width of 55. Below the bars it works out which price to
   * show and which buy and plus buttons are visible.
   */
  protected void updateParams()
  {
    paramIm1.level = (Career.playerKarts[currentIcon].power * 1.1F);
    paramIm1.setPositionAndSize((int)lefts.get(PARAM_IM1).floatValue(), (int)tops.get(PARAM_IM1).floatValue(), 
    		(int)(widths.get(PARAM_IM1).floatValue() * paramIm1.level), (int)heights.get(PARAM_IM1).floatValue());
    
    paramIm2.level = (Career.playerKarts[currentIcon].handling * 1.1F);
    paramIm2.setPositionAndSize((int)lefts.get(PARAM_IM2).floatValue(), (int)tops.get(PARAM_IM2).floatValue(), 
    		(int)(widths.get(PARAM_IM2).floatValue() * paramIm2.level), (int)heights.get(PARAM_IM2).floatValue());
    
    paramIm3.level = (Career.playerKarts[currentIcon].nitro * 1.1F);
    paramIm3.setPositionAndSize((int)lefts.get(PARAM_IM3).floatValue(), (int)tops.get(PARAM_IM3).floatValue(), 
    		(int)(widths.get(PARAM_IM3).floatValue() * paramIm3.level), (int)heights.get(PARAM_IM3).floatValue());

    selectedVehicle = currentIcon;

    findByID(BUY_BUTTON).setVisible(false);

    // cost starts as the upgrade price, and -1 marks an upgrade already used; for a locked vehicle
    // the buy price replaces it.
    int cost = Career.getUpgradeCost(selectedVehicle, 0);
    if (uprLevel[currentIcon] == 1)
      cost = -1;

    boolean isUpgrade = Career.isKartAvailable[currentIcon];
    if (!isUpgrade)
    {
      cost = Career.getBuyCost(selectedVehicle);
      if ((Career.points >= cost) && (SelectGameMode.selectedGameMode == 1))
        findByID(BUY_BUTTON).setVisible(true);
    }
    
    if (SelectGameMode.selectedGameMode == 1)
    {
    	// The plus buttons appear only for an unlocked, not yet upgraded vehicle whose upgrade the
    	// player can afford. Any stat already at 0.6 keeps its own button hidden.
    	if ((uprLevel[currentIcon] < 1) && (Career.points >= cost) && (Career.isKartAvailable[currentIcon])){
        findByID(PLUS_BUTTON0).setVisible(true);
        findByID(PLUS_BUTTON1).setVisible(true);
        findByID(PLUS_BUTTON2).setVisible(true);
        if (Career.playerKarts[currentIcon].power == 0.6F) {
        	findByID(PLUS_BUTTON0).setVisible(false);
        }
        if (Career.playerKarts[currentIcon].handling == 0.6F) {
        	findByID(PLUS_BUTTON1).setVisible(false);
        }
        if (Career.playerKarts[currentIcon].nitro == 0.6F) {
        	findByID(PLUS_BUTTON2).setVisible(false);
        }
      }else{
        findByID(PLUS_BUTTON0).setVisible(false);
        findByID(PLUS_BUTTON1).setVisible(false);
        findByID(PLUS_BUTTON2).setVisible(false);
      }
    }
    
    // UPGRADE_COST_TEXT shows the price only for locked vehicles; widget 1337 shows the upgrade
    // price for unlocked vehicles in championship mode and is hidden once the upgrade is used.
    findByID(UPGRADE_COST_TEXT).setVisible(!isUpgrade);
    
    if (isChamp)
      findByID(1337).setVisible(isUpgrade);
    
    if (cost == -1)
      findByID(1337).setVisible(false);
    
    ((UIStaticText)findByID(isUpgrade ? isChamp ? 1337 : UPGRADE_COST_TEXT : UPGRADE_COST_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString("" + cost));
    
    // A price of 0 or less, or any mode other than championship, hides the price text even after
    // it was made visible above.
    if ((cost <= 0) || (SelectGameMode.selectedGameMode != 1))
      findByID(UPGRADE_COST_TEXT).setVisible(false);
    
    ((UIStaticText)findByID(TOTAL_POINTS_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString("" + Career.points));
  }
  
  protected final int PLAYER_TEXT = 203;

  /**
   * Widget IDs defined in the loaded layout file; onTouchUpAction and findByID match against them.
   */
  protected final int BACK_BUTTON = 100;
  protected final int PLAYER_BUTTON = 10000;
  protected final int RIGHT_ARROW = 51;
  protected final int LEFT_ARROW = 50;
  protected final int BUY_BUTTON = 5;
  
  protected final int PLUS_BUTTON0 = 11;
  protected final int PLUS_BUTTON1 = 12;
  protected final int PLUS_BUTTON2 = 13;

  /**
   * Cached copy of Career.isKartAvailable for currentIcon, refreshed in updateImages.
   */
  protected boolean isKartAvalaible = true;
  /**
   * Index of the vehicle on display, always wrapped into the range 0 to 4 by the arrow handlers.
   */
  protected int currentIcon = 0;
  protected UIImage imgVehicle;
  protected UIImage imgLocked;
  protected CGTexture[] vehicleTex;
  protected final int IMAGE_VEHICLE = 10;
  protected final int IMAGE_LOCKED = 999;
  
  protected final int PARAM_IM1 = 40;
  protected final int PARAM_IM2 = 41;
  protected final int PARAM_IM3 = 42;
  protected final int PARAM_IM4 = 43;
  
  protected UIImage paramIm1;
  protected UIImage paramIm2;
  protected UIImage paramIm3;
  protected UIImage paramIm4;
  
  /**
   * Full, unscaled bar geometry from the layout, keyed by bar widget ID and filled once in init().
   */
  protected SparseArray<Float> lefts;
  protected SparseArray<Float> tops;
  protected SparseArray<Float> widths;
  protected SparseArray<Float> heights;
}
