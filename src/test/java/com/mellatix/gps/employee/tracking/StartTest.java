/*
 * Tests the launch path and the main screen: splash timing and touch, how Registration routes
 * approved, waiting, unknown and IMEI-less devices, form validation and submission, offline start,
 * the ten-second distance and speed refresh, main buttons, slide menu, swipe, and the header
 * popup's Exit. Each test calls Run.servers and usually Run.device, opens a screen and reads what
 * it starts through Run.nextStarted. The offline helper makes the connectivity manager report no
 * active network, with wifi and mobile both disconnected.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The server data holds no employee for this IMEI, so Registration shows its form.
	 */
	private static final String UNKNOWN_IMEI = "490154203237518";

	@Test
	public void splashShowsVersionThenOpensRegistrationAfterASecondOrAtATouch() throws Exception {
		Run.servers();
		Context app = RuntimeEnvironment.getApplication();
		// The time is taken before opening, so the one-second check covers the whole splash.
		long start = System.currentTimeMillis();
		SplashScreen splash = Run.open(SplashScreen.class);
		assertEquals("Version: " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) splash.findViewById(R.id.txt_VersionLable)).getText().toString());
		Run.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals(Registration.class.getName(), Run.nextStarted(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());

		SplashScreen touched = Run.open(SplashScreen.class);
		// Raising _splashTime to 60 s keeps the timer from firing during the test, so only the
		// touch can start Registration.
		touched._splashTime = 60000;
		touched.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Run.until(() -> shadowOf(touched).peekNextStartedActivity() != null);
		assertEquals(Registration.class.getName(), Run.nextStarted(touched).getComponent().getClassName());
	}

	@Test
	public void registrationOpensMainForApprovedClosesForWaitingShowsFormForUnknown() {
		Run.servers();
		Run.device(Run.IMEI);
		Registration approved = Run.open(Registration.class);
		Run.until(() -> approved.isFinishing());
		assertEquals(MainActivity.class.getName(), Run.nextStarted(approved).getComponent().getClassName());
		assertTrue(approved.isFinishing());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(approved);
		// On approval Registration stores name, mobile, email and manager id in the default
		// preferences; joining them with "|" lets one assertion show all four.
		assertEquals("Amit Shah|9876543210|amit.shah@fieldteam.example|4", prefs.getString("username", "") + "|"
				+ prefs.getString("mobile_number", "") + "|" + prefs.getString("email", "") + "|" + prefs.getString("mid", ""));

		Run.device(Run.WAITING_IMEI);
		Registration waiting = Run.open(Registration.class);
		Run.until(() -> waiting.isFinishing());
		// A device still waiting for approval gets a toast, and Registration finishes without
		// starting anything.
		assertEquals("After geting response from Admin you can access Application.", ShadowToast.getTextOfLatestToast());
		assertTrue(waiting.isFinishing());
		assertNull(Run.nextStarted(waiting));

		Run.device(UNKNOWN_IMEI);
		Registration unknown = Run.open(Registration.class);
		Run.until(() -> unknown.findViewById(R.id.linearLayout1login).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.linearLayout1login).getVisibility());
		assertFalse(unknown.isFinishing());

		// a device without telephony has no IMEI: the form, not a server error
		Run.device(null);
		// The wait also ends if the screen finishes, so a wrong outcome fails the assertions below
		// instead of timing out.
		Registration noImei = Run.open(Registration.class);
		Run.until(() -> noImei.findViewById(R.id.linearLayout1login).getVisibility() == View.VISIBLE || noImei.isFinishing());
		assertEquals(View.VISIBLE, noImei.findViewById(R.id.linearLayout1login).getVisibility());
		assertFalse(noImei.isFinishing());
	}

	@Test
	public void registerSendsValidDetailsAndRejectsBadFields() throws Exception {
		Run.servers();
		Run.device(UNKNOWN_IMEI);
		Registration reg = Run.open(Registration.class);
		Run.until(() -> reg.findViewById(R.id.linearLayout1login).getVisibility() == View.VISIBLE);
		// Each row is name, email, mobile and the expected toast, with one bad field per row; the
		// server's employees must still number 3 afterwards, so nothing was sent.
		String[][] bad = { { "Al", "ravi@x.example", "9876501234", "Invalid User Name." },
				{ "Ravi Mehta", "r@x", "9876501234", "Invalid Email Id." },
				{ "Ravi Mehta", "ravi@x.example", "98765", "Invalid Mobile Number." } };
		for (String[] b : bad) {
			fill(reg, b[0], b[1], b[2]);
			assertEquals(b[3], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(3, StandInServer.stored("employees").length());

		fill(reg, "Ravi Mehta", "ravi@x.example", "9876501234");
		Run.until(() -> reg.isFinishing());
		// The new record comes after the three existing ones and carries mid 0.
		org.json.JSONObject sent = StandInServer.stored("employees").getJSONObject(3);
		assertEquals(UNKNOWN_IMEI + "|Ravi Mehta|9876501234|ravi@x.example|0", sent.getString("imei") + "|"
				+ sent.getString("name") + "|" + sent.getString("mobile") + "|" + sent.getString("email") + "|"
				+ sent.getInt("mid"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Registration details sent successfully to Admin."));
		assertTrue(reg.isFinishing());
	}

	@Test
	public void offlineStartOpensMainWithStoredManagerElseShowsError() {
		Run.servers();
		Run.device(Run.IMEI);
		// With no network, Registration decides from the stored mid alone: if present it starts
		// Main at once, and if absent it shows an "Error!" alert whose OK closes the screen.
		offline();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("mid", "4").commit();
		Registration known = Run.open(Registration.class);
		assertEquals(MainActivity.class.getName(), Run.nextStarted(known).getComponent().getClassName());

		prefs.edit().remove("mid").commit();
		Registration none = Run.open(Registration.class);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error!", shadowOf(error).getTitle().toString());
		assertNull(Run.nextStarted(none));
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		assertTrue(none.isFinishing());
	}

	@Test
	public void mainShowsDistanceAndSpeedEveryTenSecondsAndTrackingSymbol() {
		Run.servers();
		Run.device(Run.IMEI);
		SharedPreferences track = RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.mellatix.gps.employee.tracking.prefs", 0);
		// The tracking preferences file holds distance in metres, speed as a string and the
		// tracking flag, which selects the on symbol.
		track.edit().putLong("lastdistanceMtr", 12345).putString("lastspeed", "4.5").putBoolean("currentlyTracking", true).commit();
		MainActivity main = Run.open(MainActivity.class);
		TextView distance = (TextView) main.findViewById(R.id.txtDistance);
		TextView speed = (TextView) main.findViewById(R.id.txtSpeed);
		// Distance is shown as metres divided by 1000 with three decimals: 12345 shows as
		// "12.345", and 20500 later shows as "20.500".
		assertEquals("12.345 4.5", distance.getText() + " " + speed.getText());
		assertEquals(R.drawable.on, shadowOf(main.findViewById(R.id.imgTrackingSymbol).getBackground()).getCreatedFromResId());

		track.edit().putLong("lastdistanceMtr", 20500).putString("lastspeed", "7.25").commit();
		// After 9 seconds the old value is still shown, and the tenth second brings the refresh,
		// so the display updates every ten seconds from opening.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("12.345", distance.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("20.500 7.25", distance.getText() + " " + speed.getText());

		// each screen fetches the manager's stop-tracking reasons
		Run.until(() -> BaseActivity.gpsReasonList.size() == 3);
		assertEquals("Lunch", BaseActivity.gpsReasonList.get(0).getReason());
	}

	@Test
	public void mainButtonsOpenTheirScreensOrSayOffline() {
		Run.servers();
		Run.device(Run.IMEI);
		MainActivity main = Run.open(MainActivity.class);
		assertEquals(R.drawable.off, shadowOf(main.findViewById(R.id.imgTrackingSymbol).getBackground()).getCreatedFromResId());
		// Parallel arrays: Daily Map and the Distance button both open
		// TodayTravelDistanceActivity, and only those (i >= 3) pass an empty "date" extra, while
		// the others pass none.
		int[] buttons = { R.id.btn_main_assigntask, R.id.btn_main_unassign, R.id.btn_main_dailytask, R.id.btn_main_dailyMap,
				R.id.btn_Distance };
		Class<?>[] screens = { AssignActivity.class, UnAssignActivity.class, DailyTaskActivity.class,
				TodayTravelDistanceActivity.class, TodayTravelDistanceActivity.class };
		assertEquals("Distance", ((TextView) main.findViewById(R.id.btn_Distance)).getText().toString());
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent next = Run.nextStarted(main);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(i >= 3 ? "" : null, next.getStringExtra("date"));
		}

		// Offline, a main button shows the connection-error alert and starts nothing.
		offline();
		MainActivity off = Run.open(MainActivity.class);
		off.findViewById(R.id.btn_main_assigntask).performClick();
		assertNull(Run.nextStarted(off));
		assertEquals(off.getString(R.string.strInternerConError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// a wifi-only device, wifi off: it has no mobile network at all
		shadowOf((ConnectivityManager) off.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// With the mobile info null as well, the unassign button must still show the same error.
		MainActivity wifiOnly = Run.open(MainActivity.class);
		wifiOnly.findViewById(R.id.btn_main_unassign).performClick();
		assertNull(Run.nextStarted(wifiOnly));
		assertEquals(off.getString(R.string.strInternerConError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void slideMenuOpensEachScreenSwipeOpensReportsBackReturnsToMain() throws Exception {
		Run.servers();
		Run.device(Run.IMEI);
		MainActivity main = Run.open(MainActivity.class);
		ListView menu = (ListView) main.findViewById(R.id.listMenuItems);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			// The adapter's items are SlideMenuModel entries, joined by their titles.
			titles.append(((SlideMenuModel) menu.getAdapter().getItem(i)).menuTitle).append('|');
		}
		assertEquals("Home|UnAssigned Task|Assigned Task|Daily Touched Task|Daily Map|Settings|Reports|My Profile|START Tracking|",
				titles.toString());
		// The index of each screen is its menu position; the last entry, START Tracking, is not
		// opened here.
		Class<?>[] screens = { MainActivity.class, UnAssignActivity.class, AssignActivity.class, DailyTaskActivity.class,
				TodayTravelDistanceActivity.class, SettingsActivity.class, ReportActivity.class, ProfileActivity.class };
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(menu, i, i);
			assertEquals(screens[i].getName(), Run.nextStarted(main).getComponent().getClassName());
		}

		MainActivity swiped = Run.open(MainActivity.class);
		Thread.sleep(600);
		long t = SystemClock.uptimeMillis();
		// A leftward move of 200 px, from x 400 to 200 within 50 ms, must open ReportActivity.
		swiped.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		swiped.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		assertEquals(ReportActivity.class.getName(), Run.nextStarted(swiped).getComponent().getClassName());

		menu = (ListView) swiped.findViewById(R.id.listMenuItems);
		menu.performItemClick(menu, 5, 5);
		Activity settings = Run.follow(swiped);
		// Back from Settings finishes it and starts MainActivity.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertEquals(MainActivity.class.getName(), Run.nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void headerPopupOffersItsEntriesAndExitAsksThenCloses() {
		Run.servers();
		Run.device(Run.IMEI);
		MainActivity main = Run.open(MainActivity.class);
		main.findViewById(R.id.btnMain).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Run.texts ends each text with a newline, giving the popup's six entries in order.
		assertEquals("Message\nSend Message\nClear\nShare App\nInvite\nExit\n", Run.texts(popup.getContentView()));

		// Exit asks first; main finishes only after the positive answer.
		popup.getContentView().findViewById(R.id.btnExit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are You Sure to Exit?", shadowOf(ask).getMessage().toString());
		assertFalse(main.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		assertTrue(main.isFinishing());
	}

	/**
	 * Fills the three fields and taps Register, which leads to a validation toast or a request to
	 * the server.
	 */
	private static void fill(Registration reg, String name, String email, String mobile) {
		((TextView) reg.findViewById(R.id.edt_reg_username)).setText(name);
		((TextView) reg.findViewById(R.id.edt_reg_email)).setText(email);
		((TextView) reg.findViewById(R.id.edt_reg_mobile_number)).setText(mobile);
		reg.findViewById(R.id.btnRegister).performClick();
	}

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, and both wifi and mobile reported as disconnected.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
	}
}
