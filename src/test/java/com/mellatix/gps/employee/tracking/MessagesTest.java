/*
 * Tests the push-message path end to end: the main screen's GCM registration and the device record
 * it leaves on the push web server, incoming messages turned into a notification, a toast, a
 * stored row and an entry in MainActivity.notificationListmsg, the popup that lists and clears
 * stored messages, and the GCM error intents. Before each test the servers are reset, the device
 * gets its IMEI and an approved user's details are saved in default preferences. A
 * GcmMessageDataSource opened on the same application lets assertions read what the service
 * stored. GCMIntentService is driven directly through runService, which waits for it to stop
 * itself before draining the main looper.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * The GCM intent actions the service handles, built by hand so tests can deliver registration
	 * results and messages without a real push service.
	 */
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private Application app;
	private GcmMessageDataSource store;

	/**
	 * The saved username, email and mobile number are what the device record on the push web
	 * server must carry, as device() later checks.
	 */
	@Before
	public void approvedUser() {
		Run.servers();
		Run.device(Run.IMEI);
		app = RuntimeEnvironment.getApplication();
		// what Registration saves for an approved employee
		prefs().putString("username", "Amit Shah").putString("email", "amit.shah@fieldteam.example")
				.putString("mobile_number", "9876543210").commit();
		// Opened once per test and read through store.get("1000") in the assertions.
		store = new GcmMessageDataSource(app);
		store.open();
	}

	@Test
	public void theMainScreenRegistersTheDeviceWithThePushServer() throws Exception {
		Run.open(MainActivity.class);
		// Opening MainActivity starts a service; running that intent completes the GCM
		// registration and the web server registration.
		runService(shadowOf(app).getNextStartedService());
		String regId = GCMRegistrar.getRegistrationId(app);
		assertEquals("Amit Shah|amit.shah@fieldteam.example|9876543210", device(regId));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// registered with GCM but not on the push web server: the main screen registers it there again
		StandInServer.reset();
		GCMRegistrar.setRegisteredOnServer(app, false);
		Run.open(MainActivity.class);
		Run.until(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertEquals("Amit Shah|amit.shah@fieldteam.example|9876543210", device(regId));
		// Nothing is started the second time: the existing GCM id is kept and only the web server
		// is contacted.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void anIncomingMessageIsNotifiedStoredAndListed() throws Exception {
		// The device is registered and marked as known to the server before MainActivity opens,
		// and the started-service list is cleared so nothing from this setup is read later.
		GCMRegistrar.register(app, "YOUR_GCM_SENDER_ID");
		GCMRegistrar.setRegisteredOnServer(app, true);
		shadowOf(app).clearStartedServices();
		prefs().putBoolean("toast_msg", true).commit();
		MainActivity main = Run.open(MainActivity.class);
		// A running-task list with MainActivity on top, so code asking ActivityManager for the
		// running tasks finds the main screen in front.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = main.getComponentName();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// Before any message arrives, the list holds one placeholder entry.
		assertEquals("No message.", MainActivity.notificationListmsg.getFirst().getMessage());

		// Each {img:...,data:...} block becomes a numbered tag in the notification, toast and
		// listed text, while the store keeps the raw string; here two blocks become <Image1> and
		// <Image2>.
		String raw = "Visit {img:a.png,data:QUFB} and {img:b.png,data:QkJC} today";
		push(raw, "New task", "Manager");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		assertEquals("Visit <Image1> and <Image2> today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("New GCM Message\nVisit <Image1> and <Image2> today", ShadowToast.getTextOfLatestToast());
		GcmMessage saved = store.get("1000").get(0);
		// The stored row keeps the raw message with its sender and title; get(0) is the newest
		// row.
		assertEquals(raw + "|Manager|New task", saved.getMessage() + "|" + saved.getSender() + "|" + saved.getTitle());
		assertTrue(saved.getDateTime().startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())));
		// The placeholder is gone, leaving only the message just received.
		assertEquals(1, MainActivity.notificationListmsg.size());
		assertEquals(raw, MainActivity.notificationListmsg.getFirst().getMessage());

		// a tap on the notification opens the main screen with the message list
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// The "noti" extra set to "gcm" marks the intent as coming from the notification;
		// reopening MainActivity with it shows the message list dialog.
		assertEquals("gcm", tap.getStringExtra("noti"));
		Run.open(MainActivity.class, tap);
		String listed = Run.texts(ShadowDialog.getLatestDialog().findViewById(R.id.listmsg));
		assertTrue(listed, listed.contains("Visit <Image1> and <Image2> today") && !listed.contains("data:"));

		// notification and toast off: the message is only stored and listed
		prefs().putBoolean("noti_msg", false).putBoolean("toast_msg", false).commit();
		nm.cancelAll();
		push("Second", "", "Manager");
		assertEquals(0, shadowOf(nm).size());
		// The count is still one, the toast from the first message, so the second message showed
		// none.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Second", store.get("1000").get(0).getMessage());
		// The newest message comes first both in the store and in the list.
		assertEquals("Second", MainActivity.notificationListmsg.getFirst().getMessage());
	}

	@Test
	public void thePopupListsTheStoredMessagesAndClearsThem() {
		// Both messages are pushed before MainActivity opens, so the list it loads must contain
		// them.
		push("First", "T1", "Manager");
		push("Second", "T2", "Manager");
		MainActivity main = Run.open(MainActivity.class);
		assertEquals(2, MainActivity.notificationListmsg.size());
		// a message kept since 40 days
		store.save(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)), "Old news", "Manager", "T0");

		// btnMain opens a popup window whose buttons act on the stored messages.
		main.findViewById(R.id.btnMain).performClick();
		View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.btnMessage).performClick();
		Run.idle();
		String shown = Run.texts(ShadowDialog.getLatestDialog().findViewById(R.id.listmsg));
		// Newest first: "Second" must appear before "First".
		assertTrue(shown, shown.contains("Second") && shown.indexOf("Second") < shown.indexOf("First"));
		assertFalse(shown.contains("Old news"));
		// Three rows were saved but this read returns two, the same pair the dialog listed,
		// without the 40-day-old one.
		assertEquals(2, store.get("1000").size());

		ShadowDialog.getLatestDialog().dismiss();
		popup.findViewById(R.id.btnClear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want to clear all Messages?.", shadowOf(ask).getMessage().toString());
		// Confirming the dialog must empty both the store and the in-memory list.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		assertEquals(0, store.get("1000").size());
		assertEquals(0, MainActivity.notificationListmsg.size());
	}

	@Test
	public void gcmErrorsReachTheMainScreen() {
		Run.open(MainActivity.class);
		// The errors are delivered in order and each lands at the front, so the list reads newest
		// first: the deleted count, then ACCOUNT_MISSING, then SERVICE_NOT_AVAILABLE.
		runService(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		runService(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		runService(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		List<GcmMessage> list = MainActivity.notificationListmsg;
		assertEquals("Server deleted 3 pending messages.", list.get(0).getMessage());
		assertEquals("Could not register with the message service: ACCOUNT_MISSING", list.get(1).getMessage());
		assertEquals("Message service error, will retry: SERVICE_NOT_AVAILABLE", list.get(2).getMessage());
	}

	/**
	 * Callers chain their puts on this editor and must commit it themselves.
	 */
	private android.content.SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app).edit();
	}

	/** The push service hands a message to the app's GCMIntentService. */
	private void push(String message, String title, String sender) {
		runService(new Intent(RECEIVE).putExtra("message", message).putExtra("title", title).putExtra("sender", sender));
	}

	/** Runs GCMIntentService with the intent as the OS does: onHandleIntent on its worker thread. */
	private static void runService(Intent intent) {
		// startCommand(0, 1) hands the intent over with flags 0 and start id 1; until() then waits
		// for the service to stop itself, and idle() runs what it posted to the main thread, such
		// as toasts and list updates.
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
		Run.until(() -> shadowOf(service).isStoppedBySelf());
		Run.idle();
	}

	/** The device the push web server stored under the id: "name|email|mobile". */
	private static String device(String regId) throws Exception {
		// Returns null when no stored device carries the id, which makes the caller's assertEquals
		// fail.
		JSONArray devices = StandInServer.stored("devices");
		for (int i = 0; i < devices.length(); i++) {
			JSONObject d = devices.getJSONObject(i);
			if (d.getString("regId").equals(regId))
				return d.getString("name") + "|" + d.getString("email") + "|" + d.getString("mobile");
		}
		return null;
	}
}
