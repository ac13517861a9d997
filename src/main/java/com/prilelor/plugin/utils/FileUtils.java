/*
 * Copies byte streams into files and reports success as a boolean, logging errors instead of
 * throwing. copyFile creates the parent directories and the file, copies in 48 KB chunks and
 * closes both streams itself. The copyToFile pair overwrites the target in 1 KB chunks, lifting
 * StrictMode disk-write checks for the copy and restoring the previous policy afterwards. The
 * resource overload opens a raw resource and closes it after delegating, while the stream overload
 * leaves its input stream open for the caller to close.
 */
package com.prilelor.plugin.utils;

import android.content.res.Resources;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	private final static int MAX_BUFFER_SIZE = 10240;

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// ignore
		}
	}

	// 拷贝文件
	public static boolean copyFile(InputStream in, String newPath) {
		Log.d("", "copyFile to " + newPath);
		FileOutputStream fs = null;
		int byteRead = 0;
		try {
			File newFile = new File(newPath);
			// A path with no parent directory makes getParentFile return null; the resulting
			// exception is caught below and the method returns false.
			newFile.getParentFile().mkdirs();
			// Returns false without error when the file already exists; the stream below then
			// truncates it.
			newFile.createNewFile();
			fs = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024 * 48];
			while ((byteRead = in.read(buffer)) != -1) {
				fs.write(buffer, 0, byteRead);
			}
			fs.flush();
			Log.d("", "copyFile to " + newPath + " success!");
			return true;
		} catch (Exception e) {
			Log.d("", "copyFile to " + newPath + " error! ", e);
			Log.d("", "copyFile() error!", e);
			return false;
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					Log.d("", "copyFile() oputStream close error!", e);
				}
			}
			// The caller's stream is closed here on success and failure alike, so it cannot be
			// reused afterwards.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.d("", "copyFile() inputStream close error!", e);
				}
			}

		}
	}

	// 从res/raw文件夹导出成文件(res/raw 自行加入需要导出的文件)
	// 获取和解释一个InputStream到File对象中。
	public static boolean copyToFile(final File target,
			final Resources resources, final int resourceId) {
		InputStream resourceReader = null;
		try {
			resourceReader = resources.openRawResource(resourceId);
			return copyToFile(target, resourceReader);
		} finally {
			closeQuietly(resourceReader);
		}

	}

	/**
	 * 获取和解释一个InputStream到File对象中。
	 */
	public static boolean copyToFile(final File target,
			final InputStream inputStream) {
		// Returns the current policy so the finally block can put it back.
		StrictMode.ThreadPolicy oldPolicy = StrictMode
				.allowThreadDiskWrites();
		FileOutputStream outputStream = null;
		try {
			// false means the file is truncated rather than appended to.
			outputStream = new FileOutputStream(target, false);
			final byte[] buffer = new byte[1024];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			return true;
		} catch (final IOException e) {
			Log.e("TypefaceCompatUtil",
					"Error copying resource contents to temp file: "
							+ e.getMessage());
			return false;
		} finally {
			closeQuietly(outputStream);
			StrictMode.setThreadPolicy(oldPolicy);
		}
	}
}
