/*
 * Fills the device's DCIM/Camera album with two image files and one text file, then opens the
 * picture picker. The picker must list only the two images and refuse to confirm with nothing
 * selected. After rows are clicked, it must return result code 1 with the chosen paths in the pics
 * list.
 */
package com.callanix.android.ui;

import static com.callanix.android.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.callanix.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReplacePicActivityTest {

	@Test
	public void listsTheAlbumsImagesAndReturnsTheOneSelected() throws Exception {
		// The files are empty and only their names and extensions take part.
		File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		album.mkdirs();
		for (String name : new String[] {"IMG_1.jpg", "IMG_2.png", "notes.txt"}) {
			new File(album, name).createNewFile();
		}
		ReplacePicActivity pick = Robolectric.buildActivity(ReplacePicActivity.class).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.pic_grid);
		// Two of the three files are listed, so the text file is left out.
		assertEquals(2, grid.getAdapter().getCount());
		click(pick, R.id.pic_sure_btn);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		// Rows 0 and 1 are both clicked. Row 1 is then drawn with its selection marker showing,
		// while the returned list holds only IMG_1's path.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		View row = grid.getAdapter().getView(1, null, grid);
		assertEquals(View.VISIBLE, row.findViewById(R.id.griditem_select).getVisibility());
		click(pick, R.id.pic_sure_btn);
		// The result code is 1 rather than RESULT_OK, and the paths come back under the pics key.
		assertEquals(1, shadowOf(pick).getResultCode());
		assertEquals(Arrays.asList(album + "/IMG_1.jpg"), shadowOf(pick).getResultIntent().getStringArrayListExtra("pics"));
	}
}
