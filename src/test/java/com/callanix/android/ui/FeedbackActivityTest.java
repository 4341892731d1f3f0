/*
 * Drives the feedback screen under Robolectric against the test server reached through
 * TestSupport. Submitting with no text must only raise the empty-feedback toast. Submitting real
 * text must finish the screen, show the thank-you toast and store the trimmed text on the
 * logged-in user's record.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.click;
import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.server;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.callanix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void feedbackNeedsTextAndReachesTheServer() {
		String tel = "13900000009";
		// Logs in first so the feedback is filed under this number, which the last assertion reads
		// back from the server.
		login(tel);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		click(feedback, R.id.release_btn);
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.yijian_et)).setText(" 希望多些日结的活 ");
		click(feedback, R.id.release_btn);
		// The accepted submit ends by finishing the activity, so the test polls for that before
		// reading the toast.
		waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The typed text has spaces at both ends, but the server holds it without them, so it is
		// trimmed before it reaches the server.
		assertEquals(Arrays.asList("希望多些日结的活"), server().me.user(tel).feedback);
	}
}
