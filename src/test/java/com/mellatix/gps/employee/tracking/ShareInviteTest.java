/*
 * Tests sharing and inviting, which are reached from the main screen's header popup, using
 * contacts and gallery photos supplied by the DeviceData content provider and checking what the
 * server received through StandInServer.stored. Setup registers DeviceData under the contacts and
 * media authorities, writes two small image files to the cache, stores the user's name and mobile
 * in the default preferences and opens MainActivity. Each test then plays the user's steps through
 * the helpers at the end: popup opens a header entry, share picks an app in Share App, check ticks
 * a contact by name, answer presses an alert button, until waits for an alert and chosen unwraps a
 * chooser intent. Dialogs and alerts are always looked up as the latest one shown, so the steps
 * must run in the order a user would take them.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteTest {

	/** The device's contacts (phones, e-mails) and gallery photos: rows of {display name, data}. */
	public static class DeviceData extends ContentProvider {
		/**
		 * Phone numbers come in mixed formats, with spaces and with or without a country code; the
		 * tests expect them as ten digits, so "+91 97123 45678" is sent as 9712345678.
		 */
		static String[][] phones = { { "Suresh Rao", "+91 97123 45678" }, { "Mr. Desai", "98250 22222" },
				{ "Mrs. Joshi", "9825033333" } };
		static String[][] emails = { { "Mr. Desai", "desai@example.com" }, { "Mrs. Joshi", "joshi@example.com" } };
		/**
		 * Empty until openMain fills it with the paths of the files it writes, held in the data
		 * column.
		 */
		static String[][] photos = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String path = uri.getPath();
			// The table is chosen from the URI path: a path containing "phones" or "emails" gets
			// that table, and any other path, such as a media query, gets photos.
			String[][] rows = path.contains("phones") ? phones : path.contains("emails") ? emails : photos;
			// With no projection, the columns _id, display_name and data1 are used; each column is
			// filled by its name, _id counting from 1, data1 and _data both taking the row's data,
			// and any other column null.
			MatrixCursor c = new MatrixCursor(projection != null ? projection : new String[] { "_id", "display_name", "data1" });
			for (int i = 0; i < rows.length; i++) {
				MatrixCursor.RowBuilder row = c.newRow();
				for (String col : c.getColumnNames())
					row.add(col.equals("_id") ? i + 1 : col.equals("display_name") ? rows[i][0]
							: col.equals("data1") || col.equals("_data") ? rows[i][1] : null);
			}
			return c;
		}

		/**
		 * onCreate returns true so the provider counts as loaded; the write and type methods do
		 * nothing and return null or 0.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The MainActivity opened by openMain; every test and helper starts from it.
	 */
	private Activity main;

	@Before
	public void openMain() throws Exception {
		Run.servers();
		Run.device(Run.IMEI);
		Context app = RuntimeEnvironment.getApplication();
		// The invite text ends with "From: name (mobile)" taken from these two preferences, as
		// inviteByWebSmsSimSmsAndShare checks.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("username", "Amit Shah")
				.putString("mobile_number", "9876543210").commit();
		File beach = new File(app.getCacheDir(), "beach.jpg"), office = new File(app.getCacheDir(), "office.png");
		Files.write(beach.toPath(), new byte[] { 1, 2, 3 });
		Files.write(office.toPath(), new byte[] { 4, 5 });
		// Photo rows have no name and hold the file path as their data, so the gallery grid has
		// two entries to tick.
		DeviceData.photos = new String[][] { { null, beach.getPath() }, { null, office.getPath() } };
		// One provider class serves both authorities, so contact queries and media queries both
		// reach query above.
		Robolectric.setupContentProvider(DeviceData.class, "com.android.contacts");
		Robolectric.setupContentProvider(DeviceData.class, "media");
		main = Run.open(MainActivity.class);
	}

	@Test
	public void shareAppBySmsToCheckedContactsAndTypedNumbers() throws Exception {
		// Pressing OK with nothing chosen must only warn.
		Dialog pick = share(R.id.share_sms_image);
		click(pick.findViewById(R.id.BTN_OKINsharesms));
		assertEquals("You dont have select any contact to Invite.", ShadowToast.getTextOfLatestToast());

		((EditText) pick.findViewById(R.id.EditTextphshare)).setText("+91 98790 11111, 12345");
		// Typed numbers are comma-separated, and "12345" does not appear in the result; with Mrs.
		// Joshi ticked, the address becomes the typed number and 9825033333, joined by "; ".
		check(pick.findViewById(R.id.ListView01share), "Mrs. Joshi");
		click(pick.findViewById(R.id.BTN_OKINsharesms));
		until("Are you sure want to Invite via SMS?");
		answer(DialogInterface.BUTTON_POSITIVE);
		// The body is the shortMessage of the server's client named aap.
		Intent sms = Run.nextStarted(main);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("9879011111; 9825033333", sms.getStringExtra("address"));
		assertEquals(client("aap").getString("shortMessage"), sms.getStringExtra("sms_body"));
	}

	@Test
	public void shareAppToWhatsAppMailFacebookTwitterAndGooglePlus() throws Exception {
		// Each row pairs a package with the toast shown while that app is missing; the loop taps
		// each app to see its toast, then installs it so that the taps below reach it.
		String[][] apps = { { "com.whatsapp", "WhatsApp not Installed" },
				{ "com.facebook.katana", "Facebook Not Installed." }, { "com.twitter.android", "Twitter Not Installed." },
				{ "com.google.android.apps.plus", "Google Plus Not Installed." } };
		int[] images = { R.id.share_whatsapp_image, R.id.share_facebook_image, R.id.share_twitter_image,
				R.id.share_google_plus_image };
		for (int i = 0; i < apps.length; i++) {
			share(images[i]);
			String toast = apps[i][1];
			Run.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			install(apps[i][0], apps[i][0] + ".ShareActivity");
		}
		String longMessage = client("aap").getString("longMessage");

		// WhatsApp sharing goes through a chooser whose inner intent targets the package and
		// carries aap's longMessage.
		share(R.id.share_whatsapp_image);
		Intent wa = chosen();
		assertEquals("com.whatsapp", wa.getPackage());
		assertEquals(longMessage, wa.getStringExtra(Intent.EXTRA_TEXT));

		// Email sharing needs at least one address; the two ticked contacts' addresses reach
		// EXTRA_EMAIL in list order.
		Dialog mails = share(R.id.share_email_image);
		click(mails.findViewById(R.id.BTN_OKINshareemail));
		assertEquals("You dont have select any Email ID to Share.", ShadowToast.getTextOfLatestToast());
		check(mails.findViewById(R.id.ListView01shareemail), "Mr. Desai");
		check(mails.findViewById(R.id.ListView01shareemail), "Mrs. Joshi");
		click(mails.findViewById(R.id.BTN_OKINshareemail));
		until("Are you sure want to Share via Email?");
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent mail = chosen();
		assertEquals("desai@example.com,joshi@example.com",
				String.join(",", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals(longMessage, mail.getStringExtra(Intent.EXTRA_TEXT));

		// Facebook sharing copies the long message to the clipboard and shows an alert; confirming
		// starts the installed activity directly, with only aap's url as its text.
		share(R.id.share_facebook_image);
		until("Sharing Text is copied");
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(longMessage, clip.getPrimaryClip().getItemAt(0).getText().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent fb = Run.nextStarted(main);
		assertEquals("com.facebook.katana.ShareActivity", fb.getComponent().getClassName());
		assertEquals(client("aap").getString("url"), fb.getStringExtra(Intent.EXTRA_TEXT));

		share(R.id.share_twitter_image);
		Intent tw = chosen();
		assertEquals("com.twitter.android", tw.getPackage());
		assertEquals(longMessage, tw.getStringExtra(Intent.EXTRA_TEXT));

		// Google Plus sharing also goes through a chooser aimed at its package.
		share(R.id.share_google_plus_image);
		assertEquals("com.google.android.apps.plus", chosen().getPackage());
	}

	@Test
	public void inviteByWebSmsSimSmsAndShare() throws Exception {
		// Invite shows an inline panel in main rather than a dialog, so its views are looked up on
		// main.
		popup(R.id.btnInvite);
		assertEquals(View.VISIBLE, main.findViewById(R.id.linlayinvite).getVisibility());
		click(main.findViewById(R.id.BTN_OKIN));
		assertEquals("You dont have select any contact to Invite.", ShadowToast.getTextOfLatestToast());

		((EditText) main.findViewById(R.id.EditTextph)).setText("98790 11111");
		((EditText) main.findViewById(R.id.EditText01)).setText("sur");
		ViewGroup contacts = main.findViewById(R.id.ListView01);
		// Typing "sur" in the search field narrows the contact list to one row, Suresh Rao, which
		// the wait confirms before ticking it.
		Run.until(() -> contacts.getChildCount() == 1);
		check(contacts, "Suresh Rao");
		// The expected invitation is a fixed first line, the url of the employeetracker client,
		// then the sender taken from the preferences.
		String msg = "Checkout Android App (GPS Employee Tracking).\n" + client("employeetracker").getString("url")
				+ "\nFrom: Amit Shah (9876543210)";
		click(main.findViewById(R.id.BTN_OKIN));
		until("Selected Contacts");
		// The count of 2 is the one typed number plus the one ticked contact.
		assertTrue(shown().contains("Selected Contacts = 2\n\n" + msg));
		// The positive answer sends through the server. Suresh's number is refused and listed as
		// the one failure, so only the typed number reaches the server's invitations.
		answer(DialogInterface.BUTTON_POSITIVE);
		// Suresh's phone is a registered device
		until("Total Success Invitation");
		assertEquals("Total Success Invitation = 1/2\n\nTotal Failed Invitation = 1\n[9712345678]", shown());
		JSONArray sent = StandInServer.stored("invitations");
		assertEquals(1, sent.length());
		assertEquals("9879011111", sent.getJSONObject(0).getString("phNo"));
		assertEquals(msg, sent.getJSONObject(0).getString("message"));

		// With the same selection, answering negative and then positive on the latest alert hands
		// both numbers to the phone's SMS app instead.
		click(main.findViewById(R.id.BTN_OKIN));
		until("Selected Contacts");
		answer(DialogInterface.BUTTON_NEGATIVE);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent sms = Run.nextStarted(main);
		assertEquals("9879011111; 9712345678", sms.getStringExtra("address"));
		assertEquals(msg, sms.getStringExtra("sms_body"));

		click(main.findViewById(R.id.BTN_OKIN));
		until("Selected Contacts");
		// The neutral answer starts a plain ACTION_SEND carrying the same text.
		answer(DialogInterface.BUTTON_NEUTRAL);
		Intent text = Run.nextStarted(main);
		assertEquals(Intent.ACTION_SEND, text.getAction());
		assertEquals(msg, text.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sendPostWithPhotosToContactsTheServerKnows() throws Exception {
		// Send Message also opens an inline panel in main; browsing opens a dialog with the
		// gallery grid.
		popup(R.id.btnSendMessage);
		click(main.findViewById(R.id.BTN_browsepost22));
		ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// The grid's cells are bound after the dialog shows, so the looper runs before the first
		// two are ticked.
		Run.idle();
		for (int i = 0; i < 2; i++)
			click(grid.getChildAt(i).findViewById(R.id.checkBox1));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btnselectphoto));
		assertEquals("Total photos selected: 2", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.linlayimagespost22)).getChildCount());

		TextView message = main.findViewById(R.id.edtpostmsg22);
		message.setText("New price list");
		click(main.findViewById(R.id.BTN_uploadpost22));
		// Each upload appends a line with the image's name to the message, so three lines mean
		// both uploads have finished.
		Run.until(() -> message.getText().toString().split("\n").length == 3);
		JSONArray uploads = StandInServer.stored("pushuploads");
		assertEquals(2, uploads.length());
		assertTrue(message.getText().toString().contains("\n" + uploads.getJSONObject(0).getString("imageName")));
		// The upload records carry the user's mobile from the preferences.
		assertEquals("9876543210", uploads.getJSONObject(1).getString("mobileNo"));

		click(main.findViewById(R.id.BTN_pickcontacts22));
		// The pick dialog is built after a request, so the test waits until the latest dialog
		// contains the list.
		Run.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lvpickcont) != null);
		Dialog pick = ShadowDialog.getLatestDialog();
		// only Suresh's number belongs to a registered device
		assertEquals(1, ((ViewGroup) pick.findViewById(R.id.lvpickcont)).getChildCount());
		check(pick.findViewById(R.id.lvpickcont), "Suresh Rao");
		click(pick.findViewById(R.id.BTN_OKpickcont));
		// The main panel shows how many contacts were picked.
		assertEquals("1", ((TextView) main.findViewById(R.id.textselcont22)).getText().toString());

		((TextView) main.findViewById(R.id.edtposttitle22)).setText("Prices");
		click(main.findViewById(R.id.BTN_sendpost22));
		// Sending ends with an alert whose message is "1"; the server's pushmessages record then
		// holds the recipient, the title and the message with its image lines.
		Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shown().equals("1"));
		JSONObject post = StandInServer.stored("pushmessages").getJSONObject(0);
		assertEquals("9712345678", post.getString("to"));
		assertEquals("Prices", post.getString("title"));
		assertEquals(message.getText().toString(), post.getString("message"));
	}

	@Test
	public void sendPostPanelChecksClearCancelAndBack() throws Exception {
		// The checks fire in a fixed order (image, title, message, contacts), and each later
		// message appears only once the field before it is filled.
		popup(R.id.btnSendMessage);
		click(main.findViewById(R.id.BTN_uploadpost22));
		assertEquals("You don't have any Image to Upload.", ShadowToast.getTextOfLatestToast());
		click(main.findViewById(R.id.BTN_sendpost22));
		assertEquals("Your Title is empty.", ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.edtposttitle22)).setText("Prices");
		click(main.findViewById(R.id.BTN_sendpost22));
		assertEquals("Your Message is empty.", ShadowToast.getTextOfLatestToast());
		((TextView) main.findViewById(R.id.edtpostmsg22)).setText("New price list");
		click(main.findViewById(R.id.BTN_sendpost22));
		assertEquals("You dont have select any Contacts to send Message.", ShadowToast.getTextOfLatestToast());

		// Clear empties both the title and the message.
		click(main.findViewById(R.id.BTN_clearpost22));
		assertEquals("", ((TextView) main.findViewById(R.id.edtposttitle22)).getText().toString());
		assertEquals("", ((TextView) main.findViewById(R.id.edtpostmsg22)).getText().toString());

		// Back hides the send-post panel and shows the main content again rather than leaving.
		main.onBackPressed();
		assertEquals(View.GONE, main.findViewById(R.id.linlaysendpost22).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearContentLayout).getVisibility());

		popup(R.id.btnSendMessage);
		// Cancel finishes main and starts a fresh MainActivity.
		click(main.findViewById(R.id.BTN_cancelpost22));
		assertTrue(main.isFinishing());
		assertEquals(MainActivity.class.getName(), Run.nextStarted(main).getComponent().getClassName());
	}

	// ---- the user's steps ----

	private void popup(int button) {
		// Taps the header button, then the entry with the given id in the popup window shown last.
		click(main.findViewById(R.id.btnMain));
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button));
	}

	/** Opens Share App and taps one of its apps; returns the dialog shown last. */
	private Dialog share(int image) {
		popup(R.id.btnShareApp);
		click(ShadowDialog.getLatestDialog().findViewById(image));
		return ShadowDialog.getLatestDialog();
	}

	private static void click(View v) {
		// The looper runs after every tap, so the handlers and dialogs the tap posts are finished
		// before the next step.
		v.performClick();
		Run.idle();
	}

	/** Ticks the contact of that name in a shown list. */
	private static void check(ViewGroup list, String name) {
		// The looper runs first so the adapter's rows exist. A row matches when its gathered text
		// starts with the name followed by a newline, and every matching row is ticked, not only
		// the first.
		Run.idle();
		for (int i = 0; i < list.getChildCount(); i++)
			if (Run.texts(list.getChildAt(i)).startsWith(name + "\n"))
				click(list.getChildAt(i).findViewById(R.id.checkBoxcont));
	}

	private static void answer(int button) {
		// The button belongs to the latest alert, which may already have replaced the one the
		// previous step answered.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(button));
	}

	private static String shown() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits until the app, its request done, shows an alert whose message starts so. */
	private static void until(String message) {
		// String.valueOf turns an alert without a message into "null", so the check does not fail;
		// Run.until keeps polling.
		Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(message));
	}

	/** The app the chooser that was started last hands the text to. */
	private Intent chosen() {
		// The chooser can be started after background work, so the test waits for any started
		// activity; the chooser's EXTRA_INTENT is the intent aimed at the app.
		Run.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent chooser = Run.nextStarted(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Installs an app on the device with an activity that takes shared text. */
	private static void install(String pkg, String activity) throws Exception {
		ComponentName c = new ComponentName(pkg, activity);
		IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
		f.addCategory(Intent.CATEGORY_DEFAULT);
		f.addDataType("text/plain");
		// The activity is added first, so the filter is attached to a component that exists.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
	}

	private static JSONObject client(String name) throws Exception {
		// Linear search by clientName; returns null when no client matches, so the caller's
		// getString would then throw.
		JSONArray clients = StandInServer.stored("clients");
		for (int i = 0; i < clients.length(); i++)
			if (clients.getJSONObject(i).getString("clientName").equals(name))
				return clients.getJSONObject(i);
		return null;
	}
}
