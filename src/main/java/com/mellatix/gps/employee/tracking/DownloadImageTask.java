/*
 * Work is split across two threads. doInBackground turns the view's tag into a bitmap, and
 * onPostExecute, on the UI thread, puts it on that same view. ProfileActivity sets the tag right
 * before execute.
 */
package com.mellatix.gps.employee.tracking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture whose URL is the tag of the given ImageView and shows it in that view.
 */
public class DownloadImageTask extends AsyncTask<ImageView, Void, Bitmap> {
	private ImageView imageView;

	@Override
	protected Bitmap doInBackground(ImageView... imageViews) {
		// Only the first view is used; it is kept in a field because onPostExecute receives just
		// the bitmap.
		imageView = imageViews[0];
		try {
			URL url = new URL((String) imageView.getTag());
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// Any exception, or a stream that does not decode, gives null and leaves the view's
		// current picture as it is.
		if (result != null)
			imageView.setImageBitmap(result);
	}
}
