/*
 * Reuses the parent's map setup unchanged; only the two getters differ, reading
 * DailyTaskActivity's picked-entry statics instead.
 */
package com.mellatix.gps.employee.tracking;

/**
 * The map pin of one status-history entry picked in DailyTaskActivity: one marker at its place, titled
 * with its remark.
 */
public class LocationMapViewStatusHistoryPinDailyTask extends LocationMapViewStatusHistoryPinCompletedToday
{
	@Override
	String place() {
		return DailyTaskActivity.geoViewHistoryDailyTask;
	}

	@Override
	String title() {
		return DailyTaskActivity.descViewHistoryDailyTask;
	}
}
