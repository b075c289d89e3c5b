/*
 * Shows the device's unassigned tasks in a list and lets the user claim one. onCreate reads the
 * stored IMEI, puts it into the list URL and starts JSONAsyncTask. That task downloads a JSON
 * array, turns each object into a ModelClassUnAssign and, back on the UI thread, swaps the shared
 * unassignList and rebuilds the adapter. Tapping a row opens a detail dialog. Its buttons either
 * send the assign request through AssignTaskAsyncTask and reload the list, or open a map to the
 * task's coordinates. The options menu leads to LocationMapUnAssignActivity.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnAssignActivity extends BaseActivity {
	private Button btnOptionMenu;
	private Button btnMain;
	TextView txtNoData;
	Thread thread;
	Handler handler;
	ListViewAdapterUnAssign adapterunass;
	ListView mListViewunass;
	/**
	 * Replaced by each finished JSONAsyncTask. Row clicks index into it by adapter position, so it
	 * must stay the same list the adapter was built from.
	 */
	static LinkedList<ModelClassUnAssign> unassignList;
	LayoutInflater li;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the task list layout into the content area provided by BaseActivity, so the
		// views looked up below come from it.
		ViewGroup.inflate(UnAssignActivity.this, R.layout.emp_list,
				linearContentLayout);
		txtHeader.setText("UnAssigned Task");
		txtNoData=(TextView)findViewById(R.id.txtNoData);
		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);

		btnMain.setVisibility(View.GONE);
		btnOptionMenu.setVisibility(View.VISIBLE);

		Config.Activity_flag = "1";
		handler = new Handler();
		unassignList = new LinkedList<ModelClassUnAssign>();

		// Fetch Imei form sharedPref
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// An absent preference gives an empty IMEI, which then goes into both request URLs
		// unchanged.
		Config.EMEI_SAVEDSTRING = sharedPrefs.getString(Config.EMEI_PREFERENCE,
				"");
		final String em = Config.EMEI_SAVEDSTRING;

		// Replaces the literal <imei> placeholder in the configured URL. strUrl is final so the
		// select button can re-run the same query later.
		final String strUrl = Config.Unassign_task_url.replace("<imei>", em);
		mListViewunass = (ListView) findViewById(R.id.list);

		new JSONAsyncTask().execute(strUrl);

		mListViewunass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Captured as finals for the dialog button listeners, which run after this method
				// has returned.
				final String taskId = unassignList.get(position).getTaskid();
				final String latlong = unassignList.get(position)
						.getGeoaddress();
				// One labelled field per line; the duration gets a literal "min" suffix.
				String s = "Task ID : "
						+ unassignList.get(position).getTaskid()
						+ "\nDescription : "
						+ unassignList.get(position).getTaskdescr()
						+ "\nCategory : "
						+ unassignList.get(position).getTaskcategory()
						+ "\nDuration : "
						+ unassignList.get(position).getTaskduration()
						+ "min\nTime : "
						+ unassignList.get(position).getScheduledatetime()
						+ "\nContact Person : "
						+ unassignList.get(position).getContactperson()
						+ "\nMobile No : "
						+ unassignList.get(position).getMobileno()
						+ "\nAddress : "
						+ unassignList.get(position).getAddress()
						+ "\nRemark : "
						+ unassignList.get(position).getRemark()
						+ "\nGeo Address : "
						+ unassignList.get(position).getGeoaddress()
						+ "\nPriority : "
						+ unassignList.get(position).getPriority()
						+ "\nStatus : "
						+ unassignList.get(position).getTaskstatus();
				final Dialog dialog = new Dialog(UnAssignActivity.this);
				dialog.setContentView(R.layout.unassign_list_item);
				dialog.setTitle("UnAssigned Task");
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				TextView empid_label = (TextView) dialog
						.findViewById(R.id.empid_label);
				empid_label.setTextSize(15);
				empid_label.setTextColor(Color.BLACK);

				Button btnSelectTask = (Button) dialog
						.findViewById(R.id.btnselecttask);
				Button btnViewMap = (Button) dialog.findViewById(R.id.btnGetMap);

				dialog.show();

				empid_label.setText(s + "");

				btnSelectTask.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String assignUrl = Config.assignTask_url;
						// Both the <tid> and <imei> placeholders are replaced; a configured URL
						// lacking them is sent as is.
						assignUrl = assignUrl.replace("<tid>", taskId).replace("<imei>",
								em);
						// Select the task, then reload the unassigned list
						new AssignTaskAsyncTask().execute(assignUrl);
						new JSONAsyncTask().execute(strUrl);
						dialog.dismiss();
					}
				});

				btnViewMap.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						double latd, lond;
						// Only a value matching Config.LAT_LNG is split; the part before the comma
						// is latitude and the part after it is longitude. For "12.5, 77.25" the
						// URL ends in daddr=12.500000,77.250000, since %f writes six decimals and
						// Locale.ENGLISH keeps the dot as the decimal separator.
						if (latlong.matches(Config.LAT_LNG)) {
							String[] latlongarray = latlong.split(",");
							String lat = latlongarray[0].trim();
							latd = Double.parseDouble(lat);
							String lon = latlongarray[1].trim();
							lond = Double.parseDouble(lon);
							String destadd = String.format(Locale.ENGLISH,
									"http://maps.google.com/maps?daddr=%f,%f",
									latd, lond);

							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(destadd));
							// Pins the intent to the Google Maps app's activity instead of letting
							// the system choose a handler.
							intent.setClassName("com.google.android.apps.maps",
									"com.google.android.maps.MapsActivity");
							startActivity(intent);
						} else {
							Toast.makeText(UnAssignActivity.this,
									"Do not have proper Latitude or Longitude",
									Toast.LENGTH_LONG).show();
						}

					}
				});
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue;
		// item1 opens the map of unassigned tasks; every other item is passed to the superclass,
		// whose result is returned.
		switch (item.getItemId()) {

		case R.id.item1:
			Intent i = new Intent(UnAssignActivity.this,
					LocationMapUnAssignActivity.class);
			startActivity(i);

			returnValue = true;
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
			break;
		}
		return returnValue;
	}

	/** To Select UnAssigned Task */
	class AssignTaskAsyncTask extends AsyncTask<String, Void, String> {
		/**
		 * Read later by onPostExecute on the UI thread, so these fields, not the returned string,
		 * decide what the alert shows.
		 */
		String dataTitle = "";
		String dataSubTitle = "";

		@Override
		protected String doInBackground(String... param) {

			try {
				HttpGet httpGet = new HttpGet(param[0]);
				HttpClient httpclient = new DefaultHttpClient();

				// Making HTTP Request
				HttpResponse response = httpclient.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();

				System.out.println("web status==" + status);

				// Only HTTP 200 leads to parsing the body; any other status falls through to the
				// Fail message below.
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					try {
						JSONArray ja = new JSONArray(data);
						// Each element overwrites both fields, so the last object's Status and
						// Message win, and an empty array leaves both empty. For
						// [{"Status":"Success","Message":"Assigned"}] the alert shows the title
						// Success and the message Assigned.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject job = (JSONObject) ja.get(i);
							dataTitle = job.getString("Status");
							dataSubTitle = job.getString("Message");

						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that is not a valid array still returns from here, giving an
						// alert with a blank title and message rather than the Fail text.
						dataTitle = "";
						dataSubTitle = "";

					}
					return dataTitle + dataSubTitle;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The server was not reached or answered with an error: the dialog says so
			dataTitle = "Fail";
			dataSubTitle = "Server Connection Error.";
			return dataTitle + dataSubTitle;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			System.out.println("response ====" + result);
			// The result string is only logged; the alert takes its title from dataTitle and its
			// body from dataSubTitle.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					UnAssignActivity.this);
			alertDialog.setTitle(dataTitle + "");
			alertDialog.setMessage(dataSubTitle + "");
			alertDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
	}

	/**
	 * Loads the unassigned task list from the URL passed to execute and publishes it to the list
	 * view.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Set to "error" on a failed request, a non-200 status or a parse failure; onPostExecute
		 * checks it to decide whether to show the error toast.
		 */
		private String down = "";
		// Filled off the UI thread, then handed to the list view in onPostExecute
		private LinkedList<ModelClassUnAssign> tasks = new LinkedList<ModelClassUnAssign>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				// Making HTTP Request
				HttpResponse response = httpclient.execute(httpGet);
				down = "";
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);

					JSONArray jarray = new JSONArray(data);

					// Every key is read with getString, so one object missing any field throws
					// JSONException and ends the loop. Tasks added before that point are kept and
					// still displayed.
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassUnAssign pstMessage = new ModelClassUnAssign();
						pstMessage.setTaskid(jo.getString("taskid"));
						pstMessage.setTaskdescr(jo.getString("taskdescr"));
						pstMessage.setTaskcategory(jo.getString("taskcategory"));
						pstMessage.setScheduledatetime(jo
								.getString("scheduledatetime"));
						pstMessage.setContactperson(jo
								.getString("contactperson"));
						pstMessage.setMobileno(jo.getString("mobileno"));
						pstMessage.setAddress(jo.getString("address"));
						pstMessage.setRemark(jo.getString("remark"));
						pstMessage.setGeoaddress(jo.getString("geoaddress"));
						pstMessage.setPriority(jo.getString("priority"));
						pstMessage.setTaskduration(jo.getString("taskduration"));
						pstMessage.setTaskstatus(jo.getString("taskstatus"));
						System.out.println("TaskDescr===>"
								+ jo.getString("taskdescr"));
						tasks.add(pstMessage);
					}

					return true;
				}
				// Reached only when the status is not 200; tasks stays empty in that case.
				down = "error";

			} catch (IOException | JSONException e) {
				// Reported to the user in onPostExecute on the UI thread
				down = "error";
			} catch (Exception e) {
				down = "error";
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread, so replacing the shared list here keeps it in step with the
			// adapter created below.
			unassignList = tasks;
			if (down.equalsIgnoreCase("error")) {
				Toast.makeText(UnAssignActivity.this,
						"error  Unable to fetch data from server",
						Toast.LENGTH_LONG).show();
			}
			// An empty result, whether from no tasks or from a failure, hides the content layout
			// and shows the second layout with the no-data text.
			if (unassignList.size() <= 0) {
				linearContentLayout.setVisibility(View.GONE);
				linearContentLayout1.setVisibility(View.VISIBLE);
				txtNoData.setText("No Data Found..");
			}
			// A new adapter is created on every load instead of updating the previous one.
			adapterunass = new ListViewAdapterUnAssign(UnAssignActivity.this,
					unassignList);
			mListViewunass.setAdapter(adapterunass);
			adapterunass.notifyDataSetChanged();

			if (!result) {
				Toast.makeText(UnAssignActivity.this.getApplicationContext(),
						"Unable to fetch data from server",
						Toast.LENGTH_LONG).show();
			}

		}
	}

}
