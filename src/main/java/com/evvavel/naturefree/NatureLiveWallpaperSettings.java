/*
 * Settings screen whose values land in the wallpaper service's preferences file.
 */
package com.evvavel.naturefree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class NatureLiveWallpaperSettings extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// This must come before the XML loads, so the preferences bind to that file.
		getPreferenceManager().setSharedPreferencesName(NatureLiveWallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
