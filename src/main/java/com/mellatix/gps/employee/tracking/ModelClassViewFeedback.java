/*
 * Holds one feedback row as strings (srno, taskid, fimage, submiton, flocation, remark and
 * empname) through plain getters and setters that store each value unchanged.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassViewFeedback {
private String srno;
private String taskid;
private String fimage;
private String submiton;
private String flocation;
private String remark;

/**
 * empname is declared apart from the other fields but is handled the same way; like them it stays
 * null until its setter is called.
 */
private String empname;
public String getEmpname() {
	return empname;
}
public void setEmpname(String empname) {
	this.empname = empname;
}
public String getSrno() {
	return srno;
}
public void setSrno(String srno) {
	this.srno = srno;
}
public String getTaskid() {
	return taskid;
}
public void setTaskid(String taskid) {
	this.taskid = taskid;
}
public String getFimage() {
	return fimage;
}
public void setFimage(String fimage) {
	this.fimage = fimage;
}
public String getFlocation() {
	return flocation;
}
public void setFlocation(String flocation) {
	this.flocation = flocation;
}
public String getRemark() {
	return remark;
}
public void setRemark(String remark) {
	this.remark = remark;
}
public String getSubmiton() {
	return submiton;
}
public void setSubmiton(String submiton) {
	this.submiton = submiton;
}
}
