/*
 * register posts on the calling thread and returns nothing; it reports only through GCMRegistrar
 * and displayMessage. The wake lock is one static field, so acquire and release pair across the
 * whole app rather than per caller.
 */
package com.mellatix.gps.employee.tracking;

import android.content.Context;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the device with the push web server, and holds the one wake lock of the app.
 */
public final class ServerUtilities {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * Posts the registration id with the user's name, email and mobile number. Only a reply with
	 * status 200 marks the device as registered on the server; a failure is shown through
	 * CommonUtilities.displayMessage, like the GCM errors.
	 */
	static void register(Context context, String regId, String name,
			String email, String mobile) {
		// Plain concatenation, so SERVER_URL needs a trailing "/" for the path to end in
		// "/register".
		String serverUrl = CommonUtilities.SERVER_URL + "register";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(serverUrl);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("regId", regId));
			nameValuePairs.add(new BasicNameValuePair("name", name));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
			// The four fields go out as a UTF-8, URL-encoded form body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			int status = response.getStatusLine().getStatusCode();
			if (status == HttpStatus.SC_OK) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			} else {
				CommonUtilities.displayMessage(context,
						"Could not register device on server: status " + status);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtilities.displayMessage(context,
					"Could not register device on server: " + e.getMessage());
		}
	}

	static void acquireWakeLock(Context context) {
		// A lock still held from an earlier acquire is released first, so repeated calls never
		// hold more than one lock.
		if (wakeLock != null)
			wakeLock.release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"employeetracker:ServerUtilities");
		wakeLock.acquire();
	}

	static void releaseWakeLock() {
		// The release is skipped when no lock is held; setting the field to null afterwards makes
		// a second call do nothing.
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}
}
