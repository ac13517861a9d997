/*
 * Reports device hardware figures as strings: the highest CPU frequency read from per-core sysfs
 * files, and total, used and system storage summed over volumes found by reflection into
 * StorageManager. The storage query picks its path by API level: below M it walks getVolumeList,
 * otherwise it walks getVolumes and, from O on, asks StorageStatsManager for each volume's size
 * through getTotalSize. getUnit formats byte counts for display. The methods are static and share
 * no state except the constant unit table. Failures are printed rather than thrown, and callers
 * get a flag, zero or an empty string instead.
 */
package com.melsaria.a9;

import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RequiresApi;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class StorageQueryUtil {
	private static final String TAG = "storage";
	private static String[] units = {"B", "KB", "MB", "GB", "TB"};
	/**
	 * Reads the file named by type under each core's cpufreq directory and keeps the largest
	 * numeric value. The result is "flag,max", where flag is 0 if any core's file could not be
	 * parsed and 1 otherwise, so "0,1800000" still carries the largest value that did parse.
	 */
	public static String getMaxCpuFrequencies(String type) {
		int i=0;
		boolean readFailed = false;
		long maxCpuFreq=0;
		int numberOfCores = Runtime.getRuntime().availableProcessors();

		for ( i = 0; i < numberOfCores; i++) {
			String path = "/sys/devices/system/cpu/cpu"+ i +"/cpufreq/";
			String freq = readFrequencyFromFile(path +type);
			System.out.println("Cpu"+ i + " Frequency: "+ freq);
			try{
				if (Long.valueOf(freq) > maxCpuFreq){
					maxCpuFreq = Long.valueOf(freq);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				readFailed = true;
			}
		}
		if (readFailed) {
			return "0," + maxCpuFreq;
		} else {
			return "1," + maxCpuFreq;
		}
	}

	/**
	 * Returns the byte total StorageStatsManager reports for the volume, with a null id meaning
	 * the default internal volume, and 0 when one of the caught errors occurs.
	 */
	@RequiresApi(Build.VERSION_CODES.O)
	public static long getTotalSize(Context context, String fsUuId) {
		try {
			UUID uuid = fsUuId == null ? StorageManager.UUID_DEFAULT : UUID.fromString(fsUuId);
			return context.getSystemService(StorageStatsManager.class).getTotalBytes(uuid);
		} catch (NoSuchFieldError | NoClassDefFoundError | NullPointerException | IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Divides by unitLength until the value is no more than it or TB is reached. With 1536 and
	 * 1024 the loop runs once and gives " 1.50 KB ", padded with a space on each side.
	 */
	public static String getUnit(float size, float unitLength) {
		int index = 0;
		while (size > unitLength && index < 4) {
			size = size / unitLength;
			index++;
		}
		return String.format(Locale.getDefault(), " %.2f %s ", size, units[index]);
	}
	/**
	 * Returns "total:T,used:U,systemSize:S" in bytes. It returns an empty string if the reflected
	 * calls fail or, below M, if the volume list is null.
	 */
	public static String queryWithStorageManager(Context context) {
		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Method method = null;
			try {
				method = StorageManager.class.getDeclaredMethod("getVolumeList");
				StorageVolume[] volumes =  (StorageVolume[]) method.invoke(storageManager);
				if(volumes != null){
					// The variable is reused for getPathFile, which is looked up once from the
					// first volume's class and then invoked for every volume.
					method = null;
					long total = 0;
					long used = 0;
					for(StorageVolume volume : volumes){
						if(method == null) {
							method = volume.getClass().getDeclaredMethod("getPathFile");
						}

						File file = (File) method.invoke(volume);
						long volumeTotal = file.getTotalSpace();
						long volumeUsable = file.getUsableSpace();
						total += volumeTotal;
						used += volumeTotal - volumeUsable;
					}
					// No reported storage size below M, so no system portion, as on M and N.
					return "total:" + total + ",used:" + used + ",systemSize:0";

				}

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			try {
				Method getVolumes = StorageManager.class.getDeclaredMethod("getVolumes");
				List<Object> list = (List<Object>) getVolumes.invoke(storageManager);
				long total = 0;
				long used = 0;
				long systemSize = 0;
				for (Object volume : list) {
					Field typeField = null;
					typeField = volume.getClass().getField("type");
					int type = typeField.getInt(volume);

					// only volumes whose reflected type is 1
					if (type != 1) {
						continue;
					}
					long volumeSize = 0;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						//Android8.0及以后
						Method fsUuidMethod = volume.getClass().getDeclaredMethod("getFsUuid");
						String volumeId = (String) fsUuidMethod.invoke(volume);
						volumeSize = getTotalSize(context, volumeId);
					} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
						Method getPrimaryStorageSize = StorageManager.class.getMethod("getPrimaryStorageSize");
						volumeSize = (long) getPrimaryStorageSize.invoke(storageManager);
					}

					// Only mounted, readable volumes add to the totals; others are skipped even
					// after their size was looked up.
					Method isMountedReadableMethod = volume.getClass().getDeclaredMethod("isMountedReadable");
					boolean isReadable = (boolean) isMountedReadableMethod.invoke(volume);
					if (isReadable) {
						Method getPath = volume.getClass().getDeclaredMethod("getPath");
						File volumePath = (File) getPath.invoke(volume);
						// Zero means no size was found (below N_MR1, or the lookup failed), so
						// the path's filesystem total is used instead.
						if (volumeSize == 0) {
							volumeSize = volumePath.getTotalSpace();
							//android 7以下
						}
						// systemSize is the gap between the reported size and the filesystem's own
						// total; for example, 128 GB reported over a 110 GB filesystem gives 18
						// GB. The used figure counts that gap plus the occupied space.
						systemSize = volumeSize - volumePath.getTotalSpace();
						long volumeUsed = volumeSize - volumePath.getFreeSpace();
						used += volumeUsed;
						total += volumeSize;
					}
				}
				return "total:" + total + ",used:" + used+ ",systemSize:" + systemSize;
			} catch (SecurityException e) {
				Log.e(TAG, "缺少权限：permission.PACKAGE_USAGE_STATS");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns the file's first line, or "N/A" if opening or reading fails.
	 */
	private static String readFrequencyFromFile(String filename) {
		String frequency = "N/A";

		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filename))) {
			frequency = bufferedReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			frequency = "N/A";
		}

		return frequency;
	}
}
