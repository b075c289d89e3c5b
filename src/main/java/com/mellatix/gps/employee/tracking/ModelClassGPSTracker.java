/*
 * Holds one record of string fields: ofid, mid, and a start and an end value for each day from
 * Monday to Sunday. Every field has a plain getter and setter with no parsing or checks, so values
 * keep whatever format the caller supplies and stay null until set.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassGPSTracker {

	private String ofid;
	private String mid;
	/**
	 * The day fields come in start/end pairs, monstart with monend through sunstart with
	 * sundayend; nothing ties a pair together, so an end may be set while its start is still null.
	 */
	private String monstart;
	private String monend;
	private String tuestart;
	private String tueend;
	private String wedstart;
	private String wedend;
	private String thurstart;
	private String thurend;
	private String fristart;
	private String friend;
	private String satstart;
	private String satend;
	private String sunstart;
	/**
	 * Unlike the shorter day prefixes, the Sunday end field is named sundayend, and its accessors
	 * are getSundayend and setSundayend, so any code that maps fields or bean properties by name
	 * has to use that spelling.
	 */
	private String sundayend;
	
	public String getOfid() {
		return ofid;
	}
	public void setOfid(String ofid) {
		this.ofid = ofid;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getMonstart() {
		return monstart;
	}
	public void setMonstart(String monstart) {
		this.monstart = monstart;
	}
	public String getMonend() {
		return monend;
	}
	public void setMonend(String monend) {
		this.monend = monend;
	}
	public String getTuestart() {
		return tuestart;
	}
	public void setTuestart(String tuestart) {
		this.tuestart = tuestart;
	}
	public String getTueend() {
		return tueend;
	}
	public void setTueend(String tueend) {
		this.tueend = tueend;
	}
	public String getWedstart() {
		return wedstart;
	}
	public void setWedstart(String wedstart) {
		this.wedstart = wedstart;
	}
	public String getWedend() {
		return wedend;
	}
	public void setWedend(String wedend) {
		this.wedend = wedend;
	}
	public String getThurstart() {
		return thurstart;
	}
	public void setThurstart(String thurstart) {
		this.thurstart = thurstart;
	}
	public String getThurend() {
		return thurend;
	}
	public void setThurend(String thurend) {
		this.thurend = thurend;
	}
	public String getFristart() {
		return fristart;
	}
	public void setFristart(String fristart) {
		this.fristart = fristart;
	}
	public String getFriend() {
		return friend;
	}
	public void setFriend(String friend) {
		this.friend = friend;
	}
	public String getSatstart() {
		return satstart;
	}
	public void setSatstart(String satstart) {
		this.satstart = satstart;
	}
	public String getSatend() {
		return satend;
	}
	public void setSatend(String satend) {
		this.satend = satend;
	}
	public String getSunstart() {
		return sunstart;
	}
	public void setSunstart(String sunstart) {
		this.sunstart = sunstart;
	}
	public String getSundayend() {
		return sundayend;
	}
	public void setSundayend(String sundayend) {
		this.sundayend = sundayend;
	}
	
}
