/*
 * Keeps no state between calls: every call builds its own client and request. LocationService
 * calls it from its own worker thread and queues the URL when the returned text is not "1".
 */
package com.mellatix.gps.employee.tracking;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends a GET on the calling thread and returns the reply body as text, whatever the status. A
 * failed connection throws.
 */
public class CustomHttpClient {

	public static String executeHttpGet(String url) throws Exception {
		HttpGet httpget = new HttpGet(url);
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpget);
		return EntityUtils.toString(response.getEntity());
	}
}
