/*
 * Shows a splash layout with the app's version name, then opens Registration and finishes itself
 * after about one second, or sooner when the screen is touched. A background thread counts sleep
 * time in 100 ms steps while the volatile _active flag stays true. onTouchEvent clears that flag
 * on the UI thread, and the loop stops at its next check.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

public class SplashScreen extends Activity {
	/**
	 * Volatile so the waiting thread sees the write that onTouchEvent makes on the UI thread.
	 */
	protected volatile boolean _active = true;
	/**
	 * Total wait in milliseconds, counted in 100 ms steps.
	 */
	protected int _splashTime = 1000;

	private TextView txt_VersionLable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		txt_VersionLable = (TextView) findViewById(R.id.txt_VersionLable);

		PackageManager m = getPackageManager();
		String app_ver;
		try {
			app_ver = m.getPackageInfo(getPackageName(), 0).versionName;
			txt_VersionLable.setText("Version: "+app_ver);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for the app's own package name, so a failure is treated as impossible.
			throw new AssertionError();
		}

		// thread for displaying the SplashScreen
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while (_active && (waited < _splashTime)) {
						sleep(100);
						// Time is counted only while still active; with _splashTime at 1000 the
						// loop ends after ten sleeps unless a touch clears the flag first.
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Runs whether the loop ended by timeout, by touch or by interruption, so
					// Registration opens in each case.
					finish();
					navigateScreen(Registration.class, null);
				}
			}
		};
		splashTread.start();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		// Every touch is consumed, but only ACTION_DOWN ends the wait.
		return true;
	}

	private void navigateScreen(Class objClass, String flag) {
		finish();
		Intent intent = new Intent(SplashScreen.this, objClass);

		if (flag != null) {
			intent.putExtra("from", flag);
		}

		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
