/*
 * Shows the employee's assigned tasks, fetched as a JSON array from a Config URL filled in with
 * the stored device identifier, and opens a full-screen dialog for each task. From that dialog the
 * user can leave the task, open its coordinates in Google Maps, add feedback with an optional
 * camera picture, change its status, or view its feedback and two kinds of status history. Every
 * server call is a GET built by replacing angle-bracket placeholders in a Config template and run
 * in an AsyncTask, whose onPostExecute either fills a list view or shows the server's Status and
 * Message in an alert. Between onResume and onPause the activity receives location updates;
 * feedback and status changes send the latest fix, or the stored last location when there is none.
 * When the server acknowledges a feedback that has a picture, the picture is then posted as a
 * multipart upload.
 */
package com.mellatix.gps.employee.tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationListener itself, so onLocationChanged receives the platform updates
 * registered in getlocation and is also called directly there with a last known fix.
 */
public class AssignActivity extends BaseActivity implements LocationListener {

	ListView mListViewass;
	/**
	 * Rebuilt each time the assign history dialog opens and filled by AssignHistoryAsyncTask; that
	 * dialog's item click handler reads it by position, so it must be the same list the adapter
	 * shows.
	 */
	LinkedList<ModelClassAssignHistory> assignHistoryList;
	/**
	 * Static, and replaced as a whole by each JSONAsyncTask result. The main list's click handler
	 * indexes it by position, which matches the rows because adapterass is built from the same
	 * list object.
	 */
	static LinkedList<ModelClassAssign> assignList = new LinkedList<ModelClassAssign>();
	/**
	 * Replaced with an empty list each time a feedback dialog opens, then filled by
	 * ViewFeedBackAsyncTask; the feedback item click handler reads entries by position.
	 */
	static LinkedList<ModelClassViewFeedback> viewFeedBackList = new LinkedList<ModelClassViewFeedback>();
	/**
	 * Replaced with an empty list each time the status history dialog opens, then filled by
	 * ViewStatusHistoryAsyncTask and read by position in its item click handler.
	 */
	static LinkedList<ModelClassViewStatusHistory> viewStatusHistoryList;
	// Connection
	HttpClient httpclient;
	HttpGet httpget;
	HttpResponse httpresponse;
	HttpResponse hhttpresponse;
	InputStream is;
	BufferedReader br;
	StringBuilder sb;
	InputStreamReader isr;
	LayoutInflater li;
	// Adapter
	ListViewAdapterAssign adapterass;
	ListViewAdapterAssignHistory adapterassignhistory;
	ListViewAdapterViewFeedBack adapterviewFeedback;
	ListViewAdapterViewTaskStatusHistory adapterviewstatushistory;
	// JSONOBJECT
	JSONObject myJsonObject = null;
	JSONArray myJsonArray = null;
	String myJsonString = "";
	JSONObject nmyJsonObject = null;
	JSONArray nmyJsonArray = null;
	String nmyJsonString = "";
	Handler handler;
	/**
	 * Alphabet of 62 letters and digits from which feedback picture names are drawn; ten random
	 * picks plus ".jpg" give a name such as "q7Rt0bXw2K.jpg".
	 */
	static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	static Random rnd = new Random();
	/**
	 * Holds at most one bitmap, the camera result. It is cleared when a feedback dialog opens,
	 * when the camera button is pressed and before a leave request, so LeaveTaskAsyncTask can only
	 * upload a picture taken for the feedback just sent.
	 */
	private List<Bitmap> bmlist = new ArrayList<Bitmap>();
	/**
	 * Name of bmlist's picture; it is written into the feedback URL and used again as the upload's
	 * file name. Only a feedback save with a picture adds to it.
	 */
	private List<String> bmnamelist = new ArrayList<String>();
	/**
	 * Preview of the open feedback dialog; onActivityResult shows the camera picture only when
	 * this is set, which happens once a feedback dialog has been opened.
	 */
	private ImageView imgfeedprev = null;
	/**
	 * Current fix as "lat,lng". It is reset to "0.0,0.0" on every resume, and the save handlers
	 * test for that value to choose between this and ltln.
	 */
	private String latlong = "0.0,0.0";
	private LocationManager locationManager;
	/**
	 * Read once in onCreate from the private preferences key "lastlocation4distance", with "0,0"
	 * when nothing is stored; later changes to that key are not seen until the activity is created
	 * again.
	 */
	private String ltln;
	private Location location;

	/**
	 * Description of the task clicked last; public static, so other classes can read it without an
	 * instance.
	 */
	public static String desc;

	private Button btnOptionMenu;
	private Button btnMain;

	/**
	 * These public static strings hold the location and text of the entry clicked last in the
	 * history and feedback dialogs, so they outlive the dialog and can be read from other classes.
	 */
	public static String geoViewHistory;
	public static String geoFeedback, remark;
	public static String geoAssign;
	TextView txtNoData;

	public static String descViewHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen's layout is inflated into the inherited linearContentLayout instead of being
		// set with setContentView; txtHeader is inherited too.
		ViewGroup.inflate(this, R.layout.emp_list, linearContentLayout);
		txtHeader.setText("Assigned Task");
		
		txtNoData = (TextView) findViewById(R.id.txtNoData);
		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);
		
		// The option button takes the place of btnMain; pressing it opens the menu from menu_main.
		btnMain.setVisibility(Button.GONE);
		btnOptionMenu.setVisibility(Button.VISIBLE);
		
		handler = new Handler();
		Config.Activity_flag = "1";

		// Loads the stored device identifier into the static Config.EMEI_SAVEDSTRING. The task,
		// leave, feedback, status and feedback list URLs all read it, so this must happen before
		// any of them is built.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		Config.EMEI_SAVEDSTRING = sharedPrefs.getString(
				Config.EMEI_PREFERENCE, "");

		// Empty until the first JSONAsyncTask replaces it in onPostExecute, so a click on the list
		// cannot index into a stale list from an earlier instance.
		assignList = new LinkedList<ModelClassAssign>();

		String em = Config.EMEI_SAVEDSTRING;

		// Final, so the dialog listeners below can reuse the same URL for every reload of the task
		// list.
		final String strUrl = Config.assign_task_url
				.replace("<imei>", em);

		mListViewass = (ListView) findViewById(R.id.list);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"com.mellatix.gps.employee.tracking.prefs", MODE_PRIVATE);
		ltln = sharedPreferences.getString("lastlocation4distance", "0,0");
		

		// First load of the task list; the ProgressDialog in JSONAsyncTask stays up until it
		// finishes.
		new JSONAsyncTask().execute(strUrl);

		mListViewass.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// tid, latlongView and s are captured as finals at click time. Every button in
				// this dialog therefore keeps acting on the clicked task, even after a reload
				// replaces assignList.
				final String tid = assignList.get(position).getTaskid();

				final String latlongView = assignList.get(position)
						.getGeoaddress();

				final String s = "Task ID : "
						+ assignList.get(position).getTaskid()
						+ "\nDescription : "
						+ assignList.get(position).getTaskdescr()
						+ "\nCategory : "
						+ assignList.get(position).getTaskcategory()
						+ "\nDuration : "
						+ assignList.get(position).getTaskduration()
						+ "min\nTime : "
						+ assignList.get(position).getScheduledatetime()
						+ "\nContact Person : "
						+ assignList.get(position).getContactperson()
						+ "\nMobile No : "
						+ assignList.get(position).getMobileno() + "\nAddress"
						+ " : " + assignList.get(position).getAddress()
						+ "\nRemark : " + assignList.get(position).getRemark()
						+ "\nGeo Address : "
						+ assignList.get(position).getGeoaddress()
						+ "\nPriority: "
						+ assignList.get(position).getPriority() + "\nStatus"
						+ " : " + assignList.get(position).getTaskstatus();

				// Copies of the clicked task's geo address and description go into public static
				// fields; String.valueOf turns a null value into the text "null".
				geoAssign = String.valueOf(assignList.get(position)
						.getGeoaddress());
				System.out.println(geoAssign);

				desc = String.valueOf(assignList.get(position).getTaskdescr());
				System.out.println("test desc" + desc);

				final Dialog taskDialog = new Dialog(AssignActivity.this);
				taskDialog.setContentView(R.layout.assign_list_item);
				taskDialog.setTitle("Assigned Task");
				// The dialog is stretched to fill the screen; all the dialogs below do the same
				// after setContentView.
				taskDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);

			
				TextView empid_label = (TextView) taskDialog
						.findViewById(R.id.empid_label);
				
				empid_label.setTextSize(15);
				empid_label.setTextColor(Color.BLACK);
				Button btnLeaveTask = (Button) taskDialog
						.findViewById(R.id.btnleavetask);

				Button btnViewMap = (Button) taskDialog
						.findViewById(R.id.btnGetMap);

				Button btnFeedBack = (Button) taskDialog
						.findViewById(R.id.btnfeedback);

				Button btnViewFeedBack = (Button) taskDialog
						.findViewById(R.id.btnViewfeedback);

				Button btnChangeStatus = (Button) taskDialog
						.findViewById(R.id.btnChangeStatus);

				Button btnAssignStatusHistory = (Button) taskDialog
						.findViewById(R.id.btnAssignHistory);

				Button btnViewTaskStatusHistory = (Button) taskDialog
						.findViewById(R.id.btnViewTaskStatusHistory);

				taskDialog.show();
				empid_label.setText("" + s);

				// Asks for a reason; SUBMIT sends the leave request and reloads the list, and
				// CANCEL reloads the list without sending anything.
				btnLeaveTask.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						AlertDialog.Builder alert = new AlertDialog.Builder(
								AssignActivity.this);

						alert.setTitle("Leave Task");
						alert.setMessage("Enter Your Reason..");

						// Set an EditText view to get user input
						final EditText input = new EditText(
								AssignActivity.this);
						alert.setView(input);

						alert.setPositiveButton("SUBMIT",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										String srt = input.getEditableText()
												.toString();

										// The reason is URL-encoded before it replaces "<reson>",
										// so text such as "late & sick" becomes "late+%26+sick"
										// and cannot break the query string.
										String leaveTaskUrl = Config.Assign_leave_task_url
												.replace("<tid>", tid)
												.replace("<imei>",
														Config.EMEI_SAVEDSTRING)
												.replace("<reson>",
														URLEncoder.encode(srt));
										System.out
												.println("Leave Reason URL ===> "
														+ leaveTaskUrl);

										// Clearing the picture lists here keeps
										// LeaveTaskAsyncTask's OK handler from uploading a picture
										// left over from an earlier feedback.
										bmlist.clear();
										bmnamelist.clear();

										LeaveTaskAsyncTask mTask = new LeaveTaskAsyncTask();
										mTask.execute(leaveTaskUrl);

										// The list empties at once while the reload fetches the
										// new tasks; JSONAsyncTask.onPostExecute then replaces
										// assignList and builds a new adapter.
										assignList.clear();
										adapterass.notifyDataSetChanged();

										new JSONAsyncTask().execute(strUrl);
									}
								});

						alert.setNegativeButton("CANCEL",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										JSONAsyncTask mTask = new JSONAsyncTask();
										mTask.execute(strUrl);
									}
								});

						AlertDialog alertDialog = alert.create();
						alertDialog.show();

					}
				});

				btnViewMap.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {

						// Opens navigation only when the geo address matches the Config.LAT_LNG
						// pattern. For "18.52, 73.85" the split gives "18.52" and " 73.85", and
						// trim removes the space before parsing.
						if (latlongView.matches(Config.LAT_LNG)) {

							String[] latlongarray = latlongView.split(",");
							String lat = latlongarray[0].trim();
							double latd = Double.parseDouble(lat);
							String lon = latlongarray[1].trim();
							double lond = Double.parseDouble(lon);

							// %f prints six decimals, and Locale.ENGLISH keeps a dot as the
							// decimal separator, so 18.52 and 73.85 become
							// daddr=18.520000,73.850000.
							String uriBegin = "http://maps.google.com/maps?daddr=%f,%f";
							String destadd = String.format(Locale.ENGLISH,
									uriBegin, latd, lond);
							Intent intent = new Intent(
									android.content.Intent.ACTION_VIEW,
									Uri.parse(destadd));
							// Naming the Maps activity explicitly sends the intent straight to
							// that app instead of to a chooser.
							intent.setClassName("com.google.android.apps.maps",
									"com.google.android.maps.MapsActivity");
							startActivity(intent);
						} else {
							Toast.makeText(AssignActivity.this,
									"Do not have proper Latitude or Longitude",
									Toast.LENGTH_LONG).show();
						}
					}
				});

				// Builds a new feedback dialog on each press; imgfeedprev is pointed at this
				// dialog's preview so onActivityResult updates the dialog that is open.
				btnFeedBack.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						Dialog addFeedbackDialog = new Dialog(AssignActivity.this);
						addFeedbackDialog.setContentView(R.layout.sendfeedback_dialog);
						addFeedbackDialog.getWindow().setLayout(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);

						addFeedbackDialog.setTitle("Add Feedback");

						Button btnfeedcamera = (Button) addFeedbackDialog
								.findViewById(R.id.btnfeedcamera);
						Button btnfeedsave = (Button) addFeedbackDialog
								.findViewById(R.id.btnfeedsave);
						Button btnfeedcancel = (Button) addFeedbackDialog
								.findViewById(R.id.btnfeedcancel);
						imgfeedprev = (ImageView) addFeedbackDialog
								.findViewById(R.id.imgfeedprev);
						final EditText edtfeedenterfeedback = (EditText) addFeedbackDialog
								.findViewById(R.id.edtfeedenterfeedback);
						imgfeedprev.setImageResource(R.drawable.noimage);

						// Starts each feedback with no picture, so a picture taken for an earlier
						// dialog is not sent with this one.
						bmlist.clear();
						bmnamelist.clear();

						btnfeedcamera.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								bmlist.clear();
								bmnamelist.clear();

								imgfeedprev.setImageResource(R.drawable.noimage);

								// Request code 20 is the one onActivityResult checks before it
								// takes the returned picture.
								Intent newCameraApp = new Intent(
										"android.media.action.IMAGE_CAPTURE");

								startActivityForResult(newCameraApp, 20);
							}
						});

						btnfeedsave.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// No current fix yet: send the last stored location instead
								if (latlong.contains("0.0,0.0")) {

									// Feedback that is empty after trimming is rejected with a
									// toast, and the dialog stays open so the user can type it.
									String srt = edtfeedenterfeedback
											.getEditableText().toString()
											.trim();
									if (srt.length() <= 0) {

										Toast.makeText(AssignActivity.this
												.getApplicationContext(),
												"Please Enter Feedback.",
												Toast.LENGTH_LONG).show();

									} else {
										// With a picture, a fresh random name goes into the URL
										// and into bmnamelist. The picture itself is uploaded only
										// after the server answers with Success and the user
										// presses OK.
										if (bmlist.size() > 0) {

											bmnamelist.clear();

											StringBuilder sb = new StringBuilder(
													10);
											for (int i = 0; i < 10; i++) {
												sb.append(AB.charAt(rnd
														.nextInt(AB.length())));
											}
											String filename = sb.toString()
													+ ".jpg";
											bmnamelist.add(filename);

											System.out
													.println("Before..."
															+ LocationService.lastlatlong);
											// No fix yet, so "<lalo>" gets ltln, the location read
											// from preferences in onCreate.
											final String feddback_url = Config.FeedBack_Image_url
													.replace("<tid>", tid)
													.replace("<lalo>",
															ltln)
													.replace("<imgnm>",
															filename)
													.replace(
															"<imei>",
															Config.EMEI_SAVEDSTRING)
													.replace("<feedback>",
															URLEncoder.encode(srt));
											System.out
													.println("FeedBack url ===> "
															+ feddback_url);

											LeaveTaskAsyncTask mTask = new LeaveTaskAsyncTask();
											mTask.execute(feddback_url);

										} else {

											// Without a picture, "<imgnm>" is removed from the
											// URL, and bmnamelist stays empty so no upload
											// follows.
											bmnamelist.clear();

											final String feddback_url = Config.FeedBack_Image_url
													.replace("<tid>", tid)
													.replace("<lalo>",
															ltln)
													.replace("<imgnm>", "")
													.replace(
															"<imei>",
															Config.EMEI_SAVEDSTRING)
													.replace("<feedback>",
															URLEncoder.encode(srt));
											System.out
													.println("FeedBack url ===> "
															+ feddback_url);

											LeaveTaskAsyncTask mTask = new LeaveTaskAsyncTask();
											mTask.execute(feddback_url);

										}

										// The reload and the dismiss happen right after the
										// request starts; neither waits for the server's answer,
										// which LeaveTaskAsyncTask shows later in its own alert.
										JSONAsyncTask mTask = new JSONAsyncTask();
										mTask.execute(strUrl);
										addFeedbackDialog.dismiss();
									}

								} else {
									// A fix is present: same steps as the branch above, but
									// "<lalo>" gets latlong.
									String srt = edtfeedenterfeedback
											.getEditableText().toString()
											.trim();
									if (srt.length() <= 0) {

										Toast.makeText(AssignActivity.this
												.getApplicationContext(),
												"Please Enter Feedback.",
												Toast.LENGTH_LONG).show();

									} else {
										if (bmlist.size() > 0) {

											bmnamelist.clear();

											StringBuilder sb = new StringBuilder(
													10);
											for (int i = 0; i < 10; i++) {
												sb.append(AB.charAt(rnd
														.nextInt(AB.length())));
											}
											String filename = sb.toString()
													+ ".jpg";
											bmnamelist.add(filename);

											System.out
													.println("Before..."
															+ LocationService.lastlatlong);
											// The current fix from onLocationChanged, for example
											// "18.5204,73.8567".
											final String feddback_url = Config.FeedBack_Image_url
													.replace("<tid>", tid)
													.replace("<lalo>",
															latlong)
													.replace("<imgnm>",
															filename)
													.replace(
															"<imei>",
															Config.EMEI_SAVEDSTRING)
													.replace("<feedback>",
															URLEncoder.encode(srt));
											System.out
													.println("FeedBack url ===> "
															+ feddback_url);

											LeaveTaskAsyncTask mTask = new LeaveTaskAsyncTask();
											mTask.execute(feddback_url);

										} else {

											bmnamelist.clear();

											final String feddback_url = Config.FeedBack_Image_url
													.replace("<tid>", tid)
													.replace("<lalo>",
															latlong)
													.replace("<imgnm>", "")
													.replace(
															"<imei>",
															Config.EMEI_SAVEDSTRING)
													.replace("<feedback>",
															URLEncoder.encode(srt));
											System.out
													.println("FeedBack url ===> "
															+ feddback_url);

											LeaveTaskAsyncTask mTask = new LeaveTaskAsyncTask();
											mTask.execute(feddback_url);

										}

										JSONAsyncTask mTask = new JSONAsyncTask();
										mTask.execute(strUrl);
										addFeedbackDialog.dismiss();
									}
								}
							}
						});

						// Cancel also reloads the task list before closing the dialog.
						btnfeedcancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								JSONAsyncTask mTask = new JSONAsyncTask();
								mTask.execute(strUrl);
								addFeedbackDialog.dismiss();
							}
						});

						addFeedbackDialog.show();

					}
				});

				btnViewFeedBack.setOnClickListener(new OnClickListener() {

					// A field of this listener rather than a local, so ViewFeedBackAsyncTask,
					// declared inside the listener, can fill the list of the dialog opened last.
					ListView mListViewFeedBack;

					public void onClick(View v) {

						Dialog feedbackListDialog = new Dialog(AssignActivity.this);

						feedbackListDialog.setContentView(R.layout.emp_list_view_feedback);
						feedbackListDialog.getWindow().setLayout(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						feedbackListDialog.setTitle("View Feedback");

						mListViewFeedBack = (ListView) feedbackListDialog
								.findViewById(R.id.list);

						Button btnViewMap = (Button) feedbackListDialog
								.findViewById(R.id.btnViewMap);

						btnViewMap.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								// Starts LocationMapViewFeedback with no extras.
								Intent map = new Intent(AssignActivity.this,
										LocationMapViewFeedback.class);
								startActivity(map);

								overridePendingTransition(R.anim.slide_in_right, 
										R.anim.slide_out_left);

							}
						});
						
						feedbackListDialog.show();

						// A new static list for each opened dialog, so entries from an earlier
						// task's feedback are not mixed in.
						viewFeedBackList = new LinkedList<ModelClassViewFeedback>();

						final String strUrl = Config.View_FeedBack_url
								.replace("<tid>", tid)
								.replace("<imei>", Config.EMEI_SAVEDSTRING);

						new ViewFeedBackAsyncTask().execute(strUrl);

						mListViewFeedBack
								.setOnItemClickListener(new OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// The detail text is rebuilt from viewFeedBackList at
										// click time, so its positions must match the adapter
										// built in onPostExecute.
										String s = "Sr No. : "
												+ viewFeedBackList
														.get(position).getSrno()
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
												+ "\nLocation"
												+ " : "
												+ viewFeedBackList
														.get(position)
														.getFlocation()
												+ "\nRemark : "
												+ viewFeedBackList
														.get(position)
														.getRemark();

										// geoFeedback and remark are set on every click. The
										// LocationMapViewFeedbackPin intent below carries no
										// extras, so these public statics are the only data about
										// the entry that this code leaves behind.
										geoFeedback = String
												.valueOf(viewFeedBackList
														.get(position)
														.getFlocation());
										remark = String.valueOf(viewFeedBackList
												.get(position).getRemark());
										System.out.println(geoFeedback);

										final Dialog feedbackEntryDialog = new Dialog(
												AssignActivity.this);
										feedbackEntryDialog
												.setContentView(R.layout.view_feedback_list_item);
										feedbackEntryDialog.setTitle("View FeedBack");
										feedbackEntryDialog.getWindow().setLayout(
												LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT);
										TextView empid_label = (TextView) feedbackEntryDialog
												.findViewById(R.id.empid_label);

										final Button btnOk = (Button) feedbackEntryDialog
												.findViewById(R.id.btnOk);

										Button btnViewMap = (Button) feedbackEntryDialog.findViewById(R.id.btnViewMap);
										

										final ImageView imgfeedimg = (ImageView) feedbackEntryDialog
												.findViewById(R.id.imgfeedimg);

										empid_label.setTextSize(15);
										empid_label.setTextColor(Color.DKGRAY);

										feedbackEntryDialog.show();
										empid_label.setText("" + s);

										imgfeedimg
												.setImageResource(R.drawable.noimage);
										String imnm = viewFeedBackList.get(
												position).getFimage();

										// "N/A" or an empty name means the feedback has no
										// picture, and the placeholder image set above stays.
										if (!imnm.equalsIgnoreCase("N/A") && !imnm.equalsIgnoreCase("")) {
											System.out.println("img not N/A");

											// The file name is URL-encoded before it replaces
											// "<imgnm>"; URLEncoder output contains no "$" or "\",
											// so replaceAll's replacement syntax leaves it
											// unchanged.
											String imageUrl = Config.IMAGE_DOWNLOAD_API
													.replaceAll(
															"<imgnm>",
															URLEncoder
																	.encode(viewFeedBackList
																			.get(position)
																			.getFimage()));

											// The download runs in DownloadImageTask; the dialog
											// is already showing and gets the picture when that
											// task sets it.
											loadImage(imageUrl,
													imgfeedimg);

										} else {
											System.out.println("img N/A");
											
										}

										btnOk.setOnClickListener(new OnClickListener() {
											public void onClick(View v) {
												feedbackEntryDialog.dismiss();
											}
										});
										
										btnViewMap.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent map = new Intent(AssignActivity.this,
														LocationMapViewFeedbackPin.class);
												startActivity(map);
												
												overridePendingTransition(R.anim.slide_in_right, 
														R.anim.slide_out_left);
											}
										});


									}
								});

					}

					// Parses a JSON array of feedback objects into the static viewFeedBackList on
					// the background thread. Each object needs all seven keys; a missing key
					// throws JSONException and the task returns false, keeping the entries already
					// added.
					class ViewFeedBackAsyncTask extends
							AsyncTask<String, Void, Boolean> {

						@Override
						protected void onPreExecute() {
							super.onPreExecute();

						}

						@Override
						protected Boolean doInBackground(String... params) {
							try {
								HttpGet httpGet = new HttpGet(params[0]);

								HttpClient httpclient = new DefaultHttpClient();
								HttpResponse response = httpclient
										.execute(httpGet);
								int status = response.getStatusLine()
										.getStatusCode();
								System.out.println("web status==" + status);
								// A status other than 200 returns false without reading the body.
								if (status == HttpStatus.SC_OK) {
									HttpEntity entity = response.getEntity();
									String data = EntityUtils.toString(entity);
									System.out.println("Line===>" + data);
									JSONArray jarray = new JSONArray(data);
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject jo = jarray.getJSONObject(i);
										ModelClassViewFeedback VFMessage = new ModelClassViewFeedback();
										VFMessage.setSrno(jo.getString("srno"));
										VFMessage.setTaskid(jo
												.getString("taskid"));
										VFMessage.setSubmiton(jo
												.getString("submiton"));
										VFMessage.setFimage(jo
												.getString("fimage"));
										VFMessage.setFlocation(jo
												.getString("flocation"));
										VFMessage.setRemark(jo
												.getString("remark"));
										VFMessage.setEmpname(jo
												.getString("empname"));
										viewFeedBackList.add(VFMessage);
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
							// The adapter is set even when the task failed, so the list shows
							// whatever was parsed before the failure, then a toast reports it.
							adapterviewFeedback = new ListViewAdapterViewFeedBack(
									AssignActivity.this, viewFeedBackList);
							mListViewFeedBack.setAdapter(adapterviewFeedback);
							adapterviewFeedback.notifyDataSetChanged();
							if (result == false)
								Toast.makeText(
										getApplicationContext(),
										"Unable to fetch data from server",
										Toast.LENGTH_LONG).show();
						}
					}

				});

				// Offers a status from a spinner plus an optional remark, and sends both with the
				// current or stored location.
				btnChangeStatus.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {

						final Dialog changeStatusDialog = new Dialog(AssignActivity.this);
						changeStatusDialog.setContentView(R.layout.change_status);
						changeStatusDialog.setTitle("Change Status");

						Button btnChangeStatusSave = (Button) changeStatusDialog
								.findViewById(R.id.btnChangeStatusSave);
						final Spinner spin = (Spinner) changeStatusDialog
								.findViewById(R.id.changeStatus_Spinner);
						final EditText edtRemark = (EditText) changeStatusDialog
								.findViewById(R.id.edtEnterReason);

						// The first entry, "Select", is selected by default.
						ArrayList<String> dropDown_List = new ArrayList<String>();
						dropDown_List.add("Select");
						dropDown_List.add("Open");
						dropDown_List.add("OnHold");
						dropDown_List.add("Ongoing");
						dropDown_List.add("Close");

						ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								AssignActivity.this,
								android.R.layout.simple_spinner_dropdown_item,
								dropDown_List);
						spin.setAdapter(arrayAdapter);

						TextView empid_label = (TextView) changeStatusDialog
								.findViewById(R.id.empid_label);
						empid_label.setTextSize(15);
						empid_label.setTextColor(Color.DKGRAY);
						changeStatusDialog.show();
						empid_label.setText("" + s);

						btnChangeStatusSave.setOnClickListener(new OnClickListener() {

									public void onClick(View v) {

										// No current fix yet: send the last stored location instead
										if (latlong.contains("0.0,0.0")) {

											// Whatever item is selected, including "Select", is
											// URL-encoded and sent as "<status>"; the remark goes
											// into "<feedback>" after being trimmed.
											String srt = spin
													.getSelectedItem()
													.toString();
											String srtRemark = edtRemark
													.getText().toString()
													.trim();

											// No fix yet, so "<lalo>" gets ltln; the other branch
											// uses latlong and is otherwise the same.
											String changeStatusUrl = Config.Change_Status_url
													.replace("<tid>", tid)
													.replace("<imei>",
															Config.EMEI_SAVEDSTRING)
													.replace("<feedback>",
															URLEncoder
																	.encode(srtRemark))
													.replace("<status>",
															URLEncoder
																	.encode(srt))
													.replace("<lalo>",
															ltln);
											System.out
													.println("Change Status url ===> "
															+ changeStatusUrl);

											// ChangeStatusAsyncTask shows the server's reply in
											// its own alert, while the list reload runs and the
											// dialog closes without waiting.
											new ChangeStatusAsyncTask().execute(changeStatusUrl);

											JSONAsyncTask mTask = new JSONAsyncTask();
											mTask.execute(strUrl);
											changeStatusDialog.dismiss();
										} else {

											String srt = spin
													.getSelectedItem()
													.toString();
											String srtRemark = edtRemark
													.getText().toString()
													.trim();

											String changeStatusUrl = Config.Change_Status_url
													.replace("<tid>", tid)
													.replace("<imei>",
															Config.EMEI_SAVEDSTRING)
													.replace("<feedback>",
															URLEncoder
																	.encode(srtRemark))
													.replace("<status>",
															URLEncoder
																	.encode(srt))
													.replace("<lalo>",
															latlong);
											System.out
													.println("Change Status url ===> "
															+ changeStatusUrl);

											new ChangeStatusAsyncTask().execute(changeStatusUrl);

											JSONAsyncTask mTask = new JSONAsyncTask();
											mTask.execute(strUrl);
											changeStatusDialog.dismiss();
										}
									}
								});

					}
				});

				btnAssignStatusHistory.setOnClickListener(new OnClickListener() {

					// A field of this listener, so AssignHistoryAsyncTask, declared inside it, can
					// reach the list of the dialog opened last.
					ListView mAssignHistory;

					public void onClick(View v) {

						Dialog assignHistoryListDialog = new Dialog(AssignActivity.this);
						assignHistoryListDialog.setContentView(R.layout.emp_list);
						assignHistoryListDialog.setTitle("AssignTask Status History");
						assignHistoryListDialog.getWindow().setLayout(
								LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						mAssignHistory = (ListView) assignHistoryListDialog
								.findViewById(R.id.list);
						assignHistoryListDialog.show();

						assignHistoryList = new LinkedList<ModelClassAssignHistory>();
						// This URL is built from the task id alone, unlike the feedback URLs,
						// which also carry the device identifier.
						final String strUrl = Config.View_AssignTask_Status_History
								.replace("<tid>", tid);

						new AssignHistoryAsyncTask().execute(strUrl);

						mAssignHistory
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										String s = "Task ID : "
												+ assignHistoryList.get(
														position).getTaskid()
												+ "\nStatus : "
												+ assignHistoryList.get(
														position).getStatus()
												+ "\nEmployee Name : "
												+ assignHistoryList.get(
														position).getEmpname()
												+ "\nTime : "
												+ assignHistoryList.get(
														position)
														.getTaskmdate();

										Dialog assignHistoryEntryDialog = new Dialog(
												AssignActivity.this);
										assignHistoryEntryDialog
												.setContentView(R.layout.assign_history_list_item);
										assignHistoryEntryDialog
												.setTitle("AssignTask Status History");
										assignHistoryEntryDialog.getWindow().setLayout(
												LayoutParams.MATCH_PARENT,
												LayoutParams.MATCH_PARENT);
										TextView empid_label = (TextView) assignHistoryEntryDialog
												.findViewById(R.id.empid_label);
										empid_label.setTextSize(15);
										empid_label.setTextColor(Color.DKGRAY);
										Button btnOk = (Button) assignHistoryEntryDialog
												.findViewById(R.id.btnOk);
										assignHistoryEntryDialog.show();
										empid_label.setText("" + s);

										btnOk.setOnClickListener(new OnClickListener() {
													public void onClick(View v) {
														assignHistoryEntryDialog.dismiss();
													}
												});
									}
								});

					}

					// Fetches the status history entries of one task into assignHistoryList behind
					// a "Please Wait" dialog. Each object needs taskid, status, empname and
					// taskmdate, or a JSONException ends parsing and the task returns false.
					class AssignHistoryAsyncTask extends
							AsyncTask<String, Void, Boolean> {

						/**
						 * Created when the task object is constructed, from the inherited
						 * currentContext.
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
								HttpGet httpGet = new HttpGet(params[0]);
								HttpClient httpclient = new DefaultHttpClient();
								HttpResponse response = httpclient
										.execute(httpGet);
								int status = response.getStatusLine()
										.getStatusCode();
								System.out.println("web status==" + status);
								if (status == HttpStatus.SC_OK) {
									HttpEntity entity = response.getEntity();
									String data = EntityUtils.toString(entity);
									System.out.println("Line===>" + data);
									JSONArray jarray = new JSONArray(data);
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject jo = jarray.getJSONObject(i);
										ModelClassAssignHistory VFMessage = new ModelClassAssignHistory();
										VFMessage.setTaskid(jo
												.getString("taskid"));
										VFMessage.setStatus(jo
												.getString("status"));
										VFMessage.setEmpname(jo
												.getString("empname"));
										VFMessage.setTaskmdate(jo
												.getString("taskmdate"));
										assignHistoryList.add(VFMessage);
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
							// An empty list from a failed request is no wrong task id: the toast below tells it
							if (result && assignHistoryList.size() == 0) {
								// Reached only when the server answered 200 with an empty array;
								// its single button only closes the alert.
								AlertDialog.Builder alert = new AlertDialog.Builder(
										AssignActivity.this);

								alert.setTitle("Unsuccess");
								alert.setMessage("U Enter Wrong Task Id...!!!");

								alert.setPositiveButton("SUBMIT",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												dialog.dismiss();
											}
										});

								AlertDialog alertDialog = alert.create();
								alertDialog.show();
							}
							// The adapter is set in every case, so an empty or partly parsed list
							// is still shown below the alert or the toast.
							adapterassignhistory = new ListViewAdapterAssignHistory(
									AssignActivity.this, assignHistoryList);
							mAssignHistory.setAdapter(adapterassignhistory);
							adapterassignhistory.notifyDataSetChanged();
							if (result == false)
								Toast.makeText(
										getApplicationContext(),
										"Unable to fetch data from server",
										Toast.LENGTH_LONG).show();
						}

					}

				});

				btnViewTaskStatusHistory
						.setOnClickListener(new OnClickListener() {

							// A field of this listener, so the nested ViewStatusHistoryAsyncTask
							// can set the adapter on the list of the dialog opened last.
							ListView mViewStatusHistory;

							public void onClick(View v) {

								Dialog statusHistoryListDialog = new Dialog(
										AssignActivity.this);
								statusHistoryListDialog
										.setContentView(R.layout.emp_list_view_status_history);
								statusHistoryListDialog.getWindow().setLayout(
										LayoutParams.MATCH_PARENT,
										LayoutParams.MATCH_PARENT);
								statusHistoryListDialog.setTitle("View Task Status Hisory");
								mViewStatusHistory = (ListView) statusHistoryListDialog
										.findViewById(R.id.list);

								Button btnViewMap = (Button) statusHistoryListDialog
										.findViewById(R.id.btnViewMap);
								statusHistoryListDialog.show();

								btnViewMap.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Starts LocationMapViewStatusHistory with no extras.
										Intent map = new Intent(
												AssignActivity.this,
												LocationMapViewStatusHistory.class);
										startActivity(map);
										
										overridePendingTransition(R.anim.slide_in_right, 
												R.anim.slide_out_left);
									}
								});

								// A new static list for each opened dialog, filled by
								// ViewStatusHistoryAsyncTask.
								viewStatusHistoryList = new LinkedList<ModelClassViewStatusHistory>();
								final String strUrl = Config.View_Status_History
										.replace("<tid>", tid);

								new ViewStatusHistoryAsyncTask().execute(strUrl);

								mViewStatusHistory
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View view, int position,
													long id) {

												final String s = "Task ID : "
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
														+ "\nGeo Address"
														+ " : "
														+ viewStatusHistoryList
																.get(position)
																.getLocation();

												// The location and remark of the clicked entry are
												// stored in public statics before the dialog opens;
												// the LocationMapViewStatusHistoryPin intent below
												// carries no extras.
												geoViewHistory = String
														.valueOf(viewStatusHistoryList
																.get(position)
																.getLocation());
												System.out
														.println(geoViewHistory);

												descViewHistory = String
														.valueOf(viewStatusHistoryList
																.get(position)
																.getRemark());
												System.out
														.println("test desc"
																+ descViewHistory);

												Dialog statusHistoryEntryDialog = new Dialog(
														AssignActivity.this);
												statusHistoryEntryDialog
														.setContentView(R.layout.view_status_history_list_item);
												statusHistoryEntryDialog.setTitle("View Task Status Hisory");
												statusHistoryEntryDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
												TextView empid_label = (TextView) statusHistoryEntryDialog
														.findViewById(R.id.empid_label);

												Button btnOk = (Button) statusHistoryEntryDialog
														.findViewById(R.id.btnOk);
												
											    final Button btnViewMap = (Button) statusHistoryEntryDialog.findViewById(R.id.btnViewMap);
											    
												
												empid_label.setTextSize(15);
												empid_label.setTextColor(Color.DKGRAY);
												statusHistoryEntryDialog.show();
												empid_label.setText("" + s);

												btnOk.setOnClickListener(new OnClickListener() {
															public void onClick(View v) {
																statusHistoryEntryDialog.dismiss();
															}
														});

											    btnViewMap.setOnClickListener(new OnClickListener() {
	
													@Override
													public void onClick(View v) {
														Intent map = new Intent(
																AssignActivity.this,
																LocationMapViewStatusHistoryPin.class);
														
														startActivity(map);
														
														overridePendingTransition(R.anim.slide_in_right, 
																R.anim.slide_out_left);
													}
												});

												
											}
										});

							}

							// Unlike the other list loaders, this one shows no progress dialog.
							// Each object needs all eight keys (tshid through location); a missing
							// one throws JSONException and ends parsing with false.
							class ViewStatusHistoryAsyncTask extends
									AsyncTask<String, Void, Boolean> {
								@Override
								protected Boolean doInBackground(
										String... params) {
									try {
										HttpGet httpGet = new HttpGet(
												params[0]);
										HttpClient httpclient = new DefaultHttpClient();
										HttpResponse response = httpclient
												.execute(httpGet);
										int status = response.getStatusLine()
												.getStatusCode();
										System.out.println("web status=="
												+ status);
										if (status == HttpStatus.SC_OK) {
											HttpEntity entity = response
													.getEntity();
											String data = EntityUtils
													.toString(entity);
											System.out.println("Line===>"
													+ data);
											JSONArray jarray = new JSONArray(
													data);
											for (int i = 0; i < jarray.length(); i++) {
												JSONObject jo = jarray
														.getJSONObject(i);
												ModelClassViewStatusHistory VFMessage = new ModelClassViewStatusHistory();
												VFMessage.setTshid(jo
														.getString("tshid"));
												VFMessage.setTaskid(jo
														.getString("taskid"));
												VFMessage.setStatus(jo
														.getString("status"));
												VFMessage.setEmpname(jo
														.getString("empname"));
												VFMessage.setRemark(jo
														.getString("remark"));
												VFMessage
														.setTaskmdate(jo
																.getString("taskmdate"));
												VFMessage.setLaststatus(jo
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
								protected void onPostExecute(Boolean result) {
									adapterviewstatushistory = new ListViewAdapterViewTaskStatusHistory(
											AssignActivity.this,
											viewStatusHistoryList);
									mViewStatusHistory
											.setAdapter(adapterviewstatushistory);
									adapterviewstatushistory
											.notifyDataSetChanged();
									if (result == false)
										Toast.makeText(
												getApplicationContext(),
												"Unable to fetch data from server",
												Toast.LENGTH_LONG).show();
								}
							}

						});

			}

			// Sends a status change and shows the server's answer. The alert uses the dataTitle
			// and dataSubTitle fields, not the joined string that doInBackground returns, which is
			// only printed.
			class ChangeStatusAsyncTask extends AsyncTask<String, Void, String> {

				String dataTitle = "";
				String dataSubTitle = "";

				@Override
				protected String doInBackground(String... params) {
					try {
						HttpGet httpGet = new HttpGet(params[0]);
						HttpClient httpclient = new DefaultHttpClient();
						HttpResponse response = httpclient.execute(httpGet);
						int status = response.getStatusLine().getStatusCode();
						System.out.println("web status==" + status);
						if (status == HttpStatus.SC_OK) {

							HttpEntity entity = response.getEntity();
							String data = EntityUtils.toString(entity);
							try {

								JSONArray ja = new JSONArray(data);
								// Every object overwrites the two fields, so the last one wins:
								// [{"Status":"Success","Message":"Updated"}] gives the title
								// "Success" and the message "Updated". An empty array leaves both
								// blank.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject job = (JSONObject) ja.get(i);
									dataTitle = job.getString("Status");
									dataSubTitle = job.getString("Message");

								}
							} catch (JSONException e1) {
								e1.printStackTrace();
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

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							AssignActivity.this);

					alertDialog.setTitle(dataTitle);

					alertDialog.setMessage(dataSubTitle);

					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							});
					alertDialog.show();

				}

			}

			// Used both for leaving a task and for sending feedback. When the user presses OK, it
			// goes to MainActivity and, after a Success answer, uploads the feedback picture.
			class LeaveTaskAsyncTask extends AsyncTask<String, Void, String> {

				String dataTitle = "";
				String dataSubTitle = "";

				@Override
				protected String doInBackground(String... params) {

					try {
						HttpGet httpGet = new HttpGet(params[0]);
						HttpClient httpclient = new DefaultHttpClient();
						HttpResponse response = httpclient.execute(httpGet);
						int status = response.getStatusLine().getStatusCode();
						System.out.println("web status==" + status);
						if (status == HttpStatus.SC_OK) {

							HttpEntity entity = response.getEntity();
							String data = EntityUtils.toString(entity);
							try {

								JSONArray ja = new JSONArray(data);
								for (int i = 0; i < ja.length(); i++) {
									JSONObject job = (JSONObject) ja.get(i);
									// Status is trimmed so that an answer such as " Success "
									// still matches the equalsIgnoreCase check in the OK handler.
									dataTitle = job.getString("Status").trim();

									dataSubTitle = job.getString("Message");

								}
							} catch (JSONException e1) {
								e1.printStackTrace();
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

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							AssignActivity.this);

					alertDialog.setTitle(dataTitle);

					alertDialog.setMessage(dataSubTitle);
					// Not cancelable: the follow-up steps run only from the OK button, so the
					// alert must not be closed any other way.
					alertDialog.setCancelable(false);

					alertDialog.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// MainActivity is started before the upload check; the upload
									// still runs, because it is started from this activity's
									// instance.
									Intent i = new Intent(AssignActivity.this,
											MainActivity.class);
									startActivity(i);
									
									overridePendingTransition(R.anim.slide_in_left, 
											R.anim.slide_out_right);
									

									// An upload needs all three: a Success answer, a picture in
									// bmlist and its name in bmnamelist. The leave path clears
									// both lists, so it never uploads.
									if ((dataTitle.equalsIgnoreCase("Success"))&& (bmlist.size() > 0)
											&& (bmnamelist.size() > 0)) {

										uploadImages();
										
									}
								}
							});
					alertDialog.show();

				}

			}

		});
		
		btnOptionMenu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Opens the menu built in onCreateOptionsMenu, which is needed because
				// btnOptionMenu is a plain button in the layout.
				openOptionsMenu();				
			}
		});

		System.out.println("msg = " + assignList.size());
		for (int i = 0; i < assignList.size(); i++) {
			String tid = assignList.get(i).getTaskid();
			final String leaveTaskUrl = Config.Assign_leave_task_url
					.replace("<tid>", tid)
					.replace("<imei>", tid).replace("<reson>", tid);

			try {
				HttpGet httpGet = new HttpGet(
						leaveTaskUrl);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					JSONObject jo = new JSONObject(leaveTaskUrl);
					JSONArray jarray = jo.getJSONArray("Status");

					for (int i1 = 0; i1 < jarray.length(); i1++) {
						JSONObject jb = (JSONObject) jarray.get(i1);
						JSONArray jsarray = jb.getJSONArray("Message");
						for (int j = 0; j < jsarray.length(); j++) {
							JSONObject jsono = (JSONObject) jsarray.get(j);
							String msg = jsono.getString("Message");
							System.out.println("Message  = " + msg);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the task list behind a "Please Wait" dialog and shows it in mListViewass. Each run
	 * fills its own list, so overlapping reloads never mix entries; whichever finishes last sets
	 * assignList.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog progressDialog = new ProgressDialog(currentContext);
		// Filled off the UI thread, then handed to the list view in onPostExecute
		private LinkedList<ModelClassAssign> tasks = new LinkedList<ModelClassAssign>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Please Wait");
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				System.out.println("Change Status url ===> " + params[0]);

				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);
				int status = response.getStatusLine().getStatusCode();
				System.out.println("web status==" + status);
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					// Every task object needs all twelve keys; a missing one throws JSONException,
					// ends the loop and returns false.
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassAssign pstMessage = new ModelClassAssign();

						pstMessage.setTaskid(jo.getString("taskid"));
						pstMessage.setTaskdescr(jo.getString("taskdescr"));
						pstMessage.setTaskcategory(jo.getString("taskcategory"));
						pstMessage.setScheduledatetime(jo
								.getString("scheduledatetime"));
						pstMessage
								.setContactperson(jo.getString("contactperson"));
						pstMessage.setMobileno(jo.getString("mobileno"));
						pstMessage.setAddress(jo.getString("address"));
						pstMessage.setRemark(jo.getString("remark"));
						pstMessage.setGeoaddress(jo.getString("geoaddress"));
						pstMessage.setTaskduration(jo.getString("taskduration"));
						pstMessage.setPriority(jo.getString("priority"));
						pstMessage.setTaskstatus(jo.getString("taskstatus"));

						System.out.println("TaskDescr === > "
								+ jo.getString("taskdescr"));
						tasks.add(pstMessage);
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
			// After a failure the list parsed so far is shown anyway, followed by the toast.
			assignList = tasks;
			// An empty result hides linearContentLayout and shows linearContentLayout1 with the
			// "No Data Found.." text.
			if (assignList.size() <= 0) {
				
				linearContentLayout.setVisibility(LinearLayout.GONE);
				linearContentLayout1.setVisibility(LinearLayout.VISIBLE);
				
				txtNoData.setText("No Data Found..");
			}
			adapterass = new ListViewAdapterAssign(AssignActivity.this,
					assignList);
			mListViewass.setAdapter(adapterass);
			adapterass.notifyDataSetChanged();
			if (result == false)
				Toast.makeText(getApplicationContext(),
						"Unable to fetch data from server", Toast.LENGTH_LONG)
						.show();
		}
	}

	protected void loadImage(String imageUrl, ImageView imageView) {
		// The URL travels as the view's tag, because the view is the only argument
		// DownloadImageTask.execute receives here.
		imageView.setTag(imageUrl);
		DownloadImageTask mTask = new DownloadImageTask();
		mTask.execute(imageView);
	}

	/**
	 * Posts the feedback picture as a multipart upload and reports the result in a toast. The
	 * caller must make sure bmlist and bmnamelist each hold an entry, since index 0 is read at
	 * once.
	 */
	protected void uploadImages() {
		// The picture and its name are taken now: the lists may be cleared while the upload runs
		final Bitmap bitmap = bmlist.get(0);
		final String name = bmnamelist.get(0);
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {

					String urlServer = Config.Imageupload_url;
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// The bitmap is compressed to JPEG at quality 100, and those bytes are the
					// whole file sent.
					bitmap.compress(Bitmap.CompressFormat.JPEG,
							100, bos);
					byte[] data = bos.toByteArray();

					HttpClient httpClient = new DefaultHttpClient();

					HttpPost postRequest = new HttpPost(urlServer);
					System.out.println("bmnamelist.get(0)==" + name);
					ByteArrayBody bab = new ByteArrayBody(data, name);
					MultipartEntity reqEntity = new MultipartEntity(
							HttpMultipartMode.BROWSER_COMPATIBLE);
					// The picture goes in a form part named "file" whose file name is the random
					// name already sent with the feedback URL.
					reqEntity.addPart("file", bab);
					postRequest.setEntity(reqEntity);

					HttpResponse response = httpClient.execute(postRequest);
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							response.getEntity().getContent(), "UTF-8"));
					String sResponse;
					StringBuilder s = new StringBuilder();

					while ((sResponse = reader.readLine()) != null) {
						s = s.append(sResponse);
					}

					System.out.println("Response: " + s);
					// Success is reported once the request completes and its body has been read;
					// any exception along the way turns into the error message instead.
					return "Image upload to server successfully.\n" + name;
				} catch (Exception e) {
					System.out.println(e.getClass().getName() + "------"
							+ e.getMessage());
					return "Error to upload Image to server.";
				}
			}

			@Override
			protected void onPostExecute(String message) {
				Toast.makeText(AssignActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("requestCode====" + requestCode);
		System.out.println("resultCode=====" + resultCode);
		// Takes the picture only for request code 20 with RESULT_OK. bmlist is cleared first so it
		// never holds more than one picture.
		if (resultCode == RESULT_OK && requestCode == 20) {
			if (imgfeedprev != null) {

				// The camera app returns a thumbnail bitmap in the "data" extra
				Bitmap bp = (Bitmap) data.getExtras().get("data");

				bmlist.clear();
				bmlist.add(bp);

				imgfeedprev.setImageBitmap(bp);
			}
		} else {
			// Any other result or request code shows this toast; bmlist keeps no picture, because
			// the camera button cleared it.
			Toast.makeText(this, "User cancel Camera.", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		// Handle item selection
		switch (item.getItemId()) {

		// Opens LocationMapAssignActivity; any other item is passed on to the base class.
		case R.id.item1:
			startActivity(new Intent(AssignActivity.this, LocationMapAssignActivity.class));
			flag = true;
			break;

		default:

			flag = super.onOptionsItemSelected(item);

		}
		return flag;
	}
	
	@Override
	public void onLocationChanged(Location location) {

		double lat = location.getLatitude();
		double lng = location.getLongitude();

		// Formats the fix as "lat,lng": latitude 18.5204 and longitude 73.8567 give
		// "18.5204,73.8567", which no longer contains the "0.0,0.0" the save handlers test for.
		latlong = "" + String.valueOf(lat) + "," + String.valueOf(lng);

		System.out.println("current location edit==" + latlong);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers for updates every time the activity becomes visible; onPause removes them, so
		// they are active only while the screen is showing.
		getlocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// locationManager is always set here, because getlocation assigns it during onResume,
		// which runs before every onPause.
		locationManager.removeUpdates(this);
	}

	/**
	 * Resets latlong to "0.0,0.0", then registers for GPS updates and uses its last known fix. If
	 * there is no GPS fix, or its latitude is exactly 0.0, it also registers for network updates
	 * and uses their last known fix.
	 */
	private void getlocation() {
		latlong = "0.0,0.0";
		// onPause removed the updates: the fix of an earlier resume must not keep them from starting again
		location = null;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// getting GPS status
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// getting network status
		boolean isNetworkEnabled = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// With neither provider enabled nothing is registered, and latlong stays "0.0,0.0", so
		// saves fall back on ltln.
		if (!isGPSEnabled && !isNetworkEnabled) {
		} else {
			if (isGPSEnabled) {
				if (location == null) {
					// Updates come at most once a second and only after a move of at least one
					// metre.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 1000, 1, this);
					if (locationManager != null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) {
							if (location.getLatitude() != 0.0) {
								onLocationChanged(location);
								// A usable GPS fix ends the method, so network updates are not
								// registered for this resume.
								return;
							}
						}
					}
				}
			}
			if (isNetworkEnabled) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000, 1, this);
				if (locationManager != null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location != null) {
						// Any last network fix is accepted, even one at latitude 0.0, which the
						// GPS branch rejects.
						onLocationChanged(location);
					}
				}
			}
		}
	}

}
