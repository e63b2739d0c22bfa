package dormerix.project_gameplay;

import com.mitevik.motorbikes2014.R;

/**
 * The sounds CGSoundSystem plays: the one sound id that CGSoundSystem.Play is given, with its raw
 * resource, and the two music tracks. initialize() loads them into a fresh sound pool.
 */
public class CGSoundSystemEnums
{
	/** The achievement fanfare. */
	static final int SOUND_ACHIEVEMENT = 9;
	static final int SOUND_ACHIEVEMENT_RESOURCE = R.raw.achieve;

	static final int MUSIC_MENU = R.raw.mainmenu;
	static final int MUSIC_IN_GAME = R.raw.ingame_midi;

	public static void initialize()
	{
		CGSoundSystem.LoadSounds();
	}
}
