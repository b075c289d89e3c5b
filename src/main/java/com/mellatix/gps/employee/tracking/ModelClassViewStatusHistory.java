package com.mellatix.gps.employee.tracking;

public class ModelClassViewStatusHistory {

	private String tshid;
	private String taskid;
	private String status;
	private String empname;
	private String remark;
	private String taskmdate;
	private String laststatus;
	private String location;
	
	public String getTshid() {
		return tshid;
	}
	public void setTshid(String tshid) {
		this.tshid = tshid;
	}
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEmpname() {
		return empname;
	}
	public void setEmpname(String empname) {
		this.empname = empname;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getTaskmdate() {
		return taskmdate;
	}
	public void setTaskmdate(String taskmdate) {
		this.taskmdate = taskmdate;
	}
	public String getLaststatus() {
		return laststatus;
	}
	public void setLaststatus(String laststatus) {
		this.laststatus = laststatus;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	
}
