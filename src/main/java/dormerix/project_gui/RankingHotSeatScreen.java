/*
 * Shows hot-seat results ranked by ascending time. sort() drains AfterPlayerHotSeatScreen.results
 * into sortedTimes and playerNumbers. The constructor then fills name rows from ID 201 and time
 * rows OFFSET above, and hides the unused rows up to eight. Because sort empties the shared
 * results, a second instance built afterwards would show no rows. Back always opens a new main
 * menu.
 */
package dormerix.project_gui;

import android.util.Log;
import android.util.SparseArray;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.core_gui.UIImage;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.AfterPlayerHotSeatScreen;
import dormerix.system.Options;

public class RankingHotSeatScreen extends UIScreen
{	
	/**
	 * Key is the rank from 0 up and the value is the time; playerNumbers[rank] holds the player number
	 * shown.
	 */
	SparseArray<Long> sortedTimes = new SparseArray<Long>();
	/**
	 * One-based player numbers, indexed by rank.
	 */
	int []playerNumbers;
	
	final private int NAME_TEXT=200;
	final private int POINTS_TEXT=209;
	                                                       
	final private int BACK_BUTTON=100;
	
	/**
	 * A time text's ID is its name text's ID plus 9: rank 0 uses 201 and 210, and the time header
	 * 209 pairs with the name header 200.
	 */
	final private int OFFSET=9;
	
	public RankingHotSeatScreen()
	{	
		loadFromFile("/ranking_view.lrs");
		
		m_nModalScreen = 2;
		
		((UIStaticText)findByID(NAME_TEXT)).SetFontID(0);	
		((UIStaticText)findByID(NAME_TEXT)).setAlignment( 3 );
		((UIStaticText)findByID(NAME_TEXT)).setFontSize(26);	
		((UIStaticText)findByID(NAME_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_RESULTS_NICK"));
		
		((UIStaticText)findByID(POINTS_TEXT)).SetFontID(0);	
		((UIStaticText)findByID(POINTS_TEXT)).setAlignment( 3 );
		((UIStaticText)findByID(POINTS_TEXT)).setFontSize(26);	
		((UIStaticText)findByID(POINTS_TEXT)).setText(ApplicationData.lp.getTranslatedString(Options.languageID, "ID_TIME"));
		
		sort();
		
        // Covers one row per result; with 3 results that is IDs 201 to 203.
        for(int i=201;i<=sortedTimes.size()+200;i++)
        {
    		((UIStaticText)findByID(i)).SetFontID(0);	
    		((UIStaticText)findByID(i)).setAlignment( 3 );
    		((UIStaticText)findByID(i)).setFontSize(26);	
    		
    		String str = "Default player";
    		try
    		{
    			// i-201 is the rank, so ID 201 shows the fastest player.
    			str = "Player " + playerNumbers[i-201];
    		}
    		catch ( NullPointerException e)
    		{
    			str = "Player " + i;
    		}
    		
    		((UIStaticText)findByID(i)).setText(ApplicationData.defaultFont.encodeDynamicString(str));
    		
    		((UIStaticText)findByID(i+OFFSET)).SetFontID(0);	
    		((UIStaticText)findByID(i+OFFSET)).setAlignment( 3 );
    		((UIStaticText)findByID(i+OFFSET)).setFontSize(26);	
    		
    		str = "0";
    		try
    		{
    			// The time for this rank is formatted with Utils.formatTimeAsc; "0" stays if the
    			// call throws a NullPointerException.
    			str = Utils.formatTimeAsc(sortedTimes.valueAt(i-201));
    		}
    		catch ( NullPointerException e)
    		{
    		}
    		((UIStaticText)findByID(i+OFFSET)).setText(ApplicationData.defaultFont.encodeDynamicString(str));
        }
        
        // hide the unused rows
        for(int i= sortedTimes.size()+201;i< 201 + 8; i++)
        {
        	// Every ID is null-checked before hiding. With 3 results i runs 204 to 208, and the
        	// matching images at i-196 and i-190 are 8 to 12 and 14 to 18.
        	if( findByID(i) != null ){
        		( (UIStaticText)findByID(i) ).setVisible(false);
        	}
        	if( findByID(i + OFFSET) != null ){
        		( (UIStaticText)findByID(i + OFFSET) ).setVisible(false);
        	}
        	if( findByID(i - 196) != null ){
        		( (UIImage)findByID(i - 196) ).setVisible(false);   
        	}
        	if( findByID(i - 190) != null ){
        		( (UIImage)findByID(i - 190) ).setVisible(false);      
        	}
		}
        
        SetTransition(eTransitionType_None, eTransitionType_None, 200);
	}
	
	@Override
	public void onBack() 
	{
		// Goes to a fresh main menu rather than back to a parent.
		UIScreen.SetNextScreen(new MainMenuScreen());
		
		readyForClose = true;
		StartTransitionOut();
		StartAnimationOut();
	}
	
	@Override
	public boolean onTouchUpAction(int nID) 
	{
		if(nID == BACK_BUTTON)
		{
			onBack();
		
			return true;
		}
		return false;
	}
	
	// moves the results into sortedTimes ordered by ascending time, emptying the source
	protected void sort()
	{
		// Sized before the loop drains results.
		playerNumbers = new int [AfterPlayerHotSeatScreen.results.size()];
		int n = 0;
        // Selection sort: each pass finds the smallest remaining time with a strict <, so on a tie
        // the entry met first wins. For {0: 30000, 1: 20000} the first pass picks key 1 (20000),
        // giving playerNumbers[0] = 2; the second picks key 0, giving playerNumbers[1] = 1.
        while(AfterPlayerHotSeatScreen.results.size() != 0)
        {
	        long min = AfterPlayerHotSeatScreen.results.valueAt(0);
	        int idx = AfterPlayerHotSeatScreen.results.keyAt(0);
	        for(int i = 0; i<AfterPlayerHotSeatScreen.results.size(); i++)
	        {
	        	Log.i("","LOL i = " + i + " min = " + min);
	        	if(AfterPlayerHotSeatScreen.results.valueAt(i) < min)
	        	{
	        		min = AfterPlayerHotSeatScreen.results.valueAt(i);
	        		idx = AfterPlayerHotSeatScreen.results.keyAt(i);
	        		Log.i("","LOL idx = " + idx + " val = " + min);
	        	}
	        }
	        
	        // Ranks are appended in ascending order, so valueAt(rank) in the constructor finds
	        // this time.
	        sortedTimes.append(n, min);
	        AfterPlayerHotSeatScreen.results.remove(idx);
	        // Result key 0 is shown as Player 1.
	        playerNumbers [n++] = idx + 1;
        }
	}
}
