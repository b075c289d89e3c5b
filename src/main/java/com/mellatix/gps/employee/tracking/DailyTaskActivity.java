/*
 * Shows the tasks recorded for one day for the device's stored IMEI, fetched as a JSON array from
 * a URL template in Config. The user can step the day back or forward, or pick it from a date
 * picker, and can open nested dialogs for each task. Every day change goes through formattedDate:
 * the handler rewrites it, shows it in txt_currentDate, substitutes it into the template and runs
 * JSONAsyncTask, whose onPostExecute refills dailyTaskList and rebinds the list view. Tapping a
 * task opens a detail dialog whose buttons fetch feedback, assignment history or status history
 * for that task id, each with its own AsyncTask that appends into a list created just before it
 * starts. Selected locations and remarks are left in public static fields before the map
 * activities are started.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class DailyTaskActivity extends BaseActivity {

	/**
	 * Set from the entry the user last tapped in the task, feedback or status-history lists; being
	 * public and static they keep their values after the dialogs close and across instances of
	 * this activity.
	 */
	public static String geoDaily;
	public static String geoFeedback, remark;
	public static String geoViewHistoryDailyTask;
	public static String descViewHistoryDailyTask;
	public static String geoDailyDesc;
	private Button btnMain;
	private Button btnOptionMenu;
	/**
	 * Backing list for the main list view; onCreate replaces it with an empty list, and after that
	 * only JSONAsyncTask.onPostExecute changes its contents, on the UI thread.
	 */
	static LinkedList<ModelClassDailyTask> dailyTaskList;
	ListView mListViewDailyTask;
	TextView txtNoData;
	static final int DATE_DIALOG_ID = 0;
	TextView txt_currentDate;
	Button btn_Date_Previous,btn_Date_Next;
	ListViewAdapterDailyTask adapterDailyTask ;
	private int pYear;
	Handler handler;
	private int pMonth;
	private int pDay;
	LayoutInflater li ;
	/**
	 * Feedback and status-history results; each is replaced with a new empty list every time its
	 * button is pressed, so each press starts from an empty list.
	 */
	static LinkedList<ModelClassViewFeedback> viewFeedBackList;
	ListViewAdapterViewFeedBack adapterviewFeedback;
	ListViewAdapterViewTaskStatusHistory adapterviewstatushistory;
	static LinkedList<ModelClassViewStatusHistory> viewStatusHistoryList;
	static LinkedList<ModelClassAssign> assignList = new LinkedList<ModelClassAssign>();
	ListViewAdapterAssignHistory adapterassignhistory;
	/**
	 * Instance list for assignment history, recreated on each button press like the static lists
	 * above.
	 */
	LinkedList<ModelClassAssignHistory> assignHistoryList;
	/**
	 * Shared by Previous and Next for day arithmetic; both reset it from the displayed text before
	 * adding, so its earlier state does not carry into the step.
	 */
	Calendar c = Calendar.getInstance();
	/**
	 * The year-month-day pattern must match both what the label shows and what updateDisplay
	 * builds by hand, because Previous and Next parse the shown text back with it.
	 */
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Day currently loaded, initialised to today when the activity object is built; every path
	 * that changes the day rewrites this before building the request URL.
	 */
	String formattedDate = df.format(c.getTime());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // The layout is inflated into linearContentLayout, inherited from BaseActivity, instead
		 // of replacing the whole content view.
		 ViewGroup.inflate(this, R.layout.activity_daily_task,
				linearContentLayout);
		 txtHeader.setText("Daily Touched Task");
		// Fresh empty lists on each creation; JSONAsyncTask fills dailyTaskList later and the
		// item-click handler indexes it, so it must exist before the first load finishes.
		dailyTaskList=new LinkedList<ModelClassDailyTask>();
		assignList = new LinkedList<ModelClassAssign>();
		txtNoData= (TextView) findViewById(R.id.txtNoData);
		
		// Only the options button is shown; its click opens the menu defined in
		// onCreateOptionsMenu.
		btnMain = (Button) findViewById(R.id.btnMain);
		btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);
		
		btnMain.setVisibility(View.GONE);
		btnOptionMenu.setVisibility(View.VISIBLE);
		
		handler = new Handler();
		
		Config.Activity_flag="1";
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(DailyTaskActivity.this);
		// The stored IMEI goes into the day-list and feedback request URLs, so it is read from
		// default shared preferences before any task starts.
		Config.EMEI_SAVEDSTRING = sharedPrefs.getString(
				Config.EMEI_PREFERENCE, "");
		// dynamic date implementation
		txt_currentDate = (TextView) findViewById(R.id.txt_currentDate);
		
		btn_Date_Previous = (Button) findViewById(R.id.btn_Date_Previous);
		btn_Date_Next = (Button) findViewById(R.id.btn_Date_Next);
		
		// open the date picker when the date is tapped
		txt_currentDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog hands the id to onCreateDialog, which builds the picker from pYear,
				// pMonth and pDay; those fields change only in onCreate and onDateSet, not in
				// Previous or Next.
				showDialog(DATE_DIALOG_ID);
				
			}
		});
		
		
		
		btn_Date_Previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The step starts from whatever day the label shows: the text is parsed with df,
				// moved one day and formatted again.
				String curdt =txt_currentDate.getText().toString().trim();
				try {
				 
					//Setting the date to the given date
					Date dt = df.parse(curdt);
					c.setTime(dt);
					// Calendar.add carries into month and year, so stepping back from the first
					// day of a month lands on the last day of the previous month.
					c.add(Calendar.DAY_OF_MONTH,-1);
					 formattedDate = df.format(c.getTime());
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				System.out.println("prev date=="+formattedDate);
				 txt_currentDate.setText(formattedDate);
				// Both placeholders are plain text replacements; the date goes in exactly as df
				// formats it.
				String strUrl = Config.Daily_Task_List_History.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate);
				new JSONAsyncTask().execute(strUrl);
			}
		});
		
		btn_Date_Next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String curdt =txt_currentDate.getText().toString().trim();
				try {
					 
					//Setting the date to the given date
					Date dt = df.parse(curdt);
					c.setTime(dt);
					// Same arithmetic as Previous with plus one; stepping forward from the last
					// day of a month lands on the first day of the next.
					c.add(Calendar.DAY_OF_MONTH,1);
					formattedDate = df.format(c.getTime());
					
				} catch (ParseException e) {
					e.printStackTrace();}
				Log.v("NEXT DATE : ", formattedDate);
				txt_currentDate.setText(formattedDate);
				String strUrl = Config.Daily_Task_List_History.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate);
				new JSONAsyncTask().execute(strUrl);
			}
		});
		// The picker's starting values are today's date, taken from a separate Calendar so c is
		// left untouched.
		Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		// display the current date
		
		updateDisplay();
		
		// Initial load for today; the list view is looked up before execute because
		// JSONAsyncTask.onPostExecute sets its adapter.
		String strUrl = Config.Daily_Task_List_History.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate);
		mListViewDailyTask = (ListView) findViewById(R.id.list);
		new JSONAsyncTask().execute(strUrl);
		
		mListViewDailyTask.setOnItemClickListener(new OnItemClickListener() {
	        
	        public void onItemClick(AdapterView<?> parent, View view,
	                int position, long id) {
	        	
	        	// The task id is captured as a final local so every nested listener and request
	        	// URL of this dialog refers to the tapped task, even if the main list reloads
	        	// meanwhile.
	        	final String tid=dailyTaskList.get(position).getTaskid();
	        	final String s="Task ID : "+ dailyTaskList.get(position).getTaskid()+"\n"+
	        		"Description : "+dailyTaskList.get(position).getTaskdescr()+"\n"+
	        		"Category : "+dailyTaskList.get(position).getTaskcategory()+"\n"+
	        		"Duration : "+dailyTaskList.get(position).getTaskduration()+"min"+"\n"+
	        		"Time : "+dailyTaskList.get(position).getScheduledatetime()+"\n"+ 
	        		"Contact Person : "+dailyTaskList.get(position).getContactperson()+"\n"+
	        		"Mobile No. : "+dailyTaskList.get(position).getMobileno()+"\n"+
	        		"Address : "+dailyTaskList.get(position).getAddress()+"\n"+
	        		"Remark : "+dailyTaskList.get(position).getRemark()+"\n"+
	        		"Geo Address : "+dailyTaskList.get(position).getGeoaddress()+"\n"+
	        		"Priority : "+dailyTaskList.get(position).getPriority()+"\n"+
	        		"Status: "+dailyTaskList.get(position).getTaskstatus();
	        	
	        	// The tapped task's geo address and description go into static fields before the
	        	// detail dialog opens, so they are already set when View Map starts its activity
	        	// with an Intent that carries no extras.
	        	geoDaily=String.valueOf(dailyTaskList.get(position).getGeoaddress());
	        	System.out.println(geoDaily);
	        	
	        	geoDailyDesc=String.valueOf(dailyTaskList.get(position).getTaskdescr());
	        	System.out.println(geoDailyDesc);
	        	
			
			// Full-screen detail dialog; its label shows the twelve fields joined into s, one per
			// line.
			final Dialog taskDialog = new Dialog(DailyTaskActivity.this);
			taskDialog.setContentView(R.layout.daily_list_item);
			taskDialog.setTitle("Daily Task");
			taskDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			
			
			TextView empid_label = (TextView) taskDialog.findViewById(R.id.empid_label);

			Button btn_viewmap = (Button)taskDialog.findViewById(R.id.btn_viewmap);
			Button btn_feedback =(Button)taskDialog.findViewById(R.id.btn_feedback);
			Button btn_assign_history =(Button)taskDialog.findViewById(R.id.btn_assign_history);
			Button btn_status_history =(Button)taskDialog.findViewById(R.id.btn_status_history);
			
			empid_label.setTextSize(15);
			empid_label.setTextColor(Color.BLACK);
			taskDialog.show();

			empid_label.setText(""+s);
			
			btn_viewmap.setOnClickListener(new OnClickListener() {
	            
	            public void onClick(View v) {
	            Intent map = new Intent(DailyTaskActivity.this, LocationMapViewFeedbackDailyTaskViewMap.class);
				startActivity(map);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					
				}
				
			});
			
			// Opens a full-screen feedback list for tid; the list view is kept in a field of this
			// listener because ViewFeedBackAsyncTask, an inner class of the listener, binds it in
			// onPostExecute.
			btn_feedback.setOnClickListener(new OnClickListener() {
				ListView mListViewFeedBack;

				public void onClick(View v) {
					final Dialog feedbackListDialog = new Dialog(DailyTaskActivity.this);
					feedbackListDialog.setContentView(R.layout.emp_list_view_feedback);
					feedbackListDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					feedbackListDialog.setTitle("View Feedback");
					
					mListViewFeedBack = (ListView) feedbackListDialog.findViewById(R.id.list);

					Button btnViewMap = (Button) feedbackListDialog.findViewById(R.id.btnViewMap);
					btnViewMap.setOnClickListener(new OnClickListener() {
				        
				        // The Intent is built once, when this listener is created, and reused on
				        // every press.
				        Intent map = new Intent(DailyTaskActivity.this, LocationMapViewFeedbackDailyTask.class);
						
						
						public void onClick(View v) {
							startActivity(map);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							
						}
					});
					
					feedbackListDialog.show();
					
					// The list is replaced before the task starts, since doInBackground appends to
					// whatever viewFeedBackList refers to at that time.
					viewFeedBackList = new LinkedList<ModelClassViewFeedback>();
					String strUrl = Config.View_FeedBack_url.replace("<tid>", tid).replace("<imei>", Config.EMEI_SAVEDSTRING);
					new ViewFeedBackAsyncTask().execute(strUrl);
					
					// A tapped feedback entry shows its seven fields in a second dialog, and its
					// location and remark are stored in the static fields before that dialog's
					// View Map button can start the pin map activity.
					mListViewFeedBack.setOnItemClickListener(new OnItemClickListener() {
				        public void onItemClick(AdapterView<?> parent, View view,
				                int position, long id) {
							
				        	
				        	
							String s="Sr No. : "+ viewFeedBackList.get(position).getSrno()+"\n"+
									"Task ID : "+viewFeedBackList.get(position).getTaskid()+"\n"+
											"Employee Name : "+viewFeedBackList.get(position).getEmpname()+"\n"+
											"Image : "+viewFeedBackList.get(position).getFimage()+"\n"+
											"Time : "+viewFeedBackList.get(position).getSubmiton()+"\n"+
											"Location : "+viewFeedBackList.get(position).getFlocation()+"\n"+
											"Remark : "+viewFeedBackList.get(position).getRemark();
				        	
				        	geoFeedback=String.valueOf(viewFeedBackList.get(position).getFlocation());
				        	remark=String.valueOf(viewFeedBackList.get(position).getRemark());
				        	System.out.println(geoFeedback);
				
						final Dialog feedbackEntryDialog = new Dialog(DailyTaskActivity.this);
						feedbackEntryDialog.setContentView(R.layout.view_feedback_list_item);
						feedbackEntryDialog.setTitle("View FeedBack");
						feedbackEntryDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						
						
						TextView empid_label = (TextView) feedbackEntryDialog.findViewById(R.id.empid_label);
						Button btnOk = (Button) feedbackEntryDialog.findViewById(R.id.btnOk);
						Button btnViewMap = (Button) feedbackEntryDialog.findViewById(R.id.btnViewMap);
						ImageView imgfeedimg = (ImageView) feedbackEntryDialog.findViewById(R.id.imgfeedimg);
						
						
						empid_label.setTextSize(15);
						empid_label.setTextColor(Color.DKGRAY);
						feedbackEntryDialog.show();
						
						empid_label.setText(""+s);
						imgfeedimg.setImageResource(R.drawable.noimage);
						
						String imnm=viewFeedBackList.get(position).getFimage();
						
						// The placeholder set above stays unless the name is real: "N/A" in any
						// letter case or an empty name skips the download, while any other name is
						// URL-encoded and substituted for every <imgnm> in the template.
						if(!(imnm.equalsIgnoreCase("N/A") || imnm.equalsIgnoreCase(""))){
							System.out.println("img not N/A");
							String imageUrl = Config.IMAGE_DOWNLOAD_API.replaceAll("<imgnm>",URLEncoder.encode(viewFeedBackList.get(position).getFimage()));
							loadImage(imageUrl,imgfeedimg);
						}
						else{System.out.println("img N/A");}
						
						
						btnOk.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								feedbackEntryDialog.dismiss();
							
							}
						});
						btnViewMap.setOnClickListener(new OnClickListener() {
													  
							 Intent map = new Intent(DailyTaskActivity.this, LocationMapViewFeedbackPinDailyTask.class);
							
							
							public void onClick(View v) {
								startActivity(map);
								overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
							}
						});	
						
				        }
						// The URL is stored on the view's tag and only the view is passed to
						// execute, so DownloadImageTask can reach the URL only through that tag.
						protected void loadImage(String imageUrl,	ImageView imageView) {
								imageView.setTag(imageUrl);
								DownloadImageTask mTask = new DownloadImageTask();
								mTask.execute(imageView);
								
								}

					});	
				   }
					
					
					// Runs one GET for the feedback URL; on HTTP 200 every element of the returned
					// JSON array becomes a ModelClassViewFeedback appended to viewFeedBackList,
					// and true is returned.
					class ViewFeedBackAsyncTask extends AsyncTask<String, Void, Boolean> {
						/**
						 * Built when the task object is created on the UI thread, shown in
						 * onPreExecute and dismissed in onPostExecute.
						 */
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
								HttpGet httpGet = new HttpGet(params[0]);
								HttpClient httpclient = new DefaultHttpClient();
								HttpResponse response = httpclient.execute(httpGet);
								int status = response.getStatusLine()
										.getStatusCode();
								System.out.println("web status==" + status);
								// Any status other than 200 falls through to return false without
								// reading the body.
								if (status == HttpStatus.SC_OK) {
									HttpEntity entity = response.getEntity();
									String data = EntityUtils.toString(entity);
									System.out.println("Line===>" + data);
									JSONArray jarray = new JSONArray(data);
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject jo = jarray.getJSONObject(i);
										ModelClassViewFeedback VFMessage = new ModelClassViewFeedback();
										// Each getString throws JSONException for a missing key;
										// entries appended before the failing one stay in the list
										// while the result becomes false, so if the third object
										// lacks "remark" the list shows two entries and the
										// failure toast.
										VFMessage.setSrno(jo.getString("srno"));
										VFMessage.setTaskid(jo.getString("taskid"));
										VFMessage.setEmpname(jo.getString("empname"));
										VFMessage.setSubmiton(jo.getString("submiton"));
										VFMessage.setFimage(jo.getString("fimage"));
										VFMessage.setFlocation(jo.getString("flocation"));
										VFMessage.setRemark(jo.getString("remark"));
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
							// The adapter is set even on failure, so the dialog shows whatever
							// entries were appended, possibly none, along with the toast.
							progressDialog.dismiss();
							adapterviewFeedback = new ListViewAdapterViewFeedBack(DailyTaskActivity.this,
									viewFeedBackList);
							mListViewFeedBack.setAdapter(adapterviewFeedback);
							adapterviewFeedback.notifyDataSetChanged();
							
							if (!result) {
								Toast.makeText(getApplicationContext(),
										"Unable to fetch data from server",
										Toast.LENGTH_LONG).show();
							}

						}

					}
					
			});	
			
			// Same pattern as feedback, for the assignment history of tid; this URL template takes
			// only the task id, not the IMEI.
			btn_assign_history.setOnClickListener(new OnClickListener() {
				ListView mAssignHistory;

				public void onClick(View v) {
					final Dialog assignHistoryListDialog = new Dialog(DailyTaskActivity.this);
					assignHistoryListDialog.setContentView(R.layout.emp_list);
					assignHistoryListDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					assignHistoryListDialog.setTitle("AssignTask Status History");
					
					mAssignHistory = (ListView) assignHistoryListDialog.findViewById(R.id.list);

					assignHistoryListDialog.show();
					
					assignHistoryList = new LinkedList<ModelClassAssignHistory>();
					String strUrl = Config.View_AssignTask_Status_History.replace("<tid>", tid);
					new AssignHistoryAsyncTask().execute(strUrl);
					
					// A tapped assignment entry shows task id, status, employee name and time in a
					// dialog closed by its OK button.
					mAssignHistory.setOnItemClickListener(new OnItemClickListener() {
				        public void onItemClick(AdapterView<?> parent, View view,
				                int position, long id) {
							
						String s="Task ID : "+ assignHistoryList.get(position).getTaskid()+"\n"+
									"Status : "+assignHistoryList.get(position).getStatus()+"\n"+
											"Employee Name : "+assignHistoryList.get(position).getEmpname()+"\n"+
											"Time : "+assignHistoryList.get(position).getTaskmdate();
				
						final Dialog assignHistoryEntryDialog = new Dialog(DailyTaskActivity.this);
						assignHistoryEntryDialog.setContentView(R.layout.assign_history_list_item);
						assignHistoryEntryDialog.setTitle("AssignTask Status History");
						assignHistoryEntryDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						
						
						TextView empid_label = (TextView) assignHistoryEntryDialog.findViewById(R.id.empid_label);

						empid_label.setTextSize(15);
						empid_label.setTextColor(Color.DKGRAY);
						
						Button btnOk = (Button) assignHistoryEntryDialog.findViewById(R.id.btnOk);
						assignHistoryEntryDialog.show();
						
						empid_label.setText(""+s);
						
						btnOk.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								assignHistoryEntryDialog.dismiss();
							}
						});
					

				        }

					});	
				    }	
					// Fills assignHistoryList from the GET response with four fields per JSON
					// object, returning true only on HTTP 200 with a parseable array.
					class AssignHistoryAsyncTask extends AsyncTask<String, Void, Boolean> {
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
								HttpGet httpGet = new HttpGet(params[0]);
								HttpClient httpclient = new DefaultHttpClient();
								HttpResponse response = httpclient.execute(httpGet);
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
										VFMessage.setTaskid(jo.getString("taskid"));
										VFMessage.setStatus(jo.getString("status"));
										VFMessage.setEmpname(jo.getString("empname"));
										VFMessage.setTaskmdate(jo.getString("taskmdate"));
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
							
							// A successful call that returns an empty array is reported through an
							// alert before the empty adapter is set; a failed call skips the alert
							// and shows only the toast.
							if(assignHistoryList.size() == 0 && result)
							{
								AlertDialog.Builder alert = new AlertDialog.Builder(DailyTaskActivity.this);
								   	  alert.setTitle("Unsuccess");
								   	  alert.setMessage("U Enter Wrong Task Id...!!!");
									  alert.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
									  public void onClick(DialogInterface dialog, int whichButton) {
										  dialog.dismiss();
									  }
									  });
					    
									
									AlertDialog alertDialog = alert.create();
									alertDialog.show();
							}
							adapterassignhistory = new ListViewAdapterAssignHistory(DailyTaskActivity.this,
									assignHistoryList);
							mAssignHistory.setAdapter(adapterassignhistory);
							progressDialog.dismiss();
							adapterassignhistory.notifyDataSetChanged();
							
							
							
							if (!result) {
								Toast.makeText(getApplicationContext(),
										"Unable to fetch data from server",
										Toast.LENGTH_LONG).show();
							}

						}

					}
					
			});	
			
			// Status history for tid; unlike the assignment dialog, this list dialog has its own
			// View Map button that starts the status-history map activity.
			btn_status_history.setOnClickListener(new OnClickListener() {
				ListView mViewStatusHistory;

				public void onClick(View v) {
				final Dialog statusHistoryListDialog = new Dialog(DailyTaskActivity.this);
					
				statusHistoryListDialog.setContentView(R.layout.emp_list_view_status_history);
				statusHistoryListDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				statusHistoryListDialog.setTitle("View Task Status Hisory");
				
				mViewStatusHistory = (ListView) statusHistoryListDialog.findViewById(R.id.list);

				Button btnViewMap = (Button) statusHistoryListDialog.findViewById(R.id.btnViewMap);
				
				
				statusHistoryListDialog.show();
				
				btnViewMap.setOnClickListener(new OnClickListener() {
			        
			        Intent map = new Intent(DailyTaskActivity.this, LocationMapViewStatusHistoryDailyTask.class);
					
					
					public void onClick(View v) {
						startActivity(map);
						
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						 
					}
				});
				
				// Replaced before the task starts for the same reason as viewFeedBackList.
				viewStatusHistoryList = new LinkedList<ModelClassViewStatusHistory>();
				
				String strUrl = Config.View_Status_History.replace("<tid>", tid);
				new ViewStatusHistoryAsyncTask().execute(strUrl);
				
				mViewStatusHistory.setOnItemClickListener(new OnItemClickListener() {
			        public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
						
					String s="Task ID : "+ viewStatusHistoryList.get(position).getTaskid()+"\n"+
							"Employee Name : "+viewStatusHistoryList.get(position).getEmpname()+"\n"+
									"Current Status : "+viewStatusHistoryList.get(position).getStatus()+"\n"+
									"Remark : "+viewStatusHistoryList.get(position).getRemark()+"\n"+
									"Time : "+viewStatusHistoryList.get(position).getTaskmdate()+"\n"+
									"Last Status : "+viewStatusHistoryList.get(position).getLaststatus()+"\n"+
									"Geo Address : "+viewStatusHistoryList.get(position).getLocation();
					
					
					// The entry's location and remark go into static fields before the entry
					// dialog opens, so they are set before its View Map button can start the pin
					// map activity.
					geoViewHistoryDailyTask=String.valueOf(viewStatusHistoryList.get(position).getLocation());
			        System.out.println(geoViewHistoryDailyTask);
			        descViewHistoryDailyTask=String.valueOf(viewStatusHistoryList.get(position).getRemark());
			        System.out.println("test desc"+descViewHistoryDailyTask);
					final Dialog statusHistoryEntryDialog = new Dialog(DailyTaskActivity.this);
					statusHistoryEntryDialog.setContentView(R.layout.view_status_history_list_item);
					statusHistoryEntryDialog.setTitle("View Task Status Hisory");
					statusHistoryEntryDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					
					
					TextView empid_label = (TextView) statusHistoryEntryDialog.findViewById(R.id.empid_label);
					Button btnOk = (Button) statusHistoryEntryDialog.findViewById(R.id.btnOk);
					Button btnViewMap = (Button) statusHistoryEntryDialog.findViewById(R.id.btnViewMap);
					
					empid_label.setTextSize(15);
					empid_label.setTextColor(Color.DKGRAY);
					statusHistoryEntryDialog.show();
					
					empid_label.setText(""+s);
					
					btnOk.setOnClickListener(new OnClickListener() {
						
						public void onClick(View v) {
							statusHistoryEntryDialog.dismiss();
						
						}
					});
					
					btnViewMap.setOnClickListener(new OnClickListener() {
						
						
						 Intent map = new Intent(DailyTaskActivity.this, LocationMapViewStatusHistoryPinDailyTask.class);
										
						
						public void onClick(View v) {
							startActivity(map);
							overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
						}
					});	
			
					
			        }

				});	
			
				    }
					
					// Same request and parsing as the other tasks with eight fields per object;
					// this one shows no progress dialog, so the list just fills once onPostExecute
					// binds it.
					class ViewStatusHistoryAsyncTask extends AsyncTask<String, Void, Boolean> {

						@Override
						protected Boolean doInBackground(String... params) {
							try {
								HttpGet httpGet = new HttpGet(params[0]);
								HttpClient httpclient = new DefaultHttpClient();
								HttpResponse response = httpclient.execute(httpGet);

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
										ModelClassViewStatusHistory VFMessage = new ModelClassViewStatusHistory();
										VFMessage.setTshid(jo.getString("tshid"));
										VFMessage.setTaskid(jo.getString("taskid"));
										VFMessage.setStatus(jo.getString("status"));
										VFMessage.setEmpname(jo.getString("empname"));
										VFMessage.setRemark(jo.getString("remark"));
										VFMessage.setTaskmdate(jo.getString("taskmdate"));
										VFMessage.setLaststatus(jo.getString("laststatus"));
										VFMessage.setLocation(jo.getString("location"));
										viewStatusHistoryList.add(VFMessage);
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
						
							// Binding happens whether or not the request succeeded, followed by
							// the toast on failure.
							adapterviewstatushistory = new ListViewAdapterViewTaskStatusHistory(DailyTaskActivity.this,
									viewStatusHistoryList);
							mViewStatusHistory.setAdapter(adapterviewstatushistory);
							adapterviewstatushistory.notifyDataSetChanged();
							
							if (!result) {
								Toast.makeText(getApplicationContext(),
										"Unable to fetch data from server",
										Toast.LENGTH_LONG).show();
							}

						}

					}
					
			});

		    }
	   });
		// Opens the menu built by onCreateOptionsMenu.
		btnOptionMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 openOptionsMenu();
			}
		});
		}
	
	// create the date picker dialog
	@Override
	protected Dialog onCreateDialog(int id) {

		// Only DATE_DIALOG_ID builds a dialog; other ids return null. The activity keeps the
		// managed dialog after the first call, so later showDialog calls reuse it rather than
		// calling this again.
		switch (id) {
		case DATE_DIALOG_ID:
			System.out.println("=========case dialog date-------");
			return new DatePickerDialog(this, pDateSetListener, pYear, pMonth,
					pDay);
		}
		return null;
	}

	// reload the task list for the picked date
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked day, then refreshes the label, shows a toast and reloads that day's
		// tasks.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			pYear = year;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			System.out.println("--------datepicker call--------");

			// updateDisplay must run before displayToast, which reads the label text it writes.
			updateDisplay();
			displayToast();
			String mth = "";
			// The picker's month is zero-based, hence the plus one; single-digit months and days
			// get a leading zero to match df, so month index 9 and day 5 give the parts 10 and 05.
			if ((pMonth + 1) < 10) {
				mth = "0";
			}
			String dth = "";
			if (pDay < 10) {
				dth = "0";
			}
			formattedDate = pYear + "-" + mth + (pMonth + 1) + "-"+ dth + (pDay);
			txt_currentDate.setText(formattedDate);
			System.out.println("txt cur date=="+formattedDate);
			
			// The label now holds the picked day, so a later Previous or Next steps from it.
			String strUrl = Config.Daily_Task_List_History.replace("<imei>", Config.EMEI_SAVEDSTRING).replace("<date>", formattedDate);
			new JSONAsyncTask().execute(strUrl);
			
		}
	};

	/**
	 * Builds formattedDate and the label from pYear, pMonth and pDay in the same form df produces,
	 * so Previous and Next can parse the label back.
	 */
	private void updateDisplay() {


		String mth = "";
		if ((pMonth + 1) < 10) {
			mth = "0";
		}
		String dth = "";
		if (pDay < 10) {
			dth = "0";
		}
		formattedDate = pYear + "-" + mth + (pMonth + 1) + "-"+ dth + (pDay);
		
		txt_currentDate.setText(formattedDate);
	}

	/**
	 * Confirms the choice using the label text as written by the latest updateDisplay call.
	 */
	private void displayToast() {
		Toast.makeText(
				this,
				new StringBuilder().append("Date choosen is ")
						.append(txt_currentDate.getText()), Toast.LENGTH_SHORT)
				.show();
	}
	
	/**
	 * Fetches one day's tasks into a private list and publishes them only in onPostExecute, so
	 * dailyTaskList changes only on the UI thread, and a failed or partial load still replaces the
	 * previous day's entries.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
		private ProgressDialog progressDialog = new ProgressDialog(currentContext);
		/**
		 * Each task instance has its own list; when two loads overlap, whichever finishes last
		 * decides what the list shows.
		 */
		private LinkedList<ModelClassDailyTask> loaded = new LinkedList<ModelClassDailyTask>();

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
				HttpGet httpGet = new HttpGet(params[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);

				int status = response.getStatusLine()
						.getStatusCode();
				System.out.println("web status==" + status);
				// A status other than 200 returns false with loaded still empty, so the list ends
				// up cleared.
				if (status == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);
					System.out.println("Line===>" + data);
					JSONArray jarray = new JSONArray(data);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jo = jarray.getJSONObject(i);
						ModelClassDailyTask pstMessage = new ModelClassDailyTask();
						// Twelve keys are read per object; a missing one ends parsing with
						// JSONException, keeping the items already added to loaded.
						pstMessage.setTaskid(jo.getString("taskid"));
						pstMessage.setTaskdescr(jo.getString("taskdescr"));
						pstMessage.setTaskcategory(jo.getString("taskcategory"));
						pstMessage.setTaskduration(jo.getString("taskduration"));
						pstMessage.setScheduledatetime(jo.getString("scheduledatetime"));
						pstMessage.setContactperson(jo.getString("contactperson"));
						pstMessage.setMobileno(jo.getString("mobileno"));
						pstMessage.setAddress(jo.getString("address"));
						pstMessage.setRemark(jo.getString("remark"));
						pstMessage.setGeoaddress(jo.getString("geoaddress"));
						pstMessage.setPriority(jo.getString("priority"));
						pstMessage.setTaskstatus(jo.getString("taskstatus"));
						
						System.out.println("TaskDescr===>" + jo.getString("taskdescr"));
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
			// Clearing and refilling keeps the same list object that the item-click handler
			// indexes by position.
			dailyTaskList.clear();
			dailyTaskList.addAll(loaded);
			// An empty result gives "No Data found.." even when the request failed, in which case
			// the failure toast follows it.
			if (dailyTaskList.size() <= 0) {
				Toast.makeText(getApplication(), "No Data found..",
						Toast.LENGTH_LONG).show();
			}
			// A new adapter is built over the refreshed list on every load.
			adapterDailyTask = new ListViewAdapterDailyTask(DailyTaskActivity.this,dailyTaskList);
			mListViewDailyTask.setAdapter(adapterDailyTask);
			adapterDailyTask.notifyDataSetChanged();
			
			
			
			if (!result) {
				Toast.makeText(getApplicationContext(),"Unable to fetch data from server", Toast.LENGTH_LONG).show();
			}

		}

	}
	
	/**
	 * Inflates menu_main; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_main, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // item1 opens the daily task map activity; any other item is passed to the base class.
	    switch (item.getItemId()) {
	        case R.id.item1:
	        	Intent i = new Intent(DailyTaskActivity.this,LocationMapDailyTaskActivity.class);
	 			startActivity(i);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}
