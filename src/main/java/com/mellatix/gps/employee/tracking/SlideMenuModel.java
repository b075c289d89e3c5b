/*
 * Holds one slide menu entry: title text, icon resource id and a selected flag, all set by the
 * constructor.
 */
package com.mellatix.gps.employee.tracking;

public class SlideMenuModel {

	public String menuTitle;
	public int menuIcon;
	public boolean isSelected;

	public SlideMenuModel(String menuTitle, int menuIcon, boolean isSelected) {

		this.menuTitle = menuTitle;
		this.menuIcon = menuIcon;
		this.isSelected = isSelected;
	}

}
