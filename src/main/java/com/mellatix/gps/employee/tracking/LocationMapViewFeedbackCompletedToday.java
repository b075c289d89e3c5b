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
 * Shows a task completed today next to each feedback location. The data comes from static fields
 * and lists of CompletedTodayActivity, which must be non-null before this activity starts.
 */
public class LocationMapViewFeedbackCompletedToday extends FragmentActivity {

	private GoogleMap googleMap;
	private String taskAddress;
	private String feedbackAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_view_feedback_completed_today);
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
	 * Adds a marker for the completed task location and one for each feedback
	 * location, moves the camera to them and shows their addresses.
	 * <p>
	 * This should only be called once and when we are sure that
	 * {@link #googleMap} is not null.
	 */
	private void setUpMap() {

		// The body runs once for every pair of completed item and feedback item, so an empty list
		// on either side draws nothing. The task point is always
		// CompletedTodayActivity.geoCompleteToday.
		for (int i1 = 0; i1 < CompletedTodayActivity.Todaycompleted.size(); i1++) {
			ModelClassTodayCompleted task = CompletedTodayActivity.Todaycompleted
					.get(i1);
			for (int i = 0; i < CompletedTodayActivity.viewFeedBackList.size(); i++) {
				ModelClassViewFeedback feedback = CompletedTodayActivity.viewFeedBackList
						.get(i);

				String taskLocation = CompletedTodayActivity.geoCompleteToday;
				System.out.println("" + CompletedTodayActivity.geoCompleteToday);
				String desc = CompletedTodayActivity.geoCompleteTodayDesc;
				System.out.println("Task Desc"
						+ CompletedTodayActivity.geoCompleteTodayDesc);
				String feedbackLocation = feedback.getFlocation();
				System.out.println("geolocation is Feedback:"
						+ DailyTaskActivity.geoFeedback);

				// The task's place must be a pair of numbers (Config.LAT_LNG), the feedback's hold a
				// comma, and neither may hold "null" (a place not recorded). A description containing
				// "null" does not skip the pair.
				if (taskLocation.matches(Config.LAT_LNG) && feedbackLocation.contains(",") && !taskLocation.contains("null")
						&& !feedbackLocation.contains("null")) {

					// The string is split at the first comma, e.g. "21.17,72.83" gives latitude
					// "21.17" and longitude "72.83".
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

					// Any part that is not numeric makes Double.parseDouble throw
					// NumberFormatException, and the remaining markers are not drawn.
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
					// The second animation is started last, so the camera settles on the feedback
					// point at zoom 12, facing north and flat.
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
							.title(CompletedTodayActivity.geoCompleteTodayDesc)
							.snippet("Devloper: Android"));
					Marker feedbackMarker = googleMap.addMarker(new MarkerOptions().position(
							new LatLng(feedbackLat, feedbackLong))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker))
							.title(feedback.getRemark())
							.snippet("Devloper: Android"));
					// The address lookup overwrites the "Devloper: Android" placeholder snippet on
					// both markers.
					taskAddress = GeoCoderUtil.getAddress(taskMarker.getPosition(), this);
					feedbackAddress = GeoCoderUtil.getAddress(feedbackMarker.getPosition(), this);
					taskMarker.setSnippet(taskAddress);
					feedbackMarker.setSnippet(feedbackAddress);
					taskMarker.showInfoWindow();
					// The map keeps one info window open, so this one, opened last, is the one
					// left showing.
					feedbackMarker.showInfoWindow();
				}
			}
		}
	}
}
