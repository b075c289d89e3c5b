/*
 * One assign-history entry: a task id, a status, an employee name and a date, all as text.
 * ModelClassViewStatusHistory extends it, so a status-history entry shares these four fields.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassAssignHistory {

	private String taskid;
	private String status;
	private String empname;
	private String taskmdate;
	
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
	public String getTaskmdate() {
		return taskmdate;
	}
	public void setTaskmdate(String taskmdate) {
		this.taskmdate = taskmdate;
	}
	
}
