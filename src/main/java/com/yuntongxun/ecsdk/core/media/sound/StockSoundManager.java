package com.yuntongxun.ecsdk.core.media.sound;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

/**
 * Plays the call sounds, one at a time: the ringback of an outgoing call, the ring of an incoming
 * call and the busy tone. A sound that ends by itself tells its listener; a stopped one does not.
 */
public class StockSoundManager {

	public interface StockSoundListener {
		void onCompletion();
	}

	public enum Kind {
		OUTGOING(ToneGenerator.TONE_SUP_RINGTONE),
		INCOMING(ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL),
		BUSY(ToneGenerator.TONE_SUP_BUSY);

		final int tone;

		Kind(int tone) {
			this.tone = tone;
		}
	}

	/**
	 * A ring goes on until the call is answered or released, for a minute at most.
	 */
	static final int RING_MILLIS = 60000;
	/**
	 * A sound played once lasts three seconds.
	 */
	static final int ONCE_MILLIS = 3000;

	/**
	 * Volume 80 on ToneGenerator's 0 to 100 scale, on the voice-call stream.
	 */
	private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
	private Runnable completion;

	/**
	 * Rings with the sound of kind until stop().
	 */
	public synchronized void register(Kind kind, StockSoundListener listener) {
		play(kind, RING_MILLIS, listener);
	}

	/**
	 * Plays the sound of kind once.
	 */
	public synchronized void registerOnce(Kind kind, StockSoundListener listener) {
		play(kind, ONCE_MILLIS, listener);
	}

	public synchronized void stop() {
		toneGenerator.stopTone();
		if (completion != null) {
			ECHandlerHelper.removeCallbacksRunnOnUI(completion);
			completion = null;
		}
	}

	private void play(Kind kind, int millis, final StockSoundListener listener) {
		// Only one sound plays at a time. The previous tone and its pending completion are
		// cancelled first, so the earlier listener is never told.
		stop();
		toneGenerator.startTone(kind.tone, millis);
		completion = new Runnable() {
			@Override
			public void run() {
				// completion is cleared under the lock before the listener runs. A listener that
				// starts a new sound therefore keeps that sound's completion.
				synchronized (StockSoundManager.this) {
					completion = null;
				}
				listener.onCompletion();
			}
		};
		// The listener is told on the UI thread once the duration has passed, not by the
		// ToneGenerator.
		ECHandlerHelper.postDelayedRunnOnUI(completion, millis);
	}
}
