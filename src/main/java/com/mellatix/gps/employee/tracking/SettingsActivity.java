/*
 * Shows a weekly schedule of fourteen time fields, a start and a stop for each day, and lets the
 * user set each one by hand or fill them all from the server. onCreate binds the views, gives each
 * field its own dialog id for showDialog, and at once starts GPSReasonAsyncTask to load the reason
 * list into the static gpsReasonList. onCreateDialog turns an id into a TimePickerDialog whose
 * listener writes the picked time into the matching field and into the shared hour and minute.
 * Those two fields seed any picker built later. The download button runs JSONAsyncTask, and the
 * save and tracking buttons each move to another screen through navigateScreen, which finishes
 * this one.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its layout is inflated into linearContentLayout and its title set on txtHeader, both taken from
 * BaseActivity.
 */
public class SettingsActivity extends BaseActivity {

	static LinkedList<ModelClassGPSTracker> gpsTrackerList;
	/**
	 * Static, so one list is shared by every instance and outlives this screen; onCreate clears it
	 * just before each fetch so that reopening the screen does not pile up duplicate reasons.
	 */
	static LinkedList<ModelClassGPSReason> gpsReasonList = new LinkedList<ModelClassGPSReason>();
	List<String> resnlist = new ArrayList<String>();
	public popup popup;
	private Button btnMain, btnOptionMenu;
	Handler handler;
	/**
	 * Goes into the <imei> placeholder of both the reason list URL and the office time URL.
	 */
	final String em = Config.EMEI_SAVEDSTRING;

	ArrayAdapter<String> adapter;
	private String reasonSubmitUrl = Config.Reason_Submit_Url;

	final String strUrl_Insert_Reason = Config.Reason_Submit_Url;

	private Button btnDownloadSettings;
	private Button btnSaveSettings;
	private Button btnTracking;
	TextView txtMonStart;
	TextView txtMonStop;
	TextView txtTueStart;
	TextView txtTueStop;
	TextView txtWedStart;
	TextView txtWedStop;
	TextView txtThuStart;
	TextView txtThuStop;
	TextView txtFriStart;
	TextView txtFriStop;
	TextView txtSatStart;
	TextView txtSatStop;
	TextView txtSunStart;
	TextView txtSunStop;

	/**
	 * Seed for new time pickers: the device time at onCreate, then whatever time was last picked
	 * in any of the fourteen fields.
	 */
	private int hour;
	private int minute;
	/**
	 * Built once when the instance fields are initialised; em and reasonSubmitUrl are declared
	 * above it, so they already hold their values here, and neither may be null because
	 * String.replace throws on a null replacement. The <mid> placeholder stays in and is filled on
	 * each download click.
	 */
	String strUrl_time = Config.Gps_Tracker_Time_Url
					.replace("<imei>", em).replace("<reason>", reasonSubmitUrl);
	/**
	 * Fourteen distinct ids, 0 to 13, two per day in week order, start even and stop odd; each is
	 * passed to showDialog by exactly one field and matched by exactly one case in onCreateDialog.
	 */
	static final int TIME_DIALOG_MON_START = 0;
	static final int TIME_DIALOG_MON_STOP = 1;
	static final int TIME_DIALOG_TUE_START = 2;
	static final int TIME_DIALOG_TUE_STOP = 3;
	static final int TIME_DIALOG_WED_START = 4;
	static final int TIME_DIALOG_WED_STOP = 5;
	static final int TIME_DIALOG_THU_START = 6;
	static final int TIME_DIALOG_THU_STOP = 7;
	static final int TIME_DIALOG_FRI_START = 8;
	static final int TIME_DIALOG_FRI_STOP = 9;
	static final int TIME_DIALOG_SAT_START = 10;
	static final int TIME_DIALOG_SAT_STOP = 11;
	static final int TIME_DIALOG_SUN_START = 12;
	static final int TIME_DIALOG_SUN_STOP = 13;

	/**
	 * Holds the id of the picker most recently built in onCreateDialog; because built pickers are
	 * reused, reopening one does not change it.
	 */
	int cur = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The views looked up later only exist after this layout is added under BaseActivity's
		// content container.
		View.inflate(SettingsActivity.this,
				R.layout.activity_settings, linearContentLayout);
		txtHeader.setText("Settings");
		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);
		btnMain.setVisibility(View.VISIBLE);
		btnOptionMenu.setVisibility(View.GONE);
		handler = new Handler();
		Config.Activity_flag = "1";

		// Must run before the listener setup below, since it assigns every field and button those
		// calls attach to; in the other order they would still be null and throw.
		setCurrentTimeOnView();
		addButtonListener();

		// The saved "mid" preference defaults to "0" when none is stored, so the request still
		// goes out, with mid 0.
		btnDownloadSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts a new task. When it gets the times, it overwrites every day's
				// text, including times picked by hand.
				new JSONAsyncTask().execute(strUrl_time.replace("<mid>", PreferenceManager
						.getDefaultSharedPreferences(SettingsActivity.this).getString("mid", "0")));
			}
		});

		String getresonurl = Config.Reason_Show_Url
						.replace("<imei>", em);
		// Clearing happens before execute, so the new task's additions are not wiped afterwards.
		gpsReasonList.clear();
		new GPSReasonAsyncTask().execute(getresonurl);

		// This handler neither sends nor stores the fourteen times; it shows a confirmation and,
		// on OK, moves to MainActivity.
		btnSaveSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder alert = new AlertDialog.Builder(
						SettingsActivity.this);
				alert.setTitle("Save Setting");

				alert.setMessage("Save Setting Succesfully");
				alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						
						// navigateScreen finishes this activity, so the fields shown here go with
						// it.
						navigateScreen("", MainActivity.class);
					}
				});
				alert.show();
				
			}
		});

		btnTracking.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Also finishes this activity, so pressing back from the tracker screen does not
				// return here.
				navigateScreen("", GpsTrackerActivity.class);
			}
		});

	}

	/**
	 * Writes no text into the fields: it binds the fourteen time fields and three buttons, then
	 * stores the current hour (0 to 23) and minute as the first seed for the pickers.
	 */
	private void setCurrentTimeOnView() {

		txtMonStart = (TextView) findViewById(R.id.txtMonStart);
		txtMonStop = (TextView) findViewById(R.id.txtMonStop);
		txtTueStart = (TextView) findViewById(R.id.txtTueStart);
		txtTueStop = (TextView) findViewById(R.id.txtTueStop);
		txtWedStart = (TextView) findViewById(R.id.txtWedStart);
		txtWedStop = (TextView) findViewById(R.id.txtWedStop);
		txtThuStart = (TextView) findViewById(R.id.txtThuStart);
		txtThuStop = (TextView) findViewById(R.id.txtThuStop);
		txtFriStart = (TextView) findViewById(R.id.txtFriStart);
		txtFriStop = (TextView) findViewById(R.id.txtFriStop);
		txtSatStart = (TextView) findViewById(R.id.txtSatStart);
		txtSatStop = (TextView) findViewById(R.id.txtSatStop);
		txtSunStart = (TextView) findViewById(R.id.txtSunStart);
		txtSunStop = (TextView) findViewById(R.id.txtSunStop);
		btnDownloadSettings = (Button) findViewById(R.id.btnDownloadSettings);
		btnSaveSettings = (Button) findViewById(R.id.btnSaveSettings);
		btnTracking = (Button) findViewById(R.id.btnTracking);
		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

	}

	/**
	 * Each field opens its picker by handing its id to showDialog. The Activity calls
	 * onCreateDialog only the first time an id is shown and reuses that dialog afterwards, so a
	 * later opening shows that picker's own last state, not the current hour and minute.
	 */
	private void addButtonListener() {

		txtMonStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_MON_START);

			}

		});
		txtMonStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_MON_STOP);
			}

		});

		txtTueStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_TUE_START);

			}

		});
		txtTueStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_TUE_STOP);
			}

		});

		txtWedStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_WED_START);

			}

		});
		txtWedStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_WED_STOP);
			}

		});

		txtThuStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_THU_START);

			}

		});
		txtThuStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_THU_STOP);
			}

		});
		txtFriStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_FRI_START);

			}

		});
		txtFriStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_FRI_STOP);
			}

		});

		txtSatStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_SAT_START);

			}

		});
		txtSatStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_SAT_STOP);
			}

		});

		txtSunStart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_SUN_START);

			}

		});
		txtSunStop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_SUN_STOP);
			}

		});

	}

	/**
	 * One of fourteen listeners that differ only in the field they write; the text view is read
	 * only when the listener fires, after setCurrentTimeOnView has assigned it.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener_mon_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			// Storing the pick in the shared fields seeds the next picker built for the first
			// time; picking 9:30 here and then opening Monday stop for the first time starts it at
			// 9:30.
			hour = selectedHour;
			minute = selectedMinute;
			// The minutes take two digits: 14 and 5 display as "14:05", and 9 and 30 as "9:30".
			txtMonStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_mon_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			// Same form as the start field: hour as 0 to 23 without padding, minute padded to two
			// digits.
			txtMonStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_tue_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			// A picked time uses a colon, while downloaded times are shown exactly as the server
			// sends them.
			txtTueStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_tue_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			txtTueStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timePickerListener_wed_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			// Overwrites any time the download put here, until the next download overwrites it
			// again.
			txtWedStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_wed_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			txtWedStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timePickerListener_thu_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			// Like the other listeners, this also changes hour and minute, which affects only
			// pickers not yet built.
			txtThuStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_thu_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			txtThuStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timePickerListener_fri_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			txtFriStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_fri_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			txtFriStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timePickerListener_sat_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			// Saturday start; picking 7:00 writes "7:00".
			txtSatStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_sat_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			txtSatStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};
	private TimePickerDialog.OnTimeSetListener timePickerListener_sun_start = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;
			txtSunStart.setText(new StringBuilder().append(hour).append(":")

			.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	private TimePickerDialog.OnTimeSetListener timePickerListener_sun_stop = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {
			hour = selectedHour;
			minute = selectedMinute;

			// Last of the fourteen listeners; Sunday stop is matched by id 13.
			txtSunStop.setText(new StringBuilder().append(hour).append(":")
					.append(String.format(Locale.US, "%02d", minute)));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case records the id in cur and builds a picker seeded from the shared hour and
		// minute as they stand at that moment.
		switch (id) {
		case TIME_DIALOG_MON_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_MON_START;
			// With is24HourView false the picker shows a 12-hour clock with AM or PM, but
			// selectedHour still arrives as 0 to 23, so choosing 9:45 PM writes "21:45".
			return new TimePickerDialog(this, timePickerListener_mon_start,
					hour, minute, false);
		case TIME_DIALOG_MON_STOP:
			cur = TIME_DIALOG_MON_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_mon_stop,
					hour, minute, false);
		case TIME_DIALOG_TUE_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_TUE_START;
			return new TimePickerDialog(this, timePickerListener_tue_start,
					hour, minute, false);
		case TIME_DIALOG_TUE_STOP:
			cur = TIME_DIALOG_TUE_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_tue_stop,
					hour, minute, false);
		case TIME_DIALOG_WED_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_WED_START;
			return new TimePickerDialog(this, timePickerListener_wed_start,
					hour, minute, false);
		case TIME_DIALOG_WED_STOP:
			cur = TIME_DIALOG_WED_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_wed_stop,
					hour, minute, false);
		case TIME_DIALOG_THU_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_THU_START;
			return new TimePickerDialog(this, timePickerListener_thu_start,
					hour, minute, false);
		case TIME_DIALOG_THU_STOP:
			cur = TIME_DIALOG_THU_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_thu_stop,
					hour, minute, false);
		case TIME_DIALOG_FRI_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_FRI_START;
			return new TimePickerDialog(this, timePickerListener_fri_start,
					hour, minute, false);
		case TIME_DIALOG_FRI_STOP:
			cur = TIME_DIALOG_FRI_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_fri_stop,
					hour, minute, false);
		case TIME_DIALOG_SAT_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_SAT_START;
			return new TimePickerDialog(this, timePickerListener_sat_start,
					hour, minute, false);
		case TIME_DIALOG_SAT_STOP:
			cur = TIME_DIALOG_SAT_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_sat_stop,
					hour, minute, false);
		case TIME_DIALOG_SUN_START:
			System.out.println("onCreateDialog  : " + id);
			cur = TIME_DIALOG_SUN_START;
			return new TimePickerDialog(this, timePickerListener_sun_start,
					hour, minute, false);
		case TIME_DIALOG_SUN_STOP:
			cur = TIME_DIALOG_SUN_STOP;
			System.out.println("onCreateDialog2  : " + id);
			return new TimePickerDialog(this, timePickerListener_sun_stop,
					hour, minute, false);

		}
		// An id outside 0 to 13 gets null, and showDialog then displays nothing.
		return null;
	}

	/** Asynctask for to getResaon list **/
	class GPSReasonAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				// params[0] is the reason list URL with the device id already filled in.
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				// Any other status skips parsing and falls through to return false, with
				// gpsReasonList left empty.
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					// The body must be a top-level JSON array; anything else throws JSONException
					// and ends in false.
					JSONArray jarray = new JSONArray(data);
					String[] items = new String[jarray.length()];
					for(int i=0;i<jarray.length();i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassGPSReason pstMessage = new ModelClassGPSReason();
								pstMessage.setRid(jo.getString("rid"));
								items[i] = jo.getString("rid");
								pstMessage.setMid(jo.getString("mid"));
								items[i] = jo.getString("mid");
								pstMessage.setReason(jo.getString("reason"));
								items[i] = jo.getString("reason");
								// If a later object lacks a key, getString throws after earlier
								// reasons were already added, so the list keeps a partial set
								// while the toast still reports failure.
								gpsReasonList.add(pstMessage);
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
			// doInBackground returns only true or false, never null, so unboxing here never meets
			// null.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/***** Asynctask to get the office timings **/

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Created together with the task object, in the download click on the main thread, using
		 * SettingsActivity.currentContext, which must be able to show a dialog at that moment.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				SettingsActivity.currentContext);

		/**
		 * These defaults are shown when the array is empty. When the request fails, the status is
		 * not 200 or a key is missing, the fields keep what they show and a toast tells the user.
		 */
		private String monStart = "00.00";
		private String monEnd = "00.00";

		private String tueStart = "00.00";
		private String tueEnd = "00.00";

		private String wedStart = "00.00";
		private String wedEnd = "00.00";

		private String thuStart = "00.00";
		private String thuEnd = "00.00";

		private String friStart = "00.00";
		private String friEnd = "00.00";

		private String satStart = "00.00";
		private String satEnd = "00.00";

		private String sunStart = "00.00";
		private String sunEnd = "00.00";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {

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
					System.out.println("JArray===>" + jarray);
					// Each object overwrites all fourteen values, so with several objects only the
					// last one's times reach the screen.
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						System.out.println("JObject===>" + jo);
						monStart = jo.getString("monstart");
						monEnd = jo.getString("monend");
						System.out.println("monstart==" + monStart);
						System.out.println("monEnd==" + monEnd);

						tueStart = jo.getString("tuestart");
						tueEnd = jo.getString("tueend");

						wedStart = jo.getString("wedstart");
						wedEnd = jo.getString("wedend");

						// The server key names differ between days ("thurstart", "friend",
						// "sundayend"). They must match the response exactly, or getString throws
						// and no field is changed.
						thuStart = jo.getString("thurstart");
						thuEnd = jo.getString("thurend");

						friStart = jo.getString("fristart");
						friEnd = jo.getString("friend");

						satStart = jo.getString("satstart");
						satEnd = jo.getString("satend");

						sunStart = jo.getString("sunstart");
						sunEnd = jo.getString("sundayend");

					}
					// Reached for an empty array too, so the fourteen "00.00" defaults are then
					// written over the fields.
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
			// Dismissed before the fields change so the wait dialog goes away on success and on
			// failure alike.
			progressDialog.dismiss();
			if (result) {
				// getString never returns null, so each field receives the server's text as it is.
				txtMonStart.setText("" + monStart);
				txtMonStop.setText("" + monEnd);

				txtTueStart.setText("" + tueStart);
				txtTueStop.setText("" + tueEnd);

				txtWedStart.setText("" + wedStart);
				txtWedStop.setText("" + wedEnd);

				txtThuStart.setText("" + thuStart);
				txtThuStop.setText("" + thuEnd);

				txtFriStart.setText("" + friStart);
				txtFriStop.setText("" + friEnd);

				txtSatStart.setText("" + satStart);
				txtSatStop.setText("" + satEnd);

				txtSunStart.setText("" + sunStart);
				txtSunStop.setText("" + sunEnd);
			}

			// The dialog is already dismissed above, so this second call changes nothing visible.
			progressDialog.dismiss();
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/** Asynctask that sends a reason to the server and shows its reply **/
	class ReasonInsertAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Kept as fields, not locals, because onPostExecute builds its dialog from them rather
		 * than from the returned string.
		 */
		String dataTitle = "";
		String dataSubTitle = "";

		@Override
		protected String doInBackground(String... params) {

			try {

				// params[0] is the full request URL; the result travels back in the returned
				// string and the two fields.
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				// Only a 200 reply is parsed; any other status skips to the final return, giving
				// "".
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					try {
						JSONArray ja = new JSONArray(data);

						// Each object overwrites Status and Message, so only the last object is
						// shown.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject job = (JSONObject) ja.get(i);
							dataTitle = job.getString("Status");
							dataSubTitle = job.getString("Message");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						dataTitle = "";
						dataSubTitle = "";
					}
					// For [{"Status":"OK","Message":"Saved"}] this returns "OKSaved", and the
					// dialog shows title "OK" with message "Saved".
					return dataTitle + dataSubTitle;

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached after a network failure, when both fields still hold "", so the dialog still
			// opens, empty.
			return dataTitle + dataSubTitle;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The joined string is only logged; the dialog below reads title and message from the
			// fields.
			System.out.println("response ====" + result);

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					SettingsActivity.this);
			alertDialog.setTitle(dataTitle);

			alertDialog.setMessage(dataSubTitle);

			// Neither button does more than close the dialog, so "Submit" sends nothing further.
			alertDialog.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});

			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			alertDialog.show();
		}
	}

	/**
	 * Opens classObj and finishes this activity, so this screen is not left on the back stack.
	 */
	private void navigateScreen(String from, Class classObj) {
		Log.i("Navigate Class To", "-->" + classObj);
		Intent intent = new Intent(this, classObj);
		// Every call in this class passes "", so the receiving screen gets an empty fromFlag.
		intent.putExtra("fromFlag", from);
		startActivity(intent);
		finish();
		// Called straight after startActivity and finish so the slide animation replaces the
		// default transition for this switch.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
