/*
 * Decides whether this device may enter MainActivity, registering it with the server when needed.
 * onCreate reads the IMEI into Config.EMEI_SAVEDSTRING and preferences before onResume builds the
 * check URL from it. On each resume, when online, a background GET to the check URL either opens
 * MainActivity, closes the app pending approval, or reveals the registration form; when offline, a
 * stored "mid" decides instead. The Register button validates the form, sends a register GET and,
 * only when that answers "1", a check GET. Both paths parse the same five-field check reply and
 * store username, mobile_number, email and mid in the default SharedPreferences.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.net.URLEncoder;

public class Registration extends Activity {

	/**
	 * Static and shared by both background callbacks; onCreate assigns it, and the Activity
	 * lifecycle always runs onCreate before onResume, so the online branch of onResume finds it
	 * set.
	 */
	static SharedPreferences sharedPrefs;

	private EditText edt_reg_username;
	private EditText edt_reg_mobile_number;
	private EditText edt_reg_email;
	private Button btnRegister;
	/**
	 * Hidden at the start of every onResume and made visible only when the check reply shows the
	 * device is not registered, so the form appears only after the server has answered.
	 */
	private LinearLayout linearLayout1login;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);

		btnRegister = (Button) findViewById(R.id.btnRegister);
		edt_reg_username = (EditText) findViewById(R.id.edt_reg_username);
		edt_reg_mobile_number = (EditText) findViewById(R.id.edt_reg_mobile_number);
		edt_reg_email = (EditText) findViewById(R.id.edt_reg_email);
		linearLayout1login = (LinearLayout) findViewById(R.id.linearLayout1login);

		// get imei no
		System.out.println("before iemi==");
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = mTelephonyMgr.getDeviceId();
		// getDeviceId can return null; it becomes an empty string so the URL substitutions and the
		// stored preference always receive a string.
		if (imei == null)
			imei = "";
		// Must be set here because onResume, which runs after onCreate, builds the check URL from
		// this value.
		Config.EMEI_SAVEDSTRING = imei;
		System.out.println("iemi==" + imei);

		// save IMEI no in sharedpreference
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(Config.EMEI_PREFERENCE, imei);
		editor.commit();

		btnRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String str_username = edt_reg_username.getEditableText()
						.toString().trim();
				String str_mobile = edt_reg_mobile_number.getEditableText()
						.toString().trim();
				String str_email = edt_reg_email.getEditableText().toString()
						.trim();
				// validation chck
				if (str_username != null && str_username.length() > 2) {

					if (str_email != null && str_email.length() > 4
							&& str_email.contains("@")) {

						if (str_mobile != null && str_mobile.length() == 10) {
							String registerUrl = new String(
									Config.Register_Url);
							// The user-typed values are URL-encoded before they replace the
							// placeholders; the IMEI is inserted exactly as read in onCreate.
							registerUrl = registerUrl.replaceAll("<usnm>", URLEncoder.encode(str_username));
							registerUrl = registerUrl.replaceAll("<imei>", Config.EMEI_SAVEDSTRING);
							registerUrl = registerUrl.replaceAll("<mob>", URLEncoder.encode(str_mobile));
							registerUrl = registerUrl.replaceAll("<email>", URLEncoder.encode(str_email));

							System.out.println("login1 : " + registerUrl);
							// Both URLs are built here on the UI thread and handed to the task,
							// arriving as params[0] and params[1].
							String checkRegisterUrl = new String(Config.Check_Register_Url);
							checkRegisterUrl = checkRegisterUrl.replaceAll("<imei>", Config.EMEI_SAVEDSTRING);
							// the requests run off the UI thread; their answers are handled in onPostExecute
							new AsyncTask<String, Void, String[]>() {

								@Override
								protected String[] doInBackground(String... params) {
									try {
										String registerResponse = CustomHttpClient.executeHttpGet(
												params[0]).toString().trim();
										String checkResponse = null;
										// The check request is sent only when the register reply
										// equals "1" ignoring case; otherwise result[1] stays
										// null.
										if (registerResponse.equalsIgnoreCase("1")) {
											System.out.println("login2 : " + params[1]);
											checkResponse = CustomHttpClient.executeHttpGet(params[1]).toString().trim();
										}
										return new String[] { registerResponse, checkResponse };
									} catch (Exception e) {
										e.printStackTrace();
										return null;
									}
								}

								@Override
								protected void onPostExecute(String[] result) {
									if (result == null) {
										Toast.makeText(
												getApplicationContext(),
												"Cannot connect to Server ,Temporary Server Is Down.",
												Toast.LENGTH_LONG).show();

										finish();
										// finish closes this screen and moveTaskToBack sends the
										// whole task to the background, so the user is not left on
										// an empty screen.
										moveTaskToBack(true);
										return;
									}
									String registerResponse = result[0];
									System.out.println("login resp==" + registerResponse);

									// A register reply other than "1" leaves the form open with a
									// not-registered toast, and the user can try again.
									if (registerResponse != null && !registerResponse.equals("")
											&& registerResponse.equalsIgnoreCase("1")) {

										String checkResponse = result[1];
										System.out.println("check manager==" + checkResponse);
										// A check reply without a comma cannot be a field list, so
										// it is treated as registration sent but not yet approved.
										if (checkResponse != null && !checkResponse.equals("")
												&& checkResponse.contains(",")) {
											// for managerId
											String checkValues = checkResponse.replace("[", "")
													.replace("]", "");
											String[] arr = checkValues.split(",");
		
											System.out.println("arr length=="
													+ arr.length);
											
											if (arr.length == 5) {
		
												String mgid = arr[1].trim();
												// A manager id of "0" is treated as not yet
												// approved; it also matches the default that the
												// offline branch of onResume reads, so an unapproved
												// device is never let in offline.
												if (!mgid.equalsIgnoreCase("0")) {
													SharedPreferences.Editor editor = sharedPrefs
															.edit();
	
													editor.putString("username", arr[0].replace("\"", "").trim());
													editor.putString("mobile_number", arr[3].replace("\"", "").trim());
													editor.putString("email",arr[4].replace("\"", "").trim());
													editor.putString("mid", mgid);
													// Saved so that a later offline resume can admit the
													// user through the stored mid without reaching the
													// server.
													editor.commit();
		
													// Finishing before MainActivity starts keeps this
													// screen off the back stack.
													finish();
		
													Intent homeScreenIntent = new Intent(
															v.getContext(),
															MainActivity.class);
													startActivity(homeScreenIntent);
		
												} else {
													Toast.makeText(
															getApplicationContext(),
															"Your Registration details sent successfully to Admin. After geting response from Admin you can access Application.",
															Toast.LENGTH_LONG).show();
													finish();
													moveTaskToBack(true);
												}
											} else {
												Toast.makeText(
														getApplicationContext(),
														"Your Registration details sent successfully to Admin. After geting response from Admin you can access Application.",
														Toast.LENGTH_LONG).show();
												finish();
												moveTaskToBack(true);
											}
										} else {
											Toast.makeText(
													getApplicationContext(),
													"Your Registration details sent successfully to Admin. After geting response from Admin you can access Application.",
													Toast.LENGTH_LONG).show();
										
											finish();
											moveTaskToBack(true);
										}
									} else {
										Toast.makeText(
												getApplicationContext(),
												"Your Mobile Device is not registerd with Admin. Please try again",
												Toast.LENGTH_LONG).show();
									}
								}
							}.execute(registerUrl, checkRegisterUrl);

						} else {
							Toast.makeText(getApplicationContext(),
									"Invalid Mobile Number.",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(getApplicationContext(),
								"Invalid Email Id.", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Invalid User Name.", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("on resume");
		// check is exists in server or not.
		linearLayout1login.setVisibility(View.GONE);

		// getActiveNetworkInfo returns null with no network, which the next line sends to the
		// offline branch.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {

			String checkRegisterUrl = new String(Config.Check_Register_Url);
			checkRegisterUrl = checkRegisterUrl.replaceAll("<imei>", Config.EMEI_SAVEDSTRING);

			System.out.println("login : " + checkRegisterUrl);
			// the request runs off the UI thread; its answer is handled in onPostExecute
			new AsyncTask<String, Void, String>() {

				@Override
				protected String doInBackground(String... params) {
					try {
						// Returns the raw body, or null on any exception; trimming and parsing
						// happen on the UI thread.
						return CustomHttpClient.executeHttpGet(params[0]);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(String response) {
					if (response == null) {
						Toast.makeText(getApplicationContext(),"Cannot connect to Server ,Temporary Server Is Down.",Toast.LENGTH_LONG).show();
						finish();
						moveTaskToBack(true);
						return;
					}
					String checkResponse = response.toString().trim();
					System.out.println("get 5==" + checkResponse);
					// Parsed exactly as in the register path: five fields, manager id at index 1,
					// and "0" meaning not yet approved.
					if (checkResponse != null && !checkResponse.equals("") && checkResponse.contains(",")) {

						String checkValues = checkResponse.replace("[", "").replace("]", "");
						String[] arr = checkValues.split(",");

						System.out.println("arr length==" + arr.length);
						if (arr.length == 5) {

							String mgid = arr[1].trim();
							if (!mgid.equalsIgnoreCase("0")) {
								SharedPreferences.Editor editor = sharedPrefs
										.edit();

								editor.putString("username",arr[0].replace("\"", "").trim());
								editor.putString("mobile_number",arr[3].replace("\"", "").trim());
								editor.putString("email", arr[4].replace("\"", "").trim());
								editor.putString("mid", mgid);
								editor.commit();

								finish();

								Intent homeScreenIntent = new Intent(getApplicationContext(), MainActivity.class);
								startActivity(homeScreenIntent);

							} else {
								Toast.makeText(getApplicationContext(),
										"After geting response from Admin you can access Application.",
										Toast.LENGTH_LONG).show();
								finish();
								moveTaskToBack(true);
							}
						} else {
							// A reply with commas but not five fields is treated as an
							// unregistered device: the form is shown with a prompt to register
							// first.
							linearLayout1login.setVisibility(View.VISIBLE);
							Toast.makeText(
									getApplicationContext(),
									"Your device is not register with Admin. So first register.",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// A reply without a comma shows the form with no message.
						linearLayout1login.setVisibility(View.VISIBLE);
					}
				}
			}.execute(checkRegisterUrl);
		} else {

			System.out.println("else internet not available");
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			// "mid" defaults to "0" when nothing was ever stored, so a device that never completed
			// registration gets the blocking dialog rather than MainActivity.
			String managerId = sharedPrefs.getString("mid", "0");

			System.out.println("manager id resume==" + managerId);
			if (!managerId.equalsIgnoreCase("0")) {
				finish();
				Intent intmanager = new Intent(Registration.this,
						MainActivity.class);
				startActivity(intmanager);
				Toast.makeText(getApplicationContext(),
						"Intenet connection is not available.",
						Toast.LENGTH_LONG).show();
			} else {

				AlertDialog internet = new AlertDialog.Builder(Registration.this)
						.create();
				internet.setTitle("Error!");
				// Not cancelable, so Back cannot dismiss it; the only way out is OK, which closes
				// the screen and sends the task to the background.
				internet.setCancelable(false);
				internet.setMessage("Intenet connection is not available.");
				
				internet.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
						moveTaskToBack(true);
					}
				});
				internet.show();
			}
		}

	}

}
