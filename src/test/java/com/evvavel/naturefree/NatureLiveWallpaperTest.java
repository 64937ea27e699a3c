/*
 * Runs NatureLiveWallpaper under Robolectric and checks it only through the lines the UnityPlayer
 * stub logs under "Unity", which sent reads back. Each test gets a fresh service from start.
 * attach binds the service the way the system does and stores the binder engine that touch, drag
 * and doubleTap use, so attach must come first. Preferences are written straight to the shared
 * file, and ShadowLog.clear narrows what later assertions see.
 */
package com.evvavel.naturefree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.MotionEvent;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class NatureLiveWallpaperTest
{
	private NatureLiveWallpaper service;
	private IWallpaperEngine engine;

	@Before
	public void start() {
		service = Robolectric.buildService(NatureLiveWallpaper.class).create().get();
	}

	// Attaches an engine as the system does.
	private WallpaperService.Engine attach(boolean preview) throws Exception {
		// An array lets the anonymous connection hand the engine back.
		IWallpaperEngine[] attached = new IWallpaperEngine[1];
		IWallpaperConnection connection = new IWallpaperConnection.Default() {
			@Override
			public void attachEngine(IWallpaperEngine e, int displayId) {
				attached[0] = e;
			}
		};
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), 2013, preview, 320, 480, new Rect(), 0, 1, null);
		// Attaching is posted to the main looper, so attached[0] is filled only after idling.
		idle();
		engine = attached[0];
		// The binder engine keeps the WallpaperService.Engine in its mEngine field, so reflection
		// reads it.
		return ReflectionHelpers.getField(engine, "mEngine");
	}

	private void idle() {
		// Runs all pending main-looper work, so posted callbacks and listeners have logged before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x, long time) throws Exception {
		// Every event is at y = 100, and each event's down time equals its own time.
		engine.dispatchPointer(MotionEvent.obtain(time, time, action, x, 100, 0));
		idle();
	}

	private void doubleTap(long time) throws Exception {
		// Sends down, up, down, up at time, +50, +100 and +150 ms; callers space their calls 1000
		// ms apart, so taps from two calls never pair.
		for (int i = 0; i < 4; i++)
			touch(i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 50, time + 50 * i);
	}

	/**
	 * For example, drag(300, 200, 100) sends a down at 300 at 0 ms, moves to 200 at 10 ms and to
	 * 100 at 20 ms, and an up at 100 at 30 ms.
	 */
	private void drag(float... xs) throws Exception {
		touch(MotionEvent.ACTION_DOWN, xs[0], 0);
		for (int i = 1; i < xs.length; i++)
			touch(MotionEvent.ACTION_MOVE, xs[i], 10 * i);
		touch(MotionEvent.ACTION_UP, xs[xs.length - 1], 10 * xs.length);
	}

	private List<String> sent(String part) {
		// Matches by substring, so "" returns every logged line in order.
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).filter(m -> m.contains(part))
				.collect(Collectors.toList());
	}

	private void setPref(String key, boolean value) {
		service.getSharedPreferences(NatureLiveWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	@Test
	public void startSendsRotation() {
		// Creating the service alone creates the player and reports the default portrait
		// orientation.
		assertEquals(List.of("created", "Main Camera.SendRotationChanged(Portrait)"), sent(""));
	}

	@Test
	public void attachSendsAllSettings() throws Exception {
		attach(false);
		// containsAll ignores order and any other lines; these are the values sent when no
		// preference is stored.
		assertTrue(sent("").containsAll(List.of("Main Camera.setParticlesEnable(yes)",
				"Main Camera.enablePinstripeAnimation(yes)", "Main Camera.enableTreeBranchAnimation(yes)",
				"Main Camera.enableKidsAnimation(yes)", "Main Camera.setCloudsEnable(yes)",
				"Main Camera.setBackground(morning)")));
	}

	@Test
	public void shownResumesAndHiddenPauses() throws Exception {
		attach(false);
		// The engine's visibility also depends on the display state, so display 0 is first
		// committed as on.
		DisplayInfo info = new DisplayInfo(DisplayManagerGlobal.getInstance().getDisplayInfo(0));
		info.committedState = Display.STATE_ON;
		ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
				ClassParameter.from(int.class, 0), ClassParameter.from(DisplayInfo.class, info));
		ShadowLog.clear();
		engine.setVisibility(true);
		idle();
		assertEquals(List.of("resume", "Main Camera.PauseMediaVolume(401)"), sent(""));
		engine.setVisibility(false);
		idle();
		// Index 2 is used because the two lines logged when the engine was shown are still there.
		assertEquals("pause", sent("").get(2));
	}

	@Test
	public void surfaceCreatedMatchesVisibility() throws Exception {
		WallpaperService.Engine wallpaper = attach(false);
		assertTrue(wallpaper.getSurfaceHolder().getSurface().isValid());
		// Attached but never shown, the engine has a valid surface and a paused player.
		assertTrue(sent("").contains("pause"));
	}

	@Test
	public void launcherOffsetReachesSceneButNotInPreview() throws Exception {
		// Only the non-preview engine's offset reaches the scene; the preview's 0.75 is dropped.
		attach(false).onOffsetsChanged(0.25f, 0, 0.25f, 0, 80, 0);
		attach(true).onOffsetsChanged(0.75f, 0, 0.25f, 0, 240, 0);
		assertEquals(List.of("Main Camera.SetCamOffset(0.25)"), sent("SetCamOffset"));
	}

	@Test
	public void touchSendsXY() throws Exception {
		attach(false);
		touch(MotionEvent.ACTION_DOWN, 120.5f, 0);
		// Coordinates arrive as float text, so a y of 100 shows as 100.0.
		assertTrue(sent("").contains("Main Camera.SendTouchXY(120.5,100.0)"));
	}

	@Test
	public void swipeEmulationMovesCameraWithinBounds() throws Exception {
		WallpaperService.Engine wallpaper = attach(false);
		setPref("swipeEmul", true);
		// With the 320 px width this works out as follows: 300 to 200 adds 100/320 to 0.5, giving
		// 0.8125; 200 to -1000 clamps at 1.0; -1000 to 2000 clamps at 0.0. The launcher offset
		// that follows adds no line while emulation is on.
		drag(300, 200, -1000, 2000);
		wallpaper.onOffsetsChanged(0.25f, 0, 0.25f, 0, 80, 0);
		assertEquals(List.of("Main Camera.SetCamOffset(0.8125)", "Main Camera.SetCamOffset(1.0)",
				"Main Camera.SetCamOffset(0.0)"), sent("SetCamOffset"));
		setPref("swipeEmul", false);
		ShadowLog.clear();
		drag(300, 200, 100);
		// With emulation off again, the same kind of drag sends no offset at all.
		assertEquals(List.of(), sent("SetCamOffset"));
	}

	@Test
	public void doubleTapOpensSettingsOnlyWhenSetAndEnabled() throws Exception {
		attach(false);
		ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		doubleTap(0);
		// Nothing starts while this wallpaper is not the set wallpaper component.
		assertNull(application.getNextStartedActivity());
		application.grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(service).setWallpaperComponent(new ComponentName(service, NatureLiveWallpaper.class));
		doubleTap(1000);
		assertEquals(NatureLiveWallpaperSettings.class.getName(),
				application.getNextStartedActivity().getComponent().getClassName());
		// With the doubleTap preference off, the same gesture starts nothing.
		setPref("doubleTap", false);
		doubleTap(2000);
		assertNull(application.getNextStartedActivity());
	}

	@Test
	public void settingsChangesResendSettings() {
		NatureLiveWallpaperSettings settings = Robolectric.buildActivity(NatureLiveWallpaperSettings.class).setup().get();
		assertEquals(8, settings.getPreferenceScreen().getPreferenceCount());
		((CheckBoxPreference) settings.findPreference("moveLeaves")).setChecked(false);
		((ListPreference) settings.findPreference("background")).setValue("night");
		// Idles so any posted work from the preference changes runs before the check.
		idle();
		// Unchecking moveLeaves is expected to show up as setParticlesEnable(no).
		assertTrue(sent("").containsAll(List.of("Main Camera.setParticlesEnable(no)", "Main Camera.setBackground(night)")));
	}

	@Test
	public void rotationChangeIsSent() {
		Configuration config = new Configuration(service.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		service.onConfigurationChanged(config);
		assertTrue(sent("").contains("Main Camera.SendRotationChanged(Landscape)"));
	}

	@Test
	public void destroyQuitsPlayer() throws Exception {
		attach(false);
		service.onDestroy();
		assertTrue(sent("").contains("quit"));
	}
}
