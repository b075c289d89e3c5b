package com.mellatix.gps.employee.tracking;

public class ModelClassUnAssign {

	private String taskid;
	private String taskdescr;
	private String taskcategory;
	private String scheduledatetime;
	private String contactperson;
	private String mobileno;
	private String address;
	private String remark;
	private String geoaddress;
	private String taskduration;
	private String priority;
	private String taskstatus;
	
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public String getTaskdescr() {
		return taskdescr;
	}
	public void setTaskdescr(String taskdescr) {
		this.taskdescr = taskdescr;
	}
	public String getTaskcategory() {
		return taskcategory;
	}
	public void setTaskcategory(String taskcategory) {
		this.taskcategory = taskcategory;
	}
	public String getScheduledatetime() {
		return scheduledatetime;
	}
	public void setScheduledatetime(String scheduledatetime) {
		this.scheduledatetime = scheduledatetime;
	}
	public String getContactperson() {
		return contactperson;
	}
	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}
	public String getMobileno() {
		return mobileno;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getGeoaddress() {
		return geoaddress;
	}
	public void setGeoaddress(String geoaddress) {
		this.geoaddress = geoaddress;
	}
	public String getTaskduration() {
		return taskduration;
	}
	public void setTaskduration(String taskduration) {
		this.taskduration = taskduration;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getTaskstatus() {
		return taskstatus;
	}
	public void setTaskstatus(String taskstatus) {
		this.taskstatus = taskstatus;
	}
	
}
