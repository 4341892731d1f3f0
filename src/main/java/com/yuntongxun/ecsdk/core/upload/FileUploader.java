/*
 * Uploads message files through the native interface. It first fetches the app name and key from
 * configuration, then hands everything to a single native call that also gets a fixed 0 and a
 * zero-based type. The two entry points differ in how they choose the type: one always uses TYPE_2
 * and the other takes it from the caller. File names are made separately by hashing the current
 * time plus a directory string.
 */
package com.yuntongxun.ecsdk.core.upload;

import com.yuntongxun.ecsdk.log.Logger;
import com.yuntongxun.ecsdk.core.SerialResult;
import com.yuntongxun.ecsdk.core.config.ConfigAccess;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.platformtools.HashUtil;
import com.yuntongxun.ecsdk.platformtools.StringUtil;

public final class FileUploader {

    public static SerialResult uploadMsgFile(String devicesId, String pathName,
                        String filename, String filepath,
                        int filesize) {
        String appName = ConfigAccess.getPrefsName();
        String appKey = ConfigAccess.getPrefsKey();
        // Every null argument is replaced with an empty string, and the type is fixed at TYPE_2,
        // which reaches native code as 1.
        String ret = uploadFile(StringUtil.nullAsEmpty(""), StringUtil.nullAsEmpty(devicesId),
                StringUtil.nullAsEmpty(appName), StringUtil.nullAsEmpty(appKey),
                StringUtil.nullAsEmpty(pathName), StringUtil.nullAsEmpty(filename),
                StringUtil.nullAsEmpty(filepath), filesize,
                UploadType.TYPE_2);
        Logger.debug("ECSDK.IMNativeObject", "[upLoadMsgFile] " + ret + " , pathName:" + pathName);
        return SerialResult.fromString(ret);
    }
    
    public static SerialResult uploadMsgFileWithType(String devicesId, String pathName,
                String filename, String filepath,
                int filesize, int uploadType) {
        String appName = ConfigAccess.getPrefsName();
        String appKey = ConfigAccess.getPrefsKey();
        // Arguments go through unchanged here, and uploadType is taken as a 1-based UploadType
        // value; TYPE_4, for example, reaches native code as 3.
        String ret = uploadFile("", devicesId,
                appName, appKey,
                pathName, filename,
                filepath, filesize,
                uploadType);
        Logger.debug("ECSDK.IMNativeObject", "[upLoadMsgFile] " + ret + " , pathName:" + pathName);
        return SerialResult.fromString(ret);
    }
    
    private static String uploadFile(String path, String devicesId, String appName, String appKey, String pathname, String filename, String filepath, int filesize, int file_type) {
        return NativeInterface.uploadFile(path, devicesId, appName, appKey, pathname, filename, filepath, filesize, 0, file_type - 1);
    }

	/**
	 * Upload type constants; the native call receives the value minus one.
	 */
	public static final class UploadType {
		public static final int TYPE_1 = 1;
		
		public static final int TYPE_2 = 2;
		
		public static final int TYPE_3 = 3;

		public static final int TYPE_4 = 4;

		private static final int[] TYPES = {
			TYPE_1,
			TYPE_2,
			TYPE_3,
			TYPE_4
		};
		
		protected UploadType() {}
	}

    /**
     * The name depends only on the current millisecond and dirs, so two calls with the same dirs
     * within the same millisecond give the same name. The string is turned into bytes with the
     * platform default charset.
     */
    public static String generateFileName(String dirs) {
        long timestamp = System.currentTimeMillis();
        String source = String.valueOf(timestamp) + dirs;
        return HashUtil.hash(source.getBytes());
    }

}
