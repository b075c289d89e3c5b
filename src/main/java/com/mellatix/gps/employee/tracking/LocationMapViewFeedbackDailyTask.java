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
 * Shows the daily task location next to each feedback location. The data comes from static fields
 * and lists of DailyTaskActivity, which must be non-null before this activity starts.
 */
public class LocationMapViewFeedbackDailyTask extends FragmentActivity {

	private GoogleMap googleMap;
	private String taskAddress;
	private String feedbackAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_view_feedback_daily_task);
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
	 * Adds a marker for the daily task location and one for each feedback
	 * location, moves the camera to them and shows their addresses.
	 * <p>
	 * This should only be called once and when we are sure that
	 * {@link #googleMap} is not null.
	 */
	private void setUpMap() {

		// The body runs once for every pair of daily task and feedback item, so an empty list on
		// either side draws nothing. The task point is always DailyTaskActivity.geoDaily.
		for (int i1 = 0; i1 < DailyTaskActivity.dailyTaskList.size(); i1++) {
			ModelClassDailyTask task = DailyTaskActivity.dailyTaskList.get(i1);
			for (int i = 0; i < DailyTaskActivity.viewFeedBackList.size(); i++) {
				ModelClassViewFeedback feedback = DailyTaskActivity.viewFeedBackList
						.get(i);

				String taskLocation = DailyTaskActivity.geoDaily;
				System.out.println("" + DailyTaskActivity.geoDailyDesc);
				String desc = DailyTaskActivity.geoDailyDesc;
				System.out.println("Task Desc" + DailyTaskActivity.geoDailyDesc);
				String feedbackLocation = feedback.getFlocation();
				System.out.println("geolocation is Feedback:"
						+ DailyTaskActivity.geoFeedback);

				// The task's place must be a pair of numbers (Config.LAT_LNG), the feedback's hold a
				// comma, and neither may hold "null" (a place not recorded, such as "null,null").
				// Unlike the assign map, there is no check for the text "null" in the description.
				if (taskLocation.matches(Config.LAT_LNG) && feedbackLocation.contains(",") && !taskLocation.contains("null")
						&& !feedbackLocation.contains("null")) {

					// Only the first comma counts, e.g. "19.07, 72.87" yields latitude "19.07" and
					// longitude "72.87".
					int taskCommaIndex = taskLocation.indexOf(",");
					String taskLatStr = taskLocation.substring(0, taskCommaIndex).trim();
					System.out.println("lat is:" + taskLatStr);

					String taskLongStr = taskLocation
							.substring(taskCommaIndex + 1, taskLocation.length()).trim();
					System.out.println("long is:" + taskLongStr);
					
					int feedbackCommaIndex = feedbackLocation.indexOf(",");
					String feedbackLatStr = feedbackLocation.substring(0, feedbackCommaIndex).trim();
					System.out.println("lat is Feedback :" + feedbackLatStr);

					String feedbackLongStr = feedbackLocation
							.substring(feedbackCommaIndex + 1, feedbackLocation.length()).trim();
					System.out.println("long is Feedback :" + feedbackLongStr);

					// Double.parseDouble throws NumberFormatException on any non-numeric part,
					// which stops the loop.
					double taskLat = Double.parseDouble(taskLatStr);
					double taskLong = Double.parseDouble(taskLongStr);
					double feedbackLat = Double.parseDouble(feedbackLatStr);
					double feedbackLong = Double.parseDouble(feedbackLongStr);
					CameraPosition taskCameraPosition = new CameraPosition.Builder()
							.target(new LatLng(taskLat, taskLong)).zoom(12.0f)
							.bearing(0.0f).tilt(0.0f).build();
					CameraPosition feedbackCameraPosition = new CameraPosition.Builder()
							.target(new LatLng(feedbackLat, feedbackLong)).zoom(12.0f)
							.bearing(0.0f).tilt(0.0f).build();
					googleMap
							.animateCamera(CameraUpdateFactory
									.newCameraPosition(taskCameraPosition));
					// The feedback position is animated last, so the camera finishes there.
					googleMap
							.animateCamera(CameraUpdateFactory
									.newCameraPosition(feedbackCameraPosition));
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true);
					Marker taskMarker = googleMap.addMarker(new MarkerOptions().position(
							new LatLng(taskLat, taskLong))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.ic_marker2))
							.title(DailyTaskActivity.geoDailyDesc)
							.snippet("Devloper: Android"));
					Marker feedbackMarker = googleMap.addMarker(new MarkerOptions().position(
							new LatLng(feedbackLat, feedbackLong))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker))
							.title(feedback.getRemark())
							.snippet("Devloper: Android"));
					// The looked-up addresses replace the placeholder snippets of both markers.
					taskAddress = GeoCoderUtil.getAddress(taskMarker.getPosition(), this);
					feedbackAddress = GeoCoderUtil.getAddress(feedbackMarker.getPosition(), this);
					taskMarker.setSnippet(taskAddress);
					feedbackMarker.setSnippet(feedbackAddress);
					taskMarker.showInfoWindow();
					// Only one info window can be open at once, so the feedback marker's window
					// stays visible.
					feedbackMarker.showInfoWindow();
				}
			}
		}
	}
}
