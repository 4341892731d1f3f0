/*
 * Matches asynchronous meeting responses to the requests that started them. A request is
 * registered under its serial number once sending succeeds. Later, getRequest polls the shared map
 * for that number and removes the entry, so each entry is handed out at most once.
 */
package com.yuntongxun.ecsdk.core.meeting2;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.SerialResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestRegistry {
	private static final String logTag = "ECSDK." + RequestRegistry.class.getSimpleName();

	/**
	 * Holds a meeting number, an optional payload and the callback for one request. The two
	 * shorter constructors leave the missing field null.
	 */
	public static final class RequestEntry {
		public RequestEntry(Object payload, PendingCallback callback) {
			this(null, payload, callback);
		}
		public RequestEntry(String meetingNo, PendingCallback callback) {
			this(meetingNo, null, callback);
		}
		public RequestEntry(String meetingNo, Object payload, PendingCallback callback) {
			this.meetingNo = meetingNo;
			this.data = payload;
			this.callback = callback;
		}

		public String meetingNo;
		public Object data;
		public PendingCallback callback;
	}

	/**
	 * One static map shared by all callers and threads, keyed by serial number. Putting the same
	 * number again replaces the earlier entry.
	 */
	private static Map<Integer, RequestEntry> callbacks = new ConcurrentHashMap<>();

	/**
	 * Only a successful send is stored. On failure, the entry is dropped and false is returned.
	 */
	public static boolean register(SerialResult response, RequestEntry entry) {
		if (response.isSuccess()) {
			callbacks.put(response.getSerialNumber(), entry);
			Logger.verbose(logTag, "[putMeetingServiceCallback] serialNumber :" + response.getSerialNumber()
					+ " , after size :" + callbacks.size());
			return true;
		}
		return false;
	}

	/**
	 * Blocks the calling thread. It checks up to 11 times with a 300 ms sleep after each miss, so
	 * an entry that never arrives costs about 3.3 seconds before null is returned.
	 */
	public static RequestEntry getRequest(int requestID) {
		// wait for the entry to be registered, polling every 300 ms
		int i=0;
		while(i<=10){
			if(callbacks!=null&&callbacks.containsKey(requestID)){
				break;
			}
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
			Logger.debug(logTag,"[getMeetingServiceCallback] retry: " + i);
		}
		// Removing the entry means a second lookup of the same number waits out the full retry
		// period and then returns null.
		RequestEntry entry = callbacks.remove(requestID);
		if (entry != null) {
			Logger.verbose(logTag, "[getMeetingServiceCallback] serialNumber :" + requestID
					+ " , IMeetingCallback:" + entry + " , after size :" + callbacks.size());
		}else{
			Logger.error(logTag,"[getMeetingServiceCallback] error:serialNumber :" + requestID);
		}
		return entry;
	}
}
