/*
 * onCreate inflates the profile layout into BaseActivity's content area, reads the IMEI from the
 * default prefs and starts JSONAsyncTask. That task keeps the first object of the reply's JSON
 * array. onPostExecute then fills the texts or shows the no-data view, and starts
 * DownloadImageTask for the picture. The views must be found before execute, since onPostExecute
 * writes to them.
 */
package com.mellatix.gps.employee.tracking;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "My Profile" screen of the slide menu: the employee's and the manager's name, mobile and
 * e-mail, and the employee's picture, fetched for this device's IMEI.
 */
public class ProfileActivity extends BaseActivity {
	TextView txtNoData;
	TextView txtEmpName, txtEmpMobile, txtEmpEmail;
	TextView txtManagerName, txtManagerMobile, txtManagerEmail;
	ImageView imgProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated into BaseActivity's linearContentLayout, so the findViewById calls below reach
		// these views through the activity.
		ViewGroup.inflate(ProfileActivity.this, R.layout.activity_profile,
				linearContentLayout);
		txtHeader.setText("My Profile");
		txtNoData = (TextView) findViewById(R.id.txtNoData);
		btnOptionMenu.setVisibility(View.GONE);

		imgProfile = (ImageView) findViewById(R.id.imgProfile);
		txtEmpName = (TextView) findViewById(R.id.txtEmpName);
		txtEmpMobile = (TextView) findViewById(R.id.txtEmpMobile);
		txtEmpEmail = (TextView) findViewById(R.id.txtEmpEmail);
		txtManagerName = (TextView) findViewById(R.id.txtManagerName);
		txtManagerMobile = (TextView) findViewById(R.id.txtManagerMobile);
		txtManagerEmail = (TextView) findViewById(R.id.txtManagerEmail);

		// Fetch Imei form sharedPref
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// With no stored IMEI the placeholder becomes "", and the request is still sent.
		String em = sharedPrefs.getString(Config.EMEI_PREFERENCE, "");
		new JSONAsyncTask().execute(Config.Profile_Url.replace("<imei>", em));
	}

	/** Asynctask to get the employee and manager profile **/
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Stays null after any failure or an empty array; onPostExecute chooses what to show by
		 * this field, not by the result flag.
		 */
		JSONObject jo;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				// Only status 200 reads the body; any other status returns false with jo still
				// null.
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					JSONArray jarray = new JSONArray(data);
					// An empty array still returns true, so the no-data view shows without the
					// toast.
					if (jarray.length() > 0)
						jo = jarray.getJSONObject(0);
					return true;
				}
			} catch (IOException | JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// No object means the no-data view: the content area is hidden and
			// linearContentLayout1 is shown with the text.
			if (jo == null) {
				linearContentLayout.setVisibility(View.GONE);
				linearContentLayout1.setVisibility(View.VISIBLE);
				txtNoData.setText("No Data Found..");
			} else {
				// optString gives "" for a missing key, so an absent field shows as an empty value
				// after its label.
				txtEmpName.setText(jo.optString("empname"));
				txtEmpMobile.setText("Mobile : " + jo.optString("empmobile"));
				txtEmpEmail.setText("Email : " + jo.optString("empemail"));
				txtManagerName.setText("Manager : " + jo.optString("managername"));
				txtManagerMobile.setText("Mobile : " + jo.optString("managermobile"));
				txtManagerEmail.setText("Email : " + jo.optString("manageremail"));
				// The tag carries the picture URL to DownloadImageTask, which reads it back in its
				// background phase.
				imgProfile.setTag(Config.Profile_Downlod_Image_Url.replace("<imgnm>",
						jo.optString("empimage")));
				new DownloadImageTask().execute(imgProfile);
			}
			// The toast is separate from the choice of view: a non-200 reply shows both the
			// no-data view and the toast.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
