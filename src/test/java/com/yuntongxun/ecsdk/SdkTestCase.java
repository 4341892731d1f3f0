package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuntongxun.ecsdk.core.CoreManager;
import com.yuntongxun.ecsdk.core.meeting.NativeVoIPService;
import com.yuntongxun.ecsdk.core.userdata.PasswordEncoder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The SDK core as CoreManager wires it for the account "alice", with the native engine's
 * stand-in. Listeners write their results into results, read in order by next().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected CoreManager core;
	protected ECMeetingManager meetings;
	protected NativeVoIPService voip;
	/**
	 * Listeners may add from another thread while the test thread reads, and CopyOnWriteArrayList
	 * lets both go ahead without locking.
	 */
	protected final List<String> results = new CopyOnWriteArrayList<String>();
	/**
	 * Index of the next result next() hands out. It only grows, so each result is read once, in
	 * the order it was added.
	 */
	private int read;

	@Before
	public void wire() {
		// Each test gets a core freshly initialised for "alice". Tests that log in as someone else
		// log back in as "alice".
		core = CoreManager.init(RuntimeEnvironment.getApplication(), "alice");
		meetings = core.getMeetingManager();
		voip = core.getVoIPService();
		// Clears PasswordEncoder's cache so nothing cached by an earlier test carries into this
		// one.
		PasswordEncoder.clearCache();
	}

	/**
	 * Runs the UI thread while the engine answers, until the condition holds (5 s at most).
	 */
	protected static void await(BooleanSupplier condition) {
		// The condition is checked before every round: 500 rounds of a 10 ms sleep is about 5 s.
		// Each round runs whatever has been posted to the main looper.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test rather than ending the wait early.
				throw new AssertionError(e);
			}
		}
		// Fails here if the condition is still false after the last round.
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The next result a listener gave.
	 */
	protected String next() {
		// Blocks until some result past read exists, or fails after about 5 s.
		await(() -> results.size() > read);
		return results.get(read++);
	}

	protected ECMeetingManager.OnCreateOrJoinMeetingListener joined() {
		// Gives "code number", for example "200 " followed by the meeting number. Callers split on
		// the space or drop the first four characters.
		return (error, meetingNo) -> results.add(error.errorCode + " " + meetingNo);
	}

	/**
	 * Creates a meeting that the creator joins, and gives its number.
	 */
	protected String createAndJoin(ECMeetingManager.ECMeetingType type) {
		meetings.createMultiMeetingByType(new ECMeetingManager.ECCreateMeetingParams(), type, joined());
		String[] result = next().split(" ");
		// With auto-join the number given is 30 characters long, and a call id shows the creator
		// is in the call.
		assertTrue(result[0].equals("200") && result[1].length() == 30 && voip.getCallId() != null);
		return result[1];
	}

	protected void awaitCallEnded() {
		await(() -> voip.getCallId() == null);
	}

	/**
	 * NativeVoIPService refuses a call placed within 2 s of the one before.
	 */
	protected static void waitCallGuard() throws InterruptedException {
		// 2100 ms leaves 100 ms of margin over the 2 s guard.
		Thread.sleep(2100);
	}
}
