/*
 * Exercises location tracking under Robolectric: the tracker settings screen, and the alarm-driven
 * LocationService that sends each fix to the server or queues it in GcmMessageDataSource when
 * sending fails. It also covers the start and stop switch on the main screen with its reason
 * dialog. The tests preset and read the app's shared preferences, fire the scheduled alarm by
 * hand, start the service the alarm requests and feed GPS fixes through the shadow
 * LocationManager. They then compare what the server stored and what the screens show.
 * Config.posturl is static and is changed for one step, so it is restored in a finally block
 * before later steps depend on it.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	/**
	 * These fields are created fresh for each test instance; prefs is the file that holds the
	 * app's tracking state, and the tests read and write it directly.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences("com.mellatix.gps.employee.tracking.prefs", 0);
	final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

	@Test
	public void trackerScreenSavesStartsAndStops() {
		Run.servers();
		Run.device(Run.IMEI);
		SettingsActivity settings = Run.open(SettingsActivity.class);
		settings.findViewById(R.id.btnTracking).performClick();
		GpsTrackerActivity tracker = (GpsTrackerActivity) Run.follow(settings);
		assertEquals(Run.IMEI, text(tracker, R.id.imeiTxt));
		assertEquals("Stop", text(tracker, R.id.statusTxt));
		EditText interval = (EditText) tracker.findViewById(R.id.intervalEditTxt);
		EditText accuracy = (EditText) tracker.findViewById(R.id.distanceAccuracyEditTxt);
		// On first open the defaults are interval 10 and accuracy 100.0.
		assertEquals("10 100.0", interval.getText() + " " + accuracy.getText());
		// Both boxes toggle; on reopening, debug is on and gps is off, so gps starts checked.
		tracker.findViewById(R.id.debugCheckBox).performClick();
		tracker.findViewById(R.id.gpsCheckBox).performClick();
		interval.setText("0");
		tracker.findViewById(R.id.trackingButton).performClick();
		assertEquals("Location Update Time should not be blank or 0.", ShadowToast.getTextOfLatestToast());
		interval.setText("5");
		accuracy.setText("");
		tracker.findViewById(R.id.trackingButton).performClick();
		assertEquals("Accuracy field should not be blank or 0.", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt turned tracking on.
		assertFalse(prefs.getBoolean("currentlyTracking", false));

		accuracy.setText("50");
		tracker.findViewById(R.id.trackingButton).performClick();
		assertEquals("Tracking has now started.", ShadowToast.getTextOfLatestToast());
		assertEquals("Working", text(tracker, R.id.statusTxt));
		assertTrue(prefs.getBoolean("currentlyTracking", false));
		assertEquals(50f, prefs.getFloat("distaccuracy", 0), 0);
		// Interval 5 becomes a repeating alarm of 5000 ms, that is 5 × 1000.
		assertEquals(5000, alarms().peekNextScheduledAlarm().interval);
		shadowOf(app).getNextStoppedService(); // a start first stops a running service

		tracker.findViewById(R.id.trackingButton).performClick();
		assertEquals("Stop", text(tracker, R.id.statusTxt));
		assertFalse(prefs.getBoolean("currentlyTracking", true));
		assertNull(alarms().peekNextScheduledAlarm());
		// Stopping cancels the alarm and stops LocationService.
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		tracker = Run.open(GpsTrackerActivity.class);
		// The saved interval and accuracy are loaded back on reopen.
		assertEquals("5 50.0", text(tracker, R.id.intervalEditTxt) + " " + text(tracker, R.id.distanceAccuracyEditTxt));
		assertTrue(((CheckBox) tracker.findViewById(R.id.debugCheckBox)).isChecked());
		assertFalse(((CheckBox) tracker.findViewById(R.id.gpsCheckBox)).isChecked());
	}

	@Test
	public void alarmTracksSendsQueuesOfflineAndReplays() throws Exception {
		Run.servers();
		Run.device(Run.IMEI);
		// the last run was stopped on the main screen 5 km from here
		prefs.edit().putFloat("totalDistanceInMeters", 5000f).putLong("lastdistanceMtr", 5000L)
				.putBoolean("firstTimeGettingPosition", false).putString("lastlocation4distance", "23.07,72.57").commit();
		// With GPS on and the fine location permission granted, the status tap starts tracking
		// without the GPS dialog that trackingSwitchStartsAndStopsWithAReason gets.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = Run.open(MainActivity.class);
		main.findViewById(R.id.relTrackingStatus).performClick();
		Run.follow(main);

		// Earlier points are counted so the waits below look only for new ones.
		int n = StandInServer.stored("points").length();
		alarm();
		fix(23.0225, 500f); // less accurate than the setting: waited past
		fix(23.0225, 10f);
		Run.until(() -> StandInServer.stored("points").length() == n + 1);
		alarm();
		fix(23.0315, 10f);
		Run.until(() -> StandInServer.stored("points").length() == n + 2);
		JSONObject point = StandInServer.stored("points").getJSONObject(n + 1);
		// fix() gives a speed of 5 m/s, which is sent as 18.00, that is 5 × 3.6 with two decimals.
		assertEquals(Run.IMEI + " 23.0315 18.00", point.getString("imei") + " " + point.getDouble("lat") + " " + point.getString("speed"));

		// the server can't be reached: the point is queued
		int port;
		// Binding port 0 yields a free port, which is closed again, so requests to it are refused
		// until the HttpServer below takes it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String url = Config.posturl;
		// Only the point upload URL is pointed at the closed port, and it is restored in finally
		// because Config.posturl is static.
		Config.posturl = url.replace(Config.YOUR_SERVER_URL, "http://127.0.0.1:" + port + "/emp/");
		GcmMessageDataSource queue = new GcmMessageDataSource(app);
		queue.open();
		try {
			alarm();
			fix(23.0405, 10f);
			// The failed send leaves exactly one URL in the queue.
			Run.until(() -> queue.geturllist().size() == 1);
		} finally {
			Config.posturl = url;
		}
		main = Run.open(MainActivity.class);
		assertEquals("1.993 18.00", text(main, R.id.txtDistance) + " " + text(main, R.id.txtSpeed));
		GpsTrackerActivity tracker = Run.open(GpsTrackerActivity.class);
		// The tracker shows the last fix with its provider and accuracy, even though that fix was
		// never sent.
		assertEquals("23.0405, 72.5714 gps 10.0", text(tracker, R.id.txtlastloc) + " " + text(tracker, R.id.statusTxtmode)
				+ " " + text(tracker, R.id.statusTxtacc));
		// stopped with a point queued: the alarm goes on until the queue is sent, then stops itself
		tracker.findViewById(R.id.trackingButton).performClick();
		assertTrue(alarms().peekNextScheduledAlarm() != null);
		// the server answers at that address again
		HttpServer back = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		back.createContext("/", ex -> {
			// Every request is redirected: substring(5) drops the five-character /emp/ prefix, so
			// /emp/x goes on to YOUR_SERVER_URL followed by x, where the usual server receives the
			// replayed URL.
			ex.getResponseHeaders().add("Location", Config.YOUR_SERVER_URL + ex.getRequestURI().toString().substring(5));
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		back.start();
		try {
			alarm();
			// The replay needs both the stored point and an empty queue.
			Run.until(() -> StandInServer.stored("points").length() == n + 3 && queue.geturllist().isEmpty());
		} finally {
			back.stop(0);
		}
		assertEquals(23.0405, StandInServer.stored("points").getJSONObject(n + 2).getDouble("lat"), 0);
		// With the queue empty and tracking stopped, this alarm leaves none scheduled.
		alarm();
		assertNull(alarms().peekNextScheduledAlarm());

		// a point the server refuses ("0": a device it does not know) stays queued for a later alarm
		prefs.edit().putBoolean("currentlyDebug", true).commit();
		Run.device("356938035640000");
		// Tracking was stopped by the earlier click, so this click starts it again.
		tracker.findViewById(R.id.trackingButton).performClick();
		alarm();
		fix(23.0495, 10f);
		Run.until(() -> queue.geturllist().size() == 1);
		alarm();
		Run.until(() -> "Fail to sending saved URL.".equals(ShadowToast.getTextOfLatestToast()));
		// The refused replay keeps the URL in the queue.
		assertEquals(1, queue.geturllist().size());
	}

	@Test
	public void trackingSwitchStartsAndStopsWithAReason() {
		Run.servers();
		Run.device(Run.IMEI);
		// These are a saved distance and speed that starting must reset, since the main screen
		// shows 0.000 and 0.00 afterwards.
		prefs.edit().putLong("lastdistanceMtr", 1234L).putString("lastspeed", "7.20").commit();
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = Run.open(MainActivity.class);
		main.findViewById(R.id.relTrackingStatus).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ignore", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Goto GPS Setting", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		// Choosing Goto GPS Setting still turns tracking on and schedules the alarm.
		assertTrue(prefs.getBoolean("currentlyTracking", false));
		// the device's location settings open over the reloaded main screen
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Run.nextStarted(main).getAction());
		main = (MainActivity) Run.follow(main);
		assertEquals("0.000 0.00", text(main, R.id.txtDistance) + " " + text(main, R.id.txtSpeed));
		assertEquals("STOP Tracking", menuItem(main));
		assertTrue(alarms().peekNextScheduledAlarm() != null);

		// STOP Tracking in the slide menu asks for one of the manager's reasons
		Run.until(() -> BaseActivity.gpsReasonList.size() == 3);
		// Position 8 of the slide menu is the tracking entry that menuItem() reads.
		main.listview.performItemClick(null, 8, 8);
		AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
		Spinner spinner = (Spinner) reason.findViewById(R.id.viewSpin);
		assertEquals("Meeting", spinner.getAdapter().getItem(1));
		// Position 2 is the reason stored below as Day over.
		spinner.setSelection(2);
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		// The send answer is a new alert, and waiting until it shows keeps the reason dialog from
		// being taken for it.
		Run.until(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send success", shadowOf(sent).getTitle());
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		assertFalse(prefs.getBoolean("currentlyTracking", true));
		JSONObject stored = StandInServer.stored("gpsreasons").optJSONObject(0);
		assertEquals(Run.IMEI + " Day over", stored.optString("imei") + " " + stored.optString("reason"));
		main = (MainActivity) Run.follow(main);
		assertEquals("START Tracking", menuItem(main));

		// a send the server refuses (a device it does not know): the reply is shown, tracking stays on
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With GPS enabled, the menu entry starts tracking at once with no dialog.
		main.listview.performItemClick(null, 8, 8);
		assertTrue(prefs.getBoolean("currentlyTracking", false));
		Run.device("356938035640000");
		main = (MainActivity) Run.follow(main);
		main.findViewById(R.id.relTrackingStatus).performClick();
		reason = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("None", ((Spinner) reason.findViewById(R.id.viewSpin)).getSelectedItem());
		int toasts = ShadowToast.shownToastCount();
		reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends on a new toast, which carries the server's refusal text.
		Run.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Response :- Reason Not Inserted: unknown IMEI", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.getBoolean("currentlyTracking", false));
		// The refused reason is not stored; only the earlier Day over record exists.
		assertEquals(1, StandInServer.stored("gpsreasons").length());
	}

	/** The alarm fires as the host delivers it, to the receiver the manifest registers, and the service it starts runs. */
	void alarm() {
		// An alarm must already be scheduled. Robolectric only records a startService call, so the
		// test builds LocationService with the recorded intent and calls startCommand with flags 0
		// and start id 1.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		Run.idle();
		Intent started = shadowOf(app).getNextStartedService();
		if (started != null)
			Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
	}

	/**
	 * Every fix is at longitude 72.5714 with speed 5 m/s and the current time; only latitude and
	 * accuracy vary.
	 */
	void fix(double lat, float accuracy) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(72.5714);
		location.setAccuracy(accuracy);
		location.setSpeed(5f);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
		Run.idle();
	}

	org.robolectric.shadows.ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String menuItem(BaseActivity activity) {
		// Row 8 is the tracking entry, whose text reads START Tracking or STOP Tracking.
		return Run.texts(activity.listview.getAdapter().getView(8, null, activity.listview)).trim();
	}
}
