/*
 * Carries one timeline entry as strings: a message, start and end hour, start and end minute, and
 * todaytravel, each with a getter and setter and no conversion between text and numbers.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassTimeLineChart {
	
	
	/**
	 * These fields begin with a capital letter while the setter parameters do not, so the setters
	 * can assign without this and still reach the fields.
	 */
	private String Message;
	private String StartHr;
	private String EndHr;
	private String StartMin;
	private String EndMin;
	private String todaytravel;
	
	
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
	public String getTodaytravel() {
		return todaytravel;
	}
	public void setTodaytravel(String todaytravel) {
		this.todaytravel = todaytravel;
	}
	public String getStartHr() {
		return StartHr;
	}
	public void setStartHr(String startHr) {
		StartHr = startHr;
	}
	public String getEndHr() {
		return EndHr;
	}
	public void setEndHr(String endHr) {
		EndHr = endHr;
	}
	
	public String getStartMin() {
		return StartMin;
	}
	public void setStartMin(String startMin) {
		StartMin = startMin;
	}
	public String getEndMin() {
		return EndMin;
	}
	public void setEndMin(String endMin) {
		EndMin = endMin;
	}
	
	

}
