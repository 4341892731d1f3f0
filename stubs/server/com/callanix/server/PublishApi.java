/*
 * Stand-in for the app's publish API: posting a job (work_api/1.0/1.0.30 issue_job_select.php, issue_job.php;
 * the jobs go to JobApi's store), posting a search for work (work1.0 look_for_work.php; the posts go to MeApi's
 * store), the job classes of the post form (work1.0 get_big_small_class.php) and the address candidates of a
 * city for it (work1.0 get_address_list.php: the addresses of the jobs posted there).
 */
package com.callanix.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishApi {
	private static final String V30 = "/work_api/1.0/1.0.30/", WORK = "/work_api/work1.0/";
	private static final String NOT_LOGGED_IN = "尚未登陆，请绑定手机";

	private final ApiServer server;

	public PublishApi(ApiServer server) {
		this.server = server;
		server.route(V30 + "issue_job_select.php", this::issueSelect);
		server.route(V30 + "issue_job.php", this::issue);
		server.route(WORK + "look_for_work.php", this::lookForWork);
		server.route(WORK + "get_big_small_class.php", req -> ApiServer.reply(0, "", server.data.get("jobClasses")));
		server.route(WORK + "get_address_list.php", this::addresses);
	}

	/** The form's defaults: the contact of the user's last job. */
	private Object issueSelect(ApiServer.Request req) {
		if (!server.isUser(req)) {
			return ApiServer.reply("1015", NOT_LOGGED_IN, null);
		}
		Map<String, Object> target = new LinkedHashMap<String, Object>();
		for (JobApi.Job job : server.jobs.jobs) {
			if (req.get("tel").equals(job.userTel)) {
				target.put("jCall", job.jCall);
				break;
			}
		}
		return ApiServer.reply("0010", "", target);
	}

	private Object issue(ApiServer.Request req) {
		if (!server.isUser(req)) {
			return ApiServer.reply("1015", NOT_LOGGED_IN, null);
		}
		JobApi.Job job = new JobApi.Job();
		job.cityId = req.getInt("cityId", 0);
		job.smallId = req.getInt("smallId", 0);
		job.salId = req.getInt("jSalary", 0);
		job.chkTypeId = req.getInt("chkTypeId", 0);
		job.jNums = req.getInt("jNums", 0);
		job.jTitle = "招聘" + req.get("smallName");
		job.jAddress = req.get("jAddress");
		job.jWorkDate = req.get("jBeginDate") + "至" + req.get("jEndDate");
		job.jDescb = req.get("jDescb");
		job.jCall = req.get("jCall");
		job.jTel = req.get("jTel");
		job.userTel = req.get("tel");
		job.lat = (float) JobApi.number(req, "lat");
		job.lng = (float) JobApi.number(req, "lng");
		server.jobs.add(job);
		return ApiServer.reply("0010", "发布成功", null);
	}

	private Object lookForWork(ApiServer.Request req) {
		if (!server.isUser(req)) {
			return ApiServer.reply(1015, NOT_LOGGED_IN, null);
		}
		JobApi.Job post = new JobApi.Job();
		post.cityId = req.getInt("ci_code", 0);
		post.jTitle = req.get("message");
		post.jCall = req.get("name");
		post.jTel = req.get("phone");
		post.userTel = req.get("tel");
		server.me.add(post);
		return ApiServer.reply(0, "发布成功", null);
	}

	/** The addresses of the jobs in the city of that name, each once, as the address list's rows. */
	private Object addresses(ApiServer.Request req) {
		List<Object> rows = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (JsonElement e : server.data.getAsJsonArray("cities")) {
			if (!e.getAsJsonObject().get("cityName").getAsString().equals(req.get("cityName"))) {
				continue;
			}
			int cityId = e.getAsJsonObject().get("cityId").getAsInt();
			for (JobApi.Job job : server.jobs.jobs) {
				if (job.cityId == cityId && job.jAddress != null && !seen.contains(job.jAddress)) {
					seen.add(job.jAddress);
					Map<String, Object> latLng = new LinkedHashMap<String, Object>();
					latLng.put("latitude", job.lat);
					latLng.put("longitude", job.lng);
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("oneText", job.jAddress);
					row.put("secText", e.getAsJsonObject().get("prStr").getAsString() + req.get("cityName"));
					row.put("latLng", latLng);
					rows.add(row);
				}
			}
		}
		return ApiServer.reply(0, "", rows);
	}
}
