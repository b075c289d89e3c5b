// Plain stand-in for Google's Maps client (com.google.android.gms.maps), not the real library:
// only the members this app calls, keeping what it is given so a run can read it.
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	/**
	 * Kept as given; the Maps client clamps latitude to -90 to 90 and wraps longitude.
	 */
	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
