/*
 * Builds the chat panel's entries after logging an IM user in and compares their titles: three
 * built-in entries, then one per title of a registered plus-extend provider, in array order.
 */
package com.yuntongxun.kitsdk.ui.chatting.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.yuntongxun.eckitimdemo.core.SDKCoreHelper;
import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.kitsdk.ui.chatting.model.Capability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat panel: the three built-in entries, then those of the app's provider, if one is registered. */
@RunWith(RobolectricTestRunner.class)
public class AppPanelControlTest {

	@After
	public void unregister() {
		// The provider is set statically on ECKitCustomProviderManager, so it is cleared after
		// each test; otherwise its entries would show up in the built-in-only test.
		ECKitCustomProviderManager.setCustomChatPlusExtendProvider(null);
	}

	private static List<String> titles() {
		ECDeviceKit.init("13900000015", RuntimeEnvironment.getApplication(), SDKCoreHelper.getInstance());
		List<String> titles = new ArrayList<String>();
		for (Capability capability : new AppPanelControl().getCapability()) {
			titles.add(capability.getTitle());
		}
		return titles;
	}

	@Test
	public void builtInEntriesKeepTheirStringIds() {
		assertEquals(Arrays.asList("图片", "拍摄", "文件"), titles());
		// Entry 1 is the second built-in, "拍摄"; its id is the string resource id of its title, not
		// its position.
		assertEquals(R.string.app_panel_tackpic, new AppPanelControl().getCapability().get(1).getId());
	}

	@Test
	public void providersEntriesFollowTheBuiltInOnes() {
		ECKitCustomProviderManager.setCustomChatPlusExtendProvider(new ECCustomChatPlusExtendProvider() {
			@Override
			public String[] getCustomPlusTitleArray(Context context) {
				return new String[] {"位置", "名片"};
			}

			@Override
			public int[] getCustomPlusDrawableArray(Context context) {
				return new int[] {R.drawable.ytx_tabbar_icon_add, R.drawable.ytx_topbar_con_bt};
			}
		});
		// The provider's two titles come after the three built-ins, in the order its array gives
		// them.
		assertEquals(Arrays.asList("图片", "拍摄", "文件", "位置", "名片"), titles());
	}
}
