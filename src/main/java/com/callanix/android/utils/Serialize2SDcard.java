/*
 * Returns the path of the "callanix" folder at the external storage root and tries to create it on
 * each call.
 */
package com.callanix.android.utils;

import android.os.Environment;

import java.io.File;

public class Serialize2SDcard {
	/**
	 * 应用在SD卡上的目录, 不存在则创建
	 */
	public static String getBooksFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "callanix");
		dir.mkdirs();
		return dir.getPath();
	}
}
