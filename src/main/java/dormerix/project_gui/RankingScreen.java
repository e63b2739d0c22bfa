package dormerix.project_gui;

import dormerix.core.ApplicationData;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.system.Options;

import java.util.Arrays;

public class RankingScreen extends UIScreen
{
	/**
	 * Shared by all instances: eight point totals, one per driver ID. Slot 0 holds the player's
	 * points, the human being driver 0. The static block zeroes them when the class loads.
	 */
	public static int[] careerResults = new int[8];

	private int latestPlayerPos = -1;
	private int highlightListItem = -1;
	private final int NAME_TEXT = 200;
	private final int POINTS_TEXT = 209;
	private final int BACK_BUTTON = 100;
	/**
	 * Distance from a name label to the points label in the same row, 9 here. For example, row 201
	 * shows its points in label 210.
	 */
	private final int OFFSET = POINTS_TEXT - NAME_TEXT;

	protected int[] m_IndexesArray = null;
	protected int m_nHeroPosition = -1;

	static {
		resetResults();
	}

	public RankingScreen()
	{
		loadFromFile("/ranking_view.lrs");
		m_nModalScreen = 2;

		((UIStaticText) findByID(NAME_TEXT)).SetFontID(0);
		((UIStaticText) findByID(NAME_TEXT)).setAlignment(3);
		((UIStaticText) findByID(NAME_TEXT)).setFontSize(26.f);
		((UIStaticText) findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS_NICK"));

		((UIStaticText) findByID(POINTS_TEXT)).SetFontID(0);
		((UIStaticText) findByID(POINTS_TEXT)).setAlignment(3);
		((UIStaticText) findByID(POINTS_TEXT)).setFontSize(26.f);
		((UIStaticText) findByID(POINTS_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_POINTS"));

		init();
		
		SetTransition(eTransitionType_None, eTransitionType_None, 200);

	}
		
	/**
	 * Returns the player's place, 0 for first: the number of bots (slots 1 to 7) with more points
	 * than the player's slot 0, so a tie places the player ahead. Example: {40, 50, 30, 40, ...}
	 * gives 1.
	 */
	private int updatePlayerPosition() {
		int playerPoints = careerResults[0];
		int playerPos = 0;
		for (int i = 1; i < 8; i++) {
			if (playerPoints < careerResults[i]) {
				playerPos++;
			}
		}

		return playerPos;
	}

	int[] sortedList = new int[8];
	int[] sortedListID = new int[8];
	
	/**
	 * Labels 201 to 208 take the sorted entries, highest first, with points in 210 to 217. The
	 * entry from slot 0 shows the selected driver's name; the others use a translated short name
	 * keyed by slot number.
	 */
	private void init()
	{
		latestPlayerPos = updatePlayerPosition();
		sort(latestPlayerPos);

		// initializes the ranking list
		for (int i = 201;i<=208;i++)
		{
			int index = i - 201;
			int points = sortedList[index];
			int playerID = sortedListID[index];

			((UIStaticText) findByID(i)).SetFontID(0);
			((UIStaticText) findByID(i)).setAlignment(3);
			((UIStaticText) findByID(i)).setFontSize(26.f);


			((UIStaticText) findByID(i + OFFSET)).SetFontID(0);
			((UIStaticText) findByID(i + OFFSET)).setAlignment(3);
			((UIStaticText) findByID(i + OFFSET)).setFontSize(26.f);

			// build list
			if (playerID > 0)
				((UIStaticText) findByID(i)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_SHORT_NAME_1_" + playerID));
			else
				((UIStaticText) findByID(i)).setText(ApplicationData.defaultFont.encodeDynamicString(SelectDriverScreen.names[SelectDriverScreen.selectedDriver]));

			((UIStaticText) findByID(i + OFFSET)).setText(ApplicationData.defaultFont.encodeDynamicString("" + points));
		}
	}
	
	@Override
	public void onBack()
	{
        // The event is over once nextEventRace reaches the number of races in the selected event.
        boolean last = ChampionshipScreen.nextEventRace >= EventScreen.eventRaces.valueAt(EventScreen.selectedEvent).length;
        if (last)
        {
        	// Places 0, 1 and 2 set medal 1, 2 or 3. Any other place leaves the stored medal
        	// unchanged.
        	if (latestPlayerPos == 0)
        		EventScreen.medals[EventScreen.selectedEvent] = EventScreen.GOLD_MEDAL;
        	else if (latestPlayerPos == 1)
        		EventScreen.medals[EventScreen.selectedEvent] = EventScreen.SILVER_MEDAL;
        	else if (latestPlayerPos == 2)
        		EventScreen.medals[EventScreen.selectedEvent] = EventScreen.BRONZE_MEDAL;
                            
        	// Rewinds so the next championship starts at its first race.
        	ChampionshipScreen.nextEventRace = 0;
        	UIScreen.SetNextScreen(new SuccesScreen());
        }
        else
        	UIScreen.SetNextScreen(new ChampionshipScreen());
        
        readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{		
		boolean retval = true;
		switch(nID)
		{
		case BACK_BUTTON: onBack(); break;
		default: retval = false; break;
		}
		return retval;
	}
	
	public void setHighLightIndex(int i) 
	{
		highlightListItem = i;
	}
	
	/**
	 * Bubble sort, descending, that moves each slot's original index along with its points. The
	 * strict comparison keeps the lower slot first on ties. It stops after the first pass that
	 * swaps nothing; that is when the flag sorted stays true.
	 */
	private void sort(int latestPlayerPos) {
		for (int i = 0; i < 8; i++)
		{
			sortedList[i] = careerResults[i];
			sortedListID[i] = i;
		}
		
		for (int i = 7; i > 0; i--)
		{
			boolean sorted = true;
			for (int j = 0; j < i; j++)
			{
				if (sortedList[j] < sortedList[j+1])
				{
					int tmp = sortedList[j];
					sortedList[j] = sortedList[j+1];
					sortedList[j+1] = tmp;

					tmp = sortedListID[j];
					sortedListID[j] = sortedListID[j+1];
					sortedListID[j+1] = tmp;
					sorted = false;
				}
			}
			if (sorted)
				return;
		}
	}

	public static void resetResults() {
		Arrays.fill(RankingScreen.careerResults, 0);
	}
}
