package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.core.ServiceCallback;

/**
 * Callback type stored in RequestRegistry entries. It declares nothing beyond ServiceCallback.
 */
public interface PendingCallback extends ServiceCallback {
}
