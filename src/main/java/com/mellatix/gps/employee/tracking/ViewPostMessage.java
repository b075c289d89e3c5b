/*
 * Holds the fields of one posted message as plain properties, with no logic or validation.
 * VMPAdapter reads the title, date, message, remark, status and group for each row. pstid is the
 * only int field and is not shown there.
 */
package com.mellatix.gps.employee.tracking;

public class ViewPostMessage {
	private int pstid;
	private String pstdateTime;
	private String pstmessage;
	private String pstgroup;
	private String psttitle;
	private String pststatus;
	private String pstremark;
	public int getPstid() {
		return pstid;
	}
	public void setPstid(int pstid) {
		this.pstid = pstid;
	}
	public String getPstdateTime() {
		return pstdateTime;
	}
	public void setPstdateTime(String pstdateTime) {
		this.pstdateTime = pstdateTime;
	}
	public String getPstmessage() {
		return pstmessage;
	}
	public void setPstmessage(String pstmessage) {
		this.pstmessage = pstmessage;
	}
	public String getPstgroup() {
		return pstgroup;
	}
	public void setPstgroup(String pstgroup) {
		this.pstgroup = pstgroup;
	}
	public String getPsttitle() {
		return psttitle;
	}
	public void setPsttitle(String psttitle) {
		this.psttitle = psttitle;
	}
	public String getPststatus() {
		return pststatus;
	}
	public void setPststatus(String pststatus) {
		this.pststatus = pststatus;
	}
	public String getPstremark() {
		return pstremark;
	}
	public void setPstremark(String pstremark) {
		this.pstremark = pstremark;
	}
}
