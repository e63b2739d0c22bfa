package dormerix.project_gameplay;

import android.media.AudioManager;
import android.media.SoundPool;

import com.mitevik.motorbikes2014.AppActivity;

import dormerix.system.Options;

/**
 * Music and sound effects through one SoundPool (loaded by CGSoundSystemEnums.initialize), and
 * vibration through the activity. Music loops at Options.MusicVolume and plays only while
 * Options.MusicOnOff is set; effects play at Options.SoundVolume only while Options.SoundOnOff is
 * set. The pool calls back on another thread than the game, so the state is guarded by the class
 * lock.
 */
public class CGSoundSystem
{
	public static AppActivity m_AppActivity = null;

	private static final int MAX_STREAMS = 8;

	private static SoundPool m_SoundPool = null;
	/** Pool sample of each sound id (see CGSoundSystemEnums), 0 for one not loaded. */
	private static int[] m_arrSamples = null;
	/** Last stream started for each sound id, 0 for none. */
	private static int[] m_arrStreams = null;
	private static int m_nMenuMusicSample = 0;
	private static int m_nGameMusicSample = 0;

	/** Sample of the music asked for, 0 when none is. */
	private static int m_nMusicSample = 0;
	/** Stream of the music playing, 0 while none plays (or the sample is still loading). */
	private static int m_nMusicStream = 0;

	private static long m_nVibrationEndTime = 0;

	/** Replaces the pool with a fresh one and loads the sound and both music tracks. */
	static synchronized void LoadSounds()
	{
		if (m_SoundPool != null)
			m_SoundPool.release();
		m_nMusicSample = 0;
		m_nMusicStream = 0;

		m_SoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		m_SoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool pool, int nSample, int nStatus)
			{
				onSampleLoaded(pool, nSample, nStatus);
			}
		});

		m_arrSamples = new int[CGSoundSystemEnums.SOUND_ACHIEVEMENT + 1];
		m_arrStreams = new int[CGSoundSystemEnums.SOUND_ACHIEVEMENT + 1];
		m_arrSamples[CGSoundSystemEnums.SOUND_ACHIEVEMENT] = m_SoundPool.load(m_AppActivity, CGSoundSystemEnums.SOUND_ACHIEVEMENT_RESOURCE, 1);
		m_nMenuMusicSample = m_SoundPool.load(m_AppActivity, CGSoundSystemEnums.MUSIC_MENU, 1);
		m_nGameMusicSample = m_SoundPool.load(m_AppActivity, CGSoundSystemEnums.MUSIC_IN_GAME, 1);
	}

	/** Music asked for before its sample had loaded starts here. */
	private static synchronized void onSampleLoaded(SoundPool pool, int nSample, int nStatus)
	{
		if (pool == m_SoundPool && nStatus == 0 && nSample == m_nMusicSample && m_nMusicStream == 0)
			m_nMusicStream = pool.play(nSample, Options.MusicVolume, Options.MusicVolume, 1, -1, 1.0f);
	}

	public static void PlayMusicMenu()
	{
		playMusic(true);
	}

	public static void PlayMusicInGame()
	{
		playMusic(false);
	}

	/** Keeps the track if it already plays; otherwise (re)starts it in place of any other. */
	private static synchronized void playMusic(boolean bMenu)
	{
		if (!Options.MusicOnOff)
			return;
		if (m_SoundPool == null)
			LoadSounds();

		int nSample = bMenu ? m_nMenuMusicSample : m_nGameMusicSample;
		if (nSample == m_nMusicSample && m_nMusicStream != 0)
			return;

		StopMusic();
		m_nMusicSample = nSample;
		m_nMusicStream = m_SoundPool.play(nSample, Options.MusicVolume, Options.MusicVolume, 1, -1, 1.0f);
	}

	public static synchronized void StopMusic()
	{
		if (m_nMusicStream != 0)
			m_SoundPool.stop(m_nMusicStream);
		m_nMusicStream = 0;
		m_nMusicSample = 0;
	}

	public static synchronized boolean IsMusicPlayed()
	{
		return m_nMusicStream != 0;
	}

	/** Plays sound nID (see CGSoundSystemEnums); bLoop repeats it until StopAll. */
	public static synchronized void Play(int nID, boolean bLoop)
	{
		if (!Options.SoundOnOff)
			return;
		if (m_SoundPool == null)
			LoadSounds();

		m_arrStreams[nID] = m_SoundPool.play(m_arrSamples[nID], Options.SoundVolume, Options.SoundVolume, 0, bLoop ? -1 : 0, 1.0f);
	}

	/** Stops the music and every effect. */
	public static synchronized void StopAll()
	{
		StopMusic();
		if (m_arrStreams == null)
			return;
		for (int i = 0; i < m_arrStreams.length; i++)
		{
			if (m_arrStreams[i] != 0)
				m_SoundPool.stop(m_arrStreams[i]);
			m_arrStreams[i] = 0;
		}
	}

	/** Vibrates unless an earlier vibration is still running, which it leaves alone. */
	public static void Vibrate(int nMiliseconds)
	{
		if (System.currentTimeMillis() < m_nVibrationEndTime)
			return;
		ForceVibrate(nMiliseconds);
	}

	/** Vibrates now, cutting short any running vibration. */
	public static void ForceVibrate(int nMiliseconds)
	{
		m_nVibrationEndTime = System.currentTimeMillis() + nMiliseconds;
		if (m_AppActivity != null)
			m_AppActivity.vibrate(nMiliseconds);
	}
}
