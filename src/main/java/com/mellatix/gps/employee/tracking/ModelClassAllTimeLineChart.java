package com.mellatix.gps.employee.tracking;

public class ModelClassAllTimeLineChart {
	
	
	private String Message;
	private String StartHr;
	private String EndHr;
	private String StartMin;
	private String EndMin;
	private String todaytravel;
	private String dated;
	
	
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	
	public String getDated() {
		return dated;
	}
	public void setDated(String dated) {
		this.dated = dated;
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
