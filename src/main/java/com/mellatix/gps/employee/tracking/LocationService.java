/*
 * Each start reads the prefs file afresh, and the service stops if tracking is off. Otherwise it
 * registers for updates. The first fix within the accuracy limit unregisters, updates the distance
 * and last-fix keys in one commit, and hands the send to a worker thread, which then stops the
 * service. currentlyProcessingLocation keeps repeat starts from registering again while a fix is
 * pending.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Started on each tracking alarm. While tracking is on it takes one fix from the GPS provider (the
 * network one when currentlyGPS is off), stores what the screens show and sends the point to the
 * tracking server. A point that is not sent is queued for GpsTrackerAlarmReceiver to send again.
 */
public class LocationService extends Service implements LocationListener {
	/**
	 * "lat,lng" of the last accepted fix.
	 */
	static String lastlatlong = "";
	private LocationManager locationManager;
	private SharedPreferences sharedPrefs;
	/**
	 * Never reset to false here; an instance ends through stopSelf, and the next alarm's start
	 * then runs on a new instance.
	 */
	private boolean currentlyProcessingLocation = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sharedPrefs = getSharedPreferences(
				"com.mellatix.gps.employee.tracking.prefs",
				Context.MODE_PRIVATE);
		if (!sharedPrefs.getBoolean("currentlyTracking", false)) {
			stopSelf();
		} else if (!currentlyProcessingLocation) {
			// The alarm starts the service again every interval; one fix is asked for at a time.
			currentlyProcessingLocation = true;
			String provider = sharedPrefs.getBoolean("currentlyGPS", true) ? LocationManager.GPS_PROVIDER
					: LocationManager.NETWORK_PROVIDER;
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			try {
				// Zero time and zero distance ask for every update, and onLocationChanged does the
				// filtering. An unknown or disallowed provider throws here, and the service stops.
				locationManager.requestLocationUpdates(provider, 0, 0, this);
			} catch (Exception e) {
				e.printStackTrace();
				stopSelf();
			}
		}
		// Not sticky: a service the system kills is not restarted, and the next alarm starts it
		// again.
		return START_NOT_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A fix less accurate than the setting is dropped and the next one is waited for.
		if (location.getAccuracy() > sharedPrefs.getFloat("distaccuracy", 100))
			return;
		// Removed before the send, so this instance handles exactly one accepted fix.
		locationManager.removeUpdates(this);

		SharedPreferences.Editor editor = sharedPrefs.edit();
		float totalDistanceInMeters = sharedPrefs.getFloat("totalDistanceInMeters", 0f);
		// The first fix after a start has no previous point to measure from. MainActivity and
		// BaseActivity start tracking by setting only lastdistanceMtr to 0: that is a start too.
		if (sharedPrefs.getBoolean("firstTimeGettingPosition", true)
				|| sharedPrefs.getLong("lastdistanceMtr", 0L) != (long) totalDistanceInMeters) {
			totalDistanceInMeters = 0f;
			editor.putBoolean("firstTimeGettingPosition", false);
		} else {
			String[] last = sharedPrefs.getString("lastlocation4distance", "0,0").split(",");
			float[] results = new float[1];
			Location.distanceBetween(Double.parseDouble(last[0]), Double.parseDouble(last[1]),
					location.getLatitude(), location.getLongitude(), results);
			// The total is a float and lastdistanceMtr is its truncation. A total of 250.4 plus a
			// 40.3 m hop gives 290.7, stored as 290, which equals (long) 290.7 at the next fix, so
			// the sum keeps going.
			totalDistanceInMeters += results[0];
		}
		// getSpeed is in m/s, so times 3.6 gives km/h, with two decimals and a US locale to keep
		// the dot: 5 m/s gives "18.00".
		String speed = String.format(Locale.US, "%.2f", location.getSpeed() * 3.6);
		lastlatlong = location.getLatitude() + "," + location.getLongitude();
		editor.putFloat("totalDistanceInMeters", totalDistanceInMeters);
		editor.putLong("lastdistanceMtr", (long) totalDistanceInMeters);
		editor.putString("lastspeed", speed);
		editor.putString("lastlocation", location.getLatitude() + ", " + location.getLongitude());
		editor.putString("lastmode1", location.getProvider());
		editor.putString("lastaccuracy1", String.valueOf(location.getAccuracy()));
		editor.putString("lastlocation4distance", lastlatlong);
		editor.commit();

		// The IMEI comes from Config's saved copy first, then from this prefs file, then from the
		// default prefs, and is "" if none has it.
		String imei = Config.EMEI_SAVEDSTRING;
		if (imei == null || imei.equals(""))
			imei = sharedPrefs.getString(Config.EMEI_PREFERENCE, PreferenceManager
					.getDefaultSharedPreferences(this).getString(Config.EMEI_PREFERENCE, ""));
		// Only the date is URL-encoded, since its space becomes "+" and each colon "%3A"; the
		// other values are numbers or the IMEI and go in as they are.
		final String url = Config.posturl
				.replace("<lat>", String.valueOf(location.getLatitude()))
				.replace("<lng>", String.valueOf(location.getLongitude()))
				.replace("<spd>", speed)
				.replace("<imi>", imei)
				.replace("<alt>", String.valueOf(location.getAltitude()))
				.replace("<dt>", URLEncoder.encode(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())))
				.replace("<acr>", String.valueOf(location.getAccuracy()));

		// The network call stays off the thread that delivers location updates, and stopSelf comes
		// only after the send or the queueing.
		new Thread(new Runnable() {
			public void run() {
				String resp = "";
				try {
					resp = CustomHttpClient.executeHttpGet(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// resp stays "" when the call throws, so a network error and any reply other than
				// "1" both queue the URL.
				if (!resp.trim().equals("1")) {
					GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(
							LocationService.this);
					gcmMessageDataSource.open();
					gcmMessageDataSource.saveUrl(url);
					gcmMessageDataSource.close();
				}
				stopSelf();
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		// Unregisters in case the service stops before any accepted fix.
		if (locationManager != null)
			locationManager.removeUpdates(this);
		super.onDestroy();
	}
}
