/*
 * Shows completed-task counts grouped by date. onCreate fills a Config URL template with the saved
 * IMEI and today's date and starts JSONAsyncTask. The task fetches a JSON array of {compdate, cnt}
 * objects into dateListAllComplete on a background thread, and onPostExecute binds the list to the
 * ListView and derives mDate and taskCounts from it. Tapping a row opens CompletedTodayActivity
 * for that row's date. The options-menu item serialises the list as tab-separated text, which
 * openGRChart parses into chart strings and injects into the horizontalBarChart.html asset shown
 * in a full-screen WebView dialog.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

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

public class CompletedAllActivity extends BaseActivity {

	LazyAdapterAllComplete adapter;

	Button btnClearCache;

	/**
	 * Cleared and filled on the background thread, then read on the UI thread by the adapter, the
	 * row click handler and the menu. This relies on AsyncTask running onPostExecute only after
	 * doInBackground returns.
	 */
	private LinkedList<ModelClassDateListAllComplete> dateListAllComplete = new LinkedList<ModelClassDateListAllComplete>();

	private Button btnMain;
	private Button btnOptionMenu;
	ListView lazyList;
	TextView txtNoData;
	/**
	 * mDate and taskCounts are parallel arrays rebuilt in onPostExecute with one slot per list
	 * entry. Both are empty until the first fetch completes.
	 */
	private String[] mDate = new String[] {};
	int[] taskCounts = new int[] {};
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dfchart = new SimpleDateFormat("yyyy");

	/**
	 * Computed once when the activity object is constructed, in yyyy-MM-dd form. This is the
	 * <date> value used in the request.
	 */
	String formattedDate = df.format(c.getTime());
	String formattedDatechart = dfchart.format(c.getTime());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The content goes into BaseActivity's linearContentLayout. The findViewById lookups that
		// follow depend on this inflation having already happened.
		ViewGroup.inflate(this, R.layout.activity_completed_all,
				linearContentLayout);
		txtHeader.setText("All Completed Task");
		dateListAllComplete = new LinkedList<ModelClassDateListAllComplete>();
		
		txtNoData= (TextView) findViewById(R.id.txtNoData);
		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);
		btnMain.setVisibility(View.GONE);
		btnOptionMenu.setVisibility(View.VISIBLE);
		lazyList = (ListView) findViewById(R.id.lazyList);
		// Both tokens are replaced before the request. If Config.EMEI_SAVEDSTRING is empty, the
		// imei parameter is sent empty.
		String strUrl = Config.DatewiseComplit_Url
				.replace("<imei>",Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate);
		new JSONAsyncTask().execute(strUrl);
		lazyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes dateListAllComplete directly, which holds because the
				// adapter is built from this same list.
				String date = dateListAllComplete.get(position).getCompdate();
				Intent intent_date = new Intent(CompletedAllActivity.this,
						CompletedTodayActivity.class);
				intent_date.putExtra("date", date);
				System.out.println("Send date: "+date);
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
		lazyList.setAdapter(null);

		super.onDestroy();
	}

	private void navigateScreen(@SuppressWarnings("rawtypes") Class c, String fromWhere) {
		// The current screen finishes before the next one starts. A null fromWhere simply omits
		// the "from" extra.
		finish();
		Intent nextScreen = new Intent(this, c);

		if (fromWhere != null) {
			nextScreen.putExtra("from", fromWhere);
		}
		startActivity(nextScreen);		
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to ReportActivity. Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent reportActivity = new Intent(CompletedAllActivity.this,
					ReportActivity.class);
			startActivity(reportActivity);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Errors are printed and the task returns false, so the toast tells the user. The list is
	 * filled on the background thread and read in onPostExecute.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		/**
		 * Built in the field initialiser, so the dialog is created with currentContext when the
		 * task object is constructed on the UI thread in onCreate.
		 */
		private ProgressDialog progressDialog = new ProgressDialog(
				currentContext);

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
				// Clearing first means a repeated execution replaces the entries instead of
				// appending duplicates.
				dateListAllComplete.clear();
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				// A non-200 status skips parsing and returns false without an exception, leaving
				// the list empty.
				if (status == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);

					// The body must be a JSON array. A missing "compdate" or "cnt" throws a
					// JSONException mid-loop, so the method returns false while the entries added
					// before the bad element stay in the list.
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {

						JSONObject jo = jarray.getJSONObject(i);

						ModelClassDateListAllComplete pstMessage = new ModelClassDateListAllComplete();

						pstMessage.setCompdate(jo.getString("compdate"));
						pstMessage.setCnt(jo.getString("cnt"));

						dateListAllComplete.add(pstMessage);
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
			// With an empty list the content area is hidden and linearContentLayout1 shows the
			// no-data text. The adapter is still set afterwards.
			if (dateListAllComplete.size() <= 0) {
				linearContentLayout.setVisibility(View.GONE);
				linearContentLayout1.setVisibility(View.VISIBLE);
				txtNoData.setText("No Data Found..");
			} 
			adapter = new LazyAdapterAllComplete(CompletedAllActivity.this,
					dateListAllComplete);

			lazyList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The toast depends only on the result flag. Partial data from a failed parse can
			// therefore be shown together with the error toast.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}

			mDate = new String[dateListAllComplete.size()];
			taskCounts = new int[dateListAllComplete.size()];

			for (int i = 0; i < dateListAllComplete.size(); i++) {
				ModelClassDateListAllComplete ma = dateListAllComplete.get(i);

				mDate[i] = ma.getCompdate();

				// An empty cnt and a non-numeric cnt both leave the slot at 0. For example, "5"
				// gives 5, while "" and "abc" give 0.
				if (ma.getCnt().length() > 0) {

					int count = 0;

					try {
						count = Integer.parseInt(ma.getCnt());
					} catch (Exception e) {
					}

					taskCounts[i] = count;
				}

			}

		}

	};

	public View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Redraws the list from the adapter's current contents; it does not fetch again.
			adapter.notifyDataSetChanged();

		}

	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.graph_plot, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.item:
			// With entries (d1, 3) and (d2, 5), msg becomes "\nd1\t3\nd2\t5". This replaces
			// <data>, so the header row "Date/Count\tTask" is followed by one line per entry.
			String chartstr = "Data:\nDate Wise All Completed Task\n\nDate/Count\tTask<data>";
			String msg = "";
			for (int i = 0; i < dateListAllComplete.size(); i++) {
				ModelClassDateListAllComplete mcl = dateListAllComplete.get(i);

				String dt = mcl.getCompdate().trim();
				String cnt = mcl.getCnt().trim();
				String finaldtcnt = '\n' + dt + '\t' + cnt;
				msg += finaldtcnt;
			}
			chartstr = chartstr.replace("<data>", msg);
			openGRChart(chartstr);
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void openGRChart(String chartstr) {

		// The substring starts at "Data:", which is at index 0 for the text built in
		// onOptionsItemSelected.
		String datastr = chartstr.substring(chartstr.indexOf("Data:"),
				chartstr.length());

		// Newlines become '#' and tabs become '_' so the two splits below separate lines and then
		// columns. Commas become spaces because the values are later joined with commas. The menu
		// text splits into "Data:", the title line, an empty subtitle line, "Date/Count_Task",
		// then the data rows.
		datastr = datastr.replace("\n", "#").replace("\t", "_")
				.replace(",", " ");
		System.out.println("datastr===" + datastr);
		String lines[] = datastr.split("#");
		List<String> listres = Arrays.asList(lines);
		System.out.println("line1===" + listres);
		String ttlres = "";
		String subttlres = "";
		List<String> rows = new ArrayList<String>();
		int colsize = 0;
		String row = "";

		// line 1 is the title, line 2 the subtitle, the rest are table rows
		for (int i = 0; i < listres.size(); i++) {
			if (i == 1) {
				ttlres = jsString(listres.get(i).trim());
			} else if (i == 2) {
				subttlres = jsString(listres.get(i).trim());
			} else if (i > 2) {

				rows.add(listres.get(i).trim());

			}
		}

		System.out.println("listvote==" + rows);

		// The column count comes from the last row, so no row may have more columns than it. A
		// wider row would overflow table.
		for (int j = 0; j < rows.size(); j++) {
			row = rows.get(j).trim();
			colsize = row.split("_", -1).length;
		}

		System.out.println("colsize==" + colsize);

		// Every row is sized to colsize. Shorter rows keep null in their unfilled cells.
		String table[][] = new String[rows.size()][colsize];

		for (int ii = 0; ii < table.length; ii++) {
			row = rows.get(ii).trim();
			String[] columns = row.split("_", -1);
			for (int k = 0; k < columns.length; k++) {

				table[ii][k] = columns[k].trim();
			}
		}
		String categoriesstr = "";
		String leadingstr = "";
		String sernm = "";
		// Row 0 is the header, and its second column ("Task") becomes the series name. In later
		// rows, column 0 becomes a quoted category and column 1 becomes a numeric value. For the
		// rows d1_3 and d2_5, categoriesstr is 'd1','d2' and leadingstr is 3,5.
		for (int zz = 0; zz < table.length; zz++) {
			if (zz == 0) {
				sernm = jsString(table[zz][1].trim());
			}

			else if (zz > 0) {

				for (int ik = 0; ik < table[1].length; ik++) {
					if (ik == 0) {
						String cat = table[zz][ik].trim();

						if (!categoriesstr.equalsIgnoreCase("")) {
							categoriesstr += ",";
						}
						categoriesstr += jsString(cat);
					} else if (ik == 1) {
						if (!leadingstr.equalsIgnoreCase("")) {
							leadingstr += ",";
						}
						leadingstr += jsNumber(table[zz][ik].trim());

					}
				}

			}
		}

		System.out.println("ttlres===" + ttlres);
		System.out.println("subttlres===" + subttlres);
		System.out.println("categoriesstr===" + categoriesstr);
		System.out.println("leadingstr===" + leadingstr);
		String finalseries = "{name:<ser> ,data: [d1]}";

		// With the example rows this yields "{name:'Task' ,data: [3,5]}", which replaces <serdata>
		// in the HTML.
		finalseries = finalseries.replace("<ser>", sernm).replace("d1",
				leadingstr);
		System.out.println("finalseries===" + finalseries);

		final Dialog chartDialog = new Dialog(this);
		chartDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Android requires requestWindowFeature to be called before setContentView. Because the
		// dialog is not cancelable, only BTN_ChartCancel closes it.
		chartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View chartView = inflater.inflate(R.layout.resultchart, null);
		chartDialog.setContentView(chartView);
		chartDialog.setCancelable(false);
		chartDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		chartDialog.show();
		WebView webViewresult = (WebView) chartView
				.findViewById(R.id.webViewresult);
		webViewresult.getSettings().setJavaScriptEnabled(true);
		webViewresult.getSettings().setLoadWithOverviewMode(true);
		webViewresult.getSettings().setBuiltInZoomControls(true);
		webViewresult.getSettings().setSupportZoom(true);

		String yourData = LoadData(CompletedAllActivity.this,
				"horizontalBarChart.html");

		// Each placeholder in the asset receives a value already quoted by jsString or built from
		// jsNumber output. An empty subtitle becomes the JavaScript string ''.
		yourData = yourData.replace("<ytitle>", sernm)
				.replace("<ttlchart>", ttlres)
				.replace("<subchart>", subttlres)
				.replace("<catdata>", categoriesstr)
				.replace("<serdata>", finalseries);
		System.out.println("html====" + yourData);
		// The "./" base URL gives the page a relative base for any references it resolves.
		webViewresult.loadDataWithBaseURL("./", yourData, "text/html", "UTF-8",
				null);

		Button BTN_ChartCancel = (Button) chartView
				.findViewById(R.id.BTN_ChartCancel);

		BTN_ChartCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				chartDialog.dismiss();
			}
		});

	}

	private static String jsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			if (ch < 0x20 || ch == '\'' || ch == '"' || ch == '\\'
					|| ch == '<' || ch == '>' || ch == '&'
					|| ch == 0x2028 || ch == 0x2029) {
				sb.append("\\u").append(
						Integer.toHexString(0x10000 | ch).substring(1));
			} else {
				sb.append(ch);
			}
		}
		sb.append("'");
		return sb.toString();
	}

	/**
	 * Anything that does not parse as a long becomes "0". For example, "007" gives "7", while
	 * "abc" and a value beyond the long range both give "0".
	 */
	private static String jsNumber(String value) {
		try {
			return String.valueOf(Long.parseLong(value));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	private String LoadData(Activity activity, String inFile) {
		String tContents = "";

		try {
			// The whole asset is read with one read call into a buffer sized by available() and
			// decoded with the platform default charset. On an IOException the method returns an
			// empty string, so the placeholder replacements change nothing and the WebView loads
			// an empty page.
			InputStream stream = activity.getAssets().open(inFile);

			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			tContents = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tContents;

	}
}
