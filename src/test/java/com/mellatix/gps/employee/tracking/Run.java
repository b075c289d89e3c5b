/*
 * Shared helpers for the Robolectric tests: starting and resetting StandInServer, giving the
 * device an IMEI, opening activities and following the intents they start, pumping the main looper
 * until a condition holds, and flattening visible view text. Tests call servers() and then
 * device() before opening any screen, because the server addresses come from system properties and
 * the IMEI is read from TelephonyManager, Config and preferences.
 */
package com.mellatix.gps.employee.tracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

/** Runs the app as its user does: against the stand-in servers, on a device with an IMEI. */
public final class Run {
	/**
	 * The IMEI whose points and device data the tests read back.
	 */
	public static final String IMEI = "356938035643809";
	public static final String WAITING_IMEI = "356938035643817";

	private Run() {
	}

	/** Starts the stand-in servers once (before any app class reads their addresses) and resets their data. */
	public static void servers() {
		// The properties are set only on the first call in the JVM, and later calls only reset
		// data; port 0 lets the server pick a free port, which start returns.
		if (System.getProperty("tracking.server.url") == null) {
			int port = StandInServer.start(0);
			System.setProperty("tracking.server.url", "http://127.0.0.1:" + port + "/emp/");
			System.setProperty("push.server.url", "http://127.0.0.1:" + port + "/gcm/");
		}
		StandInServer.reset();
	}

	public static void device(String imei) {
		Context app = RuntimeEnvironment.getApplication();
		// The IMEI is set in three places, the telephony shadow, Config.EMEI_SAVEDSTRING and the
		// preference under Config.EMEI_PREFERENCE, so code reading any of them sees the same
		// value.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		Config.EMEI_SAVEDSTRING = imei;
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(Config.EMEI_PREFERENCE, imei).commit();
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume; idle() then runs what those
		// steps posted.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Opens the activity that the given one started last, with the intent it was given (waiting for it to start one). */
	public static Activity follow(Activity from) {
		// A start may be recorded on the activity or on the application, so both are polled;
		// nextStarted() takes from the activity first.
		until(() -> shadowOf(from).peekNextStartedActivity() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return follow(from, nextStarted(from));
	}

	public static Activity follow(Activity from, Intent next) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return open(cls, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static Intent nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the main looper run, with the background work it waits for, until the condition holds (10 s at most). */
	public static void until(Callable<Boolean> condition) {
		// A ten-second deadline, checked after each failed test; the 20 ms real sleep lets worker
		// threads move on before the looper is idled again.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
				idle();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a user sees in the view tree, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text falls back to the hint in brackets, such as "[Name]"; with neither, the
			// view adds nothing.
			if (text.getText().length() > 0) {
				out.append(text.getText()).append('\n');
			} else if (text.getHint() != null) {
				out.append('[').append(text.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
