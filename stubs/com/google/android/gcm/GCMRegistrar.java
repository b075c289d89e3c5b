// Plain stand-in for the GCM client library (com.google.android.gcm) and Google's push service,
// not the real library: only the members this app calls.
package com.google.android.gcm;

import java.util.UUID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	// Every device the app runs on has the stand-in push service.
	public static void checkDevice(Context context) {
	}

	// The registration intents go to the app's GCMIntentService, so the manifest must declare it.
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(
					new ComponentName(context, serviceClassName(context)), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Service not declared: "
					+ serviceClassName(context));
		}
	}

	public static String getRegistrationId(Context context) {
		// Returns the stored id as it is; the GCM client library gives an empty string once the
		// app's version code has changed since registering.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	// Gives the device a new registration id, keeps it and hands it to the app's GCMIntentService.
	// The new id is not on the app's server yet.
	public static void register(Context context, String... senderIds) {
		String regId = "APA91-" + UUID.randomUUID();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId)
				.putBoolean(PROPERTY_ON_SERVER, false).commit();
		context.startService(new Intent(GCMBaseIntentService.ACTION_REGISTRATION)
				.setClassName(context, serviceClassName(context))
				.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId));
	}

	public static boolean isRegisteredOnServer(Context context) {
		// There is no expiry here; in the GCM client library this flag lapses after a lifespan, a
		// week by default.
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag)
				.commit();
	}

	// The stand-in holds no receiver or other resource to free.
	public static void onDestroy(Context context) {
	}

	private static String serviceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
