/*
 * Provides the screen frame that the app's screens share. onCreate attaches a slide-in menu
 * drawer, wires the header buttons, builds the menu rows and restarts the tracking alarm when the
 * saved tracking flag is on. The header's main button opens a popup whose entries either switch
 * the content area between panels (send-post, invite) or open full-screen dialogs for stored
 * messages and app sharing. Every contact picker clears and refills the one shared ContactBean
 * list and binds a fresh AdapterBase, and its OK handler later reads the check flags from that
 * list. Network calls run in AsyncTasks or plain threads, and their results come back to the UI
 * thread through onPostExecute or a Handler.
 */
package com.mellatix.gps.employee.tracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellatix.gps.employee.tracking.sqlite.GcmMessageDataSource;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import net.simonvt.menudrawer.MenuDrawer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives on each instance, except the static fields, which every new instance
 * overwrites or clears in onCreate or in the dialogs it opens.
 */
public class BaseActivity extends Activity {
    /**
     * linearContentLayout, linlaysendpost and linlayinvite are switched so that only one shows at
     * a time; the popup handlers and onBackPressed each set all of them together.
     */
    protected LinearLayout   linearContentLayout;
    protected RelativeLayout   linearContentLayout1;
    protected LinearLayout linlaysendpost;
    protected LinearLayout linlayinvite;
    private LinearLayout linlaybackgroundimg;
    /**
     * Set to this activity at the start of every onCreate, so it always points at the most
     * recently created instance; toasts, the stored-messages dialog and the e-mail contact query
     * all go through it.
     */
    public static Context currentContext;

    private MenuDrawer menuDrawer;
    TextView txtHeader;
    ListView listview;
    protected Button btnMenuLine;
    protected Button btnOptionMenu;
    protected Button btnMain;
    protected Button btnShareApp;
    protected Button btnInvite;
    protected Button btnSendMessage;
    protected Button btnExit;
    protected LinearLayout linlaymsg;
    /**
     * Cached copy of the currentlyTracking preference. Every decision re-reads the preference
     * first, because another instance or the tracker may have changed it since this field was set.
     */
    private boolean currentlyTracking;
    ArrayAdapter<String> adapter_reason;
    static SharedPreferences sharedPrefs;
    /**
     * Formats the cutoff that the stored-messages dialog passes to the data source's delete;
     * Locale.US keeps the digits and separators fixed whatever language the device uses.
     */
    protected static final SimpleDateFormat dialogDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Static and filled from the mobile_number default preference by the image-upload and
     * send-post paths; the invite message text also reads it, so it holds whatever value was
     * loaded last.
     */
    static String mobNo = "";
    /**
     * Created each time the stored-messages dialog opens; the Clear handler notifies it after the
     * backing lists are emptied so the dialog list redraws empty.
     */
    public static LazyAdapter messageAdapter;
    private PopupWindow pwindo;
    /**
     * Opened afresh each time the stored-messages dialog opens; it is static, so the most recent
     * opening replaces the previous one.
     */
    static GcmMessageDataSource dialogMessageDataSource;
    /**
     * Shows how many contacts the pick-contacts dialog selected; a new pick or the clear button
     * resets it to 0 before anything else happens.
     */
    private static TextView textselcont22;

    String cnumber = "";
    String userName = "";
    String emailAddress = "";
    /**
     * The one contact list that every picker shares (invite panel, share by SMS, share by e-mail,
     * pick contacts). Each picker clears and refills it, so it only ever holds the rows and check
     * flags of the picker opened last.
     */
    private List<ContactBean> list = new ArrayList<ContactBean>();
    ArrayList<SlideMenuModel> arrayMenu;

    SlideMenuModel slideMenu;
    Button toggleBtn;
    TextView txtDistance;
    TextView relMenuSlide,btnLogout;
    TextView txtTitleMenu;
    private EditText edtpostmsg;
    Button BTN_pickcontacts22,BTN_clearpost22,BTN_cancelpost22;
    private ImageAdapter imageAdapter;
    private EditText edtposttitle22,edtpostmsg22;
    private LinearLayout linlayimagespost22;
    Button BTN_sendpost22,BTN_browseimage;
    private List<String> postgrplist = new ArrayList<String>();
    private ImageLoader imageLoader;
    private ArrayList<String> imageUrls;
    private DisplayImageOptions options;
    private ArrayList<String> selectedItems = new ArrayList<String>();
    /**
     * Collects image paths over every confirmation of the image picker and is only emptied by the
     * clear button, so a second pick adds to the first; the upload button sends each entry as a
     * separate request.
     */
    private List<String> selectedImagePathList = new ArrayList<String>();
    /**
     * Static reason list that GPSReasonAsyncTask fills on a background thread and trackingStatus
     * reads to build its spinner; onCreate clears it before each fetch because the task only
     * appends.
     */
    static LinkedList<ModelClassGPSReason> gpsReasonList = new LinkedList<ModelClassGPSReason>();
    List<String> resnlist = new ArrayList<String>();
    /**
     * Substituted for the <imei> placeholder in both the reason-list URL and the reason-submit
     * URL.
     */
    final String em = Config.EMEI_SAVEDSTRING;
    private CheckBox checkBoxall;
    private EditText inputSearch,EditTextph;
    private ListView listViewcontact;
    /**
     * Static backing list for the stored-messages dialog; it is cleared and refilled in place so
     * the adapter built on it always sees the current rows.
     */
    static LinkedList<GcmMessage> dialogMessageList= new LinkedList<GcmMessage>();
    /**
     * Stored messages older than this many days are deleted each time the stored-messages dialog
     * opens.
     */
    int dialogOlderDeleteDays = 30;
    /**
     * Replaced by every picker. The select-all checkboxes and search fields call
     * notifyDataSetChanged and getFilter on whichever adapter was bound last, which is why each
     * picker assigns this field before it wires those controls.
     */
    private AdapterBase contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        // Assigned first so that any toast or dialog raised during the rest of setup, including
        // the reason fetch's failure toast, has this instance as its context.
        currentContext = this;
        // Any value other than "0" makes onBackPressed take the branch that restarts MainActivity
        // instead of sending the task to the background.
        Config.Activity_flag = "1";

        // The reason-list URL is built from the Config template by substituting em for the <imei>
        // placeholder; the task's only argument is this URL.
        String getresonurl = Config.Reason_Show_Url.replace("<imei>", em);
        // Cleared before the fetch because GPSReasonAsyncTask only appends; without this, each
        // newly created screen would add the same reasons again and the spinner would show
        // duplicates.
        gpsReasonList.clear();
        new GPSReasonAsyncTask().execute(getresonurl);

        linlaymsg=(LinearLayout)findViewById(R.id.linlaymsg);
        linearContentLayout = (LinearLayout)findViewById(R.id.linearContentLayout);
        linearContentLayout1=(RelativeLayout)findViewById(R.id.linearContentLayout1);
        // this is important - it attaches the slider to the activity
        menuDrawer = MenuDrawer.attach(this);
        // The drawer now wraps the window, so the base layout has to be set through it and not
        // through the activity's own setContentView.
        menuDrawer.setContentView(R.layout.activity_base);

        // this sets how slider is dragged
        menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);

        // this sets the layout for the slide
        menuDrawer.setMenuView(R.layout.fragment_menu);

        // Must run after both the content layout and the menu layout are attached, because its
        // findViewById calls reach views in each; btnMenuLine and listview are null until it
        // returns.
        initialization();
        // this will show the slider when you click on the image
        btnMenuLine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Opens the drawer when it is closed and closes it when it is open.
                menuDrawer.toggleMenu();
            }
        });
        // The click is consumed with no action.
        btnOptionMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        // Builds a new popup on every click. The local buttons declared below shadow the fields of
        // the same names and belong only to this popup's layout, so their listeners are attached
        // again each time the popup is built.
        btnMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Screen rectangle of the background view, used to place the popup; for example, a
                // view at screen position (0, 48) that is 720 wide and 100 high gives right 720
                // and bottom 148.
                Rect location = locateView(linlaybackgroundimg);
                final LayoutInflater inflater = (LayoutInflater) BaseActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.aboutmenu,
                        (ViewGroup) findViewById(R.id.popup_elementgcm));

                // Passing true makes the popup focusable. Together with the background drawable
                // and outside-touchable flag set next, a touch outside the popup closes it.
                pwindo = new PopupWindow(layout,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pwindo.setBackgroundDrawable(new BitmapDrawable());
                pwindo.setOutsideTouchable(true);
                // Places the popup's top-left corner at the bottom-right corner of the background
                // view, using the rectangle from locateView.
                pwindo.showAtLocation(linlaybackgroundimg, Gravity.TOP | Gravity.LEFT, location.right, location.bottom);
                Button btnMessage = (Button) layout.findViewById(R.id.btnMessage);
                Button btnSendMessage = (Button) layout.findViewById(R.id.btnSendMessage);
                Button btnClear = (Button) layout.findViewById(R.id.btnClear);
                final Button btnShareApp = (Button) layout.findViewById(R.id.btnShareApp);
                final Button btnExit = (Button) layout.findViewById(R.id.btnExit);
                final Button btnInvite = (Button) layout.findViewById(R.id.btnInvite);

                // Asks for confirmation and then deletes every stored message. The popup is
                // dismissed before the alert is built, so the alert is the only window left on top
                // of the screen.
                btnClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pwindo.dismiss();
                        AlertDialog.Builder alert = new AlertDialog.Builder(BaseActivity.this);
                        alert.setTitle("Clear Message!!!");
                        alert.setMessage("Are you sure want to clear all Messages?.");

                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The database rows, the main screen's in-memory list and the
                                // dialog adapter are cleared together so that no screen shows rows
                                // that are already deleted.
                                MainActivity.gcmMessageDataSource.deleteall();
                                MainActivity.notificationListmsg.clear();
                                messageAdapter.notifyDataSetChanged();
                                dialog.dismiss();

                            }

                        });
                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }

                        });
                        alert.show();
                        pwindo.dismiss();
                    }
                });

                // Switches the content area to the send-post panel and then calls sendMessageMain,
                // which finds the panel's controls and registers their listeners again on every
                // visit.
                btnSendMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        linearContentLayout.setVisibility(View.GONE);
                        linearContentLayout1.setVisibility(View.GONE);
                        linlaysendpost.setVisibility(View.VISIBLE);
                        linlayinvite.setVisibility(View.GONE);
                        sendMessageMain();
                        pwindo.dismiss();
                    }
                });

                // Switches to the invite panel and then reloads the device contacts into the
                // shared list, so the checkboxes always start unticked.
                btnInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        linearContentLayout.setVisibility(View.GONE);
                        linearContentLayout1.setVisibility(View.GONE);
                        linlaysendpost.setVisibility(View.GONE);
                        linlayinvite.setVisibility(View.VISIBLE);
                        fetchContact();
                        pwindo.dismiss();
                    }
                });

                // Opens a full-screen dialog listing stored messages; the popup is left open
                // underneath it.
                btnMessage.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {


                        final Dialog messageDialog = new Dialog(
                                currentContext);
                        // FLAG_DIM_BEHIND darkens the screen behind the dialog; the no-title
                        // feature must be requested before setContentView adds the content.
                        messageDialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        View messageView = inflater.inflate(R.layout.gcmmsglayout, null);
                        messageDialog.setContentView(messageView);
                        // The size is set after the content view and before show, so the dialog
                        // fills the screen instead of wrapping its content.
                        messageDialog.getWindow().setLayout(
                                WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.FILL_PARENT);
                        messageDialog.show();

                        ListView messageListView = (ListView) messageView
                                .findViewById(R.id.listmsg);

                        // Each opening creates and opens a new data source. It then deletes rows
                        // stamped earlier than the moment exactly dialogOlderDeleteDays (30) days
                        // before now, and only afterwards loads the list, so expired rows never
                        // reach the adapter.
                        dialogMessageDataSource = new GcmMessageDataSource(BaseActivity.this);
                        dialogMessageDataSource.open();
                        Calendar c = Calendar.getInstance();
                        c.add(Calendar.DATE, -dialogOlderDeleteDays);
                        dialogMessageDataSource.delete(dialogDateFormat.format(c.getTime()));

                        // The result replaces the contents of the static list in place; a new
                        // LazyAdapter in mode "M" is then bound to it and stored in messageAdapter
                        // for the Clear handler to use.
                        List<GcmMessage> gMessagesList = dialogMessageDataSource.get("1000");
                        dialogMessageList.clear();
                        dialogMessageList.addAll(gMessagesList);
                        messageAdapter = new LazyAdapter(BaseActivity.this, dialogMessageList,"M");
                        messageListView.setAdapter(messageAdapter);
                        messageAdapter.notifyDataSetChanged();

                    }
                });



                // Closes the popup and opens the share dialog, whose six icons each start a
                // different share path. Every path except the fixed-text path first fetches the
                // share text from the server.
                btnShareApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pwindo.dismiss();

                        final Dialog shareDialog = new Dialog(
                                BaseActivity.this);
                        shareDialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        final LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                        View shareView = inflater.inflate(R.layout.share_it, null);
                        shareDialog.setContentView(shareView);
                        shareDialog.getWindow().setLayout(
                                WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.FILL_PARENT);
                        shareDialog.show();

                        final ImageView app_share_sms = (ImageView) shareView.findViewById(R.id.share_sms_image);
                        final ImageView app_share_whatsapp = (ImageView) shareView.findViewById(R.id.share_whatsapp_image);
                        final ImageView app_share_email = (ImageView) shareView.findViewById(R.id.share_email_image);
                        final ImageView app_share_facebook = (ImageView) shareView.findViewById(R.id.share_facebook_image);
                        final ImageView app_share_twitter = (ImageView) shareView.findViewById(R.id.share_twitter_image);
                        final ImageView app_share_google_plus = (ImageView) shareView.findViewById(R.id.share_google_plus_image);

                        // SMS share: the share dialog closes and a contact-search dialog opens.
                        // Its OK button merges the typed numbers with the ticked contacts and
                        // offers to open the SMS app with the server's short message.
                        app_share_sms.setOnClickListener(new View.OnClickListener() {
                            EditText EditText01share;
                            EditText EditTextphshare;
                            ListView ListView01share;
                            CheckBox checkBoxallshare;

                            @Override
                            public void onClick(View v) {
                                shareDialog.dismiss();

                                final Dialog smsDialog = new Dialog(
                                        BaseActivity.this);
                                smsDialog.getWindow().setFlags(
                                        WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                smsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                        final LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                        View smsView = inflater.inflate(R.layout.contactsearch, null);
                                smsDialog.setContentView(smsView);
                                smsDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
                                smsDialog.show();

                                ListView01share = (ListView) smsView.findViewById(R.id.ListView01share);
                                EditText01share = (EditText) smsView.findViewById(R.id.EditText01share);
                                EditTextphshare = (EditText) smsView.findViewById(R.id.EditTextphshare);
                                checkBoxallshare = (CheckBox) smsView.findViewById(R.id.checkBoxallshare);
                                final Button BTN_OKINsharesms = (Button) smsView.findViewById(R.id.BTN_OKINsharesms);
                                // Has to run after the four views above are found, because it
                                // clears checkBoxallshare and binds the adapter to
                                // ListView01share.
                                FetchFromContactshare();

                                BTN_OKINsharesms.setOnClickListener(new View.OnClickListener() {
                                    private String editboxcontact = "";
                                    private List<String> listcontno = new ArrayList<String>();


                                    public void onClick(View v) {
                                        // Cleared on every press so that repeated presses do not
                                        // add the same numbers again.
                                        listcontno.clear();

                                        editboxcontact = EditTextphshare.getText().toString().trim();

                                        // All spaces are removed before the length test, so a
                                        // number typed with spaces such as "23456 78901" is
                                        // counted as 11 characters.
                                        editboxcontact = editboxcontact.replace(" ", "");

                                        // Typed input of nine characters or fewer is ignored
                                        // completely. Longer input is split on commas, and each
                                        // token must still have at least ten characters; for
                                        // example "23456789012,345" gives one number and drops
                                        // "345".
                                        if (editboxcontact.length() > 9) {

                                            if (editboxcontact.contains(",")) {
                                                StringTokenizer st = new StringTokenizer(editboxcontact, ",");
                                                while (st.hasMoreTokens()) {
                                                    String n = st.nextToken().trim();
                                                    if (n.length() >= 10) {
                                                        // Keeps the last ten characters: "+992345678901"
                                                        // reversed gives "109876543299+", its first ten
                                                        // characters are "1098765432", and reversed back
                                                        // they give "2345678901". Country prefixes are
                                                        // dropped this way.
                                                        String rev = new StringBuffer(n).reverse().toString().trim();
                                                        String fir = rev.substring(0, 10).trim();
                                                        String sec = new StringBuffer(fir).reverse().toString().trim();
                                                        listcontno.add(sec);
                                                    }
                                                }
                                            } else {
                                                if (editboxcontact.length() >= 10) {

                                                    String rev = new StringBuffer(editboxcontact).reverse().toString().trim();
                                                    String fir = rev.substring(0, 10).trim();
                                                    String sec = new StringBuffer(fir).reverse().toString().trim();
                                                    listcontno.add(sec);
                                                }
                                            }
                                        }

                                        // Ticked contacts are added after the typed numbers with
                                        // the same ten-character rule. The list is not
                                        // deduplicated here, so a number that is both typed and
                                        // ticked appears twice.
                                        for (int i = 0; i < list.size(); i++) {
                                            boolean checkvalue = list.get(i).isCheck();
                                            if (checkvalue) {

                                                String secondnumber = list.get(i).getPhoneNo()
                                                        .trim();
                                                secondnumber = secondnumber.replace(" ", "");

                                                if (secondnumber.length() >= 10) {
                                                    String rev = new StringBuffer(secondnumber).reverse().toString().trim();

                                                    String fir = rev.substring(0, 10).trim();
                                                    String sec = new StringBuffer(fir).reverse().toString().trim();
                                                    listcontno.add(sec);

                                                }
                                            }
                                        }

                                        // Without a single usable number no request is made, only
                                        // a toast.
                                        if (listcontno.size() <= 0) {
                                            Toast.makeText(BaseActivity.currentContext,
                                                    "You dont have select any contact to Invite.",
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            // Fetches the short share text off the UI thread;
                                            // onPostExecute then runs on the UI thread, where the
                                            // dialog can be shown.
                                            new AsyncTask<Void, Void, String>() {
                                                @Override
                                                protected String doInBackground(Void... params) {
                                                    String inviteresp = "";
                                                    try {
                                                        // The same SHAREIT_URL + "aap" request is repeated
                                                        // by every share path; the paths differ only in
                                                        // which field they read and in how they send the
                                                        // text.
                                                        URL url = new URL(CommonUtilities.SHAREIT_URL + "aap");
                                                        URLConnection tc = url
                                                                .openConnection();
                                                        // Connect and read are each limited to 10000 ms, so
                                                        // a silent server fails the request after about 10
                                                        // seconds per phase instead of hanging.
                                                        tc.setConnectTimeout(10000);
                                                        tc.setReadTimeout(10000);

                                                        BufferedReader in = new BufferedReader(
                                                                new InputStreamReader(tc.getInputStream()));
                                                        String line;
                                                        // Every line of the body must be a JSON object whose
                                                        // androidAppMessages value is itself a JSON string;
                                                        // the text is read from that inner object, and the
                                                        // last line wins.
                                                        while ((line = in.readLine()) != null) {
                                                            JSONObject jsonObj = null;

                                                            jsonObj = new JSONObject(line);
                                                            inviteresp = jsonObj
                                                                    .getString("androidAppMessages");

                                                            JSONObject appMessagesJson = null;

                                                            appMessagesJson = new JSONObject(inviteresp);
                                                            inviteresp = appMessagesJson
                                                                    .getString("shortMessage");
                                                        }
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                        // Any failure, whether network, JSON or a missing
                                                        // key, is reduced to an empty string, which
                                                        // onPostExecute reports as a connection error.
                                                        inviteresp = "";
                                                    }
                                                    return inviteresp;
                                                }

                                                @Override
                                                protected void onPostExecute(String inviteresp) {
                                                    // The literal text null is rejected as well as the
                                                    // empty string, so a null share text from the server
                                                    // is never sent.
                                                    if (inviteresp.equalsIgnoreCase("")||inviteresp.equalsIgnoreCase("null")) {
                                                        Toast.makeText(BaseActivity.currentContext,
                                                                "Server Connection Error.",
                                                                Toast.LENGTH_LONG).show();

                                                    } else {
                                                        final String downurlsms = inviteresp;
                                                            System.out.println("contact num = "+listcontno);
                                                            AlertDialog.Builder alertDialo = new AlertDialog.Builder(BaseActivity.this);
                                                            alertDialo.setTitle("Share To Download App");
                                                            alertDialo.setMessage("Are you sure want to Invite via SMS?\nIt is chargeable as per your telecome SMS rate.").setPositiveButton("Send SMS",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            System.out.println("===============send sms====================");
                                                                            // Joins the numbers with semicolons: a list printing
                                                                            // as [2345678901, 3456789012] becomes "2345678901;
                                                                            // 3456789012", and the space after each semicolon is
                                                                            // kept.
                                                                            String numb = listcontno.toString().replace("[", "").replace("]", "").replace(",", ";").trim();
                                                                            System.out.println("numbers====" + numb);
                                                                            dialog.dismiss();
                                                                            // An ACTION_VIEW intent with the MMS-SMS type and
                                                                            // the address and sms_body extras opens the
                                                                            // messaging app with recipients and text already
                                                                            // filled in; nothing is sent until the user sends it
                                                                            // there.
                                                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                                                            i.putExtra("address", numb);
                                                                            i.putExtra("sms_body", downurlsms);
                                                                            i.setType("vnd.android-dir/mms-sms");
                                                                            startActivity(i);
                                                                        }
                                                                    }).setNegativeButton("Cancel",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });

                                                            AlertDialog alertDial = alertDialo.create();
                                                            alertDial.show();

                                                    }
                                                }
                                            }.execute();
                                        }
                                    }

                                });

                            }

                            // Loads every phone row from the device contacts into the shared list,
                            // removes duplicate numbers, binds a new adapter with search filtering
                            // and sorts the list by name. The caller ignores the returned string.
                            private String FetchFromContactshare() {
                                list.clear();
                                checkBoxallshare.setChecked(false);
                                Cursor cursor = BaseActivity.this
                                        .getContentResolver()
                                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                                null, null, null, null);
                                // One row per phone number, so a contact with two numbers adds two
                                // beans that carry the same name.
                                while (cursor.moveToNext()) {
                                    String name = cursor
                                            .getString(cursor
                                                    .getColumnIndex("display_name"));
                                    String phoneNo = cursor.getString(cursor
                                            .getColumnIndex("data1"));
                                    ContactBean contact = new ContactBean();
                                    contact.setName(name);
                                    contact.setPhoneNo(phoneNo);
                                    contact.setCheck(false);
                                    list.add(contact);


                                    // The select-all listener is set again on every row, so the
                                    // last assignment stands; when the cursor is empty the
                                    // checkbox gets no listener here. Ticking it sets the flag on
                                    // every bean in the shared list.
                                    checkBoxallshare.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (((CheckBox) v).isChecked()) {
                                                for (int i = 0; i < list.size(); i++) {
                                                    list.get(i).setCheck(true);
                                                }
                                            } else {
                                                for (int i = 0; i < list.size(); i++) {
                                                    list.get(i).setCheck(false);
                                                }
                                            }
                                            contactAdapter.notifyDataSetChanged();
                                        }
                                    });

                                }
                                cursor.close();

                                // Deduplicates by phone number: for a repeated number, the
                                // LinkedHashMap keeps the position of the first row but the bean
                                // of the last row.
                                Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
                                for (ContactBean contact : list) {
                                    map.put(contact.getPhoneNo(), contact);
                                }
                                list.clear();
                                list.addAll(map.values());

                                // Both list arguments are the shared list itself, so ticks made
                                // through the adapter land directly on the beans that the OK
                                // handler reads.
                                contactAdapter = new AdapterBase(BaseActivity.this, list, list);

                                ListView01share.setAdapter(contactAdapter);
                                ListView01share.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                // Each keystroke passes the whole search text to the adapter's
                                // filter, which narrows the shown rows by name.
                                ListView01share.setTextFilterEnabled(true);
                                contactAdapter.notifyDataSetChanged();

                                EditText01share.addTextChangedListener(new TextWatcher() {
                                    public void afterTextChanged(Editable s) {
                                    }

                                    public void beforeTextChanged(
                                            CharSequence s,
                                            int start, int count,
                                            int after) {
                                    }

                                    public void onTextChanged(
                                            CharSequence s,
                                            int start, int before,
                                            int count) {

                                        contactAdapter
                                                .getFilter()
                                                .filter(s.toString());
                                    }
                                });
                                // Sorted after the adapter is bound. The adapter holds this same
                                // list object, so the name order shows on its next redraw; the
                                // comparison is case-sensitive.
                                Collections.sort(list,
                                        new Comparator<ContactBean>() {
                                            public int compare(ContactBean first,
                                                               ContactBean second) {
                                                return first.getName()
                                                        .compareTo(second.getName());
                                            }
                                        });
                                return cnumber;
                            }

                        });

                        // Fetches the long share text and sends it straight to the chat app named
                        // in setPackage; the share dialog is only dismissed once the text has
                        // arrived.
                        app_share_whatsapp
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        new AsyncTask<Void, Void, String>() {
                                            @Override
                                            protected String doInBackground(Void... params) {
                                                String inviteresp = "";
                                                try {
                                                    URL url = new URL(CommonUtilities.SHAREIT_URL + "aap");
                                                    URLConnection tc = url
                                                            .openConnection();
                                                    tc.setConnectTimeout(10000);
                                                    tc.setReadTimeout(10000);

                                                    BufferedReader in = new BufferedReader(
                                                            new InputStreamReader(tc.getInputStream()));
                                                    String line;
                                                    while ((line = in.readLine()) != null) {
                                                        JSONObject jsonObj = null;

                                                        jsonObj = new JSONObject(line);
                                                        inviteresp = jsonObj
                                                                .getString("androidAppMessages");

                                                        JSONObject appMessagesJson = null;
                                                        appMessagesJson = new JSONObject(inviteresp);
                                                        inviteresp = appMessagesJson
                                                                .getString("longMessage");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    inviteresp = "";
                                                }
                                                return inviteresp;
                                            }

                                            @Override
                                            protected void onPostExecute(String inviteresp) {

                                                System.out.println("androidAppMessages==="+inviteresp);
                                                if (inviteresp.equalsIgnoreCase("")||inviteresp.equalsIgnoreCase("null")) {
                                                    Toast.makeText(BaseActivity.currentContext,"Server Connection Error.", Toast.LENGTH_LONG).show();

                                                } else {
                                                    shareDialog.dismiss();
                                                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                                                    waIntent.setType("text/plain");

                                                    // setPackage limits the intent to that one package.
                                                    // resolveActivity returns null when no activity in
                                                    // the package accepts it, which is treated as not
                                                    // installed.
                                                    waIntent.setPackage("com.whatsapp");

                                                    if (waIntent.resolveActivity(getPackageManager()) != null) {
                                                        waIntent.putExtra(Intent.EXTRA_TEXT, inviteresp);
                                                        startActivity(Intent.createChooser(waIntent,"Send Message"));

                                                    } else {
                                                        Toast.makeText(currentContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                            }
                                        }.execute();

                                    }
                                });

                        // E-mail share: the share dialog closes and a list of e-mail contacts
                        // opens. In this picker each bean's phone field holds an e-mail address.
                        app_share_email
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareDialog.dismiss();

                                        final Dialog emailDialog = new Dialog(
                                                BaseActivity.this);
                                        emailDialog.getWindow().setFlags(
                                                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                                                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                        emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                        final LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                        View emailView = inflater.inflate(R.layout.emailpopup, null);
                                        emailDialog.setContentView(emailView);
                                        emailDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
                                        emailDialog.show();

                                        final ListView ListView01shareemail = (ListView) emailView.findViewById(R.id.ListView01shareemail);
                                        final Button BTN_OKINshareemail = (Button) emailView.findViewById(R.id.BTN_OKINshareemail);
                                        // Refills the shared list with e-mail rows. The
                                        // LinkedHashMap pass that follows keys on getPhoneNo,
                                        // which holds the address here, so it removes exact
                                        // repeats; case-insensitive repeats are already gone.
                                        getNameEmailDetails();

                                        Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
                                        for (ContactBean contact : list) {
                                            map.put(contact.getPhoneNo(), contact);
                                        }
                                        list.clear();
                                        list.addAll(map.values());

                                        contactAdapter = new AdapterBase(BaseActivity.this, list, list);

                                        ListView01shareemail.setAdapter(contactAdapter);
                                        ListView01shareemail.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                                        ListView01shareemail.setTextFilterEnabled(true);
                                        contactAdapter.notifyDataSetChanged();

                                        // Collects the ticked entries that contain "@", fetches
                                        // the long share text and asks for confirmation before
                                        // opening a mail chooser.
                                        BTN_OKINshareemail.setOnClickListener(new View.OnClickListener() {
                                            private List<String> listcontemail = new ArrayList<String>();

                                            public void onClick(View v) {
                                                listcontemail.clear();

                                                for (int i = 0; i < list.size(); i++) {
                                                    boolean checkvalue = list.get(i).isCheck();
                                                    if (checkvalue) {

                                                        String secondnumber = list.get(i).getPhoneNo().trim();
                                                        secondnumber = secondnumber.replace(" ", "").trim();

                                                        // Only entries containing "@" are kept, so nothing
                                                        // without that character is passed to the mail
                                                        // client.
                                                        if (secondnumber.contains("@")) {
                                                            listcontemail.add(secondnumber);
                                                        }
                                                    }
                                                }

                                                if (listcontemail.size() <= 0) {
                                                    Toast.makeText(BaseActivity.currentContext,
                                                            "You dont have select any Email ID to Share.",
                                                            Toast.LENGTH_LONG).show();
                                                } else {
                                                    new AsyncTask<Void, Void, String>() {
                                                        @Override
                                                        protected String doInBackground(Void... params) {
                                                            String inviteresp = "";
                                                            try {
                                                                URL url = new URL(CommonUtilities.SHAREIT_URL + "aap");
                                                                URLConnection tc = url.openConnection();
                                                                tc.setConnectTimeout(10000);
                                                                tc.setReadTimeout(10000);

                                                                BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
                                                                String line;
                                                                while ((line = in.readLine()) != null) {
                                                                    JSONObject jsonObj = null;

                                                                    jsonObj = new JSONObject(line);
                                                                    inviteresp = jsonObj.getString("androidAppMessages");

                                                                    JSONObject appMessagesJson = null;

                                                                    appMessagesJson = new JSONObject(inviteresp);
                                                                    inviteresp = appMessagesJson.getString("longMessage");
                                                                }
                                                            } catch (Exception e) {

                                                                e.printStackTrace();
                                                                inviteresp = "";
                                                            }
                                                            return inviteresp;
                                                        }

                                                        @Override
                                                        protected void onPostExecute(String inviteresp) {
                                                            if (inviteresp.equalsIgnoreCase("")||inviteresp.equalsIgnoreCase("null")) {
                                                                Toast.makeText(BaseActivity.currentContext,
                                                                        "Server Connection Error.",
                                                                        Toast.LENGTH_LONG).show();

                                                            } else {
                                                                emailDialog.dismiss();
                                                                final String downurlsms = inviteresp;

                                                                    System.out.println("contact num = "+listcontemail);

                                                                    AlertDialog.Builder alertDialo = new AlertDialog.Builder(BaseActivity.this);
                                                                    alertDialo.setTitle("Share To Download App");
                                                                    alertDialo.setMessage("Are you sure want to Share via Email?").setPositiveButton("Send EMAIL",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {

                                                                                    System.out.println("===============send sms====================");
                                                                                    String numb = listcontemail.toString().replace("[", "").replace("]", "").trim();
                                                                                    System.out.println("numbers====" + numb);

                                                                                    String[] emailarr=numb.split(", ");

                                                                                    dialog.dismiss();
                                                                                    Intent i = new Intent(Intent.ACTION_SEND);
                                                                                    // The message/rfc822 type narrows the chooser to
                                                                                    // apps that handle e-mail.
                                                                                    i.setType("message/rfc822");
                                                                                    i.putExtra(Intent.EXTRA_EMAIL , emailarr);
                                                                                    i.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                                                                                    i.putExtra(Intent.EXTRA_TEXT, downurlsms);
                                                                                    // With no handler, the chooser start throws
                                                                                    // ActivityNotFoundException, which is turned into a
                                                                                    // toast here instead of a crash.
                                                                                    try {
                                                                                        startActivity(Intent.createChooser(i, "Send Email..."));
                                                                                    } catch (ActivityNotFoundException ex) {
                                                                                        Toast.makeText(currentContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                            }
                                                                    }).setNegativeButton("Cancel",
                                                                            new DialogInterface.OnClickListener() {
                                                                                @Override
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    dialog.dismiss();
                                                                                }
                                                                            });

                                                                    AlertDialog alertDial = alertDialo.create();
                                                                    alertDial.show();

                                                            }
                                                        }
                                                    }.execute();
                                                }
                                            }

                                        });

                                    }


                                    // Queries the e-mail data rows, skipping empty addresses, and
                                    // fills the shared list with one bean per address compared
                                    // case-insensitively. It returns emlRecs, which nothing adds
                                    // to, and the caller ignores it.
                                    private ArrayList<String> getNameEmailDetails() {
                                        list.clear();
                                        ArrayList<String> emlRecs = new ArrayList<String>();
                                        HashSet<String> emlRecsHS = new HashSet<String>();
                                        ContentResolver cr = currentContext.getContentResolver();
                                        String[] PROJECTION = new String[] {"_id", ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_ID,
                                                ContactsContract.CommonDataKinds.Email.DATA,
                                                ContactsContract.CommonDataKinds.Photo.CONTACT_ID };
                                        // Sorts rows whose display name contains no "@" first,
                                        // then by display name, then by address ignoring case, so
                                        // contacts whose name is just an address end up last.
                                        String order = "CASE WHEN " + ContactsContract.Contacts.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + ContactsContract.Contacts.DISPLAY_NAME + ", "
                                                + ContactsContract.CommonDataKinds.Email.DATA + " COLLATE NOCASE";
                                        String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
                                        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
                                        if (cur.moveToFirst()) {
                                            do {
                                                String name = cur.getString(1);
                                                String emlAddr = cur.getString(3);

                                                // Add only, if this record is not already available
                                                if (emlRecsHS.add(emlAddr.toLowerCase())) {

                                                    // When the name is empty or the same as the address,
                                                    // "--" is shown as the name so the address does not
                                                    // appear twice in the row.
                                                    if (name.equalsIgnoreCase(emlAddr)||name.equalsIgnoreCase("")) {
                                                        ContactBean contact = new ContactBean();

                                                        contact.setName("--");
                                                        contact.setPhoneNo(emlAddr);
                                                        contact.setCheck(false);
                                                        list.add(contact);
                                                    } else {
                                                        ContactBean contact = new ContactBean();
                                                        contact.setName(name);
                                                        contact.setPhoneNo(emlAddr);
                                                        contact.setCheck(false);
                                                        list.add(contact);
                                                    }
                                                }
                                            } while (cur.moveToNext());
                                        }
                                        cur.close();
                                        return emlRecs;
                                    }

                                });

                        // Checks that the package is installed, fetches the long share text and
                        // copies it to the clipboard, then fetches an app link and offers to send
                        // that link to the first matching share target.
                        app_share_facebook
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        boolean installed = appInstalledOrNot("com.facebook.katana");
                                        if(installed) {

                                            new AsyncTask<Void, Void, String>() {
                                                @Override
                                                protected String doInBackground(Void... params) {
                                                    String inviteresp = "";
                                                    try {
                                                        URL url = new URL(CommonUtilities.SHAREIT_URL + "aap");
                                                        URLConnection tc = url.openConnection();
                                                        tc.setConnectTimeout(10000);
                                                        tc.setReadTimeout(10000);


                                                        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
                                                        String line;
                                                        while ((line = in.readLine()) != null) {
                                                            JSONObject jsonObj = null;

                                                            jsonObj = new JSONObject(line);
                                                            inviteresp = jsonObj.getString("androidAppMessages");

                                                            JSONObject appMessagesJson = null;

                                                            appMessagesJson = new JSONObject(inviteresp);
                                                            inviteresp = appMessagesJson.getString("longMessage");
                                                        }
                                                    } catch(Exception e) {

                                                        e.printStackTrace();
                                                        inviteresp = "";
                                                    }
                                                    return inviteresp;
                                                }

                                                @Override
                                                protected void onPostExecute(String inviteresp) {
                                                    if (inviteresp.equalsIgnoreCase("")||inviteresp.equalsIgnoreCase("null")) {
                                                        Toast.makeText(BaseActivity.currentContext,
                                                                "Server Connection Error.",
                                                                Toast.LENGTH_LONG).show();

                                                    } else {

                                                        final String downurlsms = inviteresp;
                                                            // The share text goes on the clipboard because this
                                                            // path's intent only carries the app link; the toast
                                                            // tells the user to paste the text.
                                                            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                            manager.setText(downurlsms);
                                                            Toast.makeText(currentContext, "Text is copied and now you can paste it in Facebook.", Toast.LENGTH_SHORT).show();

                                                            // A second request to Inviteapplink + "aap" gets the
                                                            // link from its url field; on any failure the link
                                                            // is empty and the dialog is still shown.
                                                            new AsyncTask<Void, Void, String>() {
                                                                @Override
                                                                protected String doInBackground(Void... params) {
                                                                    String appLink = "";
                                                                    try {
                                                                        URL url = new URL(CommonUtilities.Inviteapplink + "aap");
                                                                        URLConnection tc = url.openConnection();
                                                                        tc.setConnectTimeout(10000);
                                                                        tc.setReadTimeout(10000);


                                                                        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
                                                                        String line;
                                                                        while ((line = in.readLine()) != null) {
                                                                            JSONObject jsonObj = null;

                                                                            jsonObj = new JSONObject(line);
                                                                            appLink = jsonObj.getString("url");
                                                                        }
                                                                    } catch (Exception e) {

                                                                        e.printStackTrace();
                                                                        appLink = "";
                                                                    }
                                                                    return appLink;
                                                                }

                                                                @Override
                                                                protected void onPostExecute(String appLink) {
                                                                    final String downurl = appLink;
                                                                System.out.println("app link==" + downurl);

                                                                shareDialog.dismiss();
                                                                    AlertDialog.Builder alertDialo = new AlertDialog.Builder(BaseActivity.this);
                                                                    alertDialo.setTitle("Share To Faceebook");
                                                                    alertDialo.setMessage("Sharing Text is copied allready so after open Facebook just Paste this Text in Message Box and Post it.").setPositiveButton("Share", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {

                                                                            dialog.dismiss();
                                                                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                                            shareIntent.setType("text/plain");
                                                                            shareIntent.putExtra(Intent.EXTRA_TEXT, downurl);
                                                                            // Picks the first resolved activity whose class name
                                                                            // contains the target's name, points the intent at
                                                                            // it explicitly and starts it as a new task. When no
                                                                            // class matches, the loop ends and nothing is
                                                                            // started.
                                                                            List<ResolveInfo> activityList = v.getContext().getPackageManager()
                                                                                    .queryIntentActivities(shareIntent, 0);
                                                                            for (ResolveInfo app : activityList) {
                                                                                if ((app.activityInfo.name).contains("facebook")) {
                                                                                    final ActivityInfo activity = app.activityInfo;
                                                                                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                                                                                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                                                                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                                                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                                                    shareIntent.setComponent(name);
                                                                                    v.getContext().startActivity(shareIntent);
                                                                                    break;
                                                                                }
                                                                            }

                                                                        }
                                                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });

                                                                    AlertDialog alertDial = alertDialo.create();
                                                                    alertDial.show();
                                                                }
                                                            }.execute();


                                                    }
                                                }
                                            }.execute();
                                        }
                                        else {
                                            Toast.makeText(currentContext, "Facebook Not Installed.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                    // Returns true when getPackageInfo finds the package;
                                    // getPackageInfo throws NameNotFoundException for an absent
                                    // package, which gives false. The Twitter listener holds an
                                    // identical copy that also prints its result.
                                    private boolean appInstalledOrNot(String uri) {
                                        PackageManager packageManager = getPackageManager();
                                        boolean app_installed = false;
                                        try {
                                            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                                            app_installed = true;
                                        }
                                        catch (PackageManager.NameNotFoundException e) {
                                            app_installed = false;
                                        }
                                        return app_installed ;
                                    }

                                });
                        // Checks that the package is installed, fetches the long share text, then
                        // builds a chooser that only offers resolved share targets whose package
                        // or class name contains the target package.
                        app_share_twitter
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        boolean installed = appInstalledOrNot("com.twitter.android");
                                        if(installed) {

                                            new AsyncTask<Void, Void, String>() {
                                                @Override
                                                protected String doInBackground(Void... params) {
                                                    String inviteresp = "";
                                                    try {
                                                        URL url = new URL(CommonUtilities.SHAREIT_URL + "aap");
                                                        URLConnection tc = url.openConnection();
                                                        tc.setConnectTimeout(10000);
                                                        tc.setReadTimeout(10000);


                                                        BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
                                                        String line;
                                                        while ((line = in.readLine()) != null) {
                                                            JSONObject jsonObj = null;

                                                            jsonObj = new JSONObject(line);
                                                            inviteresp = jsonObj.getString("androidAppMessages");

                                                            JSONObject appMessagesJson = null;

                                                            appMessagesJson = new JSONObject(inviteresp);
                                                            inviteresp = appMessagesJson.getString("longMessage");
                                                        }
                                                    } catch(Exception e) {

                                                        e.printStackTrace();
                                                        inviteresp = "";
                                                    }
                                                    return inviteresp;
                                                }

                                                @Override
                                                protected void onPostExecute(String inviteresp) {
                                                    if (inviteresp.equalsIgnoreCase("")||inviteresp.equalsIgnoreCase("null")) {
                                                        Toast.makeText(BaseActivity.currentContext,
                                                                "Server Connection Error.",
                                                                Toast.LENGTH_LONG).show();

                                                    } else {
                                                        final String downurlsms = inviteresp;
                                                          System.out.println("mesg===="+downurlsms);

                                                        shareDialog.dismiss();

                                                        try {
                                                            // One targeted intent is built for each matching
                                                            // target. The first is removed to become the
                                                            // chooser's main intent and the rest become
                                                            // EXTRA_INITIAL_INTENTS; with no match, remove(0)
                                                            // throws and the catch below shows the error toast.
                                                            List<Intent> targetedShareIntents = new ArrayList<Intent>();
                                                            Intent share = new Intent(Intent.ACTION_SEND);
                                                            share.setType("text/plain");
                                                            List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

                                                            if (!resInfo.isEmpty()) {

                                                                for (ResolveInfo info : resInfo) {
                                                                    Intent targetedShare = new Intent( android.content.Intent.ACTION_SEND);
                                                                    targetedShare.setType("text/plain"); // put here your mime type
                                                                    if (info.activityInfo.packageName.toLowerCase().contains("com.twitter.android")||
                                                                            info.activityInfo.name.toLowerCase().contains("com.twitter.android")) {
                                                                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share App" );
                                                                        targetedShare.putExtra(Intent.EXTRA_TEXT, downurlsms);
                                                                        targetedShare.setPackage(info.activityInfo.packageName);
                                                                        targetedShareIntents.add(targetedShare);
                                                                    }
                                                                }

                                                                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                                                                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                                                                startActivity(chooserIntent);

                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            System.out.println("twitter error");
                                                            Toast.makeText(BaseActivity.currentContext, "Error to share message in Twitter.", Toast.LENGTH_LONG).show();
                                                        }

                                                    }
                                                }
                                            }.execute();
                                        }
                                        else {
                                            Toast.makeText(BaseActivity.currentContext, "Twitter Not Installed.", Toast.LENGTH_LONG).show();
                                        }

                                    }
                                    private boolean appInstalledOrNot(String uri) {
                                        PackageManager packageManager = getPackageManager();
                                        boolean app_installed = false;
                                        try {
                                            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                                            app_installed = true;
                                        }
                                        catch (PackageManager.NameNotFoundException e) {
                                            app_installed = false;
                                        }
                                        System.out.println("app_installed==="+app_installed);
                                        return app_installed ;
                                    }
                                });

                        // Builds a chooser from the share targets whose package or class name
                        // contains the target package. No server text is fetched: the message is
                        // the fixed text set below.
                        app_share_google_plus
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                      boolean installed=isGooglePlusInstalled();
                                        if(installed) {
                                            System.out.println("Google plus installed");
                                            try {
                                                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                                                Intent share = new Intent( android.content.Intent.ACTION_SEND);
                                                share.setType("text/plain");
                                                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                                                if (!resInfo.isEmpty()) {
                                                    for (ResolveInfo info : resInfo) {
                                                        Intent targetedShare = new Intent( android.content.Intent.ACTION_SEND);
                                                        targetedShare.setType("text/plain"); // put here your mime type
                                                        if (info.activityInfo.packageName.toLowerCase().contains("com.google.android.apps.plus")||
                                                                info.activityInfo.name.toLowerCase().contains("com.google.android.apps.plus")) {
                                                            targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Share App" );
                                                            targetedShare.putExtra(Intent.EXTRA_TEXT, "Hello there! This is a testing msg");
                                                            targetedShare.setPackage(info.activityInfo.packageName);
                                                            targetedShareIntents.add(targetedShare);
                                                        }
                                                    }
                                                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                                                    startActivity(chooserIntent);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                System.out.println("google plus error");
                                                Toast.makeText(currentContext, "Error to share message in Google Plus.", Toast.LENGTH_LONG).show();
                                                // On failure it returns before the dismiss below, so
                                                // the share dialog stays open and the user can pick
                                                // another path.
                                                return;
                                            }
                                            shareDialog.dismiss();
                                        }
                                        else {
                                            System.out.println("Google plus not installed");
                                            Toast.makeText(BaseActivity.currentContext, "Google Plus Not Installed.", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    // Same installed check as appInstalledOrNot, but through
                                    // getApplicationInfo; the missing-package exception gives
                                    // false.
                                    private boolean isGooglePlusInstalled() {
                                        try
                                        {
                                            getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
                                            return true;
                                        }
                                        catch(PackageManager.NameNotFoundException e)
                                        {
                                            return false;
                                        }
                                    }
                                });

                    }
                });

                // Asks for confirmation and closes this screen. The popup is dismissed straight
                // after the alert is shown, so the alert stays up on its own.
                btnExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BaseActivity.this);
                        // set title
                        alertDialogBuilder.setTitle("EmployeeTracker Logout");
                        alertDialogBuilder.setMessage("Are You Sure to Exit?").setCancelable(false).setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                                        finish();

                                    }
                                }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show alert
                        alertDialog.show();
                        pwindo.dismiss();
                    }
                });
            }

            // Returns the view's bounds on screen; for a null view, or if the location lookup
            // throws a NullPointerException, it returns null.
            private Rect locateView(View v) {
                Rect loc = null;
                int[] location = new int[2];
                if (v == null)
                    return loc;
                try {
                    v.getLocationOnScreen(location);
                } catch (NullPointerException npe) {

                    return loc;
                }
                loc = new Rect();
                loc.left = location[0];
                loc.top = location[1];
                loc.right = loc.left + v.getWidth();
                loc.bottom = loc.top + v.getHeight();
                return loc;
            }
        });

        // Row order sets the switch positions in the click handler: 0 Home, 1 UnAssigned, 2
        // Assigned, 3 Daily Touched, 4 Daily Map, 5 Settings, 6 Reports, 7 My Profile, 8 tracking
        // toggle.
        arrayMenu = new ArrayList<>();
        slideMenu = new SlideMenuModel("Home", R.drawable.ic_home, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("UnAssigned Task", R.drawable.ic_unassignedtask, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("Assigned Task", R.drawable.ic_assigned, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("Daily Touched Task", R.drawable.ic_dailytask, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("Daily Map", R.drawable.ic_dailymap, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("Settings", R.drawable.ic_settings, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("Reports", R.drawable.ic_report, true);
        arrayMenu.add(slideMenu);
        slideMenu = new SlideMenuModel("My Profile", R.drawable.ic_profile, true);
        arrayMenu.add(slideMenu);


        SharedPreferences sharedPreferences = getSharedPreferences(
                "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
        currentlyTracking = sharedPreferences.getBoolean(
                "currentlyTracking", false);

        // The ninth row's label and icon come from the saved flag, so the row offers to stop
        // tracking while it runs and to start it otherwise.
        if (currentlyTracking) {
            slideMenu = new SlideMenuModel("STOP Tracking", R.drawable.on, true);
            arrayMenu.add(slideMenu);
        } else {
            slideMenu = new SlideMenuModel("START Tracking", R.drawable.off, true);
            arrayMenu.add(slideMenu);
        }

        final SliderMenuAdapter adapter = new SliderMenuAdapter(this, arrayMenu);

        // The adapter keeps its reference to the filled list; the field is then pointed at a new
        // empty list, so the rows shown are unaffected.
        arrayMenu = new ArrayList<SlideMenuModel>();

        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Every row except Home and Settings needs a connection; with no connection, a
                // message dialog is shown and no screen is opened.
                switch (arg2) {
                    case 0:
                        navigateScreen(MainActivity.class, null);
                        break;
                    case 1:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            navigateScreen(UnAssignActivity.class, null);
                        } else {
                            popup.showMessageDialog(BaseActivity.this, null, getResources().getString(R.string.strInternerConError));
                        }
                        break;
                    case 2:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            navigateScreen(AssignActivity.class, null);
                        } else {
                            popup.showMessageDialog(BaseActivity.this, null, getResources().getString(R.string.strInternerConError));
                        }
                        break;
                    case 3:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            navigateScreen(DailyTaskActivity.class, null);
                        } else {
                            popup.showMessageDialog(BaseActivity.this, null, getResources().getString(R.string.strInternerConError));
                        }
                        break;
                    case 4:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            // Daily Map is the one row that passes an extra: it sends an empty
                            // date string to the target screen.
                            finish();
                            Intent intent = new Intent(BaseActivity.this, TodayTravelDistanceActivity.class);
                            intent.putExtra("date", "");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            popup.showMessageDialog(BaseActivity.this, null, getResources().getString(R.string.strInternerConError));
                        }
                        break;
                    // Settings opens either way; without a connection a toast is added, so
                    // settings can still be changed offline.
                    case 5:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            navigateScreen(SettingsActivity.class, null);
                        } else {
                            navigateScreen(SettingsActivity.class, null);
                            Toast.makeText(getApplication(), "No Internet Connection Found", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            navigateScreen(ReportActivity.class, null);
                        } else {
                            popup.showMessageDialog(BaseActivity.this, null, getResources().getString(R.string.strInternerConError));
                        }
                        break;
                    case 7:
                        if (isInternetAvail(BaseActivity.this) == true) {
                            navigateScreen(ProfileActivity.class, null);
                        } else {
                            popup.showMessageDialog(BaseActivity.this, null, getResources().getString(R.string.strInternerConError));
                        }
                        break;
                    // Has no break, but the default case it falls into only breaks, so nothing
                    // more happens.
                    case 8:
                        trackingStatus();

                    default:
                        break;
                }

            }

            // Returns true when the Wi-Fi network is connected, or failing that when a mobile
            // network exists and is connected; with neither, it returns false.
            public boolean isInternetAvail(Context context) {
                ConnectivityManager connect = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = connect
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = connect
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (!wifi.isConnected()) {
                    if (mobile == null || !mobile.isConnected()) {
                        return false;
                    } else {
                        if (!mobile.isConnected()) {
                            return false;
                        }
                    }
                }
                return true;
            }

            // Toggles tracking. Stopping requires a reason that the server accepts before the flag
            // is cleared; starting resets the stored distance and speed and sets the flag straight
            // away. Both paths then go to MainActivity.
            private void trackingStatus() {

                SharedPreferences sharedPreferences = getSharedPreferences(
                        "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);
                currentlyTracking = sharedPreferences.getBoolean(
                        "currentlyTracking", false);

                if (currentlyTracking) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(BaseActivity.this);

                    alert.setTitle("Reason");
                    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogView = inflater.inflate(R.layout.option, null);
                    final Spinner spinnercategory =(Spinner)dialogView.findViewById(R.id.viewSpin);

                    alert.setView(dialogView);

                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The spinner always has at least one entry, because "None" is added
                            // when no reasons were fetched, so getSelectedItem returns a value.
                            String resn = spinnercategory.getSelectedItem().toString().trim();

                            // The reason is URL-encoded before it replaces <reason>; the
                            // one-argument URLEncoder.encode uses the platform's default character
                            // set.
                            String reasonSubmitUrl = Config.Reason_Submit_Url.replace("<imei>", em).replace("<reason>", URLEncoder.encode(resn));

                            new AsyncTask<Void, Void, String>() {
                                // Holds any exception from the background call so that
                                // onPostExecute can rethrow it into its own catch on the UI
                                // thread, where a toast can be shown.
                                private Exception failure;

                                @Override
                                protected String doInBackground(Void... params) {
                                    try {
                                        return CustomHttpClient
                                                .executeHttpGet(reasonSubmitUrl);
                                    } catch (Exception ex) {
                                        failure = ex;
                                        return null;
                                    }
                                }

                                @Override
                                protected void onPostExecute(String respons) {
                                    try {

                                        // Rethrowing sends network failures to the same catch as
                                        // response handling, so one toast shows ex.getMessage()
                                        // for both kinds of failure.
                                        if (failure != null) {
                                            throw failure;
                                        }
                                        System.out.println("send reason response=="+respons);

                                        // Only a response containing the exact text "Reason
                                        // Inserted Successfully" flips the flag. Any other
                                        // response is shown in a toast and tracking stays on.
                                        if(respons.contains("Reason Inserted Successfully")){

                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                                    BaseActivity.this);
                                            alertDialog.setTitle("Send success");
                                            alertDialog.setMessage(respons);
                                            alertDialog.setCancelable(false);

                                            alertDialog.setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();


                                                            // After confirmation the flag is read again and
                                                            // inverted. In this path it is normally true, so
                                                            // tracking is switched off, and the restart to
                                                            // MainActivity rebuilds the menu label.
                                                            SharedPreferences sharedPreferences = getSharedPreferences(
                                                                    "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);

                                                            currentlyTracking = sharedPreferences.getBoolean("currentlyTracking", false);

                                                            if (currentlyTracking) {

                                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                editor.putBoolean("currentlyTracking", false);
                                                                editor.commit();
                                                                adapter.notifyDataSetChanged();
                                                            } else {
                                                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                                                editor.putBoolean("currentlyTracking", true);
                                                                editor.commit();
                                                                adapter.notifyDataSetChanged();

                                                                if (currentlyTracking) {
                                                                    GpsTrackerActivity.cancelAlarmManager(currentContext);
                                                                    GpsTrackerActivity.startAlarmManager(currentContext);
                                                                }
                                                            }

                                                            navigateScreen(MainActivity.class, null);
                                                        }
                                                    });
                                            alertDialog.show();
                                        }
                                        else{
                                            Toast.makeText(getApplication(), "Response :- "+respons, Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(getApplication(), "Response :- "+ex.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }.execute();
                        }
                    });

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    alert.show();

                    // The spinner items are filled after alert.show(). Its adapter is set in the
                    // same UI-thread pass, before the dialog is drawn, so the list is in place
                    // when it appears.
                    resnlist.clear();
                    for (int i = 0; i < gpsReasonList.size(); i++) {
                        ModelClassGPSReason md=gpsReasonList.get(i);
                        resnlist.add(md.getReason().trim());
                    }
                    if(gpsReasonList.size()<=0){
                        resnlist.add("None");
                    }

                    adapter_reason = new ArrayAdapter<String>(BaseActivity.this,android.R.layout.simple_spinner_dropdown_item, resnlist);

                    adapter_reason.notifyDataSetChanged();
                    spinnercategory.setAdapter(adapter_reason);

                } else {

                    // Start path: reads the flag, then resets lastdistanceMtr to 0 and lastspeed
                    // to "0.00" so the new run does not carry over the previous totals.
                    SharedPreferences startTrackingPreferences = getSharedPreferences(
                            "com.mellatix.gps.employee.tracking.prefs", Context.MODE_PRIVATE);

                    currentlyTracking = startTrackingPreferences.getBoolean("currentlyTracking", false);

                    SharedPreferences.Editor locPre = startTrackingPreferences.edit();

                    locPre.putLong("lastdistanceMtr", 0L);
                    locPre.putString("lastspeed", "0.00");
                    locPre.commit();

                    // Inverts the flag that was read: true becomes false and false becomes true.
                    // Each branch commits and notifies the menu adapter before leaving the screen.
                    if (currentlyTracking) {

                        SharedPreferences.Editor editor = startTrackingPreferences.edit();
                        editor.putBoolean("currentlyTracking", false);
                        editor.commit();
                        adapter.notifyDataSetChanged();
                    } else {
                        SharedPreferences.Editor editor = startTrackingPreferences.edit();
                        editor.putBoolean("currentlyTracking", true);
                        editor.commit();
                        adapter.notifyDataSetChanged();

                        if (currentlyTracking) {
                            GpsTrackerActivity.cancelAlarmManager(currentContext);
                            GpsTrackerActivity.startAlarmManager(currentContext);
                        }
                    }

                    navigateScreen(MainActivity.class, null);
                }
            }

            // Starts the given screen with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing instance
            // in the task is brought forward instead of a second one being created, and then
            // finishes this screen.
            private void startClass(Class className, int pos) {
                    Intent intent = new Intent(BaseActivity.this, className);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                    finish();
            }
        });


        // When the saved flag is on, the tracking alarm is cancelled and then started again each
        // time a screen built on this class is created.
        if (currentlyTracking) {
            GpsTrackerActivity.cancelAlarmManager(currentContext);
            GpsTrackerActivity.startAlarmManager(currentContext);
        }
    }
    /**
     * Finds the send-post panel's controls and wires browse, upload, send, pick-contacts, clear
     * and cancel. The local listcontno below is shared only by the handlers registered in this one
     * call.
     */
    private void sendMessageMain() {

        BTN_browseimage = (Button)findViewById(R.id.BTN_browsepost22);
        BTN_browseimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    final Dialog imagePickerDialog = new Dialog(BaseActivity.this);
                    imagePickerDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    imagePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    final LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    View imagePickerView = inflater.inflate(R.layout.ac_image_grid, null);
                    imagePickerDialog.setContentView(imagePickerView);
                    imagePickerDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,WindowManager.LayoutParams.FILL_PARENT);
                    imagePickerDialog.show();

                    // The image loader is configured and initialised on every browse click, before
                    // any image is requested: three worker threads at lowered priority, a
                    // 1500000-byte memory cache, and MD5 file names for the disc cache.
                    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                            getApplicationContext()).threadPoolSize(3)
                            .threadPriority(Thread.NORM_PRIORITY - 2)
                            .memoryCacheSize(1500000).denyCacheImageMultipleSizesInMemory()
                            .discCacheFileNameGenerator(new Md5FileNameGenerator()).enableLogging()
                            .build();
                    // Initialize ImageLoader with configuration.
                    ImageLoader.getInstance().init(config);
                    imageLoader = ImageLoader.getInstance();

                    String[] columns = {MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID};

                    Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,columns,null,null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");

                    imageUrls = new ArrayList<String>();
                    for (int i = 0; i < imagecursor.getCount(); i++) {
                        imagecursor.moveToPosition(i);
                        int dataColumnIndex = imagecursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        imageUrls.add(imagecursor.getString(dataColumnIndex));
                    }

                    // Thumbnails show a stub image while loading and a fallback for an empty URI,
                    // and are cached in memory and on disc.
                    options = new DisplayImageOptions.Builder()
                            .showStubImage(R.drawable.stub_image)
                            .showImageForEmptyUri(R.drawable.image_for_empty_url)
                            .cacheInMemory().cacheOnDisc().build();

                    // The adapter gets the same list object that it reads through the imageUrls
                    // field, so its count and its paths always agree.
                    imageAdapter = new ImageAdapter(BaseActivity.this, imageUrls);

                    GridView gridView = (GridView) imagePickerView.findViewById(R.id.gridview);
                    gridView.setAdapter(imageAdapter);
                    imageAdapter.notifyDataSetChanged();

                    final Button btnselectphoto = (Button) imagePickerView.findViewById(R.id.btnselectphoto);
                    btnselectphoto.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            selectedItems.clear();
                            // Get Checked items using SparseBooleanArray from Adapter
                            selectedItems = imageAdapter.getCheckedItems();
                            Toast.makeText(BaseActivity.this, "Total photos selected: "+ selectedItems.size(), Toast.LENGTH_SHORT).show();
                            System.out.println("Selected Items: " + selectedItems.toString());

                            Resources r = getResources();
                            // 60 dip and 2 dip are converted to pixels for the current density; at
                            // a density of 2.0 that gives 120 px thumbnails with 4 px margins.
                            int pxheightwidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    60, r.getDisplayMetrics());

                            int pxmargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    2, r.getDisplayMetrics());

                            // Each confirmed path is added to the upload list and gets a thumbnail
                            // in the post panel; the thumbnails stay until the clear button
                            // removes all views.
                            for (int i = 0; i < selectedItems.size(); i++) {
                                String imgname = selectedItems.get(i).toString().trim();
                                selectedImagePathList.add(imgname);

                                final ImageView imgView = new ImageView(BaseActivity.this);
                                LinearLayout.LayoutParams gl = new LinearLayout.LayoutParams(pxheightwidth, pxheightwidth);
                                gl.setMargins(pxmargin, pxmargin, pxmargin, pxmargin);
                                imgView.setLayoutParams(gl);
                                imgView.setScaleType(ImageView.ScaleType.FIT_XY);

                                linlayimagespost22.addView(imgView);

                                imageLoader.displayImage("file://"+imgname, imgView, options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        Animation anim = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.fade_in);
                                        imgView.setAnimation(anim);
                                        anim.start();
                                    }
                                });
                            }
                            imagePickerDialog.dismiss();
                        }
                    });
                }
        });
        final Button BTN_uploadimage = (Button)findViewById(R.id.BTN_uploadpost22);
        edtpostmsg = (EditText)findViewById(R.id.edtpostmsg22);

        BTN_uploadimage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Needs at least one picked image. Each path then gets its own thread, progress
                // dialog and request, so several uploads can run at the same time.
                if (selectedImagePathList.size() > 0) {

                    sharedPrefs = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
                    mobNo = sharedPrefs.getString("mobile_number", "");

                    for (int l = 0; l< selectedImagePathList.size(); l++) {
                        // Numbered from 1 for the dialog title and the toasts, so the third path
                        // is reported as file 3.
                        final int fileNumber=l+1;
                        final String pathToOurFile = selectedImagePathList.get(l);

                        final ProgressDialog progressDialog = ProgressDialog.show(BaseActivity.this, fileNumber+" - Uploading File!!!", "Please Wait...");

                        new Thread() {
                            // The Handler is created in a field initialiser, so it runs when the
                            // thread object is built in this click handler on the UI thread and is
                            // bound to the main looper. handleMessage can therefore touch views.
                            private Handler grpmessageHandler = new Handler() {
                                public void handleMessage(android.os.Message grpmsg) {
                                    super.handleMessage(grpmsg);

                                    switch (grpmsg.what) {
                                        case 2:
                                            progressDialog.dismiss();
                                            // The response is expected to be a JSON object with an
                                            // imageName value. When the text is not JSON or has no
                                            // such value, resp stays empty and the error toast is
                                            // shown.
                                            String res =grpmsg.getData().getString("text").trim();
                                            System.out.println("response---"+res);
                                            String resp = "";
                                            try {
                                                JSONObject jsonObject = new JSONObject(res);
                                                resp = jsonObject.getString("imageName");
                                            } catch (JSONException e) {
                                                resp = "";
                                                e.printStackTrace();
                                            }

                                            if (resp.contains("#ERROR") || resp.equalsIgnoreCase("")) {

                                                Toast.makeText(BaseActivity.this, "Error to upload file "+fileNumber, Toast.LENGTH_SHORT).show();

                                            } else {
                                               String edtstr = edtpostmsg.getText().toString();
                                                // A successful upload appends a newline and the
                                                // returned image name to the message text, so the
                                                // post refers to every uploaded image in upload
                                                // order.
                                                String newedtstr = edtstr + '\n' + resp;
                                                edtpostmsg.setText(newedtstr);

                                                Toast.makeText(BaseActivity.this, "Successfully upload file "+fileNumber, Toast.LENGTH_SHORT).show();
                                            }

                                            break;

                                        default:
                                            break;
                                    }
                                }
                            };

                            public void run() {
                                String ptfil=pathToOurFile;
                                System.out.println("ptfil--"+ptfil);
                                android.os.Message grpresp = android.os.Message.obtain();
                                grpresp.what = 2;

                                String urlServer = CommonUtilities.UPLOAD_IMAGE_URL;

                                try {
                                    HttpClient client = new DefaultHttpClient();
                                    HttpPost request = new HttpPost(urlServer);

                                    // Browser-compatible multipart form carrying fixed text parts
                                    // clientName and mobileNo, the fileType part and the file's
                                    // bytes as part "file".
                                    MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
                                    entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                                    entityBuilder.addPart("clientName", new StringBody("employeetracker"));
                                    entityBuilder.addPart("mobileNo", new StringBody(mobNo));

                                    File file = new File(ptfil);

                                    String ext = "";
                                    String s = file.getName();
                                    // The extension is the text after the last dot, in lower case:
                                    // "photo.JPG" gives "jpg", while ".hidden" (dot at index 0)
                                    // and "name." (dot at the end) both give "".
                                    int i = s.lastIndexOf('.');
                                    if (i > 0 && i < s.length() - 1) {
                                        ext = s.substring(i + 1).toLowerCase();
                                    }
                                    System.out.println("ext--"+ext);
                                    entityBuilder.addPart("fileType", new StringBody(ext));

                                    if(file!=null){
                                        entityBuilder.addBinaryBody("file", file);
                                    }

                                    HttpEntity entity = entityBuilder.build();

                                    request.setEntity(entity);
                                    HttpResponse response = client.execute(request);

                                    String grptext = EntityUtils.toString(response.getEntity());

                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                    grpmessageHandler.sendMessage(grpresp);

                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (Exception ex){
                                    String grptext = fileNumber+" - Error to upload file";
                                    Bundle b = new Bundle();
                                    b.putString("text", grptext);
                                    grpresp.setData(b);
                                    grpmessageHandler.sendMessage(grpresp);
                                    System.out.println("----------------error file upload-------------------");
                                    ex.printStackTrace();
                                }
                            }
                        }.start();
                    }

                    System.out.println("Selected Image Path: " + selectedImagePathList.toString());

                } else {
                    Toast.makeText(BaseActivity.this, "You don't have any Image to Upload.",Toast.LENGTH_LONG).show();
                }

            }
        });

        BTN_sendpost22 = (Button)findViewById(R.id.BTN_sendpost22);
        edtposttitle22 = (EditText)findViewById(R.id.edtposttitle22);
        edtpostmsg22 = (EditText)findViewById(R.id.edtpostmsg22);
        // Filled by the pick-contacts OK button, read by the send button and emptied by the clear
        // button; all three handlers close over this one list.
        final List<String> listcontno = new ArrayList<String>();

        BTN_sendpost22.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                String pstttl = edtposttitle22.getText().toString().trim();
                String pstmsg = edtpostmsg22.getText().toString().trim();

                // Checked in order: title, then message, then at least one picked contact. Only
                // the first failing check is reported.
                if (pstttl.length()<=0) {
                    Toast.makeText(BaseActivity.currentContext,"Your Title is empty.",Toast.LENGTH_LONG).show();
                } else if (pstmsg.length()<=0) {
                    Toast.makeText(BaseActivity.currentContext,"Your Message is empty.",Toast.LENGTH_LONG).show();
                } else if (listcontno.size() <= 0) {

                    Toast.makeText(BaseActivity.currentContext,"You dont have select any Contacts to send Message.",Toast.LENGTH_LONG).show();
                } else {

                    // The picked numbers are joined without spaces: [2345678901, 3456789012]
                    // becomes "2345678901,3456789012" for the <moblist> placeholder.
                    String conlistmsg = listcontno.toString().trim().replace(" ", "").replace("[", "").replace("]", "");

                    final ProgressDialog progressDialog = ProgressDialog.show(
                            BaseActivity.this, "Sending Request!!!","Please Wait...");

                    new Thread() {
                        // Written by run on the worker thread and read by the handler; sendMessage
                        // hands it over, so the handler sees the final value. An empty value means
                        // failure.
                        String result = "";
                        private Handler grpmessageHandler = new Handler() {
                            public void handleMessage(android.os.Message grpmsg) {
                                super.handleMessage(grpmsg);

                                switch (grpmsg.what) {
                                    case 2:

                                        progressDialog.dismiss();

                                        if (!result.equalsIgnoreCase("")) {
                                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(BaseActivity.this);
                                            alertDialogBuilder.setTitle("Message Send Successfully");
                                            alertDialogBuilder.setIcon(R.drawable.chat);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setMessage("" + result)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();

                                        } else {

                                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(BaseActivity.this);
                                            alertDialogBuilder.setTitle("Sending Error");
                                            alertDialogBuilder.setIcon(R.drawable.chat);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setMessage("Message don't send successfully due to some reason. Please try again later.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();

                                        }

                                        break;

                                    default:
                                        break;
                                }
                            }
                        };

                        public void run() {
                            android.os.Message grpresp = android.os.Message.obtain();
                            grpresp.what = 2;

                            BufferedReader in = null;
                            try {
                                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
                                mobNo = sharedPrefs.getString("mobile_number", "");

                                // replaceAll treats "$" and "\" in a replacement as special. The
                                // URL-encoded title and message contain neither, since URLEncoder
                                // only produces letters, digits, ".", "-", "*", "_", "+" and "%".
                                String apisendpost = CommonUtilities.SEND_PERSONALMSG_URL.replaceAll("<cli>", "employeetracker").replaceAll("<mob>", mobNo).replaceAll("<moblist>", conlistmsg).replaceAll("<ttl>", URLEncoder.encode(pstttl)).replaceAll("<msg>", URLEncoder.encode(pstmsg));
                                 System.out.println("send post url==="+apisendpost);
                                URL url = new URL(apisendpost);

                                URLConnection tc = url.openConnection();
                                tc.setConnectTimeout(10000);
                                tc.setReadTimeout(10000);

                                in = new BufferedReader(
                                        new InputStreamReader(tc.getInputStream()));

                                String line;
                                // Each line must be a JSON object with a result value; the last
                                // line's value is shown in the success dialog.
                                while ((line = in.readLine()) != null) {
                                    JSONObject jsonObj = null;

                                    jsonObj = new JSONObject(line);
                                    result = jsonObj.getString("result");
                                    System.out.println("result==="+result);
                                }

                                Bundle b = new Bundle();
                                b.putString("text", result);
                                grpresp.setData(b);

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                result = "";

                                Bundle b = new Bundle();
                                b.putString("text", result);
                                grpresp.setData(b);

                                System.out.println("MalformedURLException");

                            } catch (IOException e) {

                                System.out.println("IOException");
                                e.printStackTrace();
                                result = "";
                                Bundle b = new Bundle();
                                b.putString("text", result);
                                grpresp.setData(b);

                            } catch (JSONException e) {
                                System.out.println("JSONException");
                                result = "";
                                Bundle b = new Bundle();
                                b.putString("text", result);
                                grpresp.setData(b);
                                e.printStackTrace();
                            }

                            // Sent after the try and all three catches, so every handled outcome
                            // closes the progress dialog and shows one of the two alerts.
                            grpmessageHandler.sendMessage(grpresp);
                        }
                    }.start();
                }

            }
        });

        textselcont22 = (TextView)findViewById(R.id.textselcont22);
        BTN_pickcontacts22 = (Button)findViewById(R.id.BTN_pickcontacts22);

        // Asks the server which device numbers are registered and then shows only those contacts
        // for ticking; the count picked is shown in textselcont22.
        BTN_pickcontacts22.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The previous selection is discarded before the request, so a cancelled pick
                // leaves zero contacts selected.
                listcontno.clear();
                textselcont22.setText("0");

                final ProgressDialog progressDialog = ProgressDialog.show(BaseActivity.this, "Sending Request!!!","Please Wait...");

                new Thread() {
                    String resultlist = "";
                    List<String> phl = new ArrayList<String>();
                    private Handler grpmessageHandler = new Handler() {
                        public void handleMessage(android.os.Message grpmsg) {
                            super.handleMessage(grpmsg);

                            switch (grpmsg.what) {
                                case 2:

                                    progressDialog.dismiss();

                                    if (!resultlist.equalsIgnoreCase("")) {

                                        // The list text loses spaces, brackets and quotes, then
                                        // splits on commas: ["2345678901", "3456789012"] gives the
                                        // two tokens 2345678901 and 3456789012.
                                        String filterliststr = resultlist.replace(" ", "").replace("[", "").replace("]", "").replace("\"","");

                                        System.out.println("filterliststr===" + filterliststr);
                                        List<String> filtlistph = new ArrayList<String>();

                                        StringTokenizer st = new StringTokenizer(filterliststr, ",");
                                        while (st.hasMoreTokens()) {
                                            String n = st.nextToken();
                                            filtlistph.add(n);
                                        }
                                        if (filtlistph.size() > 0) {

                                            final Dialog pickContactsDialog = new Dialog(BaseActivity.this);
                                            pickContactsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                            pickContactsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            final LayoutInflater inflater = (LayoutInflater) BaseActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                            View pickContactsView = inflater.inflate(R.layout.pickcontacts, null);
                                            pickContactsDialog.setContentView(pickContactsView);
                                            pickContactsDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
                                            pickContactsDialog.show();

                                            final ListView lvpickcont = (ListView) pickContactsView.findViewById(R.id.lvpickcont);
                                            final EditText edtpickcontsearch = (EditText) pickContactsView.findViewById(R.id.edtpickcontsearch);
                                            final CheckBox checkBoxallpickcont = (CheckBox) pickContactsView.findViewById(R.id.checkBoxallpickcont);
                                            final Button BTN_OKpickcont = (Button) pickContactsView.findViewById(R.id.BTN_OKpickcont);

                                            // Fills the shared list with the device contacts
                                            // matching the returned numbers and binds it to this
                                            // dialog's list view, search box and select-all box.
                                            fetchpickcontact(lvpickcont, edtpickcontsearch, checkBoxallpickcont, filtlistph);

                                            BTN_OKpickcont.setOnClickListener(new View.OnClickListener() {

                                                // Only ticked contacts with at least ten characters
                                                // after removing spaces are kept, each cut to its
                                                // last ten characters as in the other pickers.
                                                public void onClick(View v) {
                                                    listcontno.clear();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        boolean checkvalue = list.get(i).isCheck();
                                                        if (checkvalue) {

                                                            String secondnumber = list.get(i).getPhoneNo().trim().replace(" ", "");

                                                            // keep only the last 10 digits of the number
                                                            if (secondnumber.length() >= 10) {
                                                                String rev = new StringBuffer(secondnumber).reverse().toString().trim();
                                                                String fir = rev.substring(0, 10).trim();
                                                                String sec = new StringBuffer(fir).reverse().toString().trim();
                                                                listcontno.add(sec);
                                                            }
                                                        }
                                                    }

                                                    if (listcontno.size() <= 0) {
                                                        Toast.makeText(BaseActivity.currentContext,
                                                                "You dont have select any Contacts.",
                                                                Toast.LENGTH_LONG).show();
                                                    }

                                                    // The count is shown even when it is zero; the toast
                                                    // above is the only warning.
                                                    textselcont22.setText("" + listcontno.size());
                                                    pickContactsDialog.dismiss();
                                                }
                                            });

                                        } else {

                                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(BaseActivity.this);
                                            alertDialogBuilder.setTitle("Contacts Not Found");
                                            alertDialogBuilder.setIcon(R.drawable.pickcont);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setMessage("You dont have any Registered Contacts with System.")
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();
                                        }

                                    } else {

                                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(BaseActivity.this);
                                        alertDialogBuilder.setTitle("Filter Error");
                                        alertDialogBuilder.setIcon(R.drawable.pickcont);
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setMessage("Filter not done successfully due to some error. Please try again later.")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();

                                    }

                                    break;

                                default:
                                    break;
                            }
                        }

                        // Reads every device phone row and keeps the contacts whose space-free
                        // number contains one of the returned tokens, then deduplicates, binds,
                        // filters and sorts as the other pickers do. The returned string is
                        // ignored.
                        private String fetchpickcontact(ListView lvpickcont, EditText edtpickcontsearch,
                                                        CheckBox checkBoxallpickcont,
                                                        List<String> filtlistph) {
                            list.clear();
                            checkBoxallpickcont.setChecked(false);
                            Cursor cursor = BaseActivity.this
                                    .getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null, null, null, null);
                            while (cursor.moveToNext()) {
                                String name = cursor
                                        .getString(cursor
                                                .getColumnIndex("display_name"));
                                String phoneNo = cursor.getString(cursor
                                        .getColumnIndex("data1"));

                                String phfilt = phoneNo.replace(" ", "");

                                for (int i = 0; i < filtlistph.size(); i++) {
                                    String contli = filtlistph.get(i);

                                    // Substring matching: the token 2345678901 matches the stored
                                    // number "+99 23456 78901". A row matching two tokens is added
                                    // twice, and the map pass below removes the duplicate.
                                    if (phfilt.contains(contli)) {

                                        ContactBean contact = new ContactBean();
                                        contact.setName(name);
                                        contact.setPhoneNo(phoneNo);
                                        contact.setCheck(false);
                                        list.add(contact);
                                    }
                                }

                                checkBoxallpickcont.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (((CheckBox) v).isChecked()) {
                                            for (int i = 0; i < list.size(); i++) {
                                                list.get(i).setCheck(true);
                                            }
                                        } else {
                                            for (int i = 0; i < list.size(); i++) {
                                                list.get(i).setCheck(false);
                                            }
                                        }
                                        contactAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                            cursor.close();

                            Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
                            for (ContactBean contact : list) {
                                map.put(contact.getPhoneNo(), contact);
                            }
                            list.clear();
                            list.addAll(map.values());

                            contactAdapter = new AdapterBase(BaseActivity.this, list, list);

                            lvpickcont.setAdapter(contactAdapter);
                            lvpickcont.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                            lvpickcont.setTextFilterEnabled(true);
                            contactAdapter.notifyDataSetChanged();

                            edtpickcontsearch.addTextChangedListener(new TextWatcher() {
                                public void afterTextChanged(Editable s) {
                                }

                                public void beforeTextChanged(
                                        CharSequence s,
                                        int start, int count,
                                        int after) {
                                }

                                public void onTextChanged(
                                        CharSequence s,
                                        int start, int before,
                                        int count) {

                                    contactAdapter
                                            .getFilter()
                                            .filter(s.toString());
                                }
                            });
                            Collections.sort(list,
                                    new Comparator<ContactBean>() {
                                        public int compare(ContactBean first,
                                                           ContactBean second) {
                                            return first.getName()
                                                    .compareTo(second.getName());
                                        }
                                    });
                            return cnumber;
                        }
                    };

                    // Runs off the UI thread: collects every device number cut to its last ten
                    // characters, deduplicates them, posts them to the filter service and hands
                    // the list text to the handler.
                    public void run() {

                        System.out.println("run phl.size()--" + phl.size());
                        boolean wh = true;
                        int i = 0;
                        Cursor cursor = BaseActivity.this
                                .getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null, null, null, null);

                        // Loops until moveToNext returns false, and closes the cursor in that same
                        // branch.
                        while (wh) {
                            if (cursor.moveToNext()) {
                                String phoneNo = cursor.getString(cursor
                                        .getColumnIndex("data1")).trim().replace(" ", "");

                                if (phoneNo.length() >= 10) {

                                    String rev = new StringBuffer(phoneNo).reverse().toString().trim();
                                    String fir = rev.substring(0, 10).trim();
                                    String sec = new StringBuffer(fir).reverse().toString().trim();
                                    phl.add(sec);

                                    i++;
                                }
                            } else {
                                System.out.println("else cursor close i--" + i);
                                wh = false;
                                cursor.close();
                            }
                        }

                        // Passing through a HashSet removes duplicates but loses the contact
                        // order, which does not matter to the server request.
                        HashSet<String> set = new HashSet<String>(phl);
                        phl.clear();
                        phl.addAll(set);

                        System.out.println("after filter phl.size()--" + phl.size());
                        System.out.println("str2--" + phl);

                        // Makes sure at least one entry is posted, so the request never goes out
                        // with an empty mobileno value.
                        if (phl.size() <= 0) {
                            phl.add("1234567890");
                        }

                        // Joined without spaces or brackets, for example "2345678901,3456789012".
                        String phliststr = phl.toString().trim().replace(" ","").replace("[", "").replace("]", "");

                        android.os.Message grpresp = android.os.Message.obtain();
                        grpresp.what = 2;
                        BufferedReader in;

                        try {

                            String filterContactsUrl = CommonUtilities.GET_FILTERCONTACTLIST_URL;
                            HttpClient client = new DefaultHttpClient();
                            HttpPost post = new HttpPost(filterContactsUrl);
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                            nameValuePairs.add(new BasicNameValuePair("clientName", "employeetracker"));
                            nameValuePairs.add(new BasicNameValuePair("mobileno", phliststr));

                            // The numbers go as URL-encoded form fields in the POST body rather
                            // than in the URL, so a long list does not lengthen the request line.
                            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                            HttpResponse response = client.execute(post);

                            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                            String line;
                            // Each line must be a JSON object with a list value; the last one read
                            // is what the handler parses.
                            while ((line = in.readLine()) != null) {
                                JSONObject jsonObj = null;

                                jsonObj = new JSONObject(line);
                                resultlist = jsonObj.getString("list");

                            }

                            Bundle b = new Bundle();
                            b.putString("text", resultlist);
                            grpresp.setData(b);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            resultlist = "";
                            Bundle b = new Bundle();
                            b.putString("text", resultlist);
                            grpresp.setData(b);
                            System.out.println("MalformedURLException");
                        } catch (IOException e) {
                            System.out.println("IOException");
                            e.printStackTrace();
                            resultlist = "";
                            Bundle b = new Bundle();
                            b.putString("text", resultlist);
                            grpresp.setData(b);
                        } catch (JSONException e) {
                            System.out.println("JSONException");
                            resultlist = "";
                            Bundle b = new Bundle();
                            b.putString("text", resultlist);
                            grpresp.setData(b);
                            e.printStackTrace();
                        }
                        // Sent on every handled path, so the progress dialog always closes; an
                        // empty resultlist leads to the Filter Error alert.
                        grpmessageHandler.sendMessage(grpresp);

                    }
                }.start();
            }
        });

        BTN_clearpost22 =(Button)findViewById(R.id.BTN_clearpost22);
        linlayimagespost22 = (LinearLayout)findViewById(R.id.linlayimagespost22);
        // Resets the whole post form: picked contacts, counter, queued image paths, thumbnails,
        // title and message.
        BTN_clearpost22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listcontno.clear();
                textselcont22.setText("0");
                selectedImagePathList.clear();
                linlayimagespost22.removeAllViews();
                edtposttitle22.setText("");
                edtpostmsg22.setText("");
            }
        });

        BTN_cancelpost22 = (Button)findViewById(R.id.BTN_cancelpost22);
        BTN_cancelpost22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves the panel by finishing this screen and starting MainActivity, unlike the
                // back button, which only switches panels.
                navigateScreen(MainActivity.class, null);

                }
        });

    }

    /**
     * Fills the invite panel's list view from the device phone rows with the same load,
     * deduplicate, bind, filter and sort steps as the SMS-share picker, using the panel's own
     * checkbox, list and search box.
     */
    private String fetchContact() {
        list.clear();
        // Unticked at each load because every bean is created unticked, so the box always matches
        // the rows.
        checkBoxall.setChecked(false);
        Cursor cursor = this.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor
                    .getString(cursor
                            .getColumnIndex("display_name"));
            String phoneNo = cursor.getString(cursor
                    .getColumnIndex("data1"));
            ContactBean contact = new ContactBean();
            contact.setName(name);
            contact.setPhoneNo(phoneNo);
            contact.setCheck(false);
            list.add(contact);

            checkBoxall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheck(true);
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setCheck(false);
                        }
                    }
                    contactAdapter.notifyDataSetChanged();
                }
            });

        }
        cursor.close();

        Map<String, ContactBean> map = new LinkedHashMap<String, ContactBean>();
        for (ContactBean contact : list) {
            map.put(contact.getPhoneNo(), contact);
        }
        list.clear();
        list.addAll(map.values());

        // The adapter is bound to the shared list itself, so ticks go straight to the beans that
        // BTN_OKIN reads.
        contactAdapter = new AdapterBase(BaseActivity.this, list, list);

        listViewcontact.setAdapter(contactAdapter);
        listViewcontact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listViewcontact.setTextFilterEnabled(true);
        contactAdapter.notifyDataSetChanged();

        inputSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(
                    CharSequence s,
                    int start, int count,
                    int after) {
            }

            public void onTextChanged(
                    CharSequence s,
                    int start, int before,
                    int count) {

                contactAdapter
                        .getFilter()
                        .filter(s.toString());
            }
        });
        Collections.sort(list,
                new Comparator<ContactBean>() {
                    public int compare(ContactBean first,
                                       ContactBean second) {
                        return first.getName()
                                .compareTo(second.getName());
                    }
                });
        return cnumber;
    }

    /**
     * Looks up the header, menu and panel views and wires the invite panel's OK button; it needs
     * both the content and the menu layout to be attached already.
     */
    private void initialization() {
        btnMenuLine = (Button) findViewById(R.id.btnMenuLine);
        btnMain = (Button) findViewById(R.id.btnMain);
        btnOptionMenu = (Button) findViewById(R.id.btnOptionMenu);

        txtHeader = (TextView) findViewById(R.id.txtHeader);
        listview = (ListView) findViewById(R.id.listMenuItems);
        LinearLayout messageLayout = (LinearLayout)findViewById(R.id.linlaymsg);
        linearContentLayout = (LinearLayout) findViewById(R.id.linearContentLayout);
        linearContentLayout1=(RelativeLayout)findViewById(R.id.linearContentLayout1);
        linlaybackgroundimg=(LinearLayout)findViewById(R.id.linlaybackgroundimg);

        linlaysendpost = (LinearLayout)findViewById(R.id.linlaysendpost22);
        linlayinvite = (LinearLayout)findViewById(R.id.linlayinvite);

        btnShareApp = (Button) findViewById(R.id.btnShareApp);
        btnInvite = (Button) findViewById(R.id.btnInvite);
        btnExit = (Button) findViewById(R.id.btnExit);

        checkBoxall = (CheckBox)findViewById(R.id.checkBoxall);
        listViewcontact = (ListView) findViewById(R.id.ListView01);
        inputSearch = (EditText) findViewById(R.id.EditText01);
        EditTextph = (EditText) findViewById(R.id.EditTextph);
        Button BTN_OKIN = (Button) findViewById(R.id.BTN_OKIN);

        // Starts with the main content visible and both the send-post and invite panels hidden.
        linearContentLayout.setVisibility(View.VISIBLE);  //linearContentLayout visible
        linlaysendpost.setVisibility(View.GONE);
        linlayinvite.setVisibility(View.GONE);

        // Invite OK: merges typed and ticked numbers (each cut to its last ten characters),
        // fetches the app link and offers three ways to send the invite: web SMS, device SMS, or
        // the system share sheet.
        BTN_OKIN.setOnClickListener(new View.OnClickListener() {
            private String editboxcontact = "";
            private List<String> listcontno = new ArrayList<String>();


            public void onClick(View v) {
                listcontno.clear();

                editboxcontact = EditTextph.getText().toString().trim();

                editboxcontact = editboxcontact.replace(" ", "");
                // Same parsing as the SMS-share picker: spaces are removed, input of nine
                // characters or fewer is ignored, comma tokens of fewer than ten characters are
                // dropped, and the last ten characters are kept.
                if (editboxcontact.length() > 9) {

                    if (editboxcontact.contains(",")) {
                        StringTokenizer st = new StringTokenizer(editboxcontact, ",");
                        while (st.hasMoreTokens()) {
                            String n=st.nextToken().trim();
                            if(n.length()>=10){
                                 String rev = new StringBuffer(n).reverse().toString().trim();
                                String fir = rev.substring(0, 10).trim();
                                String sec = new StringBuffer(fir).reverse().toString().trim();
                                listcontno.add(sec);
                                }
                            }
                        }
                     else {
                        if (editboxcontact.length() >= 10) {

                            String rev = new StringBuffer(editboxcontact).reverse().toString().trim();
                            String fir = rev.substring(0, 10).trim();
                            String sec = new StringBuffer(fir).reverse().toString().trim();
                            listcontno.add(sec);
                        }
                    }
                    }

                    for (int i = 0; i < list.size(); i++) {
                        boolean checkvalue = list.get(i).isCheck();
                        if (checkvalue) {

                            String secondnumber = list.get(i).getPhoneNo()
                                    .trim();
                            secondnumber = secondnumber.replace(" ", "");

                            if (secondnumber.length() >= 10) {
                                String rev = new StringBuffer(secondnumber).reverse().toString().trim();
                                String fir = rev.substring(0, 10).trim();
                                String sec = new StringBuffer(fir).reverse().toString().trim();
                                listcontno.add(sec);

                            }
                        }
                    }

                    if (listcontno.size() <= 0) {
                        Toast.makeText(BaseActivity.currentContext,
                                "You dont have select any contact to Invite.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                String inviteresp = "";
                                try {
                                    // Requests Inviteapplink with "employeetracker" appended and
                                    // reads its url field, which is the link placed in the invite
                                    // text.
                                    URL url = new URL(CommonUtilities.Inviteapplink + "employeetracker");
                                    URLConnection tc = url
                                            .openConnection();
                                    tc.setConnectTimeout(10000);
                                    tc.setReadTimeout(10000);

                                    BufferedReader in = new BufferedReader(
                                            new InputStreamReader(tc.getInputStream()));
                                    String line;
                                    while ((line = in.readLine()) != null) {
                                        JSONObject jsonObj = null;

                                        jsonObj = new JSONObject(line);
                                        inviteresp = jsonObj.getString("url");
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    inviteresp = "";
                                }
                                return inviteresp;
                            }

                            @Override
                            protected void onPostExecute(String inviteresp) {
                                // Only an empty link counts as failure here; unlike the share
                                // paths, the text null is not rejected.
                                if (inviteresp.equalsIgnoreCase("")) {
                                    Toast.makeText(BaseActivity.currentContext,
                                            "Server Connection Error.",
                                            Toast.LENGTH_LONG).show();

                                } else {
                                    final String downurl = inviteresp;
                                    // The invite text is the fixed sentence, the link, and the
                                    // sender's userName and mobNo fields; mobNo holds whatever the
                                    // post paths last loaded from preferences.
                                    final String msg="Checkout Android App (GPS Employee Tracking).\n"+downurl+"\nFrom: "+ userName+" ("+mobNo+")";
                                     System.out.println("contact num = "+listcontno);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BaseActivity.this);
                                    alertDialogBuilder.setTitle("Invite To Download App");
                                    alertDialogBuilder.setIcon(R.drawable.invite);
                                    alertDialogBuilder
                                            .setMessage("Selected Contacts = " + listcontno.size() + '\n' + '\n' + msg)
                                            .setPositiveButton("Invite via Web-SMS\n(India)",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            // Sends one server request per number in the
                                                            // background and returns the numbers that were not
                                                            // sent.
                                                            new AsyncTask<Void, Void, List<String>>() {
                                                                @Override
                                                                protected List<String> doInBackground(Void... params) {
                                                                    List<String> listnotsend = new ArrayList<String>();
                                                                    listnotsend.clear();
                                                                    for (int i = 0; i < listcontno.size(); i++) {
                                                                        String phno = listcontno.get(i).trim();
                                                                        System.out.println(""+i+" ph = "+phno);
                                                                        String respstatus = "";
                                                                        String respnotsendph = "";

                                                                        String msg="Checkout Android App (GPS Employee Tracking).\n"+downurl+"\nFrom: "+ userName+" ("+mobNo+")";
                                                                        System.out.println("msg="+msg);

                                                                        // The message is URL-encoded before substitution, so
                                                                        // its newlines and spaces do not break the URL, and
                                                                        // replaceAll sees no "$" or "\" in it.
                                                                        String seturl = CommonUtilities.Invitesendlink.replaceAll("<msg>", URLEncoder.encode(msg)).replaceAll("<cli>", "employeetracker").replaceAll("<ph>", phno);

                                                                        try {
                                                                            URL url = new URL(seturl);
                                                                            URLConnection tc = url.openConnection();
                                                                            tc.setConnectTimeout(10000);
                                                                            tc.setReadTimeout(10000);

                                                                            BufferedReader in = new BufferedReader(new InputStreamReader(tc.getInputStream()));
                                                                            String line;
                                                                            while ((line = in.readLine()) != null) {
                                                                                JSONObject jsonObj = null;

                                                                                jsonObj = new JSONObject(line);
                                                                                respstatus = jsonObj.getString("status");
                                                                                respnotsendph = jsonObj.getString("phNo");
                                                                            }
                                                                        } catch (Exception e) {

                                                                            e.printStackTrace();
                                                                            respstatus = "";
                                                                        }
                                                                        // An empty status (failure or no reply) records the
                                                                        // local number. The two named statuses record the
                                                                        // phNo returned by the server. Any other status
                                                                        // counts as sent.
                                                                        if (respstatus.equalsIgnoreCase("")) {
                                                                            listnotsend.add(phno);
                                                                        } else if (respstatus.equalsIgnoreCase("User Already Registar.")) {
                                                                            listnotsend.add(respnotsendph);
                                                                        } else if (respstatus.equalsIgnoreCase("Message not Send.")) {
                                                                            listnotsend.add(respnotsendph);
                                                                        }
                                                                        System.out.println("resp=" + respstatus);
                                                                    }
                                                                    return listnotsend;
                                                                }

                                                                @Override
                                                                protected void onPostExecute(List<String> listnotsend) {
                                                                    // Sent is total minus failed: five numbers with one
                                                                    // already registered and one network error give 3/5,
                                                                    // and the two failures are listed below.
                                                                    int sent = listcontno.size() - listnotsend.size();

                                                                    AlertDialog.Builder alertDialo = new AlertDialog.Builder(BaseActivity.this);
                                                                    alertDialo.setTitle("Invite To Download App");
                                                                    alertDialo.setIcon(R.drawable.invite);
                                                                    alertDialo.setMessage("Total Success Invitation = "
                                                                            + sent + "/" + listcontno.size() + '\n' + '\n' +
                                                                            "Total Failed Invitation = " + listnotsend.size() + '\n' + listnotsend)
                                                                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    dialog.dismiss();
                                                                                }
                                                                            });
                                                                    AlertDialog alertDial = alertDialo.create();
                                                                    alertDial.show();
                                                                }
                                                            }.execute();

                                                        }
                                                    }).setNegativeButton("Invite via SIM-SMS",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                            AlertDialog.Builder alertDialo = new AlertDialog.Builder(BaseActivity.this);
                                                            alertDialo.setTitle("Invite via SIM-SMS");
                                                            alertDialo.setIcon(R.drawable.invite);
                                                            alertDialo.setMessage("Are you sure want to Invite via SIM-SMS?\nIt is chargeable as per your telecome SMS rate.").setPositiveButton("Send SMS",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            System.out.println("===============send sms====================");
                                                                            String msg="Checkout Android App (GPS Employee Tracking).\n"+downurl+"\nFrom: "+ userName+" ("+mobNo+")";
                                                                            // Joined with semicolons for the address extra, as
                                                                            // in the SMS share path; nothing is sent until the
                                                                            // user confirms in the messaging app.
                                                                            String numb = listcontno.toString().replace("[", "").replace("]", "").replace(",", ";").trim();
                                                                            System.out.println("numbers====" + numb);
                                                                            dialog.dismiss();
                                                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                                                            i.putExtra("address", numb);
                                                                            i.putExtra("sms_body", msg);
                                                                            i.setType("vnd.android-dir/mms-sms");
                                                                            startActivity(i);
                                                                        }
                                                                    }).setNegativeButton("Cancel",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                            AlertDialog alertDial = alertDialo.create();
                                                            alertDial.show();
                                                        }
                                                    }).setNeutralButton("Share",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            System.out.println("===============share text====================");
                                                            String msg="Checkout Android App (GPS Employee Tracking).\n"+downurl+"\nFrom: "+ userName+" ("+mobNo+")";
                                                            dialog.dismiss();
                                                            // A plain ACTION_SEND without a chooser, so the
                                                            // system's default share handling picks the app.
                                                            Intent sendIntent = new Intent();
                                                            sendIntent.setAction(Intent.ACTION_SEND);
                                                            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                                                            sendIntent.setType("text/plain");
                                                            startActivity(sendIntent);
                                                        }
                                                    });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    // Each of the three buttons is given three lines once the
                                    // dialog is shown, because the buttons only exist by then and
                                    // the two-line positive label would otherwise be cut off.
                                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog)
                                        {
                                            Button positiveButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                                            positiveButton.setLines(3);
                                            Button negativeButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                                            negativeButton.setLines(3);
                                            Button nutralButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                                            nutralButton.setLines(3);
                                        }
                                    });

                                    alertDialog.show();
                                }
                            }
                        }.execute();
                    }

            }
        });

    }

    /**
     * Shows the title of the menu entry at pos in a long toast.
     */
    private void displayMessage(int pos) {
        Toast.makeText(getBaseContext(), arrayMenu.get(pos).menuTitle, Toast.LENGTH_LONG).show();
    }

    /**
     * Finishes this screen before starting the target, so moving between menu entries does not
     * stack screens; the from extra is added only when from is not null.
     */
    private void navigateScreen(Class objClass, String from) {
        finish();
        Intent intent = new Intent(this, objClass);
        if (from != null)
            intent.putExtra("from", from);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Back first returns from the send-post or invite panel to the main content. Only when neither
     * panel is showing does it close screens.
     */
    @Override
    public void onBackPressed() {

        if (linlaysendpost.getVisibility() == View.VISIBLE || linlayinvite.getVisibility() == View.VISIBLE) {

            linearContentLayout.setVisibility(View.VISIBLE);  //linearContentLayout visible
            linlaysendpost.setVisibility(View.GONE);
            linlayinvite.setVisibility(View.GONE);

        } else {

            System.out.println("back..........");

            // Both branches finish the screen held in MainActivity.mainContext and this screen.
            // With the flag set to "0" the task moves to the background; otherwise a new
            // MainActivity is started.
            if (Config.Activity_flag.equalsIgnoreCase("0")) {

                ((Activity) MainActivity.mainContext).finish();
                finish();
                moveTaskToBack(true);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

            } else {
                ((Activity) MainActivity.mainContext).finish();
                finish();

                Intent mainActivity = new Intent(this, MainActivity.class);
                startActivity(mainActivity);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

            }
        }
    }
    /**
     * Loads the reason list for the stop-tracking spinner. It returns true only when the server
     * answers 200 and the body parses as a JSON array of objects with rid, mid and reason.
     */
    class GPSReasonAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int status = statusLine.getStatusCode();
                System.out.println("web status=="+status);

                if (status == HttpStatus.SC_OK) {

                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    System.out.println("Line===>"+data);

                    // Each element must have all three keys. A missing key throws JSONException
                    // partway through, so the reasons added before it stay in the list while the
                    // task reports failure.
                    JSONArray jarray = new JSONArray(data);
                    String[] items = new String[jarray.length()];

                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jo = jarray.getJSONObject(i);
                        ModelClassGPSReason pstMessage = new ModelClassGPSReason();

                        pstMessage.setRid(jo.getString("rid"));
                        items[i] = jo.getString("rid");
                        pstMessage.setMid(jo.getString("mid"));
                        items[i] = jo.getString("mid");
                        pstMessage.setReason(jo.getString("reason"));
                        items[i] = jo.getString("reason");

                        // Appends to the static list rather than replacing it, which is why
                        // onCreate clears the list before starting the task.
                        gpsReasonList.add(pstMessage);

                    }
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached for any status other than 200 and for caught I/O or JSON errors;
            // onPostExecute then shows a toast.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {

                Toast.makeText(getApplicationContext(), "Unable to fetch data from server", Toast.LENGTH_LONG).show();

            }
        }

    }
    /**
     * Sends a GET and turns a JSON array reply into a title and message for a two-button dialog;
     * both buttons just close it.
     */
    class ReasonInsertAsyncTask extends AsyncTask<String, Void, String> {
        String dataTitle = "";
        String dataSubTitle = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int status = statusLine.getStatusCode();
                System.out.println("web status=="+status);

                if (status == HttpStatus.SC_OK) {

                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);

                    try {
                        JSONArray ja = new JSONArray(data);
                        JSONObject job;

                        // Each element overwrites the fields, so the dialog shows the Status and
                        // Message of the last element of the array.
                        for (int i = 0; i < ja.length(); i++) {
                            job = (JSONObject) ja.get(i);
                            dataTitle = job.getString("Status");
                            dataSubTitle = job.getString("Message");

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        dataTitle = "";
                        dataSubTitle = "";
                    }
                    // The returned string is the title and message run together, for example "OK"
                    // and "Saved" give "OKSaved"; onPostExecute only prints it and builds the
                    // dialog from the fields.
                    return dataTitle + dataSubTitle;
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return dataTitle + dataSubTitle;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("response ====" + result);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    BaseActivity.this);
            alertDialog.setTitle(dataTitle);
            alertDialog.setMessage(dataSubTitle);

            alertDialog.setPositiveButton(
                    "Submit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();

        }

    }

    /**
     * List adapter over ContactBean rows, with a name filter. Its list fields refer to the
     * caller's list object rather than a copy, so ticks made in a row change the shared beans
     * directly.
     */
    public class AdapterBase extends BaseAdapter {
        private Activity activity;
        private List<ContactBean> shownContacts, allContacts;
        private LayoutInflater inflater = null;
        private Filter recordFilter;

        public AdapterBase(Activity demoActivity, List<ContactBean> contacts,
                           List<ContactBean> allContacts) {
            this.activity = demoActivity;
            this.shownContacts = contacts;
            this.allContacts = contacts;
            inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Counts the currently shown rows, which the filter can narrow down.
         */
        public int getCount() {
            return shownContacts.size();
        }

        /**
         * Returns the position instead of the bean; callers look rows up in the shared list.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its DataHolder when there is one, and inflates a new row only
         * when convertView is null.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            View vi = convertView;
            DataHolder holder;
            if (convertView == null) {

                vi = inflater.inflate(R.layout.contactrow, null);

                holder = new DataHolder();

                holder.textcontname = (TextView) vi
                        .findViewById(R.id.textcontname);
                holder.textcontph = (TextView) vi
                        .findViewById(R.id.textcontph);
                holder.checkBoxcont = (CheckBox) vi
                        .findViewById(R.id.checkBoxcont);

                vi.setTag(holder);

            } else {
                holder = (DataHolder) vi.getTag();
            }

            final ContactBean contact = shownContacts.get(position);
            holder.textcontname.setText("" + contact.getName());
            holder.textcontph.setText("" +contact.getPhoneNo());
            // The old listener is removed before setChecked. Otherwise a recycled row's listener,
            // still tied to a different contact, would fire and overwrite that contact's flag.
            holder.checkBoxcont.setOnCheckedChangeListener(null);
            holder.checkBoxcont.setChecked(contact.isCheck());

            holder.checkBoxcont
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // Writes the tick back onto the bean, which is where the OK handlers
                            // read it.
                            contact.setCheck(isChecked);
                            System.out.println("pos=" + position + "--"
                                    + contact.getName());
                        }
                    });
            return vi;
        }

        /**
         * Caches the row's three views in the row's tag so that binding a row does not search the
         * layout again.
         */
        public class DataHolder {
            TextView textcontname, textcontph;
            CheckBox checkBoxcont;
        }

        /**
         * One filter is created on first use and reused for every keystroke.
         */
        public Filter getFilter() {
            if (recordFilter == null) {
                recordFilter = new RecordFilter();
            }
            return recordFilter;
        }

        class RecordFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                System.out.println("filter text====" + constraint);
                if (constraint != null && constraint.length() != 0) {


                    List<ContactBean> fRecords = new ArrayList<ContactBean>();

                    for (ContactBean s : allContacts) {

                        if (s.getName().toUpperCase()
                                .contains(constraint.toString().toUpperCase()))
                            fRecords.add(s);
                    }
                    results.values = fRecords;
                    results.count = fRecords.size();
                } else {
                    System.out.println("---------No need for filter--------");
                    List<ContactBean> fRecords = allContacts;
                    results.values = fRecords;
                    results.count = fRecords.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                if (results.count == 0) {
                    System.out.println("if results.count == 0");
                    shownContacts = (List) results.values;
                    notifyDataSetChanged();
                } else {
                    System.out.println("else results.count == 0");
                    shownContacts = (List) results.values;
                    notifyDataSetChanged();
                }

            }
        }
    }
    /**
     * Grid adapter over image file paths that records ticks by position in a SparseBooleanArray,
     * so ticks survive row recycling.
     */
    public class ImageAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater mInflater;
        SparseBooleanArray mSparseBooleanArray;
        ArrayList<String> mList;

        public ImageAdapter(Context context, ArrayList<String> imageList) {

            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mSparseBooleanArray = new SparseBooleanArray();
            mList = new ArrayList<String>();
            this.mList = imageList;

        }

        /**
         * Walks every position and keeps the paths whose position is ticked; a position never
         * ticked reads as false.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {
                if (mSparseBooleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        @Override
        public int getCount() {
            // Counts through the imageUrls field, the same list object passed in as imageList.
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a row only when none is given for recycling; the views are then looked up
            // again on every bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_multiphoto_item,null);
            }

            CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox1);

            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);

            // Loads the thumbnail from the file path with the shared options and fades it in once
            // loaded.
            imageLoader.displayImage("file://" + imageUrls.get(position), imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Animation anim = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.fade_in);
                    imageView.setAnimation(anim);
                    anim.start();
                }
            });

            // The tag is set before setChecked. If the shared listener fires, it writes this row's
            // own position with the value that position already holds, so no other entry changes.
            mCheckBox.setTag(position);
            mCheckBox.setChecked(mSparseBooleanArray.get(position));
            mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);

            return convertView;
        }

        /**
         * A single listener serves every row and finds the position from the checkbox's tag, so
         * ticks are stored by position rather than by view.
         */
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
            }
        };
    }
}
