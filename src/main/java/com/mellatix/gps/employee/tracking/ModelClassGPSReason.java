package com.mellatix.gps.employee.tracking;

/**
 * Three text values, rid, mid and reason, kept exactly as set through plain accessors, with no
 * parsing, and null until set.
 */
public class ModelClassGPSReason {

	private String rid;
	private String mid;
	private String reason;
	
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	
}
