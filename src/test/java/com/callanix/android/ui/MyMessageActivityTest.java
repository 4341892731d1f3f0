/*
 * Makes the logged-in user's message list go from empty to two entries. A report is filed on a job
 * the user posted, and a failed certification review is recorded for the user. The list must show
 * the review result first and the report second. Tapping the report opens a web page whose URL
 * ends in the message id, and the test server's page at that URL must contain the message title.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.click;
import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.server;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.domain.MyMessageTarget;
import com.callanix.server.JobApi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

	@Test
	public void aReportOnTheUsersJobAndTheCertificationResultAreTheUsersMessages() throws IOException {
		String tel = "13900000006";
		login(tel);
		MyMessageActivity none = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// Before any report or review, the screen must show its no-data view once loading ends.
		waitFor(() -> none.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

		JobApi.Job job = new JobApi.Job();
		job.jTitle = "招油漆工";
		// The job carries the user's number as its poster, so a report on it becomes this user's
		// message.
		job.userTel = tel;
		server().jobs.add(job);
		ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("jId", job.jId)).setup().get();
		// One ticked reason is enough for the submit to go through.
		click(report, R.id.daiyu_tv);
		click(report, R.id.submit_btn);
		waitFor(report::isFinishing);
		// Sets a certification state on the user and then records a review that does not pass,
		// which creates the second message.
		server().me.user(tel).authStaId = 3;
		server().me.review(tel, false);

		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.message_lv);
		waitFor(() -> list.getAdapter() != null);
		// Exactly two messages are expected, with the certification result at index 0 and the
		// report at index 1.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("您的个人认证未通过，请重新提交", ((MyMessageTarget) list.getAdapter().getItem(0)).getrTitle());
		MyMessageTarget reported = (MyMessageTarget) list.getAdapter().getItem(1);
		assertEquals("您发布的“招油漆工”被举报，我们会尽快核实处理", reported.getrTitle());
		// Tapping position 1 opens UserAboutActivity, whose web view loads URL_MSG_DETAIL followed
		// by the report's rId.
		list.performItemClick(null, 1, 1);
		UserAboutActivity page = Robolectric.buildActivity(UserAboutActivity.class, next(messages, UserAboutActivity.class)).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.about_wv)).getLastLoadedUrl();
		assertEquals(Constants.URL_MSG_DETAIL + reported.getrId(), url);
		assertTrue(fetch(url).contains(reported.getrTitle()));
	}

	/**
	 * Reads the whole response body as UTF-8, and try-with-resources closes the stream even when
	 * reading fails.
	 */
	private static String fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
