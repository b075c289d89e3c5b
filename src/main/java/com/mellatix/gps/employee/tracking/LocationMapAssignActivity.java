/*
 * Shows the tasks held in AssignActivity.assignList as markers on a map. onCreate and onResume
 * both call setUpMapIfNeeded. That method fetches the map from the fragment with id map1 and runs
 * setUpMap once a map is available. Because googleMap stays set afterwards, markers are placed
 * only the first time a map is obtained. setUpMap parses each task's geoaddress into latitude and
 * longitude, moves the camera there, adds a marker, and replaces the marker's snippet with the
 * address GeoCoderUtil returns for that point.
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

public class LocationMapAssignActivity extends FragmentActivity {

	/**
	 * Stays null until the fragment yields a map; once set, it stops setUpMap from running again.
	 */
	private GoogleMap googleMap;

	/**
	 * Holds the geocoded address of the most recently added marker; each marker overwrites it.
	 */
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
		// Repeats the setup on resume, so a map that was not ready during onCreate still gets its
		// markers later.
		setUpMapIfNeeded();

	}

	private void setUpMapIfNeeded() {
		// Obtain the map only if it has not been obtained yet.
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			// check if map is created successfully or not
			if (googleMap != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {
		// Reads the static list filled by AssignActivity; an empty list adds no markers.
		for (int i = 0; i < AssignActivity.assignList.size(); i++) {
			ModelClassAssign task = AssignActivity.assignList.get(i);

			String location = task.getGeoaddress();

			// geoaddress is "lat,long". For example, "23.02, 72.57" gives 23.02 and 72.57. Entries
			// that are no pair of numbers (Config.LAT_LNG), or contain "null", are skipped.
			if (location.matches(Config.LAT_LNG)) {
				if (!location.contains("null")) {

					// Splits at the first comma: the part before it becomes the latitude and the
					// rest the longitude, each trimmed.
					String latstr = location.substring(0, location.indexOf(","))
							.trim();

					String longstr = location.substring(
							location.indexOf(",") + 1, location.length()).trim();

					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);

					// The camera moves for every valid task, so it ends centred at zoom 12 on the
					// last valid task in the list.
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(new LatLng(latd, longd)).zoom(12).bearing(0)
							.tilt(0).build();

					googleMap
							.animateCamera(CameraUpdateFactory
									.newCameraPosition(cameraPosition));
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true);

					// The placeholder snippet is replaced just below with the geocoded address.
					Marker m = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.marker1))
							.title(task.getTaskdescr())
							.snippet("Devloper: Android"));
					this.address = GeoCoderUtil.getAddress(m.getPosition(),
							LocationMapAssignActivity.this);
					m.setSnippet(this.address);
					// The map shows only one info window at a time, so the window left open
					// belongs to the last marker added.
					m.showInfoWindow();
				}
			}
		}
	}
}
