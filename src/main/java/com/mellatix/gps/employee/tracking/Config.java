/*
 * Builds every server request address the app uses from one base URL, as string templates whose
 * angle-bracket tokens, such as <imei>, <tid>, <date> or <imgnm>, are substituted before a request
 * is made. The base is read once from a system property when the class initializes, and every
 * constant derived from it is fixed at that moment. Some fields are public and not final, so any
 * class can change these shared values at run time.
 */
package com.mellatix.gps.employee.tracking;

 public class Config {
    /**
     * Falls back to the default when the property is unset; the value must end with a slash, since
     * every template below appends its path directly with no separator.
     */
    static final String YOUR_SERVER_URL = System.getProperty("tracking.server.url", "http://api.tracking-host.example:8080/emp/");
    /**
     * Not final, so any class may reassign it and all readers share the one value.
     */
    public static String EMEI_SAVEDSTRING="";
    public static String EMEI_PREFERENCE="imeipref";
    public static String Activity_flag="0"; 
    // A place is a "lat,lng" pair of numbers; "null,null", a text address or a lone comma is none
    static final String LAT_LNG = "\\s*-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?\\s*";
    
    
    static final String IMAGE_DOWNLOAD_API=YOUR_SERVER_URL+"upload/<imgnm>";    
    /**
     * Differs from assign_task_url only in letter case, yet points at a different controller and
     * option.
     */
    static final String assignTask_url =YOUR_SERVER_URL+"CurrentTaskController?option=EmployeeSelectUnassignTask&taskid=<tid>&imei=<imei>";
    static final String leave_task_url =YOUR_SERVER_URL+"CurrentTaskController?option=leavetask&taskid=<tid>&imei=<imei>&Reason=<reson>";
    static final String assign_task_url =YOUR_SERVER_URL+"TaskMasterController?option=getTaskDetailsByimei&imei=<imei>";
    static final String Register_Url=YOUR_SERVER_URL+"EmployeeMasterController?option=addEmpAPI&Name=<usnm>&imei=<imei>&mobile=<mob>&email=<email>";
    static final String Check_Register_Url=YOUR_SERVER_URL+"EmployeeMasterController?option=getEmployeeDetailsByImei&imei=<imei>";
    static final String Gps_Tracker_Time_Url=YOUR_SERVER_URL+"ManagerMasterController?option=getOfficeTimeByManager&managerId=<mid>";
    static final String Reason_Show_Url=YOUR_SERVER_URL+"ManagerMasterController?option=getReasonByImei&Imei=<imei>";
    static final String Reason_Submit_Url=YOUR_SERVER_URL+"EmployeeMasterController?option=addGPSReason&imei=<imei>&Reason=<reason>";
    static final String Unassign_task_url =YOUR_SERVER_URL+"EmployeeMasterController?option=getUnassignedTaskByImei&imei=<imei>";

    static final String Daily_Task_List_History =YOUR_SERVER_URL+"EmployeeMasterController?option=getTaskfeedbackHistoryByIMEI&imei=<imei>&date=<date>";

    static final String Profile_Url=YOUR_SERVER_URL+"EmployeeMasterController?option=getEmpManagerProfile&imei=<imei>";
    static final String Daily_Map_Url =YOUR_SERVER_URL+"TaskMasterController?option=getEmpTrackPath&imei=<imei>&date=<date>";
    /**
     * Same upload path as IMAGE_DOWNLOAD_API, with a 200x200 segment inserted before the image
     * name.
     */
    static final String Profile_Downlod_Image_Url=YOUR_SERVER_URL+"upload/200x200/<imgnm>";
    static final String Profile_Upload_Image_Url=YOUR_SERVER_URL+"uploadprofileimage.jsp?imei=<imei>&img=<img>";
    static final String View_Status_History=YOUR_SERVER_URL+"CurrentTaskController?option=viewtaskstatushistory&taskid=<tid>";
    static final String View_AssignTask_Status_History=YOUR_SERVER_URL+"CurrentTaskController?option=viewassigntaskhistory&taskid=<tid>";
    /**
     * Holds fixed coordinates and does not use YOUR_SERVER_URL, so the tracking.server.url
     * property never changes it.
     */
    static final String Google_distance_url="http://maps.googleapis.com/maps/api/directions/json?origin=23.028056,72.557757&destination=23.006000,72.601099&mode=driving";
    
    static final String View_FeedBack_url =YOUR_SERVER_URL+"CurrentTaskController?option=viewfeedback&taskid=<tid>&Eimei=<imei>";
    /**
     * Ends with a question mark so query parameters can be appended straight after it.
     */
    static final String Imageupload_url =YOUR_SERVER_URL+"UploadServlet?";
    static final String Change_Status_url =YOUR_SERVER_URL+"CurrentTaskController?option=changestatus&taskid=<tid>&Eimei=<imei>&Feedback=<feedback>&Status=<status>&loc=<lalo>";
    static final String FeedBack_url =YOUR_SERVER_URL+"CurrentTaskController?option=givefeedback&taskid=<tid>&Eimei=<imei>&Feedback=<feedback>";
    static final String FeedBack_Image_url =YOUR_SERVER_URL+"CurrentTaskController?option=givefeedbackwithimage&taskid=<tid>&Eimei=<imei>&Feedback=<feedback>&loc=<lalo>&img=<imgnm>";
    /**
     * Same leavetask option as leave_task_url, but sends the device id as Eimei, matching the
     * other CurrentTaskController task actions here.
     */
    static final String Assign_leave_task_url =YOUR_SERVER_URL+"CurrentTaskController?option=leavetask&taskid=<tid>&Eimei=<imei>&Reason=<reson>";
    
    /**
     * Not final, unlike the templates above; its device token is <imi> rather than <imei>, and the
     * longitude goes in the lang parameter.
     */
    static String posturl=YOUR_SERVER_URL+"HistoryInsert?option=insertHistory&lat=<lat>&lang=<lng>&speed=<spd>&imei=<imi>&alt=<alt>&date=<dt>&acc=<acr>";
    
    static String AllComplit_Url =YOUR_SERVER_URL+"TaskMasterController?option=getCompletedCountAPI&imei=<imei>";
    static String TodayComplit_Url =YOUR_SERVER_URL+"TaskMasterController?option=getCompTaskDetailbyIMEIAPI&imei=<imei>&date=<date>";
    static String DatewiseComplit_Url =YOUR_SERVER_URL+"TaskMasterController?option=getDateWiseCompCoungAPI&imei=<imei>&date=<date>";
    
    static String AllTimeTravelDistance =YOUR_SERVER_URL+"EmployeeMasterController?option=EmpAllTravelDetailAPI&imei=<imei>&date=<date>";
    static String AllTimeDuration =YOUR_SERVER_URL+"EmployeeMasterController?option=EmpAllTrackingDetailAPI&imei=<imei>&date=<date>";
    
    static String TodayTrackingTimelineChart =YOUR_SERVER_URL+"EmployeeMasterController?option=getTimelineDataAPI&imei=<imei>&sdate=<sdt>";
    /**
     * Takes the same imei and sdate tokens as TodayTrackingTimelineChart; only the option value
     * differs.
     */
    static String AllTimeTrackingTimelineChart =YOUR_SERVER_URL+"EmployeeMasterController?option=getAllTimelineDataAPI&imei=<imei>&sdate=<sdt>";
  
    
}
