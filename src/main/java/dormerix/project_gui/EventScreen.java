/*
 * Lists the four championship events and opens the ChampionshipScreen for the one tapped. The
 * constructor loads the medal textures, locks each event after the first unless Career marks it
 * available, and stores each event's race list in the static eventRaces map under its button ID.
 * Tapping an unlocked event sets the static selectedEvent and moves on. ChampionshipScreen builds
 * an instance just to fill these static lists.
 */
package dormerix.project_gui;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.project_gameplay.Career;

public class EventScreen extends UIScreen
{
	public static final int NO_MEDAL = 0,GOLD_MEDAL = 1,SILVER_MEDAL = 2,BRONZE_MEDAL= 3;
	/**
	 * An index from 0 to 3, not a button ID, so it can be passed straight to eventRaces.valueAt.
	 */
	public static int selectedEvent=0;
	public	static SparseArray<int []> eventRaces= new SparseArray<int []> ();
	/**
	 * Each count equals the length of the matching list below, for example 6 for event2.
	 */
	public static int []numRaces=new int[]{15,6,9,12};
	/**
	 * Indexed by event; each entry holds one of the medal constants above, which are also the
	 * slots in medalIms.
	 */
	public static int []medals=new int[4];
	
	static{
			medals[3]=NO_MEDAL;
			medals[2]=NO_MEDAL;
			medals[1]=NO_MEDAL;
			medals[0]=NO_MEDAL;
	}
	private SparseArray<UIStaticText> texts=new SparseArray<UIStaticText>();
	private SparseArray<UIImage> lockTexs=new SparseArray<UIImage>();
	private SparseArray<UIImage> trophyTexts=new SparseArray<UIImage>();
	/**
	 * Keyed by event button ID; a true value makes a tap on that event do nothing.
	 */
	private SparseBooleanArray isLocked=new SparseBooleanArray();
	
	/**
	 * Each entry is a track index, so the same track can appear in more than one event and more
	 * than once in one list, as 9 does in event4.
	 */
	private int []
			event1=new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14},
			event2=new int[]{4,5,3,6,7,0},
			event3=new int[]{8,0,7,9,6,10,1,5,11},
			event4=new int[]{9,6,1,7,2,8,3,9,4,10,5,11};
	
	private final int BACK_BUTTON=100,EVENT_1=5,EVENT_2=6,EVENT_3=7,EVENT_4=8,CAPTION_TEXT=200;
	
	
	protected CGTexture []medalIms;
	public EventScreen()
	{
		
		medalIms=new CGTexture[4];
		medalIms[NO_MEDAL] = TextureManager.CreateTexture("/menu/no_trophy.png");
		medalIms[GOLD_MEDAL] = TextureManager.CreateTexture("/menu/gold.png");

		medalIms[SILVER_MEDAL] = TextureManager.CreateTexture("/menu/silver.png");

		medalIms[BRONZE_MEDAL] = TextureManager.CreateTexture("/menu/brown.png");
		// The first event is never locked; event N+2 opens when Career.avalaibleEvents[N] is true.
		isLocked.append(EVENT_1, false);
		isLocked.append(EVENT_2, !Career.avalaibleEvents[0]);
		isLocked.append(EVENT_3, !Career.avalaibleEvents[1]);
		isLocked.append(EVENT_4, !Career.avalaibleEvents[2]);
		// Each new instance puts the same arrays back under the same keys, so building this screen
		// more than once leaves four entries.
		eventRaces.append(EVENT_1,event1);
		eventRaces.append(EVENT_2,event2);
		eventRaces.append(EVENT_3,event3);
		eventRaces.append(EVENT_4,event4);
	}
	
	
	@Override
	public void onBack()
	{


		SetNextScreen(new ContinueOrNewCareerScreen());
		GetNextScreen().setParent(this);
		this.readyForClose=true;
		this.StartTransitionOut();
		this.StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID)
	{

		boolean consumed = true;

        if (nID == BACK_BUTTON)
        {
            onBack();
        }
        else if (nID == EVENT_1 || nID == EVENT_2 || nID == EVENT_3 || nID == EVENT_4)
        {
        	// A locked event returns false without changing selectedEvent.
        	if (isLocked.get(nID))
        		return false;
        		
        	switch ( nID )
        	{
        		case EVENT_1: selectedEvent = 0; break;
        		case EVENT_2: selectedEvent = 1; break;
        		case EVENT_3: selectedEvent = 2; break;
        		case EVENT_4: selectedEvent = 3; break;
        		default: selectedEvent = 0; break;
        	}
        	Career.isCareerBegined = true;
            UIScreen.SetNextScreen ( new ChampionshipScreen () );
			UIScreen.GetCurrentScreen().setParent(this);
			this.readyForClose=true;
			this.StartTransitionOut();
			this.StartAnimationOut();
        }
        else
            consumed = false;

        return consumed;
	}
}
