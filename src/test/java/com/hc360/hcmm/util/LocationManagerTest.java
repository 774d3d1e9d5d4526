package com.hc360.hcmm.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;

import com.hc360.hcmm.ActivityAbout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

	private static Location place(double latitude, double longitude) {
		Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void reportsTheLastPlaceOrWaitsForTheNextFix() {
		ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
		android.location.LocationManager system = (android.location.LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		final List<String> got = new ArrayList<String>();
		LocationManager.OnBackResult result = new LocationManager.OnBackResult() {
			@Override
			public void Handler(double latitude, double longitude, String address) {
				got.add(latitude + "," + longitude);
			}
		};

		// no fix yet: the answer comes with the next one
		LocationManager.getInstance().startLocation(result);
		assertEquals(0, got.size());
		shadowOf(system).simulateLocation(place(39.9, 116.4));
		ShadowLooper.idleMainLooper();
		assertEquals("39.9,116.4", got.get(0));

		// a known place answers at once
		LocationManager.getInstance().startLocation(result);
		assertEquals("39.9,116.4", got.get(1));
	}
}
