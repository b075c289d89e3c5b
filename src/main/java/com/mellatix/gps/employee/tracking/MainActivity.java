/*
 * Runs the app's home screen. It shows the distance and speed that other code saves in a private
 * preferences file, refreshing them every 10 seconds while the screen is in the foreground, and
 * lets the user switch tracking on or off from the status panel. On creation it prunes stored push
 * messages older than 30 days, loads the rest into a shared static list, and registers a receiver
 * that puts incoming messages at the front of that list. It also registers the device for push
 * messaging when needed. Buttons and a scroll gesture open other screens; most buttons do so only
 * when Wi-Fi or mobile data is connected. When the screen is started or re-delivered with the
 * extra "noti" set to "gcm", it opens a full-screen dialog of stored messages.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;
import com.google.android.gcm.GCMRegistrar;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements
		OnGestureListener {

	/**
	 * Static, so every instance shares it; onCreate replaces and opens it each time it runs.
	 */
	static GcmMessageDataSource gcmMessageDataSource;
	/**
	 * Assigned to the current instance in onCreate. The refresh runnable and both message dialogs
	 * rely on it, and onResume only runs after onCreate, so it is set before r first runs.
	 */
	public static Context mainContext;
	static SharedPreferences sharedPrefs;

	/**
	 * Backs the message adapter. The static addNotification puts new messages at the front without
	 * needing an instance, and onCreate clears and refills it from the database.
	 */
	static LinkedList<GcmMessage> notificationListmsg = new LinkedList<GcmMessage>();

	/**
	 * Shared by message timestamps and the deletion cutoff, so the cutoff string has the same
	 * "yyyy-MM-dd HH:mm:ss" form as the stored dates it is compared with.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * Holds the background server-registration task while it runs; the task sets this back to null
	 * when it finishes, so onDestroy only cancels a running task.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	private Button btnAssignTask, btnUnAssignTask;
	private Button btnDailyTask;
	private Button btnDailyMap;

	private Button btnMain;
	private Button btnOptionMenu;
	private Handler handler;
	// ================Distance&Speed=============
	private TextView txtDistance;
	private TextView txtSpeed;
	private Button btn_Distance;
	private Button btn_Speed;
	private RelativeLayout relTrackingStatus;
	private Button imgTrackingSymbol;
	private TextView txtTrackingStatus;
	/**
	 * Static copy of the "currentlyTracking" preference. It is re-read from storage before each
	 * decision instead of being trusted between calls.
	 */
	static boolean currentlyTracking;

	/**
	 * Result of the last GPS-provider check, taken each time the status panel is tapped.
	 */
	static boolean gps_on;
	private double Speed = 3.6;
	/**
	 * Reset to 0 whenever the stop-tracking reason dialog opens.
	 */
	public static double totalDistance = 0.00;
	private GestureDetector gestureScanner;
	// messages older than this many days are deleted from the database
	int olderDeleteDays = 30;

	protected void onResume() {
		// Removing first keeps a single refresh loop. Without it, a pending delayed post from r
		// plus this new post would run two loops side by side.
		handler.removeCallbacks(r);
		handler.post(r);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stops the self-rescheduling refresh so it does not keep updating views while the screen
		// is hidden.
		handler.removeCallbacks(r);
		super.onPause();

	}

	// Refreshes the distance and speed display every 10 seconds
	Runnable r = new Runnable() {
		@Override
		public void run() {

			// Reads the values that the tracking side writes to the named preferences file, not to
			// the default preferences used for account details.
			SharedPreferences sharedPreferences = mainContext
					.getSharedPreferences("com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
			long dist = sharedPreferences.getLong("lastdistanceMtr", 0);

			// Meters to kilometers: 12345 becomes 12.345, shown as "12.345". The "#0.000" pattern
			// shows 500 as "0.500" and a missing value as "0.000".
			double distdb = dist / 1000.00;
			NumberFormat distanceFormat = new DecimalFormat("#0.000");
			String distanceKm = distanceFormat.format(distdb);
			System.out.println("Distance is :-- " + distanceKm);
			txtDistance.setText(distanceKm);

			// Speed is shown exactly as stored; "0" is shown if nothing has been saved yet.
			String speed = sharedPreferences.getString("lastspeed", "0");
			System.out.println("Speed is :-- " + speed);
			txtSpeed.setText(speed);
			// Re-posts itself 10000 ms later, so the loop runs until onPause removes it.
			handler.postDelayed(this, 10000);

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("oncreate mainactivity");
		// The layout is inflated into linearContentLayout instead of being set as the whole
		// content view, so the layout that surrounds it stays in place.
		ViewGroup.inflate(this, R.layout.activity_main, linearContentLayout);
	

		mainContext = this;
		handler = new Handler();
		// ================Distance&Speed=============
		gestureScanner = new GestureDetector(this);
		// =============================
		Config.Activity_flag = "0";

		btnUnAssignTask = (Button) findViewById(R.id.btn_main_unassign);
		btnAssignTask = (Button) findViewById(R.id.btn_main_assigntask);
		btnDailyTask = (Button) findViewById(R.id.btn_main_dailytask);
		btnDailyMap = (Button) findViewById(R.id.btn_main_dailyMap);
		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);
		btnMain.setVisibility(View.VISIBLE);
		btnOptionMenu.setVisibility(View.GONE);
		relTrackingStatus = (RelativeLayout) findViewById(R.id.relTrackingStatus);
		txtTrackingStatus = (TextView) findViewById(R.id.txtTrackingStatus);
		imgTrackingSymbol = (Button) findViewById(R.id.imgTrackingSymbol);

		/*
		 * ========================GCM
		 * Services========================================
		 */
		checkNotNull("http://gcm-server.example:8080/gcm/", "SERVER_URL");
		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		// Make sure the device has the proper dependencies.
		GCMRegistrar.checkDevice(this);
		// Make sure the manifest permissions was properly set
		GCMRegistrar.checkManifest(this);

		// Deletes messages dated before the current moment minus olderDeleteDays (with 30, exactly
		// 30 days back at the current time of day), then loads what remains. The list is cleared
		// before refilling so a recreated activity does not duplicate entries.
		gcmMessageDataSource = new GcmMessageDataSource(this);
		gcmMessageDataSource.open();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -olderDeleteDays);

		gcmMessageDataSource.delete(simpleDateFormat.format(c.getTime()));
		List<GcmMessage> gMessagesList = gcmMessageDataSource.get("1000");
		notificationListmsg.clear();
		notificationListmsg.addAll(gMessagesList);

		// The adapter wraps the static list, so addNotification only has to call
		// notifyDataSetChanged when a message arrives.
		messageAdapter = new LazyAdapter(this, notificationListmsg, "M");
		messageAdapter.notifyDataSetChanged();

		// This registration is undone in onDestroy. The two calls must stay paired, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.mellatix.gps.employee.tracking.DISPLAY_MESSAGE"));

		// The default preferences hold the account details used for push registration. They are
		// separate from the named file that holds tracking state.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		userName = sharedPrefs.getString("username", "");
		mobNo = sharedPrefs.getString("mobile_number", "");
		emailAddress = sharedPrefs.getString("email", "");

		/*
		 * ========================GCM
		 * Services========================================
		 */
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("regid=" + regId);

		// An empty id means the device has no push registration, and registration is requested
		// only once a username is stored. If the device is registered on both sides, the list only
		// gets the "No message." placeholder when it is empty. If it is registered with the push
		// service but not with the server, the id is sent to the server off the UI thread.
		if (regId.equals("")) {
			// Registration is not present, register now with GCM
			if (userName.length() > 0)
				GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// Device is already registered on GCM
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				// Skips registration.
				if (notificationListmsg.size() == 0)
					addNotification("", "No message.", "", "no message");

			} else {
				// Try to register again, but not in the UI thread.
				// It's also necessary to cancel the task in onDestroy().
				final Context activity = this;
				// Runs the network call in the background and clears mRegisterTask when done;
				// onDestroy cancels it if the activity goes away first.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						ServerUtilities.register(activity, regId.trim(),
								userName, emailAddress, mobNo);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

		// Each navigation button checks connectivity first. If connected, it finishes this
		// activity before starting the next one, so the home screen is not left on the back stack;
		// otherwise it shows the connection error.
		btnAssignTask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isInternetAvail(MainActivity.this)) {
					finish();
					Intent assignActivity = new Intent(MainActivity.this,
							AssignActivity.class);
					startActivity(assignActivity);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					popup.showMessageDialog(MainActivity.this, null,
							getResources()
									.getString(R.string.strInternerConError));
				}
			}
		});
		btnUnAssignTask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isInternetAvail(MainActivity.this)) {
					finish();

					Intent unassignActivity = new Intent(MainActivity.this,
							UnAssignActivity.class);
					startActivity(unassignActivity);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					popup.showMessageDialog(MainActivity.this, null,
							getResources()
									.getString(R.string.strInternerConError));
				}
			}
		});

		btnDailyTask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isInternetAvail(MainActivity.this)) {
					finish();
					Intent dailytaskActivity = new Intent(MainActivity.this,
							DailyTaskActivity.class);
					startActivity(dailytaskActivity);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					popup.showMessageDialog(MainActivity.this, null,
							getResources()
									.getString(R.string.strInternerConError));
				}
			}
		});

		btnDailyMap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isInternetAvail(MainActivity.this)) {
					finish();
					Intent dailymapActivity = new Intent(MainActivity.this,
							TodayTravelDistanceActivity.class);
					// Passes an empty "date" extra, as the distance button below does for the same
					// screen.
					dailymapActivity.putExtra("date", "");
					startActivity(dailymapActivity);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					popup.showMessageDialog(MainActivity.this, null,
							getResources()
									.getString(R.string.strInternerConError));
				}
			}
		});
		// ================================================================
		// ==============distance&Speed=============================
		txtDistance = (TextView) findViewById(R.id.txtDistance);
		btn_Distance = (Button) findViewById(R.id.btn_Distance);
		// Opens the same screen as the daily map button, with the same connectivity check and the
		// same empty "date" extra.
		btn_Distance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isInternetAvail(MainActivity.this)) {
					finish();
					Intent distance = new Intent(MainActivity.this,
							TodayTravelDistanceActivity.class);
					distance.putExtra("date", "");
					startActivity(distance);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					popup.showMessageDialog(MainActivity.this, null,
							getResources()
									.getString(R.string.strInternerConError));
				}

			}
		});
		txtSpeed = (TextView) findViewById(R.id.txtSpeed);
		btn_Speed = (Button) findViewById(R.id.btn_Speed);
		btn_Speed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		// ======================================================

		relTrackingStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				trackingStatus();
			}

			// Chooses an action from the stored tracking flag and the GPS provider state. If
			// tracking is on, it asks for a reason and stops tracking only after the server
			// accepts it. If tracking is off, it zeroes the stored distance and speed, marks
			// tracking on, and restarts the screen. When GPS is also off, it first offers the
			// location settings.
			private void trackingStatus() {
				gps_on = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
				currentlyTracking = getSharedPreferences(
						"com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE).getBoolean(
						"currentlyTracking", false);
				if (currentlyTracking) {

					AlertDialog.Builder alert = new AlertDialog.Builder(
							MainActivity.this);

					alert.setTitle("Reason");
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(R.layout.option, null);
					alert.setView(dialogView);
					final Spinner spinnercategory = (Spinner) dialogView
							.findViewById(R.id.viewSpin);
					// The public static running total is cleared as soon as the reason dialog
					// opens, before the user confirms or cancels.
					totalDistance = 0.00;

					alert.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The spinner always has at least one entry, because the fill
									// code below adds "None" when no reasons are available.
									String resn = spinnercategory
											.getSelectedItem().toString()
											.trim();
									// Fills the template's "<imei>" and "<reason>" markers. The
									// reason is URL-encoded, so "Low battery" becomes
									// "Low+battery".
									String reasonSubmitUrl = Config.Reason_Submit_Url
											.replace("<imei>", em)
											.replace(
													"<reason>",
													URLEncoder
															.encode(resn));
									System.out
											.println("----" + reasonSubmitUrl);
									// the request runs off the UI thread; its answer is handled in onPostExecute
									new AsyncTask<String, Void, String>() {

										@Override
										protected String doInBackground(String... params) {
											// Any failure returns the exception's message as a
											// string ("null" if it has none), so onPostExecute
											// always gets a non-null value and contains() does not
											// throw.
											try {
												return CustomHttpClient
														.executeHttpGet(params[0]);
											} catch (Exception e) {
												e.printStackTrace();
												// shown as the response: "Response :- <message>"
												return String.valueOf(e.getMessage());
											}
										}

										@Override
										protected void onPostExecute(String respons) {
											System.out
													.println("send reason response=="
															+ respons);

											// Success is recognized only by this substring in the
											// response. Every other reply, including error text,
											// is shown in a toast and leaves tracking unchanged.
											if (respons
													.contains("Reason Inserted Successfully")) {
												AlertDialog.Builder alertDialog = new AlertDialog.Builder(
														MainActivity.this);

												// Setting Dialog Title
												alertDialog.setTitle("Send success");

												// Setting Dialog Message
												alertDialog.setMessage(respons);
												alertDialog.setCancelable(false);

												alertDialog.setPositiveButton(
														"OK",
														new DialogInterface.OnClickListener() {

															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
																// The flag is read again here because it may have
																// changed while the request was in flight; the
																// stored value is then flipped.
																SharedPreferences sharedPreferences = getSharedPreferences(
																		"com.mellatix.gps.employee.tracking.prefs",
																		Context.MODE_PRIVATE);
																currentlyTracking = sharedPreferences
																		.getBoolean(
																				"currentlyTracking",
																				false);
																if (currentlyTracking) {
																	SharedPreferences.Editor editor = sharedPreferences
																			.edit();
																	editor.putBoolean(
																			"currentlyTracking",
																			false);
																	editor.commit();
																} else {
																	SharedPreferences.Editor editor = sharedPreferences
																			.edit();
																	editor.putBoolean(
																			"currentlyTracking",
																			true);
																	editor.commit();

																	if (currentlyTracking) {
																		GpsTrackerActivity
																				.cancelAlarmManager(currentContext);
																		GpsTrackerActivity
																				.startAlarmManager(currentContext);
																	}
																}

																// Restarting the screen makes onCreate run again,
																// which redraws the on/off icon from the new stored
																// flag.
																navigateScreen(
																		MainActivity.class,
																		null);

															}
														});

												alertDialog.show();
											} else {
												Toast.makeText(getApplication(),
														"Response :- " + respons,
														Toast.LENGTH_LONG).show();
											}
										}
									}.execute(reasonSubmitUrl);
								}
							});

					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Canceled.
								}
							});

					// The dialog is shown before its spinner gets an adapter. The adapter is set
					// later in this same UI-thread step, so the list is filled before the user can
					// touch it.
					alert.show();

					// Rebuilds the spinner entries from gpsReasonList with each reason trimmed; an
					// empty source gives the single entry "None".
					resnlist.clear();

					for (int i = 0; i < gpsReasonList.size(); i++) {
						ModelClassGPSReason md = gpsReasonList.get(i);
						resnlist.add(md.getReason().trim());
					}

					if (gpsReasonList.size() <= 0) {
						resnlist.add("None");
					}

					adapter_reason = new ArrayAdapter<String>(
							MainActivity.this,
							android.R.layout.simple_spinner_dropdown_item,
							resnlist);
					adapter_reason.notifyDataSetChanged();
					spinnercategory.setAdapter(adapter_reason);

				} else {

					// GPS is off and tracking is off: the user can turn tracking on and open the
					// settings, or ignore the prompt.
					if (!currentlyTracking && !gps_on) {
						System.out.println("GPS is Disable && Tracking is OFF");
						// if GPS is disable and tracking is off
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								MainActivity.this);

						// Setting Dialog Title
						alertDialog.setTitle("");

						// Setting Dialog Message
						alertDialog.setMessage(R.string.msg);
						alertDialog.setCancelable(false);

						// On pressing Settings button
						alertDialog.setPositiveButton("Goto GPS Setting",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										SharedPreferences sharedPreferences = getSharedPreferences(
												"com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
										currentlyTracking = sharedPreferences
												.getBoolean(
														"currentlyTracking",
														false);
										// A new session starts from zero distance and speed.
										// "0.00" is stored here, while the display falls back to
										// "0" when nothing is stored.
										SharedPreferences.Editor locPre = sharedPreferences.edit();
										locPre.putLong("lastdistanceMtr", 0);
										locPre.putString("lastspeed", "0.00");
										locPre.commit();
										if (currentlyTracking) {
											SharedPreferences.Editor editor = sharedPreferences
													.edit();
											editor.putBoolean(
													"currentlyTracking",
													false);
											editor.commit();
										} else {
											SharedPreferences.Editor editor = sharedPreferences
													.edit();
											editor.putBoolean(
													"currentlyTracking",
													true);
											editor.commit();

											if (currentlyTracking) {
												GpsTrackerActivity
														.cancelAlarmManager(currentContext);
												GpsTrackerActivity
														.startAlarmManager(currentContext);
											}
										}

										// The restart is issued first and the settings screen is
										// started after it, so settings opens on top of the new
										// home screen.
										navigateScreen(MainActivity.class, null);
										startActivity(new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS));
									}
								});
						alertDialog.setNegativeButton("Ignore",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										navigateScreen(MainActivity.class, null);
									}
								});
						// Showing Alert Message
						alertDialog.show();
					}

					else if (!currentlyTracking && gps_on) {
						// if GPS is on and tracking is off
						System.out.println("GPS is Enable && Tracking is OFF");
						// GPS is on and tracking is off: tracking is switched on straight away,
						// with no dialog.
						SharedPreferences sharedPreferences = getSharedPreferences(
								"com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
						currentlyTracking = sharedPreferences.getBoolean(
								"currentlyTracking", false);
						SharedPreferences.Editor locPre = sharedPreferences.edit();
						locPre.putLong("lastdistanceMtr", 0);
						locPre.putString("lastspeed", "0.00");
						locPre.commit();
						if (currentlyTracking) {
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putBoolean("currentlyTracking", false);
							editor.commit();
						} else {
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putBoolean("currentlyTracking", true);
							editor.commit();

							if (currentlyTracking) {
								GpsTrackerActivity
										.cancelAlarmManager(currentContext);
								GpsTrackerActivity.startAlarmManager(currentContext);
							}
						}

						// Restarts the screen so the icon and the zeroed values are shown from
						// storage.
						navigateScreen(MainActivity.class, null);

					} else if (currentlyTracking && !gps_on) {
						System.out
								.println("GPS is OFF and Tracking is ON");

					}
				
				}
			}
		});
		// ========================status of tracker on/off ======================
		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);

		// Same conversion and formatting as r, so the first frame matches what the refresh loop
		// shows later.
		long dist = sharedPreferences.getLong("lastdistanceMtr", 0);

		double distdb = dist / 1000.00;
		NumberFormat distanceFormat = new DecimalFormat("#0.000");
		String distanceKm = distanceFormat.format(distdb);
		System.out.println("Distance is :-- " + distanceKm);
		txtDistance.setText(distanceKm);

		String speed = sharedPreferences.getString("lastspeed", "0");
		System.out.println("Speed is :-- " + speed);
		txtSpeed.setText(speed);

		SharedPreferences sharedPreferencesTrack = getSharedPreferences(
				"com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
		currentlyTracking = sharedPreferencesTrack.getBoolean(
				"currentlyTracking", false);
		// The icon is chosen only here, in onCreate. That is why every change to the tracking flag
		// ends by recreating the activity through navigateScreen.
		if (currentlyTracking) {

			imgTrackingSymbol.setBackgroundResource(R.drawable.on);
		} else {
			imgTrackingSymbol.setBackgroundResource(R.drawable.off);
		}

		// ======================bundle from-gcm======================

		System.out.println("enter in mainactivity intent");
		// A launch with "noti" equal to "gcm", compared ignoring case, opens the message dialog;
		// any other value or no extras leaves the screen as it is.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String notiName;

			notiName = extras.getString("noti");
			System.out.println("bundle extra != null\nuserName=" + notiName);
			if (notiName != null && !notiName.equalsIgnoreCase("")) {

				if (notiName.equalsIgnoreCase("gcm")) {
					// ---------------------------------|||MainActivity Dialog

					Dialog viewDialog = new Dialog(mainContext);
					// A no-title, full-screen dialog that dims what is behind it.
					// requestWindowFeature has to come before setContentView, or Android throws.
					viewDialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_DIM_BEHIND,
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(R.layout.gcmmsglayout,
							null);

					viewDialog.setContentView(dialogView);

					viewDialog.getWindow().setLayout(
							WindowManager.LayoutParams.FILL_PARENT,
							WindowManager.LayoutParams.FILL_PARENT);

					viewDialog.show();
					ListView listmsg = (ListView) dialogView
							.findViewById(R.id.listmsg);

					// Repeats the prune-and-load done in onCreate, but with the dialog fields.
					// messageAdapter is then pointed at dialogMessageList, so later
					// addNotification calls notify an adapter over that list instead of
					// notificationListmsg.
					dialogMessageDataSource = new GcmMessageDataSource(
							MainActivity.this);
					dialogMessageDataSource.open();
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, -dialogOlderDeleteDays);

					dialogMessageDataSource.delete(dialogDateFormat.format(cal
							.getTime()));
					List<GcmMessage> messages = dialogMessageDataSource
							.get("1000");
					dialogMessageList.clear();
					dialogMessageList.addAll(messages);

					messageAdapter = new LazyAdapter(MainActivity.this,
							dialogMessageList, "M");
					listmsg.setAdapter(messageAdapter);
					messageAdapter.notifyDataSetChanged();
				}

			}

		} else {
			System.out.println("bundle extra null");
		}

	}

	/**
	 * Throws a NullPointerException whose message is the error_config string filled with the
	 * setting's name; it does nothing for any non-null value.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(getString(R.string.error_config,
					name));
		}
	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message, sender and title extras of the display broadcast; a missing title
			// becomes "" inside addNotification.
			String message = intent.getExtras().getString("message");
			String sender = intent.getExtras().getString("sender");
			String title = intent.getExtras().getString("title");
			// The wake lock is held only for the time it takes addNotification to run.
			ServerUtilities.acquireWakeLock(context);
			MainActivity.addNotification(title, message, sender,
					"broadcast receiver");
			ServerUtilities.releaseWakeLock();
		}
	};

	/**
	 * Returns true when Wi-Fi is connected; otherwise returns true only if a mobile network exists
	 * and is connected.
	 */
	public boolean isInternetAvail(Context context) {
		boolean intetnet = false;
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connect
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifi.isConnected()) {
			intetnet = true;
		} else if (mobile != null && mobile.isConnected()) {
			if (mobile.isConnected()) {
				intetnet = true;
			} else {
				intetnet = false;
			}
		}

		return intetnet;
	}

	/*
	 * Adds a received message to the top of the message list, replacing the
	 * "No message." placeholder if it is the only entry.
	 */
	public static void addNotification(String title, String message,
			String sender, String bywhom) {

		System.out.println("add notification method enter");
		System.out.println("addnotifaction called by=" + bywhom);

		// Stamps the message with the time it is received on this device, in the same format as
		// the stored messages.
		String dateTime = simpleDateFormat.format(new Date());

		GcmMessage gcmMessage = new GcmMessage();
		gcmMessage.setMessage(message);
		// if no title for msg
		if (title == null)
			title = "";
		gcmMessage.setTitle(title);
		gcmMessage.setSender(sender);
		gcmMessage.setDateTime(dateTime);

		// Removes the placeholder only when it is the sole entry and its text contains "No
		// message". So ["No message."] becomes [new message], while a list of two or more entries
		// is left as it is.
		if (notificationListmsg.size() == 1
				&& notificationListmsg.get(0).getMessage() != null
				&& notificationListmsg.get(0).getMessage().indexOf("No message") >= 0)
			notificationListmsg.remove(0);

		// Newest first, matching how the list is shown.
		notificationListmsg.addFirst(gcmMessage);
		// The adapter is null until an activity has created one, so a message can still be added
		// to the list before any screen exists.
		if (messageAdapter != null)
			messageAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Runs when an existing instance receives a new intent. getIntent() still returns the old
		// intent here, so the extras are read from the parameter.
		super.onNewIntent(intent);
		System.out.println("enter in onnew intent");
		Bundle extras = intent.getExtras();
		if (extras != null) {

			String notiName = extras.getString("noti");
			System.out.println("bundle extra != null\nuserName=" + notiName);

			if (notiName != null && !notiName.equalsIgnoreCase("")) {
				if (notiName.equalsIgnoreCase("gcm")) {

					// Same dialog setup as in onCreate, for an intent delivered to an instance
					// that already exists.
					Dialog viewDialog = new Dialog(mainContext);
					viewDialog.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_DIM_BEHIND,
							WindowManager.LayoutParams.FLAG_DIM_BEHIND);
					viewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View dialogView = inflater.inflate(R.layout.gcmmsglayout,
							null);

					viewDialog.setContentView(dialogView);

					viewDialog.getWindow().setLayout(
							WindowManager.LayoutParams.FILL_PARENT,
							WindowManager.LayoutParams.FILL_PARENT);

					viewDialog.show();
					ListView listmsg = (ListView) dialogView
							.findViewById(R.id.listmsg);

					dialogMessageDataSource = new GcmMessageDataSource(
							MainActivity.this);
					dialogMessageDataSource.open();
					Calendar c = Calendar.getInstance();
					c.add(Calendar.DATE, -dialogOlderDeleteDays);

					dialogMessageDataSource.delete(dialogDateFormat.format(c
							.getTime()));
					List<GcmMessage> gMessagesList = dialogMessageDataSource
							.get("1000");
					dialogMessageList.clear();
					dialogMessageList.addAll(gMessagesList);

					messageAdapter = new LazyAdapter(MainActivity.this,
							dialogMessageList, "M");
					listmsg.setAdapter(messageAdapter);
					messageAdapter.notifyDataSetChanged();
				}

			}

		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a registration still in flight, unregisters the receiver registered in onCreate,
		// and lets the push library release its own resources.
		super.onDestroy();
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		unregisterReceiver(mHandleMessageReceiver);

		GCMRegistrar.onDestroy(getApplicationContext());

	}

	/**
	 * Finishes this activity and starts objClass, adding the "from" extra only when flag is not
	 * null. With MainActivity.class it recreates the home screen, so onCreate runs again and
	 * re-reads the tracking state.
	 */
	private void navigateScreen(@SuppressWarnings("rawtypes") Class objClass,
			String flag) {
		finish();
		Intent intent = new Intent(this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Time of the last scroll that was acted on, used to throttle navigation from gestures.
	 */
	long lastGesture = System.currentTimeMillis();

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Acts on at most one scroll every 500 ms. distanceX is the previous x minus the current
		// x, so values above 10 mean the finger moved left by more than 10 pixels since the
		// previous scroll event.
		if (lastGesture + 500 < System.currentTimeMillis()) {
			lastGesture = System.currentTimeMillis();

			if (distanceX < -10) {
				// left

			} else if (distanceX > 10) {
				// right

				Intent reportActivity = new Intent(MainActivity.this,
						ReportActivity.class);
				// Unlike the buttons, this does not finish the home screen, so Back returns to it.
				startActivity(reportActivity);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {

		// Only gets events that no child view consumed, so it returns the detector's result for
		// those.
		return gestureScanner.onTouchEvent(me);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every touch goes to the detector before child views see it, so a scroll that starts over
		// a button is still noticed; normal dispatch then carries on unchanged.
		this.gestureScanner.onTouchEvent(me);

		return super.dispatchTouchEvent(me);
	}

	
}
