/*
 * Hosts the game: onCreate points the static activity and context fields of the storage, file,
 * data and sound classes at this instance, then shows an OpenGLRenderer full screen. Focus and
 * lifecycle callbacks forward pause and resume to the renderer, the accelerometer and
 * ApplicationData, and the sound engine is quit on pause and on destroy. Back presses are handed
 * to ApplicationData, which also decides whether destroy ends the process.
 */
package com.mitevik.motorbikes2014;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import dormerix.core.ApplicationData;
import dormerix.project_gameplay.AndroidAccelerometer;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.CSSoundEngine;
import dormerix.system.FileManager;
import dormerix.system.InternalStorage;
import dormerix.system.OpenGLRenderer;
import dormerix.system.SoundEngine;

import com.buongiorno.wrapper.SuperStartActivity;
import com.buongiorno.wrapper.util.Utils;

public class AppActivity extends SuperStartActivity {

	/**
	 * Replaced by each new instance in onCreate; nothing here resets it on destroy.
	 */
	public static AppActivity instance = null;
	public static Context context = null;
	protected static Vibrator vibrator = null;

	OpenGLRenderer renderer;
	private boolean appPause = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Static references are set before super.onCreate, so code run from the superclass can
		// already reach them.
		context = this;
		instance = this;

		System.out.println("[!]onCreate()");

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		InternalStorage.m_Context = this;
		FileManager.m_Context = this;
		ApplicationData.m_AppActivity = this;
		SoundEngine.m_AppActivity = this;
		CGSoundSystem.m_AppActivity = this;
		ApplicationData.audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

	    super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Create our Preview view and set it as the content of our
		// Activity
		renderer = new OpenGLRenderer(this);
		setContentView(renderer);

		AndroidAccelerometer.getInstance().init(getApplicationContext());
	}

	@Override
	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus){
		
		super.onWindowFocusChanged(hasFocus);
		// Focus loss pauses rendering and the app even while the activity stays resumed, for
		// example under a dialog; regaining focus resumes both.
		if(hasFocus){
			renderer.onResume();
			ApplicationData.resumeApp(true);
		}else{
			renderer.onPause();
			ApplicationData.pauseApp();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		renderer.onResume();
		AndroidAccelerometer.getInstance().onResume();

		// ApplicationData learns whether the window has focus yet; onWindowFocusChanged calls
		// resumeApp again with true once focus arrives.
		ApplicationData.resumeApp(hasWindowFocus());
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("[!]onPause()");
		renderer.onPause();
		AndroidAccelerometer.getInstance().onPause();
		ApplicationData.pauseApp();
		// The sound engine is quit on each pause, and again in onDestroy.
		CSSoundEngine.getInstance().quit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		CSSoundEngine.getInstance().quit();
		
		// The process exits with code 0 only when ApplicationData has set m_bDestroyApp.
		if (ApplicationData.m_bDestroyApp)
			Utils.exit(0);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default finish on back does not happen here; ApplicationData
		// handles the press.
		ApplicationData.backPressed();
	}
	
	public void adWhirlGeneric() {
		System.out.println("In adWhirlGeneric()");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	//Vibrate
	public void vibrate(int nMiliseconds) {
		// If the vibrator service lookup gave null, vibrate does nothing.
		if (vibrator != null) {
			vibrator.vibrate(nMiliseconds);
		}
	}
	
	/**
	 * Maps the clicked view's id to a requested orientation. An id matching no case leaves
	 * SCREEN_ORIENTATION_LANDSCAPE.
	 */
	private static class OrientationClickListener implements View.OnClickListener 
	{
		private Activity activity;

		public OrientationClickListener(Activity activity) 
		{
			this.activity = activity;
		}
		
		public void onClick(View v) 
		{	
			int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			
			// Ids are compared against constants from com.buongiorno.newton.R.attr and one literal
			// id.
			switch(v.getId())
			{			
			case com.buongiorno.newton.R.attr.colorSwitchThumbNormal:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
				break;
						
			case com.buongiorno.newton.R.attr.commitIcon:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
				
			case 2131296351:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;
			
			case com.buongiorno.newton.R.attr.contentInsetEnd:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			
			case com.buongiorno.newton.R.attr.contentInsetEndWithActions:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			
			case com.buongiorno.newton.R.attr.contentInsetLeft:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;	

			case com.buongiorno.newton.R.attr.contentInsetRight:
				requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
				break;
			}
			
			// Applied on every click, so an unmatched id still sets landscape.
			activity.setRequestedOrientation(requestedOrientation);
		}		
	}
	
}
