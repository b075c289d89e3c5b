/*
 * Holds one contact as plain state, a name, a phone number and a check flag, each read and written
 * only through its getter and setter pair.
 */
package com.mellatix.gps.employee.tracking;

public class ContactBean {

	private String name;
	private String phoneNo;
	private boolean check;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	
}
