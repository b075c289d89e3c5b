/*
 * Opens every activity the app's manifest declares under Robolectric and collects each failure
 * instead of stopping at the first. Each screen is built with setup(), then given a short real
 * pause and a main-looper drain, so that its posted work and background replies also run inside
 * the try block. The single assertion at the end reports every failing class together with its
 * exception.
 */
package com.mellatix.gps.employee.tracking;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

	@Test
	public void everyActivityInTheManifestOpens() throws Exception {
		Run.servers();
		Run.device(Run.IMEI);
		android.app.Application app = RuntimeEnvironment.getApplication();
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// Guards against a manifest read that returns almost nothing, which would let the loop
		// pass without opening any screen.
		assertTrue(activities.length > 30);
		// the map screens show what the list screens fetched before them
		java.util.Arrays.sort(activities, (a, b) -> Boolean.compare(a.name.contains("LocationMap"), b.name.contains("LocationMap")));
		// the lists that the task dialogs fill before they open their maps
		AssignActivity.viewStatusHistoryList = new java.util.LinkedList<ModelClassViewStatusHistory>();
		DailyTaskActivity.viewFeedBackList = new java.util.LinkedList<ModelClassViewFeedback>();
		DailyTaskActivity.viewStatusHistoryList = new java.util.LinkedList<ModelClassViewStatusHistory>();
		CompletedTodayActivity.viewFeedBackList = new java.util.LinkedList<ModelClassViewFeedback>();
		CompletedTodayActivity.viewStatusHistoryList = new java.util.LinkedList<ModelClassViewStatusHistory>();
		// Failures are gathered per activity, so one broken screen does not hide the others.
		StringBuilder failed = new StringBuilder();
		for (ActivityInfo info : activities) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			// Every screen gets an empty "date" extra, so screens that read it receive a string
			// rather than null.
			Intent intent = new Intent(app, cls).putExtra("date", "");
			try {
				Robolectric.buildActivity(cls, intent).setup();
				// The real sleep gives worker threads time to finish before idle() runs their
				// results on the main looper.
				Thread.sleep(300);
				Run.idle();
			} catch (Throwable e) {
				failed.append(info.name).append(": ").append(e).append('\n');
			}
		}
		assertTrue(failed.toString(), failed.length() == 0);
	}
}
