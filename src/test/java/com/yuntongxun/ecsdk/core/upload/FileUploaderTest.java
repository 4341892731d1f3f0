/*
 * Checks the arguments FileUploader passes to the native upload call, and that it refuses a
 * missing file. The values stored through ConfigAccess.setPrefs appear in every recorded upload.
 * The last recorded value is one lower than the type asked for: the plain upload records 1 and
 * TYPE_4 records 3.
 */
package com.yuntongxun.ecsdk.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yuntongxun.ecsdk.SdkTestCase;
import com.yuntongxun.ecsdk.core.SerialResult;
import com.yuntongxun.ecsdk.core.config.ConfigAccess;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class FileUploaderTest extends SdkTestCase {

	@Test
	public void uploadsFilesWithTheirTypeOneLower() throws IOException {
		ConfigAccess.setPrefs("jobs", "key1");
		File file = File.createTempFile("upload", ".txt");
		Files.write(file.toPath(), "hello".getBytes());
		String path = file.getPath();

		SerialResult result = FileUploader.uploadMsgFile("device", "img", "a.txt", path, 5);
		assertTrue(result.isSuccess());
		// getUpload returns the arguments recorded under the upload's serial number, in the order
		// they were passed.
		assertEquals(Arrays.<Object>asList("", "device", "jobs", "key1", "img", "a.txt", path, 5, 0, 1),
				NativeInterface.getUpload(result.getSerialNumber()));
		result = FileUploader.uploadMsgFileWithType(null, "img", "a.txt", path, 5, FileUploader.UploadType.TYPE_4);
		// A null device is passed through as null and is not replaced.
		assertEquals(Arrays.<Object>asList("", null, "jobs", "key1", "img", "a.txt", path, 5, 0, 3),
				NativeInterface.getUpload(result.getSerialNumber()));

		// A path that does not exist fails with return code 404.
		result = FileUploader.uploadMsgFile("device", "img", "b.txt", path + ".gone", 5);
		assertFalse(result.isSuccess());
		assertEquals(404, result.getRetCode());
		// Generated file names are 32 lowercase hex digits.
		assertTrue(FileUploader.generateFileName("img").matches("[0-9a-f]{32}"));
	}
}
