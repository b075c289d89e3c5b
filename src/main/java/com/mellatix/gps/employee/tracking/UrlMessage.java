/*
 * Plain holder that pairs an integer id with a URL string through getters and setters, with no
 * logic.
 */
package com.mellatix.gps.employee.tracking;

public class UrlMessage {
	private int urlid;
	private String urlstr;

	public int getUrlid() {
		return urlid;
	}

	public void setUrlid(int urlid) {
		this.urlid = urlid;
	}

	public String getUrlstr() {
		return urlstr;
	}

	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}
	
}
