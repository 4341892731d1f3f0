package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's listener calls on the UI thread.
 */
public final class ECHandlerHelper {

	private static Handler uiHandler;

	/**
	 * One handler, so that a runnable posted through it can be removed again.
	 */
	private static synchronized Handler getUIHandler() {
		Looper mainLooper = Looper.getMainLooper();
		// Rebuilt when the main looper differs, so posts never go to a handler bound to another
		// looper.
		if (uiHandler == null || uiHandler.getLooper() != mainLooper) {
			uiHandler = new Handler(mainLooper);
		}
		return uiHandler;
	}

	public static void postRunnOnUI(Runnable runnable) {
		getUIHandler().post(runnable);
	}

	public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
		getUIHandler().postDelayed(runnable, delayMillis);
	}

	/**
	 * This removes only what was posted through the current handler; posts made through a replaced
	 * handler stay queued.
	 */
	public static void removeCallbacksRunnOnUI(Runnable runnable) {
		getUIHandler().removeCallbacks(runnable);
	}
}
