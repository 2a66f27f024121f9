/*
 * A started service, not a bound one. It checks for a location permission, then reports the first
 * last-known fix from any enabled provider, or else asks the best enabled provider for one live
 * update. Whichever path finds a location goes through sendLocation, which broadcasts the
 * coordinates and stops the service; paths that find nothing stop it at once. onStartCommand, the
 * listener callback and onDestroy all share locationManager and the listener.
 */
package com.selvovo.android.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.selvovo.android.fragment.MainFragment;

/**
 * 定位服务：取设备当前位置，以广播 MainFragment.LOCATION_ACTION 发出（"latitude"、"longitude"），然后结束自己。
 */
public class CityLocationService extends Service {

	private LocationManager locationManager;

	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			// Removes itself first, so later fixes do not broadcast again after the first one.
			locationManager.removeUpdates(this);
			sendLocation(location);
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
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 没有定位权限时不定位
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			stopSelf();
			// Every path returns START_NOT_STICKY, so the system is not asked to restart the
			// service after it is killed.
			return START_NOT_STICKY;
		}
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// 先用最近一次已知位置
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				sendLocation(location);
				return START_NOT_STICKY;
			}
		}
		// 没有已知位置，等待一次定位结果
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null) {
			stopSelf();
		} else {
			// Zero time and zero distance ask for an update as soon as possible; the listener runs
			// on this thread's looper, which is the main one for a service.
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
		}
		return START_NOT_STICKY;
	}

	// 广播定位结果并结束服务
	private void sendLocation(Location location) {
		Intent intent = new Intent(MainFragment.LOCATION_ACTION);
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("longitude", location.getLongitude());
		sendBroadcast(intent);
		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			// Covers a service stopped before any fix arrived. The null check is needed because
			// locationManager is never set when the permission check ends early.
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
}
