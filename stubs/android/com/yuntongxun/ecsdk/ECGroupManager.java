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

public class ECGroupManager {

	public interface OnGetGroupDetailListener {
		void onGetGroupDetailComplete(ECError error, ECGroup group);
	}

	public interface OnJoinGroupListener {
		void onJoinGroupComplete(ECError error, String groupId);
	}

	/** Reply of the cloud: code and msg, and the group of a detail. */
	private static class Reply {
		int code;
		String msg;
		ECGroup group;
	}

	private interface Done {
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

	private void call(String path, RequestParams params, final Done done) {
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
