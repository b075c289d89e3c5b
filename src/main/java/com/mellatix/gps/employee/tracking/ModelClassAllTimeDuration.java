/*
 * A date and a minutes value, both kept as text and set and read through plain accessors, with no
 * parsing or checks.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassAllTimeDuration {

	private String date;
	private String minutes;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getMinutes() {
		return minutes;
	}
	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}
	
}
