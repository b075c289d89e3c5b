/*
 * Drives the assigned and unassigned task screens under Robolectric and checks their list rows,
 * map markers, dialogs and what each action sends to the server. Each test opens a screen, waits
 * for its list adapter, then clicks list items and dialog buttons through the static helpers. It
 * compares the server records fetched by last() with the values it entered. The helpers find
 * dialogs by title from the newest one shown, and turn list rows and map markers into strings so a
 * whole screen compares as one string. here() sets the device's position fix before any action
 * that records a place, because the app stores the fix it holds at that moment.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** Jobs 10-17: the assigned and unassigned task lists, their maps and every action on a task. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	/**
	 * Runs before every test, so each test starts with Run.servers() and the Run.IMEI device; a
	 * test that sets another device or takes the server out of service changes that for the rest
	 * of the test.
	 */
	@Before
	public void start() {
		Run.servers();
		Run.device(Run.IMEI);
	}

	@Test
	public void assignedTasksAndTheirMap() throws Exception {
		// A device with nothing assigned must show the empty-list text; then the usual device is
		// set back for the rest of the test.
		Run.device(Run.WAITING_IMEI);
		TextView noData = Run.open(AssignActivity.class).findViewById(R.id.txtNoData);
		Run.until(() -> noData.getText().toString().equals("No Data Found.."));
		Run.device(Run.IMEI);
		AssignActivity a = assigned();
		String rows = rows(list(a));
		assertTrue(rows, rows.contains("Task Id: 101\n\tDeliver spare parts\nCG Road, Navrangpura, Ahmedabad\n"
				+ "Duration: 30min\n") && rows.contains("High\t\tOpen\t\tDelivery") && rows.contains("Task Id: 103"));
		// 104 appears on the unassigned screen in unassignedTaskTakenThenAssigned, so it must not
		// be listed here, and neither must 105.
		assertFalse(rows, rows.contains("Task Id: 105") || rows.contains("Task Id: 104"));
		shadowOf(a).clickMenuItem(R.id.item1);
		GoogleMap map = map(Run.follow(a));
		// There are only two pins although the list holds three tasks, because the task at
		// position 2 has no usable coordinates (getMapHandsThePlaceToTheMapsApp gets the toast for
		// it); each line is the title, then latitude and longitude as Java prints the doubles.
		assertEquals("Deliver spare parts 23.0339,72.56\nInstall water purifier 23.012,72.51\n", pins(map));
	}

	@Test
	public void leaveTaskWithAReason() throws Exception {
		AssignActivity a = assigned();
		// The wait below compares identity, so it passes only once the screen sets a new adapter
		// object after the reload.
		ListAdapter before = list(a).getAdapter();
		click(task(a, 0), R.id.btnleavetask);
		// The leave dialog's view is itself the reason EditText, which is why the cast on the next
		// line holds.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Customer not at home");
		ok(ask);
		assertEquals("Success: Task left", reply());
		Run.until(() -> list(a).getAdapter() != before);
		assertFalse(rows(list(a)).contains("Task Id: 101"));
		// The server records the leave under assignhistory with the task id, status Left and the
		// typed reason.
		JSONObject left = last("assignhistory");
		assertEquals("101 Left Customer not at home", left.get("taskid") + " " + left.get("status") + " " + left.get("reason"));
		// Confirming the result alert moves on to the main screen, which nextStarted checks.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(MainActivity.class.getName(), Run.nextStarted(a).getComponent().getClassName());

		// the server out of service: the dialog says the task was not left
		AssignActivity again = assigned();
		// From here the server fails its requests, so the same steps must end in the connection
		// error reply; it is switched back after the check.
		StandInServer.outOfService(true);
		click(task(again, 0), R.id.btnleavetask);
		ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("Customer not at home");
		ok(ask);
		assertEquals("Fail: Server Connection Error.", reply());
		StandInServer.outOfService(false);
	}

	@Test
	public void getMapHandsThePlaceToTheMapsApp() {
		AssignActivity a = assigned();
		click(task(a, 0), R.id.btnGetMap);
		Intent maps = Run.nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		// The place goes out with six decimals: 23.0339 and 72.56 become 23.033900 and 72.560000
		// in the daddr parameter.
		assertEquals("http://maps.google.com/maps?daddr=23.033900,72.560000", maps.getDataString());
		click(task(a, 2), R.id.btnGetMap);
		// The third task has no usable coordinates, so no maps intent is started and a toast is
		// shown instead.
		assertEquals("Do not have proper Latitude or Longitude", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackWithAPictureThenViewedWithItsPictureAndMaps() throws Exception {
		AssignActivity a = assigned();
		// The fix is set before saving so the feedback records this place; it equals task 101's
		// place and the earlier feedback's, which is why the pins later share coordinates.
		here(a, 23.0339, 72.56); // where the earlier feedback on task 101 was given
		Dialog detail = task(a, 0);
		// This is checked here on the detail dialog and later on the single feedback dialog; both
		// must contain R.id.empid_label.
		readable(detail);
		click(detail, R.id.btnfeedback);
		Dialog feedback = shown("Add Feedback");
		// Saving with empty text only shows a toast; nothing is sent.
		click(feedback, R.id.btnfeedsave);
		assertEquals("Please Enter Feedback.", ShadowToast.getTextOfLatestToast());
		click(feedback, R.id.btnfeedcamera);
		// The camera is started for a result; receiveResult hands back a 40 by 30 bitmap under the
		// data extra, and that width is checked again when the picture is shown.
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		((EditText) feedback.findViewById(R.id.edtfeedenterfeedback)).setText("Parts delivered");
		click(feedback, R.id.btnfeedsave);
		assertEquals("Success: Feedback saved", reply());
		JSONObject sent = last("feedback");
		assertEquals("101 Parts delivered 23.0339,72.56", sent.get("taskid") + " " + sent.get("remark") + " " + sent.get("flocation"));
		// The toast count is taken before confirming, so the wait below ends only on a new toast
		// from the upload.
		int toasts = ShadowToast.shownToastCount();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		Run.until(() -> ShadowToast.shownToastCount() > toasts); // the upload runs in the background
		String picture = sent.getString("fimage");
		// The upload's toast ends with the picture name sent in fimage, and the server's uploads
		// list holds exactly that one name.
		assertEquals("Image upload to server successfully.\n" + picture, ShadowToast.getTextOfLatestToast());
		assertEquals(new JSONArray().put(picture).toString(), StandInServer.stored("uploads").toString());

		click(detail, R.id.btnViewfeedback);
		Dialog viewed = shown("View Feedback");
		ListView feedbacks = viewed.findViewById(R.id.list);
		Run.until(() -> feedbacks.getAdapter() != null);
		String rows = rows(feedbacks);
		assertTrue(rows, rows.contains("Customer asked to come back after lunch\nNo Image")
				&& rows.contains("Parts delivered\nImage Attached"));
		// a row that showed the attach clip, reused while scrolling for a feedback without picture, shows none
		View row = feedbacks.getAdapter().getView(0, feedbacks.getAdapter().getView(1, null, feedbacks), feedbacks);
		assertTrue(Run.texts(row).contains("No Image"));
		assertNull(((ImageView) row.findViewById(R.id.img_attach)).getDrawable());
		click(viewed, R.id.btnViewMap);
		String pins = pins(map(Run.follow(a)));
		assertTrue(pins, pins.contains("Deliver spare parts 23.0339,72.56\n") && pins.contains("Parts delivered 23.0339,72.56\n"));
		// Position 1 is the feedback just saved; its detail dialog title is spelled 'View
		// FeedBack', unlike the list's 'View Feedback', and shown() matches titles exactly.
		feedbacks.performItemClick(null, 1, 0);
		Dialog one = shown("View FeedBack");
		readable(one);
		assertTrue(Run.texts(one.getWindow().getDecorView()).contains("Image : " + picture));
		ImageView image = one.findViewById(R.id.imgfeedimg);
		// The picture loads in the background; waiting for width 40 proves the bitmap shown is the
		// one the camera returned.
		Run.until(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
		click(one, R.id.btnViewMap);
		// both feedbacks were given there: the pin bears the picked one's remark
		assertEquals("Parts delivered 23.0339,72.56\n", pins(map(Run.follow(a))));

		// a feedback whose place was not recorded ("null,null") gets no pin; the others keep theirs
		sent(Config.FeedBack_Image_url.replace("<tid>", "101").replace("<imei>", Run.IMEI).replace("<feedback>", "Gate+closed")
				.replace("<lalo>", "null,null").replace("<imgnm>", ""));
		// The feedback list is reopened so it is fetched again with the new record, whose plus
		// sign shows as a space in the row.
		click(detail, R.id.btnViewfeedback);
		Dialog again = shown("View Feedback");
		ListView more = again.findViewById(R.id.list);
		Run.until(() -> more.getAdapter() != null);
		assertTrue(rows(more).contains("Gate closed\nNo Image"));
		click(again, R.id.btnViewMap);
		// The result is compared with the pins captured before the extra record, so that record
		// must add no marker.
		assertEquals(pins, pins(map(Run.follow(a))));
	}

	@Test
	public void feedbackAfterTheCameraReturnsCarriesThePhonesCurrentPlace() throws Exception {
		Location known = new Location(LocationManager.GPS_PROVIDER); // the phone's last fix before the screen opens
		known.setLatitude(23.0225);
		known.setLongitude(72.5714);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(known);
		// The activity is built through a controller rather than Run.open, so the same activity
		// can be paused, stopped and restarted around the camera.
		ActivityController<AssignActivity> c = Robolectric.buildActivity(AssignActivity.class).setup();
		AssignActivity a = c.get();
		Run.until(() -> list(a).getAdapter() != null);
		click(task(a, 0), R.id.btnfeedback);
		Dialog feedback = shown("Add Feedback");
		click(feedback, R.id.btnfeedcamera);
		c.pause().stop(); // the camera app in front
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		// The new fix arrives only after the restart, so the record must carry this later place,
		// not the 23.0225,72.5714 fix known before the screen opened.
		c.restart().start().resume();
		here(a, 23.0339, 72.56);
		((EditText) feedback.findViewById(R.id.edtfeedenterfeedback)).setText("Parts delivered");
		click(feedback, R.id.btnfeedsave);
		assertEquals("Success: Feedback saved", reply());
		assertEquals("23.0339,72.56", last("feedback").get("flocation"));
	}

	@Test
	public void changeStatusThenTheTaskHistoriesAndTheirMaps() throws Exception {
		AssignActivity a = assigned();
		// This fix is the place the status change records, sent as location.
		here(a, 23.0341, 72.5602);
		Dialog detail = task(a, 1);
		ListAdapter before = list(a).getAdapter();
		click(detail, R.id.btnChangeStatus);
		// Spinner position 2 gives OnHold; the reply and the record both name it, with the task's
		// previous status Ongoing as laststatus.
		Dialog change = shown("Change Status");
		((Spinner) change.findViewById(R.id.changeStatus_Spinner)).setSelection(2);
		((EditText) change.findViewById(R.id.edtEnterReason)).setText("Waiting for parts");
		click(change, R.id.btnChangeStatusSave);
		assertEquals("Success: Status changed to OnHold", reply());
		JSONObject sent = last("statushistory");
		assertEquals("102 OnHold Ongoing Waiting for parts 23.0341,72.5602", sent.get("taskid") + " " + sent.get("status") + " "
				+ sent.get("laststatus") + " " + sent.get("remark") + " " + sent.get("location"));
		Run.until(() -> list(a).getAdapter() != before);
		assertTrue(rows(list(a)).contains("Medium\t\tOnHold\t\tInstallation"));

		click(detail, R.id.btnViewTaskStatusHistory);
		Dialog history = shown("View Task Status Hisory");
		ListView statuses = history.findViewById(R.id.list);
		// The newest entry comes last and ends with taskmdate, the time stored in the server's
		// record.
		Run.until(() -> statuses.getAdapter() != null);
		assertTrue(rows(statuses).endsWith("Amit Shah\nStatus Change From Ongoing To OnHold\nRemarks: Waiting for parts\n"
				+ sent.get("taskmdate") + "\n"));
		click(history, R.id.btnViewMap);
		// Three pins in history order: the task's own place, an earlier status change, and the new
		// one at the fix set above.
		assertEquals("Install water purifier 23.012,72.51\nWork started 23.012,72.51\nWaiting for parts 23.0341,72.5602\n",
				pins(map(Run.follow(a))));
		statuses.performItemClick(null, 1, 0);
		// The single-status dialog has the same title as the history list, so shown() returns it
		// only because it searches from the newest dialog.
		Dialog status = shown("View Task Status Hisory");
		assertTrue(Run.texts(status.getWindow().getDecorView()).contains("Current Status : OnHold"));
		click(status, R.id.btnViewMap);
		assertEquals("Waiting for parts 23.0341,72.5602\n", pins(map(Run.follow(a))));

		// a status change whose place was not recorded ("null,null") gets no pins; the others keep theirs
		sent(Config.Change_Status_url.replace("<tid>", "102").replace("<imei>", Run.IMEI).replace("<feedback>", "Parts+arrived")
				.replace("<status>", "Ongoing").replace("<lalo>", "null,null"));
		click(detail, R.id.btnViewTaskStatusHistory);
		Dialog again = shown("View Task Status Hisory");
		ListView more = again.findViewById(R.id.list);
		Run.until(() -> more.getAdapter() != null);
		assertTrue(rows(more).contains("Remarks: Parts arrived\n"));
		// The map is unchanged from before the null,null record, which adds a list row but no pin.
		click(again, R.id.btnViewMap);
		assertEquals("Install water purifier 23.012,72.51\nWork started 23.012,72.51\nWaiting for parts 23.0341,72.5602\n",
				pins(map(Run.follow(a))));

		// The assign history begins with this task's assignment; the detail at position 0 gives
		// the id, the status and the employee.
		click(detail, R.id.btnAssignHistory);
		ListView assignments = shown("AssignTask Status History").findViewById(R.id.list);
		Run.until(() -> assignments.getAdapter() != null);
		assertTrue(rows(assignments).startsWith("Assigned To Amit Shah\n"));
		assignments.performItemClick(null, 0, 0);
		assertTrue(Run.texts(shown("AssignTask Status History").getWindow().getDecorView())
				.contains("Task ID : 102\nStatus : Assigned\nEmployee Name : Amit Shah"));
	}

	@Test
	public void unassignedTaskTakenThenAssigned() throws Exception {
		UnAssignActivity u = Run.open(UnAssignActivity.class);
		ListView tasks = u.findViewById(R.id.list);
		Run.until(() -> tasks.getAdapter() != null);
		String rows = rows(tasks);
		assertTrue(rows, rows.contains("Task Id: 104\n\tSurvey new shop site") && rows.contains("Task Id: 106"));
		// Only unassigned tasks are listed; 101 belongs to this device.
		assertFalse(rows, rows.contains("Task Id: 101"));
		shadowOf(u).clickMenuItem(R.id.item1);
		assertEquals("Survey new shop site 23.0225,72.5714\nRepair AC unit 23.05,72.53\n", pins(map(Run.follow(u))));
		ListAdapter before = tasks.getAdapter();
		tasks.performItemClick(null, 0, 0);
		Dialog task = shown("UnAssigned Task");
		click(task, R.id.btnGetMap);
		// 23.0225 and 72.5714 are padded to six decimals in the maps link.
		assertEquals("http://maps.google.com/maps?daddr=23.022500,72.571400", Run.nextStarted(u).getDataString());
		click(task, R.id.btnselecttask);
		assertEquals("Success: Task assigned to you", reply());
		// Taking the task replaces the adapter; afterwards 104 is gone from this list, recorded in
		// assignhistory with this device's IMEI, and listed among the device's assigned tasks.
		Run.until(() -> tasks.getAdapter() != before);
		assertFalse(rows(tasks).contains("Task Id: 104"));
		JSONObject taken = last("assignhistory");
		assertEquals("104 Assigned " + Run.IMEI, taken.get("taskid") + " " + taken.get("status") + " " + taken.get("imei"));
		assertTrue(rows(list(assigned())).contains("Task Id: 104"));

		// a place given as text is none for the maps app, before and after the task is taken
		Run.device("356938035643825");
		// Under this device the only unassigned task gives its place as text, so its map is empty
		// and the maps link is refused.
		UnAssignActivity other = Run.open(UnAssignActivity.class);
		ListView theirs = other.findViewById(R.id.list);
		Run.until(() -> theirs.getAdapter() != null);
		shadowOf(other).clickMenuItem(R.id.item1);
		assertEquals("", pins(map(Run.follow(other))));
		theirs.performItemClick(null, 0, 0);
		Dialog text = shown("UnAssigned Task");
		assertTrue(Run.texts(text.getWindow().getDecorView()).contains("Geo Address : Law Garden, Ahmedabad"));
		click(text, R.id.btnGetMap);
		assertEquals("Do not have proper Latitude or Longitude", ShadowToast.getTextOfLatestToast());
		click(text, R.id.btnselecttask);
		// No reply is checked here; the wait on the server record for task 107 shows the take went
		// through.
		Run.until(() -> last("assignhistory").optString("taskid").equals("107"));
		AssignActivity mine = assigned();
		// Once assigned, the task still has no coordinates, so both the maps link and the assigned
		// map give nothing.
		click(task(mine, 0), R.id.btnGetMap);
		assertEquals("Do not have proper Latitude or Longitude", ShadowToast.getTextOfLatestToast());
		shadowOf(mine).clickMenuItem(R.id.item1);
		assertEquals("", pins(map(Run.follow(mine))));
	}

	/**
	 * Waits until the adapter is set, because rows() and task() need one.
	 */
	static AssignActivity assigned() {
		AssignActivity a = Run.open(AssignActivity.class);
		Run.until(() -> list(a).getAdapter() != null);
		return a;
	}

	static ListView list(Activity a) {
		return a.findViewById(R.id.list);
	}

	/**
	 * Clicks the row with a null view and returns the newest dialog titled Assigned Task.
	 */
	static Dialog task(AssignActivity a, int position) {
		list(a).performItemClick(null, position, 0);
		return shown("Assigned Task");
	}

	/**
	 * Like every action helper here, it calls Run.idle() after the click, before the caller
	 * asserts.
	 */
	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		Run.idle();
	}

	/** The dialog's theme gives a light background, on which the code's black and dark grey text reads (contrast 4.5:1 at least). */
	static void readable(Dialog d) {
		// Resolves the theme's colorBackground to a colour int, and uses the empid label's colour
		// for the dialog's text. With a white background (luminance 1) and black text (0), the
		// ratio is 1.05 / 0.05 = 21; the check needs at least 4.5.
		TypedValue background = new TypedValue();
		d.getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
		int text = ((TextView) d.findViewById(R.id.empid_label)).getCurrentTextColor();
		double contrast = (Color.luminance(background.data) + 0.05) / (Color.luminance(text) + 0.05);
		assertTrue("contrast " + contrast, contrast >= 4.5);
	}

	/**
	 * The dialog must have a positive button; the click is followed by Run.idle().
	 */
	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
	}

	/** The last shown dialog with that title. */
	static Dialog shown(String title) {
		// The scan runs from the last shown dialog backwards, so of two dialogs with one title the
		// newer wins; when nothing matches it throws AssertionError.
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--)
			if (title.equals(String.valueOf(shadowOf(all.get(i)).getTitle())))
				return all.get(i);
		throw new AssertionError("no dialog " + title);
	}

	/** The Status: Message reply shown after an action. */
	static String reply() {
		// ProgressDialog extends AlertDialog, so the wait skips it and ends only when an answer
		// alert is the latest.
		Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		return d.getTitle() + ": " + d.getMessage();
	}

	/**
	 * Each row is built fresh with a null convertView and its texts are concatenated; the adapter
	 * must already be set.
	 */
	static String rows(ListView l) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			s.append(Run.texts(l.getAdapter().getView(i, null, l)));
		return s.toString();
	}

	/** The device's position fix. */
	static void here(Activity a, double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The fix goes through the activity's LocationManager shadow and is followed by
		// Run.idle(), so the next action sees it.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		Run.idle();
	}

	static GoogleMap map(Activity a) {
		return ((MapFragment) a.getFragmentManager().findFragmentById(R.id.map1)).getMap();
	}

	/** One line per distinct marker: title lat,lng. */
	static String pins(GoogleMap map) {
		// A LinkedHashSet keeps first-seen order and drops duplicates, so two markers with the
		// same title and place give one line, while two titles at one place give two.
		java.util.Set<String> pins = new java.util.LinkedHashSet<String>();
		for (Marker m : map.getMarkers())
			pins.add(m.getTitle() + " " + m.getPosition().latitude + "," + m.getPosition().longitude + "\n");
		return String.join("", pins);
	}

	/** A request of another client, such as the manager's: the server stores it as sent. */
	static void sent(String url) throws Exception {
		// Opening the stream sends a GET and the body is discarded; a bad URL or a failed
		// connection throws.
		new java.net.URL(url).openStream().close();
	}

	static JSONObject last(String kind) throws Exception {
		JSONArray all = StandInServer.stored(kind);
		// An empty list makes getJSONObject(-1) throw JSONException.
		return all.getJSONObject(all.length() - 1);
	}
}
