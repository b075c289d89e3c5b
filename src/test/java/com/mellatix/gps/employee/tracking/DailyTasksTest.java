/*
 * Robolectric tests that drive the task screens end to end. Each test opens a screen, clicks
 * through lists, dialogs and menus, and checks the task ids, dates, dialog texts and map pins
 * shown. Before each test, device() calls Run.servers and Run.device(Run.IMEI). Run.until is given
 * the condition a load must reach. The static helpers read rows, labels and pins back as text, so
 * one assertEquals checks a whole screen.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DailyTasksTest {

	/**
	 * Yesterday in LocalDate's yyyy-mm-dd text, the form the date label is compared in.
	 */
	static final String DAY_AGO = LocalDate.now().minusDays(1).toString();
	/**
	 * The pin text pins() builds for task 105: title, "@", coordinates and the newline added for
	 * each marker.
	 */
	static final String PRINTER_PIN = "Service printer@23.04,72.55\n";

	@Before
	public void device() {
		Run.servers();
		Run.device(Run.IMEI);
	}

	@Test
	public void dailyTouchedTasksByDateAndTheirMap() {
		MainActivity main = Run.open(MainActivity.class);
		main.findViewById(R.id.btn_main_dailytask).performClick();
		Activity daily = Run.follow(main);
		ListView list = daily.findViewById(R.id.list);
		TextView date = daily.findViewById(R.id.txt_currentDate);
		// The list gets an adapter once the first load ends, even when that day has no rows.
		Run.until(() -> list.getAdapter() != null);
		assertEquals(LocalDate.now().toString(), date.getText().toString());
		// Today starts empty, and the empty load is reported with a toast.
		assertEquals("", rows(list));
		assertEquals("No Data found..", ShadowToast.getTextOfLatestToast());

		// Previous moves the date back one day; load waits for the new adapter, so the rows then
		// show yesterday's tasks 101 and 105.
		load(list, daily.findViewById(R.id.btn_Date_Previous));
		assertEquals(DAY_AGO, date.getText().toString());
		assertEquals("101 105 ", rows(list));
		// Next returns to today; while that reloads, the list must keep reporting the old
		// adapter's count.
		loadKeepingRows(list, daily.findViewById(R.id.btn_Date_Next));
		assertEquals("", rows(list));

		date.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate two = LocalDate.now().minusDays(2);
		// DatePickerDialog months are 0-based, hence getMonthValue() - 1.
		picker.updateDate(two.getYear(), two.getMonthValue() - 1, two.getDayOfMonth());
		load(list, picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(two.toString(), date.getText().toString());
		assertEquals("102 ", rows(list));

		// Next from two days back lands on yesterday, so the menu map shows yesterday's two pins,
		// with task 105's printer pin last.
		load(list, daily.findViewById(R.id.btn_Date_Next));
		shadowOf(daily).clickMenuItem(R.id.item1);
		assertEquals("Deliver spare parts@23.0339,72.56\n" + PRINTER_PIN, pins(Run.follow(daily)));
	}

	@Test
	public void aDailyTasksDetailActionsAndMaps() {
		Activity daily = Run.open(DailyTaskActivity.class);
		ListView list = daily.findViewById(R.id.list);
		Run.until(() -> list.getAdapter() != null);
		load(list, daily.findViewById(R.id.btn_Date_Previous));
		// Row 1 of yesterday's list is task 105; detail runs each of its actions and maps.
		detail(daily, list, 1);
	}

	@Test
	public void completedTasksOfADateFromReportsAndAllCompleted() {
		ReportActivity reports = Run.open(ReportActivity.class);
		reports.findViewById(R.id.btn_CompleteToday).performClick();
		Activity done = Run.follow(reports);
		ListView list = done.findViewById(R.id.list);
		TextView noData = done.findViewById(R.id.txtNoData);
		Run.until(() -> list.getAdapter() != null);
		assertEquals(LocalDate.now().toString(), ((TextView) done.findViewById(R.id.txt_currentDate)).getText().toString());
		// Unlike the daily screen, an empty day here shows a text and hides the list, rather than
		// showing a toast.
		assertEquals("No Data Found..", noData.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		load(list, done.findViewById(R.id.btn_Date_Previous));
		assertEquals("105 ", rows(list));
		assertEquals(View.VISIBLE, list.getVisibility());
		// Yesterday's only completed task is 105, so it sits at position 0 here.
		detail(done, list, 0);
		shadowOf(done).clickMenuItem(R.id.item1);
		assertEquals(PRINTER_PIN, pins(Run.follow(done)));
		done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back starts ReportActivity explicitly and finishes this screen.
		assertEquals(ReportActivity.class.getName(), Run.nextStarted(done).getComponent().getClassName());
		assertTrue(done.isFinishing());

		Activity all = Run.open(CompletedAllActivity.class);
		ListView dates = all.findViewById(R.id.lazyList);
		Run.until(() -> dates.getAdapter() != null);
		// The first date in the all-completed list is yesterday, and clicking it opens the
		// completed screen set to that date.
		dates.performItemClick(null, 0, 0);
		Activity thatDay = Run.follow(all);
		ListView list2 = thatDay.findViewById(R.id.list);
		Run.until(() -> list2.getAdapter() != null);
		assertEquals(DAY_AGO, ((TextView) thatDay.findViewById(R.id.txt_currentDate)).getText().toString());
		assertEquals("105 ", rows(list2));
	}

	@Test
	public void aTaskClosedOrGivenFeedbackTodayShowsUnderToday() throws Exception {
		Activity assigned = Run.open(AssignActivity.class);
		ListView tasks = assigned.findViewById(R.id.list);
		Run.until(() -> tasks.getAdapter() != null && tasks.getCount() > 0);
		// Row 1 of the assigned list is opened, and its status is changed to spinner choice 4 with
		// a reason.
		tasks.performItemClick(null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnChangeStatus).performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		((Spinner) change.findViewById(R.id.changeStatus_Spinner)).setSelection(4);
		((TextView) change.findViewById(R.id.edtEnterReason)).setText("Kit fitted");
		change.findViewById(R.id.btnChangeStatusSave).performClick();
		// The save has finished once the stored status history's length reaches 3.
		Run.until(() -> StandInServer.stored("statushistory").length() == 3);
		// Feedback for task 101 is sent by opening the feedback URL directly, not through a
		// screen.
		new java.net.URL(Config.FeedBack_url.replace("<tid>", "101").replace("<imei>", Run.IMEI)
				.replace("<feedback>", "Parts+delivered")).openStream().close();

		// With an empty date extra the screen shows today: only 102, changed in the dialog, is
		// completed, while the daily list below holds both touched tasks.
		Activity done = Run.open(CompletedTodayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CompletedTodayActivity.class).putExtra("date", ""));
		ListView closed = done.findViewById(R.id.list);
		Run.until(() -> closed.getAdapter() != null);
		assertEquals("102 ", rows(closed));
		Activity daily = Run.open(DailyTaskActivity.class);
		ListView list = daily.findViewById(R.id.list);
		Run.until(() -> list.getAdapter() != null);
		assertEquals("101 102 ", rows(list));
		// the map pin of a feedback is titled with that feedback's remark, not the last one's
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_feedback).performClick();
		ListView feedbacks = shown(R.id.list).findViewById(R.id.list);
		Run.until(() -> feedbacks.getAdapter() != null);
		feedbacks.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnViewMap).performClick();
		assertEquals("Customer asked to come back after lunch@23.0339,72.56\n", pins(Run.follow(daily)));
	}

	@Test
	public void aTaskWithNoKnownPlaceClosedTodayOpensTheDaysMapsWithoutItsPin() throws Exception {
		Run.device("356938035643825");
		// given feedback and closed before any fix: the task screen then sends the stored last location, "0,0" when none
		new java.net.URL(Config.FeedBack_Image_url.replace("<tid>", "108").replace("<imei>", "356938035643825")
				.replace("<feedback>", "Shop+found").replace("<lalo>", "0,0").replace("<imgnm>", "fbdefault.png"))
				.openStream().close();
		// Closing task 108 through the status URL, again with "0,0", puts it in both of today's
		// lists.
		new java.net.URL(Config.Change_Status_url.replace("<tid>", "108").replace("<imei>", "356938035643825")
				.replace("<feedback>", "Signboard+checked").replace("<status>", "Close").replace("<lalo>", "0,0"))
				.openStream().close();

		Activity daily = Run.open(DailyTaskActivity.class);
		ListView list = daily.findViewById(R.id.list);
		Run.until(() -> list.getAdapter() != null);
		assertEquals("108 ", rows(list));
		shadowOf(daily).clickMenuItem(R.id.item1);
		// The day's map opens with no pin at all for this task.
		assertEquals("", pins(Run.follow(daily)));
		list.performItemClick(null, 0, 0);
		// The task's own map, its feedback map and its status-history map must each open empty as
		// well.
		noPins(daily, ShadowDialog.getLatestDialog());

		Activity done = Run.open(CompletedTodayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CompletedTodayActivity.class).putExtra("date", ""));
		ListView closed = done.findViewById(R.id.list);
		Run.until(() -> closed.getAdapter() != null);
		assertEquals("108 ", rows(closed));
		shadowOf(done).clickMenuItem(R.id.item1);
		assertEquals("", pins(Run.follow(done)));
		closed.performItemClick(null, 0, 0);
		noPins(done, ShadowDialog.getLatestDialog());
	}

	/** The task's own map, its feedback map and its status-history map open, each without a pin. */
	static void noPins(Activity screen, Dialog task) {
		task.findViewById(R.id.btn_viewmap).performClick();
		assertEquals("", pins(Run.follow(screen)));
		for (int button : new int[] { R.id.btn_feedback, R.id.btn_status_history }) {
			task.findViewById(button).performClick();
			Dialog entries = shown(R.id.list);
			ListView list = entries.findViewById(R.id.list);
			// Waiting for at least one entry makes sure the entries loaded, so an empty map means
			// their pins were left out rather than that nothing came back.
			Run.until(() -> list.getAdapter() != null && list.getCount() > 0);
			entries.findViewById(R.id.btnViewMap).performClick();
			assertEquals("", pins(Run.follow(screen)));
		}
	}

	/** Opens a row's detail (task 105 of the day before) and runs each of its actions and maps. */
	static void detail(Activity screen, ListView list, int row) {
		list.performItemClick(null, row, 0);
		Dialog task = ShadowDialog.getLatestDialog();
		// The first two lines identify task 105, so any row position that holds it can be passed.
		assertTrue(label(task).startsWith("Task ID : 105\nDescription : Service printer\n"));
		task.findViewById(R.id.btn_viewmap).performClick();
		assertEquals(PRINTER_PIN, pins(Run.follow(screen)));

		String feedbackPin = "Printer serviced, photo of the counter@23.04,72.55\n";
		task.findViewById(R.id.btn_feedback).performClick();
		Dialog feedback = shown(R.id.list);
		ListView feedbacks = feedback.findViewById(R.id.list);
		Run.until(() -> feedbacks.getAdapter() != null);
		feedback.findViewById(R.id.btnViewMap).performClick();
		// The feedback list's map shows the task's pin followed by the feedback's own pin.
		assertEquals(PRINTER_PIN + feedbackPin, pins(Run.follow(screen)));
		feedbacks.performItemClick(null, 0, 0);
		Dialog one = ShadowDialog.getLatestDialog();
		assertTrue(label(one).contains("Image : site105.jpg\n"));
		ImageView picture = one.findViewById(R.id.imgfeedimg);
		Drawable none = picture.getDrawable();
		// The picture loads in the background, so the test waits for the drawable to differ from
		// its first value.
		Run.until(() -> picture.getDrawable() != none);
		one.findViewById(R.id.btnViewMap).performClick();
		// A single feedback's map shows only that feedback's pin, without the task's.
		assertEquals(feedbackPin, pins(Run.follow(screen)));

		task.findViewById(R.id.btn_assign_history).performClick();
		ListView assigns = shown(R.id.list).findViewById(R.id.list);
		Run.until(() -> assigns.getAdapter() != null);
		assigns.performItemClick(null, 0, 0);
		assertTrue(label(ShadowDialog.getLatestDialog()).startsWith("Task ID : 105\nStatus : Assigned\nEmployee Name : Amit Shah\n"));

		task.findViewById(R.id.btn_status_history).performClick();
		Dialog history = shown(R.id.list);
		ListView entries = history.findViewById(R.id.list);
		Run.until(() -> entries.getAdapter() != null);
		history.findViewById(R.id.btnViewMap).performClick();
		// The status history's map likewise adds each entry's pin, titled with its remark, after
		// the task's.
		assertEquals(PRINTER_PIN + "Done@23.04,72.55\n", pins(Run.follow(screen)));
		entries.performItemClick(null, 0, 0);
		Dialog entry = ShadowDialog.getLatestDialog();
		assertTrue(label(entry).contains("Current Status : Close\nRemark : Done\n"));
		entry.findViewById(R.id.btnViewMap).performClick();
		assertEquals("Done@23.04,72.55\n", pins(Run.follow(screen)));
	}

	/** Clicks, then waits for the list's next load. */
	static void load(ListView list, View click) {
		Adapter before = list.getAdapter();
		click.performClick();
		// Compared by identity: a new adapter object marks the end of the load, even when it holds
		// the same rows.
		Run.until(() -> list.getAdapter() != before);
	}

	/** Like load, and while the next date loads the list's data stays the rows the list view shows. */
	static void loadKeepingRows(ListView list, View click) {
		Adapter before = list.getAdapter();
		click.performClick();
		// Polls 25 times, 20,000,000 ns (20 ms) apart, about half a second in all, asserting the
		// count has not changed while the new date loads.
		for (int i = 0; i < 25; i++, LockSupport.parkNanos(20000000))
			assertEquals(list.getCount(), before.getCount());
		Run.until(() -> list.getAdapter() != before);
	}

	/** The task ids the list's rows show. */
	static String rows(ListView list) {
		StringBuilder ids = new StringBuilder();
		// Each row is built fresh through getView and counted from the adapter, so rows off screen
		// count too; with the "Task Id: " prefix stripped, ids join as "101 105 " with a trailing
		// space.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.taskid_label)).getText()
					.toString().replace("Task Id: ", "")).append(' ');
		return ids.toString();
	}

	/** The last dialog shown that holds the view (a progress dialog may come after it). */
	static Dialog shown(int id) {
		// Searches from the newest dialog backwards, so the most recently shown dialog that holds
		// the id wins.
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1;; i--)
			if (all.get(i).findViewById(id) != null)
				return all.get(i);
	}

	static String label(Dialog dialog) {
		// The detail dialogs put their whole text in the empid_label view, read here as one
		// string.
		return ((TextView) dialog.findViewById(R.id.empid_label)).getText().toString();
	}

	/** The distinct pins of a map screen, "title@lat,lng" one a line. */
	static String pins(Activity map) {
		// LinkedHashSet keeps the markers' order and drops repeats, so two markers with the same
		// title and place count once.
		Set<String> out = new LinkedHashSet<String>();
		// Reads the map of fragment map1, the fragment the pin screens also use.
		for (Marker m : ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map1)).getMap().getMarkers())
			out.add(m.getTitle() + "@" + m.getPosition().latitude + "," + m.getPosition().longitude + "\n");
		return String.join("", out);
	}
}
