/*
 * Each alarm broadcast flushes a queue of saved URLs from the local message database and restarts
 * the location service while tracking is on. onReceive loads the queued rows and hands them to
 * AsyncTaskRunner, which requests them one by one off the main thread and deletes each row the
 * server accepts. The static currentlySend flag is set before the task starts and cleared in its
 * finally block, so an alarm that arrives mid-send skips loading. With an empty queue and tracking
 * off, the receiver cancels its own repeating alarm.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.widget.Toast;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;

import java.util.ArrayList;
import java.util.List;

public class GpsTrackerAlarmReceiver extends WakefulBroadcastReceiver {
	/**
	 * Opened lazily by onReceive or by the task, then closed and set to null once sending ends or
	 * the queue is found empty, so each pass opens it again.
	 */
	private GcmMessageDataSource gcmMessageDataSource;
	private List<UrlMessage> gUrlList = new ArrayList<UrlMessage>();
	static boolean currentlySend = false;
	/**
	 * Context of the latest broadcast, kept so the background task can reopen the database and
	 * show debug toasts.
	 */
	private Context contalarm;

	@Override
	public void onReceive(Context context, Intent intent) {
		contalarm = context;
		SharedPreferences prefs = context.getSharedPreferences(
				"com.mellatix.gps.employee.tracking.prefs",
				Context.MODE_PRIVATE);
		// Read on every alarm; it decides both whether an empty queue stops the alarm and whether
		// the location service is started again.
		boolean currentlyTracking = prefs.getBoolean("currentlyTracking", false);
		
		System.out.println("--------sendurl=="+currentlySend);
			if (!currentlySend) {
				try {
					if (gcmMessageDataSource == null) {
						gcmMessageDataSource = new GcmMessageDataSource(
								context);
						gcmMessageDataSource.open();
					}
					gUrlList.clear();
					gUrlList = gcmMessageDataSource.geturllist();
					System.out.println("-------gUrlList.size==" + gUrlList.size());
					if (gUrlList.size() > 0) {
						AsyncTaskRunner runner = new AsyncTaskRunner();
						// set before the task is queued, so an alarm that comes first skips sending
						currentlySend = true;
						runner.execute("500");
					}else
					{
						gcmMessageDataSource.close();
						gcmMessageDataSource = null;
						// nothing left to send and tracking is off: stop the repeating alarm
						if (!currentlyTracking) {
							try {
								GpsTrackerActivity.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
								GpsTrackerActivity.gpsTrackerIntent	= new Intent(context, GpsTrackerAlarmReceiver.class);
								// AlarmManager.cancel removes any alarm whose PendingIntent
								// matches this one, meaning the same receiver component and
								// request code 0.
								GpsTrackerActivity.pendingIntent = PendingIntent.getBroadcast(context, 0, GpsTrackerActivity.gpsTrackerIntent, 0);
								System.out.println("--------stop alarm from receiver if loc stop and database 0");
								if (GpsTrackerActivity.alarmManager != null) {
									System.out.println("alarm not null------------");
									GpsTrackerActivity.alarmManager.cancel(GpsTrackerActivity.pendingIntent);
									GpsTrackerActivity.alarmManager = null;
								}else
								{
									System.out.println("alarm null-------------");
								}
							} catch (Exception e) {
								System.out.println(
										"-----------error to close alarm from tracking off and database = 0");
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					System.out.println("error to send database url");
					e.printStackTrace();
				}
			} else {
				System.out.println("not enter in send url bcz true");
			}
		if (currentlyTracking) {
			// restart the tracking service
			context.startService(new Intent(context, LocationService.class));
		}
	}

	/**
	 * Toasts and logs the message only when the currentlyDebug preference is true; otherwise it
	 * does nothing.
	 */
	private void debug(String message, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"com.mellatix.gps.employee.tracking.prefs",
				Context.MODE_PRIVATE);
		boolean debugmsg = prefs.getBoolean("currentlyDebug", false);
		if (debugmsg) {
			Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
			System.out.println("message check :- " + message);
		}
	}

	private class AsyncTaskRunner extends AsyncTask<String, String, String> {
		String sucfailstr = "";

		@Override
		protected String doInBackground(String... params) {
			currentlySend = true;
			try {
				// With "500" from onReceive, each row waits 500 ms before its request, so three
				// rows spend at least 1.5 s sleeping.
				int time = Integer.parseInt(params[0]);
				if (gUrlList.size() > 0) {
					for (int i = 0; i < gUrlList.size(); i++) {
						Thread.sleep(time);
						UrlMessage umbean = gUrlList.get(i);
						int urid = umbean.getUrlid();
						String urstr = umbean.getUrlstr().trim();
						sucfailstr = "";
						try {
							sucfailstr = CustomHttpClient.executeHttpGet(urstr);
						
							if (gcmMessageDataSource == null) {
								gcmMessageDataSource = new GcmMessageDataSource(
										contalarm);
								gcmMessageDataSource.open();
							}
							// A row the server refused ("0") stays queued for a later alarm.
							if (!sucfailstr.equalsIgnoreCase("0"))
								gcmMessageDataSource.deletemsgurl(urid);
						} catch (Exception e) {
							e.printStackTrace();
							sucfailstr = "0";
						}
						// A refusal or a failed request ends the loop, so the rows after it stay
						// in the database for the next alarm to try.
						if (sucfailstr.equalsIgnoreCase("0")) {
							System.out.println("resp 0 break for loop i=" + i);
							break;
						} else {
							System.out.println("resp===" + sucfailstr);
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				sucfailstr = "0";
				currentlySend = false;
			} catch (Exception e) {
				e.printStackTrace();
				sucfailstr = "0";
				currentlySend = false;
			} finally {
				gcmMessageDataSource.close();
				gcmMessageDataSource = null;
				currentlySend = false;
			}
			// The result is "0" when the loop stopped on a refusal or an error; otherwise it is
			// the response of the last URL sent.
			return sucfailstr;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equalsIgnoreCase("0")) {
				debug("Fail to sending saved URL.", contalarm);
			} else if (result.equalsIgnoreCase("1")) {
				debug("Saved URL successfully send.", contalarm);
			} else {
				debug("Unknown Error...", contalarm);
			}

		}
	}
}
