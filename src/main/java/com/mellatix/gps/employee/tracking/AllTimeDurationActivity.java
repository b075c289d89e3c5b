/*
 * Lists the tracked minutes per date, fetched once at creation for today's date by filling <imei>
 * and <date> in Config.AllTimeDuration. JSONAsyncTask shows a progress dialog and fills
 * allTimeDuration with Date and Minutes pairs on the worker thread. It then builds a
 * LazyAdapterAllTimeDuration over that list on the main thread. Tapping a row opens Chart with
 * that row's date; the menu item opens AllTimeChart, and back returns to ReportActivity.
 * linearContentLayout, txtHeader and currentContext come from BaseActivity.
 */
package com.mellatix.gps.employee.tracking;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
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

public class AllTimeDurationActivity extends BaseActivity {
	static final int DATE_DIALOG_ID = 0;
	ListView lazyList;
	 static String strhh2dd, strhh22dd, conv;

	static Double dd, dd1, hh,mm;
	private Button btnMain, btnOptionMenu;
	
	Button btnClearCache;
	private LinkedList<ModelClassAllTimeDuration> allTimeDuration = new LinkedList<ModelClassAllTimeDuration>();
	String strUrl1 = "";
	LazyAdapterAllTimeDuration adapter;
	
	String date_store = "";
	/**
	 * Never assigned in this class, since onItemClick declares its own local date, so it stays "".
	 */
	String date = "";
	
    LinkedList<ModelClassAllTimeLineChart> timelineChart = new LinkedList<ModelClassAllTimeLineChart>();

	
	Calendar c = Calendar.getInstance();
	
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dfchart = new SimpleDateFormat("yyyy");

	/**
	 * Today's date at construction; it is the only date sent with the list request.
	 */
	String formattedDate = df.format(c.getTime());
	String formattedDatechart = dfchart.format(c.getTime());


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflates this screen into BaseActivity's content container below its header.
		ViewGroup.inflate(this, R.layout.activity_all_time_duration, linearContentLayout);
		txtHeader.setText("All Time Duration");

		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);

		btnMain.setVisibility(View.GONE);
		btnOptionMenu.setVisibility(View.VISIBLE);

		lazyList = (ListView) findViewById(R.id.lazyList2);

		String strUrl = Config.AllTimeDuration.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate);
		new JSONAsyncTask().execute(strUrl);

		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes allTimeDuration directly because the adapter is built over that
				// same list.
				String date = allTimeDuration.get(position).getDate();
				
				
				Intent intent_date = new Intent(AllTimeDurationActivity.this, Chart.class);  		

				intent_date.putExtra("date", date); // coming for date select

				System.out.println("Send date: " + date);

				AllTimeDurationActivity.this.startActivity(intent_date);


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
		// Detaches the adapter from the list before the activity is torn down.
		lazyList.setAdapter(null);
		super.onDestroy();
	}

	public View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// adapter is assigned only in onPostExecute, so it stays null until the first fetch
			// ends.
			adapter.notifyDataSetChanged();
		}
	};



	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Built with BaseActivity's currentContext when the task object is created, before execute
		 * runs.
		 */
		private ProgressDialog progressDialog=new ProgressDialog(currentContext);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setMessage("Please Wait");        
			progressDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {
				System.out.println("url==="+params[0]);
				// Each fetch starts from an empty list, so a repeat fetch does not duplicate
				// entries.
				allTimeDuration.clear();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);

					for (int i = 0; i < jarray.length(); i++) {

						JSONObject jo = jarray.getJSONObject(i);
						ModelClassAllTimeDuration VFMessage = new ModelClassAllTimeDuration();
						// Every element must carry Date and Minutes; a missing key throws
						// JSONException and stops the loop.
						String date = jo.getString("Date");
						String minutes = jo.getString("Minutes");
						VFMessage.setDate(date);
						VFMessage.setMinutes(minutes);
						allTimeDuration.add(VFMessage);
					}
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A failed request or reply returns false, so the toast tells the user; the list is empty or
			// partial.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progressDialog.dismiss();
			// A new adapter is built on every completion, even after a failure, so the list shows
			// whatever allTimeDuration holds.
			adapter = new LazyAdapterAllTimeDuration(AllTimeDurationActivity.this, allTimeDuration);
			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			if (result == false)
				Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();


		}
	}
	
	
	/**
	 * The back key opens ReportActivity with a slide animation and finishes this activity. Other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent reportActivity = new Intent(this, ReportActivity.class);
			startActivity(reportActivity);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
		}
		// Returning true for back consumes the key, so the default back handling does not also
		// run.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.graph_plot, menu);

		// Both menu resources are inflated into the same Menu, so their items appear together.
		getMenuInflater().inflate(R.menu.tracking_timeline, menu);

		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case R.id.item:
			
			Intent intent_date = new Intent(AllTimeDurationActivity.this, AllTimeChart.class);  		

			// This sends the empty date field, and AllTimeChart shows today for an empty date.
			intent_date.putExtra("date", date); // coming for date select

			AllTimeDurationActivity.this.startActivity(intent_date);
			
			return true;
		case R.id.item1:
			// item1 is consumed and does nothing.
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
