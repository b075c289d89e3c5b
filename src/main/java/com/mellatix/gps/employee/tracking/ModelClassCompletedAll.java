/*
 * Six text values named as today and all-time pairs for completions, travel and tracking. Nothing
 * is parsed, so units and formats are whatever the setters received, and an unset value is null.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassCompletedAll {

	private String allcomp;
	private String todaycomp;
	private String todaytravel;
	private String alltimetravel;
	private String todaytracking;
	private String alltimetracking;
	
	public String getAllcomp() {
		return allcomp;
	}
	public void setAllcomp(String allcomp) {
		this.allcomp = allcomp;
	}
	public String getTodaycomp() {
		return todaycomp;
	}
	public void setTodaycomp(String todaycomp) {
		this.todaycomp = todaycomp;
	}
	public String getTodaytravel() {
		return todaytravel;
	}
	public void setTodaytravel(String todaytravel) {
		this.todaytravel = todaytravel;
	}
	public String getAlltimetravel() {
		return alltimetravel;
	}
	public void setAlltimetravel(String alltimetravel) {
		this.alltimetravel = alltimetravel;
	}
	public String getTodaytracking() {
		return todaytracking;
	}
	public void setTodaytracking(String todaytracking) {
		this.todaytracking = todaytracking;
	}
	public String getAlltimetracking() {
		return alltimetracking;
	}
	public void setAlltimetracking(String alltimetracking) {
		this.alltimetracking = alltimetracking;
	}
	
}
