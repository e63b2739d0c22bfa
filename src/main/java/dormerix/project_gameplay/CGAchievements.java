/*
 * Keeps achievement progress in static state: 14 completion flags, per-track win flags for 15
 * tracks, a championship counter and a daily-play streak. Gameplay code calls completeAchievement
 * or one of the check methods. The first completion of an index plays a sound and queues a banner
 * in AchievementPopup, and later calls for that index do nothing. Load has to run before Save, and
 * both use the same fixed field order in the "Achievements" store, so any change to one needs the
 * same change to the other.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CGAchievements 
{
	// Achievement ID's
	public static final int  eAchi_TheWinner = 0;
	public static final int  eAchi_TheLeader = 1;
	public static final int  eAchi_TheChampion = 2;
	public static final int  eAchi_UberBike = 3;
	public static final int  eAchi_GoodStart = 4;
	public static final int  eAchi_SoFast = 5;
	public static final int  eAchi_ThatsAllFolks = 6;
	public static final int  eAchi_FastAndFurious = 7;
	public static final int  eAchi_SpiritOfCompetition = 8;
	public static final int  eAchi_Routineer = 9;
	public static final int  eAchi_NiceSession = 10;
	public static final int  eAchi_HungerForVictory = 11;
	public static final int  eAchi_LikeFB = 12;
	public static final int  eAchi_RateGame = 13;

	public static final int  eMaxAchievements = 14;
	
	public static final float eLargeSurvivalDistance = 100000.0f;
	public static final float eMinSlidelDistance = 50000.0f;
	public static final float eSmallSurvivalDistance = 40000.0f;
	
	/**
	 * Indexed by the eAchi constants, 0 to 13.
	 */
	protected static boolean [] arrAchievementsCompleted = new boolean[eMaxAchievements];
	
	/**
	 * One flag per track, 15 entries; checkThatsAllFolks needs every one of them set.
	 */
	public static boolean [] singleWon = new boolean[15];
	
	public static boolean [] timeWon = new boolean[15];
	
	public static int champWon = 0;
	
	public static int daysPlayed = 0;
	
	public static int lastDayPlayed = 0;
	
	/**
	 * Counted per session only: Save does not write it, and Load and Reset set it to zero.
	 */
	public static int racesInSession = 0;
	
	protected static boolean m_bLoaded = false;
	
	public static void Reset()
	{
		for (int n = 0; n < eMaxAchievements; n++)
			arrAchievementsCompleted[n] = false;
		for(int i =0; i<15; ++i)
		{
			singleWon[i] = false;
			timeWon[i] = false;
		}
		
		champWon = 0;
		daysPlayed = 0;
		lastDayPlayed = 0;	
		racesInSession = 0;
	}
	
	public static void completeAchievement(int nIndex)
	{
		// A repeat call for an index that is already completed plays no sound and queues no
		// banner.
		if (!arrAchievementsCompleted[nIndex])
		{
			CGSoundSystem.Play(CGSoundSystemEnums.SOUND_ACHIEVEMENT, false);			
			arrAchievementsCompleted[nIndex] = true;
			AchievementPopup.NewAchievement(nIndex);	
			
			checkAllAchievementsCompleted();	
		}
	}
	
	public static void checkThatsAllFolks()
	{
		if(arrAchievementsCompleted[eAchi_ThatsAllFolks])
			return;
		// A single unset flag ends the check early.
		for(int i =0; i<15; ++i)
		{
			if(!singleWon[i])
				return;
		}
		
		CGSoundSystem.Play(CGSoundSystemEnums.SOUND_ACHIEVEMENT, false);			
		arrAchievementsCompleted[eAchi_ThatsAllFolks] = true;
		AchievementPopup.NewAchievement(eAchi_ThatsAllFolks);	
		
		checkAllAchievementsCompleted();
	}
	
	public static void checkRoutineer()
	{
		if(arrAchievementsCompleted[eAchi_Routineer])
			return;
		
		Calendar date = Calendar.getInstance();
		// Compares days of the year. The day after the last play adds one, the same day keeps the
		// count, and any other day restarts it at 0. Going from the last day of the year to day 1
		// also restarts it.
		if(date.get(Calendar.DAY_OF_YEAR) == lastDayPlayed+1)
		{
			daysPlayed++;
		} else {
			if(date.get(Calendar.DAY_OF_YEAR) == lastDayPlayed)
			{
				// nothing to do
			} else {
				daysPlayed = 0;
			}
		}
		
		lastDayPlayed = date.get(Calendar.DAY_OF_YEAR);
		
		// The first day counts as 0, so four consecutive days of play are needed: days 10, 11, 12
		// and 13 give 0, 1, 2 and 3.
		if(daysPlayed >= 3)
		{
			CGSoundSystem.Play(CGSoundSystemEnums.SOUND_ACHIEVEMENT, false);			
			arrAchievementsCompleted[eAchi_Routineer] = true;
			AchievementPopup.NewAchievement(eAchi_Routineer);	
			
			checkAllAchievementsCompleted();
		}
		
	}
	
	public static void checkFastAndFurious()
	{
		if(arrAchievementsCompleted[eAchi_FastAndFurious])
			return;
		for(int i =0; i<15; ++i)
		{
			if(!timeWon[i])
				return;
		}
		
		CGSoundSystem.Play(CGSoundSystemEnums.SOUND_ACHIEVEMENT, false);			
		arrAchievementsCompleted[eAchi_FastAndFurious] = true;
		AchievementPopup.NewAchievement(eAchi_FastAndFurious);
		
		checkAllAchievementsCompleted();
	}
	
	public static boolean isAchievementCompleted(int nIndex)
	{
		return arrAchievementsCompleted[nIndex];
	}
	
	protected static void checkAllAchievementsCompleted()
	{
		int n = 0;
		for (n = 0; n < eMaxAchievements; n++)
		{
			if (!arrAchievementsCompleted[n])
				break;
		}
	}
	
	public static void Load()
	{
		BGStore store = BGStore.openStoreToRead("Achievements");
		// With no store, the defaults stand and Save is allowed.
		if (store == null) {
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			m_bLoaded = true;
			  return;
		}

		try {
			DataInputStream inputStream = store.getInStream();			
			if (inputStream != null)
			{
				// An empty stream keeps the current values.
				if(inputStream.available() > 0)
				{
					for (int n = 0; n < eMaxAchievements; n++)
						arrAchievementsCompleted[n] = inputStream.readBoolean();
					// Win flags are stored as interleaved single/time pairs per track, matching
					// the order Save writes.
					for(int i = 0; i<15; ++i)
					{
						singleWon[i] = inputStream.readBoolean();
						timeWon[i] = inputStream.readBoolean();
					}
					champWon = inputStream.readInt();
					daysPlayed = inputStream.readInt();
					lastDayPlayed = inputStream.readInt();
					racesInSession = 0;
				}
			}
			store.close();			
		} catch (Exception e) {
			Log.DEBUG_LOG(4, "Reading Achievements from RS failed!");
			try { store.close(); } catch (Exception ee) {}
			// A failed or short read can leave the arrays half filled, so everything falls back to
			// the defaults.
			Reset();
		}
		
		m_bLoaded = true;
	}
	
	public static void Save()
	{
		// Stops Save from writing defaults over stored progress before Load has run.
		if (!m_bLoaded)
		{
			System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
			return;
		}
		
		BGStore store = BGStore.openStoreToWrite("Achievements");
		if (store == null)
			return;
		
		try
		{
			DataOutputStream outputStream = store.getOutStream();			

			for (int n = 0; n < eMaxAchievements; n++)
			{
				outputStream.writeBoolean(arrAchievementsCompleted[n]);
			}
			for(int i = 0; i <15; ++i)
			{
				outputStream.writeBoolean(singleWon[i]);
				outputStream.writeBoolean(timeWon[i]);
			}
			outputStream.writeInt(champWon);
			outputStream.writeInt(daysPlayed);
			outputStream.writeInt(lastDayPlayed);
			store.close();
		}
		catch (IOException ioe)
		{
			Log.DEBUG_LOG(4, "Serialization of Achievements failed!");
			ioe.printStackTrace();
		}
	}	
}
