package com.mellatix.gps.employee.tracking;

import android.os.Bundle;

/**
 * The "My Profile" screen of the slide menu. For now it opens with its header only.
 */
public class ProfileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtHeader.setText("My Profile");
	}
}
