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
 * Map screen with one pin per task completed today, read from the static
 * CompletedTodayActivity.Todaycompleted.
 */
public class LocationMapCompleteToday extends FragmentActivity {

	private GoogleMap googleMap;
	private String add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_assign);
		setUpMapIfNeeded();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume. The null check in setUpMapIfNeeded keeps pins from being
		// added twice.
		setUpMapIfNeeded();

	}

	private void setUpMapIfNeeded() {
		// Obtain the map only if it has not been obtained yet.
		if (googleMap == null) {
			// getMap() can return null while the map is not ready. Setup is then retried on the
			// next resume.
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			// check if map is created successfully or not
			if (googleMap != null) {
				setUpMapDailyTaskPin();
			}
		}
	}

	private void setUpMapDailyTaskPin() {
		for (int i1 = 0; i1 < CompletedTodayActivity.Todaycompleted.size(); i1++) {
			ModelClassTodayCompleted mcat = CompletedTodayActivity.Todaycompleted
					.get(i1);
			String wholestr = mcat.getGeoaddress();
			System.out.println("" + wholestr);

			// Entries that are no pair of numbers (Config.LAT_LNG), or contain "null", are skipped.
			// For example, "23.02, 72.57" gives 23.02 and 72.57.
			if (wholestr.matches(Config.LAT_LNG) && !wholestr.contains("null")) {
				String latstr = wholestr.substring(0, wholestr.indexOf(","))
						.trim();
				System.out.println("lat is:" + latstr);

				String longstr = wholestr.substring(wholestr.indexOf(",") + 1,
						wholestr.length()).trim();
				System.out.println("long is:" + longstr);

				double latd = Double.parseDouble(latstr);
				double longd = Double.parseDouble(longstr);

				CameraPosition country = new CameraPosition.Builder()
						.target(new LatLng(latd, longd)).zoom(12).bearing(0)
						.tilt(0).build();

				// The camera moves to each pin in turn, so it ends on the last parsed entry.
				googleMap
						.animateCamera(CameraUpdateFactory
								.newCameraPosition(country));
				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setMyLocationButtonEnabled(true);

				Marker m = googleMap.addMarker(new MarkerOptions()
						.position(new LatLng(latd, longd))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.ic_marker2))
						.title(mcat.getTaskdescr())
						.snippet("Devloper: Android"));

				// The placeholder snippet is replaced by the pin's geocoded address before the
				// info window opens.
				this.add = GeoCoderUtil.getAddress(m.getPosition(),
						LocationMapCompleteToday.this);
				m.setSnippet(this.add);
				m.showInfoWindow();
			}
		}
	}
}
