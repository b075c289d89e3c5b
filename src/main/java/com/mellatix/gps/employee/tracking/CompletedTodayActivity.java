/*
 * Shows the tasks completed on one chosen day and lets the user drill into each task's feedback,
 * assignment history and status history. The day is held as a "yyyy-MM-dd" string in
 * formattedDate. onCreate, the Previous/Next buttons and the date picker each rebuild the list URL
 * from it and start a JSONAsyncTask, which fetches a JSON array and swaps it into the shared
 * Todaycompleted list on the UI thread. Tapping a row opens a full-screen detail dialog whose
 * buttons start three further GET requests keyed by that row's task id. Each request fills its own
 * list, which backs a nested dialog whose rows open one more detail dialog.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

public class CompletedTodayActivity extends BaseActivity {
	ListViewAdapterTodayCompleted adapterTodayCompleted;
	ListViewAdapterViewFeedBack adapterviewFeedback;
	ListViewAdapterAssignHistory adapterassignhistory;
	ListViewAdapterViewTaskStatusHistory adapterviewstatushistory;
	/**
	 * Backs the main ListView; only JSONAsyncTask.onPostExecute refills it, and the row-click
	 * handler indexes it by adapter position, so the two must stay in step. It is static, so it
	 * outlives this instance and onCreate replaces it with a fresh empty list.
	 */
	static LinkedList<ModelClassTodayCompleted> Todaycompleted = new LinkedList<ModelClassTodayCompleted>();
	/**
	 * Both detail lists are replaced with a new empty instance before each request, so rows from
	 * an earlier dialog never mix into a new one.
	 */
	static LinkedList<ModelClassViewStatusHistory> viewStatusHistoryList;
	static LinkedList<ModelClassViewFeedback> viewFeedBackList;
	LinkedList<ModelClassAssignHistory> assignHistoryList;
	LayoutInflater li;
	ListView mListViewTodayCompleted;
	private Button btnMain;
	private Button btnOptionMenu;
	TextView txtNoData;
	/**
	 * Set from the tapped row just before a map button can be pressed; within this class they are
	 * only written and printed, never read back.
	 */
	public static String geoCompleteToday, remark, geoFeedback,
			geoViewStatusHistoryCompletedToday,
			descViewStatusHistoryCompletedToday,geoCompleteTodayDesc;
	TextView txt_currentDate;
	String date_store = "";
	Button btn_Date_Next, btn_Date_Previous;
	Handler handler;
	/**
	 * c and df are shared by the Previous/Next handlers, and formattedDate starts as the device's
	 * current day in df's pattern until onCreate overrides it.
	 */
	Calendar c = Calendar.getInstance();
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	String formattedDate = df.format(c.getTime());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup.inflate(this, R.layout.activity_completed_today,
				linearContentLayout);
		txtHeader.setText("Completed Today Tasks");
		Intent recv = getIntent();
		Todaycompleted = new LinkedList<ModelClassTodayCompleted>();

		txtNoData = (TextView) findViewById(R.id.txtNoData);

		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);

		btnMain.setVisibility(View.GONE);
		btnOptionMenu.setVisibility(View.VISIBLE);

		handler = new Handler();

		// Written on every creation into the shared Config holder; nothing here reads it back.
		Config.Activity_flag = "1";
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The stored device identifier is copied into Config once per creation and then
		// substituted for "<imei>" in the list and feedback URLs.
		Config.EMEI_SAVEDSTRING = sharedPrefs.getString(Config.EMEI_PREFERENCE,
				"");

		txt_currentDate = (TextView) findViewById(R.id.txt_currentDate);
		btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);
		// Precondition: the launching Intent must carry extras with a "date" string, because both
		// getExtras() and the result are dereferenced without a null check. A non-empty value is
		// shown and sent unchanged, so it must already match "yyyy-MM-dd" for Previous/Next to
		// parse it.
		date_store = recv.getExtras().getString("date");
		System.out.println("receive date is: " + date_store);

		txt_currentDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the Activity's managed dialog mechanism, which reaches onCreateDialog with
				// DATE_DIALOG_ID.
				showDialog(DATE_DIALOG_ID);
			}
		});
		btn_Date_Previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The displayed text, not pYear/pMonth/pDay, is the source of the current day
				// here. If parsing fails, formattedDate keeps its previous value and the request
				// below still goes out for that older day.
				String curdt = txt_currentDate.getText().toString().trim();
				Date dt;
				try {
					dt = df.parse(curdt);
					c.setTime(dt);
					// Calendar.add rolls over month and year boundaries, so stepping back from the
					// first of a month lands on the last day of the one before.
					c.add(Calendar.DATE, -1);
					formattedDate = df.format(c.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				System.out.println("prev date==" + formattedDate);
				txt_currentDate.setText(formattedDate);
				String strUrl = Config.TodayComplit_Url
						.replace("<imei>", Config.EMEI_SAVEDSTRING).replace(
								"<date>", formattedDate);
				// Each tap starts an independent task; if taps overlap, whichever task finishes
				// last decides the list shown.
				new JSONAsyncTask().execute(strUrl);

			}
		});
		btn_Date_Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String curdt = txt_currentDate.getText().toString().trim();
				Date dt;
				try {
					dt = df.parse(curdt);
					c.setTime(dt);
					// Same as Previous but one day forward, with the same fallback to the old
					// formattedDate when parsing fails.
					c.add(Calendar.DATE, 1);
					formattedDate = df.format(c.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.v("NEXT DATE : ", formattedDate);
				txt_currentDate.setText(formattedDate);
				String strUrl = Config.TodayComplit_Url
						.replace("<imei>", Config.EMEI_SAVEDSTRING).replace(
								"<date>", formattedDate);
				new JSONAsyncTask().execute(strUrl);
			}
		});

		// The picker fields start at today even when a date arrived in the Intent, and
		// Previous/Next never update them, so the picker opens on the last date picked there or on
		// today.
		Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		// An empty extra means "today": updateDisplay builds formattedDate from the picker fields;
		// otherwise the received string is used as is.
		if (date_store.equalsIgnoreCase("")) {
			updateDisplay();
		} else {
			formattedDate = date_store;
			txt_currentDate.setText(formattedDate);
		}

		// "<imei>" and "<date>" are replaced literally, every occurrence, before the first load.
		String strUrl = Config.TodayComplit_Url
				.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>",
						formattedDate);
		mListViewTodayCompleted = (ListView) findViewById(R.id.list);
		// The ListView is looked up before this call, because onPostExecute uses it when the
		// download finishes.
		new JSONAsyncTask().execute(strUrl);

		mListViewTodayCompleted
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Captured as final so the three nested button handlers and their requests
						// below can use this row's task id after the click returns.
						final String tid = Todaycompleted.get(position).getTaskid();

						// Builds one multi-line summary of the tapped row; duration is shown with
						// a "min" suffix appended here, not by the server.
						String s = "Task ID : "
								+ Todaycompleted.get(position).getTaskid()
								+ "\nDescription : "
								+ Todaycompleted.get(position).getTaskdescr()
								+ "\nCategory : "
								+ Todaycompleted.get(position).getTaskcategory()
								+ "\nDuration : "
								+ Todaycompleted.get(position).getTaskduration()
								+ "min" + "\nTime : "
								+ Todaycompleted.get(position).getScheduledatetime()
								+ "\nContact Person : "
								+ Todaycompleted.get(position).getContactperson()
								+ "\nMobile No. : "
								+ Todaycompleted.get(position).getMobileno()
								+ "\nAddress : "
								+ Todaycompleted.get(position).getAddress()
								+ "\nRemark : "
								+ Todaycompleted.get(position).getRemark()
								+ "\nGeo Address : "
								+ Todaycompleted.get(position).getGeoaddress()
								+ "\nPriority : "
								+ Todaycompleted.get(position).getPriority()
								+ "\nStatus: "
								+ Todaycompleted.get(position).getTaskstatus();
						// String.valueOf turns a null field into the text "null" rather than
						// throwing.
						geoCompleteToday = String.valueOf(Todaycompleted.get(
								position).getGeoaddress());
						System.out.println(geoCompleteToday);

						geoCompleteTodayDesc = String.valueOf(Todaycompleted.get(
								position).getTaskdescr());
						System.out.println(geoCompleteTodayDesc);
						// Each tap builds a new full-screen dialog; earlier ones are not reused.
						final Dialog taskDialog = new Dialog(
								CompletedTodayActivity.this);
						taskDialog.setContentView(R.layout.today_completed_item_list);
						taskDialog.setTitle("Today Completed Task");
						taskDialog.getWindow().setLayout(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						TextView empid_label = (TextView) taskDialog
								.findViewById(R.id.empid_label);
						Button btn_viewmap = (Button) taskDialog
								.findViewById(R.id.btn_viewmap);
						Button btn_feedback = (Button) taskDialog
								.findViewById(R.id.btn_feedback);
						Button btn_assign_history = (Button) taskDialog
								.findViewById(R.id.btn_assign_history);
						Button btn_status_history = (Button) taskDialog
								.findViewById(R.id.btn_status_history);

						empid_label.setTextSize(15);
						empid_label.setTextColor(Color.BLACK);

						taskDialog.show();
						empid_label.setText("" + s);

						btn_viewmap.setOnClickListener(new OnClickListener() {
							// Built once when the listener is created and reused on every click;
							// it carries no extras, only the static fields above.
							Intent map = new Intent(CompletedTodayActivity.this,
									LocationMapViewFeedbackCompletedTodayViewMap.class);

							@Override
							public void onClick(View v) {
								startActivity(map);
								overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						});
						// The ListView is kept as a field of this listener so the nested
						// ViewFeedBackAsyncTask can attach its adapter when it finishes.
						btn_feedback.setOnClickListener(new OnClickListener() {
							ListView mListViewFeedBack;

							@Override
							public void onClick(View v) {
								final Dialog feedbackListDialog = new Dialog(
										CompletedTodayActivity.this);
								feedbackListDialog
										.setContentView(R.layout.emp_list_view_feedback);
								feedbackListDialog.getWindow().setLayout(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								feedbackListDialog.setTitle("View Feedback");

								mListViewFeedBack = (ListView) feedbackListDialog
										.findViewById(R.id.list);
								Button btnViewMap = (Button) feedbackListDialog
										.findViewById(R.id.btnViewMap);

								btnViewMap
										.setOnClickListener(new OnClickListener() {
											Intent map = new Intent(
													CompletedTodayActivity.this,
													LocationMapViewFeedbackCompletedToday.class);

											@Override
											public void onClick(View v) {
												startActivity(map);
												overridePendingTransition(
														R.anim.slide_in_right,
														R.anim.slide_out_left);
											}
										});

								feedbackListDialog.show();

								// Must be replaced before execute, because the background task
								// appends to this list directly.
								viewFeedBackList = new LinkedList<ModelClassViewFeedback>();

								// The task id is substituted before the device id.
								String strUrl = Config.View_FeedBack_url
										.replace("<tid>", tid)
										.replace(
												"<imei>",
												Config.EMEI_SAVEDSTRING);
								new ViewFeedBackAsyncTask().execute(strUrl);
								// Registered before any data arrives; rows exist only once
								// onPostExecute has set the adapter, so positions always index the
								// filled list.
								mListViewFeedBack
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {
												// Builds the feedback entry's text from the row at
												// the clicked position in viewFeedBackList.
												String s = "Sr No. : "
														+ viewFeedBackList
																.get(position)
																.getSrno()
														+ "\nTask ID : "
														+ viewFeedBackList
																.get(position)
																.getTaskid()
														+ "\nEmployee Name : "
														+ viewFeedBackList
																.get(position)
																.getEmpname()

														+ "\nImage : "
														+ viewFeedBackList
																.get(position)
																.getFimage()
														+ "\nTime : "
														+ viewFeedBackList
																.get(position)
																.getSubmiton()

														+ "\nLocation : "
														+ viewFeedBackList
																.get(position)
																.getFlocation()
														+ "\nRemark : "
														+ viewFeedBackList
																.get(position)
																.getRemark();
												// Location and remark are stored in the public
												// static fields for the map screen the pin button
												// opens.
												geoFeedback = String
														.valueOf(viewFeedBackList
																.get(position)
																.getFlocation());
												System.out.println(geoFeedback);
												remark = String
														.valueOf(viewFeedBackList
																.get(position)
																.getRemark());
												System.out.println(remark);

												final Dialog feedbackEntryDialog = new Dialog(
														CompletedTodayActivity.this);
												feedbackEntryDialog
														.setContentView(R.layout.view_feedback_list_item);
												feedbackEntryDialog
														.setTitle("View FeedBack");
												feedbackEntryDialog
														.getWindow()
														.setLayout(
																LayoutParams.MATCH_PARENT,
																LayoutParams.MATCH_PARENT);
												TextView empid_label = (TextView) feedbackEntryDialog
														.findViewById(R.id.empid_label);
												Button btnOk = (Button) feedbackEntryDialog
														.findViewById(R.id.btnOk);
												Button btnViewMap = (Button) feedbackEntryDialog
														.findViewById(R.id.btnViewMap);
												ImageView imgfeedimg = (ImageView) feedbackEntryDialog
														.findViewById(R.id.imgfeedimg);
												empid_label.setTextSize(15);
												empid_label
														.setTextColor(Color.DKGRAY);

												feedbackEntryDialog.show();
												empid_label.setText("" + s);

												// The placeholder is set first and stays unless the
												// download replaces it.
												imgfeedimg
														.setImageResource(R.drawable.noimage);
												String imnm = viewFeedBackList
														.get(position).getFimage();
												// "N/A" or an empty name means no image was
												// attached, so no download is started.
												if (imnm.equalsIgnoreCase("N/A")  || imnm.equalsIgnoreCase("")) {
													System.out
															.println("img N/A");
												} else {
													System.out
															.println("img not N/A");
													// The file name is URL-encoded before it replaces
													// "<imgnm>", so spaces and reserved characters
													// survive in the query.
													String imageUrl = Config.IMAGE_DOWNLOAD_API
															.replaceAll(
																	"<imgnm>",
																	URLEncoder
																			.encode(viewFeedBackList
																					.get(position)
																					.getFimage()));
													loadImage(
															imageUrl,
															imgfeedimg);
												}

												btnOk.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View v) {
														feedbackEntryDialog.dismiss();
													}
												});
												btnViewMap
														.setOnClickListener(new OnClickListener() {
															Intent map = new Intent(
																	CompletedTodayActivity.this,
																	LocationMapViewFeedbackPinCompletedToday.class);

															@Override
															public void onClick(
																	View v) {
																startActivity(map);
																overridePendingTransition(
																		R.anim.slide_in_right,
																		R.anim.slide_out_left);
															}
														});
											}

											// Starts one DownloadImageTask per call with the
											// target view as its only argument.
											protected void loadImage(
													String imageUrl,
													ImageView imageView) {
												// the download task reads the image URL from the view's tag
												imageView.setTag(imageUrl);
												DownloadImageTask mTask = new DownloadImageTask();
												mTask.execute(imageView);

											}
										});

							}

							// Downloads the feedback rows for one task into viewFeedBackList and
							// binds them to the dialog's ListView.
							class ViewFeedBackAsyncTask extends
									AsyncTask<String, Void, Boolean> {
								/**
								 * The progress dialog is built when the task object is created, on
								 * the UI thread, using the base class's currentContext.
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
								protected Boolean doInBackground(
										final String... args) {

									try {

										HttpGet httpGet = new HttpGet(args[0]);
										HttpClient httpclient = new DefaultHttpClient();
										HttpResponse response = httpclient
												.execute(httpGet);

										int status = response.getStatusLine()
												.getStatusCode();
										System.out.println("web status=="
												+ status);

										// Any status other than 200 skips parsing and falls
										// through to return false.
										if (status == HttpStatus.SC_OK) {
											HttpEntity entity = response
													.getEntity();
											String data = EntityUtils
													.toString(entity);
											System.out.println("Line===>"
													+ data);

											// The body must be a top-level JSON array, and each
											// element must have all seven keys; a missing key
											// throws JSONException, ending the loop with earlier
											// rows already added.
											JSONArray jarray = new JSONArray(
													data);
											for (int i = 0; i < jarray.length(); i++) {
												JSONObject jo = jarray
														.getJSONObject(i);

												ModelClassViewFeedback VFMessage = new ModelClassViewFeedback();
												VFMessage.setSrno(jo
														.getString("srno"));
												VFMessage.setTaskid(jo
														.getString("taskid"));
												VFMessage.setEmpname(jo
														.getString("empname"));
												VFMessage.setSubmiton(jo
														.getString("submiton"));
												VFMessage.setFimage(jo
														.getString("fimage"));
												VFMessage.setFlocation(jo
														.getString("flocation"));
												VFMessage.setRemark(jo
														.getString("remark"));
												// Appended on the background thread; the adapter is
												// attached only after the task completes.
												viewFeedBackList
														.add(VFMessage);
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
									// The adapter is attached even on failure, so rows parsed
									// before an error are still shown alongside the toast.
									adapterviewFeedback = new ListViewAdapterViewFeedBack(
											CompletedTodayActivity.this,
											viewFeedBackList);
									mListViewFeedBack
											.setAdapter(adapterviewFeedback);
									adapterviewFeedback.notifyDataSetChanged();

									if (!result) {
										Toast.makeText(
												getApplicationContext(),
												"Unable to fetch data from server",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						});
						// Loads and lists the assignment status history for this task in its own
						// dialog.
						btn_assign_history
								.setOnClickListener(new OnClickListener() {
									ListView mAssignHistory;

									@Override
									public void onClick(View v) {
										final Dialog assignHistoryListDialog = new Dialog(
												CompletedTodayActivity.this);
										assignHistoryListDialog
												.setContentView(R.layout.emp_list);
										assignHistoryListDialog.getWindow().setLayout(
												LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT);
										assignHistoryListDialog
												.setTitle("AssignTask Status History");
										mAssignHistory = (ListView) assignHistoryListDialog
												.findViewById(R.id.list);

										assignHistoryListDialog.show();
										// Replaced before each request so the background task
										// appends to an empty list.
										assignHistoryList = new LinkedList<ModelClassAssignHistory>();
										// Only the task id is substituted; this request does not
										// use the device id.
										String strUrl = Config.View_AssignTask_Status_History
												.replace("<tid>", tid);
										new AssignHistoryAsyncTask()
												.execute(strUrl);
										mAssignHistory
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														// Summary of one history entry built from the
														// clicked position in assignHistoryList.
														String s = "Task ID : "
																+ assignHistoryList
																		.get(position)
																		.getTaskid()
																+ "\nStatus : "
																+ assignHistoryList
																		.get(position)
																		.getStatus()
																+ "\nEmployee Name : "
																+ assignHistoryList
																		.get(position)
																		.getEmpname()

																+ "\nTime : "
																+ assignHistoryList
																		.get(position)
																		.getTaskmdate();

														final Dialog assignHistoryEntryDialog = new Dialog(
																CompletedTodayActivity.this);
														assignHistoryEntryDialog
																.setContentView(R.layout.assign_history_list_item);
														assignHistoryEntryDialog
																.setTitle("AssignTask Status History");
														assignHistoryEntryDialog
																.getWindow()
																.setLayout(
																		LayoutParams.MATCH_PARENT,
																		LayoutParams.MATCH_PARENT);
														TextView empid_label = (TextView) assignHistoryEntryDialog
																.findViewById(R.id.empid_label);
														empid_label
																.setTextSize(15);
														empid_label
																.setTextColor(Color.DKGRAY);
														Button btnOk = (Button) assignHistoryEntryDialog
																.findViewById(R.id.btnOk);

														assignHistoryEntryDialog.show();
														empid_label.setText(""
																+ s);

														btnOk.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																assignHistoryEntryDialog
																		.dismiss();
															}
														});

													}
												});
									}

									// Same fetch-and-parse pattern as the feedback task, filling
									// assignHistoryList from the keys taskid, status, empname and
									// taskmdate.
									class AssignHistoryAsyncTask
											extends
											AsyncTask<String, Void, Boolean> {
										private ProgressDialog progressDialog = new ProgressDialog(
												currentContext);

										@Override
										protected void onPreExecute() {
											super.onPreExecute();
											progressDialog
													.setMessage("Please Wait");
											progressDialog.show();

										}

										@Override
										protected Boolean doInBackground(
												final String... args) {

											try {

												HttpGet httpGet = new HttpGet(
														args[0]);
												HttpClient httpclient = new DefaultHttpClient();
												HttpResponse response = httpclient
														.execute(httpGet);

												int status = response
														.getStatusLine()
														.getStatusCode();
												System.out
														.println("web status=="
																+ status);

												// A non-200 status skips parsing and returns false.
												if (status == HttpStatus.SC_OK) {
													HttpEntity entity = response
															.getEntity();
													String data = EntityUtils
															.toString(entity);
													System.out
															.println("Line===>"
																	+ data);

													JSONArray jarray = new JSONArray(
															data);
													for (int i = 0; i < jarray
															.length(); i++) {
														JSONObject jo = jarray
																.getJSONObject(i);

														ModelClassAssignHistory VFMessage = new ModelClassAssignHistory();

														VFMessage
																.setTaskid(jo
																		.getString("taskid"));
														VFMessage.setStatus(jo
																.getString("status"));

														VFMessage
																.setEmpname(jo
																		.getString("empname"));
														VFMessage
																.setTaskmdate(jo
																		.getString("taskmdate"));

														assignHistoryList
																.add(VFMessage);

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
										protected void onPostExecute(
												Boolean result) {
											progressDialog.dismiss();
											// The alert appears only when the server answered
											// successfully with an empty array; a failed request
											// gets the toast below instead.
											if (assignHistoryList.size() == 0 && result) {
												AlertDialog.Builder alert = new AlertDialog.Builder(
														CompletedTodayActivity.this);
												alert.setTitle("Unsuccess");
												alert.setMessage("U Enter Wrong Task Id...!!!");
												alert.setPositiveButton(
														"SUBMIT",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																dialog.dismiss();
															}
														});
												AlertDialog alertDialog = alert
														.create();
												alertDialog.show();
											}
											// The adapter is bound in both cases, so an empty
											// result leaves an empty list behind the alert.
											adapterassignhistory = new ListViewAdapterAssignHistory(
													CompletedTodayActivity.this,
													assignHistoryList);
											mAssignHistory
													.setAdapter(adapterassignhistory);
											progressDialog.dismiss();
											adapterassignhistory
													.notifyDataSetChanged();

											if (!result) {
												Toast.makeText(
														getApplicationContext(),
														"Unable to fetch data from server",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								});
						// Loads the task's status history into a third dialog, whose map button
						// opens a screen for the whole history.
						btn_status_history
								.setOnClickListener(new OnClickListener() {
									ListView mViewStatusHistory;

									@Override
									public void onClick(View v) {
										final Dialog statusHistoryListDialog = new Dialog(
												CompletedTodayActivity.this);
										statusHistoryListDialog
												.setContentView(R.layout.emp_list_view_status_history);
										statusHistoryListDialog.getWindow().setLayout(
												LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT);
										statusHistoryListDialog
												.setTitle("View Task Status Hisory");
										mViewStatusHistory = (ListView) statusHistoryListDialog
												.findViewById(R.id.list);
										Button btnViewMap = (Button) statusHistoryListDialog
												.findViewById(R.id.btnViewMap);

										statusHistoryListDialog.show();

										btnViewMap
												.setOnClickListener(new OnClickListener() {
													Intent map = new Intent(
															CompletedTodayActivity.this,
															LocationMapViewStatusHistoryCompletedToday.class);

													@Override
													public void onClick(
															View v) {
														startActivity(map);
														overridePendingTransition(
																R.anim.slide_in_right,
																R.anim.slide_out_left);
													}
												});

										// Replaced before each request so this task's rows never
										// mix with an earlier dialog's.
										viewStatusHistoryList = new LinkedList<ModelClassViewStatusHistory>();

										// Only the task id is substituted into this URL.
										String strUrl = Config.View_Status_History
												.replace("<tid>", tid);
										new ViewStatusHistoryAsyncTask()
												.execute(strUrl);
										mViewStatusHistory
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View view,
															int position,
															long id) {
														// Builds a multi-line summary of the clicked
														// status-history entry, covering both the current
														// and the last status.
														String s = "Task ID : "
																+ viewStatusHistoryList
																		.get(position)
																		.getTaskid()
																+ "\nEmployee Name : "
																+ viewStatusHistoryList
																		.get(position)
																		.getEmpname()
																+ "\nCurrent Status : "
																+ viewStatusHistoryList
																		.get(position)
																		.getStatus()
																+ "\nRemark : "
																+ viewStatusHistoryList
																		.get(position)
																		.getRemark()
																+ "\nTime : "
																+ viewStatusHistoryList
																		.get(position)
																		.getTaskmdate()
																+ "\nLast Status : "
																+ viewStatusHistoryList
																		.get(position)
																		.getLaststatus()
																+ "\nGeo Address : "
																+ viewStatusHistoryList
																		.get(position)
																		.getLocation();
														// Location and remark of the chosen entry are stored
														// in the public static fields before the pin-map
														// button can be pressed.
														geoViewStatusHistoryCompletedToday = String
																.valueOf(viewStatusHistoryList
																		.get(position)
																		.getLocation());
														System.out
																.println(geoViewStatusHistoryCompletedToday);
														descViewStatusHistoryCompletedToday = String
																.valueOf(viewStatusHistoryList
																		.get(position)
																		.getRemark());
														System.out
																.println("test desc"
																		+ descViewStatusHistoryCompletedToday);

														final Dialog statusHistoryEntryDialog = new Dialog(
																CompletedTodayActivity.this);
														statusHistoryEntryDialog
																.setContentView(R.layout.view_status_history_list_item);
														statusHistoryEntryDialog
																.setTitle("View Task Status Hisory");
														statusHistoryEntryDialog
																.getWindow()
																.setLayout(
																		LayoutParams.MATCH_PARENT,
																		LayoutParams.MATCH_PARENT);
														TextView empid_label = (TextView) statusHistoryEntryDialog
																.findViewById(R.id.empid_label);
														Button btnOk = (Button) statusHistoryEntryDialog
																.findViewById(R.id.btnOk);
														Button btnViewMap = (Button) statusHistoryEntryDialog
																.findViewById(R.id.btnViewMap);
														empid_label
																.setTextSize(15);
														empid_label
																.setTextColor(Color.DKGRAY);

														statusHistoryEntryDialog.show();
														empid_label.setText(""
																+ s);

														btnOk.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View v) {
																statusHistoryEntryDialog
																		.dismiss();
															}
														});

														btnViewMap
																.setOnClickListener(new OnClickListener() {
																	Intent map = new Intent(
																			CompletedTodayActivity.this,
																			LocationMapViewStatusHistoryPinCompletedToday.class);

																	@Override
																	public void onClick(
																			View v) {
																		startActivity(map);
																		overridePendingTransition(
																				R.anim.slide_in_right,
																				R.anim.slide_out_left);
																	}
																});

													}
												});
									}

									// Unlike the other two detail loaders, this one shows no
									// progress dialog; it fills viewStatusHistoryList from eight
									// keys per array element.
									class ViewStatusHistoryAsyncTask extends
											AsyncTask<String, Void, Boolean> {

										@Override
										protected Boolean doInBackground(
												final String... args) {

											try {

												HttpGet httpGet = new HttpGet(
														args[0]);
												HttpClient httpclient = new DefaultHttpClient();
												HttpResponse response = httpclient
														.execute(httpGet);

												int status = response
														.getStatusLine()
														.getStatusCode();
												System.out
														.println("web status=="
																+ status);

												// A non-200 status returns false without touching
												// the list.
												if (status == HttpStatus.SC_OK) {
													HttpEntity entity = response
															.getEntity();
													String data = EntityUtils
															.toString(entity);
													System.out
															.println("Line===>"
																	+ data);

													JSONArray jarray = new JSONArray(
															data);
													for (int i = 0; i < jarray
															.length(); i++) {
														JSONObject jo = jarray
																.getJSONObject(i);

														ModelClassViewStatusHistory VFMessage = new ModelClassViewStatusHistory();
														VFMessage.setTshid(jo
																.getString("tshid"));
														VFMessage.setTaskid(jo
																.getString("taskid"));
														VFMessage.setStatus(jo
																.getString("status"));
														VFMessage
																.setEmpname(jo
																		.getString("empname"));
														VFMessage.setRemark(jo
																.getString("remark"));
														VFMessage
																.setTaskmdate(jo
																		.getString("taskmdate"));
														VFMessage
																.setLaststatus(jo
																		.getString("laststatus"));
														VFMessage.setLocation(jo
																.getString("location"));
														viewStatusHistoryList
																.add(VFMessage);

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
										protected void onPostExecute(
												Boolean result) {
											// Binds whatever was parsed, even after a failure,
											// then adds a toast if the request did not succeed.
											adapterviewstatushistory = new ListViewAdapterViewTaskStatusHistory(
													CompletedTodayActivity.this,
													viewStatusHistoryList);
											mViewStatusHistory
													.setAdapter(adapterviewstatushistory);
											adapterviewstatushistory
													.notifyDataSetChanged();

											if (!result) {
												Toast.makeText(
														getApplicationContext(),
														"Unable to fetch data from server",
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}
								});
					}
				});
		// Opens the same options menu the hardware menu key would, built by onCreateOptionsMenu.
		btnOptionMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOptionsMenu();

			}
		});
	}

	/**
	 * The id passed to showDialog and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * Stores the picked values, refreshes the text, and loads the list for the picked day.
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");
			updateDisplay();
			displayToast();
			String mth = "";
			// Pickers report months from zero, so one is added before padding; a picked month
			// index of 2 becomes "03", and a day of 7 becomes "07" while 15 stays "15".
			if ((pMonth + 1) < 10) {
				mth = "0";
			}
			String dth = "";
			if ((pDay) < 10) {
				dth = "0";
			}

			formattedDate = "" + pYear + "-" + mth + "" + (pMonth + 1) + "-"
					+ dth + "" + (pDay);

			txt_currentDate.setText(formattedDate);
			System.out.println("txt cur date==" + formattedDate);

			// Same URL substitution as in onCreate and the Previous/Next handlers.
			String strUrl = Config.TodayComplit_Url
					.replace("<imei>", Config.EMEI_SAVEDSTRING).replace(
							"<date>", formattedDate);
			new JSONAsyncTask().execute(strUrl);

		}
	};

	/**
	 * Picker state; month is zero-based as DatePicker reports it.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;

	/**
	 * Formats the picker fields as "yyyy-MM-dd" with zero padding and shows them; it does not
	 * start a download.
	 */
	private void updateDisplay() {
		String mth = "";
		if ((pMonth + 1) < 10) {
			mth = "0";
		}
		String dth = "";
		if ((pDay) < 10) {
			dth = "0";
		}
		formattedDate = "" + pYear + "-" + mth + "" + (pMonth + 1) + "-" + dth
				+ "" + (pDay);
		txt_currentDate.setText(formattedDate);
	}

	/**
	 * Reads the text after updateDisplay has set it, so the toast shows the newly picked day.
	 */
	private void displayToast() {
		Toast.makeText(
				this,
				new StringBuilder().append("Date choosen is ").append(
						txt_currentDate.getText()), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The Activity creates a managed dialog once per id and reuses it on later showDialog calls,
	 * so pYear/pMonth/pDay seed the picker only the first time it opens.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mDate_Dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			System.out.println("=========case dialog date-------");
			mDate_Dialog = new DatePickerDialog(this, pDateSetListener, pYear,
					pMonth, pDay);
			break;

		}
		return mDate_Dialog;
	}

	/**
	 * Downloads the completed-task list for one URL and replaces the contents of Todaycompleted
	 * with the result.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(currentContext);
		/**
		 * Rows are collected here on the background thread and copied into Todaycompleted only in
		 * onPostExecute, so the list behind the adapter changes only on the UI thread.
		 */
		private LinkedList<ModelClassTodayCompleted> loaded = new LinkedList<ModelClassTodayCompleted>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();

		}

		@Override
		protected Boolean doInBackground(final String... args) {

			try {
				System.out.println("url===" + args[0]);
				HttpGet httpGet = new HttpGet(args[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);

				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);

					// Each element needs all twelve keys; a missing key throws JSONException,
					// leaving loaded with the rows parsed so far.
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);

						ModelClassTodayCompleted pstMessage = new ModelClassTodayCompleted();

						pstMessage.setTaskid(jo.getString("taskid"));
						pstMessage.setTaskdescr(jo.getString("taskdescr"));
						pstMessage
								.setTaskcategory(jo.getString("taskcategory"));
						pstMessage
								.setTaskduration(jo.getString("taskduration"));
						pstMessage.setScheduledatetime(jo
								.getString("scheduledatetime"));
						pstMessage
								.setContactperson(jo.getString("contactperson"));
						pstMessage.setMobileno(jo.getString("mobileno"));
						pstMessage.setAddress(jo.getString("address"));
						pstMessage.setRemark(jo.getString("remark"));
						pstMessage.setGeoaddress(jo.getString("geoaddress"));
						pstMessage.setPriority(jo.getString("priority"));
						pstMessage.setTaskstatus(jo.getString("taskstatus"));

						System.out
								.println("TaskDescr===>" + jo.getString("taskdescr"));

						loaded.add(pstMessage);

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
			// Clear-then-add replaces the contents in place, so a failed or partial request leaves
			// an empty or partial list rather than the previous day's rows.
			Todaycompleted.clear();
			Todaycompleted.addAll(loaded);

			// An empty result shows the no-data panel from the base layout and hides the list;
			// otherwise the reverse.
			if (Todaycompleted.size() <= 0) {
				linearContentLayout1.setVisibility(View.VISIBLE);
				mListViewTodayCompleted.setVisibility(View.GONE);
				txtNoData.setText("No Data Found..");
			} else {
				txtNoData.setText("");
				linearContentLayout1.setVisibility(View.GONE);
				mListViewTodayCompleted.setVisibility(View.VISIBLE);
			}
			// A fresh adapter is attached every time, over the same Todaycompleted instance.
			adapterTodayCompleted = new ListViewAdapterTodayCompleted(
					CompletedTodayActivity.this, Todaycompleted);
			mListViewTodayCompleted.setAdapter(adapterTodayCompleted);
			adapterTodayCompleted.notifyDataSetChanged();

			// On failure the toast is added on top of the empty-list handling above.
			if (!result) {
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Inflates the menu that the option button and the menu key both show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Only item1 is handled here, opening the completed-today map; any other item goes to the base
	 * class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item1:
			Intent out = new Intent(CompletedTodayActivity.this,
					LocationMapCompleteToday.class);
			startActivity(out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Back returns to ReportActivity and finishes this screen rather than popping the back stack;
	 * other keys use the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent reportActivity = new Intent(CompletedTodayActivity.this,
					ReportActivity.class);
			startActivity(reportActivity);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
