/*
 * Maps a task completed today against its recorded status history. Input comes from static fields
 * of CompletedTodayActivity: geoCompleteToday and geoCompleteTodayDesc give the task's place and
 * label, and viewStatusHistoryList gives history entries with a location and remark each. onCreate
 * and onResume call setUpMapIfNeeded, which gets the map from map1 and runs setUpMap once a map
 * exists. For each history entry passing the checks, setUpMap adds a task marker and a history
 * marker, replacing their snippets with geocoded addresses and animating the camera toward them.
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

public class LocationMapViewStatusHistoryCompletedToday extends FragmentActivity
{

	/**
	 * Once non-null, setUpMapIfNeeded skips setup, so resuming does not duplicate markers.
	 */
	private GoogleMap googleMap;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_view_status_history_completed_today);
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


		// Todaycompleted only sets how often the inner loop repeats: 4 completed tasks and 2
		// passing history entries add the task marker 8 times at one point and each history marker
		// 4 times. An empty Todaycompleted list draws nothing.
		for(int i=0;i<CompletedTodayActivity.Todaycompleted.size();i++)
		{
			ModelClassTodayCompleted task = CompletedTodayActivity.Todaycompleted.get(i);


			for(int i1=0;i1<CompletedTodayActivity.viewStatusHistoryList.size();i1++)
			{
				ModelClassViewStatusHistory historyEntry = CompletedTodayActivity.viewStatusHistoryList.get(i1);
				// Fixed for the whole loop, so every task marker shares geoCompleteToday's point.
				String taskLocation = CompletedTodayActivity.geoCompleteToday;
				System.out.println("geo: view status his: "+CompletedTodayActivity.geoCompleteToday);

				String desc = CompletedTodayActivity.geoCompleteTodayDesc;
				System.out.println("desc: view status his: "+CompletedTodayActivity.geoCompleteTodayDesc);

				String historyLocation =historyEntry.getLocation();
				System.out.println("History: view status his: "+historyEntry.getLocation());  //History


				// geoCompleteToday must be a pair of numbers (Config.LAT_LNG) and the history location
				// hold a comma, neither may contain "null", and geoCompleteTodayDesc must not contain
				// "null". Otherwise the entry gets no markers.
				if(taskLocation.matches(Config.LAT_LNG) && historyLocation.contains(",") && !taskLocation.contains("null") && !historyLocation.contains("null") && !desc.contains("null"))
				{
					// First-comma split with trimming: "19.07, 72.87" gives "19.07" and "72.87".
					String taskLatStr = taskLocation.substring(0, taskLocation.indexOf(",")).trim();
					System.out.println("lat is:" + taskLatStr);
					String taskLongStr = taskLocation.substring(taskLocation.indexOf(",") + 1, taskLocation.length()).trim();
					System.out.println("long is:" + taskLongStr);


					String historyLatStr = historyLocation.substring(0, historyLocation.indexOf(",")).trim();
					System.out.println("lat is Feedback :" + historyLatStr);
					String historyLongStr = historyLocation.substring(historyLocation.indexOf(",") + 1, historyLocation.length()).trim();
					System.out.println("long is Feedback :" + historyLongStr);


					// The history location only has to contain a comma, so a non-numeric part
					// makes parseDouble throw NumberFormatException.
					double taskLat = Double.parseDouble(taskLatStr);
					double taskLong = Double.parseDouble(taskLongStr);

					double historyLat = Double.parseDouble(historyLatStr);
					double historyLong = Double.parseDouble(historyLongStr);

					// Both positions use zoom 12, zero bearing and zero tilt.
					CameraPosition taskCameraPosition = new CameraPosition.Builder()
					.target(new LatLng(taskLat, taskLong))
					.zoom(12)
					.bearing(0)
					.tilt(0)
					.build(); 

					CameraPosition historyCameraPosition = new CameraPosition.Builder()
					.target(new LatLng(historyLat, historyLong))
					.zoom(12)
					.bearing(0)
					.tilt(0)
					.build(); 
					// The history animation is issued last, so the view comes to rest on the
					// history point. After the loop this is the last passing entry.
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(taskCameraPosition));
					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(historyCameraPosition));
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true); 
					// The task marker uses ic_marker2 and is titled with geoCompleteTodayDesc;
					// history markers use the marker icon and the entry's remark.
					Marker taskMarker = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(taskLat, taskLong))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker2))
					.title(CompletedTodayActivity.geoCompleteTodayDesc)
					.snippet("Devloper: Android"));

					Marker historyMarker = googleMap.addMarker(new MarkerOptions()
					.position(new LatLng(historyLat, historyLong))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker))
					.title(historyEntry.getRemark())
					.snippet("Devloper: Android"));
					// Two address lookups per pair; the shared address field keeps only the
					// second.
					address=GeoCoderUtil.getAddress(taskMarker.getPosition(), LocationMapViewStatusHistoryCompletedToday.this);
					taskMarker.setSnippet(address);
					address=GeoCoderUtil.getAddress(historyMarker.getPosition(), LocationMapViewStatusHistoryCompletedToday.this);
					historyMarker.setSnippet(address);
					// Only one info window shows at a time, so historyMarker's stays open.
					taskMarker.showInfoWindow();
					historyMarker.showInfoWindow();
				}       	
			}
		}
	}
}
