/*
 * Tests the report screens against the data file described below: the ReportActivity summary and
 * the screens its six buttons open, the per-day lists of completed tasks, tracking durations and
 * travel distances, the timeline chart pages, and the day maps with their path and task pins.
 * Every app AsyncTask goes through a counting executor installed in start(), so settle() can wait
 * until the count is back to zero before views are read. The helpers rows(), chart() and map()
 * flatten what a screen shows into newline-separated text, so each test compares one string with
 * values worked out from the data file.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The data file has points two days ago (14:00-14:14, 758 m) and yesterday (9:00-9:15 and 10:00-10:12 after a
 * 45-minute gap, 3531 m), none today, and task 105 closed yesterday.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	/**
	 * Dates relative to the day the tests run, as the data file places its points; LocalDate
	 * prints them as yyyy-MM-dd.
	 */
	static final LocalDate TODAY = LocalDate.now(), DAY_AGO = TODAY.minusDays(1), TWO_AGO = TODAY.minusDays(2);
	/**
	 * Yesterday's two intervals, 15 and 12 minutes, total 00:27; the 45-minute gap between them is
	 * not counted, and hours and minutes in the rows are unpadded, as in 9:0.
	 */
	static final String YESTERDAY_CHART = "Tracking Duration: 00:27 (hh:mm)\n" + DAY_AGO + " 9:0-9:15\n" + DAY_AGO
			+ " 10:0-10:12\n";

	/**
	 * Static because the executor installed in start() reads it; it counts tasks queued or
	 * running.
	 */
	static final AtomicInteger running = new AtomicInteger();
	/**
	 * Kept so restoreLocale() can undo a Locale.setDefault made by a test.
	 */
	final Locale locale = Locale.getDefault();

	@Before
	public void start() {
		Run.servers();
		Run.device(Run.IMEI);
		// the app's background tasks still run one after another, and are counted
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			running.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					running.decrementAndGet();
				}
			});
		});
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void reportsSummaryFromTheSlideMenuItsButtonsAndNAWhenTheServerCantBeRead() {
		MainActivity main = Run.open(MainActivity.class);
		((ListView) main.findViewById(R.id.listMenuItems)).performItemClick(null, 6, 6);
		ReportActivity reports = (ReportActivity) Run.follow(main);
		settle();
		// 4.29 km = 3531 m + 758 m; 00:41 = 27 + 14 minutes
		assertEquals("Completed Today\n0\nAll Completed\n1\nToday Travel Distance\n0.00\nAll Time Travel Distance\n4.29\n"
				+ "Today Tracking Duration\n00:00\nAll Time Duration\n00:41\n", Run.texts(reports.linearContentLayout));
		// Buttons and screens are paired by index: each click must start the screen at the same
		// index, so today's tracking duration opens Chart.
		int[] buttons = { R.id.btn_CompleteToday, R.id.btn_TodayTravelDist, R.id.btn_TodayTrackingDuration,
				R.id.btn_AllTimeDuration, R.id.btn_AllCompleted, R.id.btn_AllTimeTravelDist };
		Class<?>[] screens = { CompletedTodayActivity.class, TodayTravelDistanceActivity.class, Chart.class,
				AllTimeDurationActivity.class, CompletedAllActivity.class, AllTimeTravelDistanceActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			reports.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), Run.nextStarted(reports).getComponent().getClassName());
		}

		String url = Config.AllComplit_Url;
		// Config.AllComplit_Url is a static field; pointing it at a closed port makes the summary
		// fetch fail, and it is restored straight after the screen opens, before its background
		// work is waited for.
		Config.AllComplit_Url = "http://127.0.0.1:1/emp/TaskMasterController?imei=<imei>"; // nothing listens there
		ReportActivity offline = Run.open(ReportActivity.class);
		Config.AllComplit_Url = url;
		settle();
		// Removing every "label, N/A" pair must leave nothing, so every value shows N/A.
		assertEquals("", Run.texts(offline.linearContentLayout).replaceAll("[^\n]+\nN/A\n", ""));
		assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void allCompletedByDateOpensThatDayAndDrawsItsBarChart() {
		ReportActivity reports = Run.open(ReportActivity.class);
		reports.findViewById(R.id.btn_AllCompleted).performClick();
		Activity all = Run.follow(reports);
		ListView dates = all.findViewById(R.id.lazyList);
		settle();
		// Only task 105 closed, yesterday, so the list has one date with one task.
		assertEquals(DAY_AGO + "\n1 Task\n", rows(dates));
		dates.performItemClick(null, 0, 0);
		Intent day = Run.nextStarted(all);
		assertEquals(CompletedTodayActivity.class.getName(), day.getComponent().getClassName());
		// A row tap passes its date as the "date" extra.
		assertEquals(DAY_AGO.toString(), day.getStringExtra("date"));

		shadowOf(all).clickMenuItem(R.id.item);
		WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webViewresult);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The menu item opens a dialog whose WebView gets a chart page; the check reads the script
		// variables, one category per date with its count.
		assertTrue(page.contains("var title = 'Date Wise All Completed Task', sub = '', ytitle = 'Task';\n"
				+ "var cats = ['" + DAY_AGO + "'], series = {name:'Task' ,data: [1]};\n"));
	}

	@Test
	public void trackingTimelineOfADayAllTimeDurationsAndTheAllTimeTimeline() {
		// Every expected text below must come out the same while numbers formatted with the
		// default locale would carry a comma.
		Locale.setDefault(Locale.GERMANY); // a comma as the decimal separator
		ReportActivity reports = Run.open(ReportActivity.class);
		reports.findViewById(R.id.btn_TodayTrackingDuration).performClick();
		Activity chart = Run.follow(reports);
		// Today has no points, so the total reads "No Data Found" and chart() skips the page.
		assertEquals(TODAY + "\nNo Data Found\n", chart(chart));
		chart.findViewById(R.id.btn_Date_Previous).performClick();
		assertEquals(DAY_AGO + "\n" + YESTERDAY_CHART, chart(chart));
		// The picker jumps straight to two days ago; its one interval, 14:0 to 14:14, gives 00:14.
		pick(chart.findViewById(R.id.txtCurrentDateTimelinechart), TWO_AGO);
		assertEquals(TWO_AGO + "\nTracking Duration: 00:14 (hh:mm)\n" + TWO_AGO + " 14:0-14:14\n", chart(chart));
		// Next steps one day forward from the picked date.
		chart.findViewById(R.id.btn_Date_Next).performClick();
		assertEquals(DAY_AGO + "\n" + YESTERDAY_CHART, chart(chart));

		reports.findViewById(R.id.btn_AllTimeDuration).performClick();
		Activity durations = Run.follow(reports);
		ListView days = durations.findViewById(R.id.lazyList2);
		settle();
		// One row per day, oldest first, each with its total.
		assertEquals(TWO_AGO + "\n00:14\n" + DAY_AGO + "\n00:27\n", rows(days));
		// Position 1 is yesterday's row.
		days.performItemClick(null, 1, 1);
		assertEquals(DAY_AGO + "\n" + YESTERDAY_CHART, chart(Run.follow(durations)));

		shadowOf(durations).clickMenuItem(R.id.item);
		Activity allTime = Run.follow(durations);
		// every day's intervals, each labelled with its own day, whatever the date shown; the total is the last day's
		String all = "<d>\nTracking Duration: 00:27 (hh:mm)\n" + TWO_AGO + " 14:0-14:14\n" + DAY_AGO + " 9:0-9:15\n" + DAY_AGO
				+ " 10:0-10:12\n";
		// Only the date line changes as the shown date moves; the rows and total stay the same.
		assertEquals(all.replace("<d>", TODAY + ""), chart(allTime));
		allTime.findViewById(R.id.btn_Date_Previous).performClick();
		assertEquals(all.replace("<d>", DAY_AGO + ""), chart(allTime));
		pick(allTime.findViewById(R.id.txtCurrentDateTimelinechart), TWO_AGO);
		assertEquals(all.replace("<d>", TWO_AGO + ""), chart(allTime));
	}

	@Test
	public void travelDistanceMapOfADayFromMainAndFromAllTimeDistances() throws Exception {
		MainActivity main = Run.open(MainActivity.class);
		main.findViewById(R.id.btn_main_dailyMap).performClick();
		Activity map = Run.follow(main);
		settle();
		// Today has no points, so the map shows an alert and carries only its date.
		assertEquals("No Data Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(TODAY + "\n", map(map));
		map.findViewById(R.id.btn_Date_Previous).performClick();
		settle();
		// the tasks touched yesterday: 101 (feedback) and 105 (feedback, closed)
		String yesterdayPins = "pin Deliver spare parts 23.0339,72.56\npin Service printer 23.04,72.55\n";
		// The path is the server's stored points for yesterday in stored order, followed by the
		// task pins.
		assertEquals(DAY_AGO + "\n" + points(DAY_AGO) + yesterdayPins, map(map));
		map.findViewById(R.id.btn_Date_Next).performClick();
		settle();
		assertEquals(TODAY + "\n", map(map));

		ReportActivity reports = Run.open(ReportActivity.class);
		reports.findViewById(R.id.btn_AllTimeTravelDist).performClick();
		Activity distances = Run.follow(reports);
		ListView days = distances.findViewById(R.id.lazyList1);
		settle();
		// Kilometres with two decimals: 758 m gives 0.76 and 3531 m gives 3.53.
		assertEquals(TWO_AGO + "\n0.76\n" + DAY_AGO + "\n3.53\n", rows(days));
		days.performItemClick(null, 1, 1);
		Activity dayMap = Run.follow(distances);
		settle();
		assertEquals(DAY_AGO + "\n" + points(DAY_AGO) + yesterdayPins, map(dayMap));
		// two days ago: task 102's status change
		pick(dayMap.findViewById(R.id.txt_currentDate), TWO_AGO);
		settle();
		// Two days ago only one task changed, so one pin follows the path.
		assertEquals(TWO_AGO + "\n" + points(TWO_AGO) + "pin Install water purifier 23.012,72.51\n", map(dayMap));
	}

	/** Waits until the background tasks are done and their results shown. */
	static void settle() {
		// The count reaching zero means the background work is done; idle() then runs the results
		// those tasks posted.
		Run.until(() -> running.get() == 0);
		Run.idle();
	}

	/**
	 * Each row view is built from the adapter with no view to reuse, so every row is read, not
	 * only those on screen.
	 */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.append(Run.texts(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/** Taps the date label and picks the day. */
	static void pick(View label, LocalDate day) {
		label.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, hence the minus one.
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
	}

	/** A timeline screen's date, total, and the rows "label h:m-h:m" its chart page was given. */
	static String chart(Activity chart) {
		// Settles first, since the page and the total are set once the background work has
		// finished.
		settle();
		String total = ((TextView) chart.findViewById(R.id.txt_trackingDuration)).getText().toString();
		StringBuilder out = new StringBuilder(((TextView) chart.findViewById(R.id.txtCurrentDateTimelinechart)).getText()
				+ "\n" + total + "\n");
		if (total.equals("No Data Found"))
			return out.toString();
		String page = shadowOf((WebView) chart.findViewById(R.id.webViewresult)).getLastLoadDataWithBaseURL().data;
		// Matches each timeline row the page writes, with two spaces before the second Date, and
		// captures the label, start hour, start minute, end hour and end minute; a 9:00 to 9:15
		// row becomes "label 9:0-9:15".
		Matcher row = Pattern.compile("\\[ '(.*?)', 'ON', new Date\\(0,0,0,(\\d+),(\\d+),0\\),  new Date\\(0,0,0,(\\d+),(\\d+),0\\) \\],")
				.matcher(page.substring(page.indexOf("var rows = [")));
		while (row.find())
			out.append(row.group(1) + " " + row.group(2) + ":" + row.group(3) + "-" + row.group(4) + ":" + row.group(5) + "\n");
		return out.toString();
	}

	/** A map screen's date, its path one point a line, and its pins with their titles. */
	static String map(Activity map) {
		StringBuilder out = new StringBuilder(((TextView) map.findViewById(R.id.txt_currentDate)).getText() + "\n");
		GoogleMap googleMap = ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map1)).getMap();
		// Each polyline is read as its list of points in order, then each marker with its title
		// and position.
		for (List<LatLng> line : googleMap.getPolylines())
			for (LatLng point : line)
				out.append(point.latitude + "," + point.longitude + "\n");
		for (Marker pin : googleMap.getMarkers())
			out.append("pin " + pin.getTitle() + " " + pin.getPosition().latitude + "," + pin.getPosition().longitude + "\n");
		return out.toString();
	}

	/** The stand-in's tracking points of a day, one a line. */
	static String points(LocalDate day) throws Exception {
		StringBuilder out = new StringBuilder();
		JSONArray points = StandInServer.stored("points");
		for (int i = 0; i < points.length(); i++) {
			JSONObject point = points.getJSONObject(i);
			// Filters by the test IMEI and by the date prefix of the time string; map() output is
			// compared with this, so the map must draw the points in stored order.
			if (point.getString("imei").equals(Run.IMEI) && point.getString("time").startsWith(day.toString()))
				out.append(point.getDouble("lat") + "," + point.getDouble("lng") + "\n");
		}
		return out.toString();
	}
}
