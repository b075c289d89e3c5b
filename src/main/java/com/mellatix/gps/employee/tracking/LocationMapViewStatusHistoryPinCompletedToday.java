/*
 * The map is fetched once, from onCreate or later from onResume if it was not ready yet. setUpMap
 * then reads the picked place and title through place() and title(). The DailyTask subclass
 * overrides those two methods to read its own screen's statics. Those static fields must be set
 * before this screen starts, and a place without a comma leaves the map with no marker.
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

/**
 * The map pin of one status-history entry picked in CompletedTodayActivity: one marker at its place, titled
 * with its remark.
 */
public class LocationMapViewStatusHistoryPinCompletedToday extends FragmentActivity
{
	/**
	 * Stays null until the fragment yields a map; once it is set, setUpMapIfNeeded never calls
	 * setUpMap again, so onResume does not add a second pin.
	 */
	private GoogleMap googleMap;
	private String address;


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

	private void setUpMapIfNeeded() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			if (googleMap != null) {
				setUpMap();
			}
		}
	}

	/** The picked entry's place, "lat,lng". */
	String place() {
		return CompletedTodayActivity.geoViewStatusHistoryCompletedToday;
	}

	/** The picked entry's remark. */
	String title() {
		return CompletedTodayActivity.descViewStatusHistoryCompletedToday;
	}

	private void setUpMap() {

		String location = place();
		System.out.println("geolocation is pin:" + location);
		// Set when an entry of the status history is picked; "lat,lng".
		if(location != null && location.contains(","))
		{
			// The text is split at its first comma and both sides are trimmed, so " 12.5 , 7.25"
			// gives 12.5 and 7.25; a non-number on either side makes parseDouble throw
			// NumberFormatException.
			String latstr = location.substring(0, location.indexOf(",")).trim();
			System.out.println("lat is:" + latstr);
			String longstr = location.substring(location.indexOf(",") + 1, location.length()).trim();
			System.out.println("long is:" + longstr);
			double latd = Double.parseDouble(latstr);
			double longd = Double.parseDouble(longstr);

			// The camera centres on the pin at zoom 12, with no bearing or tilt.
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
			.title(title())
			.snippet("Devloper: Android"));
			// The geocoded address replaces the placeholder snippet.
			address=GeoCoderUtil.getAddress(m.getPosition(), this);
			// When the geocoder finds nothing, the snippet is "".
			m.setSnippet(address);
			// Opened at once, so the title and address show without a tap.
			m.showInfoWindow();
		}
	}
}
