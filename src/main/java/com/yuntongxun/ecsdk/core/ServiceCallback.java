package com.yuntongxun.ecsdk.core;

/**
 * Marks the listeners that wait for the answer to an SDK request.
 */
public interface ServiceCallback {
}
