/*
 * Drives the Settings and My Profile screens through the slide menu as a user would, then checks
 * what the app shows against the records StandInServer.stored returns. The settings test downloads
 * a manager's office times, edits one with the time picker, survives a failed fetch, saves,
 * returns to the main screen and opens tracking. The profile test checks employee and manager
 * details with the picture, a device with no profile and a device that is offline. Every screen is
 * reached through the private menu helper, which taps a menu position and follows the activity
 * that tap starts, so each step depends on the screen the previous one left open.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsProfileTest {

	@Test
	public void settingsDownloadsOfficeTimesPicksATimeSavesAndOpensTracking() throws Exception {
		Run.servers();
		// an employee of manager 7, whose id Registration stores: that manager's office times
		Run.device("356938035643825");
		// Registration for this device starts the next screen, and there menu position 5 is
		// Settings; the cast fails if that position ever opens something else.
		SettingsActivity settings = (SettingsActivity) menu(Run.follow(Run.open(Registration.class)), 5);
		settings.findViewById(R.id.btnDownloadSettings).performClick();
		// Row 1 of the stored office times is the one for manager 7, the device's manager, as the
		// next assertion confirms.
		JSONObject times = StandInServer.stored("officetimes").getJSONObject(1);
		assertEquals(7, times.getInt("mid"));
		// keys and days are parallel arrays, keys[i] being the JSON field expected in days[i];
		// Sunday's end key is "sundayend", so both arrays must stay aligned if they change.
		String[] keys = { "monstart", "monend", "tuestart", "tueend", "wedstart", "wedend", "thurstart", "thurend",
				"fristart", "friend", "satstart", "satend", "sunstart", "sundayend" };
		TextView[] days = { settings.txtMonStart, settings.txtMonStop, settings.txtTueStart, settings.txtTueStop,
				settings.txtWedStart, settings.txtWedStop, settings.txtThuStart, settings.txtThuStop, settings.txtFriStart,
				settings.txtFriStop, settings.txtSatStart, settings.txtSatStop, settings.txtSunStart, settings.txtSunStop };
		// The download completes in the background, so the test waits for Monday's start to appear
		// before comparing all fourteen fields; each assertion uses the key as its message, so a
		// failure names the field.
		Run.until(() -> times.getString("monstart").equals(days[0].getText().toString()));
		for (int i = 0; i < keys.length; i++)
			assertEquals(keys[i], times.getString(keys[i]), days[i].getText().toString());

		settings.txtWedStop.performClick();
		// The tap opens a TimePickerDialog; picking 17 and 5 and confirming must show as the
		// zero-padded "17:05".
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(17, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("17:05", settings.txtWedStop.getText().toString());

		// the office times cannot be fetched: every field keeps its time and the user is told
		settings.strUrl_time = "http://127.0.0.1:1/emp/ManagerMasterController?managerId=<mid>"; // nothing listens there
		settings.findViewById(R.id.btnDownloadSettings).performClick();
		// After the failure toast, neither the hand-picked 17:05 nor the downloaded Monday time
		// may have been overwritten.
		Run.until(() -> "Unable to fetch data from server".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("17:05", settings.txtWedStop.getText().toString());
		assertEquals(times.getString("monstart"), days[0].getText().toString());

		// Saving shows a confirmation alert; only its positive button closes Settings, and the
		// activity started next must be MainActivity.
		settings.findViewById(R.id.btnSaveSettings).performClick();
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save Setting Succesfully", shadowOf(saved).getMessage().toString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle();
		assertTrue(settings.isFinishing());
		Activity main = Run.follow(settings);
		assertTrue(main instanceof MainActivity);

		// On a second visit to Settings, its Tracking button must start GpsTrackerActivity.
		Activity again = menu(main, 5);
		again.findViewById(R.id.btnTracking).performClick();
		assertTrue(Run.follow(again) instanceof GpsTrackerActivity);
	}

	@Test
	public void profileShowsEmployeeAndManagerWithPictureOrNoData() throws Exception {
		Run.servers();
		Run.device(Run.IMEI);
		// Menu position 7 is My Profile.
		ProfileActivity profile = (ProfileActivity) menu(Run.open(MainActivity.class), 7);
		JSONObject emp = StandInServer.stored("employees").getJSONObject(0);
		JSONObject manager = StandInServer.stored("managers").getJSONObject(0);
		// The test treats a drawable in imgProfile as the end of loading before it reads the
		// texts.
		Run.until(() -> profile.imgProfile.getDrawable() != null);
		// Run.texts gathers every text in the content layout into one string, which also serves as
		// the assertion message so that a miss shows everything on screen.
		String seen = Run.texts(profile.findViewById(R.id.linearContentLayout));
		for (String s : new String[] { emp.getString("name"), emp.getString("mobile"), emp.getString("email"),
				manager.getString("name"), manager.getString("mobile"), manager.getString("email") })
			assertTrue(seen, seen.contains(s));
		// The image view's tag holds the download URL, built from Config.Profile_Downlod_Image_Url
		// with <imgnm> replaced by the employee's image name.
		assertEquals(Config.Profile_Downlod_Image_Url.replace("<imgnm>", emp.getString("image")),
				profile.imgProfile.getTag());

		// a device the server has no profile for
		Run.device("000000000000000");
		// My Profile is opened again from the previous profile screen, this time for a device with
		// no record; the no-data text and its layout must appear.
		ProfileActivity none = (ProfileActivity) menu(profile, 7);
		Run.until(() -> "No Data Found..".equals(none.txtNoData.getText().toString()));
		assertEquals(View.VISIBLE, none.findViewById(R.id.linearContentLayout1).getVisibility());

		// a device without a mobile radio, its wifi off: My Profile shows the offline message
		ConnectivityManager cm = (ConnectivityManager) none.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi is reported as disconnected and the mobile network info as null, so the app must
		// read the null as offline rather than fail on it.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		((ListView) none.findViewById(R.id.listMenuItems)).performItemClick(null, 7, 7);
		// The tap shows the connection-error alert and starts no activity.
		assertEquals(none.getString(R.string.strInternerConError),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(Run.nextStarted(none));
	}

	/**
	 * Taps the given position in the from screen's slide-menu list and returns the activity that
	 * tap started, as Run.follow gives it; it assumes the tap does start one.
	 */
	private static Activity menu(Activity from, int item) {
		((ListView) from.findViewById(R.id.listMenuItems)).performItemClick(null, item, item);
		return Run.follow(from);
	}
}
