package dormerix.project_gameplay;

import com.mitevik.motorbikes2014.R;

/**
 * The sounds CGSoundSystem plays: the raw resource for each sound id that CGSoundSystem.Play
 * takes, and the two music tracks. initialize() loads them into a fresh sound pool.
 */
public class CGSoundSystemEnums
{
	/** Index = sound id. 9 is the achievement fanfare. */
	static final int[] SOUND_RESOURCES = {
		R.raw.menu_01,		// 0 menu click
		R.raw.coin,			// 1 coin / points
		R.raw.powerup1,		// 2 power-up taken
		R.raw.powerup2,		// 3 speed-up taken
		R.raw.jump,			// 4 jump
		R.raw.highjump,		// 5 high jump
		R.raw.slide,		// 6 skid
		R.raw.step1,		// 7 step
		R.raw.step2,		// 8 step
		R.raw.achieve,		// 9 achievement completed
		R.raw.aplause,		// 10 applause
		R.raw.enemys_over,	// 11 rival overtaken
		R.raw.smiech,		// 12 laugh
	};

	static final int MUSIC_MENU = R.raw.mainmenu;
	static final int MUSIC_IN_GAME = R.raw.ingame_midi;

	public static void initialize()
	{
		CGSoundSystem.LoadSounds();
	}
}
