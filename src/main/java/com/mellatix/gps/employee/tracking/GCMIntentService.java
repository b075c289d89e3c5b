package com.mellatix.gps.employee.tracking;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;
import com.google.android.gcm.GCMBaseIntentService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	/**
	 * Default preferences. Each callback reassigns this before reading keys, so it carries no
	 * state from one call to the next.
	 */
	private SharedPreferences sharedPrefs;
	/**
	 * Opened by the first message that reaches the save step, then reused by every later message
	 * until onDestroy closes it.
	 */
	private GcmMessageDataSource gcmMessageDataSource;

	public GCMIntentService() {
		// Sender id handed to the base class, which uses it when registering the device.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		System.out.println("@@@@Device registered: regId = " + registrationId);
		// Profile values fall back to empty strings when never set and are sent with the new
		// registration id.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		String userName = sharedPrefs.getString("username",
				"");
		String mobNo = sharedPrefs.getString("mobile_number", "");
		String emailAddress = sharedPrefs.getString("email",
				"");
		ServerUtilities.register(context, registrationId, userName,
				emailAddress, mobNo);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message. Extras: " + intent.getExtras());
		final String message = intent.getExtras().getString("message");
		final String messageTitle = intent.getExtras().getString("title");
		generateNotification(context, message, messageTitle);
		// Toast.makeText needs a thread with a Looper, so the inbox insert, toast, database save
		// and MainActivity update all run as one task on the main thread.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {

			@Override
			public void run() {
				System.out.println(".............enter in handler");
				String sender = intent.getExtras().getString("sender");
				String title = intent.getExtras().getString("title");
				sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				boolean inb = sharedPrefs.getBoolean("drop_in_inbox",
						false);
				if (inb) {
					try {
						if (message.contains(",data:")) {
							String inp = message;
							// Reluctant .*? ends each block at its own }, so "a {img:x,data:y} b
							// {img:z,data:w}" becomes "a <Image1> b <Image2>".
							String REGEX = "\\{img:.*?,data:.*?\\}";
							Pattern p = Pattern.compile(REGEX);
							Matcher m = p.matcher(inp); // get a matcher object
							int count = 1;
							while (m.find()) {
								String pat = m.group();
								final String placeholder = "<Image" + count
										+ ">";
								inp = inp.replace(pat, placeholder);
								count++;
							}
							ContentValues my_values = new ContentValues();
							my_values.put("address", title);
							my_values.put("body", inp);
							getContentResolver().insert(
									Uri.parse("content://noti"), my_values);

						} else {
							ContentValues my_values = new ContentValues();
							my_values.put("address", title);
							my_values.put("body", message);
							getContentResolver().insert(
									Uri.parse("content://noti"), my_values);
						}

					} catch (Exception e) {
						// A provider failure is only printed, so the toast, save and MainActivity
						// steps still run.
						e.printStackTrace();
					}
				}
				sharedPrefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				boolean tmsg = sharedPrefs.getBoolean(
						"toast_msg", false);
				if (tmsg) {

					// Same placeholder rewrite as the inbox branch, so the toast shows "<Image1>"
					// instead of the encoded data. It only runs when "toast_msg" is on (default
					// false).
					if (message.contains(",data:")) {
						String inp = message;
						String REGEX = "\\{img:.*?,data:.*?\\}";
						Pattern p = Pattern.compile(REGEX);
						Matcher m = p.matcher(inp); // get a matcher object
						int count = 1;
						while (m.find()) {
							String pat = m.group();
							final String placeholder = "<Image" + count + ">";
							inp = inp.replace(pat, placeholder);
							count++;
						}

						System.out.println("toast gcmintent");
						Toast.makeText(context, "New GCM Message\n" + inp,
								Toast.LENGTH_LONG).show();
					} else {
						System.out.println("toast gcmintent");
						Toast.makeText(context, "New GCM Message\n" + message,
								Toast.LENGTH_LONG).show();
					}
				}
				try {
					// Locale.US keeps the digits ASCII whatever the device language is.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss", Locale.US);
					String dateTime = simpleDateFormat
							.format(new Date());

					// Opened once per service instance, kept for later messages and closed in
					// onDestroy.
					if (gcmMessageDataSource == null) {
						gcmMessageDataSource = new GcmMessageDataSource(context);
						gcmMessageDataSource.open();
					}
					// The raw message is stored here, image data included, unlike the inbox copy
					// and the toast text.
					gcmMessageDataSource.save(dateTime, message, sender, title);
					System.out.println("save GCM msg in database from service--"
							+ message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Delivered directly only when MainActivity is the top activity of some running
				// task.
				if (isForeground("com.mellatix.gps.employee.tracking.MainActivity")) {
					MainActivity.addNotification(title, message, sender,
							"if demoactivity inforground");
				}
			}
		});

	}

	/**
	 * Each message's work was posted to the main looper before the service stopped, so it has run
	 * by now.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gcmMessageDataSource != null) {
			gcmMessageDataSource.close();
		}
	}

	/**
	 * Walks every running task and returns true as soon as one has the named class as its top
	 * activity, so a task in the background also counts.
	 */
	public boolean isForeground(String activityClassName) {
		boolean flag = false;
		ActivityManager manager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager
				.getRunningTasks(Integer.MAX_VALUE);
		for (int i = 0; i < runningTaskInfo.size(); i++) {
			ComponentName cInfo = runningTaskInfo.get(i).topActivity;
			System.out.println("Activity[" + i + "] : " + cInfo.getClassName()
					+ "--" + cInfo.getPackageName());
			if (cInfo.getClassName().equals(activityClassName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// The number of dropped messages is formatted into gcm_deleted, broadcast through
		// CommonUtilities and raised as a notification.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message, "");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// Returning the base class result leaves the retry decision to it.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Posts the status-bar notification only when "noti_msg" is on (default true). messageTitle is
	 * not read; the title is always app_name.
	 */
	private void generateNotification(Context context, String rawMessage,
			String messageTitle) {
		String message = rawMessage;
		// Example: "see {img:a.png,data:xyz} now" becomes "see <Image1> now" for both the ticker
		// and the body.
		if (rawMessage.contains(",data:")) {
			String inp = rawMessage;
			String REGEX = "\\{img:.*?,data:.*?\\}";
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(inp); // get a matcher object
			int count = 1;
			while (m.find()) {
				String pat = m.group();
				final String placeholder = "<Image" + count + ">";
				inp = inp.replace(pat, placeholder);
				count++;
			}
			message = inp;
		}
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean notiMsg = sharedPrefs.getBoolean("noti_msg",
				true);
		if (notiMsg) {
			// The wake lock is held across notify and the sound, then released.
			ServerUtilities.acquireWakeLock(context);
			int icon = R.drawable.gcm_notification;
			long when = System.currentTimeMillis();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(icon, message, when);
			String title = context.getString(R.string.app_name);
			Intent notificationIntent = new Intent(context, MainActivity.class);
			notificationIntent.putExtra("noti", "gcm");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The request code is random in 0..99. FLAG_UPDATE_CURRENT rewrites the extras of an
			// existing PendingIntent that has the same code.
			PendingIntent intent = PendingIntent.getActivity(context,
					(int) (Math.random() * 100), notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			notification.setLatestEventInfo(context, title, message,
					intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 0 makes each new message replace the previous notification instead of
			// adding another.
			notificationManager.notify(0, notification);

			playSound(context);

			ServerUtilities.releaseWakeLock();
			System.out.println("call generate notification");
		}
	}

	/**
	 * Plays the default notification sound. Any exception from lookup or playback is swallowed, so
	 * callers never see it.
	 */
	public static void playSound(Context context) {
		try {
			Uri notification = Settings.System.DEFAULT_NOTIFICATION_URI;
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();
		} catch (Exception e) {
			// nothing to do
		}
	}
}
