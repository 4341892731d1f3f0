/*
 * Stand-in for the IM cloud's face: its group calls go to the replacement server's /im/ endpoints
 * (stubs/server, FindApi) over HTTP, off the main thread; the listeners are called on the main thread
 * with the cloud's code (200 = success) and message.
 */
package com.yuntongxun.ecsdk;

import com.callanix.android.Constants;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.apache.http.Header;

import java.util.List;

public class ECGroupManager {

	public interface OnGetGroupDetailListener {
		void onGetGroupDetailComplete(ECError error, ECGroup group);
	}

	public interface OnJoinGroupListener {
		void onJoinGroupComplete(ECError error, String groupId);
	}

	public interface OnQueryOwnGroupsListener {
		void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
	}

	public interface OnCreateGroupListener {
		void onCreateGroupComplete(ECError error, ECGroup group);
	}

	/** Reply of the cloud: code and msg, the group of a detail or a creation, the user's groups or contacts. */
	static class Reply {
		int code;
		String msg;
		ECGroup group;
		List<ECGroup> groups;
		List<String> contacts;
	}

	interface Done {
		void done(ECError error, Reply reply);
	}

	ECGroupManager() {
	}

	public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
		call("group_detail", new RequestParams("groupId", groupId),
				(error, reply) -> listener.onGetGroupDetailComplete(error, reply == null ? null : reply.group));
	}

	/** Asks to join the group as the logged-in IM user. */
	public void joinGroup(final String groupId, String declare, final OnJoinGroupListener listener) {
		RequestParams params = new RequestParams("groupId", groupId);
		params.put("userId", ECDevice.userId);
		params.put("declare", declare);
		call("join_group", params, (error, reply) -> listener.onJoinGroupComplete(error, groupId));
	}

	/** The groups the logged-in IM user is a member of. */
	public void queryOwnGroups(final OnQueryOwnGroupsListener listener) {
		call("own_groups", new RequestParams("userId", ECDevice.userId),
				(error, reply) -> listener.onQueryOwnGroupsComplete(error, reply == null ? null : reply.groups));
	}

	/** Creates a group with the given name and declare; the logged-in IM user is its first member. */
	public void createGroup(ECGroup group, final OnCreateGroupListener listener) {
		RequestParams params = new RequestParams("userId", ECDevice.userId);
		params.put("name", group.getName());
		params.put("declare", group.getDeclare());
		call("create_group", params,
				(error, reply) -> listener.onCreateGroupComplete(error, reply == null ? null : reply.group));
	}

	static void call(String path, RequestParams params, final Done done) {
		new AsyncHttpClient().post(Constants.SERVER + "/im/" + path, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Reply reply = new Gson().fromJson(response, Reply.class);
				done.done(new ECError(reply.code, reply.msg), reply);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
				done.done(new ECError(statusCode, "网络连接失败"), null);
			}
		});
	}
}
