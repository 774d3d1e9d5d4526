package com.hc360.hcmm.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.hc360.hcmm.ActivityBase;

/**
 * 通过系统定位服务取得当前位置，结果回调一次
 */
public class LocationManager {

	private static LocationManager instance;

	public interface OnBackResult {
		void Handler(double latitude, double longitude, String address);
	}

	public static LocationManager getInstance() {
		if (instance == null) {
			instance = new LocationManager();
		}
		return instance;
	}

	/**
	 * 有最近一次的位置时直接回调，否则等下一次定位。没有可用的定位方式时不回调。
	 */
	public void startLocation(final OnBackResult onBackResult) {
		android.location.LocationManager manager = (android.location.LocationManager) ActivityBase.currentActivity
				.getSystemService(Context.LOCATION_SERVICE);
		String provider = manager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			return;
		}
		Location location = manager.getLastKnownLocation(provider);
		if (location != null) {
			onBackResult.Handler(location.getLatitude(), location.getLongitude(), "");
			return;
		}
		manager.requestSingleUpdate(provider, new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				onBackResult.Handler(location.getLatitude(), location.getLongitude(), "");
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		}, null);
	}
}
