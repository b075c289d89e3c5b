/*
 * Puts one feedback location, read from static fields of CompletedTodayActivity, on a Google map
 * as a marker. onCreate and onResume both call setUpMapIfNeeded, which gets the map from the map1
 * fragment and runs setUpMap only once a map object is obtained. setUpMap reads geoFeedback as
 * "latitude,longitude", moves the camera there and adds markers titled with
 * CompletedTodayActivity.remark. Each marker's snippet ends up as the address text from
 * GeoCoderUtil.
 */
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

public class LocationMapViewFeedbackPinCompletedToday extends FragmentActivity {

	/**
	 * Stays null until getMap returns a map; after that, later resumes skip setup, so markers are
	 * added once per activity instance.
	 */
	private GoogleMap googleMap;
	private String address;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_view_feedback_pin_completed_today);
		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map1)).getMap();
			if (googleMap != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {
		// The location is read from the same static field on every pass, so three feedback entries
		// give three stacked markers at one point, and an empty list adds none.
		for (int i = 0; i < CompletedTodayActivity.viewFeedBackList.size(); i++) {
			ModelClassViewFeedback feedback = CompletedTodayActivity.viewFeedBackList.get(i);
			String location = CompletedTodayActivity.geoFeedback;
			System.out.println("geolocation is pin:" + location);
			// A location with no comma, or one containing "null", adds nothing and leaves the
			// camera where it was.
			if (location.contains(",")) {
				if(location.contains("null"))
				{

				}
				else
				{
					// Splits at the first comma: "12.97, 77.59" trims to "12.97" and "77.59";
					// anything after a second comma stays in the longitude text.
					String latstr = location.substring(0, location.indexOf(",")).trim();
					System.out.println("lat is:" + latstr);
					String longstr = location.substring(location.indexOf(",") + 1, location.length()).trim();
					System.out.println("long is:" + longstr);
					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);

					CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(latd, longd))
					.zoom(12)
					.bearing(0)
					.tilt(0)
					.build(); 
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true); 
					Marker m = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latd, longd))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
					.title(CompletedTodayActivity.remark)
					.snippet("Devloper: Android"));
					// The placeholder snippet is replaced with the geocoded address before the
					// info window opens.
					address=GeoCoderUtil.getAddress(m.getPosition(), LocationMapViewFeedbackPinCompletedToday.this);
					m.setSnippet(address);
					m.showInfoWindow();
				}
			}
		}
	}
}
