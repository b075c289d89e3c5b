package com.mellatix.gps.employee.tracking;

/**
 * A completion date and a count, both text, set and read through plain accessors with no parsing.
 */
public class ModelClassDateListAllComplete {

	private String compdate;
	private String cnt;
	
	public String getCompdate() {
		return compdate;
	}
	public void setCompdate(String compdate) {
		this.compdate = compdate;
	}
	public String getCnt() {
		return cnt;
	}
	public void setCnt(String cnt) {
		this.cnt = cnt;
	}
	
}
