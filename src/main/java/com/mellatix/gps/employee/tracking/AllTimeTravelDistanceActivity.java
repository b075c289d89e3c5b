/*
 * Shows a list of per-day travel distances for this device. onCreate fills a URL template with the
 * saved device id and today's date, then starts JSONAsyncTask. The task downloads a JSON array of
 * Date/Meter pairs into the shared allTimeTravelDistance list on a worker thread. onPostExecute
 * then binds that list to the ListView through a new adapter. Tapping a row opens
 * TodayTravelDistanceActivity for that row's date, and Back returns to ReportActivity.
 */
package com.mellatix.gps.employee.tracking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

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

public class AllTimeTravelDistanceActivity extends BaseActivity {
	/**
	 * The worker thread clears and fills this list, and the adapter and the click handler read it
	 * on the main thread. Row positions index straight into it because the adapter is built over
	 * this same list.
	 */
	private LinkedList<ModelClassAllTimeTravelDistance> allTimeTravelDistance = new LinkedList<ModelClassAllTimeTravelDistance>();
	LazyAdapterAllTimeTravelDistance adapter;
	Button btnClearCache;
	ListView lazyList;

	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dfchart = new SimpleDateFormat("yyyy");

	/**
	 * Fixed when the activity object is constructed, so the request asks for the date the screen
	 * was opened on, in yyyy-MM-dd form.
	 */
	String formattedDate = df.format(c.getTime());
	String formattedDatechart = dfchart.format(c.getTime());
	private Button btnMain;
	private Button btnOptionMenu;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ViewGroup.inflate(
				AllTimeTravelDistanceActivity.this,
				R.layout.activity_all_time_travel_distance,
				linearContentLayout);

		txtHeader.setText("All Time Travel Distance");

		allTimeTravelDistance = new LinkedList<ModelClassAllTimeTravelDistance>();

		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);

		btnMain.setVisibility(View.GONE);
		btnOptionMenu.setVisibility(View.VISIBLE);

		lazyList = (ListView) findViewById(R.id.lazyList1);
		final String em = Config.EMEI_SAVEDSTRING;
		String strUrl = Config.AllTimeTravelDistance;
		// Fills the <imei> and <date> placeholders of the configured URL template; a template
		// lacking either placeholder is left unchanged for that part.
		strUrl = strUrl.replace("<imei>", em).replace("<date>", formattedDate);
		new JSONAsyncTask().execute(strUrl);

		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows appear only after onPostExecute binds an adapter over this list, so
				// position maps to an entry of it.
				String date = allTimeTravelDistance.get(position).getDate();
				Intent intent_date = new Intent(
						AllTimeTravelDistanceActivity.this,
						TodayTravelDistanceActivity.class);
				intent_date.putExtra("date", date);
				System.out.println("Send date: " + date);
				startActivity(intent_date);

			}
		});

		btnOptionMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Detaches the adapter before teardown so the ListView no longer holds it.
		lazyList.setAdapter(null);
		super.onDestroy();
	}

	/**
	 * Finishes this screen before starting the target, adds a "from" extra only when flag is
	 * non-null, and plays a right-to-left slide.
	 */
	private void navigateScreen(Class objClass, String flag) {
		this.finish();
		Intent intent = new Intent(AllTimeTravelDistanceActivity.this, objClass);
		if (flag != null) {
			intent.putExtra("from", flag);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			adapter.notifyDataSetChanged();
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: it opens ReportActivity with a left-to-right slide and finishes
		// this screen, instead of popping the back stack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent reportActivity = new Intent(this, ReportActivity.class);
			startActivity(reportActivity);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
		}
		// Keys other than Back get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.graph_plot, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		// The one handled menu entry is consumed without any action; other ids go to the base
		// class.
		case R.id.item:
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog progressDialog = new ProgressDialog(currentContext);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("url===" + params[0]);
				// Emptied before the request, so on a failure the adapter is bound to whatever was
				// parsed in this run and nothing older.
				allTimeTravelDistance.clear();
				// Request to Web Service

				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient
						.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				// Only a 200 response is parsed. The body must be a JSON array whose objects each
				// carry "Date" and "Meter". A missing field raises JSONException, which ends with
				// false while the rows added so far stay in the list.
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassAllTimeTravelDistance pstMessage = new ModelClassAllTimeTravelDistance();

						pstMessage.setDate(jo.getString("Date"));
						pstMessage.setMeter(jo.getString("Meter"));

						allTimeTravelDistance.add(pstMessage);

					}
					return true;
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progressDialog.dismiss();
			// Runs on the main thread. The adapter is bound even when result is false, so the list
			// shows any rows parsed before the failure and the toast reports it.
			adapter = new LazyAdapterAllTimeTravelDistance(
					AllTimeTravelDistanceActivity.this, allTimeTravelDistance);

			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (!result) {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG);
				toast.show();

			}
		}
	}
}
