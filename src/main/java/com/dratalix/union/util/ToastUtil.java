/*
 * Shows toasts from any thread, reusing a single Toast built on the application context. Each call
 * first logs the text at error level. On the main thread it then creates the toast, or updates its
 * text and duration, and shows it. Other threads post the same step to a main-Looper Handler and
 * return at once. Any exception is printed and swallowed.
 */
package com.dratalix.union.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dratalix.union.channel2.UnionSdkManager;

/**
 * 界面提示
 */
public class ToastUtil
{
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showLong(CharSequence text)
    {
        showToast(text, Toast.LENGTH_LONG);
    }

    private static void showToast(final CharSequence text, final int duration)
    {
        Logger.error("showToast: " + text);
        try
        {
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                if (toast == null)
                {
                    toast =  Toast.makeText(UnionSdkManager.getInstance().getApplication(), text, duration);
                }
                else
                {
                    toast.setText(text);
                    toast.setDuration(duration);
                }
                toast.show();
            }
            else
            {
                // Off the main thread, the create-or-update step is deferred to the handler, so it
                // runs later on the main thread and not inline.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (toast == null)
                        {
                            toast =  Toast.makeText(UnionSdkManager.getInstance().getApplication(), text, duration);
                        }
                        else
                        {
                            toast.setText(text);
                            toast.setDuration(duration);
                        }
                        toast.show();
                    }
                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void showShort(CharSequence text)
    {
        showToast(text, Toast.LENGTH_SHORT);
    }
}
