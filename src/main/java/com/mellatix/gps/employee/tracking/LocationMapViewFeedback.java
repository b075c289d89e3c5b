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
 * Shows the assigned task location next to each feedback location. Everything is read from static
 * fields and lists of AssignActivity, which must be non-null before this activity starts.
 */
public class LocationMapViewFeedback extends FragmentActivity {

	private GoogleMap googleMap;
	private String taskAddress;
	private String feedbackAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_assign);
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
	 * Adds a marker for the assigned task location and one for each feedback
	 * location, moves the camera to them and shows their addresses.
	 * <p>
	 * This should only be called once and when we are sure that
	 * {@link #googleMap} is not null.
	 */
	private void setUpMap() {

		// The body runs once for every pair of assign item and feedback item, so an empty list on
		// either side draws nothing. The task point comes from AssignActivity.geoAssign on every
		// pass.
		for (int i1 = 0; i1 < AssignActivity.assignList.size(); i1++) {
			ModelClassAssign task = AssignActivity.assignList.get(i1);
			for (int i = 0; i < AssignActivity.viewFeedBackList.size(); i++) {
				ModelClassViewFeedback feedback = AssignActivity.viewFeedBackList
						.get(i);

				String taskLocation = AssignActivity.geoAssign;
				System.out.println("" + AssignActivity.geoAssign);
				String desc = AssignActivity.desc;
				System.out.println("geolocation is assign" + AssignActivity.desc);
				String feedbackLocation = feedback.getFlocation();
				System.out.println("geolocation is Feedback:"
						+ AssignActivity.geoFeedback);

				// The task's place must be a pair of numbers (Config.LAT_LNG) and the feedback's hold a
				// comma, so they can be split into latitude and longitude, and neither may hold "null"
				// (a place not recorded, such as "null,null"). A description that contains the text
				// "null" skips the pair too.
				if (taskLocation.matches(Config.LAT_LNG) && feedbackLocation.contains(",") && !taskLocation.contains("null")
						&& !feedbackLocation.contains("null") && !desc.contains("null")) {

					// Only the first comma splits the string, e.g. "23.02, 72.57" gives latitude
					// "23.02" and longitude "72.57" after trimming.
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

					// Double.parseDouble throws NumberFormatException if a part is not a number,
					// such as text left over after a second comma.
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
					// This is animated after the task position, so the camera ends on the feedback
					// location.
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
							.title(AssignActivity.desc)
							.snippet("Devloper: Android"));
					
					Marker feedbackMarker = googleMap.addMarker(new MarkerOptions().position(
							new LatLng(feedbackLat, feedbackLong))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker))
							.title(feedback.getRemark())
							.snippet("Devloper: Android"));
					// The looked-up address replaces the placeholder snippet on each marker.
					taskAddress = GeoCoderUtil.getAddress(taskMarker.getPosition(), this);
					feedbackAddress = GeoCoderUtil.getAddress(feedbackMarker.getPosition(), this);
					taskMarker.setSnippet(taskAddress);
					feedbackMarker.setSnippet(feedbackAddress);
					taskMarker.showInfoWindow();
					// Only one info window is open at a time, so the feedback marker's window,
					// shown last, stays open.
					feedbackMarker.showInfoWindow();

				}
			}
		}
	}
}
