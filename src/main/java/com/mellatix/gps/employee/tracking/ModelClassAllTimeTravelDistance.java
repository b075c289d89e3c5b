/*
 * A date paired with a meter value, both stored as unparsed text through plain accessors.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassAllTimeTravelDistance {

	private String date;
	private String meter;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMeter() {
		return meter;
	}
	public void setMeter(String meter) {
		this.meter = meter;
	}
	
}
