package com.hc360.hcmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

/**
 * Robolectric starts this in place of the manifest's MyApplication (its Test-prefixed name): it
 * gives the device a phone's memory class first, which MyApplication sizes its image cache from
 * (Robolectric's own is below 20 MB, too small for a cache).
 */
public class TestMyApplication extends MyApplication {
	@Override
	public void onCreate() {
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setMemoryClass(64);
		super.onCreate();
	}
}
