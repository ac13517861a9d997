/*
 * Logs through Android's Log or, when printer is set, through that printer instead. Every call
 * checks its level flag first, then builds the tag from the caller's simple class name, method and
 * line, prefixed with TAG unless TAG is empty; the message itself is passed unchanged. All
 * configuration is public static fields, shared across the process.
 */
package com.dratalix.union.util2;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public interface LogPrinter {
        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message);
    }

    /**
     * When non-null, receives every enabled log call in place of android.util.Log.
     */
    public static LogPrinter printer;
    public static String     TAG          = "SQUnionSDK";
    public static boolean    debugEnabled = true;
    public static boolean    infoEnabled  = true;
    public static boolean    warnEnabled  = true;
    public static boolean    errorEnabled = true;

    private static StackTraceElement getCallerElement() {
        // the caller is two frames past this method (past the logging method); the stack-trace
        // frames before it differ between ART (two) and a JVM (one), so this method is looked up
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int i = 0;
        while (!elements[i].getMethodName().equals("getCallerElement")) {
            i++;
        }
        // elements[i + 1] is debug, info, warn or error, and elements[i + 2] is whoever called it;
        // calling getCallerElement from anywhere else would shift this.
        return elements[i + 2];
    }

    private static String formatMessage(StackTraceElement element) {
        String name = element.getClassName();
        name = name.substring(name.lastIndexOf(".") + 1);
        String message = String.format("%s.%s(L:%d)", name, element.getMethodName(), element.getLineNumber());
        if (!TextUtils.isEmpty(TAG))
            message = TAG + ":" + message;
        return message;
    }

    public static void debug(String message) {
        if (!debugEnabled)
            return;
        String tag = formatMessage(getCallerElement());
        if (printer != null)
            printer.debug(tag, message);
        else
            Log.d(tag, message);
    }

    public static void info(String message) {
        if (!infoEnabled)
            return;
        String tag = formatMessage(getCallerElement());
        if (printer != null)
            printer.info(tag, message);
        else
            Log.i(tag, message);
    }

    public static void warn(String message) {
        if (!warnEnabled)
            return;
        String tag = formatMessage(getCallerElement());
        if (printer != null)
            printer.warn(tag, message);
        else
            Log.w(tag, message);
    }

    public static void error(String message) {
        if (!errorEnabled)
            return;
        String tag = formatMessage(getCallerElement());
        if (printer != null)
            printer.error(tag, message);
        else
            Log.e(tag, message);
    }
}
