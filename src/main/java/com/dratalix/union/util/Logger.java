package com.dratalix.union.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志记录器. tag默认为：SQUnionSDK, 你也可以通过{@link #tag}设置自己的tag.<br>
 * 默认使用Android自带的日志记录器Log, 你可以设置自定义的{@link #listener}为SDK添加日志功能.
 */
public class Logger {
	
	/**
	 * 日志tag前缀, 默认为：SQUnionSDK
	 */
	public static String tag = "SQUnionSDK";
	
	/**
	 * 是否开启debug级别日志记录.
	 */
	public static boolean debugEnabled = true;
	
	/**
	 * 是否开启error级别日志记录.
	 */
	public static boolean errorEnabled = true;
	
	/**
	 * 是否开启info级别日志记录.
	 */
	public static boolean infoEnabled = true;
	
	/**
	 * 是否开启warn级别日志记录.
	 */
	public static boolean warnEnabled = true;
	
	/**
	 * 日志记录监听器.
	 */
	public static LogListener listener;
	
	private static StackTraceElement getCaller(){
		// Index 4 assumes getCaller is called directly from debug, error, info or warn, so the
		// frame is the code that called Logger; adding a wrapper layer shifts it.
		return Thread.currentThread().getStackTrace()[4];
	}
	
	private static String formatTag(StackTraceElement caller){
		String clazz = caller.getClassName();
		String method =  caller.getMethodName();
		int line = caller.getLineNumber();
		clazz = clazz.substring(clazz.lastIndexOf(".") + 1);
		String logTag =String.format("%s.%s(L:%d)", clazz, method, line);
		if (!TextUtils.isEmpty(tag)) {
			logTag = tag + ":" + logTag;
		}
		return logTag;
	}
	
	
	/**
	 * 记录debug日志.
	 * @param msg 日志内容
	 */
	public static void debug(String msg){
		if (!debugEnabled) {
			return;
		}
		String tag = formatTag(getCaller());
		// A set listener replaces Android Log entirely rather than adding to it.
		if (listener != null) {
			listener.debug(tag, msg);
		} else {
			Log.d(tag, msg);
		}
	}
	
	/**
	 * 记录error日志.
	 * @param msg 日志内容
	 */
	public static void error(String msg){
		if (!errorEnabled) {
			return;
		}
		String tag = formatTag(getCaller());
		if (listener != null) {
			listener.error(tag, msg);
		} else {
			Log.e(tag, msg);
		}
	}
	

	/**
	 * 记录info日志.
	 * @param msg 日志内容
	 */
	public static void info(String msg){
		if (!infoEnabled) {
			return;
		}
		String tag = formatTag(getCaller());
		if (listener != null) {
			listener.info(tag, msg);
		} else {
			Log.i(tag, msg);
		}
	}
	
	/**
	 * 记录warn日志.
	 * @param msg 日志内容
	 */
	public static void warn(String msg){
		if (!warnEnabled) {
			return;
		}
		String tag = formatTag(getCaller());
		if (listener != null) {
			listener.warn(tag, msg);
		} else {
			Log.w(tag, msg);
		}
	}
	
	
	/**
	 * 日志记录监听器.
	 */
	public static interface LogListener {
		/**
		 * 记录Debug日志.
		 * @param tag
		 * @param msg
		 */
		public void debug(String tag, String msg);
		/**
		 * 记录Error日志
		 * @param tag
		 * @param msg
		 */
		public void error(String tag, String msg);
		/**
		 * 记录一般消息日志.
		 * @param tag
		 * @param msg
		 */
		public void info(String tag, String msg);
		/**
		 * 记录警告日志.
		 * @param tag
		 * @param msg
		 */
		public void warn(String tag, String msg);
	}

}
