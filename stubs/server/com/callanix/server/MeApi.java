/*
 * Stand-in for the app's "me" API: the province and city list (work_api/work1.0 get_province_city.php) and the
 * user's "looking for work" posts (work1.0 get_mywork_list.php), kept in memory per user. The publish area's
 * look_for_work.php adds the posts with add().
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
import java.util.concurrent.CopyOnWriteArrayList;

public class MeApi {
	private static final String V30 = "/work_api/1.0/1.0.30/", WORK = "/work_api/work1.0/";

	/** A "looking for work" post, under the field names of get_mywork_list.php's rows. */
	public static class WorkPost {
		public int jId, status, cityId;
		/** jTitle: the description; jName, tel: the contact and the contact's phone; jTime: when posted. */
		public String jTitle, jName, tel, jTime;
		/** Phone of the user who posted it. */
		public String userTel;
	}

	/** All "looking for work" posts, newest first. */
	public final List<WorkPost> workPosts = new CopyOnWriteArrayList<WorkPost>();
	private final ApiServer server;
	private int lastPost;

	public MeApi(ApiServer server) {
		this.server = server;
		server.route(WORK + "get_province_city.php", req -> ApiServer.reply(0, "", provinces()));
	}

	/** Adds a post: gives it an id and, if unset, the time it was posted. */
	public synchronized WorkPost add(WorkPost post) {
		post.jId = ++lastPost;
		if (post.jTime == null) {
			post.jTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
		workPosts.add(0, post);
		return post;
	}

	/** The served cities grouped by province, in the order of the data file. */
	private List<Map<String, Object>> provinces() {
		Map<String, List<Map<String, Object>>> byProvince = new LinkedHashMap<String, List<Map<String, Object>>>();
		for (JsonElement e : server.data.getAsJsonArray("cities")) {
			JsonObject city = e.getAsJsonObject();
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("cityId", city.get("cityId").getAsInt());
			m.put("cityName", city.get("cityName").getAsString());
			byProvince.computeIfAbsent(city.get("prStr").getAsString(), p -> new ArrayList<Map<String, Object>>()).add(m);
		}
		List<Map<String, Object>> provinces = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> p : byProvince.entrySet()) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("prStr", p.getKey());
			m.put("cityArr", p.getValue());
			provinces.add(m);
		}
		return provinces;
	}
}
