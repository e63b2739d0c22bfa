/*
 * Shows one of five drivers at a time, with portrait, name, age and team, and lets the arrows
 * cycle through them. currentIcon is the on-screen index; update() copies it into the static
 * selectedDriver, which RankingScreen reads to name the player. The player button stores the
 * chosen name as the player's nick, sets the career race and driver in game mode 1, and opens
 * SelectVehicleScreen. Back returns to difficulty selection.
 */
package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;
import dormerix.project_gameplay.EditChampionshipsUserName;
import dormerix.project_gameplay.SelectGameMode;
import dormerix.system.Options;

public class SelectDriverScreen extends UIScreen {

    private static final int AGE_TEXT = 202;
    private static final int EXPERIENCE_TEXT = 203;
    private static final int HEADER_TEXT = 200;
    private static final int NAME_TEXT = 201;
    private static final int TEAM_TEXT = 204;

    /**
     * names, ages and teams are indexed by the same driver number, so each needs at least
     * this many entries.
     */
    protected static final int MAX_DRIVERS = 5;
    /**
     * teams, names and ages are the public static tables behind update(); RankingScreen also reads
     * names.
     */
    public static String[] teams
            = {"MC Rock", "Diamonds", "Mad Dogs", "Mighty United", "Thunders"};
    public static String[] names = {"John T.", "Paul B.", "Tommy P.", "Uwe S.", "Patrik J."};
    public static int[] ages = {23, 32, 18, 28, 31};
    public static int selectedDriver = 0;
    protected static int selectedVehicle = 0;
    protected UIImage imgVehicle;
    protected int currentIcon = 0;

    /**
     * Same ID as EXPERIENCE_TEXT, 203; update() writes the experience label into it and then hides
     * it.
     */
    protected final int PLAYER_TEXT = EXPERIENCE_TEXT;
    protected final String PLAYER_NAME_1 = ApplicationData.defaultFont.encodeDynamicString("Nova");
    protected final String PLAYER_NAME_2 = ApplicationData.defaultFont.encodeDynamicString("Orbit");
    protected final String PLAYER_NAME_3 = ApplicationData.defaultFont.encodeDynamicString("Pixel");
    protected final int BACK_BUTTON = 100;
    protected final int PLAYER_BUTTON = 103;
    protected final int RIGHT_ARROW = 50;
    protected final int LEFT_ARROW = 51;

    protected final int IMAGE_DRIVER = 11;
    protected CGTexture[] driverTex;
    protected UIImage imgDriver;

    public SelectDriverScreen() {
        // Textures are created before the layout loads; driver i uses driver_(i+1).png, so the
        // files run from 1 to 5.
        driverTex = new CGTexture[MAX_DRIVERS];

        for (int i = 0; i < MAX_DRIVERS; i++) {

            driverTex[i] = TextureManager.CreateTexture("/menu/driver_" + Integer.toString(i + 1) + ".png");

        }
        loadFromFile("/select_driver_tmp.lrs");
        m_nModalScreen = 2;
        // update() needs imgDriver and the text views, so it must follow loadFromFile and this
        // lookup.
        imgDriver = (UIImage) findByID(IMAGE_DRIVER);
        findByID(BACK_BUTTON).SetChangeSizeOnSelect(1.2f);

        update();

        SetTransition(eTransitionType_None, eTransitionType_None, 200);

        // Any exception while setting the header is caught and dropped, so the screen still opens.
        try {
            ((UIStaticText) findByID(HEADER_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_HEADER_SELDRIVER"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBack() {
        UIScreen.SetNextScreen(new SelectDificultyLevel());
        readyForClose = true;
        StartTransitionOut();
        StartAnimationOut();
    }

    @Override
    public boolean onTouchUpAction(int nID) {
        boolean retval = true;

        if (nID == BACK_BUTTON) {
            onBack();
        } else if (nID == PLAYER_BUTTON) {
            // Uses currentIcon, which update() has already copied into selectedDriver, so the nick
            // and the driver ID match.
            EditChampionshipsUserName.playerNick = ApplicationData.defaultFont.encodeDynamicString(names[currentIcon]);
            UIScreen scr = new SelectVehicleScreen();

            if (SelectGameMode.selectedGameMode == 1) {
                // An EventScreen is built and dropped before its static eventRaces is read; the
                // first race of the selected event becomes the career race.
                new EventScreen();
                Career.raceID = EventScreen.eventRaces.valueAt(EventScreen.selectedEvent)[0];
                Career.driverID = selectedDriver;

            }

            UIScreen.SetNextScreen(scr);
            UIScreen.GetCurrentScreen().setParent(this);
            readyForClose = true;
            StartTransitionOut();
            StartAnimationOut();
        } else if (nID == RIGHT_ARROW) {
            rightAction();
        } else if (nID == LEFT_ARROW) {
            leftAction();
        } else {
            retval = false;
        }
        return retval;
    }

    protected final void leftAction() {

        // Left steps forward and right steps back, and both wrap within 0 to 4, the last valid
        // index for MAX_DRIVERS 5. Example: from 4, left gives 0; from 0, right gives 4.
        currentIcon++;

        if (currentIcon > 4) {
            currentIcon = 0;
        }

        update();
    }

    protected final void rightAction() {

        currentIcon--;

        if (currentIcon < 0) {
            currentIcon = 4;
        }

        update();
    }

    protected void update() {

        // Keeps the static selectedDriver equal to the shown icon, so every arrow press changes it
        // at once, not only a confirmed choice.
        selectedDriver = currentIcon;

        // Swaps in the portrait loaded in the constructor; the name and age rows below get a
        // translated label prefix, and the team row gets none.
        imgDriver.setTexture(driverTex[currentIcon]);

        ((UIStaticText) findByID(NAME_TEXT)).SetFontID(0);
        ((UIStaticText) findByID(NAME_TEXT)).setAlignment(6);
        ((UIStaticText) findByID(NAME_TEXT)).setFontSize(26.f);
        ((UIStaticText) findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_DRIVER_NAME") + ApplicationData.defaultFont.encodeDynamicString(names[selectedDriver]));

        ((UIStaticText) findByID(AGE_TEXT)).SetFontID(0);
        ((UIStaticText) findByID(AGE_TEXT)).setAlignment(6);
        ((UIStaticText) findByID(AGE_TEXT)).setFontSize(26.f);
        ((UIStaticText) findByID(AGE_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_DRIVER_AGE") + ApplicationData.defaultFont.encodeDynamicString("" + ages[selectedDriver]));

        ((UIStaticText) findByID(TEAM_TEXT)).SetFontID(0);
        ((UIStaticText) findByID(TEAM_TEXT)).setAlignment(6);
        ((UIStaticText) findByID(TEAM_TEXT)).setFontSize(26.f);
        ((UIStaticText) findByID(TEAM_TEXT)).setText(ApplicationData.defaultFont.encodeDynamicString(teams[selectedDriver]));

        ((UIStaticText) findByID(PLAYER_TEXT)).SetFontID(0);
        ((UIStaticText) findByID(PLAYER_TEXT)).setAlignment(6);
        ((UIStaticText) findByID(PLAYER_TEXT)).setFontSize(26.f);
        ((UIStaticText) findByID(PLAYER_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "TID_DRIVER_EXPERIENCE"));

        ((UIStaticText) findByID(PLAYER_TEXT)).setVisible(false);

    }
}
