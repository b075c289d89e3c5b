/*
 * Shows one day's travel for the device whose IMEI is stored in preferences: a red path through
 * that day's recorded positions, plus a marker for each task whose address is a coordinate pair.
 * The day comes from the intent's "date" extra or today, and changes through the previous and next
 * buttons or the date picker. Every change rewrites formattedDate and the date text, then starts
 * DailyTaskMarkerAsyncTask and JSONAsyncTask with URLs built for that date. Both tasks replace
 * their list on the main thread, but only JSONAsyncTask redraws: it clears the map in setUpMap,
 * then adds markers in setUpMapforDailyTask. The task list must therefore already be filled by
 * then for its markers to appear.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayTravelDistanceActivity extends BaseActivity {

	/**
	 * Path points for the shown day, held as latitude and longitude strings.
	 * JSONAsyncTask.onPostExecute replaces the whole list, and setUpMap reads it, parsing each
	 * value with Double.parseDouble.
	 */
	LinkedList<ModelClassDailyMap> dailyMapList = new LinkedList<ModelClassDailyMap>();
	/**
	 * Stays null until setUpMapIfNeeded gets it from the R.id.map1 fragment; once set, it is
	 * reused and never replaced.
	 */
	private GoogleMap googleMap;
	private Button btnMain;
	private Button btnOptionMenu;
	/**
	 * Holds the address looked up for the last marker that setUpMapforDailyTask placed.
	 */
	private String add;
	/**
	 * Date taken from the launching intent; an empty value makes onCreate fall back to today.
	 */
	String date_store = "";

	TextView txt_currentDate;

	// Date
	Button btn_Date_Previous, btn_Date_Next;
	/**
	 * Starts at the current time, then serves as a scratch calendar for the previous and next
	 * handlers, which reset it from the shown text before moving one day.
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * The day being shown, kept in yyyy-MM-dd form so df can parse it back; field initialisers run
	 * in order, so df and c already exist here.
	 */
	String formattedDate = df.format(c.getTime());

	// Geo Task
	static LinkedList<ModelClassDailyTask> dailyTaskList;

	Handler handler;

	/**
	 * Built when the instance is created, from whatever Config.EMEI_SAVEDSTRING holds at that
	 * moment and today's date; onCreate and the listeners build their own local URLs instead.
	 */
	final String strUrl = Config.Daily_Map_Url
			.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
					formattedDate);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_today_travel_distance,
				linearContentLayout);
		txtHeader.setText("Today Travel Distance");

		Intent intent = getIntent();

		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);
		btnMain.setVisibility(View.VISIBLE);
		btnOptionMenu.setVisibility(View.GONE);
		handler = new Handler();
		Config.Activity_flag = "1";
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Every URL below puts this value in place of <imei>, so it must be read before any URL is
		// built; a missing preference gives an empty string.
		Config.EMEI_SAVEDSTRING = sharedPrefs.getString(
				Config.EMEI_PREFERENCE, "");

		// DATE
		txt_currentDate = (TextView) findViewById(R.id.txt_currentDate);
		btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);

		// take the date passed in the intent
		date_store = intent.getExtras().getString("date");
		System.out.println("receive date is: " + date_store);

		// GEO TASK
		dailyTaskList = new LinkedList<ModelClassDailyTask>();

		// Both lists are still empty here, so these calls only fetch the map and clear it; nothing
		// appears until JSONAsyncTask finishes.
		setUpMapIfNeeded();
		setUpMapforDailyTask();

		txt_currentDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog calls onCreateDialog only the first time, so pYear, pMonth and pDay
				// seed just that first showing; later showings reuse the same dialog.
				showDialog(DATE_DIALOG_ID);
				// showDialog returns at once, so this redraws the current path before any new date
				// is chosen; the picked date is handled in pDateSetListener.
				setUpMapIfNeeded();
			}
		});

		btn_Date_Previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Steps from the shown text rather than from formattedDate. Calendar.add rolls
					// over month and year boundaries, so stepping back from the first of a month
					// lands on the last day of the previous month. If parsing fails, formattedDate
					// keeps its old value and the same day is fetched again.
					String curdt = txt_currentDate.getText().toString().trim();
					Date dt = df.parse(curdt);
					c.setTime(dt);
					c.add(Calendar.DATE, -1);
					formattedDate = df.format(c.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.v("PREVIOUS DATE : ", formattedDate);
				txt_currentDate.setText(formattedDate);
				String strUrl = Config.Daily_Map_Url
						.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
								formattedDate);
				// The marker fetch starts before the path fetch, in the same order as onCreate.
				new DailyTaskMarkerAsyncTask().execute(Config.Daily_Task_List_History
						.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate));
				new JSONAsyncTask().execute(strUrl);

			}
		});

		btn_Date_Next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the previous button with a step of +1 day; a parse failure likewise
				// refetches the unchanged day.
				String curdt = txt_currentDate.getText().toString().trim();
				try {
					Date dt = df.parse(curdt);
					c.setTime(dt);
					c.add(Calendar.DATE, 1);
					formattedDate = df.format(c.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Log.v("NEXT DATE : ", formattedDate);
				txt_currentDate.setText(formattedDate);

				String strUrl = Config.Daily_Map_Url
						.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
								formattedDate);
				new DailyTaskMarkerAsyncTask().execute(Config.Daily_Task_List_History
						.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate));
				new JSONAsyncTask().execute(strUrl);
			}
		});

		// get the current date
		final Calendar cal = Calendar.getInstance();
		// Today's fields seed updateDisplay and the date picker; the previous and next buttons
		// never update them.
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);

		// The extra is shown and fetched as given, without parsing, so it must already be
		// yyyy-MM-dd for the previous and next buttons to parse it later.
		if (!date_store.equalsIgnoreCase("")) {
			formattedDate = date_store;
			txt_currentDate.setText(formattedDate);
		} else {
			updateDisplay();
		}

		// Both for the date shown; the markers first, so the path's drawing finds them.
		final String strUrlDaily = Config.Daily_Task_List_History
				.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
						formattedDate);
		new DailyTaskMarkerAsyncTask().execute(strUrlDaily);
		final String strUrl = Config.Daily_Map_Url
				.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
						formattedDate);
		new JSONAsyncTask().execute(strUrl);
	}

	// display current date
	private void updateDisplay() {
		String mth = "";
		String dth = "";
		// The month is 0-based, so one is added before padding: month index 2 and day 7 become
		// "03" and "07", matching df's pattern so the text can be parsed back.
		if ((pMonth + 1) < 10) {
			mth = "0";
		}

		if (pDay < 10) {
			dth = "0";
		}
		formattedDate = (new StringBuilder().append(pYear).append("-")
				.append(mth).append(pMonth + 1).append("-").append(dth)
				.append(pDay)).toString();
		txt_currentDate.setText(formattedDate);
	}

	/**
	 * Echoes the shown date text, so it must run after updateDisplay has set it.
	 */
	private void displayToast() {
		Toast.makeText(
				this,
				new StringBuilder().append("Date choosen is ").append(
						txt_currentDate.getText()), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}

	/* DATE START HERE */
	static final int DATE_DIALOG_ID = 0;
	private int pYear;
	private int pMonth;
	private int pDay;
	// the callback received when the user "sets" the date in the dialog
	private OnDateSetListener pDateSetListener = new OnDateSetListener() {
		// Runs on the main thread when the picker is confirmed; monthOfYear is 0-based like
		// Calendar.MONTH, which is why the month is written as pMonth + 1.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			updateDisplay();
			displayToast();
			String mth = "";
			String dth = "";
			if ((pMonth + 1) < 10) {
				mth = "0";
			}

			if (pDay < 10) {
				dth = "0";
			}
			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;
			txt_currentDate.setText(formattedDate);

			final String strUrl = Config.Daily_Map_Url
					.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
							formattedDate);

			// Starts the same two fetches as the date buttons, with the marker list first.
			new DailyTaskMarkerAsyncTask().execute(Config.Daily_Task_List_History
					.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate));
			new JSONAsyncTask().execute(strUrl);
		}
	};

	// Check Null
	private void setUpMapIfNeeded() {

		// getMap can still return null while the fragment's map is unavailable; then nothing is
		// drawn and a later call tries again.
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map1)).getMap();
			// Check if we were successful in obtaining the map.
			if (googleMap != null) {
				System.out.println("googlemap call setupmapin");
				// Markers are drawn here only on the first successful fetch. The else branch
				// redraws the path alone, and because setUpMap clears the map, markers then need a
				// separate setUpMapforDailyTask call, as JSONAsyncTask makes.
				setUpMap();
				setUpMapforDailyTask();
			}

		} else {
			System.out.println("googlemap already not null call setupmapin");
			setUpMap();
		}

	}

	// Set Up Map
	private void setUpMap() {

		System.out.println("enter in setupmethod");

		// Clearing removes both the old path and all markers, so every draw starts from an empty
		// map.
		googleMap.clear();
		System.out.println("after clear map enter in setupmethod");
		List<LatLng> directionPoint = new ArrayList<LatLng>();
		List<String> namePoint = new ArrayList<String>();

		// The server's row order is the order in which the line connects the points.
		for (int i = 0; i < dailyMapList.size(); i++) {
			System.out.println("enter in setupmao for loop = " + i);
			ModelClassDailyMap mcdm = dailyMapList.get(i);
			namePoint.add(mcdm.getLatitude());
			double lat = Double.parseDouble(mcdm.getLatitude());
			double lng = Double.parseDouble(mcdm.getLongitude());
			LatLng ll = new LatLng(lat, lng);
			directionPoint.add(ll);
		}

		System.out.println("..directionPoint size=....." + directionPoint.size());

		// A 10-pixel red geodesic line, which follows the earth's curvature between points rather
		// than a straight screen segment.
		PolylineOptions rectLine = new PolylineOptions().width(10).color(
				Color.RED).geodesic(true);

		for (int i = 0; i < directionPoint.size(); i++) {
			rectLine.add(directionPoint.get(i));
			System.out.println("draw line = " + i);
		}
		// With an empty list, an empty polyline is added and the loop below leaves the camera
		// where it was.
		googleMap.addPolyline(rectLine);

		// Animates toward every point in turn at zoom 14; the last call decides where the camera
		// ends, at the day's final point.
		for (int i = 0; i < directionPoint.size(); i++) {

			System.out.println("draw marker = " + i);

			CameraPosition dailyMap = new CameraPosition.Builder()
					.target(directionPoint.get(i)) // Sets the center of the map
					.zoom(14) // Sets the zoom
					.bearing(0) // Sets the orientation of the camera
					.tilt(0) // Sets the tilt of the camera
					.build(); // Creates a CameraPosition from the builder

			googleMap.getUiSettings().setCompassEnabled(true);
			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.getUiSettings().setMyLocationButtonEnabled(true);
			googleMap.animateCamera(CameraUpdateFactory
					.newCameraPosition(dailyMap));

		}
	}

	// Set Marker
	private void setUpMapforDailyTask() {
		// Reads the static dailyTaskList that DailyTaskMarkerAsyncTask last filled; with an empty
		// list, googleMap is never touched.
		for (int i = 0; i < dailyTaskList.size(); i++) {
			ModelClassDailyTask mcdt = dailyTaskList.get(i);
			String wholestr = mcdt.getGeoaddress();
			// Only addresses that match Config.LAT_LNG and lack the text "null" become markers;
			// other tasks are skipped.
			if (wholestr.matches(Config.LAT_LNG)) {
				if (!wholestr.contains("null")) {
					// Splits at the first comma and trims both halves: "12.5, 77.25" gives 12.5
					// and 77.25.
					String latstr = wholestr.substring(0,
							wholestr.indexOf(",")).trim();
					String longstr = wholestr.substring(
							wholestr.indexOf(",") + 1, wholestr.length())
							.trim();
					double latd = Double.parseDouble(latstr);
					double longd = Double.parseDouble(longstr);

					// Zoom 12 here. Because this runs after setUpMap, the last task processed
					// decides where the camera ends, overriding the path's final position.
					CameraPosition country = new CameraPosition.Builder()
							.target(new LatLng(latd, longd)) // Sets the center
																// of the map
							.zoom(12) // Sets the zoom
							.bearing(0) // Sets the orientation of the camera
							.tilt(0) // Sets the tilt of the camera
							.build(); // Creates a CameraPosition from the
										// builder

					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(true);
					googleMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(country));

					// The fixed snippet is replaced just below by the looked-up address.
					Marker m = googleMap.addMarker(new MarkerOptions()
							.position(new LatLng(latd, longd))
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.ic_marker2))
							.title(mcdt.getTaskdescr())
							.snippet("Devloper: Android"));

					// Called on the main thread for every marker, with this activity as context;
					// the result is also kept in add.
					add = GeoCoderUtil.getAddress(m.getPosition(), this);
					m.setSnippet(add);
					m.showInfoWindow();
				}
			}
		}
	}

	// Ask for the date details
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
		switch (id) {

		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);

		}
		return null;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	// For Daily Map Path
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built with currentContext when the task is constructed, so each task owns the dialog it
		 * shows and dismisses.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(currentContext);
		// Filled on the worker thread and handed to dailyMapList on the main thread, so a later
		// fetch never changes the list an earlier one is drawing.
		LinkedList<ModelClassDailyMap> rows = new LinkedList<ModelClassDailyMap>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		/**
		 * Any non-200 status returns false with rows empty. An IOException or JSONException also
		 * returns false, but rows keeps whatever was parsed before the failure, and onPostExecute
		 * still shows it.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);

				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					// Expects a JSON array of objects whose latitude and longitude are read as
					// strings; a missing key throws JSONException and ends the loop.
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassDailyMap pstMessage = new ModelClassDailyMap();
						pstMessage.setLatitude(jo.getString("latitude"));
						pstMessage.setLongitude(jo.getString("longitude"));
						rows.add(pstMessage);
						System.out.println("TaskDescr===>"
								+ rows.get(i).getLatitude());
					}
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			// Swapping the contents here, on the main thread, means setUpMap never reads a list
			// while a worker is still filling it.
			dailyMapList.clear();
			dailyMapList.addAll(rows);

			// An empty result, whether from a failure or a day with no points, shows a No Data
			// Found alert but still redraws, which clears the previous day's path.
			if (dailyMapList.size() > 0) {

			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						TodayTravelDistanceActivity.this);
				alertDialog.setTitle("Alert");
				alertDialog.setMessage("No Data Found");
				alertDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertDialog.show();
				progressDialog.dismiss();
				if (!result) {
					Toast.makeText(getApplicationContext(),
							"Unable to fetch data from server",
							Toast.LENGTH_LONG).show();
				}
			}
			// Path first, then markers: setUpMap clears the map, so calling the marker method
			// afterwards is what keeps the markers visible.
			setUpMapIfNeeded();
			setUpMapforDailyTask();

			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// For Geo Task Marker
	class DailyTaskMarkerAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(currentContext);
		// Filled on the worker thread and handed to dailyTaskList on the main thread, so a later
		// fetch never changes the list an earlier one is drawing.
		LinkedList<ModelClassDailyTask> rows = new LinkedList<ModelClassDailyTask>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		/**
		 * Each object needs string fields geoaddress and taskdescr; geoaddress is later tested
		 * against Config.LAT_LNG before it can become a marker.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();

				System.out.println("web status==" + status);

				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);

						ModelClassDailyTask pstMessage = new ModelClassDailyTask();
						pstMessage.setGeoaddress(jo.getString("geoaddress"));
						pstMessage.setTaskdescr(jo.getString("taskdescr"));
						System.out.println("TaskDescr===>"
								+ jo.getString("taskdescr"));
						rows.add(pstMessage);

					}
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;

		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			progressDialog.dismiss();
			// Only replaces the list; nothing is drawn here. Markers appear when JSONAsyncTask or
			// the first successful setUpMapIfNeeded next runs setUpMapforDailyTask. dailyTaskList
			// is static, so every instance of the activity shares it.
			dailyTaskList.clear();
			dailyTaskList.addAll(rows);
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

}
