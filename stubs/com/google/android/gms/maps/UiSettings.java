// Plain stand-in for Google's Maps client (com.google.android.gms.maps), not the real library:
// only the members this app calls, keeping what it is given so a run can read it.
package com.google.android.gms.maps;

public final class UiSettings {

	/**
	 * All three start false here; in the Maps client they start enabled.
	 */
	private boolean compassEnabled;
	private boolean zoomControlsEnabled;
	private boolean myLocationButtonEnabled;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	public boolean isZoomControlsEnabled() {
		return zoomControlsEnabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
