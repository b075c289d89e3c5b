// Plain stand-in for Google's Maps client (com.google.android.gms.maps), not the real library:
// only the members this app calls, keeping what it is given so a run can read it.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng position;
	private final BitmapDescriptor icon;
	private final String title;
	private String snippet;
	private boolean infoWindowShown;

	/**
	 * Public here; in the Maps client, markers come only from GoogleMap.addMarker.
	 */
	public Marker(MarkerOptions options) {
		position = options.position;
		icon = options.icon;
		title = options.title;
		snippet = options.snippet;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public int getIconResourceId() {
		return icon == null ? 0 : icon.resourceId;
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}
}
