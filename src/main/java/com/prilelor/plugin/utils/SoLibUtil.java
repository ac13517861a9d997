/*
 * Extracts native libraries for the device's CPU architecture from an APK into a directory. The
 * public releaseSoFile empties or creates the target directory, asks ApkInfoUtil for an
 * architecture name, then scans every zip entry; each ".so" entry whose second path segment equals
 * that name is copied by the private overload under its last path segment. The result reflects
 * only the last matching copy, or is false if reading the zip throws; with no matching entry it
 * stays true.
 */
package com.prilelor.plugin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obnetia.framework.util.DcLogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoLibUtil {
	private static final String TAG = "SoLibUtil";
	private static String parseSoFileName(String name) {
		// 解析出原lib文件名
		// eg: name = "lib/armeabi/libdecrypt.so";
		int offset = name.lastIndexOf("/");
		// With no slash, offset is -1 and the whole name is returned.
		return name.substring(offset + 1);
	}

	public static boolean releaseSoFile(Context context,File apkFile, String soPath) {
		File file = new File(soPath);
		if (file.exists()) {
			// Clears direct children so libraries from an earlier release do not remain; the
			// result of each delete is ignored.
			for (String fileName : file.list()) {
				File soFile = new File(file, fileName);
				soFile.delete();
			}

		} else {
			file.mkdirs();
		}

		String cpuArchitect = ApkInfoUtil.chooseByX86andArm(context);

		DcLogUtil.d(TAG, "cpu_architect "+cpuArchitect);
		boolean isSuccess = true;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkFile);
			Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = enumeration.nextElement();
				if (zipEntry.isDirectory()) {
					continue;
				}

				String name = zipEntry.getName();

				if (name.endsWith(".so")) {
				String    paths[] = name.split("/");
					// Needs at least three segments: "lib/armeabi/libx.so" splits to
					// ["lib","armeabi","libx.so"], so paths[1] is "armeabi"; the first segment is
					// not checked.
					if (paths.length > 2){
						Log.d(TAG, Arrays.toString(paths));
						String path = paths[1];
						if (TextUtils.equals(path, cpuArchitect)) {
							Log.d(TAG, name);
							DcLogUtil.d(TAG,"cpu_architect= "+  cpuArchitect );
							// Each match overwrites isSuccess, so an earlier failed copy is lost
							// if a later one succeeds.
							isSuccess = releaseSoFile(soPath, zipFile,
									zipEntry);
							DcLogUtil.d(TAG,"copy so  "+  isSuccess );
						}
					}

				}

			}
			for(String so: file.list()){
				DcLogUtil.d(TAG, "so "+so);
			}
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			FileUtils.closeQuietly(zipFile);
		}

		return isSuccess;
	}

	private static boolean releaseSoFile(String soPath, ZipFile zipFile,
			ZipEntry zipEntry) throws IOException {
		InputStream inputStream = zipFile.getInputStream(zipEntry);
		// Entries with the same file name in different folders land on the same file, the later
		// one winning.
		File newSoFile = new File(soPath,parseSoFileName(zipEntry.getName()));
		Log.d(TAG, String.format("newSoFile:%s",newSoFile.getAbsolutePath()));
		try {
			return FileUtils.copyToFile(newSoFile , inputStream);
		} finally {
			// copyToFile leaves its input stream open.
			FileUtils.closeQuietly(inputStream);
		}
	}

}
