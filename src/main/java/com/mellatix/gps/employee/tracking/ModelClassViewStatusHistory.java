/*
 * laststatus here and status in the parent are separate values, each set on its own, so one does
 * not follow from the other.
 */
package com.mellatix.gps.employee.tracking;

/** An assign-history entry's fields, with the status change's id, remark, last status and place. */
public class ModelClassViewStatusHistory extends ModelClassAssignHistory {

	private String tshid;
	private String remark;
	private String laststatus;
	/**
	 * Kept as text; nothing here checks its form.
	 */
	private String location;
	
	public String getTshid() {
		return tshid;
	}
	public void setTshid(String tshid) {
		this.tshid = tshid;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
