/*
 * Stand-in for the app's "find" endpoints (recommended workers: referrer_list.php, referrer_detail.php;
 * recommended IM groups: recommend_group_list.php) and for the IM cloud's group calls that the app's
 * ECGroupManager stand-in makes (/im/group_detail, /im/join_group). Workers and groups are seeded from
 * data.json ("workers", "groups") and kept in memory; a join adds the IM user to the group's members.
 */
package com.callanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FindApi {
	/** Rows per page of the paged lists (page 0 is the first). */
	static final int PAGE_SIZE = 10;

	private final ApiServer server;
	private final List<JsonObject> workers = new ArrayList<JsonObject>();
	private final List<JsonObject> groups = new ArrayList<JsonObject>();

	public FindApi(ApiServer server) {
		this.server = server;
		for (JsonElement worker : server.data.getAsJsonArray("workers")) {
			workers.add(worker.getAsJsonObject().deepCopy());
		}
		for (JsonElement group : server.data.getAsJsonArray("groups")) {
			groups.add(group.getAsJsonObject().deepCopy());
		}
		server.route("/work_api/1.0/1.0.30/referrer_list.php", req -> ApiServer.reply("0010", "获取成功",
				page(workers, req, "rsmId", "eeCall", "headImg", "inteStr")));
		server.route("/work_api/1.0/1.0.30/referrer_detail.php", this::workerDetail);
		server.route("/work_api/1.0/1.0.30/recommend_group_list.php", req -> ApiServer.reply("0010", "获取成功",
				page(groups, req, "gImg", "gName", "gNO")));
		server.route("/im/group_detail", this::groupDetail);
		server.route("/im/join_group", this::joinGroup);
	}

	/** The rows of the request's city on its page, each with the given keys. */
	private static List<JsonObject> page(List<JsonObject> all, ApiServer.Request req, String... keys) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int cityId = req.getInt("cityId", 0);
		int skip = req.getInt("page", 0) * PAGE_SIZE;
		for (JsonObject item : all) {
			if (item.get("cityId").getAsInt() == cityId && skip-- <= 0 && rows.size() < PAGE_SIZE) {
				rows.add(pick(item, keys));
			}
		}
		return rows;
	}

	private static JsonObject pick(JsonObject from, String... keys) {
		JsonObject to = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				to.add(key, from.get(key));
			}
		}
		return to;
	}

	private Object workerDetail(ApiServer.Request req) {
		if (!server.isUser(req)) {
			return ApiServer.reply("1015", "尚未登陆，请绑定手机", null);
		}
		for (JsonObject worker : workers) {
			if (worker.get("rsmId").getAsInt() == req.getInt("rsmId", 0)) {
				return ApiServer.reply("0010", "获取成功", pick(worker, "smallName", "salStr", "workCityStr", "headImg",
						"introduce", "eeCall", "connTel"));
			}
		}
		return ApiServer.reply("1016", "该求职者不存在", null);
	}

	private JsonObject group(String gNO) {
		for (JsonObject group : groups) {
			if (group.get("gNO").getAsString().equals(gNO)) {
				return group;
			}
		}
		return null;
	}

	/** Reply of the IM cloud: code 200 on success, else the failure's code and message. */
	private static Map<String, Object> cloud(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	private Object groupDetail(ApiServer.Request req) {
		JsonObject group = group(req.get("groupId"));
		if (group == null) {
			return cloud(404, "群组不存在");
		}
		Map<String, Object> m = cloud(200, "");
		synchronized (group) {
			JsonObject detail = pick(group, "declare");
			detail.add("name", group.get("gName"));
			detail.addProperty("count", group.getAsJsonArray("members").size());
			m.put("group", detail);
		}
		return m;
	}

	private Object joinGroup(ApiServer.Request req) {
		JsonObject group = group(req.get("groupId"));
		String userId = req.get("userId");
		if (group == null) {
			return cloud(404, "群组不存在");
		}
		if (userId == null || userId.isEmpty()) {
			return cloud(401, "尚未登录");
		}
		synchronized (group) {
			JsonArray members = group.getAsJsonArray("members");
			if (members.contains(new JsonPrimitive(userId))) {
				return cloud(409, "已是群组成员");
			}
			members.add(userId);
		}
		return cloud(200, "");
	}
}
