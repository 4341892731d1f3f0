package com.yuntongxun.ecsdk.core.storage;

import com.yuntongxun.ecsdk.core.model.MeetingRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Meeting records by short meeting number, kept while the process runs.
 */
public final class MeetingStorage {
	private final Map<String, MeetingRecord> records = new HashMap<String, MeetingRecord>();

	/**
	 * A record replaces the one of the same short number.
	 */
	public synchronized void saveRecord(MeetingRecord record) {
		// Keyed by meetingNo; a record with a null meetingNo is kept under HashMap's null key.
		records.put(record.meetingNo, record);
	}

	/**
	 * The original number of a short one, null when none is kept.
	 */
	public synchronized String lookupMeetingNo(String meetingNo) {
		MeetingRecord record = records.get(meetingNo);
		return record == null ? null : record.originalMeetingNo;
	}

	public synchronized void clearRecords(int meetingType) {
		// Removal goes through the iterator. Removing from the map during iteration would throw
		// ConcurrentModificationException.
		for (Iterator<MeetingRecord> it = records.values().iterator(); it.hasNext();) {
			if (it.next().meetingType == meetingType) {
				it.remove();
			}
		}
	}
}
