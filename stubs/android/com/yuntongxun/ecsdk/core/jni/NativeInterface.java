/*
 * Stand-in for the SDK's native engine, which can't be had here: the engine's login, its callback
 * thread and its file upload. The engine keeps what it is given in memory and answers as the SDK
 * expects: a request returns "retvalue:0, serialNum:N" at once (or "retvalue:CODE" when it is
 * refused) and its result comes back later on the engine's own thread, "NATIVE", through the
 * callback method registered by name.
 */
package com.yuntongxun.ecsdk.core.jni;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeInterface {
	/** A request refused because no account is logged in. */
	static final int NOT_LOGGED_IN = 170001;
	static final int NOT_FOUND = 404;
	/** How long the engine takes to answer: the SDK files a request after the call returns. */
	static final long ANSWER_MILLIS = 100;

	private static final ScheduledExecutorService nativeThread = Executors.newSingleThreadScheduledExecutor(
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, "NATIVE");
					thread.setDaemon(true);
					return thread;
				}
			});
	private static final AtomicInteger serials = new AtomicInteger();
	private static final Map<Integer, List<Object>> uploads = new ConcurrentHashMap<Integer, List<Object>>();
	static volatile String account;

	/**
	 * Logs the account in; null logs out.
	 */
	public static void login(String account) {
		NativeInterface.account = account;
	}

	static int nextSerial() {
		return serials.incrementAndGet();
	}

	static String accepted(int serial) {
		return "retvalue:0, serialNum:" + serial;
	}

	static String refused(int code) {
		return "retvalue:" + code;
	}

	/**
	 * Calls the method of the given name on target with args, on the engine's thread. Callbacks
	 * come in the order they were asked for.
	 */
	static void callBack(final Object target, final String method, final Object... args) {
		if (target == null) {
			return;
		}
		nativeThread.schedule(new Runnable() {
			@Override
			public void run() {
				for (Method m : target.getClass().getMethods()) {
					if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
						try {
							m.invoke(target, args);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
			}
		}, ANSWER_MILLIS, TimeUnit.MILLISECONDS);
	}

	/**
	 * Takes the file at filepath; what was sent is kept under the upload's serial number.
	 */
	public static String uploadFile(String path, String devicesId, String appName, String appKey,
			String pathname, String filename, String filepath, int filesize, int offset, int fileType) {
		if (account == null) {
			return refused(NOT_LOGGED_IN);
		}
		// The file is never read or sent in this stub; only the arguments are kept. The SDK's
		// engine uploads the file.
		if (filepath == null || !new File(filepath).isFile()) {
			return refused(NOT_FOUND);
		}
		int serial = nextSerial();
		uploads.put(serial, Arrays.<Object>asList(path, devicesId, appName, appKey, pathname, filename,
				filepath, filesize, offset, fileType));
		return accepted(serial);
	}

	/**
	 * The arguments of an upload, in the order uploadFile takes them.
	 */
	public static List<Object> getUpload(int serialNumber) {
		return uploads.get(serialNumber);
	}
}
