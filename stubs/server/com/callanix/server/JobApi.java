/*
 * Stand-in for the app's job API: the service switch (work_api/work1.0 app_controller.php), the city of a
 * position (update_position.php), the home job list and its filters (get_work_list.php,
 * get_big_small_class.php, work1.0 get_condition_by_key.php), the city list (work1.0 service_city_list.php),
 * keyword search (select_work_list.php), job detail (get_job_detail.php), saving a job (job_collect.php) and
 * reporting one (report.php). Jobs, saved jobs and reports are kept in memory, seeded from data.json; other
 * areas add jobs with add() and read jobs and saved jobs from here.
 */
package com.callanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class JobApi {
	private static final String V30 = "/work_api/1.0/1.0.30/", WORK = "/work_api/work1.0/";
	public static final int PAGE_SIZE = 10;

	/** A posted job, under the field names of the app's replies and of the publish form. */
	public static class Job {
		public int jId, cityId, smallId, salId, chkTypeId, authStaId, jNums;
		/** 0 open, 1 closed by the user who posted it (MeApi). */
		public int jStaId;
		public String jTitle, smallStr, salStr, chkTypeStr, authStaStr, jAddress, jWorkDate, jIssueTime, jDescb, jCall, jTel;
		/** Phone of the user who posted it. */
		public String userTel;
		public float lat, lng;
	}

	/** All jobs, newest first. */
	public final List<Job> jobs = new CopyOnWriteArrayList<Job>();
	/** tel -> ids of the jobs that user saved, newest first. */
	public final Map<String, List<Integer>> collections = new ConcurrentHashMap<String, List<Integer>>();
	/** The reports received: the request's fields. */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();
	/** While set, the service is switched off with this message. */
	public volatile String closedMessage;
	private final ApiServer server;
	private int lastId;

	public JobApi(ApiServer server) {
		this.server = server;
		for (JsonElement job : server.data.getAsJsonArray("jobs")) {
			add(ApiServer.GSON.fromJson(job, Job.class));
		}
		server.route(WORK + "app_controller.php", req -> closedMessage == null ? ApiServer.reply(0, "", null)
				: ApiServer.reply(1, closedMessage, null));
		server.route(V30 + "update_position.php", this::position);
		server.route(WORK + "service_city_list.php", req -> ApiServer.reply(0, "", cities()));
		server.route(V30 + "get_big_small_class.php", req -> ApiServer.reply("0010", "", server.data.get("jobClasses")));
		server.route(WORK + "get_condition_by_key.php", this::condition);
		server.route(V30 + "get_work_list.php", this::workList);
		server.route(V30 + "select_work_list.php", this::search);
		server.route(V30 + "get_job_detail.php", this::detail);
		server.route(V30 + "job_collect.php", this::collect);
		server.route(V30 + "report.php", this::report);
	}

	/** Adds a job: gives it an id, the issue date and the names of its class, salary, settlement and verification. */
	public synchronized Job add(Job job) {
		job.jId = nextId();
		for (JsonElement big : server.data.getAsJsonArray("jobClasses")) {
			String small = name(big.getAsJsonObject().getAsJsonArray("smallArr"), "smallId", job.smallId, "smallStr");
			if (small != null) {
				job.smallStr = small;
			}
		}
		job.salStr = name(server.data.getAsJsonArray("salArr"), "id", job.salId, "str");
		job.chkTypeStr = name(server.data.getAsJsonArray("chkTypeArr"), "id", job.chkTypeId, "str");
		job.authStaStr = job.authStaId == 0 ? "未认证" : job.authStaId == 1 ? "个人认证" : "企业认证";
		if (job.jIssueTime == null) {
			job.jIssueTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
		jobs.add(0, job);
		return job;
	}

	/** A new job id; the "looking for work" posts (MeApi) take theirs from here too. */
	public synchronized int nextId() {
		return ++lastId;
	}

	/** The job, or the "looking for work" post, of that id. */
	public Job find(int jId) {
		for (Job job : jobs) {
			if (job.jId == jId) {
				return job;
			}
		}
		for (Job post : server.me.workPosts) {
			if (post.jId == jId) {
				return post;
			}
		}
		return null;
	}

	static String name(JsonArray items, String idKey, int id, String nameKey) {
		for (JsonElement item : items) {
			if (item.getAsJsonObject().get(idKey).getAsInt() == id) {
				return item.getAsJsonObject().get(nameKey).getAsString();
			}
		}
		return null;
	}

	static double number(ApiServer.Request req, String key) {
		try {
			return Double.parseDouble(req.get(key));
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, Object> city(JsonObject city) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("cityName", city.get("cityName").getAsString());
		m.put("cityId", city.get("cityId").getAsInt());
		return m;
	}

	/** The cities served, in pinyin order for the index of the city list. */
	private List<Map<String, Object>> cities() {
		List<Map<String, Object>> cities = new ArrayList<Map<String, Object>>();
		for (JsonElement city : server.data.getAsJsonArray("cities")) {
			cities.add(city(city.getAsJsonObject()));
		}
		Collator collator = Collator.getInstance(Locale.CHINA);
		cities.sort((a, b) -> collator.compare(a.get("cityName"), b.get("cityName")));
		return cities;
	}

	/** The served city nearest to lat/lng; no position (0, 0) is a failure. */
	private Object position(ApiServer.Request req) {
		double lat = number(req, "lat"), lng = number(req, "lng");
		if (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6) {
			return ApiServer.reply("1017", "定位失败，已为您选择青岛", null);
		}
		JsonObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonElement e : server.data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			double d = Math.pow(city.get("lat").getAsDouble() - lat, 2) + Math.pow(city.get("lng").getAsDouble() - lng, 2);
			if (d < best) {
				best = d;
				nearest = city;
			}
		}
		return ApiServer.reply("0010", "", city(nearest));
	}

	/** key salArr / salArrJl: the salary ranges; chkTypeArr: the settlement types. */
	private Object condition(ApiServer.Request req) {
		String key = String.valueOf(req.get("key"));
		String field = key.startsWith("salArr") ? "salArr" : key;
		if (!server.data.has(field) || !field.endsWith("Arr")) {
			return ApiServer.reply(1, "参数错误", null);
		}
		Map<String, Object> target = new LinkedHashMap<String, Object>();
		target.put(field, server.data.get(field));
		return ApiServer.reply(0, "", target);
	}

	private List<Job> matching(Predicate<Job> filter) {
		List<Job> found = new ArrayList<Job>();
		for (Job job : jobs) {
			if (filter.test(job)) {
				found.add(job);
			}
		}
		return found;
	}

	/** One page of rows (the fields of a list row), or null past the end. */
	private static List<Map<String, Object>> page(List<Job> found, int page) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = page * PAGE_SIZE; i >= 0 && i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
			rows.add(pick(found.get(i), "jId", "jTitle", "smallStr", "salStr", "chkTypeStr", "jAddress", "jIssueTime",
					"jWorkDate", "authStaId", "authStaStr"));
		}
		return rows.isEmpty() ? null : rows;
	}

	private static Map<String, Object> pick(Job job, String... keys) {
		JsonObject all = ApiServer.GSON.toJsonTree(job).getAsJsonObject();
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String key : keys) {
			m.put(key, all.get(key));
		}
		return m;
	}

	/** Filters: 0 is any; authStaId 1 keeps verified jobs only. */
	public Object workList(ApiServer.Request req) {
		int cityId = req.getInt("cityId", 0), smallId = req.getInt("smallId", 0), salId = req.getInt("salId", 0),
				chkTypeId = req.getInt("chkTypeId", 0), verified = req.getInt("authStaId", 0);
		List<Job> found = matching(job -> job.jStaId == 0 && job.cityId == cityId && (smallId == 0 || job.smallId == smallId)
				&& (salId == 0 || job.salId == salId) && (chkTypeId == 0 || job.chkTypeId == chkTypeId)
				&& (verified == 0 || job.authStaId != 0));
		return ApiServer.reply("0010", "", page(found, req.getInt("page", 0)));
	}

	/** Jobs of the city whose title, class, address or description hold the keyword. */
	private Object search(ApiServer.Request req) {
		String key = req.get("key") == null ? "" : req.get("key");
		int cityId = req.getInt("cityId", 0);
		List<Job> found = matching(job -> job.jStaId == 0 && job.cityId == cityId && (job.jTitle + job.smallStr + job.jAddress + job.jDescb).contains(key));
		Map<String, Object> target = new LinkedHashMap<String, Object>();
		target.put("records", String.valueOf(found.size()));
		target.put("message", page(found, req.getInt("page", 0)));
		return ApiServer.reply("0010", "", target);
	}

	private List<Integer> saved(String tel) {
		return collections.computeIfAbsent(tel, t -> new CopyOnWriteArrayList<Integer>());
	}

	private Object detail(ApiServer.Request req) {
		Job job = find(req.getInt("jId", 0));
		if (job == null) {
			return ApiServer.reply("1016", "该职位不存在", null);
		}
		Map<String, Object> m = pick(job, "jTitle", "jNums", "jDescb", "jTel", "jAddress", "jWorkDate", "jIssueTime",
				"salStr", "chkTypeStr", "authStaStr", "jCall", "lat", "lng", "userTel");
		m.put("smallName", job.smallStr);
		m.put("userId", job.userTel);
		m.put("collect", server.isUser(req) && saved(req.get("tel")).contains(job.jId) ? 1 : 0);
		return ApiServer.reply("0010", "", m);
	}

	/** flag 1 removes the job from the user's saved jobs, else saves it. */
	private Object collect(ApiServer.Request req) {
		if (!server.isUser(req)) {
			return ApiServer.reply("1015", "尚未登陆，请绑定手机", null);
		}
		Job job = find(req.getInt("jId", 0));
		if (job == null) {
			return ApiServer.reply("1016", "该职位不存在", null);
		}
		List<Integer> saved = saved(req.get("tel"));
		saved.remove(Integer.valueOf(job.jId));
		if (req.getInt("flag", 0) == 1) {
			return ApiServer.reply("0010", "已取消收藏", null);
		}
		saved.add(0, job.jId);
		return ApiServer.reply("0010", "收藏成功", null);
	}

	private Object report(ApiServer.Request req) {
		Job job = find(req.getInt("jId", 0));
		if (job == null) {
			return ApiServer.reply("1016", "该职位不存在", null);
		}
		reports.add(new LinkedHashMap<String, String>(req.params));
		server.me.message(job.userTel, "您发布的“" + job.jTitle + "”被举报，我们会尽快核实处理");
		return ApiServer.reply("0010", "举报成功，我们会尽快核实处理", null);
	}
}
