package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.session.SessionProvider;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

/**
 * Base of the SDK's services. As a session provider a service places its calls as the account
 * that CoreManager logged in.
 */
public abstract class ECServiceBase implements SessionProvider {
	protected Context context;

	protected ECServiceBase(Context context) {
		this.context = context;
	}

	@Override
	public String getCaller() {
		// Before a CoreManager instance exists the caller is the empty string, never null.
		CoreManager coreManager = CoreManager.getInstance();
		return coreManager == null ? "" : StringUtil.nullToEmpty(coreManager.getAccount());
	}

	@Override
	public String getCallId() {
		// A session's call id is the logged-in account itself, the same value as getCaller.
		return getCaller();
	}
}
