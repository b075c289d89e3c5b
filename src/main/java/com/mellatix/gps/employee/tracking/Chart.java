/*
 * Draws a one-day timeline of tracked travel for this device in a WebView and lets the user step
 * from day to day. onCreate fetches the day passed in the "date" extra, or today when it is empty.
 * The Previous and Next buttons and the date-picker dialog each shift the shared date fields and
 * start a new TodayCompTimelineAsyncTask. That task turns each JSON row's Start and End minute
 * counts into hour and minute strings on the worker thread. On the main thread it splices them
 * into the StackedBarChart.html asset and shows the duration. formattedDate is the current-day
 * value shared by the label, the stepping requests and the chart row labels.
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
import android.widget.Toast;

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

public class Chart extends Activity {

	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String formattedDate = df.format(c.getTime());
	/**
	 * These statics are shared by every Chart instance and every task. Each parsed row overwrites
	 * duration, hh, mm and the text fields, so they hold the values of the last row of whichever
	 * parse ran last.
	 */
	private static String duration;
	private static Bundle extras;
	private WebView webViewresult;
	String chartUrl = "";
	private TextView txt_trackingDuration;
	final String em = Config.EMEI_SAVEDSTRING;
	static Double hh, mm;
	static String minutesText;
	static String hoursText;
	static String conv;
	private TextView txtCurrentDateTimelinechart;
	LinkedList<ModelClassTimeLineChart> timelineChart = new LinkedList<ModelClassTimeLineChart>();
	static final int DATE_DIALOG_ID = 0;
	/**
	 * pYear, pMonth and pDay seed the date picker. pMonth is zero-based as Calendar uses it, so
	 * the display code adds one.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;
	String date_store = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultchart);
		Intent intent = getIntent();

		webViewresult = (WebView) findViewById(R.id.webViewresult);
		txt_trackingDuration = (TextView) findViewById(R.id.txt_trackingDuration);
		txtCurrentDateTimelinechart = (TextView) findViewById(R.id.txtCurrentDateTimelinechart);
		final Button btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		final Button btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);

		extras = intent.getExtras();
		// Requires the launching intent to carry a "date" string extra; an empty value means
		// today.
		date_store = extras.getString("date");

		System.out.println("receive date is: " + date_store);

		System.out.println("load after date receive....");
		chartUrl = Config.TodayTrackingTimelineChart;
		// The one fetch, for the date shown: the passed date, or today when it is empty.
		chartUrl = chartUrl.replace("<imei>", em).replace("<sdt>", date_store.equals("") ? formattedDate : date_store);
		new TodayCompTimelineAsyncTask().execute(chartUrl);

		// JavaScript must be enabled because the row literals built in onPostExecute are
		// JavaScript Date expressions that the asset page runs.
		webViewresult.getSettings().setJavaScriptEnabled(true);
		webViewresult.getSettings().setLoadWithOverviewMode(true);
		webViewresult.getSettings().setBuiltInZoomControls(true);
		webViewresult.getSettings().setSupportZoom(true);

		Button BTN_ChartCancel = (Button) findViewById(R.id.BTN_ChartCancel);

		final Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		// Sets formattedDate and the label to today; the block at the end of onCreate then
		// replaces them with the passed date when one was given.
		updateDisplay();

		System.out.println("load onResume....");

		BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Chart.this.finish();
			}
		});

		// showDialog builds the picker through onCreateDialog only on its first call for this id
		// and then reuses it. Later openings therefore do not pick up pYear, pMonth and pDay
		// changed by Previous or Next.
		txtCurrentDateTimelinechart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});

		View.OnClickListener previousListener = new View.OnClickListener() {
			Date dt;

			public void onClick(View v) {

				try {
					String curdt = txtCurrentDateTimelinechart.getText()
							.toString().trim();
					// The label text is what gets stepped: it is parsed as yyyy-MM-dd and moved
					// one day back, with Calendar.add rolling over month and year ends. If parsing
					// fails, the old formattedDate is kept and fetched again.
					dt = df.parse(curdt);
					c.setTime(dt);
					c.add(Calendar.DATE, -1);
					formattedDate = df.format(c.getTime());

					pYear = c.get(Calendar.YEAR);
					pMonth = c.get(Calendar.MONTH);
					pDay = c.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				System.out.println("date is: " + formattedDate);
				Log.v("PREVIOUS DATE : ", formattedDate);
				txtCurrentDateTimelinechart.setText(formattedDate);
				System.out.println("load --> previous <--....");
				chartUrl = Config.TodayTrackingTimelineChart;
				chartUrl = chartUrl.replace("<imei>", em).replace("<sdt>",
						formattedDate);
				// Each tap starts its own task, and the chart shows the result of whichever task
				// completes last.
				new TodayCompTimelineAsyncTask().execute(chartUrl);

			}
		};
		btn_Date_Previous.setOnClickListener(previousListener);

		// Works the same as Previous but one day forward. There is no upper bound, so future days
		// are requested too.
		btn_Date_Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date dt;
				String curdt = txtCurrentDateTimelinechart.getText().toString()
						.trim();
				try {
					dt = df.parse(curdt);
					c.setTime(dt);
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
				chartUrl = Config.TodayTrackingTimelineChart;
				chartUrl = chartUrl.replace("<imei>", em).replace("<sdt>",
						formattedDate);
				new TodayCompTimelineAsyncTask().execute(chartUrl);
			}
		});

		// The initial fetch has already started, but its onPostExecute can run only after onCreate
		// returns, so its row labels use the formattedDate set here. pYear, pMonth and pDay stay
		// on today in this branch, so the picker still opens on today.
		if (!date_store.equalsIgnoreCase("")) {
			formattedDate = date_store;
			System.out.println("--> redirect on date: " + formattedDate);
			txtCurrentDateTimelinechart.setText(formattedDate);
		} else {
			updateDisplay();
		}

	}

	/**
	 * Reads a whole asset into a String by allocating available() bytes and doing a single read,
	 * decoded with the platform default charset. On IOException it returns an empty string.
	 */
	private String LoadData(Chart chart, String inFile) {
		String tContents = "";

		try {
			InputStream stream = getAssets().open(inFile);

			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (IOException e) {
			// Handle exceptions here
			e.printStackTrace();
		}

		return tContents;

	}

	private void updateDisplay() {

		String mth = "";
		String dth = "";

		if (pMonth + 1 < 10) {
			mth = "0";
		}
		if (pDay < 10) {
			dth = "0";
		}

		// Zero-pads the one-based month and the day: pMonth 2 and pDay 5 give pYear followed by
		// "-03-05".
		formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;

		txtCurrentDateTimelinechart.setText(formattedDate);

	}

	private void displayToast() {
		Toast.makeText(
				this,
				new StringBuilder().append("Date choosen is ").append(
						txtCurrentDateTimelinechart.getText()),
				Toast.LENGTH_SHORT).show();
	}

	// the call back received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date, refreshes the label and formattedDate through updateDisplay,
		// then fetches that day.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			updateDisplay();

			String mth = "";
			String dth = "";
			if (pMonth + 1 < 10) {
				mth = "0";
			}
			if (pDay < 10) {
				dth = "0";
			}

			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-" + dth + pDay;

			System.out.println("---->Date picker Dialog Click---->");
			chartUrl = Config.TodayTrackingTimelineChart;
			chartUrl = chartUrl.replace("<imei>", em).replace("<sdt>",
					formattedDate);
			new TodayCompTimelineAsyncTask().execute(chartUrl);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Other ids return null, so showDialog produces a dialog only for DATE_DIALOG_ID.
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);

		}
		return null;
	}

	class TodayCompTimelineAsyncTask extends AsyncTask<String, Void, Boolean> {
		// Filled on the worker thread and handed to timelineChart on the main thread, so a later
		// fetch never changes the list an earlier one is drawing.
		LinkedList<ModelClassTimeLineChart> rows = new LinkedList<ModelClassTimeLineChart>();

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Request to Web Service

				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient
						.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				System.out.println("open Async ===>" + chartUrl);
				// A non-200 response skips parsing and leaves rows empty.
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line Start===>" + data);
					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassTimeLineChart VFMessage = new ModelClassTimeLineChart();

						// todaytravel, Start and End are read as strings and parsed as minute
						// counts, divided by 60 and taken modulo 60. A non-numeric value throws
						// NumberFormatException, which is not one of the exceptions caught below.
						duration = jo.getString("todaytravel");
						String start = jo.getString("Start");
						String end = jo.getString("End");
						System.out.println("travel duration...:-" + duration);
						System.out.println("start time...:-" + start);
						System.out.println("end time...:-" + end);
						/*----------------------------------------------------*/
						String totalMinutes = duration;
						// Worked example: "todaytravel" 135 gives hh 2 whole hours, so hoursText is
						// "02", and mm the 15 minutes left over, giving conv "15".
						hh = Double.parseDouble(totalMinutes);
						hh = Math.floor(hh / 60);
						NumberFormat hoursFormat = new DecimalFormat("#00");
						hoursText = hoursFormat.format(hh);
						System.out.println("hh:" + hoursText);

						mm = Double.parseDouble(totalMinutes);
						mm = mm % 60;

						NumberFormat minutesFormat = new DecimalFormat("00");
						minutesText = minutesFormat.format(mm);
						conv = minutesText.substring(minutesText.indexOf(".") + 1,
								minutesText.length());
						System.out.println("mm:" + conv);

						/*----------------------------------------------------*/
						/* hr:min conversion code for start time. */

						// start time..
						Double shdouble = Double.valueOf(Double
								.parseDouble(start) / 60);
						// The hour is the whole part of start/60, taken from a two-decimal string,
						// so 570 gives "9.50" and then "9". The US symbols make the separator
						// searched for '.' whatever the device locale.
						NumberFormat startHourFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
						String strShtoHour = startHourFormat.format(shdouble);
						String shconversion = strShtoHour.substring(0,
								strShtoHour.indexOf("."));
						System.out.println("converted sh is:" + shconversion);

						/*----------------------minutes--------------------*/

						// The minutes past the hour, so 570 gives "30" (no '.', the whole string).
						shdouble = Double.valueOf(Double.parseDouble(start) % 60);
						NumberFormat startMinuteFormat = new DecimalFormat("#0");
						String strShtoMinute = startMinuteFormat.format(shdouble);
						String smconversion = strShtoMinute.substring(
								strShtoMinute.indexOf(".") + 1,
								strShtoMinute.length());
						System.out.println("converted sm is:" + smconversion);

						// end time..
						Double ehdouble = Double.valueOf(Double
								.parseDouble(end) / 60);
						NumberFormat endHourFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
						String strEhtoHour = endHourFormat.format(ehdouble);
						String ehconversion = strEhtoHour.substring(0,
								strEhtoHour.indexOf("."));
						System.out.println("converted eh is:" + ehconversion);

						/*----------------------minutes--------------------*/

						ehdouble = Double.valueOf(Double.parseDouble(end) % 60);
						NumberFormat endMinuteFormat = new DecimalFormat("#0");
						String strEhtoMinute = endMinuteFormat.format(ehdouble);
						String emconversion = strEhtoMinute.substring(
								strEhtoMinute.indexOf(".") + 1,
								strEhtoMinute.length());
						System.out.println("converted em is:" + emconversion);

						VFMessage.setTodaytravel("todaytravel");
						VFMessage.setStartHr(shconversion + "");
						VFMessage.setStartMin(smconversion + "");
						VFMessage.setEndHr(ehconversion + "");
						VFMessage.setEndMin(emconversion + "");

						// Rows are gathered in response order, which becomes the order of the bars
						// in the chart.
						rows.add(VFMessage);

					}
					return true;
				}

			} catch (IOException e) {
				// An IO or JSON failure drops every row parsed so far. The task returns true on
				// all paths and onPostExecute goes by row count alone, so failures and non-200
				// responses show "No Data Found".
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
			// Replaced wholesale on the main thread, so the list holds only this fetch's rows.
			timelineChart.clear();
			timelineChart.addAll(rows);

			if (timelineChart.size() > 0) {
				System.out.println("----> if fire <-------");
				webViewresult.clearView();
				// The asset must contain the <strdt> placeholder. It is read afresh on each fetch,
				// so replacements never build up across fetches.
				String yourData = LoadData(Chart.this, "StackedBarChart.html");
				String temp = "";
				// Each row becomes one JavaScript array literal with times on a fixed dummy day.
				// For example, hour "9" and minute "30" give new Date(0,0,0,9,30,0). Rows are
				// joined with trailing commas and replace <strdt> in the asset. Every row is
				// labelled with the current formattedDate.
				String serdata = "[ '<cdate>', 'ON', new Date(0,0,0,<sh>,<sm>,0),  new Date(0,0,0,<eh>,<em>,0) ],";

				for (int i = 0; i < timelineChart.size(); i++) {

					ModelClassTimeLineChart mctlc = timelineChart.get(i);
					temp = temp
							+ serdata.replace("<cdate>", formattedDate)
									.replace("<sh>", mctlc.getStartHr())
									.replace("<sm>", mctlc.getStartMin())
									.replace("<eh>", mctlc.getEndHr())
									.replace("<em>", mctlc.getEndMin());
					System.out.println("final val is: " + temp);
				}
				yourData = yourData.replace("<strdt>", temp);
				webViewresult.loadDataWithBaseURL("./", yourData, "text/html",
						"UTF-8", null);

				// hoursText and conv come from the last parsed row's todaytravel, not from a sum
				// over rows.
				txt_trackingDuration.setText("Tracking Duration: " + hoursText
						+ ":" + conv + " (hh:mm)");
			} else {
				System.out.println("----> else fire <-------");
				// Cleared so an earlier day's chart does not stay beside the message.
				webViewresult.clearView();
				txt_trackingDuration.setText("No Data Found");

			}

		}

	}

}
