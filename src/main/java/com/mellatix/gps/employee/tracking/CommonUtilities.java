/*
 * Holds the server address, endpoint templates, preference keys and broadcast names used across
 * the app, plus two helpers: one that rebroadcasts a message to any receiver registered for
 * DISPLAY_MESSAGE_ACTION, and one that checks connectivity. Each endpoint is SERVER_URL joined
 * with a path at class load. The angle-bracket tokens such as <cli>, <mob> or <grpnm> are left in
 * the string for substitution by String.replace, the same pattern CompletedAllActivity applies to
 * its own URL template.
 */
package com.mellatix.gps.employee.tracking;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Helper class used to communicate with the server.
 */
public final class CommonUtilities {
	
	/**
	 * Read once from the "push.server.url" system property, with a built-in fallback. Every URL
	 * constant below is concatenated from this value during class initialisation, so setting the
	 * property after the class has loaded changes none of them.
	 */
	static final String SERVER_URL = System.getProperty("push.server.url", "http://pushserver.example:8080/gcm/");

	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCMDemo";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION = "com.mellatix.gps.employee.tracking.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";
	/**
	 * Each <...> token must be replaced before the request is sent. Any token left in place goes
	 * to the server as literal text in the query.
	 */
	static final String GET_GRPLISTSubscribe_URL = SERVER_URL
			+ "groupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";
	static final String SEND_GRPLIST_URL = SERVER_URL
			+ "groupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>";
	static final String GET_GRPLISTSendpost_URL = SERVER_URL
			+ "groupHiddenApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";

	/**
	 * A mutable static shared by the whole process, unlike the final constants around it. Its
	 * value is the empty string until some caller assigns it.
	 */
	public static String maxRecords = "";
	/**
	 * The image base paths end with a slash, so a file name can be appended directly once <cli> is
	 * replaced.
	 */
	static final String DOWNLOAD_IMAGE_URL = SERVER_URL + "upload/<cli>/";
	static final String DOWNLOAD_FACEBOOK_IMAGE_URL = SERVER_URL
			+ "upload/<cli>/FacebookImage/";

	static final String DOWNLOAD_FACEBOOK_PROFILE_IMAGE_URL = SERVER_URL
			+ "upload/<cli>/FacebookProfilePic/";

	static final String DOWNLOAD_TWITTER_PROFILE_IMAGE_URL = SERVER_URL
			+ "upload/<cli>/TwitterProfilePic/";

	static final String DOWNLOAD_TWITTER_IMAGE_URL = SERVER_URL
			+ "upload/<cli>/TwitterImage/";

	// facebook related path

	static final String GET_FACEBOOK_GROUPS_URL = SERVER_URL
			+ "facebookGroupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";
	static final String SEND_FACEBOOK_GROUP_URL = SERVER_URL
			+ "facebookGroupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>&value=<subun>";

	static final String SEND_TWITTER_GROUP_URL = SERVER_URL
			+ "twitterGroupUpdateApi/updateGroups.do?clientName=<cli>&mobileNo=<mob>&groupName=<grpnm>&value=<subun>";

	static final String GET_TWITTER_GROUPS_URL = SERVER_URL
			+ "twitterGroupApi/getGroup.do?clientName=<cli>&mobileNo=<mob>";

	/**
	 * Ends with "?", so callers append the query parameters themselves without a leading "&".
	 */
	static final String GET_TWITTER_HISTORY_URL = SERVER_URL
			+ "twitterHistory/getTwitterHistory.do?";

	static final String GET_FACEBOOK_HISTORY_URL = SERVER_URL
			+ "facebookHistory/getFacebookHistory.do?";

	static final String GET_POSTLIST_URL = SERVER_URL
			+ "postListApi/listPost.do?clientName=<cli>&mobileNo=<mob>&maxpost=<max>";
	/**
	 * These strings are lookup keys. Changing one means values saved under the old key are no
	 * longer found by lookups that use the new key.
	 */
	public static final String NOTI_MSG_PREFERENCE = "noti_msg";
	public static final String TOAST_MSG_PREFERENCE = "toast_msg";
	public static final String NewMsg_PREFERENCE = "newmsg";

	public static final String USER_NAME_PREFERENCE = "username";
	public static final String MAX_RECORD_PREFERENCE = "max_record";
	public static final String MAX_RECORD_POLL_PREFERENCE = "pollmax_record";

	public static final String DROP_IN_INBOX_PREFERENCE = "drop_in_inbox";
	public static final String EMAIL_PREFERENCE = "email";

	public static final String MOBILE_NUMBER_PREFERENCE = "mobile_number";
	public static final String MANAGER_ID = "mid";
	public static String maxRecordspoll = "";

	/**
	 * Ends with "clientName=", so the client name is appended directly rather than substituted.
	 */
	public static final String SHAREIT_URL = SERVER_URL
			+ "androidDisplayMessage/get.do?clientName=";

	static final String EMBED_FACEBOOK_URL = SERVER_URL
			+ "FacebookPost.jsp";
	public static final String MESSAGES_URL = SERVER_URL
			+ "androidMessages2/getAndroid2.do?";
	public static final String NEWS_URL = SERVER_URL
			+ "androidNews2/getNews2.do?";
	static final String SEND_POST_URL = SERVER_URL
			+ "postApi/post.do?clientName=<cli>&mobileno=<mob>&groupname=<grpnm>&title=<ttl>&message=<msg>";
	static final String SEND_REPLY_URL = SERVER_URL
			+ "sendGroupAdminApi/send.do?clientName=<cli>&mobileno=<mob>&groupname=<grpnm>&title=<ttl>&message=<msg>";
	static final String SEND_PERSONALMSG_URL = SERVER_URL
			+ "PhonebookSendApi/send.do?clientName=<cli>&mobileno=<mob>&mobileList=<moblist>&title=<ttl>&message=<msg>";

	static final String GET_FILTERCONTACTLIST_URL = SERVER_URL
			+ "filterApi/filter.do";

	public static final String POLL_GETLIST_URL = SERVER_URL
			+ "opinionListApi/listOpinion.do?";

	public static final String VOTE_URL = SERVER_URL
			+ "voteingApi/doVote.do?";

	public static final String VOTE_RESULT_URL = SERVER_URL
			+ "pollResultApi/pollResult.do?";

	static final String FEEDBACK_URL = SERVER_URL
			+ "sendFeedbackAdminAction/sendFeedbackAdmin.do?message=<msg>&clientName=<clname>&phNo=<ph>";
	static final String Invitesendlink = SERVER_URL
			+ "SendHttpMsgAction/SendHttpMsg.do?message=<msg>&clientName=<cli>&phNo=<ph>";

	static final String Inviteapplink = SERVER_URL
				+ "ApkUrlAction/getApkUrl.do?clientName=";

	
	static final String UPLOAD_IMAGE_URL = SERVER_URL
			+ "uploadImageApi/doUpload.do";

	// twitter Url

	static final String GET_TWITTER_EMBED_URL = "https://api.twitter.com/1/statuses/oembed.json?id=<tid>";

	/**
	 * Notifies UI to display a message.
	 * <p>
	 * This method is defined in the common helper because it's used both by the
	 * UI and the background service.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// The message travels as the EXTRA_MESSAGE extra of a broadcast with
		// DISPLAY_MESSAGE_ACTION. Only receivers registered for that action receive it.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	static void displayMessage(Context context, Intent receivedIntent) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		// Copies every extra of the received intent. Receivers therefore see the original extra
		// keys, which need not include EXTRA_MESSAGE.
		intent.putExtras(receivedIntent);
		context.sendBroadcast(intent);
	}

	public static boolean checkInternet(Context con) {
		ConnectivityManager manager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null active network means no connection, so the method returns false. Otherwise it
		// returns true only when that network is both available and connected.
		if (manager.getActiveNetworkInfo() != null) {

			return manager.getActiveNetworkInfo().isAvailable()
					&& manager.getActiveNetworkInfo().isConnected();
		} else {
			return false;
		}
	}
}
