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

public class LocationMapViewStatusHistory extends FragmentActivity
{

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
		setUpMapIfNeeded();
	}

	/**
	 * setUpMap runs once per instance, when getMap first returns non-null. A null result is tried
	 * again on onResume.
	 */
	private void setUpMapIfNeeded() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map1)).getMap();
			if (googleMap != null) {
				setUpMap();
			}
		}
	}

	private void setUpMap() {


		// The outer loop only repeats the inner one, so each history entry is drawn once per
		// assignList entry at identical positions.
		for(int i=0;i<AssignActivity.assignList.size();i++)
		{
			ModelClassAssign mcvd = AssignActivity.assignList.get(i);


			for(int i1=0;i1<AssignActivity.viewStatusHistoryList.size();i1++)
			{
				ModelClassViewStatusHistory mcvth = AssignActivity.viewStatusHistoryList.get(i1);
				String wholestr = AssignActivity.geoAssign;
				System.out.println("geo: view status his: "+AssignActivity.geoAssign);

				String desc = AssignActivity.desc;
				System.out.println("desc: view status his: "+AssignActivity.desc);

				String whole =mcvth.getLocation();
				System.out.println("History: view status his: "+mcvth.getLocation());  //History


				// geoAssign must be a pair of numbers (Config.LAT_LNG) and the history location hold a
				// comma, neither may hold "null" (a place not recorded, such as "null,null"), and desc
				// must not contain "null". Otherwise this history entry gets no markers.
				if(wholestr.matches(Config.LAT_LNG) && whole.contains(",") && !wholestr.contains("null")
						&& !whole.contains("null") && !desc.contains("null"))
				{
					String latstr = wholestr.substring(0, wholestr.indexOf(",")).trim();
					System.out.println("lat is:" + latstr);
					String longstr = wholestr.substring(wholestr.indexOf(",") + 1, wholestr.length()).trim();
					System.out.println("long is:" + longstr);


					// The history location splits the same way: "23.05,72.60" gives 23.05 and
					// 72.60.
					String latstr1 = whole.substring(0, whole.indexOf(",")).trim();
					System.out.println("lat is Feedback :" + latstr1);
					String longstr1 = whole.substring(whole.indexOf(",") + 1, whole.length()).trim();
					System.out.println("long is Feedback :" + longstr1);


					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);

					double latd1 = Double.parseDouble(latstr1);
					double longd1 = Double.parseDouble(longstr1);

					CameraPosition country = new CameraPosition.Builder()
					.target(new LatLng(latd, longd))
					.zoom(12)
					.bearing(0)
					.tilt(0)
					.build(); 

					CameraPosition country1 = new CameraPosition.Builder()
					.target(new LatLng(latd1, longd1))
					.zoom(12)
					.bearing(0)
					.tilt(0)
					.build(); 
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(country));
					// The second animation interrupts the first, so the camera ends on the history
					// point.
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(country1));
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true); 
					// ic_marker2 marks the assignment point and marker marks the history point.
					Marker m = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latd, longd))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker2))
					.title(AssignActivity.desc)
					.snippet("Devloper: Android"));

					Marker m1 = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(latd1, longd1))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
					.title(mcvth.getRemark())
					.snippet("Devloper: Android"));
					add=GeoCoderUtil.getAddress(m.getPosition(), LocationMapViewStatusHistory.this);
					m.setSnippet(add);
					add=GeoCoderUtil.getAddress(m1.getPosition(), LocationMapViewStatusHistory.this);
					m1.setSnippet(add);
					// Only one info window shows at a time, so m1's window is the one left open.
					m.showInfoWindow();
					m1.showInfoWindow();
				}       	
			}
		}
	}
}
