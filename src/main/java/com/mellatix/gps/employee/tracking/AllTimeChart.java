/*
 * Shows, as a timeline bar chart in a WebView, the tracked on-times for a date. The date is the
 * one passed in the "date" extra, or today when that extra is empty. The date picker, the previous
 * and next buttons and onCreate each replace <imei> and <sdt> in
 * Config.AllTimeTrackingTimelineChart and start a new AllTimeTrackingTimelineChart task. That task
 * fetches a JSON array on a worker thread and turns each row into hour and minute strings. On the
 * main thread it fills the HTML asset's <strdt> placeholder with one JavaScript row per entry. The
 * previous and next buttons parse the date back from txtCurrentDateTimelinechart, so that view
 * must always hold a yyyy-MM-dd string.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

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

public class AllTimeChart extends Activity {
	private TextView txtCurrentDateTimelinechart,txt_trackingDuration;
	private WebView webViewresult;
	String date_store = "";
	String chartUrl = "";
	/**
	 * Read from Config.EMEI_SAVEDSTRING when the activity is constructed and put in place of
	 * <imei> in every chart URL.
	 */
	final String em = Config.EMEI_SAVEDSTRING;
	/**
	 * Static, so they are shared by every instance and every task; the worker thread writes them
	 * for each row and onPostExecute reads them.
	 */
	static String hoursText, minutesText, conv;
	static Double hh, mm;
	/**
	 * c is moved by the previous and next buttons, and df both parses the text view and formats
	 * the fetch date, so both must keep the yyyy-MM-dd pattern.
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * formattedDate is the single date string shared by URL building and the text view; each date
	 * path overwrites it before starting a fetch.
	 */
	String formattedDate = df.format(c.getTime());
	/**
	 * Static; holds the todaytravel minutes of the row parsed last.
	 */
	private static String duration;
	private static Bundle extras;

	LinkedList<ModelClassAllTimeLineChart> alltimelineChart = new LinkedList<ModelClassAllTimeLineChart>();

	static final int DATE_DIALOG_ID = 0;
	/**
	 * The picker date, with pMonth zero-based as in Calendar, so code that builds display strings
	 * adds one to it.
	 */
	int pYear,pMonth, pDay;
	

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		

		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			
			
			
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			// Shows the picked date; formattedDate is rebuilt from the picked values below.
			updateDisplay();
			

			String mth, dth;
			// Zero-pads month and day, so a month index of 2 becomes "03" and a day of 5 becomes
			// "05". The year is not padded.
			if ((pMonth + 1) < 10) {
				mth = "0";
			} else {
				mth = "";
			}
			if (pDay < 10) {
				dth = "0";
			} else {
				dth = "";
			}
			formattedDate = pYear + "-" + (mth + (pMonth + 1)) + "-" + (dth +(pDay));
			System.out.println("---->Date picker Dialog Click---->");
			// The same all-time template as onCreate and the previous/next buttons.
			chartUrl = Config.AllTimeTrackingTimelineChart.replace("<imei>", em).replace("<sdt>", formattedDate);
			// AsyncTask runs an instance only once, so each fetch needs a new task.
			new AllTimeTrackingTimelineChart().execute(chartUrl);

		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_time_chart);
		Intent intent = getIntent();
		webViewresult = (WebView) findViewById(R.id.webViewresult);
		
		txt_trackingDuration = (TextView) findViewById(R.id.txt_trackingDuration);
		txtCurrentDateTimelinechart = (TextView) findViewById(R.id.txtCurrentDateTimelinechart);
		Button btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		Button btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);
		// receive one date...
		extras = intent.getExtras();
		date_store = extras.getString("date");

		System.out.println("receive date is: " + date_store);

		System.out.println("load after date receive....");

		// JavaScript is enabled because the chart page is built from JavaScript array literals
		// that onPostExecute inserts.
		webViewresult.getSettings().setJavaScriptEnabled(true);
		webViewresult.getSettings().setLoadWithOverviewMode(true);
		webViewresult.getSettings().setBuiltInZoomControls(true);
		webViewresult.getSettings().setSupportZoom(true); 
		
		
		Button BTN_ChartCancel = (Button) findViewById(R.id.BTN_ChartCancel);
		

		// The picker starts at today, so updateDisplay shows today until the passed date at the
		// end of onCreate replaces it.
		Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		
		updateDisplay();
		System.out.println("load onResume....");
		alltimelineChart.clear();
		// The first fetch, for the date shown: the passed date, or today when it is empty.
		chartUrl = Config.AllTimeTrackingTimelineChart.replace("<imei>", em).replace("<sdt>", date_store.equals("") ? formattedDate : date_store);
		new AllTimeTrackingTimelineChart().execute(chartUrl);
		
		BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txtCurrentDateTimelinechart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Activity creates this dialog through onCreateDialog on the first show only;
				// later shows reuse the same dialog.
				showDialog(DATE_DIALOG_ID);
				
			}
		});
		
		btn_Date_Previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {

					// The date shown is the starting point, so the step is taken from whatever the
					// picker, onCreate or an earlier step last wrote there.
					String curdt = txtCurrentDateTimelinechart.getText().toString().trim();

					Date dt = df.parse(curdt);

					c.setTime(dt);

					// Calendar.add carries over month and year ends, so stepping back from the
					// first of a month gives the last day of the month before.
					c.add(Calendar.DATE, -1);

					formattedDate = df.format(c.getTime());

					pYear = c.get(Calendar.YEAR);
					pMonth = c.get(Calendar.MONTH);
					pDay = c.get(Calendar.DAY_OF_MONTH);

				} catch (ParseException e) {
					// On a parse failure formattedDate keeps its previous value, and the same date
					// is shown and fetched again.
					e.printStackTrace();
				}
				
				System.out.println("date is: " + formattedDate);

				Log.v("PREVIOUS DATE : ", formattedDate);

				txtCurrentDateTimelinechart.setText(formattedDate);
				System.out.println("load --> previous <--....");

				chartUrl = Config.AllTimeTrackingTimelineChart.replace("<imei>", em).replace("<sdt>", formattedDate);
				new AllTimeTrackingTimelineChart().execute(chartUrl);
			}
		});
		
		btn_Date_Next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String curdt = txtCurrentDateTimelinechart.getText().toString().trim();

				try {
					Date dt = df.parse(curdt);

					c.setTime(dt);

					// As with the previous button, a step forward from the last day of a month
					// rolls into the next month.
					c.add(Calendar.DATE, +1);

					formattedDate = df.format(c.getTime());
			 
					pYear = c.get(Calendar.YEAR);
					pMonth = c.get(Calendar.MONTH);
					pDay = c.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					e.printStackTrace();
				}


				Log.v("NEXT DATE : ", formattedDate);

				txtCurrentDateTimelinechart.setText(formattedDate);
				System.out.println("load --> Next <--....");

				chartUrl = Config.AllTimeTrackingTimelineChart.replace("<imei>", em).replace("<sdt>", formattedDate);
				new AllTimeTrackingTimelineChart().execute(chartUrl);
			}
		});
		

			// Runs after the first fetch has started with date_store or today, so the date shown
			// matches the date fetched.
			if (!date_store.equalsIgnoreCase("")) {

				formattedDate = date_store;

				System.out.println("--> redirect on date: " + formattedDate);

				txtCurrentDateTimelinechart.setText(formattedDate);

			} else {

				updateDisplay();

			}

	}

	/**
	 * Builds yyyy-MM-dd from pYear, pMonth + 1 and pDay, then writes it to both formattedDate and
	 * the text view. The picker callback and onCreate both depend on that.
	 */
	private void updateDisplay() {
		String mth, dth;
		if ((pMonth + 1) < 10) {
			mth = "0";
		} else {
			mth = "";
		}
		if (pDay < 10) {
			dth = "0";
		} else {
			dth = "";
		}
		formattedDate = pYear + "-" + (mth + (pMonth + 1)) + "-" + (dth + (pDay));
		txtCurrentDateTimelinechart.setText(formattedDate);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth, pDay);
		}
		return null;

	}
	
	/**
	 * onPostExecute chooses between the chart and "No Data Found" by row count alone, and every
	 * path through doInBackground returns true.
	 */
	class AllTimeTrackingTimelineChart extends AsyncTask<String, Void, Boolean> {
		// Filled on the worker thread and handed to alltimelineChart on the main thread, so a later
		// fetch never changes the list an earlier one is drawing.
		LinkedList<ModelClassAllTimeLineChart> rows = new LinkedList<ModelClassAllTimeLineChart>();

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				// Each task makes a new DefaultHttpClient and performs one blocking GET on the
				// worker thread.
				HttpResponse response = httpclient.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				System.out.println("open Async ===>" + chartUrl);

				// Any status other than 200 skips parsing, so rows stays empty and the screen
				// shows "No Data Found".
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					System.out.println("Line Start===>" + data);

					// The reply must be a top-level JSON array; any other body throws
					// JSONException, which clears rows.
					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {

						JSONObject jo = jarray.getJSONObject(i);
						System.out.println("jo length=" + jo.has("date"));

						// Objects without "date" are skipped. Objects with it must also carry
						// todaytravel, Start and End, or getString throws and all rows are
						// dropped.
						if (jo.has("date")) {
							ModelClassAllTimeLineChart VFMessage = new ModelClassAllTimeLineChart();

							String allTimeDate = jo.getString("date");

							 duration = jo.getString("todaytravel");
							String start = jo.getString("Start");
							String end = jo.getString("End");

							System.out.println("date is: " + allTimeDate);
							System.out.println("travel duration...:-" + duration);

							System.out.println("start time...:-" + start);
							System.out.println("end time...:-" + end);
							
							String totalMinutes = duration;
							// For example, "150" gives hh 2 whole hours, then hoursText "02", mm the
							// 30 minutes left over, minutesText "30" and conv "30".
							hh = Double.parseDouble(totalMinutes);
							hh = Math.floor(hh / 60);
							// "#00" pads the hours to two digits; 100 hours or more simply gives
							// more digits.
							NumberFormat hoursFormat = new DecimalFormat("#00");
							hoursText = hoursFormat.format(hh);
							System.out.println("hh:" + hoursText);

							mm = Double.parseDouble(totalMinutes);
							mm = mm % 60;
							NumberFormat minutesFormat = new DecimalFormat("00");
							minutesText = minutesFormat.format(mm);
							// The "00" pattern gives no '.', so indexOf returns -1, the substring
							// starts at 0 and conv is the whole of minutesText. For example, 30.5
							// minutes formats to "30" under half-even rounding.
							conv = minutesText.substring(minutesText.indexOf(".") + 1, minutesText.length());
							System.out.println("mm:" + conv);

							// For example, Start "570" gives 9.5, which is "9.50", so sh is "9"; sm is
							// the minutes past the hour, "30". The hours are formatted with US symbols, so
							// the hour substring calls find "." as the separator in every locale.
							double startHour = Double.parseDouble(start) / 60;
							NumberFormat startHourFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
							String strShtoHour = startHourFormat.format(startHour);
							String shconversion = strShtoHour.substring(0, strShtoHour.indexOf("."));
							System.out.println("converted sh is:" + shconversion);

							double startMinute = Double.parseDouble(start) % 60;
							// "#0" writes no fraction, so indexOf(".") is -1 and smconversion is
							// the whole formatted minute.
							NumberFormat startMinuteFormat = new DecimalFormat("#0");
							String strShtoMinute = startMinuteFormat.format(startMinute);
							String smconversion = strShtoMinute.substring(strShtoMinute.indexOf(".") + 1,
									strShtoMinute.length());

							System.out.println("converted sm is:" + smconversion);

							// For example, End "1085" gives 18.083, which formats as "18.08", so
							// eh is "18". 1085 % 60 is 5, so em is "5", and the row ends at new
							// Date(0,0,0,18,5,0).
							double endHour = Double.parseDouble(end) / 60;
							NumberFormat endHourFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
							String strEhtoHour = endHourFormat.format(endHour);
							String ehconversion = strEhtoHour.substring(0, strEhtoHour.indexOf("."));
							System.out.println("converted eh is:" + ehconversion);

							double endMinute = Double.parseDouble(end) % 60;
							NumberFormat endMinuteFormat = new DecimalFormat("#0");
							String strEhtoMinute = endMinuteFormat.format(endMinute);
							String emconversion = strEhtoMinute.substring(strEhtoMinute.indexOf(".") + 1,
									strEhtoMinute.length());

							System.out.println("converted em is:" + emconversion);

							System.out.println("date before set:" + allTimeDate);

							VFMessage.setDated(allTimeDate + "");
							VFMessage.setTodaytravel("todaytravel");
							VFMessage.setStartHr(shconversion + "");
							VFMessage.setStartMin(smconversion + "");
							VFMessage.setEndHr(ehconversion + "");
							VFMessage.setEndMin(emconversion + "");
							rows.add(VFMessage);

						}

					}

					return true;
				}
			} catch (IOException e) {
				// Clearing rows on failure means a reply that breaks partway draws nothing rather
				// than a partial chart.
				rows.clear();

				e.printStackTrace();
			} catch (JSONException e) {
				rows.clear();

				e.printStackTrace();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Copying rows on the main thread replaces whatever an earlier fetch drew. A reply
			// that ends later wins, whatever order the requests were sent in.
			alltimelineChart.clear();
			alltimelineChart.addAll(rows);

			if (alltimelineChart.size() > 0) {

				System.out.println("----> if fire <-------");
				// clearView blanks the previous chart before the new page loads.
				webViewresult.clearView();

				// The template is read fresh from assets on each fetch, so each <strdt> replace
				// starts from an untouched copy.
				String yourData = LoadData(AllTimeChart.this, "AllTimeStackedBarChart.html");

				String temp = "";

				// Each row becomes a JavaScript array literal with a trailing comma. The fixed
				// date part means only hour and minute place the bar, e.g. new Date(0,0,0,9,30,0).
				String serdata = "[ '<cdate>', 'ON', new Date(0,0,0,<sh>,<sm>,0),  new Date(0,0,0,<eh>,<em>,0) ],";

				for (int i = 0; i < alltimelineChart.size(); i++) {

					ModelClassAllTimeLineChart mctlc = alltimelineChart.get(i);

					// Each row is labelled with its own date, so each day gets its own lane.
					temp = temp + serdata.replace("<cdate>", mctlc.getDated()).replace("<sh>", mctlc.getStartHr())
							.replace("<sm>", mctlc.getStartMin())

							.replace("<eh>", mctlc.getEndHr()).replace("<em>", mctlc.getEndMin());

					System.out.println("final val is: " + temp);

				}

				// The row literals, including the last trailing comma, go where the template holds
				// <strdt>.
				yourData = yourData.replace("<strdt>", temp);

				webViewresult.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8", null);
				
				// hoursText and conv are static and hold the values from the last parsed row.
				txt_trackingDuration.setText("Tracking Duration: "+ hoursText+":"+conv +" (hh:mm)");
			} else {

				System.out.println("----> else fire <-------");
				webViewresult.clearView();
				txt_trackingDuration.setText("No Data Found");

			}
		}

		/**
		 * Sizes the buffer from available(), reads once and decodes with the platform default
		 * charset. On IOException it returns "", so the replace finds nothing and the WebView
		 * loads an empty page.
		 */
		private String LoadData(AllTimeChart allTimeChart, String inFile) {
			String tContents = "";

			try {
				InputStream stream = getAssets().open(inFile);

				int size = stream.available();
				byte[] buffer = new byte[size];
				stream.read(buffer);
				stream.close();
				tContents = new String(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return tContents;

		}

	}

}
