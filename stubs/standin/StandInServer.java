/*
 * Stand-in for the two servers the app talks to, which can't be had here: the app's tracking server
 * (Config.YOUR_SERVER_URL, path /emp/) and its push web server (CommonUtilities.SERVER_URL, path /gcm/).
 * See SERVER.md. One small HTTP server on 127.0.0.1 serves both paths. It loads stubs/standin/data.json
 * (system property "standin.data"), keeps its state in memory, stores what the app sends and computes every
 * reply from that state. Dates in the data may be given relative to today: {"daysAgo":1,"time":"10:30:00"}.
 *
 * Collections, readable through stored(kind):
 *   managers, officetimes, reasons, employees (imei, name, mobile, email, image, mid; mid 0 = waiting),
 *   tasks (the 12 reply keys plus mid, holder (imei or ""), closedate, closedby), assignhistory, feedback,
 *   statushistory, points (imei, lat, lng, speed, alt, acc, time), gpsreasons (imei, reason, time),
 *   uploads (names of the pictures sent to UploadServlet),
 *   clients (clientName, shortMessage, longMessage, url), devices (regId, name, email, mobile),
 *   pushuploads (imageName, clientName, mobileNo, fileType, file, size), pushmessages, invitations.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final String[] KINDS = { "managers", "officetimes", "reasons", "employees", "tasks", "assignhistory",
			"feedback", "statushistory", "points", "gpsreasons", "clients", "devices", "pushuploads", "pushmessages",
			"invitations" };
	static final String[] TASK_KEYS = { "taskid", "taskdescr", "taskcategory", "scheduledatetime", "contactperson",
			"mobileno", "address", "remark", "geoaddress", "taskduration", "priority", "taskstatus" };
	static final List<String> STATUSES = Arrays.asList("Open", "OnHold", "Ongoing", "Close");
	static final String JSON = "application/json; charset=UTF-8";
	static final String TEXT = "text/plain; charset=UTF-8";

	static HttpServer server;
	static final Map<String, JSONArray> state = new HashMap<String, JSONArray>();
	static final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	static final Map<String, byte[]> pushFiles = new LinkedHashMap<String, byte[]>();
	static final Set<String> dataPictures = new HashSet<String>();
	static byte[] placeholder;
	static volatile boolean outOfService;

	public static synchronized int start(int port) {
		if (server != null)
			return server.getAddress().getPort();
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", StandInServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void reset() {
		try {
			String path = System.getProperty("standin.data", "stubs/standin/data.json");
			JSONObject d = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			resolve(d);
			state.clear();
			for (String k : KINDS)
				state.put(k, d.optJSONArray(k) != null ? d.optJSONArray(k) : new JSONArray());
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stand-in data: " + e, e);
		}
		outOfService = false;
		uploads.clear();
		pushFiles.clear();
		dataPictures.clear();
		dataPictures.add("fbdefault.png");
		for (JSONObject o : list("employees"))
			dataPictures.add(o.optString("image"));
		for (JSONObject o : list("managers"))
			dataPictures.add(o.optString("image"));
		for (JSONObject o : list("feedback"))
			dataPictures.add(o.optString("fimage"));
	}

	public static synchronized JSONArray stored(String kind) {
		if (kind.equals("uploads"))
			return new JSONArray(uploads.keySet());
		try {
			return new JSONArray(state.containsKey(kind) ? state.get(kind).toString() : "[]");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** While set, every request is answered 503, as by a server out of service; reset() clears it. */
	public static void outOfService(boolean value) {
		outOfService = value;
	}

	public static void main(String[] args) {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Tracking server: http://127.0.0.1:" + port + "/emp/");
		System.out.println("Push web server: http://127.0.0.1:" + port + "/gcm/");
	}

	// ---- HTTP ----

	static void handle(HttpExchange ex) throws IOException {
		if (outOfService) {
			ex.sendResponseHeaders(503, -1);
			ex.close();
			return;
		}
		int code = 200;
		String type = JSON;
		byte[] out;
		try {
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/"))
				multipart(body, ct, p, files);
			else if (body.length > 0)
				form(new String(body, StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getRawPath();
			Object r;
			synchronized (StandInServer.class) {
				r = path.startsWith("/emp/") ? emp(path.substring(5), p, files)
						: path.startsWith("/gcm/") ? gcm(path.substring(5), p, files) : null;
			}
			if (r == null) {
				code = 404;
				type = TEXT;
				out = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
			} else if (r instanceof byte[]) {
				String n = path.toLowerCase(Locale.US);
				type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "image/png";
				out = (byte[]) r;
			} else {
				if (r instanceof String)
					type = TEXT;
				out = r.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			type = TEXT;
			out = ("Error: " + e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0)
			ex.getResponseBody().write(out);
		ex.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			bo.write(buf, 0, n);
		return bo.toByteArray();
	}

	static void form(String q, Map<String, String> p) {
		if (q == null)
			return;
		for (String kv : q.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			p.put(decode(i < 0 ? kv : kv.substring(0, i)), decode(i < 0 ? "" : kv.substring(i + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// Multipart body: text parts go to p; a file part puts its bytes in files and its file name in p.
	static void multipart(byte[] b, String ct, Map<String, String> p, Map<String, byte[]> files) {
		String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = find(b, delim, 0);
		while (at >= 0) {
			int s = at + delim.length + 2;
			int next = find(b, delim, s);
			int h = find(b, crlf2, s);
			if (next < 0 || h < 0 || h > next)
				break;
			String head = new String(b, s, h - s, StandardCharsets.UTF_8);
			byte[] v = Arrays.copyOfRange(b, h + 4, next - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file != null) {
				files.put(name, v);
				p.put(name, file.substring(Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\')) + 1));
			} else
				p.put(name, new String(v, StandardCharsets.UTF_8));
			at = next;
		}
	}

	static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int find(byte[] a, byte[] n, int from) {
		outer: for (int i = from; i <= a.length - n.length; i++) {
			for (int j = 0; j < n.length; j++)
				if (a[i + j] != n[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- Tracking server, /emp/ ----

	static Object emp(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		String o = str(p, "option");
		if (path.equals("EmployeeMasterController"))
			return employeeMaster(o, p);
		if (path.equals("TaskMasterController"))
			return taskMaster(o, p);
		if (path.equals("CurrentTaskController"))
			return currentTask(o, p);
		if (path.equals("ManagerMasterController"))
			return managerMaster(o, p);
		if (path.equals("HistoryInsert") && o.equals("insertHistory"))
			return historyInsert(p);
		if (path.equals("UploadServlet")) {
			if (!files.containsKey("file") || str(p, "file").isEmpty())
				return "Upload failed: no part named file";
			uploads.put(p.get("file"), files.get("file"));
			return "File uploaded: " + p.get("file");
		}
		if (path.startsWith("upload/")) {
			String name = decode(path.substring(path.startsWith("upload/200x200/") ? 15 : 7));
			if (uploads.containsKey(name))
				return uploads.get(name);
			return dataPictures.contains(name) ? placeholder() : null;
		}
		return null;
	}

	static Object employeeMaster(String o, Map<String, String> p) throws Exception {
		String imei = imei(p);
		JSONObject e = find("employees", "imei", imei);
		if (o.equals("addEmpAPI")) {
			String name = str(p, "Name"), mobile = str(p, "mobile"), email = str(p, "email");
			if (imei.isEmpty() || name.isEmpty() || mobile.isEmpty() || email.isEmpty())
				return "0";
			if (e == null) {
				e = obj("imei", imei, "image", "", "mid", 0);
				add("employees", e);
			}
			e.put("name", name).put("mobile", mobile).put("email", email);
			return "1";
		}
		if (o.equals("getEmployeeDetailsByImei")) {
			if (e == null)
				return new JSONArray();
			return new JSONArray().put(e.optString("name")).put(e.optInt("mid")).put(imei)
					.put(e.optString("mobile")).put(e.optString("email"));
		}
		if (o.equals("addGPSReason")) {
			String reason = str(p, "Reason");
			if (e == null)
				return "Reason Not Inserted: unknown IMEI";
			if (reason.isEmpty())
				return "Reason Not Inserted: no reason given";
			add("gpsreasons", obj("imei", imei, "reason", reason, "time", now()));
			return "Reason Inserted Successfully";
		}
		if (o.equals("getUnassignedTaskByImei")) {
			if (e == null)
				return new JSONArray();
			final int mid = e.optInt("mid");
			return tasks(t -> t.optInt("mid") == mid && t.optString("holder").isEmpty() && !closed(t));
		}
		if (o.equals("getTaskfeedbackHistoryByIMEI")) {
			String day = day(str(p, "date"));
			final Set<String> touched = new HashSet<String>();
			for (JSONObject f : list("feedback"))
				if (f.optString("imei").equals(imei) && f.optString("submiton").startsWith(day))
					touched.add(f.optString("taskid"));
			for (JSONObject s : list("statushistory"))
				if (s.optString("imei").equals(imei) && s.optString("taskmdate").startsWith(day))
					touched.add(s.optString("taskid"));
			return tasks(t -> touched.contains(t.optString("taskid")));
		}
		if (o.equals("EmpAllTravelDetailAPI") || o.equals("EmpAllTrackingDetailAPI")) {
			JSONArray r = new JSONArray();
			for (String day : days(imei)) {
				List<JSONObject> pts = points(imei, day);
				r.put(o.equals("EmpAllTravelDetailAPI") ? obj("Date", day, "Meter", metres(pts))
						: obj("Date", day, "Minutes", minutes(intervals(pts))));
			}
			return r;
		}
		if (o.equals("getTimelineDataAPI"))
			return timeline(new JSONArray(), imei, day(str(p, "sdate")), false);
		if (o.equals("getAllTimelineDataAPI")) {
			JSONArray r = new JSONArray();
			for (String day : days(imei))
				timeline(r, imei, day, true);
			return r;
		}
		if (o.equals("getEmpManagerProfile")) {
			if (e == null)
				return new JSONArray();
			JSONObject m = find("managers", "mid", e.optString("mid"));
			if (m == null)
				m = new JSONObject();
			return new JSONArray().put(obj("empname", e.optString("name"), "empmobile", e.optString("mobile"),
					"empemail", e.optString("email"), "empimage", e.optString("image"), "managername",
					m.optString("name"), "managermobile", m.optString("mobile"), "manageremail", m.optString("email")));
		}
		return null;
	}

	static Object taskMaster(String o, Map<String, String> p) throws Exception {
		final String imei = imei(p);
		final String day = day(str(p, "date"));
		if (o.equals("getTaskDetailsByimei"))
			return tasks(t -> t.optString("holder").equals(imei) && !closed(t));
		if (o.equals("getEmpTrackPath")) {
			JSONArray r = new JSONArray();
			for (JSONObject pt : points(imei, day))
				r.put(obj("latitude", pt.optDouble("lat"), "longitude", pt.optDouble("lng")));
			return r;
		}
		if (o.equals("getCompTaskDetailbyIMEIAPI"))
			return tasks(t -> t.optString("closedby").equals(imei) && t.optString("closedate").startsWith(day));
		if (o.equals("getDateWiseCompCoungAPI")) {
			TreeMap<String, Integer> count = new TreeMap<String, Integer>();
			for (JSONObject t : list("tasks"))
				if (t.optString("closedby").equals(imei) && t.optString("closedate").length() >= 10)
					count.merge(t.optString("closedate").substring(0, 10), 1, Integer::sum);
			JSONArray r = new JSONArray();
			for (Map.Entry<String, Integer> c : count.entrySet())
				r.put(obj("compdate", c.getKey(), "cnt", c.getValue()));
			return r;
		}
		if (o.equals("getCompletedCountAPI")) {
			if (find("employees", "imei", imei) == null)
				return new JSONArray();
			String today = LocalDate.now().toString();
			int all = 0, todayComp = 0;
			for (JSONObject t : list("tasks"))
				if (t.optString("closedby").equals(imei)) {
					all++;
					if (t.optString("closedate").startsWith(today))
						todayComp++;
				}
			long allMetres = 0, allMinutes = 0;
			for (String d : days(imei)) {
				allMetres += metres(points(imei, d));
				allMinutes += minutes(intervals(points(imei, d)));
			}
			List<JSONObject> pts = points(imei, today);
			return new JSONArray().put(obj("allcomp", all, "todaycomp", todayComp, "todaytravel", metres(pts),
					"alltimetravel", String.format(Locale.US, "%.2f", allMetres / 1000.0), "todaytracking",
					minutes(intervals(pts)), "alltimetracking", allMinutes));
		}
		return null;
	}

	static Object currentTask(String o, Map<String, String> p) throws Exception {
		String imei = imei(p);
		JSONObject e = find("employees", "imei", imei);
		JSONObject t = find("tasks", "taskid", str(p, "taskid"));
		boolean held = e != null && t != null && t.optString("holder").equals(imei) && !closed(t);
		if (o.equals("EmployeeSelectUnassignTask")) {
			if (e == null || t == null)
				return act(false, e == null ? "Unknown IMEI" : "No such task");
			if (!t.optString("holder").isEmpty() || closed(t) || t.optInt("mid") != e.optInt("mid"))
				return act(false, "This task is not free to take");
			t.put("holder", imei);
			add("assignhistory", obj("taskid", t.get("taskid"), "status", "Assigned", "imei", imei, "taskmdate", now()));
			return act(true, "Task assigned to you");
		}
		if (o.equals("leavetask")) {
			if (!held)
				return act(false, "This task is not assigned to you");
			t.put("holder", "");
			add("assignhistory", obj("taskid", t.get("taskid"), "status", "Left", "imei", imei, "taskmdate", now(),
					"reason", str(p, "Reason")));
			return act(true, "Task left");
		}
		if (o.equals("givefeedback") || o.equals("givefeedbackwithimage")) {
			if (!held)
				return act(false, "This task is not assigned to you");
			String img = str(p, "img");
			add("feedback", obj("srno", nextId("feedback", "srno"), "taskid", t.get("taskid"), "imei", imei,
					"submiton", now(), "fimage", img.isEmpty() ? "fbdefault.png" : img, "flocation", str(p, "loc"),
					"remark", str(p, "Feedback")));
			return act(true, "Feedback saved");
		}
		if (o.equals("changestatus")) {
			String status = str(p, "Status");
			if (!held)
				return act(false, "This task is not assigned to you");
			if (!STATUSES.contains(status))
				return act(false, "Please select a status");
			add("statushistory", obj("tshid", nextId("statushistory", "tshid"), "taskid", t.get("taskid"), "imei",
					imei, "status", status, "laststatus", t.optString("taskstatus"), "remark", str(p, "Feedback"),
					"taskmdate", now(), "location", str(p, "loc")));
			t.put("taskstatus", status);
			if (status.equals("Close"))
				t.put("closedate", now()).put("closedby", imei);
			return act(true, "Status changed to " + status);
		}
		String tid = str(p, "taskid");
		if (o.equals("viewfeedback"))
			return history("feedback", tid, "srno", "taskid", "submiton", "fimage", "flocation", "remark");
		if (o.equals("viewassigntaskhistory"))
			return history("assignhistory", tid, "taskid", "status", "taskmdate");
		if (o.equals("viewtaskstatushistory"))
			return history("statushistory", tid, "tshid", "taskid", "status", "remark", "taskmdate", "laststatus",
					"location");
		return null;
	}

	static Object managerMaster(String o, Map<String, String> p) throws Exception {
		JSONArray r = new JSONArray();
		if (o.equals("getReasonByImei")) {
			JSONObject e = find("employees", "imei", imei(p));
			if (e != null)
				for (JSONObject x : list("reasons"))
					if (x.optInt("mid") == e.optInt("mid"))
						r.put(pick(x, "rid", "mid", "reason"));
			return r;
		}
		if (o.equals("getOfficeTimeByManager")) {
			for (JSONObject x : list("officetimes"))
				if (x.optString("mid").equals(str(p, "managerId")))
					r.put(pick(x, "ofid", "mid", "monstart", "monend", "tuestart", "tueend", "wedstart", "wedend",
							"thurstart", "thurend", "fristart", "friend", "satstart", "satend", "sunstart", "sundayend"));
			return r;
		}
		return null;
	}

	static String historyInsert(Map<String, String> p) throws Exception {
		String imei = imei(p), date = str(p, "date");
		if (find("employees", "imei", imei) == null)
			return "0";
		double lat, lng;
		String time;
		try {
			lat = Double.parseDouble(str(p, "lat"));
			lng = Double.parseDouble(str(p, "lang"));
			time = date.isEmpty() ? now() : LocalDateTime.parse(date, TIME).format(TIME);
			add("points", obj("imei", imei, "lat", lat, "lng", lng, "speed", str(p, "speed"), "alt", str(p, "alt"),
					"acc", str(p, "acc"), "time", time));
		} catch (RuntimeException | JSONException ex) {
			return "0";
		}
		return "1";
	}

	// ---- Push web server, /gcm/ ----

	static Object gcm(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
		JSONObject c = find("clients", "clientName", str(p, "clientName"));
		if (c == null)
			c = new JSONObject();
		if (path.equals("register")) {
			String regId = str(p, "regId");
			if (regId.isEmpty())
				return "0";
			JSONObject d = find("devices", "regId", regId);
			if (d == null)
				add("devices", d = obj("regId", regId));
			d.put("name", str(p, "name")).put("email", str(p, "email")).put("mobile", str(p, "mobile"));
			return "1";
		}
		if (path.equals("androidDisplayMessage/get.do"))
			return obj("androidAppMessages",
					obj("shortMessage", c.optString("shortMessage"), "longMessage", c.optString("longMessage")));
		if (path.equals("ApkUrlAction/getApkUrl.do"))
			return obj("url", c.optString("url"));
		if (path.equals("uploadImageApi/doUpload.do")) {
			if (!files.containsKey("file"))
				return obj("imageName", "#ERROR: no part named file");
			String type = str(p, "fileType");
			String name = str(p, "mobileNo") + "_" + (state.get("pushuploads").length() + 1)
					+ (type.isEmpty() ? "" : "." + type);
			pushFiles.put(name, files.get("file"));
			add("pushuploads", obj("imageName", name, "clientName", str(p, "clientName"), "mobileNo",
					str(p, "mobileNo"), "fileType", type, "file", str(p, "file"), "size", files.get("file").length));
			return obj("imageName", name);
		}
		if (path.equals("filterApi/filter.do")) {
			Set<String> found = new LinkedHashSet<String>();
			for (String n : str(p, "mobileno").split(","))
				if (registered(n))
					found.add(n.trim());
			return obj("list", new JSONArray(found));
		}
		if (path.equals("PhonebookSendApi/send.do")) {
			int sent = 0;
			for (String n : str(p, "mobileList").split(","))
				if (!n.trim().isEmpty()) {
					add("pushmessages", obj("clientName", str(p, "clientName"), "from", str(p, "mobileno"), "to",
							n.trim(), "title", str(p, "title"), "message", str(p, "message"), "time", now()));
					sent++;
				}
			return obj("result", String.valueOf(sent));
		}
		if (path.equals("SendHttpMsgAction/SendHttpMsg.do")) {
			String ph = str(p, "phNo");
			if (ph.trim().isEmpty())
				return obj("status", "Message not Send.", "phNo", ph);
			if (registered(ph))
				return obj("status", "User Already Registar.", "phNo", ph);
			add("invitations", obj("phNo", ph, "clientName", str(p, "clientName"), "message", str(p, "message"),
					"time", now()));
			return obj("status", "Message Sent.", "phNo", ph);
		}
		return null;
	}

	static boolean registered(String number) {
		String n = last10(number);
		if (n.isEmpty())
			return false;
		for (JSONObject d : list("devices"))
			if (last10(d.optString("mobile")).equals(n))
				return true;
		return false;
	}

	static String last10(String s) {
		String d = s.replaceAll("[^0-9]", "");
		return d.length() > 10 ? d.substring(d.length() - 10) : d;
	}

	// ---- Tracking figures ----

	static TreeSet<String> days(String imei) {
		TreeSet<String> r = new TreeSet<String>();
		for (JSONObject o : list("points"))
			if (o.optString("imei").equals(imei))
				r.add(o.optString("time").substring(0, 10));
		return r;
	}

	static List<JSONObject> points(String imei, String day) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject o : list("points"))
			if (o.optString("imei").equals(imei) && o.optString("time").startsWith(day))
				r.add(o);
		r.sort((a, b) -> a.optString("time").compareTo(b.optString("time")));
		return r;
	}

	// Metres over consecutive points, great-circle distance.
	static long metres(List<JSONObject> pts) {
		double m = 0;
		for (int i = 1; i < pts.size(); i++) {
			double la1 = Math.toRadians(pts.get(i - 1).optDouble("lat")), la2 = Math.toRadians(pts.get(i).optDouble("lat"));
			double dlo = Math.toRadians(pts.get(i).optDouble("lng") - pts.get(i - 1).optDouble("lng"));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
			m += 2 * 6371000 * Math.asin(Math.sqrt(h));
		}
		return Math.round(m);
	}

	// Tracked intervals of one day's points, {start, end} in seconds after midnight; a gap over 15 min ends one.
	static List<int[]> intervals(List<JSONObject> pts) {
		List<int[]> r = new ArrayList<int[]>();
		for (JSONObject o : pts) {
			int s = LocalTime.parse(o.optString("time").substring(11)).toSecondOfDay();
			int[] last = r.isEmpty() ? null : r.get(r.size() - 1);
			if (last != null && s - last[1] <= 15 * 60)
				last[1] = s;
			else
				r.add(new int[] { s, s });
		}
		return r;
	}

	static int minutes(List<int[]> iv) {
		int s = 0;
		for (int[] i : iv)
			s += i[1] - i[0];
		return s / 60;
	}

	static JSONArray timeline(JSONArray r, String imei, String day, boolean withDate) throws JSONException {
		List<int[]> iv = intervals(points(imei, day));
		for (int[] i : iv) {
			JSONObject o = obj("todaytravel", minutes(iv), "Start", i[0] / 60, "End", i[1] / 60);
			r.put(withDate ? o.put("date", day) : o);
		}
		return r;
	}

	// ---- State helpers ----

	static List<JSONObject> list(String kind) {
		JSONArray a = state.get(kind);
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			r.add(a.optJSONObject(i));
		return r;
	}

	static void add(String kind, JSONObject o) {
		state.get(kind).put(o);
	}

	static JSONObject find(String kind, String key, String value) {
		for (JSONObject o : list(kind))
			if (o.optString(key).equals(value))
				return o;
		return null;
	}

	static int nextId(String kind, String key) {
		int max = 0;
		for (JSONObject o : list(kind))
			max = Math.max(max, o.optInt(key));
		return max + 1;
	}

	static boolean closed(JSONObject t) {
		return t.optString("taskstatus").equalsIgnoreCase("Close");
	}

	static JSONArray tasks(Predicate<JSONObject> f) throws JSONException {
		JSONArray r = new JSONArray();
		for (JSONObject t : list("tasks"))
			if (f.test(t))
				r.put(pick(t, TASK_KEYS));
		return r;
	}

	// Entries of a task's history, with the employee's name as "empname".
	static JSONArray history(String kind, String taskid, String... keys) throws JSONException {
		JSONArray r = new JSONArray();
		for (JSONObject o : list(kind))
			if (o.optString("taskid").equals(taskid)) {
				JSONObject e = find("employees", "imei", o.optString("imei"));
				r.put(pick(o, keys).put("empname", e == null ? "" : e.optString("name")));
			}
		return r;
	}

	static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : keys)
			r.put(k, o.opt(k) == null ? "" : o.opt(k));
		return r;
	}

	static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONArray act(boolean ok, String message) throws JSONException {
		return new JSONArray().put(obj("Status", ok ? "Success" : "Fail", "Message", message));
	}

	static String str(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	// The app names the IMEI parameter imei, Imei or Eimei depending on the call.
	static String imei(Map<String, String> p) {
		return p.containsKey("Eimei") ? p.get("Eimei") : p.containsKey("Imei") ? p.get("Imei") : str(p, "imei");
	}

	static String day(String d) {
		return d.isEmpty() ? LocalDate.now().toString() : d;
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// Replaces every {"daysAgo":n[,"time":"HH:mm:ss"]} in the data by that date (and time) counted from today.
	static Object resolve(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v;
			if (o.has("daysAgo")) {
				String d = LocalDate.now().minusDays(o.getInt("daysAgo")).toString();
				return o.has("time") ? d + " " + o.getString("time") : d;
			}
			JSONArray names = o.names();
			for (int i = 0; names != null && i < names.length(); i++)
				o.put(names.getString(i), resolve(o.get(names.getString(i))));
		} else if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v;
			for (int i = 0; i < a.length(); i++)
				a.put(i, resolve(a.get(i)));
		}
		return v;
	}

	// A plain grey 200x200 PNG, served for fbdefault.png and the data's pictures.
	static byte[] placeholder() throws IOException {
		if (placeholder == null) {
			int w = 200;
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			DeflaterOutputStream dz = new DeflaterOutputStream(z);
			for (int y = 0; y < w; y++) {
				dz.write(0);
				for (int x = 0; x < w * 3; x++)
					dz.write(0xCC);
			}
			dz.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			placeholder = png.toByteArray();
		}
		return placeholder;
	}

	static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		png.write(ByteBuffer.allocate(4).putInt(data.length).array());
		png.write(t);
		png.write(data);
		png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
