/*
 * Settings screen that starts and stops periodic location tracking. Tracking runs on a repeating
 * AlarmManager broadcast to GpsTrackerAlarmReceiver. startAlarmManager arms it and
 * cancelAlarmManager cancels it, through the static alarmManager and pendingIntent pair they
 * share. The button calls trackLocation, which validates and saves the interval and accuracy
 * fields, flips the stored "currentlyTracking" flag, and starts or stops the alarm and
 * LocationService. onResume reloads every field and the last recorded location, speed, mode and
 * accuracy from prefs, then restyles the button.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for the update interval, distance accuracy and the tracking switch. All of its state is
 * kept in the "com.mellatix.gps.employee.tracking.prefs" file.
 */
public class GpsTrackerActivity extends Activity {
    /**
     * Fallback value only. startAlarmManager and displayUserSettings read the stored
     * "intervalInMinutes" again, using 10 when it is absent.
     */
    private static int intervalInMinutes = 10;
    /**
     * Overwritten from "distaccuracy" in onCreate and displayUserSettings, and by any parsed input
     * in saveUserSettings.
     */
    public static float distanceAccuracy = 100;
    private EditText intervalEditTxt, distanceAccuracyEditTxt;
    private TextView statusTextView, imeiTextView;
    public static TextView lastlocTextView;
    static String strlastlocation = "";
    static TextView statusTextViewspeed, statusTextViewmode, statusTextViewacc;
    static String lastLatFeedback;
    private static Button trackingButton;
    private CheckBox debugCheckBox;
    private CheckBox gpsCheckBox;
    private boolean currentlyTracking;
    /**
     * Base context captured in onCreate and passed to the static alarm helpers and to stopService.
     */
    private static Context context;
    /**
     * Set by startAlarmManager and read by cancelAlarmManager. A null value means this process
     * holds no alarm it can cancel.
     */
    public static AlarmManager alarmManager;
    public static PendingIntent pendingIntent;
    public static Intent gpsTrackerIntent;
    private TelephonyManager mTelephonyMgr;
    private String imei = "";
    public static String strlastspeed = "";
    public static String strlastmode = "";
    public static String strlastaccuracy = "";
    private boolean debugmsg;
    private GcmMessageDataSource gcmMessageDataSource;
    /**
     * Replaced by the list read from the message store when tracking stops. Its size decides
     * whether the alarm survives.
     */
    private List<UrlMessage> gUrlList = new ArrayList<UrlMessage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpstracker);
        context = getBaseContext();
        intervalEditTxt = (EditText) findViewById(R.id.intervalEditTxt);
        imeiTextView = (TextView) findViewById(R.id.imeiTxt);
        statusTextView = (TextView) findViewById(R.id.statusTxt);
		statusTextViewspeed = (TextView) findViewById(R.id.statusTxtspeed);
		statusTextViewmode = (TextView) findViewById(R.id.statusTxtmode);
		statusTextViewacc= (TextView) findViewById(R.id.statusTxtacc);
		lastlocTextView = (TextView) findViewById(R.id.txtlastloc);

        distanceAccuracyEditTxt = (EditText) findViewById(R.id.distanceAccuracyEditTxt);
        debugCheckBox = (CheckBox) findViewById(R.id.debugCheckBox);
        gpsCheckBox = (CheckBox) findViewById(R.id.gpsCheckBox);
        Config.Activity_flag = "1";
        trackingButton = (Button) findViewById(R.id.trackingButton);
        mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        SharedPreferences sharedPrefs = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs",
                Context.MODE_PRIVATE);
        // The GPS checkbox is checked when the key has never been written.
        boolean gpsTracking = sharedPrefs.getBoolean("currentlyGPS", true);
        currentlyTracking = sharedPrefs.getBoolean("currentlyTracking", false);
        gpsCheckBox.setChecked(gpsTracking);
        // Re-arms the alarm on each create while tracking is on. The cancel only acts if this
        // process still holds the static alarmManager.
        if (currentlyTracking) {
            cancelAlarmManager(context);
            startAlarmManager(context);
        }
        distanceAccuracy = sharedPrefs.getFloat("distaccuracy",
                distanceAccuracy);
        debugmsg = sharedPrefs.getBoolean("currentlyDebug", false);

        trackingButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                System.out.println("on click tracking start/stop");
                trackLocation(view);
            }
        });

        // The debug and GPS checkboxes persist immediately on click, separately from the tracking
        // button.
        debugCheckBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                boolean debugMode = debugCheckBox.isChecked();

                SharedPreferences sharedPrefs = getSharedPreferences(
                        "com.mellatix.gps.employee.tracking.prefs",
                        Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("currentlyDebug", debugMode);
                editor.commit();
            }
        });
        gpsCheckBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                boolean gpsTracking = gpsCheckBox.isChecked();

                SharedPreferences sharedPrefs = getSharedPreferences(
                        "com.mellatix.gps.employee.tracking.prefs",
                        Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("currentlyGPS", gpsTracking);
                editor.commit();
            }
        });
    }

    /**
     * Builds a broadcast PendingIntent for GpsTrackerAlarmReceiver with request code 0 and flags
     * 0. Repeated calls therefore yield an equal PendingIntent, and setRepeating replaces the
     * earlier schedule rather than adding a second one.
     */
    static void startAlarmManager(Context cont) {
        System.out.println("startAlarmManager");
        try {
            alarmManager = (AlarmManager) cont
                    .getSystemService(Context.ALARM_SERVICE);
            gpsTrackerIntent = new Intent(cont, GpsTrackerAlarmReceiver.class);
            pendingIntent = PendingIntent.getBroadcast(cont, 0,
                    gpsTrackerIntent, 0);

            intervalInMinutes = cont
                    .getSharedPreferences("com.mellatix.gps.employee.tracking.prefs",
                            Context.MODE_PRIVATE).getInt("intervalInMinutes", 10);

            // The first alarm fires right away. The period is the stored value times 1000 ms, so a
            // stored 10 repeats every 10,000 ms, which is ten seconds. Failures are only printed.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(), (intervalInMinutes * 1000),
                    pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only an alarm whose AlarmManager startAlarmManager kept in this process. When
     * alarmManager is null it does nothing.
     */
    static void cancelAlarmManager(Context cont) {
        System.out.println("cancelAlarmManager");
        try {
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                alarmManager = null;
            }
        } catch (Exception e) {
            System.out.println("---------error to close aram from receiver");
            e.printStackTrace();
        }

    }

    /**
     * Toggles from the stored flag, not the on-screen state, and only after saveUserSettings
     * accepts both fields. Rejected input leaves tracking and the prefs flag unchanged.
     */
    protected void trackLocation(View v) {
        System.out.println("trackLocation");
        SharedPreferences prefs = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
        currentlyTracking = prefs.getBoolean("currentlyTracking", false);

        SharedPreferences.Editor editor = prefs.edit();

        if (saveUserSettings()) {
            if (currentlyTracking) {
                debug("Tracking has now stopped.");
                currentlyTracking = false;
                // Reads the stored URL list with a short-lived data source that is closed and
                // cleared right after.
                if (gcmMessageDataSource == null) {
                    gcmMessageDataSource = new GcmMessageDataSource(
                            context);
                    gcmMessageDataSource.open();
                }
                gUrlList.clear();
                gUrlList = gcmMessageDataSource.geturllist();
                gcmMessageDataSource.close();
                gcmMessageDataSource = null;
                System.out.println("-------gUrlList.size=="
                        + gUrlList.size());
                // The alarm keeps running while any URL entry exists. Only an empty list cancels
                // it.
                if (!(gUrlList.size() > 0)) {
                    cancelAlarmManager(context);
                }
                try {
                    context.stopService(new Intent(context,
                            LocationService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                editor.putBoolean("currentlyTracking", false);
                // currentlyTracking was set false above, so this branch shows "Stop".
                if (currentlyTracking) {
                    statusTextView.setText("Working");
                } else {
                    statusTextView.setText("Stop");
                }
            } else {
                debug("Tracking has now started.");

                // Starting first cancels any known alarm and stops LocationService, so tracking
                // resumes with a single fresh schedule.
                cancelAlarmManager(context);
                try {
                    context.stopService(new Intent(context,
                            LocationService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                currentlyTracking = true;
                startAlarmManager(context);

                editor.putBoolean("currentlyTracking", true);
                // Resets the distance total and marks the next fix as the first one.
                editor.putFloat("totalDistanceInMeters", 0f);
                editor.putBoolean("firstTimeGettingPosition", true);
                if (currentlyTracking) {
                    statusTextView.setText("Working");
                } else {
                    statusTextView.setText("Stop");
                }
            }
            // One commit writes the flag and resets. setTrackingButtonState then rereads that flag
            // to style the button.
            editor.commit();
            setTrackingButtonState();
        }
    }

    /**
     * Returns true only when both fields are positive numbers. The interval is committed before
     * accuracy is checked, so input "5" with "0" stores interval 5 and still returns false.
     * Non-numeric text makes parseInt or parseFloat throw NumberFormatException, which is not
     * caught here.
     */
    private boolean saveUserSettings() {
        System.out.println("saveUserSettings");
        String intrvl = intervalEditTxt.getText().toString().trim();
        String distanceAcc = distanceAccuracyEditTxt.getText().toString()
                .trim();
        if (intrvl.length() > 0) {
            int reftime = Integer.parseInt(intrvl);
            if (reftime <= 0) {
                debug("Location Update Time should not be blank or 0.");
                return false;
            } else {

                SharedPreferences intervalPrefs = getSharedPreferences(
                        "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor intervalEditor = intervalPrefs.edit();
                intervalEditor.putInt("intervalInMinutes", reftime);
                intervalEditor.commit();
                if (distanceAcc.length() > 0) {
                    // The static is assigned before validation, so a rejected value such as -3
                    // stays in memory but is not written to prefs.
                    distanceAccuracy = Float.parseFloat(distanceAcc);
                    if (distanceAccuracy <= 0) {
                        debug("Accuracy field should not be blank or 0.");
                        return false;
                    } else {
                        SharedPreferences accuracyPrefs = getSharedPreferences(
                                "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor accuracyEditor = accuracyPrefs.edit();
                        accuracyEditor.putFloat("distaccuracy", distanceAccuracy);
                        accuracyEditor.commit();
                    }
                } else {
                    debug("Accuracy field should not be blank or 0.");
                    return false;
                }
            }
        } else {
            debug("Location Update Time should not be blank or 0.");
            return false;
        }
        return true;
    }

    /**
     * Rereads "currentlyDebug" on each call, so toasts appear only while the debug box is checked.
     */
    public void debug(String message) {
        debugmsg = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs",
                Context.MODE_PRIVATE).getBoolean("currentlyDebug", false);
        if (debugmsg) {
            Toast.makeText(getApplicationContext(), "" + message,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills every field from prefs, using 10 for a missing interval and "NA" for missing speed,
     * mode and accuracy.
     */
    private void displayUserSettings() {
        System.out.println("displayUserSettings");
        SharedPreferences prefs = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
        intervalInMinutes = prefs.getInt("intervalInMinutes", 10);
        intervalEditTxt.setText(intervalInMinutes + "");
        currentlyTracking = prefs.getBoolean("currentlyTracking", false);
        System.out.println("Interval>>>>>>>>>>" + intervalInMinutes);

        if (currentlyTracking) {
            statusTextView.setText("Working");
        } else {
            statusTextView.setText("Stop");
        }

        debugmsg = prefs.getBoolean("currentlyDebug", false);
        debugCheckBox.setChecked(debugmsg);
        boolean gpsTracking = prefs.getBoolean("currentlyGPS", true);
        gpsCheckBox.setChecked(gpsTracking);

        // The device id is shown, copied to Config.EMEI_SAVEDSTRING and stored under
        // Config.EMEI_PREFERENCE on each run.
        imei = mTelephonyMgr.getDeviceId();
        imeiTextView.setText(imei);
        Config.EMEI_SAVEDSTRING = imei;
        System.out.println("iemi==" + imei);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Config.EMEI_PREFERENCE, imei);
        editor.commit();

        distanceAccuracy = prefs.getFloat("distaccuracy", distanceAccuracy);
        distanceAccuracyEditTxt.setText("" + distanceAccuracy);

        strlastlocation = prefs.getString("lastlocation", "");
		strlastspeed = prefs.getString("lastspeed", "NA");
		// Mode and accuracy come from the "lastmode1" and "lastaccuracy1" keys.
		strlastmode = prefs.getString("lastmode1", "NA");
		strlastaccuracy = prefs.getString("lastaccuracy1", "NA");
        System.out.println("location check:>>>>>>>>>>"+strlastmode);
		lastlocTextView.setText("" + strlastlocation);
		statusTextViewspeed.setText("" + strlastspeed);
		statusTextViewmode.setText("" + strlastmode);
		statusTextViewacc.setText("" + strlastaccuracy);
    }

    /**
     * Styles the button from the stored flag. While tracking is off, it also zeroes
     * "lastdistanceMtr" and sets "lastspeed" to "0.00" on every call, including each onResume.
     */
    private void setTrackingButtonState() {
        SharedPreferences prefs = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
        currentlyTracking = prefs.getBoolean("currentlyTracking", false);
        if (currentlyTracking) {
            System.out.println("on currentlyTracking btn");
            trackingButton
                    .setBackgroundResource(R.drawable.gradient_redontracking);
            trackingButton.setTextColor(Color.BLACK);
            trackingButton.setText(R.string.tracking_is_on);
        } else {
            SharedPreferences.Editor locPre = prefs.edit();
            locPre.putLong("lastdistanceMtr", 0);
            locPre.putString("lastspeed","0.00");
            locPre.commit();
            System.out.println("off currentlyTracking btn");
            trackingButton.setBackgroundResource(R.drawable.btn_bg);
            trackingButton.setTextColor(Color.WHITE);
            trackingButton.setText(R.string.tracking_is_off);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
        currentlyTracking = prefs.getBoolean("currentlyTracking", false);
        // Display runs before the button state, so the speed reset done while tracking is off
        // appears only on the next resume.
        displayUserSettings();
        setTrackingButtonState();
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and opens SettingsActivity with a slide transition instead of the
        // default back navigation.
        finish();
        Intent settingsActivity = new Intent(GpsTrackerActivity.this,
                SettingsActivity.class);
        startActivity(settingsActivity);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
