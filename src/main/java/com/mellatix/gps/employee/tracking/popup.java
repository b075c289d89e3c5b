/*
 * Builds the dialog and shows it in one call, then returns at once; the OK handler only dismisses,
 * so the caller gets no result and nothing waits for the tap.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message in an alert with an OK button. The title is shown only when one is given.
 */
public class popup {

	public static void showMessageDialog(Context context, String title,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
