/*
 * Stand-in for the app's "find" endpoints (recommended workers: referrer_list.php, referrer_detail.php;
 * recommended IM groups: recommend_group_list.php) and for the IM cloud's group calls that the app's
 * ECDevice and ECGroupManager stand-ins make (/im/group_detail, /im/join_group, /im/own_groups,
 * /im/create_group, /im/contacts). Workers and groups are seeded from data.json ("workers", "groups") and
 * kept in memory; a join adds the IM user to the group's members, a creation adds a group (no city: it is
 * nobody's recommendation) with its creator as member; one's contacts are the other members of one's groups.
 */
package com.callanix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
		server.route("/im/own_groups", this::ownGroups);
		server.route("/im/create_group", this::createGroup);
		server.route("/im/contacts", this::contacts);
	}

	/** The rows of the request's city on its page, each with the given keys. */
	private static List<JsonObject> page(List<JsonObject> all, ApiServer.Request req, String... keys) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		int cityId = req.getInt("cityId", 0);
		int skip = req.getInt("page", 0) * PAGE_SIZE;
		for (JsonObject item : all) {
			if (item.has("cityId") && item.get("cityId").getAsInt() == cityId && skip-- <= 0 && rows.size() < PAGE_SIZE) {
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
		m.put("group", describe(group));
		return m;
	}

	/** A group as the IM cloud describes it: name, member count and declare. */
	private static JsonObject describe(JsonObject group) {
		synchronized (group) {
			JsonObject detail = pick(group, "declare");
			detail.add("name", group.get("gName"));
			detail.addProperty("count", group.getAsJsonArray("members").size());
			return detail;
		}
	}

	/** The groups that have the IM user among their members (none without a user). */
	private List<JsonObject> groupsOf(String userId) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject group : groups) {
			if (userId != null && group.getAsJsonArray("members").contains(new JsonPrimitive(userId))) {
				mine.add(group);
			}
		}
		return mine;
	}

	private Object ownGroups(ApiServer.Request req) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject group : groupsOf(req.get("userId"))) {
			mine.add(describe(group));
		}
		Map<String, Object> m = cloud(200, "");
		m.put("groups", mine);
		return m;
	}

	private Object contacts(ApiServer.Request req) {
		Set<String> contacts = new LinkedHashSet<String>();
		for (JsonObject group : groupsOf(req.get("userId"))) {
			for (JsonElement member : group.getAsJsonArray("members")) {
				contacts.add(member.getAsString());
			}
		}
		contacts.remove(req.get("userId"));
		Map<String, Object> m = cloud(200, "");
		m.put("contacts", contacts);
		return m;
	}

	private Object createGroup(ApiServer.Request req) {
		String userId = req.get("userId");
		String name = req.get("name");
		if (userId == null || userId.isEmpty()) {
			return cloud(401, "尚未登录");
		}
		if (name == null || name.isEmpty()) {
			return cloud(400, "群组名称不能为空");
		}
		JsonObject group = new JsonObject();
		group.addProperty("gNO", "g" + (8001 + groups.size()));
		group.addProperty("gName", name);
		group.addProperty("declare", req.get("declare"));
		group.add("members", new JsonArray());
		group.getAsJsonArray("members").add(userId);
		groups.add(group);
		Map<String, Object> m = cloud(200, "");
		m.put("group", describe(group));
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
