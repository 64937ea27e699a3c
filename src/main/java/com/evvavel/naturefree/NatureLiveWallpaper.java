/*
 * Runs a Unity-rendered scene as an Android live wallpaper. onCreate builds one UnityPlayer and
 * one GLES20Unity renderer, and every engine from onCreateEngine draws through that shared
 * renderer on a continuously rendered GL surface. getInitPref reads the private preferences file
 * and forwards the settings as string messages to the "Main Camera" object, both when an engine is
 * built and on every preference change. Touches, launcher offsets, visibility and orientation are
 * also relayed to the player or scene, and a double tap opens the wallpaper's settings activity.
 */
package com.evvavel.naturefree;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Date;

public class NatureLiveWallpaper extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener
{

	public static final String SHARED_PREFS_NAME = "NatureLiveWallpaperLWSettings";
	private UnityPlayer player;
	private SharedPreferences pPrefs;
	private int glesVersion = 2;
	private GLES20Unity renderer;
	/**
	 * Reassigned by every WallpaperEngine constructor, so all engines feed touches to the detector
	 * of the most recently built engine.
	 */
	private GestureDetector gd;
	private boolean enableDoubleTap = true;
	/**
	 * When true, onOffsetsChanged stops sending launcher offsets. It is set from the "swipeEmul"
	 * preference.
	 */
	private boolean swipeEmul = false;
	private GestureLstr simulateSwipe;
	private enum TimeState{
		MORNING,
		DAY,
		EVENING,
		NIGHT,
		OFF
	}	
	public TimeState timeState = TimeState.OFF;

	@Override
	public void onCreate() {
		super.onCreate();
		player = new UnityPlayer(this);
		// The GLES mode comes from the player's own settings and defaults to 2. The same value
		// sizes the renderer here and the ContextFactory in each engine.
		glesVersion =  player.getSettings().getInt("gles_mode", 2);
		renderer = new GLES20Unity(player, glesVersion);
		simulateSwipe = new GestureLstr();
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE);
		pPrefs.registerOnSharedPreferenceChangeListener(this);
		
		timeState = TimeState.OFF;
		
		Display display = ((android.view.WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int rotation = display.getRotation(); 
		// Rotations of 90 or 270 count as landscape, while 0 and 180 are reported as portrait.
		// This sends the starting orientation before any configuration change arrives.
		if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
			UnityPlayer.UnitySendMessage("Main Camera", "SendRotationChanged", "Landscape");
		}else{
			UnityPlayer.UnitySendMessage("Main Camera", "SendRotationChanged", "Portrait");
		}
		
	}

	/**
	 * Maps the local hour to a period: 7–11 is MORNING, 12–15 is DAY and 16–20 is EVENING, with
	 * everything else NIGHT. For example, hour 6 fails hour>6 and gives NIGHT, and hour 21 fails
	 * hour<21 and also gives NIGHT.
	 */
	private TimeState getCurrentTimeState() {
		Date currentTime = Calendar.getInstance().getTime();
		int hour = currentTime.getHours();
		System.out.println("___hour: "+hour);
		if (hour>6 && hour<12){
			return TimeState.MORNING;
		}
		else if (hour>=12 && hour<16){
			return TimeState.DAY;
		}
		else if (hour>=16 && hour<21){
			return TimeState.EVENING;
		}
		else
			return TimeState.NIGHT;
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering first means later preference edits no longer reach getInitPref after the
		// service is gone.
		pPrefs.unregisterOnSharedPreferenceChangeListener(this);
		if (player != null)
			player.quit();
	}

	@Override
	public Engine onCreateEngine() {
		WallpaperEngine engine = new WallpaperEngine(this);
		engine.setTouchEventsEnabled(true);
		return engine;
	}

	class WallpaperEngine extends GLEngine
	{

		
		public WallpaperEngine(GLWallpaperService  wallpaperService) {
			
			// The EGL context factory, config chooser and renderer are set in this order before
			// rendering mode is chosen.
			super(wallpaperService);
			setEGLContextFactory(new ContextFactory(glesVersion));
	    	setEGLConfigChooser( new ConfigChooser(5, 6, 5, 0, 16, 0));
			  setRenderer(renderer);
		      setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY); 
		      gd = new GestureDetector(wallpaperService, simulateSwipe);
		      gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() { 
		    	    @Override
		    	    public boolean onSingleTapConfirmed(MotionEvent e) { 
		    			return false; 
		    	    } 
		    	    @Override
		    	    public boolean onDoubleTapEvent(MotionEvent e) {
		    	    	return false; 
		    	    } 
		    	    @Override
		    	    public boolean onDoubleTap(MotionEvent e) {
		    	    	// The "doubleTap" preference, which defaults to true, gates opening the
		    	    	// settings screen. Every callback returns false.
		    	    	if (enableDoubleTap)
		    	    		StartActivity();
		    			return false; 
		    	    }
		    	}); 
		      // Pushes the stored settings into the scene and sets swipe emulation as soon as the
		      // engine exists.
		      getInitPref();
		
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			
			boolean lastvisible = isVisible();
			// The whole handler is skipped only when isVisible() reports false while visible is
			// true. Otherwise the player resumes on show and pauses on hide.
			if (lastvisible || !visible) {
				super.onVisibilityChanged(visible);
				if (player != null)
				{
					if (visible)
					{
						player.resume();
						renderer.PauseMediaVolume("401");
						
					}
					else
						player.pause();
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			
			// The player's pause state is matched to current visibility before the surface reaches
			// the superclass.
			if (player != null)
			{
				if (isVisible())
					player.resume();
				else
					player.pause();
			}
			super.onSurfaceCreated(holder);

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep, int xPixelOffset,
                int yPixelOffset) 
		{
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			if (player != null)
			{
				
				// Offsets are ignored in the preview and while swipe emulation is on. xOffset is
				// sent as its decimal string, so 0.5 becomes "0.5".
				if (!isPreview()  && !swipeEmul)
				{
					UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(xOffset));
				}
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			if (player != null)
			{
				// Coordinates are joined as "x,y" from floats, for example "120.0,340.5". The
				// event then reaches the gesture detector that drives double tap and the swipe
				// listener.
				UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY", event.getX() + "," + event.getY());
			}
			
			gd.onTouchEvent(event);
			
		}
		
		

	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Any key change rereads all preferences and resends every message, whichever key changed.
		getInitPref();
	}

	private void getInitPref(){
		String str;		
		System.out.println("_____other settings: ");	
		enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
		boolean moveLeaves = pPrefs.getBoolean("moveLeaves", true);
		// Each flag defaults to true and is sent as "yes" or "no".
		UnityPlayer.UnitySendMessage("Main Camera", "setParticlesEnable", moveLeaves ? "yes" : "no");
		boolean movePinstripes = pPrefs.getBoolean("movePinstripes", true);
		UnityPlayer.UnitySendMessage("Main Camera", "enablePinstripeAnimation", movePinstripes ? "yes" : "no");		
		boolean moveBranches = pPrefs.getBoolean("moveBranches", true);
		UnityPlayer.UnitySendMessage("Main Camera", "enableTreeBranchAnimation", moveBranches ? "yes" : "no");				
		boolean moveKids = pPrefs.getBoolean("moveKids", true);
		UnityPlayer.UnitySendMessage("Main Camera", "enableKidsAnimation", moveKids ? "yes" : "no");		
		boolean moveClouds = pPrefs.getBoolean("moveClouds", true);
		UnityPlayer.UnitySendMessage("Main Camera", "setCloudsEnable", moveClouds ? "yes" : "no");
		System.out.println("____All sett: "+moveLeaves+movePinstripes+moveBranches+moveKids+moveClouds);
		
		// The background name is sent unchanged, with "morning" as the default.
		str = pPrefs.getString("background", "morning");
		System.out.println("___background: "+str);	
		UnityPlayer.UnitySendMessage("Main Camera", "setBackground", str);
		
		swipeEmul = pPrefs.getBoolean("swipeEmul", false);
		// The field and the GestureLstr listener receive the same flag, so offset forwarding and
		// the listener switch together.
		this.simulateSwipe.setEnabled(swipeEmul);
	
	}
	
	/**
	 * Returns silently when no live wallpaper info exists or it declares no settings activity.
	 * FLAG_ACTIVITY_NEW_TASK is required because the start comes from a Service context.
	 */
	public void StartActivity() {  
	    final WallpaperManager wpm = ((WallpaperManager) getSystemService(WALLPAPER_SERVICE));

		WallpaperInfo wpInfo = wpm.getWallpaperInfo();
	    if (wpInfo != null) {
		    String setAct = wpInfo.getSettingsActivity();
		    if (setAct != null) {
		    	String pkgName = wpInfo.getPackageName();
				Intent i = new Intent();
				i.setComponent(new ComponentName(pkgName, setAct));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
		    }
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Only landscape and portrait are reported. Any other orientation value sends nothing.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			UnityPlayer.UnitySendMessage("Main Camera", "SendRotationChanged", "Landscape");
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			UnityPlayer.UnitySendMessage("Main Camera", "SendRotationChanged", "Portrait");
		}
	}  
	
}
