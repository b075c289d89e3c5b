/*
 * Shows the feedback location picked in DailyTaskActivity as a marker on a Google map. The map
 * comes from the map1 fragment through setUpMapIfNeeded, which both onCreate and onResume call. If
 * getMap gives no map yet, setup waits for a later resume. Once it has a map, setUpMap parses
 * DailyTaskActivity.geoFeedback, animates the camera to it and adds markers titled with
 * DailyTaskActivity.remark, whose snippets become the geocoded address.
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

public class LocationMapViewFeedbackPinDailyTask extends FragmentActivity
{
	/**
	 * Non-null only after a successful getMap; its null check keeps setUpMap from running twice.
	 */
	private GoogleMap googleMap;
	private String address;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_view_feedback_pin_daily_task);
		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	private void setUpMapIfNeeded() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			if (googleMap != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {

		// geoFeedback does not depend on i, so every entry's marker lands on the same point, titled
		// with the remark of the feedback that was picked.
		for (int i = 0; i < DailyTaskActivity.viewFeedBackList.size(); i++)
		{
			ModelClassViewFeedback feedback = DailyTaskActivity.viewFeedBackList.get(i);
			String location = DailyTaskActivity.geoFeedback;
			System.out.println("geolocation is pin:" + location);
			// Needs a comma and no "null" text, so "null,null" is skipped and no marker is drawn.
			if(location.contains(","))
			{
				if(location.contains("null"))
				{

				}
				else
				{
					// Cuts at the first comma and trims: " 28.61 , 77.20 " yields "28.61" and
					// "77.20".
					String latstr = location.substring(0, location.indexOf(",")).trim();
					System.out.println("lat is:" + latstr);
					String longstr = location.substring(location.indexOf(",") + 1, location.length()).trim();
					System.out.println("long is:" + longstr);
					// parseDouble throws NumberFormatException when a part is not a number, for
					// example the empty longitude in "28.61,".
					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);

					CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(latd, longd))
					.zoom(12)
					.bearing(0)
					.tilt(0)
					.build(); 
					// Centres on the point at zoom 12, facing north, with no tilt; each pass
					// repeats the same move.
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true); 
					Marker m = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latd, longd))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
					.title(DailyTaskActivity.remark)
					.snippet("Devloper: Android"));
					// Looks up the address for the marker's position and shows it as the snippet
					// in the opened info window.
					address=GeoCoderUtil.getAddress(m.getPosition(), LocationMapViewFeedbackPinDailyTask.this);
					m.setSnippet(address);
					m.showInfoWindow();
				}       	
			}
		}
	}
}
