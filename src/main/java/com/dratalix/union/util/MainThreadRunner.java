/*
 * Queues tasks onto the main thread's Looper through one shared Handler; tasks run later, even
 * when posted from the main thread.
 */
package com.dratalix.union.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 帮助类, 用于执行主线程的操作.
 * 
 */
public class MainThreadRunner {
	
	
	/**
	 * 主线程Handler.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 使任务在主线程中执行, 默认线程安全
	 * @param task
	 */
	public static synchronized void post(Runnable task){
		mainHandler.post(task);
	}
}
