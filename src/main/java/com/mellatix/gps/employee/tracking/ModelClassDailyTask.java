package com.mellatix.gps.employee.tracking;

/** The same task fields as ModelClassAssign. */
public class ModelClassDailyTask extends ModelClassAssign {
}
