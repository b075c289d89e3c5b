/*
 * Adds a dated text field to the fields it inherits from ModelClassTimeLineChart.
 */
package com.mellatix.gps.employee.tracking;

public class ModelClassAllTimeLineChart extends ModelClassTimeLineChart {
	
	private String dated;
	
	public String getDated() {
		return dated;
	}
	public void setDated(String dated) {
		this.dated = dated;
	}
}
