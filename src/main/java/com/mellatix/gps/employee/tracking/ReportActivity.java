/*
 * Shows an employee report screen that fetches a JSON summary from the server when created and
 * fills six text fields with completed counts, distances and tracking durations. A background task
 * parses each array entry into a ModelClassCompletedAll object and a set of static formatted
 * strings. onPostExecute then reads them on the UI thread to set the fields, or writes N/A when
 * nothing was parsed. Six buttons open detail screens. A rightward horizontal drag anywhere on the
 * screen, caught by a GestureDetector fed from dispatchTouchEvent, returns to MainActivity.
 */
package com.mellatix.gps.employee.tracking;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	ListViewAdapterViewFeedBack adapterviewTimeline;
	/**
	 * Filled by the background task and read in onPostExecute; only the entry at index 0 supplies
	 * counts and all-time distance.
	 */
	LinkedList<ModelClassCompletedAll> completedAllCount = new LinkedList<ModelClassCompletedAll>();
	LinkedList<ModelClassTimeLineChart> timelineChart = new LinkedList<ModelClassTimeLineChart>();
	Handler handler;
 
	Button btn_CompleteToday, btn_AllCompleted, btn_AllTimeDuration,
			btn_AllTimeTravelDist, btn_TodayTrackingDuration,
			btn_TodayTravelDist;

	/**
	 * Static, and written on the worker thread in doInBackground, then read on the UI thread in
	 * onPostExecute, which AsyncTask runs only after doInBackground returns.
	 */
	static String strMeterToKmConversion,allTimeHoursText,allTimeMinutesText,store,conversion,conv,todayHoursText,todayMinutesText;
	static int hour, mint, days, min1, days1, convertedHrs;
	/**
	 * Intermediate numeric results of the distance and duration conversions; only their formatted
	 * text forms reach the screen.
	 */
	static Double allTimeHours, mtokm,allTimeMinutes;
	static double todayHours,todayMinutes;

	private TextView txtCompleteToday, txtAllCompleted, txtTodayTravelDist,
			txtAllTimeTravelDist, txtTodayTrackingDuration, txtAllTimeDuration;

	private GestureDetector gestureScanner;
	/**
	 * Time of the last handled scroll; onScroll ignores scrolls within 500 ms of it, so one long
	 * drag does not start MainActivity repeatedly.
	 */
	long lastGesture = System.currentTimeMillis();
	/**
	 * Passed as the "date" extra by the four buttons that open screens without finishing this one.
	 */
	String date = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates the report layout into BaseActivity's content container, so the findViewById
		// calls below can find these views.
		ViewGroup.inflate(this, R.layout.activity_report,
				linearContentLayout);
		txtHeader.setText("Reports");
		
		handler=new Handler();
		
		Config.Activity_flag = "1";
		// The activity itself is the listener; the detector must exist before the first touch,
		// because dispatchTouchEvent forwards every event to it.
		gestureScanner = new GestureDetector(this);

		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);

		txtCompleteToday = (TextView) findViewById(R.id.txtCompleteToday);
		txtAllCompleted = (TextView) findViewById(R.id.txtAllCompleted);
		txtTodayTravelDist = (TextView) findViewById(R.id.txtTodayTravelDist);
		txtAllTimeTravelDist = (TextView) findViewById(R.id.txtAllTimeTravelDist);
		txtTodayTrackingDuration = (TextView) findViewById(R.id.txtTodayTrackingDuration);
		txtAllTimeDuration = (TextView) findViewById(R.id.txtAllTimeDuration);

		String em = Config.EMEI_SAVEDSTRING;

		completedAllCount = new LinkedList<ModelClassCompletedAll>();
		timelineChart = new LinkedList<ModelClassTimeLineChart>();
		// Puts Config.EMEI_SAVEDSTRING in place of the <imei> placeholder; the task only writes
		// the text fields, so it can start before the buttons are wired.
		String strUrl_completeAll = Config.AllComplit_Url.replace("<imei>", em);
		new CompletedAllAsyncTask().execute(strUrl_completeAll);

		btnOptionMenu.setVisibility(View.GONE);

		// Must run before the listeners below are set, because it looks up the six buttons they
		// attach to; without it each setOnClickListener call would hit a null field.
		initialise();

		btn_CompleteToday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the detail screen on top of this one, so Back returns here, unlike the
				// all-time buttons that go through navigateScreen and finish this activity.
				Intent intent_date = new Intent(ReportActivity.this,
						CompletedTodayActivity.class);
				intent_date.putExtra("date", date);
				System.out.println("Selected Date on report activity:"
						+ intent_date);
				startActivity(intent_date);
			}
		});

		btn_AllCompleted.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No flag is passed, so the target gets no "from" extra.
				navigateScreen(CompletedAllActivity.class, null);
			}
		});

		btn_TodayTravelDist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_date = new Intent(ReportActivity.this,
						TodayTravelDistanceActivity.class);
				intent_date.putExtra("date", date);
				System.out.println("Selected Date on report activity:"
						+ intent_date);
				startActivity(intent_date);
			}
		});

		btn_AllTimeTravelDist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				navigateScreen(AllTimeTravelDistanceActivity.class, null);

			}
		});
		btn_TodayTrackingDuration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Today's tracking duration is opened in Chart, with the same date extra as the
				// other today screens.
				Intent intent_date = new Intent(ReportActivity.this,
						Chart.class);
				intent_date.putExtra("date", date);

				startActivity(intent_date);
			}
		});

		btn_AllTimeDuration.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_date = new Intent(ReportActivity.this,
						AllTimeDurationActivity.class);
				intent_date.putExtra("date", date);

				startActivity(intent_date);
			}
		});

	}

	private void initialise() {
		btn_CompleteToday = (Button) findViewById(R.id.btn_CompleteToday);
		btn_AllCompleted = (Button) findViewById(R.id.btn_AllCompleted);
		btn_TodayTravelDist = (Button) findViewById(R.id.btn_TodayTravelDist);
		btn_AllTimeTravelDist = (Button) findViewById(R.id.btn_AllTimeTravelDist);
		btn_TodayTrackingDuration = (Button) findViewById(R.id.btn_TodayTrackingDuration);
		btn_AllTimeDuration = (Button) findViewById(R.id.btn_AllTimeDuration);

	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Acts only if more than 500 ms passed since the last handled scroll; with lastGesture at
		// 10000, a scroll at 10400 is ignored and one at 10600 is handled and moves lastGesture to
		// 10600.
		if (lastGesture + 500 < System.currentTimeMillis()) {
			// update timer
			lastGesture = System.currentTimeMillis();
			// distanceX is the previous X minus the current X, so a value below -10 means the
			// finger moved right by more than 10 pixels since the last scroll event; that opens
			// MainActivity with a left-to-right slide.
			if (distanceX < -10) {
				Intent mainActivity = new Intent(this, MainActivity.class);
				startActivity(mainActivity);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		}
		// Returning false leaves the scroll reported as not consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		return gestureScanner.onTouchEvent(me);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Feeds every event to the detector before any child sees it, so a drag that starts on a
		// button still counts as a swipe; the returned value comes from normal dispatch, not from
		// the detector.
		this.gestureScanner.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	/**
	 * Finishes this activity before starting the target, so Back from the target does not return
	 * here; a non-null flag goes into the "from" extra.
	 */
	private void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(ReportActivity.this, objClass);

		if (flag != null) {
			intent.putExtra("from", flag);
		}

		startActivity(intent);
		// Slide-in-from-right for forward navigation, the mirror of the animation used by the
		// swipe in onScroll.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Returns true only for HTTP 200 with a JSON array that parses, its distances and durations
	 * numbers. A 200 with an empty array also returns true.
	 */
	class CompletedAllAsyncTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Clears results of any earlier run, so a failed or empty fetch leaves the list
				// empty and onPostExecute shows N/A.
				completedAllCount.clear();

				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient client = new DefaultHttpClient();

				HttpResponse response = client.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				// Any other status skips parsing and falls through to return false with the list
				// left empty.
				if (status == HttpStatus.SC_OK) {
					String strResponse = EntityUtils
							.toString(response.getEntity());
					System.out.println("Line===>" + strResponse);

					JSONArray jarray = new JSONArray(strResponse);

					// Each entry overwrites the static strings, so after the loop they hold the
					// last entry's values while counts and all-time distance come from entry 0.
					for (int i = 0; i < jarray.length(); i++) {
						final JSONObject jo = jarray.getJSONObject(i);
						ModelClassCompletedAll VFMessage = new ModelClassCompletedAll();

						// getString throws JSONException when a key is missing, which ends the
						// loop and makes the task return false.
						String allcomp = jo.getString("allcomp");
						String todaycomp = jo.getString("todaycomp");
						String todaytravel = jo.getString("todaytravel");
						String alltimetravel = jo.getString("alltimetravel");
						String todaytracking = jo.getString("todaytracking");
						String alltimetracking = jo
								.getString("alltimetracking");
						System.out.println("All Complete...:-" + allcomp);
						System.out.println("Today Complete...:-" + todaycomp);
						System.out.println("todaytravel...:-" + todaytravel);
						System.out.println("alltimetravel...:-" + alltimetravel);
						System.out.println("todaytracking...:-"
								+ todaytracking);
						System.out.println("alltimetracking...:-"
								+ alltimetracking);

						VFMessage.setAllcomp(jo.getString("allcomp"));
						VFMessage.setTodaycomp(jo.getString("todaycomp"));
						VFMessage.setTodaytravel(jo.getString("todaytravel"));

						// metertokm converstion
						String meters = VFMessage.getTodaytravel();
						// parseDouble throws NumberFormatException on non-numeric text, caught
						// below; for example "2500" meters becomes 2.5 km.
						mtokm = Double.parseDouble(meters);
						mtokm = mtokm / 1000;

						// "#0.00" gives exactly two decimals and at least one integer digit, so
						// 2.5 shows as "2.50" and 0.5 as "0.50".
						NumberFormat kmFormat = new DecimalFormat("#0.00");
						strMeterToKmConversion = kmFormat.format(mtokm);
						System.out.println("meter to km conversion: "
								+ strMeterToKmConversion);

						VFMessage.setAlltimetravel(jo
								.getString("alltimetravel"));
						VFMessage.setTodaytracking(jo
								.getString("todaytracking"));
						VFMessage.setAlltimetracking(jo
						// All Time Duration conversion
								.getString("alltimetracking"));
						String allTimeDuration = VFMessage.getAlltimetracking();
						// Whole hours of the minutes, "#00" keeps at least two digits. For example,
						// 150 gives 2, shown as "02".
						allTimeHours = Double.parseDouble(allTimeDuration);
						allTimeHours = Math.floor(allTimeHours/60);
						
						NumberFormat allTimeHoursFormat = new DecimalFormat("#00");
						allTimeHoursText = allTimeHoursFormat.format(allTimeHours);
						System.out.println("hours to days conversion:"+ allTimeHoursText);
						
						allTimeMinutes = Double.parseDouble(allTimeDuration);
						// The minutes left over. For 150 this is 30, so conv is "30" and the field
						// reads "02:30".
						allTimeMinutes = allTimeMinutes % 60;
						
						NumberFormat allTimeMinutesFormat = new DecimalFormat("00");
						allTimeMinutesText = allTimeMinutesFormat.format(allTimeMinutes);
						// The formatted text has no '.', so indexOf gives -1 and the whole string
						// is taken.
						conv = allTimeMinutesText.substring(allTimeMinutesText.indexOf(".") + 1,allTimeMinutesText.length());
						System.out.println("<<< hour conversion:" + conv);

						// Today Tracking Duration
						String todayDuration = VFMessage.getTodaytracking();

						todayHours = Double.parseDouble(todayDuration);
						// Same steps as the all-time duration: whole hours, shown with "#00".
						todayHours = Math.floor(todayHours / 60);

						NumberFormat todayHoursFormat = new DecimalFormat("#00");
						todayHoursText = todayHoursFormat.format(todayHours);
						System.out.println("hrs:" + todayHoursText);

						todayMinutes = Double.parseDouble(todayDuration);
						// The minutes left over, so 90 gives 30, conversion "30" and "01:30" on
						// screen.
						todayMinutes = todayMinutes % 60;

						NumberFormat todayMinutesFormat = new DecimalFormat("00");
						todayMinutesText = todayMinutesFormat.format(todayMinutes);
						conversion = todayMinutesText.substring(
								todayMinutesText.indexOf(".") + 1,
								todayMinutesText.length());
						System.out.println("--->min is:" + conversion);

						// Added only after every field of the entry parsed, so an entry that fails
						// is never in the list.
						completedAllCount.add(VFMessage);

						store =completedAllCount.get(0).getAlltimetravel();
						
					}
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			
			System.out.println("list size: " + completedAllCount.size());

			// Tests the list instead of success: if a later entry fails after the first was added,
			// the first entry's values are still shown and the toast also appears.
			if (completedAllCount.size() > 0) {

				txtAllCompleted.setText(""+ completedAllCount.get(0).getAllcomp());
				txtCompleteToday.setText(""+ completedAllCount.get(0).getTodaycomp());
				// Today's distance uses the formatted kilometer string, while the all-time
				// distance is the raw server text.
				txtTodayTravelDist.setText(""+ strMeterToKmConversion);
				txtAllTimeTravelDist.setText(""+ completedAllCount.get(0).getAlltimetravel());
				// Hours and minutes are joined as hh:mm; 605 minutes gives floor(605/60) = 10 and
				// 605 % 60 = 5, shown as "10:05".
				txtTodayTrackingDuration.setText(todayHoursText + ":"+ conversion);
				txtAllTimeDuration.setText(allTimeHoursText+":"+conv);
				
				
			} else {

				txtAllCompleted.setText("N/A");
				txtCompleteToday.setText("N/A");
				txtTodayTravelDist.setText("N/A");
				txtAllTimeTravelDist.setText("N/A");
				txtTodayTrackingDuration.setText("N/A");
				txtAllTimeDuration.setText("N/A");

			}
			// The failure toast is independent of the branch above, so it can appear alongside
			// real values or alongside N/A.
			if (!success) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}
		}
	}

}
