package com.mellatix.gps.employee.tracking;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows only the daily task location, taken from DailyTaskActivity.geoDaily.
 */
public class LocationMapViewFeedbackDailyTaskViewMap extends
		FragmentActivity {

	private GoogleMap googleMap;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_view_feedback_daily_task_view_map);
		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	/**
	 * Sets up the map if it has not already been instantiated. This will
	 * ensure that we only ever call {@link #setUpMap()} once when
	 * {@link #googleMap} is not null.
	 * <p>
	 * Since the FragmentActivity may only have been stopped or paused,
	 * {@link #onCreate(Bundle)} may not be called again so we also call this
	 * method in {@link #onResume()}.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (googleMap == null) {
			// Try to obtain the map from the MapFragment.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			// Check if we were successful in obtaining the map.
			if (googleMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Adds a marker for the daily task location, moves the camera to it and
	 * shows its address.
	 * <p>
	 * This should only be called once and when we are sure that
	 * {@link #googleMap} is not null.
	 */
	private void setUpMap() {

		// One marker is added per item in dailyTaskList, all at the same geoDaily position. An
		// empty list draws nothing.
		for (int i = 0; i < DailyTaskActivity.dailyTaskList.size(); i++) {
			ModelClassDailyTask task = DailyTaskActivity.dailyTaskList.get(i);

			String location = DailyTaskActivity.geoDaily;
			System.out.println("geolocation is pin:" + location);

			// A location that is no pair of numbers (Config.LAT_LNG), or contains "null", is skipped.
			if (location.matches(Config.LAT_LNG) && !location.contains("null")) {

				// The string is split at the first comma and both parts are trimmed, e.g. "19.07 ,
				// 72.87" gives "19.07" and "72.87".
				int idx = location.indexOf(",");
				String latstr = location.substring(0, idx).trim();
				System.out.println("lat is:" + latstr);

				String longstr = location.substring(idx + 1, location.length())
						.trim();
				System.out.println("long is:" + longstr);

				// NumberFormatException is thrown here if either part is not a number.
				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);
				CameraPosition cameraPosition = new CameraPosition.Builder().target(
						new LatLng(latd, longd)).zoom(12.0f).bearing(0.0f)
						.tilt(0.0f).build();

				googleMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));

				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);
				Marker m = googleMap.addMarker(new MarkerOptions().position(
						new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_marker2))
						.title(DailyTaskActivity.geoDailyDesc)
						.snippet("Devloper: Android"));

				// The address lookup replaces the placeholder snippet given to the marker.
				address = GeoCoderUtil.getAddress(m.getPosition(), this);
				m.setSnippet(address);
				m.showInfoWindow();
			}
		}
	}
}
