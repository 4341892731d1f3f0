/*
 * Fills the personal and company forms against the shared server. tab() checks which tab
 * TabRenzhengActivity selects for an authSta value and opens the form with the same extras.
 * photo() returns a generated JPEG as a picker result and waits until the form has stored its copy
 * on disk. The tests walk through each validation toast, the data the server keeps, and what the
 * company form shows when opened again.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.click;
import static com.callanix.android.TestSupport.login;
import static com.callanix.android.TestSupport.next;
import static com.callanix.android.TestSupport.open;
import static com.callanix.android.TestSupport.server;
import static com.callanix.android.TestSupport.text;
import static com.callanix.android.TestSupport.toastIs;
import static com.callanix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.callanix.android.BaseActivity;
import com.callanix.android.R;
import com.callanix.android.utils.Serialize2SDcard;
import com.callanix.server.MeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

	/** The certification screen for authSta: the tab it shows and that tab's form, once its saved data has loaded. */
	private static <T extends BaseActivity> T tab(int authSta, String tag, Class<T> form) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabRenzhengActivity.class).putExtra("authSta", authSta);
		// TabRenzhengActivity is built only to assert the tab it selects. The form is opened on
		// its own with a copy of the intent, so it sees the same authSta extra.
		assertEquals(tag, Robolectric.buildActivity(TabRenzhengActivity.class, intent).setup().get().getTabHost().getCurrentTabTag());
		// open waits for a non-null getResultStr and then idles once more, so the fields filled
		// from saved data are set before the form is returned.
		return open(form, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), form));
	}

	/** Picks a photo of the device for the form, as ReplacePicActivity returns it, and waits until it is kept. */
	private static void photo(Activity form, String kept) throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A 60x40 bitmap compressed to JPEG gives a real image file for the form to read.
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(form, R.id.user_select_img);
		Intent started = next(form, ReplacePicActivity.class);
		// The result arrives with code 1 and a pics list holding the one picked path. The file
		// check then waits for the form's copy under cardImg named kept, for example mcardImg.jpg
		// for the personal form.
		shadowOf(form).receiveResult(started, 1, new Intent().putStringArrayListExtra("pics", new ArrayList<String>(Arrays.asList(picked.getPath()))));
		waitFor(() -> new File(Serialize2SDcard.getBooksFile() + "/cardImg/" + kept).exists());
	}

	@Test
	public void personalFormChecksItsInputAndGoesForReviewWithThePhoto() throws Exception {
		String tel = "13900000003";
		login(tel);
		IndividualRActivity form = tab(0, "tab_geren", IndividualRActivity.class);
		// A newly logged-in user has no saved number, so the field starts empty and the first
		// submit fails on it, before the photo check.
		assertEquals("", text(form, R.id.idcard_et));
		click(form, R.id.release_btn);
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.idcard_et)).setText("370202199001011234");
		click(form, R.id.release_btn);
		assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
		photo(form, "mcardImg.jpg");
		click(form, R.id.release_btn);
		toastIs("提交成功，请等待审核");
		MeApi.User user = server().me.user(tel);
		// A personal submission leaves authStaId 3 and the company one below leaves 4. peImg must
		// point under /uploads/, which shows the photo reached the server and was not only kept on
		// the device.
		assertEquals(3, user.authStaId);
		assertEquals("370202199001011234", user.person.get("peNO"));
		assertTrue(user.person.get("peImg").contains("/uploads/"));
	}

	@Test
	public void companyFormAsksForTheCompanysDataAndShowsItAgain() throws Exception {
		String tel = "13900000004";
		login(tel);
		EnterpriseRActivity company = open(EnterpriseRActivity.class);
		assertEquals("", text(company, R.id.name_et));
		click(company, R.id.release_btn);
		assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
		((EditText) company.findViewById(R.id.name_et)).setText("青岛顺达装修公司");
		click(company, R.id.release_btn);
		assertEquals("请输入营业执照号", ShadowToast.getTextOfLatestToast());
		((EditText) company.findViewById(R.id.idcard_et)).setText("91370200MA3C");
		click(company, R.id.release_btn);
		assertEquals("请上传营业执照照片", ShadowToast.getTextOfLatestToast());
		photo(company, "mcompanyImg.jpg");
		click(company, R.id.release_btn);
		toastIs("提交成功，请等待审核");
		assertEquals(4, server().me.user(tel).authStaId);

		// Opened again with authSta 4, which selects tab_qiye, the form must reload the submitted
		// name and licence number, and its button must show the under-review text in place of the
		// submit label.
		EnterpriseRActivity again = tab(4, "tab_qiye", EnterpriseRActivity.class);
		assertEquals("青岛顺达装修公司", text(again, R.id.name_et));
		assertEquals("91370200MA3C", text(again, R.id.idcard_et));
		assertEquals("认证审核中，请耐心等待", text(again, R.id.release_btn));
	}
}
