/*
 * Plain data holder pairing a display title and icon with an Intent.
 */
package com.mellatix.gps.employee.tracking;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
	public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
