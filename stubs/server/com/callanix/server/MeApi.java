/*
 * Stand-in for the app's "me" API (work_api/1.0/1.0.30 unless named): the profile (mine.php), the résumé
 * (resume_select.php, set_resume.php), saved jobs (get_collected_list.php, over JobApi's store), messages
 * (personal_msg_list.php, and a message's page wap/msg/report_detail.php), the user's job posts
 * (get_issue_list.php, update_job_status.php) and "looking for work" posts (work1.0 get_mywork_list.php),
 * personal and company certification (person_auth_select.php, person_auth.php, company_auth_select.php,
 * company_auth.php), feedback (publish_feedback.php) and the province and city list (work1.0
 * get_province_city.php). State is kept in memory per user. The publish area's look_for_work.php stores the
 * "looking for work" posts with add(); the staff's review of a certification is review(); messages are
 * written with message() when something happens to a user.
 */
package com.callanix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class MeApi {
	private static final String V30 = "/work_api/1.0/1.0.30/", WORK = "/work_api/work1.0/";
	private static final String NOT_LOGGED_IN = "尚未登陆，请绑定手机";

	/** What the server keeps for one user. */
	public static class User {
		/** The résumé under the field names of resume_select.php's target; null until saved. */
		public Map<String, Object> resume;
		/** 0 not verified, 1/2 personal/company verified, 3/4 personal/company under review. */
		public int authStaId;
		/** peNO, peImg of the personal and comName, licNo, licPath of the company certification. */
		public final Map<String, String> person = new ConcurrentHashMap<String, String>(), company = new ConcurrentHashMap<String, String>();
		/** Messages (rId, rTitle, rTime), newest first. */
		public final List<Map<String, Object>> messages = new CopyOnWriteArrayList<Map<String, Object>>();
		public final List<String> feedback = new CopyOnWriteArrayList<String>();
	}

	/** tel -> what the server keeps for that user. */
	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	/**
	 * All "looking for work" posts, newest first: jTitle the description, jCall and jTel the contact and
	 * the contact's phone, cityId, userTel who posted it. They take job ids, as the app opens them in the
	 * job detail (JobApi.find).
	 */
	public final List<JobApi.Job> workPosts = new CopyOnWriteArrayList<JobApi.Job>();
	private final ApiServer server;
	private int lastMessage;

	public MeApi(ApiServer server) {
		this.server = server;
		server.route(WORK + "get_province_city.php", req -> ApiServer.reply(0, "", provinces()));
		server.route(V30 + "mine.php", logged(this::mine));
		server.route(V30 + "resume_select.php", logged(req -> user(req).resume == null
				? ApiServer.reply("1019", "暂无简历", null) : ApiServer.reply("0010", "", user(req).resume)));
		server.route(V30 + "set_resume.php", logged(this::saveResume));
		server.route(V30 + "get_collected_list.php", logged(this::collected));
		server.route(V30 + "personal_msg_list.php", logged(req -> ApiServer.reply("0010", "",
				page(user(req).messages, req, m -> m))));
		server.route("/wap/msg/report_detail.php", this::messagePage);
		server.route(V30 + "get_issue_list.php", logged(this::issued));
		server.route(V30 + "update_job_status.php", logged(this::jobStatus));
		server.route(WORK + "get_mywork_list.php", req -> server.isUser(req) ? ApiServer.reply(0, "", page(postedBy(workPosts, req), req,
				post -> row("jId", post.jId, "status", post.jStaId, "jTitle", post.jTitle, "jName", post.jCall,
						"tel", post.jTel, "jTime", post.jIssueTime))) : ApiServer.reply(1015, NOT_LOGGED_IN, null));
		server.route(V30 + "person_auth_select.php", logged(req -> ApiServer.reply("0010", "",
				filled(user(req).person, "peNO", "peImg"))));
		server.route(V30 + "person_auth.php", logged(req -> certify(req, 3, "peImg", "peImg", "peNO", "peNO")));
		server.route(V30 + "company_auth_select.php", logged(req -> ApiServer.reply("0010", "",
				filled(user(req).company, "comName", "licNo", "licPath"))));
		server.route(V30 + "company_auth.php", logged(req -> certify(req, 4, "licPhoto", "licPath", "comName", "comName", "licNo", "licNO")));
		server.route(V30 + "publish_feedback.php", logged(this::feedback));
	}

	/** The route, for logged-in users only. */
	private ApiServer.Route logged(ApiServer.Route route) {
		return req -> server.isUser(req) ? route.handle(req) : ApiServer.reply("1015", NOT_LOGGED_IN, null);
	}

	public User user(String tel) {
		return users.computeIfAbsent(tel, t -> new User());
	}

	private User user(ApiServer.Request req) {
		return user(req.get("tel"));
	}

	/** Writes a message to the user. */
	public void message(String tel, String title) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		synchronized (this) {
			m.put("rId", ++lastMessage);
		}
		m.put("rTitle", title);
		m.put("rTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		user(tel).messages.add(0, m);
	}

	/** The page of the message with the request's rId, whoever's it is; null if there is none. */
	private String messagePage(ApiServer.Request req) {
		for (User user : users.values()) {
			for (Map<String, Object> m : user.messages) {
				if (String.valueOf(m.get("rId")).equals(req.get("rId"))) {
					return "<html><head><meta charset=\"utf-8\"><title>系统消息</title></head><body><p>" + m.get("rTime")
							+ "</p><p>" + m.get("rTitle") + "</p></body></html>";
				}
			}
		}
		return null;
	}

	/** The staff's review of a certification under review: verified, or back to not verified; the user is told. */
	public void review(String tel, boolean passed) {
		User user = user(tel);
		String kind = user.authStaId == 3 ? "个人" : "企业";
		user.authStaId = passed ? user.authStaId - 2 : 0;
		message(tel, passed ? "您的" + kind + "认证已通过" : "您的" + kind + "认证未通过，请重新提交");
	}

	/** Adds a "looking for work" post: gives it a job id and, if unset, the day it was posted. */
	public JobApi.Job add(JobApi.Job post) {
		post.jId = server.jobs.nextId();
		if (post.jIssueTime == null) {
			post.jIssueTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
		workPosts.add(0, post);
		return post;
	}

	private static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	/** One page of rows, or null past the end. */
	private static <T> List<Object> page(List<T> all, ApiServer.Request req, Function<T, Object> toRow) {
		List<Object> rows = new ArrayList<Object>();
		int page = req.getInt("page", 0);
		for (int i = page * JobApi.PAGE_SIZE; i >= 0 && i < all.size() && i < (page + 1) * JobApi.PAGE_SIZE; i++) {
			rows.add(toRow.apply(all.get(i)));
		}
		return rows.isEmpty() ? null : rows;
	}

	private static List<JobApi.Job> postedBy(List<JobApi.Job> jobs, ApiServer.Request req) {
		List<JobApi.Job> found = new ArrayList<JobApi.Job>();
		for (JobApi.Job job : jobs) {
			if (req.get("tel").equals(job.userTel)) {
				found.add(job);
			}
		}
		return found;
	}

	private static Map<String, String> filled(Map<String, String> fields, String... keys) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String key : keys) {
			m.put(key, fields.containsKey(key) ? fields.get(key) : "");
		}
		return m;
	}

	private Object mine(ApiServer.Request req) {
		User user = user(req);
		Map<String, Object> resume = user.resume == null ? new LinkedHashMap<String, Object>() : user.resume;
		return ApiServer.reply("0010", "", row("name", resume.containsKey("name") ? resume.get("name") : "", "tel", req.get("tel"),
				"authStaId", user.authStaId, "headImg", resume.containsKey("headPhoto") ? resume.get("headPhoto") : ""));
	}

	private String name(String array, String idKey, int id, String nameKey) {
		return JobApi.name(server.data.getAsJsonArray(array), idKey, id, nameKey);
	}

	private Object saveResume(ApiServer.Request req) {
		User user = user(req);
		Map<String, Object> resume = new LinkedHashMap<String, Object>();
		resume.put("name", req.get("name"));
		resume.put("sexId", req.getInt("sexId", 0));
		resume.put("birthdate", req.get("birthdate"));
		resume.put("headPhoto", req.files.containsKey("headPhoto") ? server.saveUpload(req.files.get("headPhoto"))
				: user.resume == null ? "" : user.resume.get("headPhoto"));
		int natPlaceId = req.getInt("natPlaceId", 0), workCityId = req.getInt("workCityId", 0), salId = req.getInt("salId", 0),
				intenId = req.getInt("intenId", 0);
		resume.put("natPlaceId", natPlaceId);
		resume.put("natPlaceStr", name("cities", "cityId", natPlaceId, "cityName"));
		resume.put("workCityId", workCityId);
		resume.put("workCityStr", name("cities", "cityId", workCityId, "cityName"));
		resume.put("intentId", intenId);
		for (JsonElement big : server.data.getAsJsonArray("jobClasses")) {
			String small = JobApi.name(big.getAsJsonObject().getAsJsonArray("smallArr"), "smallId", intenId, "smallStr");
			if (small != null) {
				resume.put("intenStr", small);
			}
		}
		resume.put("salId", salId);
		resume.put("salStr", name("salArr", "id", salId, "str"));
		resume.put("connTel", req.get("connTel"));
		resume.put("introduce", req.get("introduce"));
		user.resume = resume;
		return ApiServer.reply("0010", "保存成功", user.authStaId == 0 ? 1 : 0);
	}

	private Object collected(ApiServer.Request req) {
		List<JobApi.Job> saved = new ArrayList<JobApi.Job>();
		for (int jId : server.jobs.collections.getOrDefault(req.get("tel"), new ArrayList<Integer>())) {
			if (server.jobs.find(jId) != null) {
				saved.add(server.jobs.find(jId));
			}
		}
		return ApiServer.reply("0010", "", page(saved, req, job -> row("jId", job.jId, "jTitle", job.jTitle, "jIssueTime", job.jIssueTime)));
	}

	private Object issued(ApiServer.Request req) {
		return ApiServer.reply("0010", "", page(postedBy(server.jobs.jobs, req), req,
				job -> row("jId", job.jId, "jStaId", job.jStaId, "jTitle", job.jTitle, "jIssueTime", job.jIssueTime)));
	}

	/** flag 0 opens the user's job, 1 closes it, 2 deletes it. */
	private Object jobStatus(ApiServer.Request req) {
		JobApi.Job job = server.jobs.find(req.getInt("jId", 0));
		int flag = req.getInt("flag", -1);
		if (job == null || !req.get("tel").equals(job.userTel) || flag < 0 || flag > 2) {
			return ApiServer.reply("1016", "该职位不存在", null);
		}
		if (flag == 2) {
			server.jobs.jobs.remove(job);
		} else {
			job.jStaId = flag;
		}
		return ApiServer.reply("0010", "", row("jStaId", job.jStaId, "message", flag == 2 ? "删除成功" : flag == 1 ? "已关闭招聘" : "已开启招聘"));
	}

	/** Takes a certification for review: its fields (field name, request name, ...) and its photo, served back from /uploads/. */
	private Object certify(ApiServer.Request req, int underReview, String photoParam, String photoField, String... fieldsAndParams) {
		User user = user(req);
		boolean complete = req.files.containsKey(photoParam);
		for (int i = 1; i < fieldsAndParams.length; i += 2) {
			complete &= req.get(fieldsAndParams[i]) != null && !req.get(fieldsAndParams[i]).trim().isEmpty();
		}
		if (!complete) {
			return ApiServer.reply("1020", "请填写完整的认证信息", null);
		}
		if (user.authStaId != 0) {
			return ApiServer.reply("1021", "您已提交过认证", null);
		}
		Map<String, String> fields = underReview == 3 ? user.person : user.company;
		for (int i = 0; i < fieldsAndParams.length; i += 2) {
			fields.put(fieldsAndParams[i], req.get(fieldsAndParams[i + 1]));
		}
		fields.put(photoField, server.saveUpload(req.files.get(photoParam)));
		user.authStaId = underReview;
		return ApiServer.reply("0010", "提交成功，请等待审核", null);
	}

	private Object feedback(ApiServer.Request req) {
		String contents = req.get("contents");
		if (contents == null || contents.trim().isEmpty()) {
			return ApiServer.reply("1020", "意见不能为空", null);
		}
		user(req).feedback.add(contents);
		return ApiServer.reply("0010", "感谢您的反馈", null);
	}

	/** The served cities grouped by province, in the order of the data file. */
	private List<Map<String, Object>> provinces() {
		Map<String, List<Object>> byProvince = new LinkedHashMap<String, List<Object>>();
		for (JsonElement e : server.data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			byProvince.computeIfAbsent(city.get("prStr").getAsString(), p -> new ArrayList<Object>())
					.add(row("cityId", city.get("cityId").getAsInt(), "cityName", city.get("cityName").getAsString()));
		}
		List<Map<String, Object>> provinces = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Object>> p : byProvince.entrySet()) {
			provinces.add(row("prStr", p.getKey(), "cityArr", p.getValue()));
		}
		return provinces;
	}
}
