/*
 * Asks the Geocoder for at most one result and joins its lines; any exception is printed, and the
 * text built so far is returned.
 */
package com.mellatix.gps.employee.tracking;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The address of a map point as one line of text, from the platform's Geocoder. "" when none is
 * found.
 */
public class GeoCoderUtil {

	public static String getAddress(LatLng latLng, Context context) {
		String add = "";
		try {
			Geocoder geocoder = new Geocoder(context);
			List<Address> addresses = geocoder.getFromLocation(
					latLng.latitude, latLng.longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				// The max index is inclusive, hence <=, and the separator goes before every line
				// but the first, so lines a, b and c give "a, b, c".
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i > 0)
						add += ", ";
					add += address.getAddressLine(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return add;
	}
}
