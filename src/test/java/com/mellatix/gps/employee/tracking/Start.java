/*
 * Walks the app from SplashScreen onward and prints each screen it reaches instead of asserting.
 * For every screen it runs the looper for up to three seconds until that screen starts another
 * activity, prints it, then follows that intent; the walk ends when nothing is started in time.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches SplashScreen as the launcher does, against the stand-in servers, follows each activity the app
 * starts and prints each screen it reaches. The device's IMEI is the data's approved one, or -Dimei=...
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Run.servers();
		Run.device(System.getProperty("imei", Run.IMEI));
		Activity screen = Run.open(SplashScreen.class);
		while (screen != null) {
			Intent next = null;
			// Polls every 50 ms until a started intent is seen or 3000 ms pass.
			for (long end = System.currentTimeMillis() + 3000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				Run.idle();
				next = Run.nextStarted(screen);
			}
			// printed once the screen has had its answers from the server
			print(screen);
			screen = next == null ? null : Run.follow(screen, next);
		}
	}

	private static void print(Activity screen) {
		// Screens that are already finishing are marked as closed. The latest toast is not cleared
		// between screens, so the same toast can be printed again.
		System.out.println("=== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
		TextView header = (TextView) screen.findViewById(R.id.txtHeader);
		if (header != null) {
			System.out.println("header: " + header.getText());
		}
		System.out.print(Run.texts(screen.getWindow().getDecorView()));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
