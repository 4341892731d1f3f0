/*
 * Base broadcast receiver with an empty body; TabMain subclasses it anonymously to act on the
 * "msg" extra.
 */
package com.callanix.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用内消息广播("com.work.android.msg")的接收者, 由注册处重写onReceive
 */
public class MsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
