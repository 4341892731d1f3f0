/*
 * Fills the resume form through its pickers and saves it. It then reopens the form to check that
 * every field and the photo come back from the server. Each picker either runs as its own activity
 * with its result passed back through receiveResult, or is skipped with a hand-made result intent.
 * A second test routes malformed replies for the job-category request and checks that the category
 * picker shows the data-error toast.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.callanix.android.Constants;
import com.callanix.android.R;
import com.callanix.android.utils.Serialize2SDcard;
import com.callanix.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/** Picks row 'row' of the picker's list once it has loaded, and hands its result to the form. */
	private static void pick(UserInfoActivity info, Intent started, Activity picker, int listId, int row) {
		ListView list = (ListView) picker.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, row, row);
		// receiveResult hands the picker's code and intent to the form under the intent that
		// started it, as onActivityResult would on a device.
		shadowOf(info).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void resumeIsFilledThroughThePickersSavedAndLoadedWithItsPhoto() throws Exception {
		String tel = "13900000002";
		login(tel);
		UserInfoActivity info = open(UserInfoActivity.class);
		// An empty form is refused with a toast before anything is sent.
		click(info, R.id.release_btn);
		assertEquals("所填信息不能为空", ShadowToast.getTextOfLatestToast());

		click(info, R.id.sex_rl);
		Intent started = next(info, SelectGenderActivity.class);
		SelectGenderActivity gender = Robolectric.buildActivity(SelectGenderActivity.class, started).setup().get();
		click(gender, R.id.sex_female_rl);
		shadowOf(info).receiveResult(started, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
		click(info, R.id.type_rl);
		started = next(info, SelectTypeBActivity.class);
		SelectTypeBActivity type = Robolectric.buildActivity(SelectTypeBActivity.class, started).setup().get();
		ListView types = (ListView) type.findViewById(R.id.pop_job_2_list);
		waitFor(() -> types.getAdapter() != null);
		// The first click changes what the category list shows, and pick then chooses row 0 of the
		// new contents, which is later read back as intenStr.
		types.performItemClick(null, 1, 1);
		pick(info, started, type, R.id.pop_job_2_list, 0);
		click(info, R.id.salary_rl);
		started = next(info, OfficSelectionInforActivity.class);
		// Salary row 2 is later expected as the salStr value 200-300元/天.
		pick(info, started, Robolectric.buildActivity(OfficSelectionInforActivity.class, started).setup().get(), R.id.lv_postselein_list, 2);
		click(info, R.id.place_rl);
		started = next(info, PlaceListActivity.class);
		// The place picker is not run here. Its RESULT_OK intent is built with the smallStr and
		// smallId extras that PlaceListActivity returns.
		shadowOf(info).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("smallStr", "济南").putExtra("smallId", 370100));
		click(info, R.id.select_city_rl);
		started = next(info, PlaceListActivity.class);
		shadowOf(info).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("smallStr", "青岛").putExtra("smallId", 370200));
		((EditText) info.findViewById(R.id.name_et)).setText("赵磊");
		((TextView) info.findViewById(R.id.birth_tv)).setText("1990-3-8");
		((EditText) info.findViewById(R.id.call_tv)).setText("13900000002");
		((EditText) info.findViewById(R.id.introduction_et)).setText("普工三年");
		// The form reads its avatar from cardImg/muserImg.jpg under the Serialize2SDcard folder,
		// so a 40x40 JPEG is written there before saving.
		File photo = new File(Serialize2SDcard.getBooksFile() + "/cardImg/muserImg.jpg");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		click(info, R.id.release_btn);
		// The save shows a dialog. Confirming it and idling the main looper starts certification
		// and finishes the form.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(info, TabRenzhengActivity.class);
		assertTrue(info.isFinishing());

		Map<String, Object> resume = server().me.user(tel).resume;
		assertEquals("普工", resume.get("intenStr"));
		assertEquals("200-300元/天", resume.get("salStr"));
		// The female choice is stored as sexId 2.
		assertEquals(2, resume.get("sexId"));
		// Deleting the local photo means the reopened form must fetch it again. The file
		// reappearing and a 40-pixel-wide bitmap in the head view show that the photo was loaded
		// back.
		photo.delete();
		info = open(UserInfoActivity.class);
		assertEquals("赵磊", text(info, R.id.name_et));
		assertEquals("女", text(info, R.id.sex_tv));
		assertEquals("济南", text(info, R.id.place_tv));
		assertEquals("青岛", text(info, R.id.select_city_tv));
		assertEquals("普工", text(info, R.id.type_tv));
		assertEquals("200-300元/天", text(info, R.id.salary_tv));
		ImageView head = (ImageView) info.findViewById(R.id.me_head_img);
		waitFor(photo::exists);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void typePickerToldOfAnEmptyReplyOrOneWithoutStatus() {
		// Only the path of URL_TYPE is rerouted, so the test server matches requests by path.
		String path = URI.create(Constants.URL_TYPE).getPath();
		try {
			// Two bad replies are tried in turn: an empty body and a map with no status field.
			for (Object reply : new Object[] {"", new HashMap<String, Object>()}) {
				server().route(path, req -> reply);
				// Clearing toasts first means the check sees only the toast from this round.
				ShadowToast.reset();
				Robolectric.buildActivity(SelectTypeBActivity.class).setup();
				toastIs("后台数据异常");
			}
		} finally {
			// Restores the normal category reply from the seeded jobClasses even when an assertion
			// fails, so later tests on the shared server get real data.
			server().route(path, req -> ApiServer.reply("0010", "", server().data.get("jobClasses")));
		}
	}
}
