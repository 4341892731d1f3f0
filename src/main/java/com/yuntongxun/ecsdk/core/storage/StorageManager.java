/*
 * Hands out one process-wide MeetingStorage through an eagerly built singleton, so every caller
 * reads and writes the same records.
 */
package com.yuntongxun.ecsdk.core.storage;

/**
 * The SDK's stores on the device.
 */
public final class StorageManager {
	private static final StorageManager instance = new StorageManager();
	private final MeetingStorage meetingStorage = new MeetingStorage();

	public static StorageManager getInstance() {
		return instance;
	}

	public MeetingStorage getMeetingStorage() {
		return meetingStorage;
	}
}
