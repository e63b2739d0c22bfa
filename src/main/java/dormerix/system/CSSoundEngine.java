/*
 * Plays one looping engine sample through a single-stream SoundPool held by a lazily created
 * singleton. The state field records NO_PLAY, PLAY, PAUSED or STOPPED. play starts a stream only
 * when not already playing, stop acts only from PLAY, and setFrequency changes the pitch of the
 * running stream. Most actions do nothing while Options.SoundOnOff is off. quit releases the pool
 * and clears the instance, so the next getInstance builds a new engine and loads the sample again.
 */
package dormerix.system;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.mitevik.motorbikes2014.AppActivity;
import com.mitevik.motorbikes2014.R;

public class CSSoundEngine {
	
	public static CSSoundEngine instance = null;
	protected final int NO_PLAY = 1;
	protected final int PLAY = 2;
	protected final int PAUSED = 3;
	protected final int STOPPED = 4;
	public int state;
	
	protected SoundPool  soundPool; 
	protected float 	 frequency;
	protected int 		 sndID;
	protected int streamID;
	protected int 		 gear;
	
	protected boolean isLoop 		= false;
		
	private CSSoundEngine()
	{
		Log.i("", "SoundEngine create");
		
		// The pool allows one stream at a time; the sample id from load is the only sound this
		// engine plays.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sndID = soundPool.load(AppActivity.context, R.raw.idle, 0);
		state = NO_PLAY;
	}
	
	/**
	 * Creates the engine on first call and returns the same object until quit clears it.
	 */
	public static CSSoundEngine getInstance() {

		if (instance == null) {
			instance = new CSSoundEngine();
		}

		return instance;
	}

	public void play() {

		if ((state == NO_PLAY || state == PAUSED || state == STOPPED)  && Options.SoundOnOff) {
			int i = 0;
			// retry until the sound pool starts the stream, at most 10 times
			while (true) {
 				i++;
				try {
					// Loops forever (-1) at rate 0.5. Each try sleeps 200 ms, so ten failed tries
					// block the caller for about 2000 ms.
					streamID = soundPool.play(sndID, 1f, 1f, 0, -1, 0.5f);
					Thread.sleep(200);
					if (streamID != 0 || i >= 10)
						break;
				} catch (Exception ex) {
					ex.printStackTrace();
					return;
				}
			}

			// State becomes PLAY only once the pool started the stream; after 10 tries that all
			// returned 0 it stays as it was, so a later play() tries again.
			if (streamID != 0)
				state = PLAY;
			soundPool.setLoop(streamID, -1); 
		}
	}
	
	public void stop()
	{		
		// A stream id of 0 means no stream started, so there is nothing to stop.
		if (state == PLAY && Options.SoundOnOff) {
			if (streamID != 0)
			{
				soundPool.setLoop(streamID, 0);
				soundPool.stop(streamID);
				state = STOPPED;
			}
		}
	}
	
	/**
	 * Unlike stop, this sets PAUSED from any state. play then starts a new stream instead of
	 * resuming the paused one.
	 */
	public void pause() {

		if (Options.SoundOnOff) {
			soundPool.setLoop(streamID, 0);
			soundPool.pause(streamID);
			state = PAUSED;
		}		
	}
	
	public void setFrequency(float frequancy) 
	{
		try {
			frequency = frequancy;
			if (state != NO_PLAY)		
			{
				if (Options.SoundOnOff) {
					// The rate is the given value plus 0.5, e.g. 0.3 gives 0.8. The volume is
					// reset to 0.18 on every call.
					soundPool.setRate(streamID, frequency + 0.5f);
					soundPool.setVolume(streamID, 0.18f, 0.18f);
				}	
			}
			
		} catch (Exception es) {
			Log.e("", "Freq err = " + es.getLocalizedMessage());
			es.printStackTrace();
		}
	}	
	public void setLoop(boolean loop)
	{
		isLoop = loop;
		// SoundPool reads -1 as loop forever and 0 as play once.
		if(!isLoop)
			soundPool.setLoop(streamID, 0);
		else
			soundPool.setLoop(streamID, -1);
	}
	
	public void quit()
	{
		try {
			
			if (soundPool != null)
			{
				// The state is reset before release, so a new engine starts from NO_PLAY.
				state = NO_PLAY;
				soundPool.release();
				soundPool = null;
				if (instance != null)
				{
					instance = null;
				}
			}
		} catch(Exception e) {
			Log.e("", "CSSoundEngine.quit() err = " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
